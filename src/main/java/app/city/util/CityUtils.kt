/*
 * Reads a nested province, city and area address tree from a JSON asset, keeps it in CityCache,
 * and answers lookups and name searches over it. It also keeps the user's saved city list as a
 * JSON string in MmkvUtil under "city_manager". Each change reads the whole list with
 * getSavedCities, edits it in memory and writes it back with saveCityList. Saved entries get ids
 * from the "city_id" counter, with id 1 held for the located city, which addLocationCity puts at
 * index 0. addCity and addLocationCity set isDefault only when no entry has it, and setDefaultCity
 * clears it on all others.
 */
package app.city.util

import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ys.weather.cloudsplendid.app.MyApplication
import com.ys.weather.cloudsplendid.bean.YXAdressBean
import com.ys.weather.cloudsplendid.bean.YXAdressCity
import com.ys.weather.cloudsplendid.bean.YXAdressManagerBean
import com.ys.weather.cloudsplendid.bean.YXAdressProvince
import com.ys.weather.cloudsplendid.bean.YXCityBean
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Collections
import app.weather.city.core.cache.CityCache
import app.city.util.StringHelper

object CityUtils {
    /**
     * 获取省级地址数据
     */
    fun getAddressList(): List<YXAdressBean> {
        // Copies each province into a new list, so callers get an empty list rather than null when
        // the asset tree could not be loaded.
        val data = mutableListOf<YXAdressBean>()
        val addressList = getProvinceData()
        if (addressList == null || addressList.isEmpty()) {
            return data
        }
        //按省
        addressList.forEach {
            data.add(it)
        }
        return data
    }

    /**
     * 根据名称筛选市级和区级地址列表(用于地址名称查询)
     */
    fun searchCitiesByName(name: String): MutableList<YXAdressManagerBean> {
        // Matching uses String.contains, so it is case-sensitive and an empty name matches every
        // area and city. For each city, matching areas are added first, carrying the city name,
        // the area code and the district. The city itself comes after them if its own name
        // matches. Example: a query hitting one city name and two of its areas gives three
        // entries, the two areas then the city. A null name or code in the tree throws
        // NullPointerException.
        val data = mutableListOf<YXAdressManagerBean>()
        val addressList = getProvinceData()
        if (addressList == null || addressList.size <= 0) {
            return data
        }
        addressList.forEach {
            if (it.cityList != null && it.cityList!!.size > 0) {
                it.cityList!!.forEach { itCity ->
                    if (itCity.areaList != null && itCity.areaList!!.size > 0) {
                        itCity.areaList!!.forEach { itArea ->
                            if (itArea.name!!.contains(name)) {
                                val cityEntity = YXAdressManagerBean(itCity.name!!, itArea.code!!)
                                cityEntity.district = itArea.name!!
                                cityEntity.province = it.name
                                data.add(cityEntity)
                            }
                        }
                    }
                    //匹配市级名称
                    if (itCity.name!!.contains(name)) {
                        val cityEntity = YXAdressManagerBean(itCity.name!!, itCity.code!!)
                        cityEntity.province = it.name
                        data.add(cityEntity)
                    }

                }
            }

        }
        return data
    }


    // 添加城市，最多保存10个
    fun addCity(cityEntity: YXAdressManagerBean): Boolean {
        // With 10 saved entries, the located city included, nothing is added and false is
        // returned.
        val cities = getSavedCities()
        if (cities != null && cities.size == 10) {
            return false
        }
        //数据从2开始,1为定位数据
        var cityId = MmkvUtil.getInt("city_id")
        // A counter below 1 means no id has been issued yet, so numbering starts at 2. Otherwise
        // the next id is one above the last, e.g. 5 becomes 6. Ids freed by removeCity are not
        // reused.
        if (cityId < 1) {
            //为定位数据预留
            cityId = 2
        } else {
            cityId += 1
        }
        //设置数据ID,有新数据就加1
        cityEntity.cityId = cityId
        MmkvUtil.put("city_id", cityId)
        // The new city becomes default only when no saved entry already is.
        val ifDefault = cities.find { it.isDefault }
        if (ifDefault == null) {
            cityEntity.isDefault = true
        }
        // Joins province, city and district with no separator, treating nulls as empty; province
        // A, city B and no district give AB.
        cityEntity.address = (cityEntity.province ?: "") + (cityEntity.city ?: "") + (cityEntity.district ?: "")
        cities.add(cityEntity)
        saveCityList(cities)
        //收集定位城市和默认城市名称
        val locationCity = cities.find { it.isLocation }
        val defaultCity = cities.find { it.isDefault }
        val tmpCache = mutableSetOf<String>()
        if (locationCity != null && !TextUtils.isEmpty(locationCity.city)) {
            tmpCache.add(locationCity.city!!)
        }
        if (defaultCity != null && !TextUtils.isEmpty(defaultCity.city)) {
            if (!TextUtils.equals(defaultCity.city, locationCity?.city ?: "")) {
                tmpCache.add(defaultCity.city!!)
            }
        }
        return true

    }


