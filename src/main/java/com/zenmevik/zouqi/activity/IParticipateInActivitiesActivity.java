/*
 * Shows the activities the logged-in user has joined, in a pull-to-refresh vertical list. initView
 * builds the RecyclerView and adapter first. initValue then passes those views, along with a
 * request carrying type "mePart" and the user id, to AutoUltraPullToRefreshSign, which loads the
 * data into the adapter. initValue therefore depends on initView having already run. When
 * HomeActivity broadcasts "refresh_my_join_activity_list" on a push, the list reloads.
 */
package com.zenmevik.zouqi.activity;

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

/**
 * 我参与的活动
 */
public class IParticipateInActivitiesActivity extends BaseActivity {

	private PtrClassicFrameLayout ptrClassicFrameLayout;
	private RecyclerView recyclerView;
	private ActivityListAdapter adapter;
	private AutoUltraPullToRefreshSign autoUltraPullToRefresh;

	@Override
	protected void setListener() {

	}

	@Override
	protected void initView(View rootView) {
		ptrClassicFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptrClassicFrameLayout);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
		// Tells the RecyclerView that its own size does not depend on adapter content, so item
		// changes skip a full relayout.
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.addItemDecoration(new LinearLayoutDecoration(context, OrientationEnum.VERTICAL));
		adapter = new ActivityListAdapter(context, OrientationEnum.VERTICAL);
		adapter.setOnClickListener(this);
		adapter.setItemClickListener(new ItemClickListener() {
			@Override
			public void onItemClick(View view, int pos) {
			}
		});
		// Supplies the layout to show when the loaded list has no items.
		adapter.inflaterEmptyView(R.layout.empty_view, recyclerView);
	}

	@Override
	protected void initValue() {
		setTopTitle(R.string.i_participate_in_activities);
		Map<String, String> paramsMap = UrlParamsUtil.getSortMap();
		// "mePart" selects joined activities. The sibling screen sends "meCreate" to the same
		// endpoint.
		paramsMap.put("type", "mePart");
		// Reads the id straight from the logged-in user, so this screen needs a user to be logged
		// in.
		paramsMap.put("userId", getMyApplication().getLoggedInUser().getUserId());
		RequestPage requestPage = new RequestPage(context, "http://203.0.113.10:8080/zouqi/api/v1_0_0/activity/getList", paramsMap);
		autoUltraPullToRefresh = new AutoUltraPullToRefreshSign<ActivityListBean>(context, requestPage, ActivityListBean.class, ptrClassicFrameLayout, recyclerView, adapter);
		// Starts the first load. Later loads go through the same helper, either by pull or through
		// refresh().
		autoUltraPullToRefresh.initData();
	}

	@Override
	public void onCommonBroadcastReceive(String action, Bundle bundle) {
		switch (action) {
			case "refresh_my_join_activity_list":
				// Reloads with the same request, so a push about a joined activity shows up
				// without the user pulling.
				autoUltraPullToRefresh.refresh();
				break;
		}
	}

	@Override
	protected int inflateMainLayoutId() {
		return R.layout.activity_i_participate_or_release_activities;
	}

	@Override
	public void onClick(View v) {

	}
}
