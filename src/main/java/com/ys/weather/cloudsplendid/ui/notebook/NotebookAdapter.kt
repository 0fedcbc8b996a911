package com.ys.weather.cloudsplendid.ui.notebook

import app.notebook.Note
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.weather.cloudsplendid.R

class NotebookAdapter : BaseQuickAdapter<Note, BaseViewHolder>(R.layout.item_notebook) {
    override fun convert(holder: BaseViewHolder, item: Note) {
        if (item?.category!=null){
            // The category's code is used directly as the drawable resource id.
            holder.setImageResource(R.id.iv_notebook_image,
                item?.category!!.code )
        }else{
            holder.setImageResource(R.id.iv_notebook_image,
                R.mipmap.icon_notebook_one )
        }
        holder.setText(R.id.tv_notebook_date, "${item?.date?.get(1)}/${item?.date?.get(2)}")
        // Hours below 12 show 上午 and the rest 下午. The minute is padded: 9 and 5 give "9:05".
        holder.setText(R.id.tv_notebook_day, "  ${if(item?.date?.get(3)!!<12)"上午" else "下午"}${item?.date?.get(4)}:${"%02d".format(item?.date?.get(5))}")
        holder.setText(R.id.tv_notebook_title, item?.title)
        holder.setText(R.id.tv_notebook_content, item?.content)
    }
}
