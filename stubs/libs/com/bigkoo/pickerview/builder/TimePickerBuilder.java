/*
 * Stand-in for Android-PickerView's TimePickerBuilder (not served by any registry): collects the
 * picker's settings and builds a TimePickerView from them.
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

public class TimePickerBuilder {

    public final Context context;
    public final OnTimeSelectListener listener;
    public ViewGroup decorView;
    public boolean[] type = {true, true, true, false, false, false};
    public String[] labels = {"", "", "", "", "", ""};
    public String title = "";
    public String cancelText = "取消";
    public String submitText = "确定";
    public int titleColor = 0xFF333333;
    public int cancelColor = 0xFF888888;
    public int submitColor = 0xFF333333;
    public int centerColor = 0xFF333333;
    public int titleSize = 18;
    public int contentSize = 18;
    public Calendar start;
    public Calendar end;
    public Calendar date;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setDecorView(ViewGroup decorView) { this.decorView = decorView; return this; }

    public TimePickerBuilder setType(boolean[] type) { this.type = type; return this; }

    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    /**
     * Ignores its argument in this stub; in Android-PickerView it sets whether the labels show
     * only beside the centre item.
     */
    public TimePickerBuilder isCenterLabel(boolean centerOnly) { return this; }

    public TimePickerBuilder setTitleText(String title) { this.title = title; return this; }

    public TimePickerBuilder setTitleSize(int size) { titleSize = size; return this; }

    public TimePickerBuilder setTitleColor(int color) { titleColor = color; return this; }

    public TimePickerBuilder setCancelText(String text) { cancelText = text; return this; }

    public TimePickerBuilder setCancelColor(int color) { cancelColor = color; return this; }

    public TimePickerBuilder setSubmitText(String text) { submitText = text; return this; }

    public TimePickerBuilder setSubmitColor(int color) { submitColor = color; return this; }

    public TimePickerBuilder setContentTextSize(int size) { contentSize = size; return this; }

    public TimePickerBuilder setTextColorCenter(int color) { centerColor = color; return this; }

    /**
     * Ignored in this stub, as are the two divider setters below; the library applies line spacing
     * and divider colour and style to its wheels.
     */
    public TimePickerBuilder setLineSpacingMultiplier(float multiplier) { return this; }

    public TimePickerBuilder setDividerColor(int color) { return this; }

    public TimePickerBuilder setDividerType(WheelView.DividerType type) { return this; }

    public TimePickerBuilder setRangDate(Calendar start, Calendar end) { this.start = start; this.end = end; return this; }

    public TimePickerBuilder setDate(Calendar date) { this.date = date; return this; }

    public TimePickerView build() { return new TimePickerView(this); }
}
