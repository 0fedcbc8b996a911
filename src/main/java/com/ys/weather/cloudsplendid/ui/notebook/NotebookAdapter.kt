package com.ys.weather.cloudsplendid.ui.notebook

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.weather.cloudsplendid.R

class NotebookAdapter : BaseQuickAdapter<NotebookBean, BaseViewHolder>(R.layout.item_notebook) {
    override fun convert(holder: BaseViewHolder, item: NotebookBean) {
        if (item?.title!=null){
            // The title's code is used directly as the drawable resource id.
            holder.setImageResource(R.id.iv_notebook_image,
                item?.title!!.code )
        }else{
            holder.setImageResource(R.id.iv_notebook_image,
                R.mipmap.icon_notebook_one )
        }
        holder.setText(R.id.tv_notebook_date, "${item?.date?.get(1)}/${item?.date?.get(2)}")
        // Hours below 13 show 上午 and the rest 下午, so hour 12 counts as morning. Hour and minute
        // print unpadded: 9 and 5 give "9:5".
        holder.setText(R.id.tv_notebook_day, "  ${if(item?.date?.get(3)!!<13)"上午" else "下午"}${item?.date?.get(4)}:${item?.date?.get(5)}")
        holder.setText(R.id.tv_notebook_title, item?.contentText)
        holder.setText(R.id.tv_notebook_content, item?.content)
    }
}
