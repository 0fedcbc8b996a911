package app.adapter.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** Inflates an item layout into the parent's layout params, without attaching it. */
fun getItemView(parent: ViewGroup, layoutResId: Int): View =
    LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
