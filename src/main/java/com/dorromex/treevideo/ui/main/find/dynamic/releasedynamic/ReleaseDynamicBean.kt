package com.dorromex.treevideo.ui.main.find.dynamic.releasedynamic

/**
 * One cell of the publish grid: type 0 the add tile, 1 a picture, 2 a video; value is its url.
 */
class ReleaseDynamicBean(var isVip: Boolean = false, var type: Int = 0, var value: String = "")
