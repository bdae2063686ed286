/*
 * OkGo callback that can show an indeterminate progress dialog from onStart to onFinish. It passes
 * a non-null body to the abstract onSuccess(T) and shows a network-error toast otherwise.
 */
package com.drasalin.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.drasalin.util.PopUtil;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * 请求回调：可在请求期间显示进度框，成功时把结果交给 onSuccess(T)，失败时提示网络错误
 */
public abstract class BaseJsonCallback<T> extends AbsCallback<T> {

    protected Class<T> clazz;
    protected Context context;
    private boolean isShowProgressDialog;
    private ProgressDialog progressDialog;

    public BaseJsonCallback(Context context, Class<T> clazz, boolean isShowProgressDialog) {
        this.context = context;
        this.clazz = clazz;
        this.isShowProgressDialog = isShowProgressDialog;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        // A dialog is shown only over an Activity that is still alive.
        if (isShowProgressDialog && isLiveActivity()) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    @Override
    public void onSuccess(Response<T> response) {
        if (response.body() == null) {
            // A null body is treated as a failure.
            onError(response);
        } else {
            onSuccess(response.body());
        }
    }

    public abstract void onSuccess(T t);

    @Override
    public void onError(Response<T> response) {
        // A context that is not an Activity always shows the toast; an Activity shows it only
        // while it is not finishing or destroyed.
        if (context != null && (!(context instanceof Activity) || isLiveActivity())) {
            PopUtil.toast(context, "网络异常，请稍后再试");
        }
    }

    @Override
    public void onFinish() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared so that a reused callback does not start with a stale dialog.
        progressDialog = null;
    }

    private boolean isLiveActivity() {
        return context instanceof Activity && !((Activity) context).isFinishing()
                && !((Activity) context).isDestroyed();
    }
}
