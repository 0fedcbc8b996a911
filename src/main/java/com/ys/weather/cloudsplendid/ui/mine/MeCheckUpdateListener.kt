/*
 * Handles a tap on the check-for-update entry. It logs an analytics event, builds an update
 * request and fetches the remote version config in a coroutine on the main dispatcher, and hands
 * that job to the activity through attachJob. The response's configValue is a JSON string that is
 * parsed into YXUpdateInfoBean. An UpdateDialog is built and shown only when the code is 200, data
 * and configValue are present, status is 1 and isNewer returns true for the installed name against
 * versionId. Other checked outcomes show an up-to-date toast, and any exception shows a failure
 * toast.
 */
package com.ys.weather.cloudsplendid.ui.mine

import app.common.loadInter
import app.city.weather.core.dialog.UpdateDialog
import app.city.util.VersionComparator
import app.city.util.ViewClickHelper
import app.city.util.AppUtils
import app.city.util.ChannelUtil
import app.city.util.showToast
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent
import app.net.service.HOST_APP_ID
import com.ys.weather.cloudsplendid.api.YXRetrofitClient
import com.ys.weather.cloudsplendid.bean.YXUpdateInfoBean
import com.ys.weather.cloudsplendid.bean.YXUpdateRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MeCheckUpdateListener(
    private val meActivity: MeActivity
) : ViewClickHelper.ClickListener {
    override fun onClick() {
        // All of this is the block passed to loadInter, so the event, request and network call
        // start only when loadInter invokes it.
        meActivity.loadInter {
            MobclickAgent.onEvent(meActivity, "jcgx")
            val request = YXUpdateRequest()
            request.appSource = "yhtq"
            request.channelName = ChannelUtil.getChannel(meActivity)
            request.configKey = "version_message_info"
            // Running on Dispatchers.Main keeps the toasts and the dialog on the main thread after
            // checkUpdate returns.
            meActivity.attachJob(CoroutineScope(Dispatchers.Main).launch {
                try {
                    val checkVersion =
                        YXRetrofitClient(HOST_APP_ID).service.checkUpdate(
                            request
                        )
                    // Any answer other than a newer version shows the same up-to-date toast,
                    // including a non-200 code, an empty configValue or a status other than 1.
                    if (checkVersion.code == 200 && checkVersion.data != null) {
                        // The update details arrive as a JSON string inside configValue, so they
                        // need a second Gson parse separate from the outer response.
                        if (checkVersion.data.configValue.isNullOrEmpty().not()) {
                            val fromJson =
                                Gson().fromJson(
                                    checkVersion.data!!.configValue,
                                    YXUpdateInfoBean::class.java
                                )
                            // status is read from the outer response data, not from the parsed
                            // JSON, and only the value 1 allows the version comparison.
                            if (checkVersion.data!!.status == 1) {
                                if (fromJson != null && fromJson.versionId != null) {
                                    // The installed version name is passed first and the remote
                                    // versionId second, and a false result leads to the up-to-date
                                    // toast.
                                    if (VersionComparator.isNewer(
                                            AppUtils.getAppVersionName(),
                                            fromJson.versionId!!
                                        )
                                    ) {
                                        // The !! on versionBody, downloadUrl and mustUpdate throw
                                        // inside the try, so a missing field ends in the failure
                                        // toast instead.
                                        meActivity.showUpdateDialog(
                                            UpdateDialog(
                                                meActivity,
                                                fromJson.versionId!!,
                                                fromJson.versionBody!!,
                                                fromJson.downloadUrl!!,
                                                fromJson.mustUpdate!!
                                            )
                                        ).also {
                                            // The dialog is read back from the activity instead of
                                            // using the constructed instance. If getUpdateDialog
                                            // returns null, the !! throws into the catch and the
                                            // failure toast appears.
                                            val dialog = meActivity.getUpdateDialog()
                                            dialog!!.show()
                                        }
                                    } else {
                                        showToast("您已是最新版本")
                                    }
                                }
                            } else {
                                showToast("您已是最新版本")
                            }
                        } else {
                            showToast("您已是最新版本")
                        }
                    } else {
                        showToast("您已是最新版本")
                    }
                } catch (e: Exception) {
                    // Network and JSON parse failures are caught here and reported as a failed
                    // check.
                    showToast("检查更新失败")
                }
            })
        }
    }
}
