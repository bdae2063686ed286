/*
 * Wraps one private SharedPreferences file behind a singleton that BaseApplication creates in
 * onCreate. Values are stored as plain strings and ints, as Gson JSON, or as Java-serialised
 * objects encoded in Base64. Every write uses apply, so it returns before the data reaches disk.
 */
package com.drasalin.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences 封装：字符串、整数、Gson 存取的 bean、序列化对象（Base64）
 */
public class ZSharedPreferences {

    /**
     * Null until init runs; getInstance returns it as is.
     */
    private static ZSharedPreferences instance;
    private final SharedPreferences sp;

    private ZSharedPreferences(Context context) {
        sp = context.getSharedPreferences("zbase_preferences", Context.MODE_PRIVATE);
    }

    /** 由 BaseApplication.onCreate 调用 */
    static void init(Context context) {
        // The application context is kept so the singleton does not hold on to an activity.
        instance = new ZSharedPreferences(context.getApplicationContext());
    }

    public static ZSharedPreferences getInstance() {
        return instance;
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public <T> T getJsonBean(String key, Class<T> clazz) {
        String json = sp.getString(key, null);
        // A missing key gives null without calling Gson.
        return json == null ? null : new Gson().fromJson(json, clazz);
    }

    /** bean 为 null 时清除 */
    public void putJsonBean(String key, Object bean) {
        if (bean == null) {
            sp.edit().remove(key).apply();
        } else {
            putString(key, new Gson().toJson(bean));
        }
    }

    /** 取出 putObject 存的对象，没有或读不出时为 null */
    public Object getObject(String key) {
        String base64 = sp.getString(key, null);
        if (base64 == null) return null;
        try {
            // NO_WRAP matches the flag that putObject encodes with. A malformed Base64 string
            // throws IllegalArgumentException, which is caught below.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(base64, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            return null;
        }
    }

    /** 存 Serializable 对象（Java 序列化后 Base64），null 时清除 */
    public void putObject(String key, Object object) {
        if (object == null) {
            sp.edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            // Closing flushes the object stream's buffer before the bytes are taken.
            out.close();
            putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (IOException e) {
            // An object that cannot be serialised surfaces as IllegalArgumentException naming the
            // key, and nothing is stored.
            throw new IllegalArgumentException("not serializable: " + key, e);
        }
    }
}
