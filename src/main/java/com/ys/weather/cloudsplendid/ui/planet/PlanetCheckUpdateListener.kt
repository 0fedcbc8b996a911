/*
 * Handles a click by running an update check inside the loadInter callback, then showing either an
 * update dialog or a toast. The coroutine's Job and the created dialog are stored on the fragment,
 * so they outlive this onClick call. The server returns its update details as a JSON string in
 * configValue, which Gson parses into YXUpdateInfoBean.
 */
package com.ys.weather.cloudsplendid.ui.planet

import app.city.util.AppUtils
import app.city.util.ChannelUtil
import app.city.util.VersionComparator
import app.city.util.ViewClickHelper.ClickListener
import app.city.util.showToast
import app.common.loadInter
import app.city.weather.core.dialog.UpdateDialog
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent
import app.net.service.HOST_APP_ID
import com.ys.weather.cloudsplendid.api.YXRetrofitClient
import com.ys.weather.cloudsplendid.bean.YXUpdateInfoBean
import com.ys.weather.cloudsplendid.bean.YXUpdateRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PlanetCheckUpdateListener(private val fragment: PlanetFragment) : ClickListener {

    override fun onClick() {
        // The request is built and the check started only from the loadInter callback.
        fragment.requireActivity().loadInter {
            MobclickAgent.onEvent(fragment.requireActivity(), "jcgx")
            val bean = YXUpdateRequest().apply {
                appSource = "yhtq"
                channelName = ChannelUtil.getChannel(fragment.requireActivity())
                configKey = "version_message_info"
            }

            // The request runs on the Main dispatcher, so the dialog and toasts below are shown
            // from that same coroutine.
            fragment.updateJob = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val updateResp = YXRetrofitClient(HOST_APP_ID).service.checkUpdate(bean)
                    // All three checks must pass; a failed one shows the up-to-date toast.
                    if (updateResp.code == 200 && updateResp.data != null && !updateResp.data.configValue.isNullOrEmpty()) {
                        val data = updateResp.data
                        val updateInfo = Gson().fromJson(data.configValue, YXUpdateInfoBean::class.java)
                        // A status other than 1 is treated as no update.
                        if (data.status == 1) {
                            // When the parsed info or its versionId is null, neither a dialog nor
                            // a toast appears.
                            if (updateInfo != null && updateInfo.versionId != null) {
                                if (VersionComparator.isNewer(AppUtils.getAppVersionName(), updateInfo.versionId!!)) {

                                    // A null versionBody, downloadUrl or mustUpdate throws here,
                                    // and the catch below then shows the failure toast.
                                    fragment.updateDialog = UpdateDialog(fragment.requireActivity(), updateInfo.versionId!!, updateInfo.versionBody!!, updateInfo.downloadUrl!!, updateInfo.mustUpdate!!)
                                    fragment.updateDialog!!.show()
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
                } catch (e: Exception) {
                    // Network, parsing and null-assertion errors all end here.
                    showToast("检查更新失败")
                }
            }
        }
    }

}
