package u3185ku317cu3187hrlj.ju25bu3bduhu3183.u3bduu265u25bmu3184nu317b

import android.widget.ImageView

/** Shows the image resource in the view. */
fun ImageView.hㅼㆇㅽfyoЁv(resId: Int) {
    setImageResource(resId)
}
