/*
 * On click, runs loadInter and in its callback builds an age dialog on the activity, with a
 * listener that stores the picked age, shows it in a label and saves it, then shows the dialog
 * with an entry preselected.
 */
package com.ys.weather.cloudsplendid.ui.huoshan.page

import android.view.View
import android.widget.TextView
import app.city.util.ViewClickHelper
import app.common.loadInter
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.huoshan.dialog.HmcAgeSelectDialog

class LzpxfAgeClickListener(private val activity: LzpxfActivity) : ViewClickHelper.ClickListener {

    override fun onClick() {
        activity.loadInter {
            activity.ageSelectDialog=HmcAgeSelectDialog(activity)
            activity.ageSelectDialog!!.setOnAgeSelectListener(object :
                HmcAgeSelectDialog.OnAgeSelectListener {
                override fun onAgeSelected(age: Int) {
                    // 处理年龄选择
                    activity.age=age
                    activity.findViewById<TextView>(R.id.tv_picture_lzpxf_age_select).apply {
                        // Age 7, for example, gives the label text "7岁的你".
                        text="${activity.age}岁的你"
                        visibility=View.VISIBLE
                    }
                    activity.saveAgeSelection()
                }
            })

            activity.ageSelectDialog!!.show()
            // Age 5 preselects index 0, and every other value, including an unset one, preselects
            // index 1.
            if (activity.age==5){
                activity.ageSelectDialog!!.selectIndex(0)
            }else{
                activity.ageSelectDialog!!.selectIndex(1)
            }


        }
    }
}
