/*
 * Lays out a 44 dp tab strip above a container that stacks, from bottom to top, the content view,
 * a translucent mask and one frame holding every panel. current holds the open tab's index, or -1
 * when none is open. open() shows only the matching panel, colours its tab and reveals the mask.
 * closeMenu() resets that tab's colour, sets current to -1 and hides both the panels and the mask.
 * setDropDownMenu builds the tabs and layers once and leaves the menu closed.
 */
package com.dorromex.treevideo.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorromex.treevideo.R;

import java.util.List;

/**
 * A row of filter tabs over a content view. Tapping a tab drops its panel over the dimmed content;
 * tapping the same tab again, the dimmed area, or closeMenu() folds it away. setTabText relabels
 * the tab whose panel is open.
 */
public class DropDownMenu extends LinearLayout {

    private final LinearLayout tabs;
    private final FrameLayout container;
    /**
     * Holds one child per tab and shows one at a time; it wraps its content, so the mask below
     * stays visible under a short panel.
     */
    private final FrameLayout panels;
    private final View mask;
    private int current = -1;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabs = new LinearLayout(context);
        tabs.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        // The height is 44 dp converted by the display density and truncated; at density 3 that is
        // 132 px.
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * getResources().getDisplayMetrics().density)));
        container = new FrameLayout(context);
        // Height 0 with weight 1 lets the container take whatever height the tab strip leaves.
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mask = new View(context);
        // Black with alpha 0x88, so the content still shows through, dimmed, while a panel is
        // open.
        mask.setBackgroundColor(0x88000000);
        mask.setOnClickListener(v -> closeMenu());
        panels = new FrameLayout(context);
    }

    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        for (int i = 0; i < tabTexts.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text));
            // Tapping the open tab closes it. Any other tab switches straight to its own panel
            // through open(), which also recolours the previous tab.
            tab.setOnClickListener(v -> {
                if (current == index) closeMenu();
                else open(index);
            });
            tabs.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Added in this order so the panels draw above the mask, and the mask, which takes clicks,
        // sits above the content.
        container.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(mask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(panels, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (View panel : popupViews) {
            // Panel i pairs with tab i: open() reads the tab at each panel's index, so popupViews
            // must have no more entries than tabTexts.
            panels.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Hides the mask and panels just added, which are otherwise visible from the start.
        closeMenu();
    }

    private void open(int index) {
        current = index;
        for (int i = 0; i < panels.getChildCount(); i++) {
            panels.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
            ((TextView) tabs.getChildAt(i)).setTextColor(ContextCompat.getColor(getContext(), i == index ? R.color.color_main : R.color.color_text));
        }
        panels.setVisibility(VISIBLE);
        mask.setVisibility(VISIBLE);
    }

    public void setTabText(String text) {
        // Does nothing while no panel is open.
        if (current >= 0) ((TextView) tabs.getChildAt(current)).setText(text);
    }

    public void closeMenu() {
        // The guard matters because current is -1 when nothing is open, and no tab child exists at
        // that index.
        if (current >= 0) ((TextView) tabs.getChildAt(current)).setTextColor(ContextCompat.getColor(getContext(), R.color.color_text));
        current = -1;
        panels.setVisibility(GONE);
        mask.setVisibility(GONE);
    }

    public boolean isShowing() {
        return current >= 0;
    }
}
