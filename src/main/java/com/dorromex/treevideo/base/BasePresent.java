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

    public V getMView() {
        return mView;
    }

    public Context getMContext() {
        return mContext;
    }
}
