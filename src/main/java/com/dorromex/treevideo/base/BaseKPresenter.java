package com.dorromex.treevideo.base;

import android.content.Context;

/**
 * Presenter of a BaseKActivity screen, built with the screen's context; the screen attaches and
 * detaches itself.
 */
public class BaseKPresenter<V extends IBaseView> implements IPresenter<V> {

    protected V mRootView;
    protected Context mContext;

    public BaseKPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void attachView(V view) {
        mRootView = view;
    }

    @Override
    public void detachView() {
        mRootView = null;
    }

    public Context getMContext() {
        return mContext;
    }
}
