package com.dorromex.wzhr.net;

import com.alibaba.fastjson.JSON;
import com.dorromex.treevideo.base.BaseBean;
import com.dorromex.treevideo.utils.utilcode.ToastUtils;
import com.liuniukeji.viscumcoloratum.http.exception.ApiException;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads a reply into the subclass's type argument (a BaseBean); a status other than 1 fails the
 * request with an ApiException carrying the status and the server's info.
 */
public abstract class OkGoCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        String json = response.body().string();
        response.close();
        T bean = JSON.parseObject(json, type);
        if (bean instanceof BaseBean && ((BaseBean<?>) bean).status != 1) {
            throw new ApiException(((BaseBean<?>) bean).status, ((BaseBean<?>) bean).info);
        }
        return bean;
    }

    @Override
    public void onSuccess(Response<T> response) {
    }

    /** A refusal shows the server's info, as JsonCallback shows its message. */
    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        if (response.getException() instanceof ApiException) {
            ToastUtils.showShort(response.getException().getMessage());
        }
    }
}
