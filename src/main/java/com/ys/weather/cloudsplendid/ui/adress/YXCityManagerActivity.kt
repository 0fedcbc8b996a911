/*
 * Shows the saved cities in a swipe list. A row's delete and set-default buttons write through
 * CityUtils and then run CityChangeNotifier. A tap on the row body posts city_select with the
 * row's id and closes the screen, and each drag step swaps two rows and saves the whole order.
 * EditCitiesClickListener turns edit mode on through the companion accessors, and finishEdit or
 * the back key turns it off. The update check goes out through MainViewModel, and its answer
 * returns through the update live data to showUpdate.
 */
package com.ys.weather.cloudsplendid.ui.adress

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.city.util.AppUtils
import app.city.util.ChannelUtil
import app.city.util.CityUtils
import app.city.util.StatusBarUtils
import app.city.util.VersionComparator
import app.city.util.ViewClickHelper
import app.city.util.showToast
import app.city.weather.core.dialog.UpdateDialog
import app.common.loadInter
import com.google.gson.Gson
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.bean.YXAdressManagerBean
import com.ys.weather.cloudsplendid.bean.YXMessageEvent
import com.ys.weather.cloudsplendid.bean.YXUpdateBean
import com.ys.weather.cloudsplendid.bean.YXUpdateInfoBean
import com.ys.weather.cloudsplendid.bean.YXUpdateRequest
import com.ys.weather.cloudsplendid.ui.base.YXBaseVMActivity
import com.ys.weather.cloudsplendid.vm.MainViewModel
import java.util.Collections
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The city manager, opened from the home's add button and address: lists the saved cities; edit
 * mode deletes, sets the default and reorders by dragging, each saved through CityUtils and told
 * to the home (city_select_change); a row outside edit mode shows that city on the home.
 */
class YXCityManagerActivity : YXBaseVMActivity<MainViewModel>() {

    /**
     * Built on first use from YXCityManagerAdapterFactory; the click listeners reach it through
     * getAdapter.
     */
    private val adapter by lazy(YXCityManagerAdapterFactory)
    /**
     * Set through setEditMode and cleared by finishEdit; while it is true, back leaves edit mode
     * instead of closing the screen.
     */
    private var isEditMode = false

    override fun setLayoutId(): Int = R.layout.activity_city_manager

    override fun initVM(): MainViewModel = getViewModel()

    override fun startObserve() {
        mViewModel.update.observe(this) { showUpdate(it) }
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.adaptTopLayout(this, findViewById(R.id.rl_title))
        val recycler = findViewById<SwipeRecyclerView>(R.id.recycler_city)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.setOnItemMoveListener(object : OnItemMoveListener {
            override fun onItemMove(from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder): Boolean {
                // The rows are swapped inside adapter.data before the move is drawn, and the whole
                // list is saved at every step, so a drag cut short keeps the order reached so far.
                Collections.swap(adapter.data, from.adapterPosition, to.adapterPosition)
                adapter.notifyItemMoved(from.adapterPosition, to.adapterPosition)
                CityUtils.saveCityList(adapter.data)
                return true
            }

            override fun onItemDismiss(holder: RecyclerView.ViewHolder) {}
        })
        recycler.adapter = adapter
        // Child clicks are dispatched by view id, with the row's city, to onRowClick.
        adapter.setOnItemChildClickListener { _, view, position -> onRowClick(view.id, adapter.getItem(position)) }
        findViewById<View>(R.id.iv_back).setOnClickListener { onBackPressed() }
        bind(R.id.btn_add, AddCityClickListener(this))
        bind(R.id.tv_edit, EditCitiesClickListener(this))
        bind(R.id.btn_finish) { finishEdit() }
        bind(R.id.tv_setting, SettingsClickListener(this))
        bind(R.id.tv_feedback) { loadInter(FeedbackLauncher(this)) }
        bind(R.id.tv_update, CheckUpdateClickListener(this))
    }

    override fun initData() {
        adapter.setList(CityUtils.getSavedCities())
    }

    private fun bind(id: Int, listener: ViewClickHelper.ClickListener) =
        ViewClickHelper.throttleClicks(findViewById(id), listener)

    private fun onRowClick(id: Int, city: YXAdressManagerBean) {
        when (id) {
            R.id.ibn_delete -> {
                // Storage changes first, then the list, and only then is the change announced.
                CityUtils.removeCity(city)
                adapter.remove(city)
                CityChangeNotifier.run()
            }
            R.id.tv_select_city -> {
                CityUtils.setDefaultCity(city)
                // The list is reloaded from storage rather than patched, so every row shows what
                // CityUtils saved.
                adapter.setList(CityUtils.getSavedCities())
                CityChangeNotifier.run()
            }
            R.id.ll_content -> {
                EventBus.getDefault().post(YXMessageEvent(city.cityId, "city_select"))
                finish()
            }
        }
    }

    /** Leaves edit mode; the order dragged meanwhile is already saved, and the home reloads it. */
    private fun finishEdit() {
        isEditMode = false
        adapter.setEdit(false)
        adapter.notifyDataSetChanged()
        findViewById<View>(R.id.btn_add).visibility = View.VISIBLE
        findViewById<View>(R.id.tv_edit).visibility = View.VISIBLE
        findViewById<View>(R.id.btn_finish).visibility = View.GONE
        findViewById<SwipeRecyclerView>(R.id.recycler_city).isLongPressDragEnabled = false
        CityChangeNotifier.run()
    }

    override fun onBackPressed() {
        if (isEditMode) finishEdit() else super.onBackPressed()
    }

    /** Asks the app server for the newest version (the answer arrives in showUpdate). */
    fun checkUpdate() {
        // The config key names the entry whose value carries the version JSON that showUpdate
        // parses.
        mViewModel.checkUpdate(YXUpdateRequest().apply {
            appSource = "yhtq"
            channelName = ChannelUtil.getChannel(this@YXCityManagerActivity)
            configKey = "version_message_info"
        })
    }

    private fun showUpdate(bean: YXUpdateBean?) {
        // A missing or malformed value yields null instead of a crash; Gson returns null for a
        // null string.
        val info = try {
            Gson().fromJson(bean?.configValue, YXUpdateInfoBean::class.java)
        } catch (e: Exception) {
            null
        }
        val version = info?.versionId
        // The dialog needs status 1, a version id and isNewer returning true; a comparison that
        // throws counts as false. Example: status 0, or JSON without versionId, always ends in the
        // up-to-date toast.
        if (bean?.status == 1 && version != null && runCatching { VersionComparator.isNewer(AppUtils.getAppVersionName(), version) }.getOrDefault(false)) {
            // Only an explicit true forces the update; a null body or link becomes an empty
            // string.
            UpdateDialog(this, version, info.versionBody.orEmpty(), info.downloadUrl.orEmpty(), info.mustUpdate == true).show()
        } else {
            showToast("您已是最新版本")
        }
    }

    /**
     * Lets the click listeners in other classes reach the private edit flag and adapter.
     */
    companion object {
        fun setEditMode(activity: YXCityManagerActivity, isEditMode: Boolean) {
            activity.isEditMode = isEditMode
        }

        fun getAdapter(activity: YXCityManagerActivity): YXCityManagerAdapter = activity.adapter
    }
}
