/*
 * When invoked, opens the record-query web page through WebLauncher, titled with the given label.
 */
package com.ys.weather.cloudsplendid.ui.home

import app.ui.web.WebLauncher

class BeianCallback(private val listener: BeianClickListener) : () -> Unit {
    override fun invoke() {
        // requireContext throws if the fragment is detached, so invoke only while it is attached.
        WebLauncher.openWebPage(
            listener.fragment.requireContext(), "https://beian.miit.gov.cn/#/Integrated/recordQuery", "备案"
        )
    }
}
