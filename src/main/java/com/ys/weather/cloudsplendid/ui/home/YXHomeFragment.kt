/*
 * Shows the home screen as a pager with one weather page per saved city and keeps the header title
 * and page indicator in step with the selected page. The `citys` list is shared by the adapter,
 * the page listener, the location observer and the EventBus handler. Each refresh path reloads the
 * list from CityUtils, calls notifyDataSetChanged, and then resets the title and indicator.
 * initView must run first, because it registers EventBus and creates the adapter that every later
 * path uses. The toolbar can also be faded by scroll offset through change or hidden through
 * hidden.
 */
package com.ys.weather.cloudsplendid.ui.home

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.app.MyApplication
import app.common.loadInter
import app.ui.web.WebLauncher
import app.city.util.CityUtils
import app.city.util.StatusBarUtils
import app.city.util.ViewClickHelper
import com.ys.weather.cloudsplendid.bean.YXAdressManagerBean
import com.ys.weather.cloudsplendid.bean.YXMessageEvent
import com.ys.weather.cloudsplendid.ui.adress.YXCityManagerActivity
import com.ys.weather.cloudsplendid.ui.base.YXBaseFragment
import com.ys.weather.cloudsplendid.util.WTLocationUtils
import kotlinx.android.synthetic.main.fragment_home_yx.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

class YXHomeFragment : YXBaseFragment() {
    private var citys: List<YXAdressManagerBean>? = null
    private var mPosition = 0
    /**
     * Only the RGB part of the colour is kept, so change can put its own alpha byte on top with a
     * bitwise OR.
     */
    var color = ContextCompat.getColor(MyApplication.getAppInstance().applicationContext, R.color.color_ff497BFF) and 0x00ffffff
    /**
     * Set by a "city_location" event and consumed by onHiddenChanged, so the pager refreshes only
     * when the fragment is shown again.
     */
    private var locationFlag = false
    /**
     * True exactly while hidden(true) has hidden the toolbar and switched off paging.
     */
    var isTop = false
    private lateinit var viewpagerAdapter: MyViewPagerAdapter
    private fun requestLocation() {
        WTLocationUtils.getInstance().registerObserver { o, arg ->
            val bean = (o as WTLocationUtils).locationBean
            val state = bean.state
            // A null state or any state other than 1 is ignored, and the pager stays as it was.
            if (state != null && state == 1) {
                val addState = CityUtils.addLocationCity(bean)
                // Only an add result of 1 reloads the list; any other result from addLocationCity
                // leaves the pages untouched.
                if (addState == 1) {
                    citys = ArrayList()
                    citys = CityUtils.getSavedCities()
                    viewpagerAdapter.notifyDataSetChanged()
                    viewpager.setOffscreenPageLimit(1)
                    viewpager.setCurrentItem(0)
                    // The title uses district first, then city, then province, and an empty string
                    // if province is null. For example, an empty district with city "Hangzhou"
                    // shows "Hangzhou".
                    tvHeadAddress.setText(if (!TextUtils.isEmpty(citys!![0].district)) citys!![0].district else if (!TextUtils.isEmpty(citys!![0].city)) citys!![0].city else citys!![0].province
                            ?: "")
                    setIndicatorVisibility()
                }
            }
        }
        // The observer is registered before location starts, so the callback is already in place
        // when a result arrives.
        WTLocationUtils.getInstance().startLocation()
    }

    private fun setIndicatorVisibility() {
        // The error panel shows only when there are no cities. The indicator is hidden for zero or
        // one city, because a single page needs no dots.
        ll_net_error.setVisibility(if (citys!!.size > 0) View.GONE else View.VISIBLE)
        if (citys!!.size == 0 || citys!!.size == 1) indicator.setVisibility(View.GONE) else indicator.setVisibility(View.VISIBLE)
    }

    override fun setLayoutResId(): Int {
        return R.layout.fragment_home_yx
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        citys = CityUtils.getSavedCities()
        StatusBarUtils.adaptTopLayout(requireActivity(), toolbar)
        // Page fragments go through the child fragment manager, so this fragment owns them.
        viewpagerAdapter = childFragmentManager.let { MyViewPagerAdapter(it) }
        viewpager.adapter = viewpagerAdapter
        indicator.setViewPager(viewpager)
        toolbar.visibility = View.VISIBLE
        setIndicatorVisibility()
        ViewClickHelper.throttleClicks(ll_beian, object : ViewClickHelper.ClickListener {
            override fun onClick() {
                requireActivity().loadInter {
                    WebLauncher.openWebPage(requireActivity(), "https://beian.miit.gov.cn/#/Integrated/recordQuery", "备案")
                }
            }
        })
        // With no saved cities the title falls back to the app name, and no location request is
        // made.
        if (citys!!.size == 0) {
            ll_net_error.visibility = View.VISIBLE
            tvHeadAddress.text = getString(R.string.app_name) ?: ""
        } else {
            ll_net_error.visibility = View.GONE
            viewpager.setOffscreenPageLimit(1)
            tvHeadAddress.text = if (!TextUtils.isEmpty(citys!![0].district)) citys!![0].district else if (!TextUtils.isEmpty(citys!![0].city)) citys!![0].city else citys!![0].province
                    ?: ""
            requestLocation()
        }
        // The indicator observes the adapter, so its dot count follows each notifyDataSetChanged
        // call.
        viewpagerAdapter.registerDataSetObserver(indicator.dataSetObserver)
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int,
                                        positionOffset: Float,
                                        positionOffsetPixels: Int) {
            }

