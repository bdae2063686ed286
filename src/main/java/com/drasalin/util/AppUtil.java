/*
 * Reads this app's version from the package manager and downloads an update apk into app storage,
 * then opens the installer for it. The version getters fall back to an empty name or code 0 when
 * the package info can't be read. The download runs on OkGo's OkHttp client off the main thread,
 * and both the failure toast and the install intent are posted back to the main looper.
 */
package com.drasalin.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * 应用信息与更新
 */
public class AppUtil {

    /**
     * Returns null when the package manager can't find this package; the getters turn that into
     * their defaults.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** 下载 apk 到外部文件目录后打开安装界面 */
    public static void updateApk(Context context, String url) {
        // The callbacks capture only the application context, so the caller's context is not kept
        // for the length of the download.
        final Context app = context.getApplicationContext();
        File dir = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Falls back to internal files when getExternalFilesDir returns null; each download
        // overwrites the same update.apk.
        final File apk = new File(dir != null ? dir : app.getFilesDir(), "update.apk");
        final Handler handler = new Handler(Looper.getMainLooper());
        OkGo.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        PopUtil.toast(app, "下载失败");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A non-2xx status becomes an IOException so it takes the same failure path as
                    // a write error.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    try (BufferedSink sink = Okio.buffer(Okio.sink(apk))) {
                        sink.writeAll(response.body().source());
                    }
                } catch (IOException e) {
                    // Write and status failures go to onFailure, which posts the toast; return
                    // skips the install step.
                    onFailure(call, e);
                    return;
                } finally {
                    // Closes the response on both the success and failure paths, after the body
                    // has been written.
                    response.close();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 经 FileProvider 授权安装程序读取（私有目录的 file:// 它读不到）
                        Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".zbase.fileprovider", apk);
                        Intent intent = new Intent(Intent.ACTION_VIEW)
                                .setDataAndType(uri, "application/vnd.android.package-archive")
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        app.startActivity(intent);
                    }
                });
            }
        });
    }
}
