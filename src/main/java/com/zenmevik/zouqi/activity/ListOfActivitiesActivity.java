/*
 * Shows a pull-to-refresh list of activities and lets the user narrow it through a tab bar of
 * filters and a category picker. One shared query map holds every filter. Each filter change puts
 * one key into that map, wraps the map in a new RequestPage and hands it to the refresher, so
 * earlier choices stay in effect. Area and label options are read from the ZSharedPreferences
 * cache, or fetched with signed GET requests and then cached. A location callback stores the
 * coordinates that the distance filter sends. initValue relies on the adapter and views that
 * initView creates.
 */
package com.zenmevik.zouqi.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.drasalin.common.ZSharedPreferences;
import com.drasalin.decoration.LinearLayoutDecoration;
import com.drasalin.enums.LeftRightEnum;
import com.drasalin.enums.OrientationEnum;
import com.drasalin.listener.ItemClickListener;
import com.drasalin.util.PopUtil;
import com.drasalin.util.ViewUtil;
import com.drasalin.view.popupwindow.AlphaPopupWindow;
import com.drasalin.view.popupwindow.ListViewPopupWindow;
import com.zenmevik.baidumap.BaseBaiduLocation;
import com.zenmevik.zouqi.R;
import com.zenmevik.zouqi.adapter.ActivityListAdapter;
import com.zenmevik.zouqi.adapter.LaunchTheLabelAdapter;
import com.zenmevik.zouqi.adapter.ListViewTitlePopupWindowAdapter;
import com.zenmevik.zouqi.bean.ActivityListBean;
import com.zenmevik.zouqi.bean.CategoryListBean;
import com.zenmevik.zouqi.bean.CityListBean;
import com.zenmevik.zouqi.bean.CommonStringBean;
import com.zenmevik.zouqi.bean.HomeCategoryBean;
import com.zenmevik.zouqi.bean.LabelListBean;
import com.zenmevik.zouqi.global.AutoUltraPullToRefreshSign;
import com.zenmevik.zouqi.global.RequestPage;
import com.zenmevik.zouqi.global.SignJsonCallback;
import com.zenmevik.zouqi.util.ProjectUtil;
import com.zenmevik.zouqi.util.UrlParamsUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 活动列表
 */
public class ListOfActivitiesActivity extends BaseActivity {

