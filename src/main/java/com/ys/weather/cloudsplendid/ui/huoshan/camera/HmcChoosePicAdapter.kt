/*
 * Binds a picture-picker list whose rows come in three item types: type 1 loads the bean's image
 * path with Glide and draws a checked or unchecked box, type 2 passes a FrameLayout to loadNative
 * on the stored Activity, and type 4 only inflates its layout. Selection state lives in two maps
 * keyed by adapter position, which the caller fills through the setters. When intentType is 17,
 * rows read chooseTwoPicture; any other value makes them read chooseOnePicture. The maps are read
 * only during convert, so rows show a change only after they are rebound.
 */
package com.ys.weather.cloudsplendid.ui.huoshan.camera

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.weather.cloudsplendid.R
import app.common.loadNative
import java.util.LinkedHashMap

/**
 * init copies the constructor arguments into fields, maps item types to layouts and registers
 * child click ids.
 */
class HmcChoosePicAdapter(
    activity: Activity, data: MutableList<HmcChoosePicBean>?, intentType: Int
) : BaseMultiItemQuickAdapter<HmcChoosePicBean, BaseViewHolder>(data) {

    /**
     * init replaces the default 3 with the constructor value, and convert only compares it with
     * 17.
     */
    private var intentType: Int = 3
    /**
     * Keys are adapter positions, and a false value draws the same unchecked box as a missing key.
     */
    val chooseTwoPicture: MutableMap<Int, Boolean> = LinkedHashMap() //定义了2个底片选中个数  true=选中  false=未选中
    val chooseOnePicture: MutableMap<Int, Boolean> = LinkedHashMap() //定义了一个底片选中个数  true=选中  false=未选中
    private var activity: Activity? = null

    /**
     * Once the key is removed, the row falls back to check_box_no on its next bind.
     */
    fun deleteChooseTwoPicture(key: Int) {
        chooseTwoPicture.remove(key)
    }

    fun setChooseTwoPicture(key: Int, value: Boolean) {
        chooseTwoPicture[key] = value
    }

    fun setChooseOnePicture(key: Int, value: Boolean) {
        chooseOnePicture[key] = value
    }

    /**
     * After this, every type 1 row binds through the empty-map branch and shows check_box_no.
     */
    fun deleteAllChoosePicture() {
        chooseOnePicture.clear()
        chooseTwoPicture.clear()
    }

    /**
     * With a density of 2.0, 10 dp gives 10 * 2.0 + 0.5 = 20.5f; the result is returned as a Float
     * and not truncated.
     */
    fun dip2px(context: Context, dpValue: Int): Float { //手机分辩率  从 dp 的单位 转成为 px(像素)
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f)
    }

    override fun convert(holder: BaseViewHolder, item: HmcChoosePicBean) {
        when (holder.itemViewType) {
            1 -> {
                Glide.with(context).load(item.imagePath).apply(
                    RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.glide_error_img)
                        .error(R.mipmap.glide_error_img)
                )
                    .into(holder.getView<View>(R.id.iv_choose_pic) as ImageView)
                val viewState =
                    holder.getView<ImageView>(R.id.iv_choose_state) //viewState状态是否选中
                if (intentType == 17) {
                    // An empty map skips the lookup entirely.
                    if (chooseTwoPicture.size == 0) {  //都没选中，全部设为空
                        Glide.with(context)
                            .load(context.resources.getDrawable(R.mipmap.check_box_no))
                            .into(viewState)
                    } else {
                        // key is never read, so each pass repeats the same lookup for this row and
                        // the outcome equals a single check.
                        for ((key) in chooseTwoPicture) { //如果有被选中的
                            if (chooseTwoPicture.containsKey(holder.adapterPosition)) { //本对象有记录
                                // containsKey has just passed, so the lookup returns the stored
                                // flag.
                                if (chooseTwoPicture[holder.adapterPosition]!!) {
                                    Glide.with(context)
                                        .load(context.resources.getDrawable(R.mipmap.check_box_yes))
                                        .into(viewState)
                                } else {
                                    Glide.with(context)
                                        .load(context.resources.getDrawable(R.mipmap.check_box_no))
                                        .into(viewState)
                                }
                            } else {
                                Glide.with(context)
                                    .load(context.resources.getDrawable(R.mipmap.check_box_no))
                                    .into(viewState)
                            }
                        }
                    }
                } else {
                    // Non-17 intent types use the same logic on chooseOnePicture.
                    if (chooseOnePicture.size == 0) {  //都没选中，全部设为空
                        Glide.with(context)
                            .load(context.resources.getDrawable(R.mipmap.check_box_no))
                            .into(viewState)
                    } else {
                        for ((key) in chooseOnePicture) { //如果有被选中的
                            if (chooseOnePicture.containsKey(holder.adapterPosition)) { //本对象有记录
                                if (chooseOnePicture[holder.adapterPosition]!!) {
                                    Glide.with(context)
                                        .load(context.resources.getDrawable(R.mipmap.check_box_yes))
                                        .into(viewState)
                                } else {
                                    Glide.with(context)
                                        .load(context.resources.getDrawable(R.mipmap.check_box_no))
                                        .into(viewState)
                                }
                            } else {
                                Glide.with(context)
                                    .load(context.resources.getDrawable(R.mipmap.check_box_no))
                                    .into(viewState)
                            }
                        }
                    }
                }
            }
            2 -> {
                // If activity is null, loadNative is never called and the frame stays as inflated.
                val view = holder.getView<FrameLayout>(R.id.fl_ad)
                activity?.loadNative(view)
            }
        }
    }

    init {
        this.activity = activity
        // These type ids must match the itemType each bean reports, and convert has no branch for
        // type 4.
        addItemType(1, R.layout.item_choose_picture)
        addItemType(2, R.layout.qt_choose_pic_a_wm)
        addItemType(4, R.layout.item_choose_pic_photograph)
        // Clicks on these ids go to the caller's child click listener and not to the item click
        // listener.
        addChildClickViewIds(R.id.iv_choose_pic)
        addChildClickViewIds(R.id.iv_choose_camera)
        this.intentType = intentType
    }
}
