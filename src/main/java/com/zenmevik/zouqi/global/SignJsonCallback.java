/*
 * A JSON callback that reads the whole response body as text, logs it, and maps it with Gson onto
 * the class given at construction; onStart only delegates to the base callback.
 */
package com.zenmevik.zouqi.global;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lzy.okgo.request.base.Request;
import com.drasalin.common.ZLog;
import com.drasalin.request.BaseJsonCallback;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class SignJsonCallback<T> extends BaseJsonCallback<T> {

    public SignJsonCallback(Context context, Class<T> clazz, boolean isShowProgressDialog) {
        super(context, clazz, isShowProgressDialog);
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        // string() consumes the body, so it cannot be read again after this; an empty string
        // yields null.
        String json = body.string();
        ZLog.d("json=" + json);
        if (TextUtils.isEmpty(json)) return null;
        return new Gson().fromJson(json, clazz);
    }
}
