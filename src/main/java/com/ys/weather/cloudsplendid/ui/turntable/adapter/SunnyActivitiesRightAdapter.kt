/*
 * Shows SunnyActivitiesDetails items as list rows, loading each image with Glide and filling in
 * the title, content and a collect icon. Clicks go to two optional callbacks set from outside. The
 * adapter never changes item.isCollect itself, so for the icon to change, the caller must update
 * the data and refresh the row.
 */
package com.ys.weather.cloudsplendid.ui.turntable.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.turntable.bean.SunnyActivitiesDetails
import org.jetbrains.anko.sdk27.coroutines.onClick

class SunnyActivitiesRightAdapter : BaseQuickAdapter<SunnyActivitiesDetails, BaseViewHolder>(R.layout.item_sunny_activities_right, null) {
    /**
     * Row click callback; onCollectClick handles the collect icon. While null, clicks do nothing.
     */
    private var onItemClick: ((Int , SunnyActivitiesDetails) -> Unit)? = null
    private var onCollectClick: ((Int , SunnyActivitiesDetails) -> Unit)? = null
    override fun convert(holder: BaseViewHolder, item: SunnyActivitiesDetails) {
        val img = holder.getView<ImageView>(R.id.iv_sunny_activities_right)
        val cloud = holder.getView<ImageView>(R.id.tv_sunny_activities_collect)
        // The logo image shows while loading and when loading fails.
        Glide.with(context).load(item.imageString)
                .placeholder(R.mipmap.icon_logo)
                .error(R.mipmap.icon_logo)
                .centerCrop()
                .into(img)
        holder.setText(R.id.tv_sunny_activities_title , item.title)
        holder.setText(R.id.tv_sunny_activities_content , item.content)
        // Both branches are needed because holders are recycled: without the else branch, a reused
        // row would keep the selected state of an earlier item.
        if (item.isCollect){
            cloud.isSelected = true
        }else{
            cloud.isSelected = false
        }
        // The position is read when the click happens, not at bind time, so it stays correct after
        // rows are inserted or removed, and the item is looked up again by that position.
        cloud.onClick {
            onCollectClick?.invoke(holder.bindingAdapterPosition , getItem(holder.bindingAdapterPosition))
        }
        holder.itemView.onClick {
            onItemClick?.invoke(holder.bindingAdapterPosition , getItem(holder.bindingAdapterPosition))
        }
    }

    fun getOnCollectClick() = onCollectClick
    fun setOnCollectClick(listener : ((Int , SunnyActivitiesDetails) -> Unit)?){
        onCollectClick = listener
    }


    fun getOnItemClick() = onItemClick

    fun setOnItemClick(listener : ((Int , SunnyActivitiesDetails) -> Unit)?){
        onItemClick = listener
    }

}
