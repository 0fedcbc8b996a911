package com.ys.weather.cloudsplendid.bean

/**
 * One agreement of the protocol config: protocolType 1 privacy, 2 user, 7 SDK list, 8 detailed list.
 */
data class YXAgreementqConfig(val protocolType: Int?, val protocolUrl: String?)
