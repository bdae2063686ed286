/*
 * Focusable popup that can dim the activity window behind it while shown; its Builder wires
 * optional confirm and cancel views found in the content view. The overridden show methods call
 * beforeShow only when the popup is not yet showing. beforeShow lowers the window alpha to 0.5
 * when dark is set and records this in dimmed. The dismiss listener restores alpha 1 only when
 * dimmed is set, then calls the after-dismiss listener. Subclasses extend both the window and its
 * Builder and reuse Builder.init to attach mainView and the buttons.
 */
package com.drasalin.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 弹出窗口：setDark(true) 时显示期间调暗背后的窗口
 */
public class AlphaPopupWindow extends PopupWindow {
    protected Context context;
    protected View mainView;
    private boolean dark;
    private boolean dimmed;
    private AfterDismissListener afterDismissListener;

    public AlphaPopupWindow(Context context, View view, int width, int height) {
        super(view, width, height, true);
        this.context = context;
        // The transparent background together with setOutsideTouchable lets a touch outside the
        // popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // The listener is registered here, so a caller's own setOnDismissListener would replace it
        // and the alpha would no longer be restored.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // dimmed is checked rather than dark, so calling setDark while the popup is shown
                // cannot leave the window dim or brighten a window that was never dimmed.
                if (dimmed) {
                    setWindowAlpha(1f);
                    dimmed = false;
                }
                if (afterDismissListener != null) afterDismissListener.afterDismiss();
            }
        });
    }

    public void setDark(boolean dark) {
        this.dark = dark;
    }

    public void setAfterDismissListener(AfterDismissListener afterDismissListener) {
        this.afterDismissListener = afterDismissListener;
    }

    /** 显示在 anchor 下方，水平居中 */
    public void showDownCenter(View anchor) {
        // A WRAP_CONTENT width is measured from the content; MATCH_PARENT or another negative
        // value gives an offset of 0. Example: an anchor 300px wide and a 200px popup give an x
        // offset of (300-200)/2 = 50; a popup wider than the anchor gets a negative offset and
        // shifts left.
        int w = getWidth();
        if (w == ViewGroup.LayoutParams.WRAP_CONTENT) {
            getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            w = getContentView().getMeasuredWidth();
        }
        showAsDropDown(anchor, w < 0 ? 0 : (anchor.getWidth() - w) / 2, 0);
    }

    /** 显示在界面底部 */
    public void showAtBottom(Activity activity) {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // Skipping beforeShow while the popup is already showing keeps a repeated show call from
        // dimming again.
        if (!isShowing()) beforeShow();
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (!isShowing()) beforeShow();
        super.showAtLocation(parent, gravity, x, y);
    }

    /** 显示前调用 */
    protected void beforeShow() {
        if (dark) {
            setWindowAlpha(0.5f);
            dimmed = true;
        }
    }

    /** 确认按钮点击 */
    protected void onConfirm(View v) {
        // Builder.init routes the confirm view's click here, so an override changes what confirm
        // does.
        dismiss();
    }

    private void setWindowAlpha(float alpha) {
        // Unwraps ContextWrapper layers until an Activity is found. If none is found, the call
        // changes nothing.
        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        if (c instanceof Activity) {
            Window window = ((Activity) c).getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = alpha;
            window.setAttributes(lp);
        }
    }

    public interface AfterDismissListener {
        void afterDismiss();
    }

    public static class Builder {
        protected Context context;
        protected View view;
        protected int width, height;
        private int mainViewId, confirmTextViewId, cancelTextViewId;

        public Builder(Context context, View view, int width, int height) {
            this.context = context;
            this.view = view;
            this.width = width;
            this.height = height;
        }

        public Builder setMainViewId(int mainViewId) {
            this.mainViewId = mainViewId;
            return this;
        }

        public Builder setConfirmTextViewId(int confirmTextViewId) {
            this.confirmTextViewId = confirmTextViewId;
            return this;
        }

        public Builder setCancelTextViewId(int cancelTextViewId) {
            this.cancelTextViewId = cancelTextViewId;
            return this;
        }

        public AlphaPopupWindow build() {
            return init(new AlphaPopupWindow(context, view, width, height));
        }

        /** 找到主视图，确认/取消按钮接上窗口 */
        protected AlphaPopupWindow init(final AlphaPopupWindow window) {
            // An id of 0 skips that view. mainView is the view that the subclasses' setAdapter
            // casts.
            if (mainViewId != 0) window.mainView = view.findViewById(mainViewId);
            if (confirmTextViewId != 0) view.findViewById(confirmTextViewId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.onConfirm(v);
                }
            });
            if (cancelTextViewId != 0) view.findViewById(cancelTextViewId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                }
            });
            return window;
        }
    }
}
