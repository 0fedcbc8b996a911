package app.sunny.decision.store

import android.text.TextUtils
import app.city.util.MmkvUtil
import app.city.util.SunnyConfig
import app.sunny.decision.bean.HttpCallback
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object DecisionRepository {
    @JvmStatic
    fun getHistoricalDecisions(): ArrayList<HttpCallback> {
        val isDecide = MmkvUtil.getString("xwtq_historical_decisions")
        if (TextUtils.isEmpty(isDecide)) {
            return ArrayList()
        }
        val monst = object : TypeToken<List<HttpCallback>>() {
        }.type
        val json = Gson().fromJson<ArrayList<HttpCallback>>(isDecide, monst)
        return json
    }

    @JvmStatic
    fun getDecisions(): Array<String> {
        val isDecide = MmkvUtil.getString("xwtq_decision")
        if (TextUtils.isEmpty(isDecide)) {
            return arrayOf()
        }
        val monst = object : TypeToken<Array<String>>() {
        }.type
        val json = Gson().fromJson<Array<String>>(isDecide, monst)
        return json
    }

    private fun saveHistoricalDecisions(list: List<HttpCallback>) {
        if (list.isEmpty()) {
            // Stored as an empty string rather than "[]"; getHistoricalDecisions reads that back
            // as an empty list.
            MmkvUtil.putString("xwtq_historical_decisions", "")
            return
        }
        MmkvUtil.putString("xwtq_historical_decisions", Gson().toJson(list))
    }

    /**
     * Read-modify-write of the whole stored list; duplicates are appended, never merged.
     */
    fun addHistoricalDecision(item: HttpCallback) {
        val historicalDecisions = getHistoricalDecisions()
        historicalDecisions.add(item)
        saveHistoricalDecisions(historicalDecisions)
    }

    /**
     * Removes every entry, so the save below stores an empty string.
     */
    fun clearHistoricalDecisions() {
        val historicalDecisionsList = getHistoricalDecisions()
        val iterator = historicalDecisionsList.iterator()
        while (iterator.hasNext()) {
            iterator.next()
            iterator.remove()
        }
        saveHistoricalDecisions(historicalDecisionsList)
    }

    fun reportAppActivation(): HttpCallback {
        // Throws if no config is present. The config needs at least six entries, one per option.
        val params = SunnyConfig.getConfig()!!
        return HttpCallback(
            "", "", "", params[0], params[1], params[2], params[3], params[4], params[5]
        )
    }

    fun saveDecisions(decisions: Array<String>) {
        if (decisions.isEmpty()) {
            // Same empty-string rule, so getDecisions returns an empty array.
            MmkvUtil.putString("xwtq_decision", "")
            return
        }
        MmkvUtil.putString("xwtq_decision", Gson().toJson(decisions))
    }
}
