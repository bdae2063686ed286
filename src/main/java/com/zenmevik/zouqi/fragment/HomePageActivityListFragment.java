/*
 * Shows one paged list of activities, filtered by type and area, with pull-to-refresh and paging
 * handled by AutoUltraPullToRefreshSign. initView builds the RecyclerView and the adapter.
 * initValue then reads the fragment arguments into a request map and loads the first page. A
 * refresh broadcast can replace the area in that map before the list reloads.
 */
package com.zenmevik.zouqi.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drasalin.decoration.LinearLayoutDecoration;
import com.drasalin.enums.OrientationEnum;
import com.drasalin.listener.ItemClickListener;
import com.zenmevik.zouqi.R;
import com.zenmevik.zouqi.adapter.ActivityListAdapter;
import com.zenmevik.zouqi.bean.ActivityListBean;
import com.zenmevik.zouqi.global.AutoUltraPullToRefreshSign;
import com.zenmevik.zouqi.global.RequestPage;
import com.zenmevik.zouqi.util.UrlParamsUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Map;

public class HomePageActivityListFragment extends BaseFragment {

    private PtrClassicFrameLayout ptrClassicFrameLayout;//下拉刷新布局
    private RecyclerView recyclerView;
    private ActivityListAdapter adapter;
    private AutoUltraPullToRefreshSign autoUltraPullToRefresh;
    /**
     * Request parameters are kept as a field so that a later broadcast can change areaId while
     * type stays as first set.
     */
    private Map<String, String> map;
    private String type;


    @Override
    protected int inflateMainLayoutId() {
        return R.layout.fragment_home_page_activity_list;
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
        adapter = new ActivityListAdapter(context, OrientationEnum.VERTICAL);
        adapter.setOnClickListener(this);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        adapter.inflaterEmptyView(R.layout.empty_view, recyclerView);
    }

    @Override
    protected void initValue() {
        // getArguments() must not be null here; a missing area_id reads as 0 and is still sent as
        // "0".
        type = getArguments().getString("activity_list_type");
        int areaId = getArguments().getInt("area_id");
        map = UrlParamsUtil.getSortMap();
        map.put("type", type);
        map.put("areaId", String.valueOf(areaId));
        RequestPage requestPage = new RequestPage(context, "http://203.0.113.10:8080/zouqi/api/v1_0_0/activity/getList", map);
        // Uses ptrClassicFrameLayout, recyclerView and adapter from initView, so initView must
        // have run before this.
        autoUltraPullToRefresh = new AutoUltraPullToRefreshSign<ActivityListBean>(context, requestPage, ActivityListBean.class, ptrClassicFrameLayout, recyclerView, adapter);
        autoUltraPullToRefresh.initData();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCommonBroadcastReceive(String action, Bundle bundle) {
        switch (action) {
            case "refresh_homepage_activity_list":
                // A null bundle, or an area_id of 0 or absent (getInt then returns the default 0),
                // keeps the current area; the list is refreshed in every case.
                if (bundle != null) {
                    int areaId = bundle.getInt("area_id", 0);
                    if (areaId != 0) {
                        map.put("areaId", String.valueOf(areaId));
                        // A new RequestPage is built from the updated map and swapped in before
                        // refresh; for example, area_id 5 sets areaId to "5" and keeps type
                        // unchanged.
                        RequestPage requestPage = new RequestPage(context, "http://203.0.113.10:8080/zouqi/api/v1_0_0/activity/getList", map);
                        autoUltraPullToRefresh.setRequestPage(requestPage);
                    }
                }
                autoUltraPullToRefresh.refresh();
                break;
        }
    }

    @Override
    protected void setListener() {

    }

}
