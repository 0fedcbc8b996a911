/*
 * Defines how a loading page gets its status views. A subclass creates the container with
 * createStatusView and returns the loading, fail, empty and no-network views from a
 * LoadPageViewForStatus. setStatus then makes exactly one of those four visible and hides the
 * rest.
 */
package app.ui.loadpage

import android.app.Activity
import android.view.View

import com.ys.weather.cloudsplendid.view.loadpage.LoadPageStatus
import com.ys.weather.cloudsplendid.view.loadpage.LoadPageViewForStatus

abstract class BaseLoadPageProvider {

    abstract fun getNoNetView(status: LoadPageViewForStatus): View

    abstract fun getFailView(status: LoadPageViewForStatus): View

    abstract fun createStatusView(activity: Activity): View

    abstract fun getLoadingView(status: LoadPageViewForStatus): View

    abstract fun getEmptyView(status: LoadPageViewForStatus): View

    /**
     * GONE rather than INVISIBLE is used so that hidden views take no layout space.
     */
    private fun setViewVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // Shows only the view matching the given page status
    open fun setStatus(status: LoadPageViewForStatus, loadPageStatus: LoadPageStatus) {
        // Every branch calls all four getters, so each status change asks the subclass for every
        // view. A status outside these four falls to the empty else branch and leaves the current
        // visibility unchanged.
        when (loadPageStatus) {
            LoadPageStatus.Loading -> {
                setViewVisible(getLoadingView(status), true)
                setViewVisible(getFailView(status), false)
                setViewVisible(getEmptyView(status), false)
                setViewVisible(getNoNetView(status), false)
            }
            LoadPageStatus.Fail -> {
                setViewVisible(getLoadingView(status), false)
                setViewVisible(getFailView(status), true)
                setViewVisible(getEmptyView(status), false)
                setViewVisible(getNoNetView(status), false)
            }
            LoadPageStatus.Empty -> {
                setViewVisible(getLoadingView(status), false)
                setViewVisible(getFailView(status), false)
                setViewVisible(getEmptyView(status), true)
                setViewVisible(getNoNetView(status), false)
            }
            LoadPageStatus.NoNet -> {
                setViewVisible(getLoadingView(status), false)
                setViewVisible(getFailView(status), false)
                setViewVisible(getEmptyView(status), false)
                setViewVisible(getNoNetView(status), true)
            }
            else -> { }
        }
    }
}
