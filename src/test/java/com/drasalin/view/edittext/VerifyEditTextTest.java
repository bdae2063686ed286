/*
 * Checks VerifyEditText built from layout-style attributes: verify passes or shows a specific
 * toast for each inputEnum kind, a layout minLength overrides the kind's default, tapping near the
 * right edge clears the text unless hasClearDrawable is false, and the id_number kind opens a
 * keypad popup that types digits and X and deletes. Attributes are looked up by name among the
 * app's own attr resources, so the names must match the declared ones.
 */
package com.drasalin.view.edittext;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.drasalin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static com.drasalin.R.string.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VerifyEditTextTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A field as a layout declares it: attribute names and values in pairs. */
    private VerifyEditText field(String... attrs) {
        Robolectric.AttributeSetBuilder builder = Robolectric.buildAttributeSet();
        for (int i = 0; i < attrs.length; i += 2) {
            // getIdentifier returns 0 for an unknown name, so a misspelled attribute is not found.
            builder.addAttribute(activity.getResources().getIdentifier(attrs[i], "attr", activity.getPackageName()), attrs[i + 1]);
        }
        return new VerifyEditText(activity, builder.build());
    }

    /** Each row: kind, text, the toast expected (0: passes). */
    @Test
    public void verifyRulesOfEachKind() {
        // Phone needs 11 digits, so 10 digits is too short, 11 digits starting 12 fail the format,
        // and surrounding spaces still pass; email a@b is too short while ab@cd fails the format;
        // an 18-digit id number is rejected while the same prefix ending in lower-case x passes.
        Object[][] rows = {
                {"account", "", please_enter_the_account}, {"account", "a", account_length_is_too_short}, {"account", "ab", 0},
                {"phone", "", please_enter_the_phone_number}, {"phone", "1391234567", phone_length_is_too_short},
                {"phone", "12345678901", please_enter_a_correct_phone}, {"phone", " 13912345678 ", 0},
                {"email", "", please_enter_the_email_address}, {"email", "a@b", email_length_is_too_short},
                {"email", "ab@cd", please_enter_a_correct_email}, {"email", "a@b.cn", 0},
                {"password", "", please_enter_the_password}, {"password", "ab", password_length_is_too_short}, {"password", "abc", 0},
                {"code", "", please_input_verify_code}, {"code", "1", verify_code_length_is_too_short}, {"code", "12", 0},
                {"id_number", "", please_enter_the_id_number}, {"id_number", "110105194912310021", please_enter_the_correct_id_number},
                {"id_number", "11010519491231002x", 0}};
        for (Object[] row : rows) {
            VerifyEditText field = field("inputEnum", (String) row[0]);
            field.setText((String) row[1]);
            // Reset before each verify so a passing row must show no toast at all and a failing
            // row's toast is its own.
            ShadowToast.reset();
            int toast = (Integer) row[2];
            assertEquals((String) row[1], toast == 0, field.verify());
            assertEquals(toast == 0 ? null : activity.getString(toast), ShadowToast.getTextOfLatestToast());
        }
        // a minLength given in the layout replaces the kind's own
        VerifyEditText account = field("inputEnum", "account", "minLength", "4");
        account.setText("abc");
        assertFalse(account.verify());
        assertEquals(activity.getString(account_length_is_too_short), ShadowToast.getTextOfLatestToast());
    }

    /** Shows the field holding "secret", taps it at x from its right edge (negative: from the left); returns its text. */
    private String tap(VerifyEditText field, int x) {
        activity.setContentView(field);
        shadowOf(getMainLooper()).idle();
        field.setText("secret");
        // Converts the offset to an x from the left edge: 5 means 5 px in from the right, -5 means
        // 5 px from the left.
        x = x < 0 ? -x : field.getWidth() - x;
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, 10, 0));
        return field.getString();
    }

    @Test
    public void clearIconEmptiesTheField() {
        // A tap at the left keeps the text, one at the right edge clears it, and with the clear
        // icon turned off the same tap keeps it.
        assertEquals("secret", tap(field("inputEnum", "password"), -5));
        assertEquals("", tap(field("inputEnum", "password"), 5));
        assertEquals("secret", tap(field("inputEnum", "password", "hasClearDrawable", "false"), 5));
    }

    @Test
    public void idNumberKeypadTypesXAndDeletes() {
        VerifyEditText field = field("inputEnum", "id_number");
        activity.setContentView(field);
        shadowOf(getMainLooper()).idle();
        field.performClick();
        // The keypad is the latest popup the application showed after the click.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.gridView);
        ListAdapter keys = grid.getAdapter();
        // keys: 1..9 at 0..8, X at 9, 0 at 10, delete at 11
        for (char c : "11010519491231002X5".toCharArray()) {
            // 1 to 9 map to keys 0 to 8 by c - '1'; the trailing 5 is a 19th key press on a full
            // field.
            keys.getView(c == 'X' ? 9 : c == '0' ? 10 : c - '1', null, grid).performClick();
        }
        // The 19th key is not taken at 18 chars, and the cursor sits after the last char.
        assertEquals("11010519491231002X", field.getString());
        assertEquals(18, field.getSelectionStart());
        assertTrue(field.verify());
        // Nineteen deletes: each removes one char down to 0, and the last one on the empty field
        // leaves it at 0.
        for (int i = 0; i < 19; i++) {
            keys.getView(11, null, grid).performClick();
            assertEquals(Math.max(0, 17 - i), field.getString().length());
        }
    }
}
