package app.adapter.loadmore

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView as QuickLoadMoreView

/**
 * The adapter library's load-more footer, with its four state views under the app's names.
 */
abstract class BaseLoadMoreView : QuickLoadMoreView() {

    abstract fun getLoadMoreStatusComplete(holder: BaseViewHolder): View

    abstract fun getLoadMoreStatusLoading(holder: BaseViewHolder): View

    abstract fun getLoadMoreStatusFail(holder: BaseViewHolder): View

    abstract fun getLoadMoreStatusEnd(holder: BaseViewHolder): View

    override fun getLoadComplete(holder: BaseViewHolder): View = getLoadMoreStatusComplete(holder)

    override fun getLoadingView(holder: BaseViewHolder): View = getLoadMoreStatusLoading(holder)

    override fun getLoadFailView(holder: BaseViewHolder): View = getLoadMoreStatusFail(holder)

    override fun getLoadEndView(holder: BaseViewHolder): View = getLoadMoreStatusEnd(holder)
}
