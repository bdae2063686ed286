/*
 * Tests releasing an activity through LaunchEventActivity, from the form's checks to the lists
 * that show the release afterwards. Each test runs with the test server and a location fix in 深圳,
 * given as baidu.location.* system properties. tearDown clears them, so later tests see no fix.
 * The static helpers drive the UI as a user would and are reused by other tests: home confirms the
 * area dialog, chooseCategory goes through ActivityCategoriesActivity and hands its result back,
 * pickTime turns the time popup's wheels, and label and fill complete the form. The first test
 * intercepts the release request to read the form it sends.
 */
package com.zenmevik.zouqi;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.zenmevik.zouqi.activity.ActivityCategoriesActivity;
import com.zenmevik.zouqi.activity.HomeActivity;
import com.zenmevik.zouqi.activity.IReleaseActivityActivity;
import com.zenmevik.zouqi.activity.LaunchEventActivity;
import com.zenmevik.zouqi.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

import static com.zenmevik.zouqi.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchEventActivityTest {

    /**
     * The one password shared by every test user; login() uses it for any phone.
     */
    static final String PASSWORD = "abc123";

    @Before
    public void setUp() throws Exception {
        locate();
    }

    @After
    public void tearDown() {
        unlocate();
    }

    /** The server stand-in, and the location stand-in's fix in 深圳. */
    static void locate() throws Exception {
        server();
        System.setProperty("baidu.location.city", "深圳市");
        // These coordinates are the values the release form must echo back as longitude and
        // latitude.
        System.setProperty("baidu.location.longitude", "114.06");
        System.setProperty("baidu.location.latitude", "22.54");
    }

    static void unlocate() {
        // System properties outlive the test, so each key is cleared to leave no fix behind.
        for (String key : new String[]{"city", "longitude", "latitude"}) System.clearProperty("baidu.location." + key);
    }

    @Test
    public void releaseIsListedOnHomeAndUnderMyReleased() throws Exception {
        List<String> sent = new ArrayList<>();
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            // The cast yields null for requests with no body. The form is read only when the path
            // ends in release.
            FormBody form = (FormBody) chain.request().body();
            if (chain.request().url().encodedPath().endsWith("release")) sent.add(form.value(form.size() - 1)); // content
            return chain.proceed(chain.request());
        }).build());
        register(PASSWORD);
        HomeActivity home = home();
        click(home, R.id.iv_add_button);
        LaunchEventActivity launch = next(home, LaunchEventActivity.class);
        // The first subcategory of the first category is 羽毛球 in the server's data.
        assertEquals("羽毛球", chooseCategory(launch));
        type(launch, R.id.et_active_content, "周六下午打球");
        // The counter shows the content's characters over a limit of 500; 周六下午打球 has 6.
        assertEquals("6/500", text(launch.findViewById(android.R.id.content), R.id.tv_word_count));
        assertEquals(View.GONE, launch.findViewById(R.id.ll_per_capita_consumption).getVisibility());
        // Checking label 0 of group 0 reveals the cost field, so the cost must be typed after this
        // click.
        label(launch, 0, 0);
        assertEquals(View.VISIBLE, launch.findViewById(R.id.ll_per_capita_consumption).getVisibility());
        type(launch, R.id.et_per_capita_consumption, "30");
        fill(launch, "羽毛球约起", "3");
        assertEquals("发布成功", toast());
        assertTrue(launch.isFinishing());
        // The captured field is URL-encoded JSON; decoding it and then parsing gives a map of the
        // form's keys.
        Map<?, ?> form = new Gson().fromJson(URLDecoder.decode(sent.get(0), "UTF-8"), Map.class);
        assertEquals("114.06", form.get("longitude"));
        assertEquals("22.54", form.get("latitude"));
        // labelIds joins the ids of the two checked labels in group order: group 0 from label(),
        // group 1 from fill().
        assertEquals("11,21", form.get("labelIds"));
        assertEquals("30", form.get("cost"));
        // 440300 is the area saved when home() confirmed the dialog.
        assertEquals("440300", form.get("areaId"));
        // fill() picks tomorrow at 9:00 as the meeting time; day() formats it the same way.
        assertEquals(day(1, 9), form.get("meetingTime"));
        // The new release heads the home list.
        assertEquals("羽毛球约起", titles(home.findViewById(R.id.recyclerView)).get(0));
        // This user released only one activity, so it is the only entry under their releases.
        assertEquals("[羽毛球约起]", titles(start(IReleaseActivityActivity.class).findViewById(R.id.recyclerView)).toString());
    }

    @Test
    public void eachMissingFieldAndTimeOutOfOrderIsRefused() throws Exception {
        register(PASSWORD); // no area yet: the server refuses the release at the end
        LaunchEventActivity launch = start(LaunchEventActivity.class);
        // Each refused click names the first field still missing. Steps are filled in the same
        // order as the screen's checks.
        refused(launch, "请选择分类");
        chooseCategory(launch);
        refused(launch, "活动标题不能为空");
        type(launch, R.id.et_activity_title, "羽毛球约起");
        refused(launch, "活动内容不能为空");
        type(launch, R.id.et_active_content, "周六下午打球");
        refused(launch, "活动地点不能为空");
        type(launch, R.id.et_activity_site, "体育馆");
        refused(launch, "集合地点不能为空");
        type(launch, R.id.et_collection_site, "南门");
        refused(launch, "请选择集合时间");
        click(launch, R.id.tv_set_time); // opened, then cancelled: still no time
        shadowOf(launch.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_cancel).performClick();
        refused(launch, "请选择集合时间");
        pickTime(launch, R.id.tv_set_time, -1, 9); // no time before now: the wheels give now
        long set = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text(launch.getWindow().getDecorView(), R.id.tv_set_time)).getTime();
        // 120000 ms allows two minutes for minute truncation and run time.
        assertTrue(Math.abs(set - System.currentTimeMillis()) < 120000);
        refused(launch, "请选择开始时间");
        pickTime(launch, R.id.tv_start_time, 1, 10);
        refused(launch, "请选择结束时间");
        // The meeting time is 11:00 and the start 10:00, so the start-after-meeting check fails.
        // The end is 12:00, so only that check is reached.
        pickTime(launch, R.id.tv_set_time, 1, 11);
        pickTime(launch, R.id.tv_end_time, 1, 12);
        refused(launch, "开始时间必须晚于集合时间");
        pickTime(launch, R.id.tv_set_time, 1, 9);
        // The meeting time is now 9:00 and the end 9:00, before the 10:00 start, which fails the
        // end-after-start check.
        pickTime(launch, R.id.tv_end_time, 1, 9);
        refused(launch, "结束时间必须晚于开始时间");
        pickTime(launch, R.id.tv_end_time, 1, 12);
        refused(launch, "请选择标签");
        label(launch, 0, 0);
        // A label from group 0 alone is not enough; one from group 1 is needed too.
        refused(launch, "请选择标签");
        label(launch, 1, 0);
        refused(launch, "召集人数不能为空");
        type(launch, R.id.et_call_the_number, "3");
        // The cost is required because label 0 of group 0 is checked.
        refused(launch, "自费活动请填写参考人均消费");
        label(launch, 0, 1); // 免费: no cost asked
        assertEquals(View.GONE, launch.findViewById(R.id.ll_per_capita_consumption).getVisibility());
        // Every local check now passes; this last message is the server's refusal.
        refused(launch, "地区不存在");
        // The screen stays open after a refusal.
        assertFalse(launch.isFinishing());
    }

    private static void refused(Activity launch, String toast) {
        // Clicks release and expects exactly this text as the latest toast.
        click(launch, R.id.tv_big_button);
        assertEquals(toast, toast());
    }

    // ---- helpers, shared with EventDetailsActivityTest ----

    /** HomeActivity located in 深圳, its "save this area?" dialog confirmed. */
    static HomeActivity home() {
        HomeActivity home = start(HomeActivity.class);
        // The newest dialog is taken to be the area prompt shown on start. settle lets the save
        // complete.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        settle();
        return home;
    }

    static void login(String phone) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.vet_phone, phone);
        type(login, R.id.vet_password, PASSWORD);
        click(login, R.id.tv_login);
        // Finishing is the sign that login succeeded.
        assertTrue(login.isFinishing());
    }

    /** Chooses the first child of the first category in ActivityCategoriesActivity; returns the name shown. */
    static String chooseCategory(LaunchEventActivity launch) {
        // The category chooser is the first view in the title bar's top-right area.
        TextView category = (TextView) ((ViewGroup) launch.findViewById(R.id.zbase_act_ll_top_right)).getChildAt(0);
        category.performClick();
        // peek leaves the intent queued so next() can still take it; request is kept to route the
        // result back.
        Intent request = shadowOf(launch).peekNextStartedActivityForResult().intent;
        ActivityCategoriesActivity categories = next(launch, ActivityCategoriesActivity.class);
        ListView list = categories.findViewById(R.id.listView);
        // Row 0 is built through the adapter rather than taken from laid-out children.
        View row = list.getAdapter().getView(0, null, list);
        ((ViewGroup) row.findViewById(R.id.smartWrapLinearLayout)).getChildAt(0).performClick();
        // Hands the categories screen's result back as onActivityResult would, so the chosen name
        // appears on the button.
        shadowOf(launch).receiveResult(request, Activity.RESULT_OK, shadowOf(categories).getResultIntent());
        return category.getText().toString();
    }

    /** Checks label {@code index} of label group {@code group}. */
    static void label(Activity launch, int group, int index) {
        ((ViewGroup) ((ViewGroup) launch.findViewById(R.id.linearListView)).getChildAt(group).findViewById(R.id.ll_label_group))
                .getChildAt(index).performClick();
    }

    /** Fills the rest of the form (times tomorrow 9:00, 10:00, 12:00; label 不限) and releases. */
    static void fill(Activity launch, String title, String people) {
        type(launch, R.id.et_activity_title, title);
        type(launch, R.id.et_activity_site, "体育馆");
        type(launch, R.id.et_collection_site, "南门");
        // Meeting, start and end times strictly increase, so the order checks pass.
        pickTime(launch, R.id.tv_set_time, 1, 9);
        pickTime(launch, R.id.tv_start_time, 1, 10);
        pickTime(launch, R.id.tv_end_time, 1, 12);
        label(launch, 1, 0);
        type(launch, R.id.et_call_the_number, people);
        click(launch, R.id.tv_big_button);
    }

    /** Turns the wheels of the time popup that {@code id} opens to {@code days} from now at {@code hour}:00 and confirms. */
    static void pickTime(Activity activity, int id, int days, int hour) {
        // Each time field opens a popup, and its latest instance is read.
        click(activity, id);
        View pw = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        LinearLayout wheels = pw.findViewById(R.id.multiWheelView);
        Calendar c = at(days, hour);
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
        // NumberPicker months here are 1-based while Calendar.MONTH is 0-based, hence +1 when i is
        // 1. For example, March is Calendar value 2 and wheel value 3.
        for (int i = 0; i < 5; i++) ((NumberPicker) wheels.getChildAt(i)).setValue(c.get(fields[i]) + (i == 1 ? 1 : 0));
        pw.findViewById(R.id.tv_complete).performClick();
    }

    /**
     * Only the hour and minute are set, so seconds and milliseconds keep their current values. For
     * example, at(1, 9) is tomorrow at 09:00 in the default time zone.
     */
    static Calendar at(int days, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        return c;
    }

    static String day(int days, int hour) {
        // Uses the same pattern the time fields display, so values compare with what the form
        // sends.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(at(days, hour).getTime());
    }

    /** The titles an activity list shows. */
    static List<String> titles(View recyclerView) {
        List<String> titles = new ArrayList<>();
        RecyclerView rv = (RecyclerView) recyclerView;
        // Only attached children are read, so scrolled-off items are missed. Children without
        // tv_title are skipped.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View title = rv.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null) titles.add(text(rv.getChildAt(i), R.id.tv_title));
        }
        return titles;
    }
}
