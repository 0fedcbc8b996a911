/*
 * Lets the user add a city in three ways: a grid of hot cities from CityUtils.getDefaultCities, a
 * drill-down from province to city to area held in the province and city fields, and a name search
 * whose results replace the drill-down while the query is not blank. Every path ends in choose. It
 * reuses a saved city with the same code or adds the new one, posts the matching select runnable
 * 100 ms later on the main looper, opens the next screen by the type extra and finishes. Back
 * climbs the drill-down before it leaves the screen.
 */
package com.ys.weather.cloudsplendid.ui.adress

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.city.util.CityUtils
import app.city.util.StatusBarUtils
import app.city.util.showToast
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.bean.YXAdressBean
import com.ys.weather.cloudsplendid.bean.YXAdressManagerBean
import com.ys.weather.cloudsplendid.ui.MainActivity
import com.ys.weather.cloudsplendid.ui.base.YXBaseActivity
import kotlin.jvm.internal.Ref

/**
 * Adds a city: a hot city, one picked through province, city and area from the region asset, or
 * one found by name. The city is saved (at most 10) and the home is told to show it
 * (city_select); type 0 (first run) then opens the home, type 1 goes back to the city manager.
 */
class YXCitySelectActivity : YXBaseActivity() {

    private val hotAdapter by lazy(YXCityLevelQueryAdapterProvider)
    private val levelAdapter by lazy(YXCityLevelQueryAdapterProvider)
    private val searchAdapter = YXSearchCityAdapter(R.layout.kk_item_hot_city)
    /**
     * Drill-down state: no province shows the provinces, a province alone shows its cities, and
     * both together show the city's areas.
     */
    private var province: YXAdressBean? = null
    private var city: YXAdressBean? = null

    override fun setLayoutId(): Int = R.layout.activity_city_select

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.adaptTopLayout(this, findViewById(R.id.rl_title))
        findViewById<View>(R.id.iv_back).setOnClickListener { onBackPressed() }
        list(R.id.rv_hot, hotAdapter, GridLayoutManager(this, 3))
        list(R.id.rv_level, levelAdapter, GridLayoutManager(this, 3))
        list(R.id.rv_search, searchAdapter, LinearLayoutManager(this))
        val hotCities = CityUtils.getDefaultCities()
        hotAdapter.setList(hotCities.map { YXAdressBean().apply { name = it.city; code = it.code } })
        // Clicks index back into hotCities, so the grid must keep the order of that list.
        hotAdapter.setOnItemClickListener { _, _, position -> choose(hotCities[position], ::HotCitySelectRunnable) }
        levelAdapter.setOnItemClickListener { _, _, position -> pickLevel(levelAdapter.getItem(position)) }
        searchAdapter.setOnItemClickListener { _, _, position -> choose(searchAdapter.getItem(position), ::SearchCitySelectRunnable) }
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = search(s.toString().trim())
        })
    }

    override fun initData() {
        showLevel()
    }

    private fun list(id: Int, adapter: RecyclerView.Adapter<*>, manager: RecyclerView.LayoutManager) {
        findViewById<RecyclerView>(id).apply {
            layoutManager = manager
            this.adapter = adapter
        }
    }

    private fun search(text: String) {
        findViewById<View>(R.id.rv_search).visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
        findViewById<View>(R.id.ll_choose).visibility = if (text.isEmpty()) View.VISIBLE else View.GONE
        searchAdapter.setSearchText(text)
        searchAdapter.setList(if (text.isEmpty()) null else CityUtils.searchCitiesByName(text))
    }

    /** Shows the provinces, the cities of the chosen province, or the areas of the chosen city. */
    private fun showLevel() {
        val title = findViewById<TextView>(R.id.tv_level)
        when {
            city != null -> {
                title.text = "${province?.name} · ${city?.name}"
                levelAdapter.setList(CityUtils.getAreaListByCode(city?.code.orEmpty()))
            }
            province != null -> {
                title.text = province?.name
                levelAdapter.setList(CityUtils.getCitiesByProvinceCode(province?.code.orEmpty()))
            }
            else -> {
                title.text = "选择省份"
                levelAdapter.setList(CityUtils.getAddressList())
            }
        }
    }

    /** A province opens its cities and a city its areas; an area, or a city without areas, is added. */
    private fun pickLevel(item: YXAdressBean) {
        when {
            province == null -> province = item
            // A city with no areas skips the area level and falls through, to be added itself.
            city == null && CityUtils.getAreaListByCode(item.code.orEmpty()).isNotEmpty() -> city = item
            else -> {
                // For an area, the saved name is the parent city's and the code is the area's; for
                // a city without areas, both come from the item. Example: province P, city C, area
                // A saves city C with the code of A, district A and province P.
                val bean = YXAdressManagerBean((city ?: item).name, item.code)
                bean.province = province?.name
                if (city != null) bean.district = item.name.orEmpty()
                choose(bean, ::PickedCitySelectRunnable)
                // showLevel is skipped; if the city limit stopped the add, the same level stays on
                // screen.
                return
            }
        }
        showLevel()
    }

    private fun choose(bean: YXAdressManagerBean, event: (Ref.ObjectRef<Any?>) -> Runnable) {
        // The holder lets the runnable read the city when it runs, after this method has filled
        // it.
        val cityRef = Ref.ObjectRef<Any?>()
        // A city already saved is shown rather than added twice.
        cityRef.element = CityUtils.getSavedCities().find { it.code == bean.code }
        if (cityRef.element == null) {
            // A refusal stops here: the toast tells of the 10-city limit, no event is posted and
            // the screen stays open.
            if (!CityUtils.addCity(bean)) {
                showToast("最多只能添加10个城市")
                return
            }
            cityRef.element = bean
        }
        // The delay lets this method start the next screen and finish before city_select is
        // posted.
        Handler(Looper.getMainLooper()).postDelayed(event(cityRef), 100)
        // Type 0, also the value when the extra is missing, goes to MainActivity with the
        // activities above it cleared; any other type opens the city manager.
        if (intent.getIntExtra("type", 0) == 0) {
            startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
        } else {
            startActivity(Intent(this, YXCityManagerActivity::class.java))
        }
        finish()
    }

    override fun onBackPressed() {
        when {
            // Each back press clears the deepest level and redraws; only at the province level
            // does back close the screen.
            city != null -> city = null
            province != null -> province = null
            else -> return super.onBackPressed()
        }
        showLevel()
    }

    companion object {
        fun start(activity: Activity, type: Int) {
            activity.startActivity(Intent(activity, YXCitySelectActivity::class.java).putExtra("type", type))
        }
    }
}
