/*
 * Lists the saved wishes from WishListStore and opens WriteWishActivity to edit one or write a new
 * one. The list and its count are reloaded in onResume rather than initData. Returning from the
 * editor after a save or delete therefore shows fresh data. Both paths into the editor go through
 * WriteWishActivity.start, which hands over the wish object.
 */
package com.ys.weather.cloudsplendid.ui.wish

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.city.util.StatusBarUtils
import app.city.util.ViewClickHelper
import app.wish.storage.WishItem
import app.wish.storage.WishListStore
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.base.YXBaseActivity

/**
 * The wish list (WishListStore): a wish opens in WriteWishActivity, as does the write button.
 */
class WishListActivity : YXBaseActivity() {
    /**
     * Rows show only the wish's name.
     */
    private val wishAdapter = object : BaseQuickAdapter<WishItem, BaseViewHolder>(R.layout.item_wish) {
        override fun convert(holder: BaseViewHolder, item: WishItem) {
            holder.setText(R.id.tv_wish_name, item.name)
        }
    }

    override fun setLayoutId(): Int = R.layout.activity_wish_list

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.adaptTopLayout(this, findViewById(R.id.rl_wish_list_top))
        StatusBarUtils.setLightStatusBar(this)
        findViewById<View>(R.id.iv_wish_list_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.rv_wish_list).apply {
            layoutManager = LinearLayoutManager(this@WishListActivity)
            adapter = wishAdapter
        }
        wishAdapter.setOnItemClickListener { _, _, position ->
            WriteWishActivity.start(this, wishAdapter.getItem(position))
        }
        // A fresh WishItem is passed; WriteWishActivity treats a wish as new only when its wishId
        // is 0.
        ViewClickHelper.throttleClicks(findViewById(R.id.tv_write_wish)) { WriteWishActivity.start(this, WishItem()) }
    }

    override fun initData() {}

    /**
     * Reloading on every resume keeps the list and the count in step with changes made in
     * WriteWishActivity.
     */
    override fun onResume() {
        super.onResume()
        val wishes = WishListStore.loadWishes()
        wishAdapter.setList(wishes)
        findViewById<TextView>(R.id.tv_wish_count).text = wishes.size.toString()
    }
}
