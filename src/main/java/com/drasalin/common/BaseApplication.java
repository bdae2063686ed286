/*
 * Sets up app-wide state: it stores the instance for static lookups, initialises
 * ZSharedPreferences, and gives OkGo an OkHttpClient with a 15-second connect timeout and a
 * 30-second read timeout. The interceptor reads zouqi.server again on each request, so the target
 * server can change at run time. Subclasses supply debug mode, login state and the page classes to
 * open.
 */
package com.drasalin.common;

import android.app.Application;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 应用基类：初始化 ZSharedPreferences 与 OkGo
 * 系统属性 zouqi.server（如 http://127.0.0.1:8080）设置时，每个请求的 scheme、host、port 换成它，路径与参数不变
 */
public abstract class BaseApplication extends Application {

    /**
     * Null until onCreate runs; ZLog reads it directly and skips logging while it is null.
     */
    static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ZSharedPreferences.init(this);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        String server = System.getProperty("zouqi.server");
                        // An empty or unparsable property gives null and leaves the request
                        // untouched. HttpUrl.port() yields the scheme's default port when the
                        // property names none, so a bare http host redirects to port 80.
                        HttpUrl target = TextUtils.isEmpty(server) ? null : HttpUrl.parse(server);
                        if (target != null) {
                            HttpUrl url = request.url().newBuilder().scheme(target.scheme())
                                    .host(target.host()).port(target.port()).build();
                            request = request.newBuilder().url(url).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
        OkGo.getInstance().init(this).setOkHttpClient(okHttpClient);
    }

    /** 是否调试模式（调试时输出日志） */
    public abstract boolean getDebugMode();

    /** 登录页 */
    public abstract Class getLoginClass();

    /** 网页页 */
    public abstract Class getWebViewClass();

    public abstract boolean isLoggedIn();

    /** 清除用户（退出登录） */
    public abstract void clearUser();
}
