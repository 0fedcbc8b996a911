package com.ys.weather.cloudsplendid.ui.huoshan.camera

import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.listener.GridSpanSizeLookup as ParamsBuilder

/**
 * 需要自定义的参数构造
 */
class HmcSelectPictureBaseVMActivity2(): ParamsBuilder {
    override fun getSpanSize(gridLayoutManager: GridLayoutManager, itemType: Int, spanCount: Int): Int {
        // Type 2 takes three spans; type 1 and every other type take one; spanCount is ignored.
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
