/*
 * Shows the users that a given user follows and lets a row's cancel view unfollow that entry.
 * initValue sets isMyself by comparing the user_id extra with the logged-in user's id, builds the
 * adapter with that flag, and hands a paged request for the attention list to
 * AutoUltraPullToRefreshSign. An unfollow posts to the attention endpoint, then refreshes the list
 * and broadcasts refresh_personal_center. A refresh_myself_attention_list broadcast reloads the
 * list only when it is the logged-in user's own.
 */
package com.zenmevik.zouqi.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.drasalin.decoration.LinearLayoutDecoration;
import com.drasalin.enums.OrientationEnum;
import com.drasalin.util.PopUtil;
import com.zenmevik.zouqi.R;
import com.zenmevik.zouqi.adapter.FocusOnAdapter;
import com.zenmevik.zouqi.bean.CommonBean;
import com.zenmevik.zouqi.bean.FansOrAttentionsListBean;
import com.zenmevik.zouqi.global.AutoUltraPullToRefreshSign;
import com.zenmevik.zouqi.global.RequestPage;
import com.zenmevik.zouqi.global.SignJsonCallback;
import com.zenmevik.zouqi.util.UrlParamsUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Map;

/**
 * 标识 com.zenmevik.zouqi.activity.FocusOnActivity
 */

public class FocusOnActivity extends BaseActivity {

    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RecyclerView recyclerView;
    private FocusOnAdapter adapter;
    private AutoUltraPullToRefreshSign autoUltraPullToRefresh;
    private String userId;
    /**
     * Starts true and is cleared in initValue when the shown user is someone else; it must be
     * settled before the adapter is built.
     */
    private boolean isMyself = true;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.zbase_activity_pull_to_refresh_recyclerview;
    }

    @Override
    protected void initView(View rootView) {
        ptrClassicFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrClassicFrameLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is not created here because its constructor needs isMyself, known only after
        // initValue reads the intent.
        recyclerView.addItemDecoration(new LinearLayoutDecoration(context, OrientationEnum.VERTICAL));
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.focus_on);

        userId = getIntent().getStringExtra("user_id");
        // Calling equals on the logged-in id means a missing user_id extra compares unequal, so
        // the list is treated as another user's.
        if (!getMyApplication().getLoggedInUser().getUserId().equals(userId)) {
            isMyself = false;
        }
        // Built here rather than in initView because the constructor takes isMyself.
        adapter = new FocusOnAdapter(context, OrientationEnum.VERTICAL, isMyself);
        adapter.setOnClickListener(this);
        adapter.inflaterEmptyView(R.layout.empty_view, recyclerView);

        Map<String, String> paramsMap = UrlParamsUtil.getSortMap();
        paramsMap.put("userId", userId);

        RequestPage requestPage = new RequestPage(context, "http://203.0.113.1:8080/zouqi/api/v1_0_0/user/attentsList", paramsMap);
        autoUltraPullToRefresh = new AutoUltraPullToRefreshSign<FansOrAttentionsListBean>(context, requestPage, FansOrAttentionsListBean.class, ptrClassicFrameLayout, recyclerView, adapter);
        autoUltraPullToRefresh.initData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel_the_attention) {
            // Reads the row position that the adapter is expected to have stored on the cancel
            // view under its own id as the key.
            int position = (int) v.getTag(R.id.tv_cancel_the_attention);
            FansOrAttentionsListBean.Result result = adapter.getItem(position);
            requestCancelAttention(result.getUserId());
        }
    }

    private void requestCancelAttention(String otherId) {
        Request<CommonBean, ? extends Request> request = OkGo.<CommonBean>post("http://203.0.113.1:8080/zouqi/api/v1_0_0/user/attention").tag(this);
        Map<String, String> paramsMap = UrlParamsUtil.getSortMap();
        paramsMap.put("userId", getMyApplication().getLoggedInUser().getUserId());
        paramsMap.put("otherId", otherId);
        // An attention value of 0 asks the endpoint to remove the follow between userId and
        // otherId.
        paramsMap.put("attention", String.valueOf(0));
        UrlParamsUtil.buildParams(context, request, paramsMap);

        request.execute(new SignJsonCallback<CommonBean>(context, CommonBean.class, true) {
            @Override
            public void onSuccess(CommonBean bean) {
                if (bean.getCode() == 200) {
                    PopUtil.toast(context, R.string.remove_focus_on_success);

                    // Reloads the list so the unfollowed user drops out, then notifies other
                    // screens listening for refresh_personal_center.
                    autoUltraPullToRefresh.refresh();
                    sendCommonBroadcast("refresh_personal_center");
                } else {
                    PopUtil.toast(context, bean.getMessage());
                }
            }
        });
    }

    @Override
    public void onCommonBroadcastReceive(String action, Bundle bundle) {
        switch (action) {
            case "refresh_myself_attention_list":
                // Lists of other users ignore this action, since it concerns the logged-in user's
                // own follows.
                if (isMyself) {
                    autoUltraPullToRefresh.refresh();
                }
                break;
        }
    }

}
