/*
 * Stand-in for FlycoTabLayout's SlidingTabLayout (not served by any registry): a row of tab titles
 * bound to a ViewPager; tapping a title shows its page, the current page's title is highlighted.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends LinearLayout {

    /**
     * The tab attributes set in XML are not read by this stub; FlycoTabLayout styles its titles
     * and draws an indicator from them, while here the title colours are fixed in select.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(final ViewPager viewPager, String[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            title.setGravity(Gravity.CENTER);
            title.setPadding(12, 8, 12, 8);
            title.setOnClickListener(v -> viewPager.setCurrentItem(index));
            addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? Color.rgb(46, 158, 91) : Color.GRAY);
        }
    }
}
