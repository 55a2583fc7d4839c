/*
 * Stand-in for the Easemob IM SDK's EMValueCallBack (the SDK is not served and needs its own server):
 * the result of an asynchronous call that hands back a value.
 */
package com.hyphenate;

public interface EMValueCallBack<T> {

    void onSuccess(T value);

    void onError(int code, String error);
}
