package com.ys.weather.cloudsplendid.view.loadpage

/** The states of a page that loads its content. */
enum class LoadPageStatus {
    Loading, Fail, Empty, NoNet, Success
}
