package com.ys.weather.cloudsplendid.ui.huoshan.camera

import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.listener.GridSpanSizeLookup

class PictureGridSpanSizeLookup(): GridSpanSizeLookup {
    override fun getSpanSize(gridLayoutManager: GridLayoutManager, itemType: Int, position: Int): Int {
        // Type 2 takes three spans; type 1 and every other type take one; position is ignored.
        return when (itemType) {
            1 -> {
                1
            }

            2 -> {
                3
            }

            else -> {
                1
            }
        }
    }
}
