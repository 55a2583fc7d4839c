package com.dorromex.treevideo.utils.oss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Uploads local files to the app's Aliyun OSS bucket. The object key is
 * "<prefix>/<time in ms>-<upload number><file extension>", less any leading "/" (OSS refuses a key
 * that starts with one), so files uploaded together under one prefix keep apart; the callback gets the object's public url, on the main
 * thread. The endpoint is the system property "treevideo.oss.endpoint" when set, else ENDPOINT; the
 * SDK's requests honour the JVM's HTTP proxy, so either reaches a stand-in server behind it (give a
 * host name: the SDK sends no Host header for an IP endpoint).
 */
public class OSSUtils {

    public static final String ENDPOINT = "http://oss-cn-hangzhou.aliyuncs.com";
    public static final String BUCKET = "treevideo";
    private static final String ACCESS_KEY_ID = "treevideo-app";
    private static final String ACCESS_KEY_SECRET = "treevideo-app-secret";

    private static final AtomicLong UPLOADS = new AtomicLong();

    private final OSS oss;
    private final Handler main = new Handler(Looper.getMainLooper());

    private OSSUtils(Context context) {
        oss = new OSSClient(context.getApplicationContext(), System.getProperty("treevideo.oss.endpoint", ENDPOINT),
                new OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET));
    }

    public static OSSUtils newInstance(Context context) {
        return new OSSUtils(context);
    }

    public void putObjectMethod(String prefix, String localPath, final ProgressCallback<PutObjectRequest, PutObjectResult> callback) {
        String name = localPath == null ? "" : localPath.substring(localPath.lastIndexOf('/') + 1);
        String extension = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
        final String key = (prefix + "/" + System.currentTimeMillis() + "-" + UPLOADS.incrementAndGet() + extension).replaceFirst("^/+", "");
        PutObjectRequest request = new PutObjectRequest(BUCKET, key, localPath);
        request.setProgressCallback((req, current, total) -> main.post(() -> callback.onProgress(req, current, total)));
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest req, PutObjectResult result) {
                String url = oss.presignPublicObjectURL(BUCKET, key);
                main.post(() -> callback.onSuccess(req, result, url));
            }

            @Override
            public void onFailure(PutObjectRequest req, ClientException client, ServiceException service) {
                ClientException c = client != null ? client : new ClientException(service.getMessage());
                ServiceException s = service != null ? service
                        : new ServiceException(-1, client.getMessage(), "ClientError", "", "", client.getMessage());
                main.post(() -> callback.onFailure(req, c, s));
            }
        });
    }
}
