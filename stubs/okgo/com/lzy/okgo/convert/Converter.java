/* A small stand-in for OkGo (com.lzy.okgo), which no registry serves: only what this project calls, the work handed to OkHttp. */
package com.lzy.okgo.convert;

/** 把 OkHttp 的响应转换成 T（在 OkHttp 的线程上调用） */
public interface Converter<T> {

    T convertResponse(okhttp3.Response response) throws Throwable;
}
