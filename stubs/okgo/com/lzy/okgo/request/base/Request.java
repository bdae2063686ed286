/* A small stand-in for OkGo (com.lzy.okgo), which no registry serves: only what this project calls, the work handed to OkHttp. */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.Call;

/**
 * 请求基类：onStart 在调用线程，请求在 OkHttp 线程执行并转换，onSuccess/onError 及 onFinish 回到主线程
 */
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected Object tag;
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** 同名参数会被替换 */
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    /** 生成 OkHttp 请求（url、方法与请求体） */
    protected abstract okhttp3.Request.Builder generateRequest();

    /**
     * Each request is sent once, with no cache lookup and no retries, unlike OkGo, which can serve
     * responses from cache and retry failed calls.
     */
    public void execute(final Callback<T> callback) {
        callback.onStart(this);
        final Handler handler = new Handler(Looper.getMainLooper());
        okhttp3.Request request;
        try {
            request = generateRequest().tag(tag).build();
        } catch (RuntimeException e) {
            deliver(handler, callback, Response.<T>error(e));
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(handler, callback, Response.<T>error(e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                Response<T> response;
                try {
                    int code = rawResponse.code();
                    if (code == 404 || code >= 500) throw new IOException("HTTP " + code);
                    response = Response.success(callback.convertResponse(rawResponse));
                } catch (Throwable t) {
                    response = Response.error(t);
                } finally {
                    rawResponse.close();
                }
                deliver(handler, callback, response);
            }
        });
    }

    private void deliver(Handler handler, final Callback<T> callback, final Response<T> response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccessful()) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}
