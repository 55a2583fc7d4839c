/*
 * Stand-in for the Marqueen library's SimpleMarqueeView (not served by any registry): flips through
 * one line of text per item of its factory; a tap reports the line shown.
 */
package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.gongwen.marqueen.util.OnItemClickListener;

public class SimpleMarqueeView<E extends CharSequence> extends ViewFlipper {

    private OnItemClickListener<TextView, E> listener;

    public SimpleMarqueeView(Context context) {
        super(context);
    }

    public SimpleMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    public void setMarqueeFactory(SimpleMF<E> factory) {
        removeAllViews();
        for (int i = 0; i < factory.data.size(); i++) {
            final TextView line = new TextView(factory.context);
            final E item = factory.data.get(i);
            final int position = i;
            line.setText(item);
            line.setSingleLine(true);
            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemClickListener(line, item, position);
                }
            });
            addView(line);
        }
    }

    /** With no lines there is nothing to flip to, as Android's ViewAnimator then does nothing. */
    @Override
    public void showNext() {
        if (getChildCount() > 0) super.showNext();
    }

    public void setOnItemClickListener(OnItemClickListener<TextView, E> listener) {
        this.listener = listener;
    }
}
