package com.ys.weather.cloudsplendid.ui.base

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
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

    /**
     * Android 11+ all-files access: runs the block when it is held; otherwise opens the settings
     * page for it, and the caller continues in onActivityResult under requestCode.
     */
    open fun requestManageStorage(requestCode: Int, granted: () -> Unit) {
        if (Environment.isExternalStorageManager()) {
            granted()
        } else {
            startActivityForResult(
                Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:$packageName")),
                requestCode
            )
        }
    }

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()
}
