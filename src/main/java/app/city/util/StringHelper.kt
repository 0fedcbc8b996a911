/*
 * Offers two text helpers on one shared object: one passes a nullable string through a reused
 * buffer, the other keeps only an uppercased first letter.
 */
package app.city.util

import android.text.TextUtils
import app.util.ext.text.orDefault
import java.util.Locale
import java.util.regex.Pattern

object StringHelper {

    //使用StringBuffer来处理
    internal var sb = StringBuffer()

    /**
     * 使用共享的StringBuffer处理文本，内容为null时按空字符串处理
     */
    fun cleanText(content: String?): String {
        // Clearing the buffer first keeps text from an earlier call out of the result.
        sb.setLength(0)
        sb.append(content.orDefault(""))
        return sb.toString()
    }

    fun capitalizeFirst(str: String?): String {
        var first = ""
        // Null or empty input, or a first character outside A–Z and a–z, gives an empty string;
        // "abc" gives "A", while "1ab" gives "".
        if (str == null || TextUtils.isEmpty(str)) return ""
        val text = str.substring(0, 1)
        // 首字符为字母时转为大写
        if (Pattern.compile("^[A-Za-z]+\$").matcher(text).matches()) {
            first = text.uppercase(Locale.getDefault())
        }
        return first
    }
}