    /**
     * 添加定位城市
     * @return 0:城市数量已达上限 1:添加成功 2:定位未变化
     */

    fun addLocationCity(adressBean: YXCityBean): Int {
        val cities = getSavedCities()
        val originLocationcity = CityUtils.findLocationCity(cities)
        // Starts as the old location entry's default flag, so replacing a default location keeps
        // the new one default.
        var isFirst = originLocationcity?.isDefault ?: false
        //判断是否是原来的位置,如果城市名称和行政地址一样就不更新了
        var isSameLocation = TextUtils.equals(adressBean?.city ?: "", originLocationcity?.city ?: "")
        if (isSameLocation) {
            isSameLocation = TextUtils.equals(adressBean?.district
                ?: "", originLocationcity?.district ?: "")
            if (isSameLocation) {
                return 2
            }
        }


        //没有默认城市时,定位城市作为默认城市
        if (!cities.isEmpty()) {
            val def = cities.find { it.isDefault }
            if (def == null) {
                isFirst = true
            }
        } else {
            isFirst = true
        }
        // 新建 Entity
        val cityEntity = YXAdressManagerBean(adressBean.city!!, adressBean.code!!)
        cityEntity.province = adressBean?.province ?: ""
        cityEntity.district = adressBean?.district ?: ""
        cityEntity.isLocation = true
        // A full list of 10 returns 0 unless an old location entry is there to be replaced.
        if (cities != null && cities.size == 10 && originLocationcity == null) {
            return 0
        }
        //移除旧的定位数据
        if (originLocationcity != null) {
            // Dropping the old entry before inserting leaves a single isLocation entry.
            cities.remove(originLocationcity)
        }
        // Id 1 is fixed for the located city; addCity never issues it because its counter starts
        // at 2.
        cityEntity.cityId = 1
        cityEntity.isDefault = isFirst
        cityEntity.address = (cityEntity.province ?: "") + (cityEntity.city ?: "") + (cityEntity.district ?: "")
        // Index 0 keeps the location entry first in the saved list.
        cities.add(0, cityEntity)
        saveCityList(cities)
        val locationCity = cities.find { it.isDefault }
        if (!TextUtils.isEmpty(cityEntity.city)) {
            Log.i("CityUtils", "${cityEntity.city}")
            if (locationCity != null && !TextUtils.isEmpty(locationCity.city)) {
                locationCity.city
            }
        }
        return 1;

    }


    /**
     * 更新天气信息
     */
    fun updateCity(bean: YXAdressManagerBean, isCurrentShow: Boolean = false) {
        // The stored entry is matched by cityId and takes bean's weather fields. With
        // isCurrentShow true, every entry's flag is cleared and only the match gets true;
        // otherwise other entries keep theirs and the match copies bean's. Any exception, e.g.
        // from parsing the stored JSON, is swallowed and nothing is saved.
        try {
            val cities = getSavedCities()
            cities.forEach {
                if (isCurrentShow) {
                    it.isCurrentShow = false
                }
                if (it.cityId == bean.cityId) {
                    it.isCurrentShow = if (isCurrentShow) true else bean.isCurrentShow
                    it.iconId = bean.iconId
                    it.weatherRange = bean.weatherRange
                    it.type = bean.type
                    it.weatherStatus = bean.weatherStatus
                    it.airStr = bean.airStr
                    it.tem = bean.tem
                }
            }
            saveCityList(cities)
        } catch (e: Exception) {

        }

    }


    /**
     * 获取本地数据
     */
    fun getProvinceData(): List<YXAdressProvince>? {
        // The cached tree is used when non-empty; otherwise the asset is parsed and handed to
        // CityCache so later calls skip the parse. A parse exception leaves the result null.
        val cityCache = CityCache.getInstance()
        var addressList: List<YXAdressProvince>? = cityCache.provinces
        if (addressList == null || addressList.isEmpty()) {
            addressList = null
            try {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // YXAdressProvince objects instead of maps.
                val typeToken = object : TypeToken<List<YXAdressProvince>>() {}
                val type = typeToken.type
                val json = readAssetFile("pca_202008_ft_v1.json")
                addressList = Gson().fromJson(json, type)
                CityCache.getInstance().saveProvinces(addressList)
            } catch (e: Exception) {
                e.printStackTrace()
            }


        }
        return addressList
    }


