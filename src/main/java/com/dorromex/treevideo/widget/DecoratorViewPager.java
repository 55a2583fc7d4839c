package com.dorromex.treevideo.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * A ViewPager that remembers the view shown at each position (setObjectForPosition), so a page's
 * view can be found again.
 */
public class DecoratorViewPager extends ViewPager {

    private final SparseArray<View> objects = new SparseArray<>();

    public DecoratorViewPager(Context context) {
        super(context);
    }

    public DecoratorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setObjectForPosition(View view, int position) {
        objects.put(position, view);
    }

    public View findViewFromObject(int position) {
        return objects.get(position);
    }
}