            // mPosition records the visible page so toCityManager knows which city to update. The
            // "up" event carries the selected page's cityId.
            override fun onPageSelected(position: Int) {
                mPosition = position
                tvHeadAddress.setText(if (!TextUtils.isEmpty(citys!![position].district)) citys!![position].district else if (!TextUtils.isEmpty(citys!![position].city)) citys!![position].city else citys!![position].province
                        ?: "")
                EventBus.getDefault().post(YXMessageEvent(citys!![position].cityId, "up"))
                requireActivity().loadInter {

                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        ViewClickHelper.throttleClicks(ivHomeAddAddress, object : ViewClickHelper.ClickListener {
            override fun onClick() {
                toCityManager()
            }
        })
        ViewClickHelper.throttleClicks(llAddress, object : ViewClickHelper.ClickListener {
            override fun onClick() {
                toCityManager()
            }
        })
    }

    override fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(s: YXMessageEvent) {
        // Events are dispatched on the action string, and unknown actions are ignored.
        when (s.action) {
            "city_select_change" -> {
                Log.i("HomeFragment", "===city_select_change")
                citys = ArrayList()
                citys = CityUtils.getSavedCities()
                viewpagerAdapter.notifyDataSetChanged()
                viewpager.setOffscreenPageLimit(1)
                viewpager.setCurrentItem(0)
                // This is the only refresh path that checks for an empty list before reading index
                // 0.
                tvHeadAddress.setText(if (citys!!.isEmpty()) getString(R.string.app_name) else if (!TextUtils.isEmpty(citys!![0].district)) citys!![0].district else if (!TextUtils.isEmpty(citys!![0].city)) citys!![0].city else citys!![0].province
                        ?: "")
                setIndicatorVisibility()
            }
            "city_select" -> {
                val s1 = s.code
                Log.i("HomeFragment", "===$s1")
                citys = ArrayList()
                citys = CityUtils.getSavedCities()
                viewpagerAdapter.notifyDataSetChanged()
                viewpager.setOffscreenPageLimit(1)
                // index stays 0 when no cityId matches. Because the loop does not stop on a match,
                // a duplicated cityId jumps to the last match.
                var index = 0
                for (c in citys!!) {
                    if (c.cityId == s1) {
                        index = citys!!.indexOf(c)
                        viewpager.setCurrentItem(index, false)
                        // The toolbar is reset to transparent whenever the pager jumps to a
                        // matched city.
                        toolbar.setBackgroundColor(resources.getColor(R.color.transparent))
                        Log.i("HomeFragment", "===to" + citys!!.indexOf(c))
                    }
                }
                tvHeadAddress.setText(if (!TextUtils.isEmpty(citys!![index].district)) citys!![index].district else if (!TextUtils.isEmpty(citys!![index].city)) citys!![index].city else citys!![index].province
                        ?: "")
                setIndicatorVisibility()
            }
            "city_location" -> {
                Log.i("HomeFragment", "===city_location")
                locationFlag = true
            }
            else -> {
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The flag is cleared before the refresh, so each "city_location" event causes at most one
        // reload when the fragment becomes visible.
        if (!hidden && locationFlag) {
            locationFlag = false
            citys = ArrayList()
            citys = CityUtils.getSavedCities()
            viewpagerAdapter.notifyDataSetChanged()
            viewpager.setOffscreenPageLimit(1)
            viewpager.setCurrentItem(0)
            tvHeadAddress.setText(if (!TextUtils.isEmpty(citys!![0].district)) citys!![0].district else if (!TextUtils.isEmpty(citys!![0].city)) citys!![0].city else citys!![0].province
                    ?: "")
            setIndicatorVisibility()
        }
    }

    fun setTrans() {
        toolbar.setBackgroundColor(resources.getColor(R.color.transparent))
    }

    // Fades the toolbar background in proportionally to the scroll offset.
    fun change(h: Int, scrollY: Int) {
        // The offset is clamped to h, so the alpha ranges from 0 to 255. For example, h=200 and
        // scrollY=50 give 50*255/200 = 63, and scrollY=300 gives 255.
        var alphaColor = Math.min(h, scrollY)
        alphaColor = if (alphaColor > h) h else alphaColor
        val alpha = alphaColor * 255 / h
        // The alpha is shifted into the top byte and ORed with the alpha-free colour, so 63 gives
        // a background that is about a quarter opaque.
        toolbar.setBackgroundColor(alpha shl 24 or color)
    }

    /**
     * Hiding the toolbar also switches off paging, so the pages cannot be swiped while isTop is
     * true; showing it switches paging back on.
     */
    fun hidden(isHidden: Boolean) {
        if (isHidden) {
            toolbar.visibility = View.GONE
            isTop = true
            viewpager.setScroll(false)
        } else {
            toolbar.visibility = View.VISIBLE
            viewpager.setScroll(true)
            isTop = false
        }
    }

    /**
     * The adapter reads `citys` live on every call, so it must be notified after each reassignment
     * of the list.
     */
    inner class MyViewPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        override fun getCount(): Int {
            return citys!!.size
        }

        override fun getItem(position: Int): Fragment {
            return YXHomeCityWeatherFragment.newInstance(1, citys!![position])
        }

        /**
         * POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so added,
         * removed or reordered cities show without stale fragments.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }
    }

    private fun toCityManager() {
        requireActivity().loadInter {
            // The bounds check skips the update when the list has shrunk below the last selected
            // page. The manager activity opens either way, inside the loadInter callback.
            if (citys != null && citys!!.size > mPosition) {
                CityUtils.updateCity(citys!![mPosition], true)
            }
            startActivity(Intent(activity!!, YXCityManagerActivity::class.java))
        }
    }
}
