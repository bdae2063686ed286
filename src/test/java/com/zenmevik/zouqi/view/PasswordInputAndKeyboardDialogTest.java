/*
 * Drives the six-digit password dialog through its own keys. tap() clicks keypad cells by
 * position, or the separate zero and undo views. boxes() reads the six digit boxes as a string,
 * with "_" for an empty box. The finish callback counts into finished, which is checked after six
 * digits, after a clear, and after a dismiss and show.
 */
package com.zenmevik.zouqi.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmevik.zouqi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PasswordInputAndKeyboardDialogTest {

    private PasswordInputAndKeyboardDialog dialog;
    /**
     * JUnit makes a new instance for each test, so this count covers only the current test.
     */
    private int finished;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new PasswordInputAndKeyboardDialog(activity, () -> finished++);
        dialog.show();
        // Idling lets the shown dialog lay out its RecyclerView, so the view holders that tap()
        // looks up exist.
        shadowOf(getMainLooper()).idle();
    }

    /** Taps the keys of a number string ('0' is its own key, 'u' is undo). */
    private void tap(String keys) {
        RecyclerView keyboard = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        for (char c : keys.toCharArray()) {
            // Keys '1' to '9' map to adapter positions 0 to 8 (for example '9' - '1' = 8), while
            // zero and undo are separate views outside the grid.
            View key = c == '0' ? dialog.findViewById(R.id.tv_zero) : c == 'u' ? dialog.findViewById(R.id.rl_undo)
                    : keyboard.findViewHolderForAdapterPosition(c - '1').itemView;
            key.performClick();
        }
    }

    private String boxes() {
        // The six boxes are the first six children of the row that holds tv_first_num.
        ViewGroup row = (ViewGroup) dialog.findViewById(R.id.tv_first_num).getParent();
        String s = "";
        for (int i = 0; i < 6; i++) {
            CharSequence t = ((TextView) row.getChildAt(i)).getText();
            s += t.length() == 0 ? "_" : t;
        }
        return s;
    }

    @Test
    public void keypadFillsTheBoxesAndTheSixthDigitFinishes() {
        assertEquals(R.style.keyboard_dialog_anim, dialog.getWindow().getAttributes().windowAnimations);
        RecyclerView keyboard = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        assertNotNull(((View) keyboard.getParent()).getBackground()); // the window itself is transparent
        // Number cells hide their letter line.
        assertEquals(View.GONE, keyboard.getChildAt(0).findViewById(R.id.tv_letter_item).getVisibility());

        tap("123");
        assertEquals("123___", boxes());
        tap("u");
        assertEquals("12____", boxes());
        // Undo removes one digit per tap, so two taps take "12" to empty.
        tap("uu");
        assertEquals("______", boxes());
        tap("90457");
        assertEquals("90457_", boxes());
        assertEquals(0, finished);
        tap("8");
        assertEquals("904578", boxes());
        // The callback fires once, when the sixth box is filled.
        assertEquals(1, finished);
        tap("7u"); // a seventh digit is not taken; undo takes back the sixth
        assertEquals("90457_", boxes());
    }

    @Test
    public void clearPasswordAndDismissEmptyIt() {
        tap("1234");
        dialog.clearPassword();
        assertEquals("______", boxes());
        tap("56");
        assertEquals("56____", boxes());

        // Closing dismisses the dialog and empties the boxes. After show(), six new digits fill
        // from the start and finish once.
        dialog.findViewById(R.id.tv_close_key).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("______", boxes());
        dialog.show();
        tap("123456");
        assertEquals("123456", boxes());
        assertEquals(1, finished);
    }
}
