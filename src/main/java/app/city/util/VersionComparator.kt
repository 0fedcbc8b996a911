package app.city.util

class VersionComparator {

    companion object {
        // v2 比 v1 新时返回 true
        fun isNewer(v1: String?, v2: String?): Boolean {
            // Parts compare as numbers, so "1.2" against "1.10" is true. Equal versions or a null
            // argument give false.
            return if (v1 != null && v2 != null) {
                val parts1 = v1.split("\\.".toRegex()).toTypedArray()
                val parts2 = v2.split("\\.".toRegex()).toTypedArray()
                var i = 0
                // The loop runs over v2's parts; a part v1 lacks counts as 0, and every part must
                // parse as an integer.
                val count = parts2.size
                var sign = false
                while (i < count) {
                    val thisPart = if (i < parts1.size) Integer.valueOf(parts1[i]) else 0
                    val thatPart = Integer.valueOf(parts2[i])
                    if (thatPart > thisPart) {
                        sign = true
                        break
                    }
                    if (thatPart < thisPart) {
                        sign = false
                        break
                    }
                    ++i
                }
                sign
            } else {
                false
            }
        }
    }
}
