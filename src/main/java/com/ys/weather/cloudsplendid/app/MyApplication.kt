package com.ys.weather.cloudsplendid.app

import android.app.Application
import android.content.Context
import app.common.AppConfigStore
import app.ui.loadmore.DefaultLoadMoreView
import com.chad.library.adapter.base.module.LoadMoreModuleConfig
import com.androidx.plate.PlateTools
import com.androidx.utils.PlateMmkvUtils
import com.umeng.analytics.MobclickAgent
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        // The key-value store and analytics come up before consent; the SDKs wait for it.
        PlateMmkvUtils.init(this)
        MobclickAgent.preInit(this)
        startKoin {
            androidContext(this@MyApplication)
            modules(repositoryModule, viewModelModule)
        }
        LoadMoreModuleConfig.defLoadMoreView = DefaultLoadMoreView()
        // The splash runs initSDK only when consent is given there, so later starts run it here.
        if (AppConfigStore.isAgreementAccepted()) {
            initSDK()
        }
    }

    /** Brings up analytics and the ad SDK once the user has agreed. */
    fun initSDK() {
        MobclickAgent.init(this)
        PlateTools.init(this)
    }

    companion object {
        private lateinit var instance: MyApplication

        @JvmStatic
        fun getAppInstance(): Context = instance
    }
}
