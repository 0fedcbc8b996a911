/*
 * Handles a click by showing a delete-confirmation dialog through the activity's loadInter call.
 * On confirmation, it removes the shared selected wish from WishListStore, shows a toast and
 * closes the activity.
 */
package com.ys.weather.cloudsplendid.ui.wish

import app.city.util.ViewClickHelper
import app.city.util.showToast
import app.common.loadInter
import app.wish.storage.WishListStore

class DeleteWishClickListener(private val activity: WriteWishActivity) : ViewClickHelper.ClickListener {
    override fun onClick() {
        // The dialog is created only when loadInter invokes this block.
        activity.loadInter {
            DeleteWishDialog(activity).apply {
                setOnConfirmListener(object : DeleteWishDialog.DeleteConfirmListener {
                    override fun onConfirmDelete() {
                        // The wish is read when the user confirms, not when they click. If it is
                        // null, nothing is removed, but the toast and finish still run.
                        val currentWish = WriteWishActivity.selectedWish
                        currentWish?.let {
                            WishListStore.removeWish(it)
                        }
                        showToast("删除成功")
                        activity.finish()
                    }
                })
            }.show()
        }
    }
}
