/*
 * Stand-in for CardSlidePanel's CardAdapter: the cards' count, layout and binding; a change of
 * data is shown by notifyDataSetChanged, which puts the panel back on the first card.
 */
package com.stone.card.library;

import android.graphics.Rect;
import android.view.View;

public abstract class CardAdapter {

    private CardSlidePanel panel;

    public abstract int getCount();

    public abstract int getLayoutId();

    public abstract void bindView(View view, int index);

    public abstract Object getItem(int index);

    /** The part of a card that takes the drag; null means the whole card. */
    public Rect obtainDraggableArea(View view) {
        return null;
    }

    void attach(CardSlidePanel panel) {
        this.panel = panel;
    }

    public void notifyDataSetChanged() {
        if (panel != null) panel.reset();
    }
}
