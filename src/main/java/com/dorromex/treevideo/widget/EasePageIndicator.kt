/*
 * Draws a row of small bars marking pages. setup grows or shrinks the bars to match a count, and
 * setItemChecked moves the selected state that the selector drawable renders. The indicators list
 * mirrors the child views by index, because removal uses one index for both.
 */
package com.dorromex.treevideo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.dorromex.treevideo.R
import com.dorromex.treevideo.utils.DisplayUtils

class EasePageIndicator : LinearLayout {
    private val indicators = ArrayList<View>()
    /**
     * This starts at 0 even when no bars exist, so setItemChecked range-checks it before
     * deselecting.
     */
    var checkedPosition = 0
        private set

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {}

    constructor(context: Context, attributeSet: AttributeSet, defStyleRes: Int) : super(context, attributeSet, defStyleRes) {}

    // Adds or removes indicators from the end until there are num of them
    fun setup(num: Int) {
        var num = num
        // A negative count is treated as zero, which removes every bar.
        if (num < 0) {
            num = 0
        }
        val diff = num - indicators.size
        if (diff > 0) {
            for (i in 0 until diff) {
                indicators.add(createIndicator())
            }
        } else if (diff < 0) {
            // With 5 bars and num 2, diff is -3, so i runs 4, 3, 2. Removing from the end keeps
            // the lower indexes valid for both the list and the children.
            for (i in (indicators.size - 1) downTo indicators.size + diff) {
                indicators.removeAt(i)
                this.removeViewAt(i)
            }
        }

    }

    fun setItemChecked(position: Int) {
        // An out-of-range position is ignored and the current selection stays.
        if (position >= indicators.size || position < 0) {
            return
        }
        // setup may have shrunk the list below the old checked index, and that view is already
        // gone.
        if (checkedPosition > -1 && checkedPosition < indicators.size) {
            indicators[checkedPosition].isSelected=false
        }
        checkedPosition = position
        indicators[checkedPosition].isSelected=true
    }

    private fun createIndicator(): View {
        val indicator = View(context)
        val w = DisplayUtils.dp2px(context, 16f)
        val h = DisplayUtils.dp2px(context, 4f)
        val params = ViewGroup.LayoutParams(w, h)
        indicator.layoutParams=params
        indicator.background=context.resources.getDrawable(R.drawable.em_indicator_selector)
        this.addView(indicator)
        // addView converted the plain params into LinearLayout params, so this cast succeeds only
        // after adding.
        val layoutParams = indicator.layoutParams as ViewGroup.MarginLayoutParams
        val margin = DisplayUtils.dp2px(context, 5f)
        layoutParams.setMargins(margin, 0, margin, 0)
        // This is needed so the margins set after adding take effect.
        indicator.requestLayout()
        return indicator
    }

    companion object {

        val TAG = "PageIndicator"
    }
}
