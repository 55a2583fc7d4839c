package com.dorromex.treevideo.base;

import android.content.Context;

/**
 * Presenter of a BaseActivity or BaseLazyFragment screen: it holds the view it reports to and
 * that view's context, which its requests are tagged with.
 */
public abstract class BasePresent<V extends BaseView> {

    protected V mView;
    protected Context mContext;

    public void attachView(V view) {
        mView = view;
        mContext = view.getContext();
    }

    /** Drops the view, so replies that arrive after it is gone are not handed to it. */
    public void detachView() {
        mView = null;
    }

    public V getMView() {
        return mView;
    }

    public Context getMContext() {
        return mContext;
    }
}
