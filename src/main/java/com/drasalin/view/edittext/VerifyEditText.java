/*
 * Single-line text field that limits what can be typed according to a chosen mode, optionally
 * draws a clear icon at its right edge, and checks its content on demand. init reads the XML
 * attributes for the mode, the minimum length and the clear icon, and loadViews then applies the
 * mode's key listener, input type, length filter and listeners. A text watcher sets the icon's
 * visibility flag, which onDraw reads to paint the bitmap and onTouchEvent reads to empty the
 * field when a tap lifts over it. In ID_NUMBER mode, taps open a popup grid keypad instead of the
 * soft keyboard. verify() shows a toast for the first rule that fails and returns false.
 */
package com.drasalin.view.edittext;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.drasalin.R;
import com.drasalin.adapter.ZBaseGridViewPopupWindowIdNumberAdapter;
import com.drasalin.listener.ItemClickListener;
import com.drasalin.template.TextWatcherAfter;
import com.drasalin.util.ImageUtil;
import com.drasalin.util.PopUtil;
import com.drasalin.util.VerifyUtil;
import com.drasalin.view.popupwindow.GridViewPopupWindow;

import java.util.Arrays;

public class VerifyEditText extends EditText {
    /**
     * Default length cap for the account, email and password modes, used only when the field has
     * no input filters yet.
     */
    private static final int MAX_LENGTH_20 = 20;
    /**
     * Pixel gap between the clear icon and the right edge when drawing; the touch test uses twice
     * this value, so the tap area is slightly wider than the icon.
     */
    private static final int CLEAR_PADDING = 10;
    /**
     * Drawn by onDraw and measured by onTouchEvent; built from clearDrawable when one is given,
     * otherwise decoded from the bundled resource.
     */
    private Bitmap clearBitmap;
    private InputEnum inputEnum = InputEnum.ACCOUNT;
    /**
     * A value of 0 makes verify() use that mode's default minimum instead.
     */
    private int minLength;//输入框中文字的最小长度
    /**
     * Set only by the text watcher, which exists only when hasClearDrawable was true at
     * construction.
     */
    private boolean clearImageVisible;//是否显示清屏的标志
    private Drawable clearDrawable;
    private boolean hasClearDrawable;//是否显示清屏的标志
    private Paint paint;
    /**
     * Built on the first tap in ID_NUMBER mode and reused after that.
     */
    private GridViewPopupWindow gridViewPopupWindow;
    /**
     * Labels for the ID keypad; the click handler treats the last entry as backspace and appends
     * any other entry as it stands.
     */
    private String[] numbers = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "X", "0", "<-"};

    public enum InputEnum {
        ACCOUNT, //账号
        PHONE, //手机号码
        EMAIL, //电子邮箱
        PASSWORD, //密码
        CODE, //验证码
        ID_NUMBER //ID(身份证号码)
    }

    public VerifyEditText(Context context) {
        super(context);
        init(null, 0);
    }

    public VerifyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public VerifyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray array = getContext().obtainStyledAttributes(
                attrs, R.styleable.VerifyEditText, defStyle, 0);
        // Attribute values 0 to 5 map to the enum in declaration order; any other value keeps the
        // ACCOUNT default set on the field.
        int i = array.getInt(R.styleable.VerifyEditText_inputEnum, 0);
        switch (i) {
            case 0:
                inputEnum = InputEnum.ACCOUNT;
                break;
            case 1:
                inputEnum = InputEnum.PHONE;
                break;
            case 2:
                inputEnum = InputEnum.EMAIL;
                break;
            case 3:
                inputEnum = InputEnum.PASSWORD;
                break;
            case 4:
                inputEnum = InputEnum.CODE;
                break;
            case 5:
                inputEnum = InputEnum.ID_NUMBER;
                break;
        }
        minLength = array.getInt(R.styleable.VerifyEditText_minLength, 0);

        // Without this attribute, clearDrawable stays null while clearBitmap comes from the
        // resource, so getClearDrawable() returns null in that case.
        if (array.hasValue(R.styleable.VerifyEditText_clearDrawable)) {
            clearDrawable = array.getDrawable(
                    R.styleable.VerifyEditText_clearDrawable);
            clearBitmap = ImageUtil.drawableToBitmap(clearDrawable);
        } else {
            clearBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.zbase_clear);
        }

        hasClearDrawable = array.getBoolean(
                R.styleable.VerifyEditText_hasClearDrawable, true);

        // Must come after the last read from the array; it hands the array back to the framework.
        array.recycle();

        // paint must exist before the first onDraw, and loadViews must run after inputEnum and
        // hasClearDrawable have been read above.
        paint = new Paint();
        loadViews();
    }

    private void loadViews() {
        setMaxLines(1);
        if (hasClearDrawable) {
            // Returning true marks the long press as handled, so the default long-press handling
            // of the text field does not run.
            setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });

            // The redraw request makes onDraw show or hide the icon as soon as the field becomes
            // empty or non-empty.
            addTextChangedListener(new TextWatcherAfter() {
                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() == 0) {
                        clearImageVisible = false;
                    } else {
                        clearImageVisible = true;
                    }
                    invalidate();
                }
            });
        }

        // A length filter is added only when none exists, so an android:maxLength from XML, which
        // installs its own filter, wins over these defaults.
        switch (inputEnum) {
            case ACCOUNT:
                setKeyListener(DigitsKeyListener.getInstance(getContext().getString(R.string.account_digits)));
                if (getFilters().length == 0) {
                    setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH_20)});
                }
                break;
            case PHONE:
                setInputType(InputType.TYPE_CLASS_NUMBER);
                if (getFilters().length == 0) {
                    setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                }
                break;
            case EMAIL:
                setKeyListener(DigitsKeyListener.getInstance(getContext().getString(R.string.email_digits)));
                if (getFilters().length == 0) {
                    setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH_20)});
                }
                break;
            case PASSWORD:
                setKeyListener(DigitsKeyListener.getInstance(getContext().getString(R.string.password_digits)));
                // Masks the typed characters on screen; the key listener above still limits which
                // characters are accepted.
                setTransformationMethod(PasswordTransformationMethod.getInstance());
                if (getFilters().length == 0) {
                    setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH_20)});
                }
                break;
            case CODE:
                setInputType(InputType.TYPE_CLASS_NUMBER);
                if (getFilters().length == 0) {
                    setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                }
                break;
            case ID_NUMBER:
                // Unlike the other modes, this replaces any existing filters, so the 18-character
                // cap always holds here.
                setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showGridViewPopupWindow();
                    }
                });

                // The input type is set to TYPE_NULL only while the event is passed to
                // onTouchEvent, so the tap still moves the cursor, fires the click listener and
                // hits the clear icon without raising the soft keyboard. The type is then restored
                // and the cursor is moved to the end. Returning true stops default touch handling
                // from running a second time.
                setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int inputType = getInputType();  // backup the input type
                        setInputType(InputType.TYPE_NULL); // disable soft input
                        onTouchEvent(event);
                        setInputType(inputType); // restore input type
                        setSelection(getText().length());
                        return true;
                    }
                });
                break;
        }
    }

    /**
     * The first call builds the popup from its layout and attaches a keypad adapter; later calls
     * only show the stored popup.
     */
    private void showGridViewPopupWindow() {
        if (gridViewPopupWindow == null) {
            gridViewPopupWindow = (GridViewPopupWindow) new GridViewPopupWindow.Builder(getContext(),
                    inflate(getContext(), R.layout.zbase_pw_gridview_id_number, null),
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setMainViewId(R.id.gridView).build();
            gridViewPopupWindow.setDark(false);
            ZBaseGridViewPopupWindowIdNumberAdapter adapter = new ZBaseGridViewPopupWindowIdNumberAdapter(getContext());
            adapter.setList(Arrays.asList(numbers));
            adapter.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Works on the trimmed text, then writes the whole string back and puts the
                    // cursor at its end.
                    String string = getString();
                    // With 12 labels, position 11 is backspace: "1234" becomes "123". Backspace on
                    // empty text does nothing.
                    if (position == numbers.length - 1) {
                        if (string.length() > 0) {
                            string = string.substring(0, string.length() - 1);
                            setText(string);
                            setSelection(string.length());
                        }
                    } else {
                        // Mirrors the 18-character filter. For example, position 9 appends "X"
                        // only while the text is 17 characters or shorter.
                        if (string.length() < 18) {
                            string += numbers[position];
                            setText(string);
                            setSelection(string.length());
                        }
                    }

                }
            });
            gridViewPopupWindow.setAdapter(adapter);
        }
        // The cast needs the view's context to be an Activity; any other context throws
        // ClassCastException.
        gridViewPopupWindow.showAtBottom((Activity) getContext());


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasClearDrawable) {
            if (clearImageVisible) {
                // Adding the scroll offsets keeps the icon fixed on screen while the text scrolls.
                // For example, with a width of 300, a 40-pixel bitmap and no scroll, x is 300 - 40
                // - 10 = 250, and the icon is centred vertically.
                canvas.drawBitmap(clearBitmap, getScrollX() + getWidth() - clearBitmap.getWidth() - CLEAR_PADDING, getScrollY() + (getHeight() - clearBitmap.getHeight()) / 2, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The clear test runs only when the finger lifts. With a width of 300 and a 40-pixel
        // bitmap, any x above 300 - 40 - 20 = 240 empties the field and consumes the event; the
        // watcher then hides the icon.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (hasClearDrawable) {
                int x = (int) event.getX();
                if (clearImageVisible) {
                    if (x > getWidth() - clearBitmap.getWidth() - 2 * CLEAR_PADDING) {
                        setText("");
                        return true;
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Checks run in order (empty, too short, then format where the mode has one), and the first
     * failure ends the check. Default minimums are ACCOUNT 2, PHONE 11, EMAIL 5, PASSWORD 3 and
     * CODE 2; ID_NUMBER ignores minLength and relies on VerifyUtil.checkId.
     */
    public boolean verify() {
        String account = getString();
        // Local copy, so filling in a default never overwrites the configured field.
        int minLength = this.minLength;
        switch (inputEnum) {
            case ACCOUNT:
                if (minLength == 0) minLength = 2;
                if (TextUtils.isEmpty(account)) {
                    PopUtil.toast(getContext(), getContext().getString(R.string.please_enter_the_account));
                    return false;
                }
                if (account.length() < minLength) {
                    PopUtil.toast(getContext(), getContext().getString(R.string.account_length_is_too_short));
                    return false;
                }
                break;
            case PHONE:
                if (minLength == 0) minLength = 11;
                if (TextUtils.isEmpty(account)) {
                    PopUtil.toast(getContext(), getContext().getString(R.string.please_enter_the_phone_number));
                    return false;
                }
                if (account.length() < minLength) {
                    PopUtil.toast(getContext(), getContext().getString(R.string.phone_length_is_too_short));
                    return false;
                }
                // The format check runs only after the length check passes, so a short number gets
                // the length message rather than the format message.
                if (!VerifyUtil.checkMobilePhone(account)) {
                    PopUtil.toast(getContext(), getContext().getString(R.string.please_enter_a_correct_phone));
                    return false;
                }
                break;
            case EMAIL:
                if (minLength == 0) minLength = 5;
                if (TextUtils.isEmpty(account)) {
                    PopUtil.toast(getContext(), getContext().getString(R.string.please_enter_the_email_address));
                    return false;
                }
                if (account.length() < minLength) {
                    PopUtil.toast(getContext(), getContext().getString(R.string.email_length_is_too_short));
                    return false;
                }
                if (!VerifyUtil.checkEmail(account)) {
                    PopUtil.toast(getContext(), getContext().getString(R.string.please_enter_a_correct_email));
                    return false;
                }
                break;
            case PASSWORD:
                if (minLength == 0) minLength = 3;
                if (TextUtils.isEmpty(account)) {
                    PopUtil.toast(getContext(), getContext().getString(R.string.please_enter_the_password));
                    return false;
                }
                if (account.length() < minLength) {
                    PopUtil.toast(getContext(), getContext().getString(R.string.password_length_is_too_short));
                    return false;
                }
                break;
            case CODE:
                if (minLength == 0) minLength = 2;
                if (TextUtils.isEmpty(account)) {
                    PopUtil.toast(getContext(), getContext().getString(R.string.please_input_verify_code));
                    return false;
                }
                if (account.length() < minLength) {
                    PopUtil.toast(getContext(), getContext().getString(R.string.verify_code_length_is_too_short));
                    return false;
                }
                break;
            case ID_NUMBER:
                if (TextUtils.isEmpty(account)) {
                    PopUtil.toast(getContext(), getContext().getString(R.string.please_enter_the_id_number));
                    return false;
                }
                if (!VerifyUtil.checkId(account)) {
                    PopUtil.toast(getContext(), getContext().getString(R.string.please_enter_the_correct_id_number));
                    return false;
                }
                break;
        }
        // Reached only when the current mode's checks all pass.
        return true;
    }

    /**
     * Trimmed, so leading and trailing spaces count neither toward the length checks nor toward
     * the ID keypad's 18-character limit.
     */
    public String getString() {
        return getText().toString().trim();
    }

    public InputEnum getInputEnum() {
        return inputEnum;
    }

    /**
     * Changes only what verify() and later reads see; the filters, key handling and listeners set
     * up at construction stay as they were.
     */
    public void setInputEnum(InputEnum inputEnum) {
        this.inputEnum = inputEnum;
    }

    public int getMinLength() {
        return minLength;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public Drawable getClearDrawable() {
        return clearDrawable;
    }

    /**
     * Keeps the drawable and the drawn bitmap in step; the new icon shows on the next redraw.
     */
    public void setClearDrawable(Drawable clearDrawable) {
        this.clearDrawable = clearDrawable;
        this.clearBitmap = ImageUtil.drawableToBitmap(clearDrawable);
    }

    public boolean isHasClearDrawable() {
        return hasClearDrawable;
    }

    /**
     * Controls drawing and the tap test, but the text watcher and long-click listener are only
     * attached if this was true at construction.
     */
    public void setHasClearDrawable(boolean hasClearDrawable) {
        this.hasClearDrawable = hasClearDrawable;
    }

}
