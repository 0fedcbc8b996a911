/*
 * Holds mutable state for one sticker: a RectF, the Rects remoteDst and deleteDst, rotation
 * degrees, centre coordinates, an optional resource id and Bitmap, and a nullable selection flag;
 * toString prints every field.
 */
package app.sticker.model

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF

class StickerBean {
    var rectF: RectF? = null
    var remoteDst: Rect? = null
    var deleteDst: Rect? = null
    var degrees = 0
    var centerX = 0
    var centerY = 0
    var resId: Int? = null
    var bitmap: Bitmap? = null
    var select: Boolean? = false

    override fun toString(): String {
        return "StickerBean(rectF=${rectF}, remoteDst=${remoteDst}, deleteDst=${deleteDst}, degrees=${degrees}, centerX=${centerX}, centerY=${centerY}, bitmap=${bitmap}, resId=${resId}, select=${select})"
    }
}
