/*
 * Wraps one white text button in a bubble dialog and passes its text to the listener set through
 * setClickListener when it is tapped; with no listener set, a tap does nothing. The overridden
 * setters only call the base class and return this dialog, so calls chain in this type.
 */
package com.dorromex.treevideo.widget

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.xujiaji.happybubble.BubbleDialog
import com.xujiaji.happybubble.BubbleLayout

/**
 * The bubble menu shown beside a list row's "more" button: one "取消收藏" action, reported with its
 * text to the click listener.
 */
class CustomOperateDialog(context: Context) : BubbleDialog(context) {

    private var listener: OnClickCustomButtonListener? = null
    private val button = TextView(context)

    init {
        button.text = "取消收藏"
        button.setTextColor(Color.WHITE)
        // Padding is given in raw pixels, not dp.
        button.setPadding(30, 20, 30, 20)
        button.setOnClickListener { listener?.onClick(button.text.toString()) }
        addContentView(button)
    }

    override fun setPosition(vararg positions: Position): CustomOperateDialog = apply { super.setPosition(*positions) }

    override fun setClickedView(view: View): CustomOperateDialog = apply { super.setClickedView(view) }

    /**
     * The button is added again after the new layout is set, so the replacement layout carries it
     * too.
     */
    override fun setBubbleLayout(layout: BubbleLayout): CustomOperateDialog = apply {
        super.setBubbleLayout(layout)
        addContentView(button)
    }

    override fun setOffsetY(offsetY: Int): CustomOperateDialog = apply { super.setOffsetY(offsetY) }

    fun setClickListener(listener: OnClickCustomButtonListener) {
        this.listener = listener
    }

    interface OnClickCustomButtonListener {
        fun onClick(clickedText: String?)
    }
}
