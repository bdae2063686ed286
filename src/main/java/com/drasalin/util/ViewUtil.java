/*
 * Builds text buttons for the left or right end of a top bar.
 */
package com.drasalin.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasalin.enums.LeftRightEnum;

/**
 * 视图工具
 */
public class ViewUtil {

    public static TextView buildTopTextView(LeftRightEnum leftRight, Context context, int textRes, int colorRes, float sp, View.OnClickListener onClickListener) {
        // Resolves the string resource and delegates to the String overload.
        return buildTopTextView(leftRight, context, context.getString(textRes), colorRes, sp, onClickListener);
    }

    /** 顶部栏左侧或右侧的文字按钮 */
    public static TextView buildTopTextView(LeftRightEnum leftRight, Context context, String text, int colorRes, float sp, View.OnClickListener onClickListener) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(ContextCompat.getColor(context, colorRes));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        boolean left = leftRight == LeftRightEnum.LEFT;
        // The text sits against the bar's outer edge on its own side and is centred vertically.
        textView.setGravity(Gravity.CENTER_VERTICAL | (left ? Gravity.START : Gravity.END));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        // Outer padding is 12dp and inner padding half of that: at density 2, a left button gets
        // 24px on the left and 12px on the right.
        textView.setPadding(left ? padding : padding / 2, 0, left ? padding / 2 : padding, 0);
        // LinearLayout parameters with full height and wrapped width, so the button is sized for a
        // LinearLayout bar.
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setOnClickListener(onClickListener);
        return textView;
    }
}
