/*
 * Keeps a newest-first history of up to 20 speed results as one Gson JSON array in SpUtils under a
 * single key, rewriting the whole list on each addition.
 */
package app.ui.netspeed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ys.weather.cloudsplendid.ui.netspeed.NetSpeedBean
import app.city.util.SpUtils

object NetSpeedHistoryStore {
    private const val HISTORY_LIST_KEY = "net_speed_history_list"
    private const val MAX_HISTORY_SIZE = 20

    fun clearHistory(){
        SpUtils.putString(HISTORY_LIST_KEY, "")
    }

    fun addRecord(bean: NetSpeedBean) {
        val history = getHistory()
        // 新记录插入列表头部，达到上限时先移除末尾最旧的一条
        if (history.size >= MAX_HISTORY_SIZE){
            // For example, with 20 records stored, index 19 is removed and the list stays at 20.
            history.removeAt(history.size-1)
            history.add(0, bean)
        }else{
            history.add(0, bean)
        }
        val json = Gson().toJson(history)
        SpUtils.putString(HISTORY_LIST_KEY, json)
    }

    fun getHistory(): MutableList<NetSpeedBean> {
        val json = SpUtils.getString(HISTORY_LIST_KEY)
        // History that was cleared or never written yields a fresh empty list, as does a stored
        // empty array.
        if (json.isNullOrEmpty()) return ArrayList()
        val type = object : TypeToken<MutableList<NetSpeedBean>>() {}.type
        val list: MutableList<NetSpeedBean>? = Gson().fromJson(json, type)
        if (!list.isNullOrEmpty()) return list
        return ArrayList()
    }
}
