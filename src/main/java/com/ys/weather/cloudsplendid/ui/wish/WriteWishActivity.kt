/*
 * Edits one wish, held in the static selectedWish, which start sets before launching. initView
 * reads that wish once, fills the text field and shows delete only for saved wishes. Save trims
 * the text, rejects empty input with a toast, then adds or updates the wish in WishListStore and
 * finishes. Delete goes through DeleteWishClickListener, which reads selectedWish again.
 */
package com.ys.weather.cloudsplendid.ui.wish

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import app.city.util.StatusBarUtils
import app.city.util.ViewClickHelper
import app.city.util.showToast
import app.wish.storage.WishItem
import app.wish.storage.WishListStore
import com.ys.weather.cloudsplendid.R
import com.ys.weather.cloudsplendid.ui.base.YXBaseActivity

/**
 * Writes the selected wish: a new one (wishId 0) is added under a new id, a saved one is updated;
 * a saved one can be deleted (DeleteWishClickListener).
 */
class WriteWishActivity : YXBaseActivity() {

    override fun setLayoutId(): Int = R.layout.activity_write_wish

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.adaptTopLayout(this, findViewById(R.id.rl_write_wish_top))
        StatusBarUtils.setLightStatusBar(this)
        // If nothing was selected, for example when the activity is recreated without start, a
        // blank wish is made and stored as the selection.
        val wish = selectedWish ?: WishItem().also { selectedWish = it }
        findViewById<EditText>(R.id.et_wish_content).setText(wish.name)
        // Delete is hidden for a wish with id 0, which has not been saved yet.
        findViewById<View>(R.id.tv_wish_delete).visibility = if (wish.wishId == 0) View.GONE else View.VISIBLE
        findViewById<View>(R.id.iv_write_wish_back).setOnClickListener { finish() }
        ViewClickHelper.throttleClicks(findViewById(R.id.tv_wish_delete), DeleteWishClickListener(this))
        // The wish is captured here, so a save writes to this object even if selectedWish changes
        // later.
        ViewClickHelper.throttleClicks(findViewById(R.id.tv_wish_save)) { saveWish(wish) }
    }

    override fun initData() {}

    private fun saveWish(wish: WishItem) {
        val name = findViewById<EditText>(R.id.et_wish_content).text.toString().trim()
        if (name.isEmpty()) {
            showToast("请写下你的心愿")
            return
        }
        // The name is written onto the object before storing, which also changes any list item
        // that shares it.
        wish.name = name
        if (wish.wishId == 0) {
            // The new id is one more than the largest stored id: ids 1 and 3 give 4, and an empty
            // store gives 1.
            wish.wishId = (WishListStore.loadWishes().maxOfOrNull { it.wishId } ?: 0) + 1
            WishListStore.addWish(wish)
        } else {
            WishListStore.updateWish(wish)
        }
        showToast("保存成功")
        finish()
    }

    companion object {
        /** The wish on screen; start sets it. */
        var selectedWish: WishItem? = null

        fun start(activity: Activity, wish: WishItem) {
            selectedWish = wish
            activity.startActivity(Intent(activity, WriteWishActivity::class.java))
        }
    }
}
