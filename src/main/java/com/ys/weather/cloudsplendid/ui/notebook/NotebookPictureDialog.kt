/*
 * Builds one tappable ImageView per entry of PICTURES at run time inside the layout's row. A tap
 * wraps that image id in a PictureBean for the listener, and closing the dialog is left to the
 * listener.
 */
package com.ys.weather.cloudsplendid.ui.notebook

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import app.notebook.PictureBean
import com.ys.weather.cloudsplendid.R

/**
 * The notebook's picture categories; a tap hands the picture to the listener.
 */
class NotebookPictureDialog : DialogFragment() {
    var listener: OnPictureSelectedListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_notebook_picture, container, false)
        val pictures = view.findViewById<LinearLayout>(R.id.ll_notebook_picture)
        val size = resources.getDimensionPixelSize(R.dimen.notebook_picture_size)
        for (image in PICTURES) {
            pictures.addView(ImageView(requireContext()).apply {
                setImageResource(image)
                // Items are square and spaced by a quarter of their size: at 80 px each, 20 px
                // follows every image.
                layoutParams = LinearLayout.LayoutParams(size, size).apply { marginEnd = size / 4 }
                // With no listener set, a tap does nothing.
                setOnClickListener { listener?.onPictureSelected(PictureBean(image)) }
            })
        }
        return view
    }

    interface OnPictureSelectedListener {
        fun onPictureSelected(picture: PictureBean)
    }

    companion object {
        /**
         * The order here is the display order, and the first entry is also AddNotebookActivity's
         * default image.
         */
        val PICTURES = intArrayOf(
            R.mipmap.icon_notebook_one, R.mipmap.icon_notebook_two,
            R.mipmap.icon_notebook_three, R.mipmap.icon_notebook_four
        )
    }
}
