/*
 * Fills a drop-down filter list with one padded TextView per entry of a list it holds by
 * reference, colouring the row whose position equals checkItem. Subclasses override only label to
 * turn another element type into row text. The package-private constructor accepts any list for
 * them; the public one takes strings.
 */
package com.dorromex.treevideo.ui.main.home.nearby;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorromex.treevideo.R;

import java.util.List;

/**
 * The rows of a drop-down filter list; the checked row is drawn in the main colour. The list is
 * read live, so rows added to it show after notifyDataSetChanged().
 */
public class GirdDropDownAdapter extends BaseAdapter {

    private final Context context;
    private final List<?> list;
    /**
     * Starts at 0, so the first row shows as checked until setCheckItem is called.
     */
    private int checkItem;

    public GirdDropDownAdapter(Context context, List<String> list) {
        this(list, context);
    }

    GirdDropDownAdapter(List<?> list, Context context) {
        this.context = context;
        this.list = list;
    }

    /** The text of the row at position. */
    protected String label(int position) {
        return (String) list.get(position);
    }

    public int getCheckItem() {
        return checkItem;
    }

    public void setCheckItem(int checkItem) {
        this.checkItem = checkItem;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; every row made here is a TextView, so the cast
        // holds.
        TextView row = convertView == null ? new TextView(context) : (TextView) convertView;
        // 12 dp turned into px by screen density, e.g. 36 px at density 3.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setText(label(position));
        // Every row's colour is reset on each bind, so a recycled row never keeps an old checked
        // colour.
        row.setTextColor(ContextCompat.getColor(context, position == checkItem ? R.color.color_main : R.color.color_text));
        row.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        return row;
    }
}
