/*
 * Default provider that creates a LoadPageViewForStatus for the activity and forwards each getter
 * to the matching method on that view.
 */
package app.ui.loadpage

import android.app.Activity
import android.view.View

import com.ys.weather.cloudsplendid.view.loadpage.LoadPageViewForStatus

class DefaultLoadPageProvider : BaseLoadPageProvider() {

    override fun getNoNetView(status: LoadPageViewForStatus): View {
        return status.getNoNetView()
    }

    override fun getFailView(status: LoadPageViewForStatus): View {
        return status.getFailView()
    }

    /**
     * The return type is narrowed from View, so callers that hold this provider get the typed
     * status view back and can pass it straight to the getters.
     */
    override fun createStatusView(activity: Activity): LoadPageViewForStatus {
        return LoadPageViewForStatus(activity)
    }

    override fun getLoadingView(status: LoadPageViewForStatus): View {
        return status.getLoadingView()
    }

    override fun getEmptyView(status: LoadPageViewForStatus): View {
        return status.getEmptyView()
    }
}
