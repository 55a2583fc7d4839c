/*
 * Makes the pager's touch handling depend on a flag. While scroll is false, both touch methods
 * return false without calling ViewPager, so neither a drag nor a swipe reaches the pager. Pages
 * can still be changed in code with setCurrentItem.
 */
package com.dorromex.treevideo.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The home tabs' pager (a plain ViewPager); setScroll(false) stops swiping between pages.
 */
public class ScrollViewPager extends ViewPager {

    private boolean scroll = true;

    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // This short-circuits: with scroll false, super is never called, so the pager never takes
        // a gesture away from its children.
        return scroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scroll && super.onTouchEvent(ev);
    }
}
