/*
 * Binds an air-quality parameter into a row with its name, type and value, and colours a rank
 * indicator from its status text.
 */
package com.ys.weather.cloudsplendid.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.bean.YXQualityParameterBean

class YXQualityParameterAdapter : BaseQuickAdapter<YXQualityParameterBean, BaseViewHolder>(
    R.layout.kk_item_quality_parameter){
    override fun convert(holder: BaseViewHolder, item: YXQualityParameterBean) {
        holder.setText(R.id.tv_name, item.getName())
        holder.setText(R.id.tv_type, item.getType())
        // Concatenating onto an empty string turns any value type into display text.
        holder.setText(R.id.tv_value, "" + item.getValue())
        // Each of the six status words picks its own shape_bg_air drawable, numbered 1 to 6 in the
        // order 优 (excellent), 良 (good), 轻度污染 (light), 中度污染 (moderate), 重度污染 (heavy) and 严重污染
        // (severe). The drawable is fetched through the adapter's context. Any other status,
        // including null, matches the empty else branch and sets nothing.
        when (item.getStatus()) {
            "优" -> holder.getView<View>(R.id.view_air_rank).background =
                this.context.resources.getDrawable(R.drawable.shape_bg_air1)
            "良" -> holder.getView<View>(R.id.view_air_rank).background =
                this.context.resources.getDrawable(R.drawable.shape_bg_air2)
            "中度污染" -> holder.getView<View>(R.id.view_air_rank).background =
                this.context.resources.getDrawable(R.drawable.shape_bg_air4)
            "严重污染" -> holder.getView<View>(R.id.view_air_rank).background =
                this.context.resources.getDrawable(R.drawable.shape_bg_air6)
            "轻度污染" -> holder.getView<View>(R.id.view_air_rank).background =
                this.context.resources.getDrawable(R.drawable.shape_bg_air3)
            "重度污染" -> holder.getView<View>(R.id.view_air_rank).background =
                this.context.resources.getDrawable(R.drawable.shape_bg_air5)
            else -> {}
        }
    }
}
