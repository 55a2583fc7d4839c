// Stand-in for CalendarView's Calendar (com.haibin:calendarview): one day, with the colour it is
// marked in; toString() is the day as yyyyMMdd, the key of a scheme map.
package com.haibin.calendarview;

import java.util.Locale;

public class Calendar {

    private int year, month, day, schemeColor;

    public int getYear() { return year; }

    public void setYear(int year) { this.year = year; }

    public int getMonth() { return month; }

    public void setMonth(int month) { this.month = month; }

    public int getDay() { return day; }

    public void setDay(int day) { this.day = day; }

    public int getSchemeColor() { return schemeColor; }

    public void setSchemeColor(int schemeColor) { this.schemeColor = schemeColor; }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "%04d%02d%02d", year, month, day);
    }
}
