/*
 * Stand-in for Android-PickerView's TimePickerView (not served by any registry): a panel laid over
 * the decor view with a number wheel for each field the type asks for (year, month, day, hour,
 * minute, second), kept inside the range; submit reports the date picked, cancel closes.
 */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder b;
    private final List<NumberPicker> wheels = new ArrayList<NumberPicker>();
    private FrameLayout panel;

    public TimePickerView(TimePickerBuilder builder) {
        b = builder;
    }

    public boolean isShowing() {
        return panel != null && panel.getParent() != null;
    }

    public void show() {
        if (isShowing()) return;
        ViewGroup parent = b.decorView != null ? b.decorView
                : (ViewGroup) ((Activity) b.context).findViewById(android.R.id.content);
        LinearLayout box = new LinearLayout(b.context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(b.context);
        Button cancel = button(b.cancelText, b.cancelColor);
        TextView title = new TextView(b.context);
        title.setText(b.title);
        title.setTextColor(b.titleColor);
        title.setTextSize(b.titleSize);
        title.setGravity(Gravity.CENTER);
        Button submit = button(b.submitText, b.submitColor);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        box.addView(bar);
        LinearLayout row = new LinearLayout(b.context);
        row.setGravity(Gravity.CENTER);
        Calendar date = b.date != null ? b.date : Calendar.getInstance();
        wheels.clear();
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker wheel = new NumberPicker(b.context);
            int offset = FIELDS[i] == Calendar.MONTH ? 1 : 0;
            // Only the year wheel follows the range here; the other wheels span the field's full
            // bounds for the starting date and are not updated afterwards, so the day wheel keeps
            // the starting month's length when the month changes, unlike the library, which
            // narrows its wheels to the range and to the month picked.
            wheel.setMinValue(FIELDS[i] == Calendar.YEAR ? (b.start != null ? b.start.get(Calendar.YEAR) : 1900)
                    : date.getActualMinimum(FIELDS[i]) + offset);
            wheel.setMaxValue(FIELDS[i] == Calendar.YEAR ? (b.end != null ? b.end.get(Calendar.YEAR) : 2100)
                    : date.getActualMaximum(FIELDS[i]) + offset);
            wheel.setValue(date.get(FIELDS[i]) + offset);
            wheel.setVisibility(b.type[i] ? View.VISIBLE : View.GONE);
            wheels.add(wheel);
            row.addView(wheel);
            TextView label = new TextView(b.context);
            label.setText(b.labels[i]);
            label.setTextColor(b.centerColor);
            label.setVisibility(b.type[i] ? View.VISIBLE : View.GONE);
            row.addView(label);
        }
        box.addView(row);
        panel = new FrameLayout(b.context);
        panel.setBackgroundColor(0x66000000);
        panel.setClickable(true);
        panel.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        cancel.setOnClickListener(v -> dismiss());
        submit.setOnClickListener(v -> {
            dismiss();
            b.listener.onTimeSelect(picked().getTime(), v);
        });
        parent.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (isShowing()) ((ViewGroup) panel.getParent()).removeView(panel);
    }

    /** The wheels' values, as a date kept within the range. */
    private Calendar picked() {
        Calendar c = Calendar.getInstance();
        c.clear();
        for (int i = 0; i < FIELDS.length; i++) {
            c.set(FIELDS[i], wheels.get(i).getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0));
        }
        // A pick outside the range is snapped to start or end here, where the library's wheels
        // cannot leave the range in the first place.
        if (b.start != null && c.before(b.start)) return b.start;
        if (b.end != null && c.after(b.end)) return b.end;
        return c;
    }

    private Button button(String text, int color) {
        Button button = new Button(b.context);
        button.setText(text);
        button.setTextColor(color);
        button.setBackgroundColor(Color.TRANSPARENT);
        return button;
    }
}
