/*
 * Drives one event's details page through the owner's and other users' flows. Before each test,
 * the owner sets a location and registers, then releases a one-person event from HomeActivity
 * through LaunchEventActivity. The test then opens "my released" and captures, without following,
 * the intent that tapping the event's row starts. Every test reopens the page from that intent, so
 * what the page shows depends on which account register or login made current just before. The
 * top-right text and the big button label name the viewer's state, and assertPage checks both.
 */
package com.zenmevik.zouqi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.zenmevik.zouqi.activity.EventDetailsActivity;
import com.zenmevik.zouqi.activity.HomeActivity;
import com.zenmevik.zouqi.activity.IParticipateInActivitiesActivity;
import com.zenmevik.zouqi.activity.IReleaseActivityActivity;
import com.zenmevik.zouqi.activity.LaunchEventActivity;
import com.zenmevik.zouqi.activity.SendAMessageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.zenmevik.zouqi.LaunchEventActivityTest.*;
import static com.zenmevik.zouqi.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventDetailsActivityTest {

    /**
     * Account string returned by register for the owner, passed to login to switch back to the
     * owner after other users act.
     */
    private String owner;
    /**
     * Stays open through the test so its list can be checked again after the event is dissolved.
     */
    private IReleaseActivityActivity released;
    /**
     * Captured once per test; open() and start() build a fresh EventDetailsActivity from it each
     * time.
     */
    private Intent details;

    /** The owner registers and releases 羽毛球约起 (free, for one person); its details intent is taken from "my released". */
    @Before
    public void release() throws Exception {
        locate();
        owner = register(PASSWORD);
        HomeActivity home = home();
        click(home, R.id.iv_add_button);
        LaunchEventActivity launch = next(home, LaunchEventActivity.class);
        chooseCategory(launch);
        type(launch, R.id.et_active_content, "周六下午打球");
        label(launch, 0, 1);
        // The "1" caps the event at one participant, which is why approving a second applicant is
        // refused with 活动人数已满.
        fill(launch, "羽毛球约起", "1");
        released = start(IReleaseActivityActivity.class);
        ((RecyclerView) released.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.ll_item).performClick();
        // The tap lands on adapter position 1 of the released list; getNextStartedActivity takes
        // the intent out of the queue instead of running it.
        details = shadowOf(released).getNextStartedActivity();
    }

    @After
    public void unlocated() {
        // Pairs with locate() in the setup so the next test does not inherit the location.
        unlocate();
    }

    @Test
    public void othersApplyCancelAndLeave() throws Exception {
        String other = register(PASSWORD);
        // Opened before applying so the assertions below show this list following each apply,
        // cancel and leave while it stays open.
        IParticipateInActivitiesActivity joined = start(IParticipateInActivitiesActivity.class);
        EventDetailsActivity page = open("未申请", "申请参加");
        click(page, R.id.tv_big_button);
        assertEquals("申请成功", toast());
        assertPage(page, "申请中", "取消申请");
        assertEquals("1人", text(page, R.id.tv_apply_people_count));
        assertEquals("[羽毛球约起]", titles(joined.findViewById(R.id.recyclerView)).toString());
        click(page, R.id.tv_big_button);
        assertEquals("取消申请成功", toast());
        assertPage(page, "未申请", "申请参加");
        assertEquals("0人", text(page, R.id.tv_apply_people_count));
        assertEquals("[]", titles(joined.findViewById(R.id.recyclerView)).toString());
        // Reapplying leaves an applicant in place for the owner to approve after switching
        // accounts.
        click(page, R.id.tv_big_button);
        login(owner);
        approve(open("解散", "开始活动"));
        login(other);
        page = open("已通过", "退出活动");
        assertEquals("1人", text(page, R.id.tv_number_of_approval));
        // A participant's page keeps the group-send control hidden even once approved.
        assertEquals(View.GONE, page.findViewById(R.id.tv_group_sent_message).getVisibility());
        click(page, R.id.tv_big_button);
        assertEquals("退出活动成功", toast());
        assertPage(page, "未申请", "申请参加");
        assertEquals("0人", text(page, R.id.tv_number_of_approval));
        assertEquals("[]", titles(joined.findViewById(R.id.recyclerView)).toString());
    }

    @Test
    public void ownerApprovesGroupSendsAndKicksOut() throws Exception {
        String first = register(PASSWORD);
        click(open("未申请", "申请参加"), R.id.tv_big_button);
        register(PASSWORD);
        click(open("未申请", "申请参加"), R.id.tv_big_button);
        login(owner);
        EventDetailsActivity page = open("解散", "开始活动");
        assertEquals("2人", text(page, R.id.tv_apply_people_count));
        // Applicants appear in application order, so row 0 of the apply grid shows the first
        // registered account.
        assertEquals(first, TestSupport.text(person(page, R.id.applyFullGridView, 0), R.id.tv_phone));
        approve(page);
        // Approval moves the applicant out of the apply grid, from 2 to 1, and into the approved
        // count, from 0 to 1.
        assertEquals("1人", text(page, R.id.tv_number_of_approval));
        assertEquals("1人", text(page, R.id.tv_apply_people_count));
        person(page, R.id.applyFullGridView, 0).findViewById(R.id.tv_approval).performClick();
        settle();
        assertEquals("活动人数已满", toast());
        click(page, R.id.tv_group_sent_message);
        SendAMessageActivity send = next(page, SendAMessageActivity.class);
        assertEquals("群发消息", text(send, R.id.zbase_act_tv_title));
        // With the content still empty, the send is refused before any recipient check.
        send(send, "内容不能为空");
        type(send, R.id.et_content, "周六见");
        // The counter shows characters typed over 200; 周六见 is three characters, giving 3/200.
        assertEquals("3/200", text(send, R.id.tv_word_count));
        // Removing the only recipient from this send page's grid triggers the second refusal
        // below.
        person(send, R.id.agreeFullGridView, 0).findViewById(R.id.iv_delete).performClick();
        send(send, "请至少选择一个发送对象");
        // A new send page is opened because the previous one had its only recipient removed.
        click(page, R.id.tv_group_sent_message);
        send = next(page, SendAMessageActivity.class);
        type(send, R.id.et_content, "周六见");
        send(send, "发送成功");
        assertTrue(send.isFinishing());
        // Back on the details page, deleting from the approved grid kicks the participant out, and
        // with no one approved the group-send control hides again.
        person(page, R.id.agreeFullGridView, 0).findViewById(R.id.iv_delete).performClick();
        settle();
        assertEquals("已成功踢出已通过人员", toast());
        assertEquals("0人", text(page, R.id.tv_number_of_approval));
        assertEquals(View.GONE, page.findViewById(R.id.tv_group_sent_message).getVisibility());
        person(page, R.id.applyFullGridView, 0).findViewById(R.id.iv_delete).performClick();
        settle();
        assertEquals("已成功踢出申请人员", toast());
        assertEquals("0人", text(page, R.id.tv_apply_people_count));
    }

    @Test
    public void ownerStartsAndEndsItThenItTakesComments() throws Exception {
        String other = register(PASSWORD);
        click(open("未申请", "申请参加"), R.id.tv_big_button);
        login(owner);
        EventDetailsActivity page = open("解散", "开始活动");
        // Starting is refused while no applicant is approved.
        click(page, R.id.tv_big_button);
        assertEquals("至少要审核通过一人", toast());
        approve(page);
        // Cancel in the confirm dialog leaves the page open; confirm starts the event and closes
        // the page.
        confirm(page.findViewById(R.id.tv_big_button), "确定要开始活动吗？", false);
        assertFalse(page.isFinishing());
        confirm(page.findViewById(R.id.tv_big_button), "确定要开始活动吗？", true);
        assertEquals("操作成功", toast());
        assertTrue(page.isFinishing());
        login(other);
        // As the participant, the running event shows 进行中 and no big button.
        page = start(EventDetailsActivity.class, details);
        assertEquals("进行中", text(page, R.id.tv_active_state));
        assertEquals(View.GONE, page.findViewById(R.id.tv_big_button).getVisibility());
        login(owner);
        page = start(EventDetailsActivity.class, details);
        assertEquals("结束活动", text(page, R.id.tv_big_button));
        confirm(page.findViewById(R.id.tv_big_button), "确定要结束活动吗？", true);
        assertTrue(page.isFinishing());
        // After ending, the page hides the big button and shows the comment box; an empty comment
        // is refused.
        page = start(EventDetailsActivity.class, details);
        assertEquals("已结束", text(page, R.id.tv_active_state));
        assertEquals(View.GONE, page.findViewById(R.id.tv_big_button).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_comment).getVisibility());
        click(page, R.id.tv_save);
        assertEquals("内容不能为空", toast());
        type(page, R.id.et_comment, "打得很开心");
        click(page, R.id.tv_save);
        assertEquals("评论成功", toast());
        RecyclerView comments = page.findViewById(R.id.recyclerView);
        // The new comment is read from adapter position 1 of the page's RecyclerView.
        assertEquals("打得很开心", TestSupport.text(comments.findViewHolderForAdapterPosition(1).itemView, R.id.tv_content));
    }

    @Test
    public void dissolvingLeavesMyReleasedList() {
        assertEquals("[羽毛球约起]", titles(released.findViewById(R.id.recyclerView)).toString());
        EventDetailsActivity page = open("解散", "开始活动");
        // The dissolve control is the first child of the top-right layout, the same view whose
        // text assertPage reads as 解散 for the owner.
        View dissolve = ((ViewGroup) page.findViewById(R.id.zbase_act_ll_top_right)).getChildAt(0);
        confirm(dissolve, "确定要解散活动吗？", false);
        assertFalse(page.isFinishing());
        confirm(dissolve, "确定要解散活动吗？", true);
        assertEquals("操作成功", toast());
        assertTrue(page.isFinishing());
        // The released list, still open from setup, no longer holds the event.
        assertEquals("[]", titles(released.findViewById(R.id.recyclerView)).toString());
        // Reopening a dissolved event's details only toasts 活动已解散.
        start(EventDetailsActivity.class, details);
        assertEquals("活动已解散", toast());
    }

    @Test
    public void othersTappingTheirStatusCannotDissolveIt() throws Exception {
        register(PASSWORD);
        EventDetailsActivity page = open("未申请", "申请参加");
        // The latest dialog is remembered so assertSame proves the tap on 未申请 opened no new one.
        Dialog before = ShadowDialog.getLatestDialog();
        ((ViewGroup) page.findViewById(R.id.zbase_act_ll_top_right)).getChildAt(0).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    // ---- helpers ----

    private EventDetailsActivity open(String topRight, String button) {
        // Starts a fresh page from the captured intent and fails at once if the viewer's state is
        // not the expected one.
        EventDetailsActivity page = start(EventDetailsActivity.class, details);
        assertPage(page, topRight, button);
        return page;
    }

    private static void assertPage(Activity page, String topRight, String button) {
        // Reads the first child of the top-right layout as a TextView; that is where the viewer's
        // state or the owner's dissolve label shows.
        assertEquals(topRight, ((TextView) ((ViewGroup) page.findViewById(R.id.zbase_act_ll_top_right)).getChildAt(0)).getText().toString());
        assertEquals(button, text(page, R.id.tv_big_button));
    }

    /** The owner approves the first applicant. */
    private static void approve(EventDetailsActivity page) {
        // Always acts on row 0, the earliest remaining applicant, and expects the success toast
        // after settle().
        person(page, R.id.applyFullGridView, 0).findViewById(R.id.tv_approval).performClick();
        settle();
        assertEquals("审核通过成功", toast());
    }

    /**
     * Clicks the button, checks the latest dialog's question, then presses confirm or cancel and
     * settles so the result toast or finish is visible.
     */
    private static void confirm(View button, String question, boolean yes) {
        button.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(question, TestSupport.text(dialog.getWindow().getDecorView(), R.id.tv_content));
        dialog.findViewById(yes ? R.id.tv_confirm : R.id.tv_cancel).performClick();
        settle();
    }

    private static void send(SendAMessageActivity send, String toast) {
        ((ViewGroup) send.findViewById(R.id.zbase_act_ll_top_right)).getChildAt(0).performClick();
        settle();
        assertEquals(toast, toast());
    }

    private static String text(Activity page, int id) {
        // Reads through the decor view with TestSupport.text, so the lookup covers the page's
        // whole window.
        return TestSupport.text(page.getWindow().getDecorView(), id);
    }

    /** Row {@code position} of a people grid, as its adapter makes it. */
    private static View person(Activity page, int grid, int position) {
        GridView g = page.findViewById(grid);
        // The row comes straight from the adapter's getView with no recycled view, rather than
        // from the grid's on-screen children.
        return g.getAdapter().getView(position, null, g);
    }
}
