/*
 * Sets up a screen whose buttons either open other activities or start a storage-permission flow
 * that ends in HmcSelectPictureBaseVMActivity. Two of the buttons first store a number in type.
 * checkAndRequestPermission then picks a path by SDK level. Below Android 11 it asks for
 * storagePermissions through a tip dialog and RxPermissions, and from Android 11 on it sends the
 * user to the all-files access settings. Both paths end in toEditType, which forwards type as an
 * intent extra; the settings path comes back through onActivityResult with request code 1001.
 */
package com.ys.weather.cloudsplendid.ui.path

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.ys.weather.cloudsplendid.R
import app.common.checkLogin
import app.common.storagePermissions
import app.common.checkPermissions
import app.common.loadFull
import app.common.loadInter
import app.common.loadNative
import app.ui.dialog.PermissionTipDialog
import app.ui.dialog.PermissionTipDialog2
import com.ys.weather.cloudsplendid.ui.base.YXBaseFragment
import com.ys.weather.cloudsplendid.ui.dustbin.DustbinActivity
import com.ys.weather.cloudsplendid.ui.huoshan.camera.HmcSelectPictureBaseVMActivity
import com.ys.weather.cloudsplendid.ui.wish.WishListActivity
import com.ys.weather.cloudsplendid.ui.wish.WriteWishActivity
import app.city.util.MmkvUtil
import app.city.util.StatusBarUtils
import app.city.util.ViewClickHelper
import app.wish.storage.WishItem
import app.wish.storage.WishListStore
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_path.*
import me.jessyan.autosize.utils.LogUtils
import org.jetbrains.anko.internals.AnkoInternals

class PathFragment : YXBaseFragment() {
    /**
     * Value forwarded as the "type" extra by toEditType; it stays 0 until one of the two
     * permission buttons sets 14 or 15, and then keeps the last value set.
     */
    private var type =0

    override fun setLayoutResId(): Int =
        R.layout.fragment_path

    override fun initData() {

    }

    override fun initView() {
        // Stored before any resume runs, so the next onResume sees true and calls loadNative; each
        // new view stores true again.
        MmkvUtil.put("isFirstPath",true)
        StatusBarUtils.adaptTopLayout(requireActivity(),rl_cloud_top)
        StatusBarUtils.setLightStatusBar(requireActivity())
        // Each click handler runs its action only inside the block given to loadInter or loadFull,
        // so what happens after a tap depends on when those blocks are invoked.
        ViewClickHelper.throttleClicks(tv_ljt,object : ViewClickHelper.ClickListener{
            override fun onClick() {
                requireActivity().loadInter {
                    AnkoInternals.internalStartActivity(requireActivity(), DustbinActivity::class.java, arrayOf())
                }
            }
        })
        // For example, a tap here that gets through checkLogin sets type to 15, so a later
        // toEditType starts the picture activity with extra type = 15.
        ViewClickHelper.throttleClicks(tv_hb,object : ViewClickHelper.ClickListener{
            override fun onClick() {
                requireActivity().loadInter {
                    checkLogin(requireActivity()){
                        type=15
                        checkAndRequestPermission()
                    }
                }
            }
        })
        ViewClickHelper.throttleClicks(tv_tz,object : ViewClickHelper.ClickListener{
            override fun onClick() {
                requireActivity().loadInter {
                    checkLogin(requireActivity()){
                        type=14

                        checkAndRequestPermission()
                    }
                }


            }
        })

        // This handler and the one for tv_xyc both open WishListActivity with no extras.
        ViewClickHelper.throttleClicks(tv_more,object : ViewClickHelper.ClickListener{
            override fun onClick() {
                requireActivity().loadInter {
                    AnkoInternals.internalStartActivity(requireActivity(), WishListActivity::class.java, arrayOf())
                }

            }
        })
        ViewClickHelper.throttleClicks(tv_xyc,object : ViewClickHelper.ClickListener{
            override fun onClick() {
                requireActivity().loadInter {
                    AnkoInternals.internalStartActivity(requireActivity(), WishListActivity::class.java, arrayOf())
                }
            }
        })
        // Starts WriteWishActivity with a newly built WishItem rather than an existing entry.
        ViewClickHelper.throttleClicks(tv_xy,object : ViewClickHelper.ClickListener{
            override fun onClick() {
                requireActivity().loadFull {
                    WriteWishActivity.start(requireActivity(), WishItem())
                }
            }
        })

    }

