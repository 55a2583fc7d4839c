/*
 * Stand-in for the Easemob IM SDK's EMCallBack (the SDK is not served and needs its own server).
 */
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
