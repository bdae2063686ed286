/*
 * Tests paged loading in which a GetRequestPage feeds AutoUltraPullToRefreshSignNoFooter, which
 * fills a CommentAdapter. After registering a user, signed calls create an activity and three
 * comments on the test server. The list then loads two at a time, and the test checks that every
 * page reaches the adapter, the page index, and that no load-more footer is added. A fourth
 * comment followed by a refresh checks that loading restarts from the top.
 */
package com.zenmevik.zouqi.global;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.drasalin.enums.OrientationEnum;
import com.drasalin.interfaces.IPullToRefreshResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.zenmevik.zouqi.R;
import com.zenmevik.zouqi.TestSupport;
import com.zenmevik.zouqi.adapter.CommentAdapter;
import com.zenmevik.zouqi.bean.CommonStringBean;
import com.zenmevik.zouqi.bean.EvaluationBean;
import com.zenmevik.zouqi.util.UrlParamsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GetRequestPageTest {

    private static final String API = "http://203.0.113.10:8080/zouqi/api/v1_0_0/";
    private Activity activity;

    /**
     * Adapts the comment bean to IPullToRefreshResponse, so the list takes its rows from
     * getList(), which returns the bean's result list.
     */
    public static class Comments extends EvaluationBean implements IPullToRefreshResponse<EvaluationBean.Result> {
        public List<Result> getList() {
            return getResult();
        }
    }

    /** A signed call to the server stand-in, as the screens make them; returns its result. */
    private String call(String path, String... keysAndValues) {
        // Arguments are read in key, value pairs into the sorted map, and buildParams then signs
        // them onto the request.
        Map<String, String> map = UrlParamsUtil.getSortMap();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put(keysAndValues[i], keysAndValues[i + 1]);
        Request request = OkGo.post(API + path);
        UrlParamsUtil.buildParams(activity, request, map);
        // The callback fills this one-element holder. settle() runs the looper until the request
        // is done, so the holder is set before it is read.
        final CommonStringBean[] answer = new CommonStringBean[1];
        request.execute(new SignJsonCallback<CommonStringBean>(activity, CommonStringBean.class, false) {
            public void onSuccess(CommonStringBean bean) {
                answer[0] = bean;
            }
        });
        TestSupport.settle();
        // A code other than 200 fails with the server's own message.
        assertEquals(answer[0].getMessage(), 200, answer[0].getCode());
        // For activity/release the result is the new activity's id, which is used below as
        // activityId.
        return answer[0].getResult();
    }

    private List<String> contents(CommentAdapter adapter) {
        return adapter.getList().stream().map(EvaluationBean.Result::getContent).collect(Collectors.toList());
    }

    @Test
    public void pagedGetListLoadsMoreWithoutTheFooter() throws Exception {
        TestSupport.server();
        TestSupport.register("123456");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        String userId = ((MyApplication) activity.getApplication()).getLoggedInUser().getUserId();
        String id = call("activity/release", "userId", userId, "title", "t", "content", "c", "activitySite", "s", "meetingPoint", "p",
                "meetingTime", "2030-01-01 08:30", "beginTime", "2030-01-01 09:00", "endTime", "2030-01-01 11:00",
                "categoryId", "101", "callPeopleCount", "4", "areaId", "440305", "labelIds", "12");
        // Comments c1 to c3 are posted in order; the list returns them newest first.
        for (String c : new String[]{"c1", "c2", "c3"}) call("activity/comment", "userId", userId, "activityId", id, "content", c);

        // The layout supplies ptrClassicFrameLayout and recyclerView. The RecyclerView needs a
        // layout manager before rows can bind.
        activity.setContentView(R.layout.zbase_activity_pull_to_refresh_recyclerview);
        RecyclerView recyclerView = (RecyclerView) activity.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        CommentAdapter adapter = new CommentAdapter(activity, OrientationEnum.VERTICAL);
        GetRequestPage page = new GetRequestPage(API + "comment/list");
        page.params("activityId", id);
        // With a page size of 2, three comments take two pages: 2 and then 1.
        page.setPageSize(2);
        UrlParamsUtil.buildParams(activity, page, null); // signs the common parameters; the page keys stay outside the sign
        AutoUltraPullToRefreshSignNoFooter list = new AutoUltraPullToRefreshSignNoFooter(activity, page, Comments.class,
                (PtrClassicFrameLayout) activity.findViewById(R.id.ptrClassicFrameLayout), recyclerView, adapter);
        list.initData();
        TestSupport.settle();
        // page 1 (2 comments, newest first), then binding its last row loaded page 2 (1 comment: no more)
        assertEquals(Arrays.asList("c3", "c2", "c1"), contents(adapter));
        assertEquals(2, page.getPageIndex());
        // The last page came back short, so no load-more footer was added.
        assertNull(adapter.getLoadMoreFooter());

        call("activity/comment", "userId", userId, "activityId", id, "content", "c4");
        // refresh() restarts at page one and replaces the rows: four comments, not three plus
        // four.
        list.refresh();
        TestSupport.settle();
        assertEquals(Arrays.asList("c4", "c3", "c2", "c1"), contents(adapter));
        // Four comments fill pages 1 and 2 at two each. Because page 2 was full, page 3 was
        // requested and came back empty, leaving the index at 3.
        assertEquals(3, page.getPageIndex());
    }
}
