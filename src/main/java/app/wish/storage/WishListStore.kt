package app.wish.storage

import android.text.TextUtils
import app.city.util.MmkvUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object WishListStore {

    /**
     * 获取心愿列表
     */
    @JvmStatic
    fun loadWishes(): ArrayList<WishItem> {
        // An empty value for "wish" means no saved list, because saveWishes writes "" whenever the
        // list becomes empty.
        val readReq = MmkvUtil.getString("wish")
        if (!TextUtils.isEmpty(readReq)) {
            val type: Type = object : TypeToken<List<WishItem>>() {}.type
            // Gson builds an ArrayList for a List type, and non-empty text that is not valid JSON
            // throws here.
            val wishList: ArrayList<WishItem> = Gson().fromJson(readReq, type)
            return wishList
        }
        return ArrayList()
    }

    /**
     * 保存心愿列表
     */
    private fun saveWishes(list: List<WishItem>) {
        //移除所有
        if (list.isEmpty()) {
            MmkvUtil.putString("wish", "")
        } else {
            MmkvUtil.putString("wish", Gson().toJson(list))
        }
    }

    /**
     * 添加心愿
     */
    fun addWish(item: WishItem) {
        val list = loadWishes()
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            // Every entry with the same wishId is dropped, so after the append the item is stored
            // once and placed last.
            if (iterator.next().wishId == item.wishId) {
                iterator.remove()
            }
        }
        list.add(item)
        saveWishes(list)
    }

    /**
     * 删除心愿
     */
    fun removeWish(item: WishItem) {
        val list = loadWishes()
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().wishId == item.wishId) {
                iterator.remove()
            }
        }
        saveWishes(list)
    }

    /**
     * 清除心愿
     */
    fun clearWishes() {
        val list = loadWishes()
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            iterator.next()
            iterator.remove()
        }
        saveWishes(list)
    }

    /**
     * 更新心愿
     */
    fun updateWish(wishItem: WishItem) {
        var list = loadWishes()
        for (index in list.indices) {
            if (list[index].wishId == wishItem.wishId) {
                // The entry is replaced in place and keeps its position; an unknown wishId adds
                // nothing, so the list is saved unchanged.
                list[index] = wishItem
            }
        }
        saveWishes(list)
    }
}
