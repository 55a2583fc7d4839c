package com.dorromex.treevideo.base;

import android.content.Context;

/**
 * The view side of an MVP screen: presenters reach the screen's context and report an empty
 * or failed load through it.
 */
public interface BaseView {

    Context getContext();

    void onEmpty();

    void onError();
}
