/*
 * Handles the revoke-agreement click. Inside the loadInter callback it reuses the activity's
 * DeleteUserDialogYX, creating it on first use, sets its confirm action and shows it. Confirming
 * shows a toast and schedules the activity's exit runnable.
 */
package com.ys.weather.cloudsplendid.ui.mine

import android.widget.Toast
import app.city.util.ViewClickHelper
import app.common.loadInter
import com.ys.weather.cloudsplendid.dialog.DeleteUserDialogYX

//注销账号
class MeRevokeAgreementListener(val activity: MeActivity) : ViewClickHelper.ClickListener {

    override fun onClick() {

        activity.loadInter {
            if (activity.deleteUserDialog == null) {
                activity.deleteUserDialog = DeleteUserDialogYX(activity)
            }
            // The confirm listener is set again on every click, even when the dialog already
            // exists.
            activity.deleteUserDialog!!.setSureListen(object : DeleteUserDialogYX.OnClickListen {
                override fun onClick() {
                    Toast.makeText(
                        activity,
                        "已撤销协议，3s后将自动退出应用",
                        Toast.LENGTH_SHORT
                    ).show()
                    // The 3000 ms delay matches the 3s the toast announces.
                    activity.mHandler.postDelayed(activity.mExitRunnable, 3000)
                }
            })
            activity.deleteUserDialog!!.show()
        }

    }

}