    fun getAreaListByCode(code: String): List<YXAdressBean> {
        val data = mutableListOf<YXAdressBean>()
        val addressList = getProvinceData()
        if (addressList == null || addressList.isEmpty()) {
            return data
        }
        // Returns the areas of the first city whose code equals code. breakLoop also ends the
        // outer province loop once it is found. No match gives an empty list, and a matching city
        // with a null areaList throws.
        for (ins in addressList) {
            if (ins.cityList == null || ins.cityList!!.size <= 0) {
                continue
            }
            var breakLoop = false
            for (innerIns in ins.cityList!!) {
                if (TextUtils.equals(code, innerIns.code)) {
                    innerIns.areaList!!.forEach {
                        data.add(it)
                    }
                    breakLoop = true
                    break
                }
            }
            if (breakLoop) {
                break
            }

        }
        return data
    }

    /**
     *  保存城市列表，空列表不保存
     */
    fun saveCityList(cities: MutableList<YXAdressManagerBean>) {
        // An empty list is never written, so clearing the last city has to reset the key directly,
        // as removeCity does.
        if (cities == null || cities.isEmpty()) {
            return
        }
        MmkvUtil.put("city_manager", Gson().toJson(cities))
    }

    /**
     * 获取所有市级城市并按拼音排序
     */
    fun getSortedCities(): List<YXAdressManagerBean> {
        val data = mutableListOf<YXAdressManagerBean>()
        val addressList = getProvinceData()
        if (addressList == null || addressList.isEmpty()) {
            return data
        }
        // Only cities are listed, not areas; pinyin is filled from StringHelper.cleanText on the
        // name for CityPinyinComparator to use.
        addressList.forEach {
            val provinceName = it.name
            if (it.cityList != null && it.cityList!!.size > 0) {
                it.cityList!!.forEach { cityIns ->
                    val cityEntity = YXAdressManagerBean(cityIns.name!!, cityIns.code!!)
                    cityEntity.province = provinceName
                    cityEntity.pinyin = StringHelper.cleanText(cityIns.name)
                    data.add(cityEntity)
                }
            }


        }
        //按照名称字母排序
        Collections.sort(data, CityPinyinComparator())
        return data
    }

    /**
     * 删除城市
     */
    fun removeCity(bean: YXAdressManagerBean): Boolean {
        try {
            val cities = getSavedCities()
            var cityEntity: YXAdressManagerBean? = null
            // Keeps the last entry with a matching cityId, and only that one is removed. An
            // unmatched id still rewrites the list and returns true.
            for (city in cities) {
                if (city.cityId == bean.cityId) {
                    cityEntity = city
                }
            }
            if (cityEntity != null) {
                cities.remove(cityEntity)
            }
            if (cities.size > 0) {
                saveCityList(cities)
            } else {
                // Writes an empty string because saveCityList skips empty lists; getSavedCities
                // then yields a new empty list.
                MmkvUtil.put("city_manager", "")
            }
            return true
        } catch (e: Exception) {
            return false
        }

    }

    /**
     * 设置默认城市
     */
    fun setDefaultCity(bean: YXAdressManagerBean): Boolean {
        try {
            val cities = getSavedCities()
            // Every entry is cleared before the match is set. If no cityId matches, no entry is
            // default afterwards.
            cities.forEach {
                it.isDefault = false
                if (it.cityId == bean.cityId) {
                    it.isDefault = true
                }
            }
            saveCityList(cities)
            //收集定位城市和默认城市名称,避免重复
            val locationCity = cities.find { it.isLocation }
            var originLocationcity = cities.find { it.isDefault }
            val tmpCache = mutableSetOf<String>()
            if (locationCity != null && !TextUtils.isEmpty(locationCity.city)) {
                tmpCache.add(locationCity.city!!)
            }
            if (originLocationcity != null && !TextUtils.isEmpty(originLocationcity.city)) {
                if (!TextUtils.equals(originLocationcity.city, locationCity?.city ?: "")) {
                    tmpCache.add(originLocationcity.city!!)
                }
            }
            return true
        } catch (e: Exception) {
            return false
        }


    }

    /**
     * 获取缓存的城市
     */
    fun getSavedCities(): MutableList<YXAdressManagerBean> {
        val citiesJson = MmkvUtil.getString("city_manager")
        // An empty or missing string gives a fresh empty list. Each call parses anew, so edits to
        // the returned objects count only after saveCityList. Malformed JSON makes Gson throw
        // here. updateCity, removeCity and setDefaultCity catch that, while addCity and
        // addLocationCity do not.
        if (!TextUtils.isEmpty(citiesJson)) {
            val typeToken = object : TypeToken<List<YXAdressManagerBean>>() {}
            val type = typeToken.type
            //获取缓存地址

            val cities: MutableList<YXAdressManagerBean> = Gson().fromJson(citiesJson, type)
            return cities
        }
        return mutableListOf()
    }

