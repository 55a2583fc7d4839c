/*
 * Stand-in for HappyBubble's BubbleLayout (not served by any registry): the bubble's frame, drawn in
 * its bubble colour.
 */
package com.xujiaji.happybubble;

import android.content.Context;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {

    public BubbleLayout(Context context) {
        super(context);
    }

    public void setBubbleColor(int color) {
        setBackgroundColor(color);
    }

    public void setShadowColor(int color) {
    }
}
