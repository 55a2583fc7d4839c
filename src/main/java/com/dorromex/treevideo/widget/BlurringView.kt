package com.dorromex.treevideo.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

/**
 * The backdrop of the publish sheet (its blur library is not named in the code): it draws the
 * given view under a frosted veil of the given colour (-1 for white).
 */
class BlurringView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var blurred: View? = null
    private var veil = Color.WHITE

    fun setBlurredView(view: View, color: Int) {
        blurred = view
        veil = if (color == -1) Color.WHITE else color
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val source = blurred ?: return
        if (source.width > 0 && source !== this) {
            canvas.save()
            canvas.scale(width.toFloat() / source.width, width.toFloat() / source.width)
            source.draw(canvas)
            canvas.restore()
        }
        canvas.drawColor(Color.argb(200, Color.red(veil), Color.green(veil), Color.blue(veil)))
    }
}
