/*
 * Builds a title-less dialog from a caller-supplied view through its Builder, which records that
 * view and the ids of an optional content text, confirm button and cancel button. The constructor
 * looks those ids up inside the view and wires the buttons, so each non-zero id must belong to a
 * child of that view. Confirm runs the listener held by the dialog and then dismisses; cancel only
 * dismisses.
 */
package com.drasalin.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.drasalin.listener.OnConfirmClickListener;

/**
 * 由内容视图构成的对话框：确认调用监听后关闭，取消直接关闭
 */
public class CustomDialog extends Dialog {
    private TextView contentTextView;
    private OnConfirmClickListener onConfirmClickListener;

    /**
     * Only reachable through Builder.build(). requestWindowFeature has to come before
     * setContentView, because window features cannot be requested once content has been set.
     */
    private CustomDialog(Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(builder.view);
        // An id of 0 means that builder setter was never called, and the matching view is skipped.
        if (builder.contentId != 0) contentTextView = (TextView) builder.view.findViewById(builder.contentId);
        if (builder.confirmId != 0) builder.view.findViewById(builder.confirmId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the click happens, so setOnConfirmClickListener
                // works whether it is called before or after build().
                if (onConfirmClickListener != null) onConfirmClickListener.onConfirmClick(v);
                dismiss();
            }
        });
        if (builder.cancelId != 0) builder.view.findViewById(builder.cancelId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setContent(int resId) {
        contentTextView.setText(resId);
    }

    public void setContent(String content) {
        contentTextView.setText(content);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    public static class Builder {
        private Context context;
        private View view;
        private int contentId, confirmId, cancelId;

        public Builder(Context context, View view) {
            this.context = context;
            this.view = view;
        }

        public Builder setContentId(int contentId) {
            this.contentId = contentId;
            return this;
        }

        public Builder setConfirmId(int confirmId) {
            this.confirmId = confirmId;
            return this;
        }

        public Builder setCancelId(int cancelId) {
            this.cancelId = cancelId;
            return this;
        }

        public CustomDialog build() {
            return new CustomDialog(this);
        }
    }
}
