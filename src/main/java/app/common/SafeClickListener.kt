package app.common

import android.view.View

interface SafeClickListener : View.OnClickListener {
    // Forwards the click only when the view currently allows one
    override fun onClick(v: View?) {
        // Null views are dropped, so onSafeClick always gets a non-null View.
        if (v != null)

            if (v.clickEnable() == true) onSafeClick(v)
    }

    fun onSafeClick(v: View)

}