    /**
     * Each ll_* tab sends its clicks to this activity and anchors its own popup. The matching iv_*
     * is marked selected while that popup is open. ll_tab, the whole bar, anchors the label popup.
     */
    private LinearLayout ll_tab, ll_area, ll_distance, ll_state, ll_sort, ll_label;
    private ImageView iv_area, iv_distance, iv_state, iv_sort, iv_label;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RecyclerView recyclerView;
    private ActivityListAdapter adapter;
    private TextView topRightTextView;
    /**
     * Each popup is built on its first opening and then reused, so its option list is fixed when
     * it is first shown.
     */
    private ListViewPopupWindow listViewPopupWindowArea,
            listViewPopupWindowDistance,
            listViewPopupWindowState, listViewPopupWindowSort;
    /**
     * Area options. Index 0 is the "whole city" entry that requestAreaCountyList builds, and the
     * server's districts follow it. When a cached list exists, this field is replaced by it.
     */
    private ArrayList<CityListBean.Result> areaResultList = new ArrayList<>();
    /**
     * Label groups, one inner list per group, in the shape that LaunchTheLabelAdapter takes.
     */
    private List<List<LabelListBean.Result>> labelLists = new ArrayList<>();
    private AlphaPopupWindow alphaPopupWindow;
    /**
     * Last received longitude and latitude. They hold the default 0.0 until the first location
     * callback, and only the distance filter reads them.
     */
    private double lng, lat;
    private AutoUltraPullToRefreshSign autoUltraPullToRefresh;
    /**
     * The activity-list query shared by every filter. It is created in initValue, so all the click
     * handlers below assume initValue has already run.
     */
    private Map<String, String> map;
    /**
     * Stays null when the intent carries no category extra, and initValue then puts that null
     * under the "categoryId" key.
     */
    private String categoryId;


    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_list_of_activities;
    }

    @Override
    protected void initView(View mainView) {
        ll_tab = (LinearLayout) mainView.findViewById(R.id.ll_tab);
        ll_area = (LinearLayout) mainView.findViewById(R.id.ll_area);
        ll_distance = (LinearLayout) mainView.findViewById(R.id.ll_distance);
        ll_state = (LinearLayout) mainView.findViewById(R.id.ll_state);
        ll_sort = (LinearLayout) mainView.findViewById(R.id.ll_sort);
        ll_label = (LinearLayout) mainView.findViewById(R.id.ll_label);
        iv_area = (ImageView) mainView.findViewById(R.id.iv_area);
        iv_distance = (ImageView) mainView.findViewById(R.id.iv_distance);
        iv_state = (ImageView) mainView.findViewById(R.id.iv_state);
        iv_sort = (ImageView) mainView.findViewById(R.id.iv_sort);
        iv_label = (ImageView) mainView.findViewById(R.id.iv_label);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) mainView.findViewById(R.id.ptrClassicFrameLayout);
        recyclerView = (RecyclerView) mainView.findViewById(R.id.recyclerView);
        //固定大小
        recyclerView.setHasFixedSize(true);
        //设置为垂直布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new LinearLayoutDecoration(
                context, OrientationEnum.VERTICAL));
        // The adapter gets this activity as its click listener, so its clicks reach onClick below,
        // where only the tab ids have a case.
        adapter = new ActivityListAdapter(context, OrientationEnum.VERTICAL);
        adapter.setOnClickListener(this);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        // Registers the empty_view layout with the adapter against this RecyclerView.
        adapter.inflaterEmptyView(R.layout.empty_view, recyclerView);
    }

    @Override
    protected void setListener() {
        // All five tabs share onClick, which tells them apart by view id.
        ll_area.setOnClickListener(this);
        ll_distance.setOnClickListener(this);
        ll_state.setOnClickListener(this);
        ll_sort.setOnClickListener(this);
        ll_label.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.list_of_activities);
        Intent intent = getIntent();
        // The category extra is optional. Without it, the title reads R.string.all and categoryId
        // stays null.
        HomeCategoryBean.Result categoryResult = (HomeCategoryBean.Result) intent.getSerializableExtra("category");
        String categoryName = getString(R.string.all);
        if (categoryResult != null) {
            categoryId = categoryResult.getId();
            categoryName = categoryResult.getName();
        }
        // The right-hand title shows the current category. Tapping it opens
        // ActivityCategoriesActivity with category_type 0 and request code 7, the code that
        // onActivityResult checks.
        topRightTextView = ViewUtil.buildTopTextView(LeftRightEnum.RIGHT,
                context, categoryName, R.color.c1, 16.0F, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        ActivityCategoriesActivity.class);
                intent.putExtra("category_type", 0);
                startActivityForResult(intent, 7);
            }
        });
        getTopRightLinearLayout().addView(topRightTextView);
        // Location lookup starts here, and readings arrive later in
        // baiduLocation.onLocationReceive. A distance filter chosen before the first reading sends
        // 0.0 coordinates.
        baiduLocation.init(getMyApplication());
        baiduLocation.startLocation();
        // The first query holds type "multiCondition", the logged-in user's areaId and categoryId.
        // "keyword" is added only for a non-empty extra, so a missing or empty keyword leaves the
        // key out.
        map = UrlParamsUtil.getSortMap();
        map.put("type", "multiCondition");
        map.put("areaId", String.valueOf(getMyApplication().getLoggedInUser().getAreaId()));
        map.put("categoryId", categoryId);
        String keyword = getIntent().getStringExtra("keyword");
        if (!TextUtils.isEmpty(keyword)) {
            map.put("keyword", keyword);
        }
        // The refresher ties this RequestPage to the pull layout, the RecyclerView and the
        // adapter, and parses replies as ActivityListBean. initData starts the first load.
        RequestPage requestPage = new RequestPage(context,
                "http://203.0.113.10:8080/zouqi/api/v1_0_0/activity/getList", map);
        autoUltraPullToRefresh = new AutoUltraPullToRefreshSign(context, requestPage,
                ActivityListBean.class, ptrClassicFrameLayout, recyclerView, adapter);
        autoUltraPullToRefresh.initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to request code 7 is handled. A cancelled pick leaves the
        // category, title and list unchanged.
        if (resultCode == RESULT_OK && requestCode == 7) {
            // Expects the picker to return the chosen sub-category as the serializable
            // "sub_category" extra.
            CategoryListBean.Result.Children children = (CategoryListBean.Result.Children)
                    data.getSerializableExtra("sub_category");
            categoryId = children.getId();
            //更新分类
            topRightTextView.setText(children.getName());
            // Replacing only "categoryId" keeps the area, distance, state, sort and label filters
            // that are already in the map.
            map.put("categoryId", categoryId);
            //请求列表
            RequestPage requestPage = new RequestPage(context,
                    "http://203.0.113.10:8080/zouqi/api/v1_0_0/activity/getList", map);
            // Every filter change uses this same sequence: update the map, build a new RequestPage
            // over it, set it on the refresher, then refresh.
            autoUltraPullToRefresh.setRequestPage(requestPage);
            autoUltraPullToRefresh.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_area:
                // Area lists are cached per city under "area_list" plus the user's areaId. For
                // example, areaId 12 gives the key "area_list12". A cached list replaces the field
                // before the size check.
                if (ZSharedPreferences.getInstance().
                        getObject("area_list" + getMyApplication().getLoggedInUser().getAreaId()) != null) {
                    areaResultList = (ArrayList<CityListBean.Result>)
                            ZSharedPreferences.getInstance().
                                    getObject("area_list" + getMyApplication().getLoggedInUser().getAreaId());
                }
                // With options already present, the popup opens at once. Otherwise a two-request
                // chain runs, getNameById and then getList, and it opens the popup when it
                // finishes.
                if (areaResultList.size() > 0) {
                    showListViewPopupWindowArea();
                } else {
                    //请求地区名称
                    requestGetAreaNameByAreaId(String.valueOf(getMyApplication()
                            .getLoggedInUser().getAreaId()));
                }
                break;
            case R.id.ll_distance:
                showListViewPopupWindowDistance();
                break;
            case R.id.ll_state:
                showListViewPopupWindowState();
                break;
            case R.id.ll_sort:
                showListViewPopupWindowSort();
                break;
            case R.id.ll_label:
                // Labels use the single key "label_list", so one cached list serves every area.
                if (ZSharedPreferences.getInstance().getObject("label_list") != null) {
                    labelLists = (List<List<LabelListBean.Result>>)
                            ZSharedPreferences.getInstance().getObject("label_list");
                }
                // An empty list after the cache check triggers a network load, which opens the
                // popup only if the server returns groups.
                if (labelLists.size() > 0) {
                    showListViewPopupWindowLabel();
                } else {
                    requestLabelList();
                }
                break;
        }
    }

    /**
     * First step of the area chain. It looks up the display name of areaId and passes it to
     * requestAreaCountyList. A non-200 code shows the server message as a toast and ends the
     * chain.
     */
    private void requestGetAreaNameByAreaId(String areaId) {
        Request getRequest = OkGo.get("http://203.0.113.10:8080/zouqi/api/v1_0_0/district/getNameById").tag(this);
        // This local map hides the filter field of the same name, so these lookup parameters never
        // enter the activity query.
        Map<String, String> map = UrlParamsUtil.getSortMap();
        map.put("areaId", areaId);
        UrlParamsUtil.buildParams(context, getRequest, map);
        getRequest.execute(new SignJsonCallback<CommonStringBean>(context,
                CommonStringBean.class, false) {
            @Override
            public void onSuccess(CommonStringBean bean) {
                if (bean.getCode() == 200) {
                    String areaName = bean.getResult();
                    requestAreaCountyList(areaName);
                } else {
                    PopUtil.toast(context, bean.getMessage());
                }
            }
        });
    }

    /**
     * Second step of the area chain. It lists the districts of the user's city, adds the "whole
     * city" option in front, caches the result and opens the area popup.
     */
    private void requestAreaCountyList(final String areaName) {
        Request getRequest = OkGo.get("http://203.0.113.10:8080/zouqi/api/v1_0_0/district/getList").tag(this);
        Map<String, String> map = UrlParamsUtil.getSortMap();
        //筛选当前城市
        map.put("cityId", String.valueOf(getMyApplication()
                .getLoggedInUser().getAreaId()));
        UrlParamsUtil.buildParams(context, getRequest, map);
        getRequest.execute(new SignJsonCallback<CityListBean>(context,
                CityListBean.class, false) {
            @Override
            public void onSuccess(CityListBean bean) {
                if (bean.getCode() == 200) {
                    CityListBean cityListBean = new CityListBean();
                    // Result is an inner class, so creating one needs an enclosing CityListBean
                    // instance, which is made only for that purpose.
                    CityListBean.Result result = cityListBean.new Result();
                    result.setId(getMyApplication().getLoggedInUser().getAreaId());
                    // The whole-city entry uses the user's own areaId, so picking it restores the
                    // initial area filter. Its label is "全" placed before the fetched name, for
                    // example "全" plus "X" gives "全X".
                    result.setName("全" + areaName);
                    areaResultList.add(result);
                    // An empty district list still leaves the one whole-city option, which is
                    // cached and shown.
                    if (bean.getResult().size() > 0) {
                        areaResultList.addAll(bean.getResult());
                    }
                    // Caching under the per-city key lets later taps on the area tab skip both
                    // requests.
                    ZSharedPreferences.getInstance().putObject("area_list" + getMyApplication().getLoggedInUser().getAreaId(),
                            areaResultList);
                    showListViewPopupWindowArea();
                } else {
                    PopUtil.toast(context, bean.getMessage());
                }
            }
        });
    }

    /**
     * Builds the area popup from the names in areaResultList the first time, with position 0
     * marked selected. Later calls only show it again.
     */
    private void showListViewPopupWindowArea() {
        if (listViewPopupWindowArea == null) {
            View v = inflate(R.layout.pw_listview);
            listViewPopupWindowArea = (ListViewPopupWindow) new
                    ListViewPopupWindow
                    .Builder(context, v,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setMainViewId(R.id.listView).build();
            final ListViewTitlePopupWindowAdapter listViewTitlePopupWindowAdapter =
                    new ListViewTitlePopupWindowAdapter(context);
            List<String> list = new ArrayList<>();
            for (CityListBean.Result result : areaResultList) {
                list.add(result.getName());
            }
            listViewTitlePopupWindowAdapter.setList(list);
            listViewTitlePopupWindowAdapter.setSelectPositionSingle(0);
            listViewTitlePopupWindowAdapter.setItemClickListener(new ItemClickListener() {
                // The tapped position indexes both the adapter and areaResultList, whose orders
                // match because the name list was built by iterating areaResultList.
                @Override
                public void onItemClick(View view, int position) {
                    //消失
                    listViewPopupWindowArea.dismiss();
                    //选中某项
                    listViewTitlePopupWindowAdapter.setSelectPositionSingle(position);
                    //设置筛选条件
                    map.put("areaId", String.valueOf(areaResultList.get(position)
                            .getId()));
                    //请求列表
                    RequestPage requestPage = new RequestPage(context,
                            "http://203.0.113.10:8080/zouqi/api/v1_0_0/activity/getList", map);
                    autoUltraPullToRefresh.setRequestPage(requestPage);
                    autoUltraPullToRefresh.refresh();
                }
            });
            listViewPopupWindowArea.setAdapter(listViewTitlePopupWindowAdapter);
            // Clears the arrow's selected state when the popup closes. It pairs with
            // setSelected(true) after showAsDropDown.
            listViewPopupWindowArea
                    .setAfterDismissListener(new AlphaPopupWindow.AfterDismissListener() {
                        @Override
                        public void afterDismiss() {
                            iv_area.setSelected(false);
                        }
                    });
        }
        listViewPopupWindowArea.showAsDropDown(ll_area);
        iv_area.setSelected(true);
    }

    /**
     * Distance options come from R.array.distances. Positions 0 to 4 set "distance" to "", "1",
     * "3", "5" or "10". Position 0 sends an empty value, which clears the limit. For example,
     * tapping position 2 sends distance "3".
     */
    private void showListViewPopupWindowDistance() {
        if (listViewPopupWindowDistance == null) {
            View v = inflate(R.layout.pw_listview);
            listViewPopupWindowDistance = (ListViewPopupWindow) new ListViewPopupWindow
                    .Builder(context, v, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT).setMainViewId(R.id.listView).build();
            final ListViewTitlePopupWindowAdapter listViewTitlePopupWindowAdapter =
                    new ListViewTitlePopupWindowAdapter(context);
            listViewTitlePopupWindowAdapter.setList(Arrays.asList(getResources().
                    getStringArray(R.array.distances)));
            listViewTitlePopupWindowAdapter.setSelectPositionSingle(0);
            listViewTitlePopupWindowAdapter.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    //消失
                    listViewPopupWindowDistance.dismiss();
                    //选中某项
                    listViewTitlePopupWindowAdapter.setSelectPositionSingle(position);
                    //设置筛选条件
                    switch (position) {
                        case 0:
                            map.put("distance", "");
                            break;
                        case 1:
                            map.put("distance", "1");
                            break;
                        case 2:
                            map.put("distance", "3");
                            break;
                        case 3:
                            map.put("distance", "5");
                            break;
                        case 4:
                            map.put("distance", "10");
                            break;
                    }
                    // The coordinates enter the map only here, so they appear in requests only
                    // after a distance choice, and they stay for every later request. They hold
                    // whatever the location callback last stored.
                    map.put("longitude", ProjectUtil.changeLngOrLatToString(lng));
                    map.put("latitude", ProjectUtil.changeLngOrLatToString(lat));
                    //请求列表
                    RequestPage requestPage = new RequestPage(context,
                            "http://203.0.113.10:8080/zouqi/api/v1_0_0/activity/getList", map);
                    autoUltraPullToRefresh.setRequestPage(requestPage);
                    autoUltraPullToRefresh.refresh();
                }
            });
            listViewPopupWindowDistance.setAdapter(listViewTitlePopupWindowAdapter);
            listViewPopupWindowDistance
                    .setAfterDismissListener(new AlphaPopupWindow.AfterDismissListener() {
                        @Override
                        public void afterDismiss() {
                            iv_distance.setSelected(false);
                        }
                    });
        }
        listViewPopupWindowDistance.showAsDropDown(ll_distance);
        iv_distance.setSelected(true);
    }

    /**
     * State options come from R.array.states. Positions 0 to 4 set "state" to "", "0", "1", "2" or
     * "3", and position 0 clears the filter with an empty value.
     */
    private void showListViewPopupWindowState() {
        if (listViewPopupWindowState == null) {
            View v = inflate(R.layout.pw_listview);
            listViewPopupWindowState = (ListViewPopupWindow) new ListViewPopupWindow
                    .Builder(context, v, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT).setMainViewId(R.id.listView).build();
            final ListViewTitlePopupWindowAdapter listViewTitlePopupWindowAdapter =
                    new ListViewTitlePopupWindowAdapter(context);
            listViewTitlePopupWindowAdapter.setList(Arrays.asList(getResources().
                    getStringArray(R.array.states)));
            listViewTitlePopupWindowAdapter.setSelectPositionSingle(0);
            listViewTitlePopupWindowAdapter.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    //消失
                    listViewPopupWindowState.dismiss();
                    //选中某项
                    listViewTitlePopupWindowAdapter.setSelectPositionSingle(position);
                    //设置筛选条件
                    switch (position) {
                        case 0:
                            map.put("state", "");
                            break;
                        case 1:
                            map.put("state", "0");
                            break;
                        case 2:
                            map.put("state", "1");
                            break;
                        case 3:
                            map.put("state", "2");
                            break;
                        case 4:
                            map.put("state", "3");
                            break;
                    }
                    //请求列表
                    RequestPage requestPage = new RequestPage(context,
                            "http://203.0.113.10:8080/zouqi/api/v1_0_0/activity/getList", map);
                    autoUltraPullToRefresh.setRequestPage(requestPage);
                    autoUltraPullToRefresh.refresh();
                }
            });
            listViewPopupWindowState.setAdapter(listViewTitlePopupWindowAdapter);
            listViewPopupWindowState
                    .setAfterDismissListener(new AlphaPopupWindow.AfterDismissListener() {
                        @Override
                        public void afterDismiss() {
                            iv_state.setSelected(false);
                        }
                    });
        }
        listViewPopupWindowState.showAsDropDown(ll_state);
        iv_state.setSelected(true);
    }

    /**
     * The sort tab lists R.array.type_of_activity. Positions 0 to 4 set "order" to "", "recent",
     * "mostCall", "mostApply" or "complete".
     */
    private void showListViewPopupWindowSort() {
        if (listViewPopupWindowSort == null) {
            View v = inflate(R.layout.pw_listview);
            listViewPopupWindowSort = (ListViewPopupWindow) new ListViewPopupWindow
                    .Builder(context, v, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT).setMainViewId(R.id.listView).build();
            final ListViewTitlePopupWindowAdapter listViewTitlePopupWindowAdapter =
                    new ListViewTitlePopupWindowAdapter(context);
            listViewTitlePopupWindowAdapter.setList(Arrays.asList(getResources().
                    getStringArray(R.array.type_of_activity)));
            listViewTitlePopupWindowAdapter.setSelectPositionSingle(0);
            listViewTitlePopupWindowAdapter.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    //消失
                    listViewPopupWindowSort.dismiss();
                    //选中某项
                    listViewTitlePopupWindowAdapter.setSelectPositionSingle(position);
                    //设置筛选条件
                    switch (position) {
                        case 0:
                            map.put("order", "");
                            break;
                        case 1:
                            map.put("order", "recent");
                            break;
                        case 2:
                            map.put("order", "mostCall");
                            break;
                        case 3:
                            map.put("order", "mostApply");
                            break;
                        case 4:
                            map.put("order", "complete");
                            break;
                    }
                    //请求列表
                    RequestPage requestPage = new RequestPage(context,
                            "http://203.0.113.10:8080/zouqi/api/v1_0_0/activity/getList", map);
                    autoUltraPullToRefresh.setRequestPage(requestPage);
                    autoUltraPullToRefresh.refresh();
                }
            });
            listViewPopupWindowSort.setAdapter(listViewTitlePopupWindowAdapter);
            listViewPopupWindowSort
                    .setAfterDismissListener(new AlphaPopupWindow.AfterDismissListener() {
                        @Override
                        public void afterDismiss() {
                            iv_sort.setSelected(false);
                        }
                    });
        }
        listViewPopupWindowSort.showAsDropDown(ll_sort);
        iv_sort.setSelected(true);
    }

    /**
     * Fetches the grouped labels. A 200 reply with groups appends them, caches them under
     * "label_list" and opens the popup. An empty 200 reply shows cant_get_list_of_tags, and any
     * other code shows the server message.
     */
    private void requestLabelList() {
        Request getRequest = OkGo.get("http://203.0.113.10:8080/zouqi/api/v1_0_0/label/groupList").tag(this);
        // A local map that adds no parameters of its own. It also hides the filter field, which
        // keeps the activity query untouched.
        Map<String, String> map = UrlParamsUtil.getSortMap();
        UrlParamsUtil.buildParams(context, getRequest, map);
        getRequest.execute(new SignJsonCallback<LabelListBean>(context,
                LabelListBean.class, false) {
            @Override
            public void onSuccess(LabelListBean bean) {
                if (bean.getCode() == 200) {
                    if (bean.getResult().size() > 0) {
                        labelLists.addAll(bean.getResult());
                        ZSharedPreferences.getInstance().putObject("label_list", labelLists);
                        showListViewPopupWindowLabel();
                    } else {
                        PopUtil.toast(context, R.string.cant_get_list_of_tags);
                    }
                } else {
                    PopUtil.toast(context, bean.getMessage());
                }
            }
        });
    }

    /**
     * The label popup is built once, at full width, from the groups in labelLists. Each time it
     * opens, the dark background is turned on and the popup is centred below the whole tab bar.
     */
    private void showListViewPopupWindowLabel() {
        if (alphaPopupWindow == null) {
            View v = inflate(R.layout.pw_label_list);
            alphaPopupWindow = new AlphaPopupWindow(context, v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ListView listView = (ListView) v.findViewById(R.id.listView);
            final LaunchTheLabelAdapter launchTheLabelAdapter =
                    new LaunchTheLabelAdapter(context, 1);
            launchTheLabelAdapter.setList(labelLists);
            listView.setAdapter(launchTheLabelAdapter);
            //按钮
            v.findViewById(R.id.tv_all).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alphaPopupWindow.dismiss();
                    map.put("labelIds", "");
                    //请求列表
                    RequestPage requestPage = new RequestPage(context,
                            "http://203.0.113.10:8080/zouqi/api/v1_0_0/activity/getList", map);
                    autoUltraPullToRefresh.setRequestPage(requestPage);
                    autoUltraPullToRefresh.refresh();
                    launchTheLabelAdapter.clearRadioButton();
                }
            });
            v.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alphaPopupWindow.dismiss();
                    // Joins the adapter's first two label slots with commas. For example, "4" and
                    // "9" give "4,9," and then "4,9". Only "9" gives "9,", which becomes "9". No
                    // choice leaves "", the same as "All".
                    String labelId = "";
                    if (!TextUtils.isEmpty(launchTheLabelAdapter.labelIds[0])) {
                        labelId = launchTheLabelAdapter.labelIds[0] + ",";
                    }
                    if (!TextUtils.isEmpty(launchTheLabelAdapter.labelIds[1])) {
                        labelId += launchTheLabelAdapter.labelIds[1] + ",";
                    }
                    // The guard is needed because substring(0, -1) on an empty string would throw
                    // StringIndexOutOfBoundsException.
                    if (!TextUtils.isEmpty(labelId)) {
                        labelId = labelId.substring(0, labelId.length() - 1);
                    }
                    map.put("labelIds", labelId);
                    //请求列表
                    RequestPage requestPage = new RequestPage(context,
                            "http://203.0.113.10:8080/zouqi/api/v1_0_0/activity/getList", map);
                    autoUltraPullToRefresh.setRequestPage(requestPage);
                    autoUltraPullToRefresh.refresh();
                    // Runs after the reload request is issued, so the adapter's selection state is
                    // updated after the confirmed ids have been read.
                    launchTheLabelAdapter.cancelClearRadioButton();
                }
            });
            alphaPopupWindow.setAfterDismissListener(new AlphaPopupWindow.AfterDismissListener() {
                @Override
                public void afterDismiss() {
                    iv_label.setSelected(false);
                }
            });
        }
        alphaPopupWindow.setDark(true);
        alphaPopupWindow.showDownCenter(ll_tab);
        iv_label.setSelected(true);
    }

    //获取当前位置
    private BaseBaiduLocation baiduLocation = new BaseBaiduLocation() {
        @Override
        protected void onLocationReceive(BDLocation bdLocation) {
            if (bdLocation != null) {//有坐标就停止定位
                baiduLocation.stopLocation();
                lng = bdLocation.getLongitude();
                lat = bdLocation.getLatitude();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping here also ends updates when the activity closes before any reading has arrived.
        baiduLocation.stopLocation();
    }
}
