/*
 * Binds address items to a city-picking list, showing the nickname or a shortened name and
 * highlighting rows whose code resolves to an address.
 */
package com.ys.weather.cloudsplendid.ui.adress

import android.text.TextUtils
import android.widget.TextView

import androidx.annotation.LayoutRes

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.bean.YXAdressBean

import app.city.util.CityUtils

class YXCityLevelQueryAdapter(@LayoutRes layoutId:Int) :
    BaseQuickAdapter<YXAdressBean, BaseViewHolder>(layoutId){

    override fun convert(
        holder: BaseViewHolder,
        item: YXAdressBean
    ) {
        // The nickname wins when non-empty; otherwise name must be non-null or the !! throws.
        if (TextUtils.isEmpty(item.nickname)){
        // Long names are shortened to the first three characters and the last one
        if (item.name!!.length>5){
            // "ABCDEFG" (7 characters) becomes "ABC...G"; names of five or fewer characters show
            // whole.
            holder.setText(R.id.textView,item.name!!.substring(0,3)+"..."+item.name!!.substring(item.name!!.length-1,item.name!!.length))
        }else{
            holder.setText(R.id.textView,item.name)
        }
            }else{
            holder.setText(R.id.textView,item.nickname)
        }

        // Selected when CityUtils returns a non-empty address for this item's code.
        holder.getView<TextView>(R.id.textView).isSelected = !TextUtils.isEmpty(CityUtils.getAddressByCode(item.code))
    }
}
