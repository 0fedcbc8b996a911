/*
 * On click, inside the loadInter callback, shows a confirmation dialog whose confirm action calls
 * activity.deleteAccount().
 */
package com.ys.weather.cloudsplendid.ui.mine

import app.city.util.ViewClickHelper
import app.common.loadInter
import com.ys.weather.cloudsplendid.dialog.DeleteDialogYX

class MeDeleteAccountListener(private val activity: MeActivity):ViewClickHelper.ClickListener {
    override fun onClick() {
        activity.loadInter{
            // The dialog is built on the first click only and kept on the activity; later clicks
            // reuse it and just reattach the confirm listener.
            if(activity.deleteDialog==null){
                activity.deleteDialog= DeleteDialogYX(activity, 0)
            }
            activity.deleteDialog!!.setSurekListen(object : DeleteDialogYX.OnClickListen{
                override fun onClick() {
                    activity.deleteAccount()
                }
            })
            activity.deleteDialog!!.show()
        }
    }
}
