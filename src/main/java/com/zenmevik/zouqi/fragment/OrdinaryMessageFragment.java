/*
 * Lists the user's ordinary messages, requested with type "0", in a pull-to-refresh RecyclerView;
 * tapping a row opens that message's detail screen. All setup happens in initView, including the
 * first page load, and initView also puts the logged-in user's id into the request map. A login
 * event and the refresh_normal_message_list broadcast both go through refresh. refresh reads the
 * user id again, so a list first loaded for one session follows the current user.
 */
package com.zenmevik.zouqi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drasalin.decoration.LinearLayoutDecoration;
import com.drasalin.enums.OrientationEnum;
import com.drasalin.listener.ItemClickListener;
import com.zenmevik.zouqi.R;
import com.zenmevik.zouqi.activity.MessageForDetailsActivity;
import com.zenmevik.zouqi.adapter.TheMessageAdapter;
import com.zenmevik.zouqi.bean.MessageListBean;
import com.zenmevik.zouqi.global.AutoUltraPullToRefreshSign;
import com.zenmevik.zouqi.global.RequestPage;
import com.zenmevik.zouqi.util.UrlParamsUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Map;

public class OrdinaryMessageFragment extends BaseFragment {

    private PtrClassicFrameLayout ptrClassicFrameLayout;//下拉刷新布局
    private RecyclerView recyclerView;
    private TheMessageAdapter adapter;
    private AutoUltraPullToRefreshSign autoUltraPullToRefresh;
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
        adapter = new TheMessageAdapter(context, OrientationEnum.VERTICAL);
        adapter.setOnClickListener(this);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, MessageForDetailsActivity.class);
                // The tapped row's message is fetched from the adapter by position, and its id is
                // passed as message_id.
                intent.putExtra("message_id", adapter.getItem(position).getId());
                startActivity(intent);
            }
        });
        adapter.inflaterEmptyView(R.layout.empty_view, recyclerView);
        map = UrlParamsUtil.getSortMap();
        map.put("type", "0");
        // The user id is taken at setup; refresh writes the current value back before each reload.
        map.put("userId", getMyApplication().getLoggedInUser().getUserId());
        RequestPage requestPage = new RequestPage(context, "http://203.0.113.10:8080/zouqi/api/v1_0_0/message/list", map);
        autoUltraPullToRefresh = new AutoUltraPullToRefreshSign<MessageListBean>(context, requestPage, MessageListBean.class, ptrClassicFrameLayout, recyclerView, adapter);
        // The first page is loaded during initView, which is why initValue is left empty.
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

    }

    @Override
    public void onLogin(Intent data) {
        refresh();
    }

    @Override
    public void onCommonBroadcastReceive(String action, Bundle bundle) {
        switch (action) {
            case "refresh_normal_message_list":
                refresh();
                break;
        }
    }

    /**
     * Builds a new RequestPage from the updated map and swaps it in before refreshing, so the
     * reload sends the new userId.
     */
    private void refresh() {
        map.put("userId", getMyApplication().getLoggedInUser().getUserId());
        RequestPage requestPage = new RequestPage(context, "http://203.0.113.10:8080/zouqi/api/v1_0_0/message/list", map);
        autoUltraPullToRefresh.setRequestPage(requestPage);
        autoUltraPullToRefresh.refresh();
    }
}
