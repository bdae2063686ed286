/*
 * Footer row built in code, with a small progress spinner and grey text, that switches between
 * three states: loading, no more data, and hidden. It starts hidden (GONE), so it takes no space
 * until showLoading or showNoMore is called.
 */
package com.drasalin.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drasalin.R;

/**
 * 加载更多的底部栏：进度圈+文字，一开始隐藏
 */
public class LoadMoreFooterLayout extends LinearLayout {
    private final ProgressBar progressBar;
    private final TextView textView;

    public LoadMoreFooterLayout(Context context) {
        this(context, null);
    }

    public LoadMoreFooterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12dp converted to pixels for the current screen. The text keeps half of it as a gap
        // after the spinner.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(0xFF999999);
        textView.setPadding(padding / 2, 0, 0, 0);
        addView(textView);
        hide();
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        // The spinner has to be shown again here, because showNoMore hides it and hide() leaves it
        // unchanged.
        progressBar.setVisibility(VISIBLE);
        textView.setText(R.string.zbase_view_loading);
    }

    public void showNoMore() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        textView.setText(R.string.zbase_view_no_more);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