    /**
     * 获取默认城市
     */
    fun getDefaultCities(): MutableList<YXAdressManagerBean> {
        // Builds a new list on each call; the entries get no cityId, address or flags here.
        val list = mutableListOf<YXAdressManagerBean>()
        //北京 上海 广州 深圳 天津 杭州 成都 南京 武汉
        list.add(YXAdressManagerBean("北京市", "110000"))
        list.add(YXAdressManagerBean("上海市", "310000"))
        list.add(YXAdressManagerBean("广州市", "440100"))
        list.add(YXAdressManagerBean("深圳市", "440300"))
        list.add(YXAdressManagerBean("天津市", "120000"))
        list.add(YXAdressManagerBean("杭州市", "330100"))
        list.add(YXAdressManagerBean("成都市", "510100"))
        list.add(YXAdressManagerBean("南京市", "320100"))
        list.add(YXAdressManagerBean("武汉市", "420100"))
        return list
    }

    /**
     * 获取定位城市
     * 在city_manager列表的第一位
     */
    fun getLocationCity(): YXAdressManagerBean? {
        val cities = getSavedCities()
        if (cities != null && cities.size > 0) {
            // The entry is found by its isLocation flag, not by its position.
            val cityEntity = cities.find {
                it.isLocation
            }
            if (cityEntity != null) {
                return cityEntity
            }
        }
        return null
    }

    /**
     * 从地址列表中查找定位城市
     */
    fun findLocationCity(list: MutableList<YXAdressManagerBean>): YXAdressManagerBean? {
        // Returns the first entry flagged isLocation, or null for an empty list or when none is
        // flagged.
        if (list.size > 0) {
            var locCity = list.find {
                return@find it.isLocation
            }
            if (locCity != null) {
                return locCity
            }
        }
        return null
    }

    /**
     * 获取城市名字
     * @param code
     * @return
     */
    fun getCityNameByCode(code: String?): String? {
        // Every city is scanned without stopping, so if several share the code the last one's name
        // wins. Areas are not searched. No data or no match gives an empty string rather than
        // null.
        var address = ""
        val addressList = getProvinceData()
        if (addressList == null || addressList.size <= 0) {
            return address
        }
        for (ins in addressList) {
            if (ins.cityList == null || ins.cityList!!.size <= 0) {
                continue
            }
            for (innerIns in ins.cityList!!) {
                if (TextUtils.equals(code, innerIns.code)) {
                    address = innerIns.name!!
                }
            }
        }
        return address
    }

    /**
     * 根据城市代码获取已保存城市的地址
     * @param code
     * @return
     */
    fun getAddressByCode(code: String?): String? {
        // Searches the saved list, not the asset tree, and the last match wins. A matching entry
        // with a null address throws.
        var address = ""
        val savedCitis = getSavedCities()
        if (savedCitis == null || savedCitis.size <= 0) {
            return address
        }
        for (ins in savedCitis) {
            if (TextUtils.equals(code, ins.code)) {
                address = ins.address!!
            }
        }
        return address
    }

    fun getCitiesByProvinceCode(code: String): MutableList<YXAdressBean> {
        val data = mutableListOf<YXAdressBean>()
        val addressList = getProvinceData()
        if (addressList == null || addressList.isEmpty()) {
            return data
        }
        // The first province with the code ends the loop once its cities are copied. If that
        // province has no cities, continue moves on, so a later province with the same code can
        // still supply them.
        for (ins in addressList) {
            if (TextUtils.equals(code, ins.code)) {
                if (ins.cityList == null || ins.cityList!!.size <= 0) {
                    continue
                }
                ins.cityList!!.forEach {
                    data.add(it)
                }
                break
            }

        }
        return data
    }


    fun readAssetFile(fileName: String?): String {
        val stringBuilder = StringBuilder()

        // readLine strips line breaks, so lines are joined without them; JSON does not need them,
        // as breaks there only separate tokens. Any failure, such as a null fileName or a missing
        // asset, is printed. What was read so far, possibly nothing, is then returned.
        try {
            val instance = MyApplication.getAppInstance()
            val inputStream: InputStream = instance.assets.open(fileName!!)
            val inputStreamReader = InputStreamReader(inputStream)
            val bufferedReader = BufferedReader(inputStreamReader)

            // use closes the reader, and the asset stream under it, however the reading ends.
            bufferedReader.use {
                // use closes the reader, and the asset stream under it, however the reading ends.
                var line: String?
                while (bufferedReader.readLine().also { line = it } != null) {
                    stringBuilder.append(line)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return stringBuilder.toString()
    }

}
