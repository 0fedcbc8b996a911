/*
 * Pairs a nullable flag, false by default, with an optional label.
 */
package app.sticker.model

class StickerOption(
    var flag: Boolean? = false,
    var label: String? = null
) {
}
