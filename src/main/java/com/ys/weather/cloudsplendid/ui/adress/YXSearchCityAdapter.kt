/*
 * Builds each search-result row as a single styled line of place names joined by "·", from most
 * specific to least specific. Each name is coloured #FFD146 when it contains the current search
 * text, otherwise black. setSearchText only stores the query, and convert reads it whenever a row
 * is bound. Because any string contains "", every name is highlighted until a non-empty query is
 * set.
 */
package com.ys.weather.cloudsplendid.ui.adress

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.widget.TextView

import androidx.annotation.LayoutRes

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.bean.YXAdressManagerBean
import com.ys.weather.cloudsplendid.util.SpanUtils

class YXSearchCityAdapter(@LayoutRes private val layoutResId: Int) : BaseQuickAdapter<YXAdressManagerBean, BaseViewHolder>(layoutResId) {
    private var searchText: String = ""
    override fun convert(holder: BaseViewHolder, item: YXAdressManagerBean) {
        var tData: SpannableStringBuilder = SpannableStringBuilder()
        val textView: TextView = holder.getView(R.id.textView)

        //只有省份
        if (TextUtils.isEmpty(item.district) && TextUtils.isEmpty(item.city)) {
            tData = SpanUtils.with(textView).append(item.province!!)
                .setForegroundColor(if (item.province!!.contains(searchText)) Color.parseColor("#FFD146") else Color.BLACK)
                .create()
        } else if (TextUtils.isEmpty(item.district)) {
            tData = SpanUtils.with(textView).append(item.city!!)
                .setForegroundColor(if (item.city!!.contains(searchText)) Color.parseColor("#FFD146") else Color.BLACK)
                .append("·")
                .append(item.province!!)
                .setForegroundColor(if (item.province!!.contains(searchText)) Color.parseColor("#FFD146") else Color.BLACK)
                .create()
        } else {
            tData = SpanUtils.with(textView).append(item.district)
                .setForegroundColor(if (item.district.contains(searchText)) Color.parseColor("#FFD146") else Color.BLACK)
                .append("·")
                .append(item.city!!)
                .setForegroundColor(if (item.city!!.contains(searchText)) Color.parseColor("#FFD146") else Color.BLACK)
                .append("·")
                .append(item.province!!)
                .setForegroundColor(if (item.province!!.contains(searchText)) Color.parseColor("#FFD146") else Color.BLACK)
                .create()
        }
        textView.text = tData
    }

    /**
     * Does not refresh any rows, so only rows bound after this call pick up the new query.
     */
    fun setSearchText(searchText: String) {
        this.searchText = searchText
    }
}
