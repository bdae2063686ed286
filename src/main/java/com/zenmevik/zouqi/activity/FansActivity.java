/*
 * Lists the followers of the user whose id arrives in the user_id intent extra, in a vertical
 * pull-to-refresh list. initView sets up the RecyclerView with a divider decoration and creates
 * the adapter with an empty-state view. initValue builds a RequestPage for the fans endpoint with
 * that userId and passes it, with the refresh layout, list and adapter, to
 * AutoUltraPullToRefreshSign, whose initData starts the first load. The adapter routes clicks to
 * onClick, which does nothing.
 */
package com.zenmevik.zouqi.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drasalin.decoration.LinearLayoutDecoration;
import com.drasalin.enums.OrientationEnum;
import com.zenmevik.zouqi.R;
import com.zenmevik.zouqi.adapter.FansAdapter;
import com.zenmevik.zouqi.bean.FansOrAttentionsListBean;
import com.zenmevik.zouqi.global.AutoUltraPullToRefreshSign;
import com.zenmevik.zouqi.global.RequestPage;
import com.zenmevik.zouqi.util.UrlParamsUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Map;

/**
 * 标识 com.zenmevik.zouqi.activity.FansActivity
 */

public class FansActivity extends BaseActivity {

    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RecyclerView recyclerView;
    private FansAdapter adapter;
    private AutoUltraPullToRefreshSign autoUltraPullToRefresh;
    private String userId;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.zbase_activity_pull_to_refresh_recyclerview;
    }

    @Override
    protected void initView(View rootView) {
        ptrClassicFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrClassicFrameLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        // Tells the RecyclerView that item changes do not alter its own size, so it can skip
        // re-measuring itself.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new LinearLayoutDecoration(context, OrientationEnum.VERTICAL));

        adapter = new FansAdapter(context, OrientationEnum.VERTICAL);
        adapter.setOnClickListener(this);
        // The empty view is inflated against recyclerView so the adapter can show it when there
        // are no rows.
        adapter.inflaterEmptyView(R.layout.empty_view, recyclerView);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.fans);
        // The value of user_id is placed in the base parameters as userId.
        userId = getIntent().getStringExtra("user_id");

        Map<String, String> paramsMap = UrlParamsUtil.getSortMap();
        paramsMap.put("userId", userId);

        RequestPage requestPage = new RequestPage(context, "http://203.0.113.1:8080/zouqi/api/v1_0_0/user/fansList", paramsMap);
        // The helper is typed on FansOrAttentionsListBean, the class it is given for parsing
        // responses.
        autoUltraPullToRefresh = new AutoUltraPullToRefreshSign<FansOrAttentionsListBean>(context, requestPage, FansOrAttentionsListBean.class, ptrClassicFrameLayout, recyclerView, adapter);
        autoUltraPullToRefresh.initData();
    }

    @Override
    public void onClick(View v) {

    }


}
