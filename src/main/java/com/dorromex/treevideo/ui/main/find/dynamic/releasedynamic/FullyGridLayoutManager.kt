package com.dorromex.treevideo.ui.main.find.dynamic.releasedynamic

import android.content.Context
import android.support.v7.widget.GridLayoutManager

/**
 * A grid that lays out all its rows at full height, so it sits inside a scrolling form.
 */
class FullyGridLayoutManager(context: Context, spanCount: Int, orientation: Int, reverseLayout: Boolean) :
        GridLayoutManager(context, spanCount, orientation, reverseLayout) {

    override fun canScrollVertically(): Boolean = false
}
