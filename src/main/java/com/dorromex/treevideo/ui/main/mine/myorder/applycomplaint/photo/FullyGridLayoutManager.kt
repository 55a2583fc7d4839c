package com.dorromex.treevideo.ui.main.mine.myorder.applycomplaint.photo

import android.content.Context
import android.support.v7.widget.GridLayoutManager

/**
 * A grid that measures to the full height of its rows, so it sits inside a scrolling form.
 */
class FullyGridLayoutManager(context: Context, spanCount: Int, orientation: Int, reverseLayout: Boolean) :
        GridLayoutManager(context, spanCount, orientation, reverseLayout) {

    override fun canScrollVertically(): Boolean = false
}
