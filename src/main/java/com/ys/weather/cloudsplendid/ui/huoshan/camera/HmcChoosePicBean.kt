package com.ys.weather.cloudsplendid.ui.huoshan.camera

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One cell of the picture grid: 1 a picture (imagePath, a file path), 2 an ad row, 4 the camera.
 */
class HmcChoosePicBean(override val itemType: Int, val imagePath: String? = null) : MultiItemEntity
