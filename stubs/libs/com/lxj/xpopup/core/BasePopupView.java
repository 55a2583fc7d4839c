/*
 * Stand-in for XPopup's BasePopupView: a dimmed layer over the activity's window holding the
 * popup's own layout; a touch outside it (or Back) dismisses it unless the builder said otherwise.
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {

    public boolean dismissOnTouchOutside = true;
    public boolean dismissOnBackPressed = true;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(0x88000000);
        setOnClickListener(v -> {
            if (dismissOnTouchOutside) {
                dismiss();
            }
        });
    }

    protected abstract int getImplLayoutId();

    protected abstract int getContentGravity();

    /** the popup's own view: its layout, inflated */
    protected View createContent() {
        return LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
    }

    protected void initPopupContent() {
    }

    protected void onCreate() {
    }

    protected void doAfterShow() {
    }

    protected void onDismiss() {
    }

    /**
     * No show animation runs: the content is added at once and doAfterShow follows immediately, on
     * every call. The library calls doAfterShow only when its show animation ends.
     */
    public BasePopupView show() {
        if (!created) {
            View content = createContent();
            LayoutParams params = new LayoutParams(content.getLayoutParams());
            params.gravity = getContentGravity();
            content.setClickable(true);
            addView(content, params);
            created = true;
            initPopupContent();
            onCreate();
        }
        if (getParent() == null) {
            ViewGroup decor = (ViewGroup) activity(getContext()).getWindow().getDecorView();
            decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            setFocusableInTouchMode(true);
            requestFocus();
        }
        doAfterShow();
        return this;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && dismissOnBackPressed) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public boolean isShow() {
        return getParent() != null;
    }

    /**
     * Removes the view and calls onDismiss straight away, where the library first plays its
     * dismiss animation.
     */
    public void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
            onDismiss();
        }
    }

    private static Activity activity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
