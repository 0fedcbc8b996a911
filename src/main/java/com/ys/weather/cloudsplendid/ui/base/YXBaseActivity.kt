package com.ys.weather.cloudsplendid.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * @desc : BaseActivity: sets the layout, then initView and initData
 */
abstract class YXBaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initActivity(savedInstanceState)
    }

    open fun initActivity(savedInstanceState: Bundle?) {
        setContentView(setLayoutId())
        initView(savedInstanceState)
        initData()
    }

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()
}
