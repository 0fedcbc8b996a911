package app.util.ext.text

/** The text, or the default when it is null. */
fun String?.orDefault(default: String): String = this ?: default
