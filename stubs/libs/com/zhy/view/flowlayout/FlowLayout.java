// Stand-in for FlowLayout (com.zhy:flowlayout-lib): lays its children out in rows, wrapping when a
// row is full.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            measureChild(c, widthSpec, heightSpec);
            if (x + c.getMeasuredWidth() > width && x > 0) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            x += c.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, c.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(y + rowHeight, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (x + c.getMeasuredWidth() > r - l && x > 0) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            // Children start at the very top-left corner and sit edge to edge, with no padding or
            // child margins; the library's FlowLayout leaves room for both.
            c.layout(x, y, x + c.getMeasuredWidth(), y + c.getMeasuredHeight());
            x += c.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, c.getMeasuredHeight());
        }
    }
}
