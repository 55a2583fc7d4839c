// Stand-in for CalendarView (com.haibin:calendarview): one month as a grid of days starting on
// Sunday, moved a month back or forth, with the days of the scheme map drawn in their colour.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the library, which pages months in a ViewPager with a slide, scrollToPre and scrollToNext
 * here rebuild the grid of TextViews at once.
 */
public class CalendarView extends LinearLayout {

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private final java.util.Calendar shown = java.util.Calendar.getInstance();
    private Map<String, Calendar> scheme = new HashMap<String, Calendar>();
    private OnMonthChangeListener listener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        shown.set(java.util.Calendar.DAY_OF_MONTH, 1);
        draw();
    }

    public int getCurYear() { return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR); }

    public int getCurMonth() { return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1; }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) { this.listener = listener; }

    public void setSchemeDate(Map<String, Calendar> scheme) {
        this.scheme = scheme;
        draw();
    }

    public void scrollToPre() { move(-1); }

    public void scrollToNext() { move(1); }

    private void move(int months) {
        shown.add(java.util.Calendar.MONTH, months);
        draw();
        if (listener != null) listener.onMonthChange(shown.get(java.util.Calendar.YEAR), shown.get(java.util.Calendar.MONTH) + 1);
    }

    private void draw() {
        removeAllViews();
        int blanks = shown.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = shown.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        LinearLayout week = null;
        for (int cell = 0; cell < blanks + days; cell++) {
            if (cell % 7 == 0) {
                week = new LinearLayout(getContext());
                addView(week);
                for (int i = 0; i < 7; i++) week.addView(new TextView(getContext()), new LayoutParams(0, -2, 1));
            }
            if (cell < blanks) continue;
            Calendar day = new Calendar();
            day.setYear(shown.get(java.util.Calendar.YEAR));
            day.setMonth(shown.get(java.util.Calendar.MONTH) + 1);
            day.setDay(cell - blanks + 1);
            TextView t = (TextView) week.getChildAt(cell % 7);
            t.setText(String.valueOf(day.getDay()));
            t.setGravity(Gravity.CENTER);
            t.setPadding(0, 16, 0, 16);
            Calendar marked = scheme.get(day.toString());
            if (marked != null) {
                t.setBackgroundColor(marked.getSchemeColor());
                t.setTextColor(0xFFFFFFFF);
            }
        }
    }
}
