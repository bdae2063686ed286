/*
 * Lets the user pick a date, or a date and time to the minute, on NumberPicker wheels placed in
 * the popup's horizontal layout, bounded to ten years from now or a hundred years up to now.
 * initDateTime builds the wheels and must run before the popup is shown or confirmed. Every wheel
 * change reads all wheels into selected, clamps it to min..max, then resets each wheel's range and
 * value from selected, so an impossible day or out-of-range time is pulled back at once. The
 * confirmed value lives in dateTime: beforeShow resets the wheels to it, and onConfirm stores the
 * current selection and notifies the listener.
 */
package com.drasalin.view.popupwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.drasalin.enums.DateTimeLimitEnum;
import com.drasalin.enums.DateTimeModelEnum;
import com.drasalin.listener.OnConfirmClickListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间滚轮窗口：主视图（横向 LinearLayout）中放年、月、日（、时、分）滚轮，
 * NO_BEFORE 不可早于现在，NO_AFTER 不可晚于现在
 */
public class DateTimeWheelViewPopupWindow extends AlphaPopupWindow {
    /**
     * Calendar field for each wheel index; the date-only mode uses only the first three.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE};
    private DateTimeLimitEnum limit;
    private DateTimeModelEnum model;
    private NumberPicker[] pickers;
    /**
     * min and max bound the choice; selected mirrors the wheels between confirms.
     */
    private final Calendar min = Calendar.getInstance(), max = Calendar.getInstance(),
            selected = Calendar.getInstance();
    private Date dateTime; // 确认过的日期时间
    private OnConfirmClickListener onConfirmClickListener;

    public DateTimeWheelViewPopupWindow(Context context, View view, int width, int height) {
        super(context, view, width, height);
    }

    /**
     * 初始化滚轮，从现在开始
     *
     * @param cyclic 月、日、时、分滚轮是否循环滚动
     */
    public void initDateTime(DateTimeLimitEnum limit, DateTimeModelEnum model, boolean cyclic) {
        this.limit = limit;
        this.model = model;
        LinearLayout layout = (LinearLayout) mainView;
        layout.removeAllViews();
        // Later code tells the two modes apart by this length, 3 or 5.
        pickers = new NumberPicker[model == DateTimeModelEnum.YEAR_MONTH_DAY ? 3 : 5];
        for (int i = 0; i < pickers.length; i++) {
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // The year wheel never wraps, since its range is the limit years.
            picker.setWrapSelectorWheel(cyclic && i > 0);
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    readWheels();
                    refreshWheels();
                }
            });
            layout.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            pickers[i] = picker;
        }
        // Limits must exist before clamp; the start value is now with seconds dropped, pulled
        // inside the limits.
        updateLimits();
        dateTime = clamp(Calendar.getInstance());
        selected.setTime(dateTime);
        refreshWheels();
    }

    public Date getDateTime() {
        return dateTime;
    }

    public String getFormatDateTimeString(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(dateTime);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    @Override
    protected void beforeShow() {
        super.beforeShow();
        // pickers stays null until initDateTime has run.
        if (pickers != null) { // 回到确认过的值（按现在重新限制）
            updateLimits();
            Calendar c = Calendar.getInstance();
            c.setTime(dateTime);
            selected.setTime(clamp(c));
            refreshWheels();
        }
    }

    @Override
    protected void onConfirm(View v) {
        // Limits are recomputed so a popup left open across a minute still clamps against the
        // current time.
        updateLimits();
        readWheels();
        refreshWheels();
        dateTime = selected.getTime();
        if (onConfirmClickListener != null) onConfirmClickListener.onConfirmClick(v);
        dismiss();
    }

    /** 可选范围：现在起十年，或百年前至现在（精确到分或日） */
    private void updateLimits() {
        Calendar now = Calendar.getInstance();
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        if (model == DateTimeModelEnum.YEAR_MONTH_DAY) {
            now.set(Calendar.HOUR_OF_DAY, 0);
            now.set(Calendar.MINUTE, 0);
        }
        min.setTime(now.getTime());
        max.setTime(now.getTime());
        if (limit == DateTimeLimitEnum.NO_BEFORE) max.add(Calendar.YEAR, 10);
        else min.add(Calendar.YEAR, -100);
    }

    private Date clamp(Calendar c) {
        if (pickers.length == 3) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
        }
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // A value outside min..max is replaced by the bound itself, e.g. under NO_AFTER a future
        // pick becomes now.
        return c.before(min) ? min.getTime() : c.after(max) ? max.getTime() : c.getTime();
    }

    /** 读滚轮的值（日不超过当月天数） */
    private void readWheels() {
        Calendar c = Calendar.getInstance();
        // clear zeroes the fields left unset; starting at day 1 lets getActualMaximum use the
        // chosen month.
        c.clear();
        c.set(pickers[0].getValue(), pickers[1].getValue() - 1, 1);
        // E.g. year 2023, month 2, day 31 reads as 28 February.
        c.set(Calendar.DAY_OF_MONTH, Math.min(pickers[2].getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (pickers.length > 3) {
            c.set(Calendar.HOUR_OF_DAY, pickers[3].getValue());
            c.set(Calendar.MINUTE, pickers[4].getValue());
        }
        selected.setTime(clamp(c));
    }

    /** 按所选值设置滚轮：年在上下限之间，日随年月，超出上下限的选择已在 clamp 中拉回 */
    private void refreshWheels() {
        for (int i = 0; i < pickers.length; i++) {
            // Calendar months are 0-based, so the month wheel shows the field value plus 1.
            int field = FIELDS[i], offset = field == Calendar.MONTH ? 1 : 0;
            // The year wheel spans the limit years; the other wheels span the field's actual range
            // for selected, so the day wheel follows the chosen month.
            int lo = (i == 0 ? min.get(field) : selected.getActualMinimum(field)) + offset;
            int hi = (i == 0 ? max.get(field) : selected.getActualMaximum(field)) + offset;
            NumberPicker picker = pickers[i];
            // Keeps the picker's min from passing its max at any point: when the new low lies
            // above the current max, max is raised first.
            if (lo > picker.getMaxValue()) {
                picker.setMaxValue(hi);
                picker.setMinValue(lo);
            } else {
                picker.setMinValue(lo);
                picker.setMaxValue(hi);
            }
            // The month is shifted by one again here.
            picker.setValue(selected.get(field) + offset);
        }
    }

    /**
     * Sizes the popup full width with wrap-content height.
     */
    public static class Builder extends AlphaPopupWindow.Builder {

        public Builder(Context context, View view) {
            super(context, view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public AlphaPopupWindow build() {
            return init(new DateTimeWheelViewPopupWindow(context, view, width, height));
        }
    }
}
