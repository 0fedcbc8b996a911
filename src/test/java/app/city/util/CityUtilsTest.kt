/*
 * Robolectric checks of CityUtils: lookups by code and by name in the region asset, and the
 * saved-city list with its ids, default location entry and ten-city cap. The id and size
 * assertions assume each test starts with no saved cities.
 */
package app.city.util

import com.ys.weather.cloudsplendid.AppTest
import com.ys.weather.cloudsplendid.bean.YXAdressManagerBean
import com.ys.weather.cloudsplendid.bean.YXCityBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CityUtilsTest : AppTest() {

    @Test
    fun findsCitiesAndAreasByCodeAndByNameInTheRegionAsset() {
        CityUtils.getDefaultCities().forEach { assertEquals(it.city, CityUtils.getCityNameByCode(it.code)) }
        assertEquals(listOf("广州市", "深圳市"), CityUtils.getCitiesByProvinceCode("440000").map { it.name })
        assertTrue(CityUtils.getAreaListByCode("110000").any { it.name == "海淀区" && it.code == "110108" })
        // An unknown code gives an empty name.
        assertEquals("", CityUtils.getCityNameByCode("999999"))

        // A district name finds one area row, while a city name finds the city row whose district
        // is empty.
        val area = CityUtils.searchCitiesByName("西湖").single()
        assertEquals(listOf("浙江省", "杭州市", "西湖区", "330106"), listOf(area.province, area.city, area.district, area.code))
        val city = CityUtils.searchCitiesByName("南京").single()
        assertEquals(listOf("江苏省", "南京市", "", "320100"), listOf(city.province, city.city, city.district, city.code))
    }

    @Test
    fun savedCitiesGetIdsDefaultLocationFirstAndAtMostTen() {
        assertTrue(CityUtils.addCity(YXAdressManagerBean("北京市", "110000")))
        assertTrue(CityUtils.addCity(YXAdressManagerBean("上海市", "310000")))
        val place = YXCityBean(1, "广东省", "深圳市", "南山区", "440305")
        assertEquals(1, CityUtils.addLocationCity(place))
        // The repeat call returns 2, yet the list still holds three entries, so the location is
        // not added twice.
        assertEquals(2, CityUtils.addLocationCity(place))
        val saved = CityUtils.getSavedCities()
        assertEquals(listOf(1, 2, 3), saved.map { it.cityId })
        assertEquals(listOf(false, true, false), saved.map { it.isDefault })
        // The location's address joins province, city and district with no separator.
        assertEquals("广东省深圳市南山区", CityUtils.getLocationCity()!!.address)

        (4..10).forEach { assertTrue(CityUtils.addCity(YXAdressManagerBean("城市$it", "$it"))) }
        // An eleventh ordinary city is refused and the list stays at ten.
        assertFalse(CityUtils.addCity(YXAdressManagerBean("武汉市", "420100")))
        assertEquals(10, CityUtils.getSavedCities().size)
    }

    @Test
    fun aFullListStillTakesANewLocationInPlaceOfTheOld() {
        assertEquals(1, CityUtils.addLocationCity(YXCityBean(1, "浙江省", "杭州市", "西湖区", "330106")))
        (2..10).forEach { assertTrue(CityUtils.addCity(YXAdressManagerBean("城市$it", "$it"))) }
        // A full list still accepts a new location: the old location entry is replaced, the size
        // stays 10, and the first entry now holds the new district, code and default flag.
        assertEquals(1, CityUtils.addLocationCity(YXCityBean(1, "广东省", "深圳市", "南山区", "440305")))
        val saved = CityUtils.getSavedCities()
        assertEquals(10, saved.size)
        assertEquals(listOf("南山区", "440305", true), listOf(saved[0].district, saved[0].code, saved[0].isDefault))
    }
}
