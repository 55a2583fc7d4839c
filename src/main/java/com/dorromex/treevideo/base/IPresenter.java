/*
 * Contract for attaching an IBaseView to a presenter and detaching it.
 */
package com.dorromex.treevideo.base;

public interface IPresenter<V extends IBaseView> {

    void attachView(V view);

    void detachView();
}