    /**
     * Must be called after type is set, because every successful branch ends in toEditType, which
     * reads it.
     */
    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        // Build.VERSION_CODES.R is Android 11: older releases use runtime storage permissions,
        // newer ones use Environment.isExternalStorageManager.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (checkPermissions(*storagePermissions)) {
                // Android 11 以下版本，检查存储权限
                //开启编辑
                toEditType()
            } else {
                // 显示权限请求对话框
                PermissionTipDialog2(requireActivity(), 1).apply {
                    callback = object : PermissionTipDialog2.Callback {
                        override fun onConfirm() {
                            // requestEachCombined emits one result for all the requested
                            // permissions, granted only when each of them is.
                            RxPermissions(requireActivity())
                                .requestEachCombined(*storagePermissions)
                                .subscribe(object : Consumer<Permission> {
                                    override fun accept(permission: Permission) {
                                        // A denial of any of the permissions goes to
                                        // showPermissionDialog, which offers the app settings page
                                        // and does not repeat the request.
                                        if (permission.granted) {
                                            toEditType()
                                        }else{
                                            showPermissionDialog()
                                        }
                                    }
                                })
                        }

                    }

                }.show()
            }
        } else {
            // Android 11 及以上版本，检查"管理所有文件"权限
            if (Environment.isExternalStorageManager()) {
                toEditType()
            } else {
                // Request code 1001 is the one onActivityResult checks; the lambda runs from
                // requestManageStorage itself only when access is already held, so the return from
                // settings is handled there instead.
                requestManageStorage(1001){
                    //开启编辑
                    toEditType()
                }

            }
        }
    }
    /**
     * Builds a new dialog and stores it in permissionDialog each time a request is denied.
     */
    private fun showPermissionDialog() {
        permissionDialog = PermissionTipDialog(requireActivity(), 0).apply {
            callback = object : PermissionTipDialog.Callback {
                override fun onAction() {
                    // 跳转到应用设置页面
                    startActivityForResult(
                        Intent().apply {
                            // Opens this app's own details page in system settings, addressed by a
                            // package URI built from the package name; its result returns under
                            // request code 1000.
                            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            data = Uri.fromParts("package", requireActivity().packageName, null)
                        },
                        1000
                    )
                }
            }
        }.apply {
            show()
        }
    }

    /**
     * Reads type at call time, so the extra reflects the most recent button press.
     */
    private fun toEditType() {
        startActivity(Intent(requireActivity(), HmcSelectPictureBaseVMActivity::class.java).apply {
            putExtra("type",this@PathFragment.type)
        })
    }
    /**
     * Holds the most recent dialog built by showPermissionDialog.
     */
    private var permissionDialog: PermissionTipDialog? = null
    /**
     * 请求管理所有文件权限(11及以上)
     */
    override fun requestManageStorage(requestCode: Int, then: () -> Unit) {
        // Shows the tip dialog only on Android 11+ without all-files access; confirming opens
        // ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION with the caller's request code, and on that
        // path then is not called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            PermissionTipDialog2(requireActivity(), 1).apply {
                callback = object : PermissionTipDialog2.Callback {
                    override fun onConfirm() {
                        val intent = Intent(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                        startActivityForResult(intent, requestCode)
                    }
                }
            }.show()
        }else{
            // Runs then immediately when no settings trip is needed: below Android 11, or when
            // access is already granted.
            then?.invoke()
        }
    }
    override fun onResume() {
        super.onResume()
        LogUtils.e("shuliang===${WishListStore.loadWishes().size}")
        // Loads the stored wishes again on every resume, so the count is refreshed each time the
        // fragment returns to the foreground.
        tv_number.text = WishListStore.loadWishes().size.toString()
        // initView stores true and the first resume after it sets false, so the ad loads once per
        // view.
        if (MmkvUtil.getBoolean("isFirstPath")){
            MmkvUtil.put("isFirstPath", false)
            requireActivity().loadNative(fl_a_r)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            1001 -> {
                // Checks access again because returning from settings does not mean it was
                // granted; only granted access, or a device below Android 11, continues to
                // toEditType.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager()) {
                    toEditType()
                }
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
