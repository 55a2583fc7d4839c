/*
 * Stand-in for the Marqueen library's text factory (not served by any registry): the texts a
 * SimpleMarqueeView flips through, one TextView each.
 */
package com.gongwen.marqueen;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SimpleMF<E extends CharSequence> {

    final Context context;
    final List<E> data = new ArrayList<E>();

    public SimpleMF(Context context) {
        this.context = context;
    }

    public void setData(List<E> data) {
        this.data.clear();
        this.data.addAll(data);
    }
}
