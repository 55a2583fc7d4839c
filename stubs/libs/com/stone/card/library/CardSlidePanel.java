/*
 * Stand-in for CardSlidePanel: a stack showing the adapter's current card. A card leaves to the
 * left (type 0) or the right (type 1), by a horizontal drag past a third of the panel's width or
 * by vanishOnBtnClick; the listener then hears onCardVanish for it and onShow for the next card.
 */
package com.stone.card.library;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class CardSlidePanel extends FrameLayout {

    public interface CardSwitchListener {
        void onShow(int index);

        void onCardVanish(int index, int type);
    }

    public static final int VANISH_TYPE_LEFT = 0;
    public static final int VANISH_TYPE_RIGHT = 1;

    private CardAdapter adapter;
    private CardSwitchListener listener;
    private View card;
    private int index;
    private float downX;
    private boolean dragging;

    public CardSlidePanel(Context context) {
        this(context, null);
    }

    public CardSlidePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCardSwitchListener(CardSwitchListener listener) {
        this.listener = listener;
    }

    public void setAdapter(CardAdapter adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        reset();
    }

    public CardAdapter getAdapter() {
        return adapter;
    }

    void reset() {
        index = 0;
        show();
    }

    private void show() {
        removeAllViews();
        card = null;
        if (adapter == null || index >= adapter.getCount()) return;
        card = LayoutInflater.from(getContext()).inflate(adapter.getLayoutId(), this, false);
        addView(card);
        adapter.bindView(card, index);
        if (listener != null) listener.onShow(index);
    }

    /** Takes the shown card off to the given side, as a swipe would. */
    public void vanishOnBtnClick(int type) {
        if (card == null) return;
        int gone = index++;
        if (listener != null) listener.onCardVanish(gone, type);
        show();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Rect area = card == null ? null : adapter.obtainDraggableArea(card);
            dragging = card != null && (area == null || area.contains((int) ev.getX(), (int) ev.getY()));
            downX = ev.getX();
            return false;
        }
        return dragging && ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > 10;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (card == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                dragging = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                card.setTranslationX(ev.getX() - downX);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dx = ev.getX() - downX;
                // The card jumps back to its place at once, and a vanished card leaves with no
                // motion; the library's panel animates both.
                card.setTranslationX(0);
                dragging = false;
                if (Math.abs(dx) > getWidth() / 3f) vanishOnBtnClick(dx < 0 ? VANISH_TYPE_LEFT : VANISH_TYPE_RIGHT);
                return true;
            default:
                return false;
        }
    }
}
