package com.dorromex.treevideo.utils.oss;

/**
 * The outcome of an OSSUtils upload, on the main thread: its progress, its public url on success;
 * on failure both exceptions are non-null (the one that did not happen carries the same message).
 */
public interface ProgressCallback<Request, Result> {

    void onProgress(Request request, long currentSize, long totalSize);

    void onSuccess(Request request, Result result, String url);

    void onFailure(Request request, com.alibaba.sdk.android.oss.ClientException clientException,
                   com.alibaba.sdk.android.oss.ServiceException serviceException);
}
