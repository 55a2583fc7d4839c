/*
 * Stand-in for HappyBubble's BubbleDialog (not served by any registry): a dialog whose content sits
 * in a BubbleLayout next to the view that was tapped.
 */
package com.xujiaji.happybubble;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class BubbleDialog extends Dialog {

    public enum Position { LEFT, TOP, RIGHT, BOTTOM }

    protected BubbleLayout bubbleLayout;
    private View clickedView;
    private int offsetY;

    public BubbleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        bubbleLayout = new BubbleLayout(context);
    }

    public BubbleDialog setPosition(Position... positions) {
        // The positions are ignored here, so the bubble always opens below the clicked view; the
        // library's BubbleDialog tries the listed sides in order.
        return this;
    }

    public BubbleDialog setClickedView(View view) {
        clickedView = view;
        return this;
    }

    public BubbleDialog setBubbleLayout(BubbleLayout layout) {
        bubbleLayout = layout;
        return this;
    }

    public BubbleDialog setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    /** Shows view inside the bubble. */
    public BubbleDialog addContentView(View view) {
        bubbleLayout.removeAllViews();
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        bubbleLayout.addView(view);
        return this;
    }

    @Override
    public void show() {
        if (bubbleLayout.getParent() == null) {
            setContentView(bubbleLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (clickedView != null && getWindow() != null) {
            int[] at = new int[2];
            clickedView.getLocationOnScreen(at);
            getWindow().setGravity(Gravity.TOP | Gravity.START);
            getWindow().getAttributes().x = at[0];
            getWindow().getAttributes().y = at[1] + clickedView.getHeight() + offsetY;
        }
        super.show();
    }
}
