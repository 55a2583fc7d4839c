/*
 * Stand-in for VerticalTabLayout: a column of tabs, one per page of the ViewPager it is set up
 * with (titles from the pager's TabAdapter, else its page titles); a tap shows that page and the
 * pager's page is the selected tab.
 */
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.ITabView;

/**
 * setupWithViewPager rebuilds one TextView per page, keeping its TabTitle as the tag; select, run
 * at setup and on each page change, marks that tab selected and sets every titled tab's colour
 * from its tag; untitled tabs keep theirs.
 */
public class VerticalTabLayout extends LinearLayout {

    private ViewPager pager;

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        pager = viewPager;
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            ITabView.TabTitle title = adapter instanceof TabAdapter ? ((TabAdapter) adapter).getTitle(i) : null;
            tab.setText(title != null ? title.content : String.valueOf(adapter.getPageTitle(i)));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, title != null ? title.textSize : 14);
            tab.setTag(title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            addView(tab, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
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
            TextView tab = (TextView) getChildAt(i);
            ITabView.TabTitle title = (ITabView.TabTitle) tab.getTag();
            tab.setSelected(i == position);
            if (title != null) tab.setTextColor(i == position ? title.selectedColor : title.normalColor);
        }
    }
}
