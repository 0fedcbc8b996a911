/*
 * Supplies the views for the load-more footer. getRootView inflates kk_brvah_quick_view_load_more,
 * and each status getter returns one child of it: complete, loading, fail or end.
 */
package app.ui.loadmore

import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.weather.cloudsplendid.R

import app.adapter.loadmore.BaseLoadMoreView
import app.adapter.util.getItemView

class DefaultLoadMoreView : BaseLoadMoreView() {

    override fun getLoadMoreStatusComplete(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_complete_view)
    }

    override fun getLoadMoreStatusLoading(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_loading_view)
    }

    override fun getLoadMoreStatusFail(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_fail_view)
    }

    override fun getLoadMoreStatusEnd(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_end_view)
    }

    /**
     * The status getters look up their ids through the holder, so all four ids must exist in this
     * layout.
     */
    override fun getRootView(parent: ViewGroup): View {
        return getItemView(parent, R.layout.kk_brvah_quick_view_load_more)
    }
}
