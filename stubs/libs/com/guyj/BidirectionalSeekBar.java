/*
 * Stand-in for guyj's BidirectionalSeekBar: a track from 0 to 100 with a low and a high thumb; a
 * drag moves the nearer thumb (the two never cross) and reports both values to the listener.
 */
package com.guyj;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BidirectionalSeekBar extends View {

    public interface OnSeekBarChangeListener {
        void onProgressChanged(int minValue, int maxValue);
    }

    private static final int MAX = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSeekBarChangeListener listener;
    private int low = 0;
    private int high = MAX;

    public BidirectionalSeekBar(Context context) {
        this(context, null);
    }

    public BidirectionalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    private float x(int value) {
        int r = getHeight() / 2;
        return r + (getWidth() - 2f * r) * value / MAX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(y / 3);
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(x(0), y, x(MAX), y, paint);
        paint.setColor(0xFFFF8140);
        canvas.drawLine(x(low), y, x(high), y, paint);
        canvas.drawCircle(x(low), y, y * 0.8f, paint);
        canvas.drawCircle(x(high), y, y * 0.8f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() <= getHeight()) return false;
        int r = getHeight() / 2;
        int value = Math.round((event.getX() - r) * MAX / (getWidth() - 2f * r));
        value = Math.max(0, Math.min(MAX, value));
        if (Math.abs(value - low) <= Math.abs(value - high)) low = Math.min(value, high);
        else high = Math.max(value, low);
        invalidate();
        if (listener != null) listener.onProgressChanged(low, high);
        return true;
    }
}
