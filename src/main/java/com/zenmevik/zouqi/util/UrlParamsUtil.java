/*
 * Signs outgoing requests. Caller parameters are packed into one URL-encoded JSON "content" value,
 * and os, timestamp and version are added. An MD5 of the key-ordered pairs plus a fixed key
 * becomes the "sign" parameter. getSortMap supplies the sorted map that keeps that order stable.
 */
package com.zenmevik.zouqi.util;

import android.content.Context;

import com.google.gson.Gson;
import com.lzy.okgo.request.base.Request;
import com.drasalin.common.ZLog;
import com.drasalin.common.ZSharedPreferences;
import com.drasalin.encryption.MD5Encryption;
import com.drasalin.util.AppUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class UrlParamsUtil {

    /**
     * 添加公共参数及签名
     *
     * @param context 上下文，用于获得版本号
     * @param request 要添加参数的请求
     * @param map     请求参数的序列
     *                如果传入了map参数就会把参数编码后放入content，为null时只对公共参数签名
     */
    public static void buildParams(Context context, Request request, Map map) {

        String contentUrlEncode = "";
        if (map == null) {
            //如果不传参数返回一个新的空序列
            map = getSortMap();
        } else {
            //把原来的map参数转换成json，并且做urlEncode编码
            contentUrlEncode = contentUrlEncode(map);
            //清空
            map.clear();
            // The caller's map is emptied and reused, so it ends with only content plus the common
            // fields; callers that need their parameters again must pass a copy.
            map.put("content", contentUrlEncode);
        }
        int intervalTime = ZSharedPreferences.getInstance().getInt("server_interval_time", 0);
        // The stored offset is in seconds and defaults to 0; an offset of 5 adds 5000 ms to the
        // local clock.
        String timestamp = String.valueOf(System.currentTimeMillis() + intervalTime * 1000);
        String version = AppUtil.getVersionName(context);
        map.put("os", "android");
        map.put("timestamp", timestamp);
        map.put("version", version);
        // The values sent are exactly the ones signed, including the already URL-encoded content.
        request
                .params("os", "android")
                .params("timestamp", timestamp)
                .params("version", version)
                .params("sign", sign(map));
        if (map.containsKey("content")) {
            request.params("content", contentUrlEncode);
        }
    }

    /**
     * 自定义比较器，将map按照key值的字符顺序排序
     */
    public static Map<String, String> getSortMap() {
        return new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        });
    }

    /**
     * 签名
     */
    private static String sign(Map<String, String> map) {
        StringBuffer sb = new StringBuffer();
        // With a sorted map this builds content=…&os=android&timestamp=…&version=…& and then
        // appends the key after the trailing '&'. An unsorted map is signed in its own iteration
        // order.
        for (String key : map.keySet()) {
            //所传数据的键值对信息链成字符串
            sb.append(key + "=" + map.get(key));
            sb.append("&");
        }
        sb.append("YOUR_SIGN_KEY");
        String md5Str = MD5Encryption.getPassword32(sb.toString());
        md5Str = md5Str.toUpperCase();
        return md5Str;
    }

    /**
     * 编码
     */
    private static String contentUrlEncode(Map<String, String> map) {
        String jsonResult = "";
        try {
            Gson gson = new Gson();
            jsonResult = gson.toJson(map);
            ZLog.d("ParamsJson=" + jsonResult);
            jsonResult = URLEncoder.encode(jsonResult, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // On failure content becomes empty but is still sent and signed.
            jsonResult = "";
        }
        return jsonResult;
    }

}
