package app.city.util

import com.ys.weather.cloudsplendid.bean.YXAdressManagerBean
import java.text.Collator
import java.util.Locale

/**
 * Orders cities by their pinyin field; Chinese text is compared in the Chinese collation, which
 * follows pinyin.
 */
class CityPinyinComparator : Comparator<YXAdressManagerBean> {
    private val collator = Collator.getInstance(Locale.CHINA)

    override fun compare(a: YXAdressManagerBean, b: YXAdressManagerBean): Int =
        collator.compare(a.pinyin ?: "", b.pinyin ?: "")
}
