/*
 * Tests the logged-in user's own personal centre. setUp registers a user and opens that user's
 * page as `me`. Each edit clicks a row (edit), fills in the sub-screen it starts, saves, and hands
 * the result back (back); reopening with page(userId()) then shows what the server stored. The
 * birthday test works the popup's wheels, the location test supplies a fix through system
 * properties, and the head picture test answers the camera, album and crop requests with answer.
 * The static helpers save and tap are shared with the other test classes.
 */
package com.zenmevik.zouqi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.zenmevik.zouqi.activity.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import static com.zenmevik.zouqi.OtherUserPageTest.*;
import static com.zenmevik.zouqi.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Own personal centre: the data shown and each field edited, saved on the server and shown on return. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest {

    private PersonalCenterActivity me;
    private String phone;

    @Before
    public void setUp() throws Exception {
        server();
        phone = register("secret1");
        me = page(userId());
    }

    /** Clicks the screen's top-bar save (or send) button. */
    static void save(Activity activity) {
        // The top bar's save or send button is the first child of its right-hand container.
        tap(((ViewGroup) activity.findViewById(R.id.zbase_act_ll_top_right)).getChildAt(0));
    }

    static void tap(View view) {
        view.performClick();
        // settle runs the work queued by the click before the caller asserts.
        settle();
    }

    /** Opens the screen a row starts, for its result. */
    private <T extends Activity> T edit(int row, Class<T> clazz) {
        click(me, row);
        // next starts the activity that the row click asked for and returns it.
        return next(me, clazz);
    }

    /** Hands the result of {@code from} back to the personal centre. */
    private void back(Activity from) {
        // A sub-screen finishes itself after a successful save, so this first catches a save that
        // was refused.
        assertTrue(from.isFinishing());
        // The sub-screen's starting intent is passed back with its result code and result intent,
        // so the page handles it as the reply to its own request.
        shadowOf(me).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private String text(int id) {
        return OtherUserPageTest.text(me, id);
    }

    @Test
    public void showsOwnData() {
        // Matched to ids by index: the values a new account shows.
        String[] shown = {"青铜III", "0", "0", "0", phone, "保密", "退出登录"};
        int[] ids = {R.id.tv_level, R.id.tv_fans, R.id.tv_focus_on, R.id.tv_gold_coins, R.id.tv_phone, R.id.tv_sex, R.id.tv_log_out_or_send_message};
        for (int i = 0; i < ids.length; i++) assertEquals(shown[i], text(ids[i]));
        // The add-friend button is hidden on one's own page.
        assertEquals(View.GONE, me.findViewById(R.id.tv_add_friend).getVisibility());
    }

    @Test
    public void shortFieldsAreSaved() {
        // Clicks go to the row ids, while the results are read from the text ids at the same
        // index; the nickname row is its own text view.
        int[] rows = {R.id.tv_nickname, R.id.ll_professional, R.id.ll_industry, R.id.ll_hobby, R.id.ll_hometown, R.id.ll_active_area, R.id.ll_emotional_state};
        int[] shown = {R.id.tv_nickname, R.id.tv_professional, R.id.tv_industry, R.id.tv_hobby, R.id.tv_hometown, R.id.tv_active_area, R.id.tv_emotional_state};
        for (int i = 0; i < rows.length; i++) {
            PersonalShortFieldActivity field = edit(rows[i], PersonalShortFieldActivity.class);
            // A single space is refused just like empty content.
            type(field, R.id.et_content, " ");
            save(field);
            assertEquals("内容不能为空", toast());
            type(field, R.id.et_content, "值" + i);
            save(field);
            back(field);
            assertEquals("值" + i, text(shown[i]));
        }
        // A freshly opened page reads the values from the server, so this checks they were stored.
        me = page(userId());
        for (int i = 0; i < rows.length; i++) assertEquals("值" + i, text(shown[i]));
    }

    @Test
    public void phoneGenderAndStatementAreSaved() {
        ModifyPhoneActivity modify = edit(R.id.ll_phone, ModifyPhoneActivity.class);
        assertEquals(phone, TestSupport.text(modify.getWindow().getDecorView(), R.id.vet_phone));
        // Seven digits are refused as too short.
        type(modify, R.id.vet_phone, "1380013");
        save(modify);
        assertEquals("手机号长度太短", toast());
        // A new phone number supplied by TestSupport.
        String newPhone = newPhone();
        type(modify, R.id.vet_phone, newPhone);
        save(modify);
        back(modify);

        GenderActivity gender = edit(R.id.ll_sex, GenderActivity.class);
        save(gender);
        assertEquals("请选择性别", toast());
        // The second gender option, which is then shown as the saved value.
        click(gender, R.id.ll_sex_2);
        save(gender);
        back(gender);

        PersonalElucidationActivity statement = edit(R.id.ll_personal_elucidation, PersonalElucidationActivity.class);
        save(statement);
        assertEquals("内容不能为空", toast());
        type(statement, R.id.et_introduce_myself, "周末爬山");
        save(statement);
        back(statement);
        // Runs twice: first on the page that received the results, then, after the update step
        // reopens it, on a fresh page.
        for (int i = 0; i < 2; i++, me = page(userId())) {
            assertEquals(newPhone, text(R.id.tv_phone));
            assertEquals("女", text(R.id.tv_sex));
            assertEquals("周末爬山", text(R.id.tv_personal_elucidation));
        }
    }

    @Test
    public void birthdayFromTheWheelIsNeverAfterToday() {
        click(me, R.id.ll_birthday);
        // The birthday is picked in a popup; the latest popup window holds its wheels.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ViewGroup wheels = (ViewGroup) popup.findViewById(R.id.multiWheelView);
        NumberPicker year = (NumberPicker) wheels.getChildAt(0), month = (NumberPicker) wheels.getChildAt(1), day = (NumberPicker) wheels.getChildAt(2);
        // December 31 of the year the wheel starts on lies after today on any other day, and the
        // screen shows today instead, with age 0.
        month.setValue(12);
        day.setValue(31);
        tap(popup.findViewById(R.id.tv_complete));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(R.id.tv_birthday));
        assertEquals("0岁", text(R.id.tv_age));

        click(me, R.id.ll_birthday);
        // January 1 twenty years back is always on or before today's date that many years ago, so
        // the age is exactly 20.
        year.setValue(year.getValue() - 20);
        month.setValue(1);
        day.setValue(1);
        tap(popup.findViewById(R.id.tv_complete));
        for (int i = 0; i < 2; i++, me = page(userId())) {
            // The wheel still holds the chosen year after the popup closes.
            assertEquals(year.getValue() + "-01-01", text(R.id.tv_birthday));
            assertEquals("20岁", text(R.id.tv_age));
        }
    }

    @Test
    public void savesTheCurrentLocation() {
        // Without a location fix, saving only shows a toast.
        click(me, R.id.tv_save);
        assertEquals("无法获取位置信息", toast());
        String[] fix = {"province", "广东省", "city", "深圳市", "district", "南山区", "street", "科技园路", "longitude", "113.95", "latitude", "22.54"};
        try {
            // The fix is given as system properties with this prefix; they are set before the page
            // opens so the new page shows the location.
            for (int i = 0; i < fix.length; i += 2) System.setProperty("baidu.location." + fix[i], fix[i + 1]);
            me = page(userId());
            assertEquals("广东省深圳市南山区科技园路", text(R.id.tv_now_location));
            click(me, R.id.tv_save);
            assertEquals("修改成功", toast());
        } finally {
            // Cleared in finally so that later tests get no location fix.
            for (int i = 0; i < fix.length; i += 2) System.clearProperty("baidu.location." + fix[i]);
        }
        me = page(userId());
        // After saving, the stored location appears in tv_location on a freshly opened page.
        assertEquals("广东省深圳市南山区科技园路", text(R.id.tv_location));
    }

    @Test
    public void headPictureFromCameraOrAlbumIsCroppedAndUploaded() throws Exception {
        // choice 0 uses the camera, 1 the album, and 2 the camera again but cancelled; choice % 2
        // picks list item 0 or 1.
        for (int choice = 0; choice < 3; choice++) {
            click(me, R.id.iv_head);
            ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
            list.getAdapter().getView(choice % 2, null, list).performClick();
            Intent pick = shadowOf(me).getNextStartedActivityForResult().intent;
            assertEquals(choice == 1 ? Intent.ACTION_PICK : MediaStore.ACTION_IMAGE_CAPTURE, pick.getAction());
            if (choice == 2) { // the camera cancelled: nothing more
                shadowOf(me).receiveResult(pick, Activity.RESULT_CANCELED, null);
                assertNull(shadowOf(me).getNextStartedActivityForResult());
                break;
            }
            // The camera returns no data and writes its file to EXTRA_OUTPUT; the album returns a
            // content Uri.
            answer(pick, choice == 0 ? null : new Intent().setData(Uri.parse("content://media/external/images/media/7")));
            Intent crop = shadowOf(me).getNextStartedActivityForResult().intent;
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            answer(crop, null);
            settle();
            assertEquals("修改成功", toast());
            // The ImageView's tag holds the image request, and reflection reads its private model
            // field to get the URL that was loaded.
            Object glideRequest = me.findViewById(R.id.iv_head).getTag();
            Field model = glideRequest.getClass().getDeclaredField("model");
            model.setAccessible(true);
            // The head picture must come from the local test server's upload path, named with the
            // user id and a number.
            assertTrue(String.valueOf(model.get(glideRequest)).matches("http://127\\.0\\.0\\.1:\\d+/zouqi/upload/" + userId() + "-\\d+\\.jpg"));
        }
    }

    /** As the camera, album or crop screen: writes the file the intent names, then returns OK. */
    private void answer(Intent request, Intent result) throws Exception {
        // Only requests that name an output file get one written; the album request names none.
        Uri out = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (out != null) {
            // The external cache is used when the Uri's first segment contains "external",
            // otherwise the internal cache; the file is named after the last segment.
            File dir = out.getPathSegments().get(0).contains("external") ? me.getExternalCacheDir() : me.getCacheDir();
            try (FileOutputStream o = new FileOutputStream(new File(dir, out.getLastPathSegment()))) {
                o.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3});
            }
        }
        shadowOf(me).receiveResult(request, Activity.RESULT_OK, result);
    }
}
