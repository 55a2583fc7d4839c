// Stand-in for Android-PickerView's TimePickerView (com.contrarywind:Android-PickerView): a panel over
// the decor view with a date picker limited to the range; the submit button reports the date picked.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {

    private final TimePickerBuilder b;
    private final ViewGroup decor;
    private final FrameLayout overlay;

    public TimePickerView(TimePickerBuilder b) {
        this.b = b;
        decor = b.decorView != null ? b.decorView : (ViewGroup) ((Activity) b.context).getWindow().getDecorView();
        overlay = new FrameLayout(b.context);
        overlay.setBackgroundColor(0x66000000);
        overlay.setOnClickListener(v -> dismiss());
        LinearLayout panel = new LinearLayout(b.context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xFFFFFFFF);
        panel.setClickable(true);
        DatePicker picker = new DatePicker(b.context);
        Calendar at = b.date != null ? b.date : Calendar.getInstance();
        picker.init(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH), null);
        if (b.start != null) picker.setMinDate(b.start.getTimeInMillis());
        if (b.end != null) picker.setMaxDate(b.end.getTimeInMillis());
        LinearLayout bar = new LinearLayout(b.context);
        bar.addView(button(b.cancelText, b.cancelColor, v -> dismiss()), new LinearLayout.LayoutParams(0, -2, 1));
        TextView title = button(b.title, 0xFF333333, null);
        bar.addView(title, new LinearLayout.LayoutParams(0, -2, 2));
        bar.addView(button(b.submitText, b.submitColor, v -> {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
            dismiss();
            b.listener.onTimeSelect(picked.getTime(), v);
        }), new LinearLayout.LayoutParams(0, -2, 1));
        panel.addView(bar);
        panel.addView(picker);
        overlay.addView(panel, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
    }

    private TextView button(String text, int color, View.OnClickListener click) {
        TextView t = new TextView(b.context);
        t.setText(text);
        t.setTextColor(color);
        t.setGravity(Gravity.CENTER);
        t.setPadding(24, 24, 24, 24);
        if (click != null) t.setOnClickListener(click);
        return t;
    }

    public boolean isShowing() {
        return overlay.getParent() != null;
    }

    public void show() {
        if (!isShowing()) decor.addView(overlay, new ViewGroup.LayoutParams(-1, -1));
    }

    public void dismiss() {
        if (isShowing()) decor.removeView(overlay);
    }
}
