/*
 * Stores whether the user accepted the agreement as a boolean in the app_config store, reopening
 * it through SpUtil on each call.
 */
package app.common

import com.ys.weather.cloudsplendid.app.city.util.SpUtil

object AppConfigStore {
    const val CONFIG_NAME = "app_config"
    const val AGREEMENT_KEY = "agreement_status"

    fun isAgreementAccepted(): Boolean {
        val sp = SpUtil.open(CONFIG_NAME)
        // Reads false until a value is saved.
        return sp.getBoolean(AGREEMENT_KEY, false)
    }

    fun setAgreementAccepted(accepted: Boolean) {
        val sp = SpUtil.open(CONFIG_NAME)
        sp.putBoolean(AGREEMENT_KEY, accepted)
    }
}
