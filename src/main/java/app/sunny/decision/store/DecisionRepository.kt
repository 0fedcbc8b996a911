/*
 * Stores two lists as Gson JSON strings in MmkvUtil: a list of HistoricalDecision entries and an
 * array of strings. Each read parses the whole stored value and each write replaces it, so adding
 * and clearing work as load, change, then save. An empty collection is stored as an empty string,
 * which the getters read back as an empty result.
 */
package app.sunny.decision.store

import android.text.TextUtils
import app.city.util.MmkvUtil
import app.city.util.SunnyConfig
import app.sunny.decision.bean.HistoricalDecision
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object DecisionRepository {
    @JvmStatic
    fun getHistoricalDecisions(): ArrayList<HistoricalDecision> {
        val stored = MmkvUtil.getString("xwtq_historical_decisions")
        if (TextUtils.isEmpty(stored)) {
            return ArrayList()
        }
        // The anonymous TypeToken subclass keeps the generic element type, which a plain class
        // reference would lose, so Gson builds HistoricalDecision objects.
        val type = object : TypeToken<List<HistoricalDecision>>() {
        }.type
        val json = Gson().fromJson<ArrayList<HistoricalDecision>>(stored, type)
        return json
    }

    @JvmStatic
    fun getDecisions(): Array<String> {
        val stored = MmkvUtil.getString("xwtq_decision")
        if (TextUtils.isEmpty(stored)) {
            return arrayOf()
        }
        val type = object : TypeToken<Array<String>>() {
        }.type
        val json = Gson().fromJson<Array<String>>(stored, type)
        return json
    }

    private fun saveHistoricalDecisions(list: List<HistoricalDecision>) {
        // Writing an empty string rather than "[]" sends later reads down the isEmpty branch.
        if (list.isEmpty()) {
            MmkvUtil.putString("xwtq_historical_decisions", "")
            return
        }
        MmkvUtil.putString("xwtq_historical_decisions", Gson().toJson(list))
    }

    fun addHistoricalDecision(item: HistoricalDecision) {
        val historicalDecisions = getHistoricalDecisions()
        // Appends at the end, so stored history keeps insertion order.
        historicalDecisions.add(item)
        saveHistoricalDecisions(historicalDecisions)
    }

    fun clearHistoricalDecisions() {
        val historicalDecisionsList = getHistoricalDecisions()
        val iterator = historicalDecisionsList.iterator()
        while (iterator.hasNext()) {
            iterator.next()
            iterator.remove()
        }
        // The list is empty by now, so this stores an empty string.
        saveHistoricalDecisions(historicalDecisionsList)
    }

    fun defaultDecision(): HistoricalDecision {
        // Throws if no config is present. The config needs at least six entries, one per option.
        val params = SunnyConfig.getConfig()!!
        // The first three fields are left empty, and config entries 0 to 5 fill the rest in order.
        return HistoricalDecision(
            "", "", "", params[0], params[1], params[2], params[3], params[4], params[5]
        )
    }

    fun saveDecisions(decisions: Array<String>) {
        if (decisions.isEmpty()) {
            MmkvUtil.putString("xwtq_decision", "")
            return
        }
        MmkvUtil.putString("xwtq_decision", Gson().toJson(decisions))
    }
}
