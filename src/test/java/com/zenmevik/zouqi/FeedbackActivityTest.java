/*
 * Checks FeedbackActivity's word counter, the enabling of its submit button and the form it posts.
 * Setup logs in a new account and rebuilds OkGo's shared OkHttp client with an interceptor. For
 * every form body, the interceptor URL-decodes each field named content, parses it as JSON into a
 * Map and appends it to sent. The activity starts only after the client is replaced, so its
 * requests pass through the interceptor.
 */
package com.zenmevik.zouqi;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.zenmevik.zouqi.activity.FeedbackActivity;
import com.zenmevik.zouqi.global.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private FeedbackActivity feedback;
    /** the parameters (`content`, decoded) of each form the app posts */
    private final List<Map<?, ?>> sent = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        TestSupport.register("abc123");
        // The interceptor only records; chain.proceed still sends each request, so the server's
        // replies and their toasts still appear.
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            if (chain.request().body() instanceof FormBody) {
                FormBody form = (FormBody) chain.request().body();
                for (int i = 0; i < form.size(); i++) {
                    // The form's content field holds a URL-encoded JSON object whose content,
                    // contact and userId keys are checked below.
                    if (form.name(i).equals("content")) sent.add(new Gson().fromJson(URLDecoder.decode(form.value(i), "UTF-8"), Map.class));
                }
            }
            return chain.proceed(chain.request());
        }).build());
        feedback = TestSupport.start(FeedbackActivity.class);
    }

    @Test
    public void submitSendsTextAndContactAndCloses() {
        assertFalse(feedback.findViewById(R.id.tv_submit).isEnabled());
        TestSupport.type(feedback, R.id.et_feedback, "活动太少了");
        TestSupport.type(feedback, R.id.et_contact, "qq 10001");
        assertEquals("5/200", TestSupport.text(feedback.getWindow().getDecorView(), R.id.tv_word_count));
        TestSupport.click(feedback, R.id.tv_submit);
        assertEquals("反馈成功", TestSupport.toast());
        assertTrue(feedback.isFinishing());
        assertEquals("活动太少了", sent.get(0).get("content"));
        assertEquals("qq 10001", sent.get(0).get("contact"));
        // The posted userId must be the logged-in user's id from MyApplication.
        assertEquals(((MyApplication) feedback.getApplication()).getLoggedInUser().getUserId(), sent.get(0).get("userId"));
    }

    @Test
    public void countAndSubmitFollowTheText() {
        StringBuilder longText = new StringBuilder();
        // 250 characters are typed, yet the counter reads 200/200.
        for (int i = 0; i < 250; i++) longText.append('字');
        TestSupport.type(feedback, R.id.et_feedback, longText.toString());
        assertEquals("200/200", TestSupport.text(feedback.getWindow().getDecorView(), R.id.tv_word_count));
        assertTrue(feedback.findViewById(R.id.tv_submit).isEnabled());
        // Emptying the field resets the counter to 0/200 and disables submit again.
        TestSupport.type(feedback, R.id.et_feedback, "");
        assertEquals("0/200", TestSupport.text(feedback.getWindow().getDecorView(), R.id.tv_word_count));
        assertFalse(feedback.findViewById(R.id.tv_submit).isEnabled());
        // only blanks: the button is on, the trimmed text is empty and the server's refusal is shown
        TestSupport.type(feedback, R.id.et_feedback, "   ");
        TestSupport.click(feedback, R.id.tv_submit);
        // The toast shows the server's refusal text, and the page stays open.
        assertEquals("参数content不能为空", TestSupport.toast());
        assertFalse(feedback.isFinishing());
    }
}
