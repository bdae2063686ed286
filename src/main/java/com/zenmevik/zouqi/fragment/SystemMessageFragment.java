/*
 * Lists system messages, requested with type "1", in a pull-to-refresh RecyclerView, with buttons
 * in each row to accept or refuse a friend request. As in the ordinary message list, initView
 * builds the request map and loads the first page. A login event or the
 * refresh_system_message_list broadcast puts the current user id back into the map and reloads. An
 * accept or a refusal is posted to the friend handler. On success the list reloads, and after an
 * accept only, refresh_friend_list is broadcast.
 */
package com.zenmevik.zouqi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.drasalin.decoration.LinearLayoutDecoration;
import com.drasalin.enums.OrientationEnum;
import com.drasalin.listener.ItemClickListener;
import com.drasalin.util.PopUtil;
import com.zenmevik.zouqi.R;
import com.zenmevik.zouqi.adapter.SystemMessageAdapter;
import com.zenmevik.zouqi.bean.CommonBean;
import com.zenmevik.zouqi.bean.MessageListBean;
import com.zenmevik.zouqi.global.AutoUltraPullToRefreshSign;
import com.zenmevik.zouqi.global.RequestPage;
import com.zenmevik.zouqi.global.SignJsonCallback;
import com.zenmevik.zouqi.util.UrlParamsUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Map;

public class SystemMessageFragment extends BaseFragment {

    private PtrClassicFrameLayout ptrClassicFrameLayout;//下拉刷新布局
    private RecyclerView recyclerView;
    private SystemMessageAdapter adapter;
    private AutoUltraPullToRefreshSign autoUltraPullToRefresh;
    /**
     * Paging parameters; requestAgreeOrRefuseFriend declares its own local map of the same name,
     * so answering a request never changes this one.
     */
    private Map<String, String> map;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.zbase_activity_pull_to_refresh_recyclerview;
    }

    @Override
    protected void initView(View view) {
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptrClassicFrameLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new LinearLayoutDecoration(context, OrientationEnum.VERTICAL));
        adapter = new SystemMessageAdapter(context, OrientationEnum.VERTICAL);
        // onClick below expects clicks from tv_agreed_to and tv_refused_to views, and each of
        // those views carries its row position as a tag.
        adapter.setOnClickListener(this);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        adapter.inflaterEmptyView(R.layout.empty_view, recyclerView);
        map = UrlParamsUtil.getSortMap();
        map.put("type", "1");
        map.put("userId", getMyApplication().getLoggedInUser().getUserId());
        RequestPage requestPage = new RequestPage(context, "http://203.0.113.10:8080/zouqi/api/v1_0_0/message/list", map);
        autoUltraPullToRefresh = new AutoUltraPullToRefreshSign<MessageListBean>(context, requestPage, MessageListBean.class, ptrClassicFrameLayout, recyclerView, adapter);
        autoUltraPullToRefresh.initData();
    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_agreed_to:
                // The position is stored as a tag keyed by the button's own id; the cast unboxes
                // it, so a button without that tag would throw. Agree sends "1".
                int position = (int) v.getTag(R.id.tv_agreed_to);
                requestAgreeOrRefuseFriend(adapter.getItem(position).getId(), "1");
                break;
            case R.id.tv_refused_to:
                int position2 = (int) v.getTag(R.id.tv_refused_to);
                // Refuse sends "0" for the message in the same row.
                requestAgreeOrRefuseFriend(adapter.getItem(position2).getId(), "0");
                break;
        }
    }

    /**
     * result is final because the callback reads it to decide whether to broadcast.
     */
    private void requestAgreeOrRefuseFriend(String id, final String result) {
        Request request = OkGo.post("http://203.0.113.10:8080/zouqi/api/v1_0_0/friend/addApplyHandler")
                .tag(this);
        Map<String, String> map = UrlParamsUtil.getSortMap();
        map.put("messageId", id);
        map.put("result", result);
        // messageId and result are put into the map before buildParams receives it.
        UrlParamsUtil.buildParams(context, request, map);
        request.execute(new SignJsonCallback<CommonBean>(context, CommonBean.class, true) {
            @Override
            public void onSuccess(CommonBean data) {
                if (data.getCode() == 200) {
                    PopUtil.toast(context, R.string.operation_is_successful);
                    // Reloads with the existing RequestPage and does not read the user id again,
                    // unlike refresh.
                    autoUltraPullToRefresh.refresh();
                    // Only an accept ("1") broadcasts refresh_friend_list; a refusal only reloads
                    // this list.
                    if (result.equals("1")) {
                        sendCommonBroadcast("refresh_friend_list");
                    }
                } else {
                    // On a non-200 answer the list is not reloaded, and the server's message is
                    // shown instead.
                    PopUtil.toast(context, data.getMessage());
                }
            }
        });
    }

    @Override
    public void onLogin(Intent data) {
        refresh();
    }

    @Override
    public void onCommonBroadcastReceive(String action, Bundle bundle) {
        switch (action) {
            case "refresh_system_message_list":
                refresh();
                break;
        }
    }

    /**
     * Puts the current user id back into the shared map and swaps in a new RequestPage before
     * refreshing.
     */
    private void refresh() {
        map.put("userId", getMyApplication().getLoggedInUser().getUserId());
        RequestPage requestPage = new RequestPage(context, "http://203.0.113.10:8080/zouqi/api/v1_0_0/message/list", map);
        autoUltraPullToRefresh.setRequestPage(requestPage);
        autoUltraPullToRefresh.refresh();
    }
}
