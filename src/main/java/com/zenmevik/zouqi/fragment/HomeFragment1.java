/*
 * Home tab that shows a rotating notice banner, a grid of hot categories and a paged list of
 * activities filtered by area. initValue loads the banner and categories at once and starts a
 * Baidu location request. The location callback picks the area: a logged-in user's saved area id
 * wins, and otherwise the located city name is resolved to an id by the server. initActivityList
 * then builds the shared query map and the pull-to-refresh helper, which later login events and
 * refresh broadcasts reuse to reload the list, possibly for a new area. A logged-in user with no
 * saved area is offered a dialog to save the resolved one.
 */
package com.zenmevik.zouqi.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.drasalin.common.ZLog;
import com.drasalin.decoration.LinearLayoutDecoration;
import com.drasalin.enums.OrientationEnum;
import com.drasalin.listener.ItemClickListener;
import com.drasalin.listener.OnConfirmClickListener;
import com.drasalin.util.PopUtil;
import com.drasalin.view.adapterview.FullGridView;
import com.drasalin.view.adapterview.ViewFlow;
import com.drasalin.view.dialog.CustomDialog;
import com.drasalin.view.view.CircleFlowIndicator;
import com.zenmevik.baidumap.BaseBaiduLocation;
import com.zenmevik.zouqi.R;
import com.zenmevik.zouqi.activity.LaunchEventActivity;
import com.zenmevik.zouqi.activity.ListOfActivitiesActivity;
import com.zenmevik.zouqi.activity.SearchActivity;
import com.zenmevik.zouqi.activity.SelectAreaActivity;
import com.zenmevik.zouqi.adapter.ActivityListAdapter;
import com.zenmevik.zouqi.adapter.HomePageCategoryAdapter;
import com.zenmevik.zouqi.adapter.HomePageViewFlowAdapter;
import com.zenmevik.zouqi.bean.ActivityListBean;
import com.zenmevik.zouqi.bean.CommonBean;
import com.zenmevik.zouqi.bean.CommonIntBean;
import com.zenmevik.zouqi.bean.CommonStringBean;
import com.zenmevik.zouqi.bean.HomeCategoryBean;
import com.zenmevik.zouqi.bean.HomePageNoticeBean;
import com.zenmevik.zouqi.bean.User;
import com.zenmevik.zouqi.global.AutoUltraPullToRefreshSign;
import com.zenmevik.zouqi.global.RequestPage;
import com.zenmevik.zouqi.global.SignJsonCallback;
import com.zenmevik.zouqi.util.UrlParamsUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Map;

/**
 * 首页活动列表主页
 */

public class HomeFragment1 extends BaseFragment {

    private LinearLayout ll_locating_city;
    private LinearLayout ll_search;
    private ImageView iv_add_button;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private RecyclerView recyclerView;
    /**
     * One adapter serves both the RecyclerView and the pull-to-refresh helper, and it also hosts
     * the header view that holds the banner and the category grid.
     */
    private ActivityListAdapter adapter;

    private FullGridView fullGridView;
    private HomePageCategoryAdapter homePageCategoryAdapter;

    private TextView tv_area;

    private ViewFlow viewFlow;
    private CircleFlowIndicator circleFlowIndicator;
    private HomePageViewFlowAdapter viewFlowAdapter;

    /**
     * Stays null until initActivityList runs after a location or area lookup, so the broadcast
     * handler's null checks make refresh requests that arrive earlier do nothing.
     */
    private AutoUltraPullToRefreshSign autoUltraPullToRefresh;

    /**
     * Activity-list query parameters. initActivityList creates them, and the broadcast handler
     * later changes the area id in place. The map is always assigned just before
     * autoUltraPullToRefresh, so the handler's null check on that field also guarantees this map
     * exists.
     */
    private Map<String,String> map;

    /**
     * Location is stopped on the first non-null fix, so a single result decides the area. Without
     * that, every later callback would rebuild the list and repeat the server lookups.
     */
    private BaseBaiduLocation baiduLocation = new BaseBaiduLocation() {
        @Override
        protected void onLocationReceive(BDLocation bdLocation) {
            if(bdLocation != null) {
                baiduLocation.stopLocation();
                String city = bdLocation.getCity();
                if(!TextUtils.isEmpty(city)){
                    // Everything from the first "市" onward is dropped, so only the part before it
                    // is shown and sent to getIdByName. A name without that character is kept
                    // whole.
                    int i = city.indexOf("市");
                    if (i != -1)city = city.substring(0, i);
                }
                ZLog.d("city=" + city);
                if(getMyApplication().isLoggedIn()) {
                    // A nonzero saved area beats the located city. The list loads for that id, and
                    // the label text comes from the server's name lookup rather than from the
                    // location result.
                    if (getMyApplication().getLoggedInUser().getAreaId() != 0){
                        initActivityList(getMyApplication().getLoggedInUser().getAreaId());
                        requestGetAreaNameByAreaId(String.valueOf(getMyApplication().getLoggedInUser().getAreaId()));
                    }else{
                        // With no saved area, the located city is shown right away and then
                        // resolved to an id. An empty city only shows a toast, so the activity
                        // list stays unloaded.
                        tv_area.setText(city);
                        if(!TextUtils.isEmpty(city)){
                            requestGetAreaIdByName(city);
                        }else PopUtil.toast(context, R.string.unable_to_locate_your_position);
                    }

                }else{
                    // Guests follow the same path as a logged-in user with no saved area, but the
                    // later success handler skips the save-area dialog for them.
                    tv_area.setText(city);
                    if(!TextUtils.isEmpty(city)){
                        requestGetAreaIdByName(city);
                    }else PopUtil.toast(context, R.string.unable_to_locate_your_position);
                }
            }
        }
    };


    @Override
    protected int inflateMainLayoutId() {
        return R.layout.fragment_home_fragment1;
    }

    @Override
    protected void initView(View view) {
        ll_locating_city = (LinearLayout) view.findViewById(R.id.ll_locating_city);
        tv_area = (TextView) view.findViewById(R.id.tv_area);
        ll_search = (LinearLayout) view.findViewById(R.id.ll_search);
        iv_add_button = (ImageView) view.findViewById(R.id.iv_add_button);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptrClassicFrameLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Item decoration and vertical orientation match the VERTICAL mode given to the adapter
        // below.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new LinearLayoutDecoration(context, OrientationEnum.VERTICAL));
        adapter = new ActivityListAdapter(context, OrientationEnum.VERTICAL);
        adapter.setOnClickListener(this);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        // The empty view and the header are inflated into the adapter before it is attached on the
        // last line of this method, so the first layout already includes them.
        adapter.inflaterEmptyView(R.layout.empty_view, recyclerView);
        View headView = adapter.inflateHeaderView(R.layout.inflate_home_page_activity_list_head);
        viewFlow = (ViewFlow) headView.findViewById(R.id.viewFlow);
        circleFlowIndicator = (CircleFlowIndicator) headView.findViewById(R.id.circleFlowIndicator);
        viewFlow.setFlowIndicator(circleFlowIndicator);
        // The banner turns every 5000 ms, but the timer only starts in requestNoticeList, once the
        // notices exist.
        viewFlow.setIsAutoFlow(true);
        viewFlow.setTimeSpan(5000);
        viewFlowAdapter = new HomePageViewFlowAdapter(context);
        viewFlowAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A banner tap opens the link of the notice at that position in a web view.
                abstractBaseActivity.jumpToWebViewActivity(viewFlowAdapter.getItem(position).getLinkUrl());
            }
        });
        viewFlow.setAdapter(viewFlowAdapter);
        fullGridView = (FullGridView) headView.findViewById(R.id.fullGridView);
        homePageCategoryAdapter = new HomePageCategoryAdapter(context);
        homePageCategoryAdapter.setOnClickListener(this);
        homePageCategoryAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped category bean is passed as an extra, and the intent goes through
                // doOrLogin instead of a direct startActivity.
                Intent intent = new Intent(context, ListOfActivitiesActivity.class);
                intent.putExtra("category", homePageCategoryAdapter.getItem(position));
                doOrLogin(intent);
            }
        });
        fullGridView.setAdapter(homePageCategoryAdapter);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        ll_locating_city.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        iv_add_button.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        // The banner and categories do not depend on the area, so they load at once. The activity
        // list waits for the location callback.
        requestNoticeList();
        requestHotCategory();
        baiduLocation.init(getMyApplication());
        baiduLocation.startLocation();
    }

    @Override
    public void onLogin(Intent intent) {
        // After login, the label is refreshed from the user's saved area, and a refresh broadcast
        // carries that area id. When the id is 0, the handler keeps the current area and only
        // refreshes.
        requestGetAreaNameByAreaId(String.valueOf(getMyApplication().getLoggedInUser().getAreaId()));
        Bundle bundle = new Bundle();
        bundle.putInt("area_id", getMyApplication().getLoggedInUser().getAreaId());
        sendCommonBroadcast("refresh_homepage_activity_list", bundle);
    }

    private void requestGetAreaIdByName(String area){
        // Each request is tagged with this fragment. Its parameters are gathered in a map from
        // getSortMap and attached by buildParams; the notice and category requests pass null
        // instead.
        Request request = OkGo.get("http://203.0.113.10:8080/zouqi/api/v1_0_0/district/getIdByName").tag(this);
        Map<String, String> map = UrlParamsUtil.getSortMap();
        map.put("name", area);
        UrlParamsUtil.buildParams(context, request, map);
        request.execute(new SignJsonCallback<CommonIntBean>(context, CommonIntBean.class, false) {
            @Override
            public void onSuccess(final CommonIntBean data) {
                // Only code 200 counts as success. Callers reach this method for a logged-in user
                // only when the saved area id is 0, so the dialog offers to store the resolved
                // area.
                if(data.getCode() == 200){
                    int areaId = data.getResult();
                    initActivityList(areaId);
                    if(getMyApplication().isLoggedIn()) showWhetherModifyAreaDialog(String.valueOf(areaId));
                }else PopUtil.toast(context, data.getMessage());
            }
        });
    }

    /**
     * Each call replaces the refresh helper with a new one for the given area, and initData loads
     * the first page. When a saved area exists, the location callback calls this once per fix.
     */
    private void initActivityList(int areaId){
        map = UrlParamsUtil.getSortMap();
        map.put("type","new");
        map.put("areaId", String.valueOf(areaId));
        RequestPage requestPage = new RequestPage(context, "http://203.0.113.10:8080/zouqi/api/v1_0_0/activity/getList", map);
        autoUltraPullToRefresh = new AutoUltraPullToRefreshSign<ActivityListBean>(context,requestPage, ActivityListBean.class, ptrClassicFrameLayout, recyclerView, adapter);
        autoUltraPullToRefresh.initData();
    }

    private void requestGetAreaNameByAreaId(String areaId){
        Request request = OkGo.get("http://203.0.113.10:8080/zouqi/api/v1_0_0/district/getNameById").tag(this);
        Map<String, String> map = UrlParamsUtil.getSortMap();
        map.put("areaId", areaId);
        UrlParamsUtil.buildParams(context, request, map);
        request.execute(new SignJsonCallback<CommonStringBean>(context, CommonStringBean.class, false) {
            @Override
            public void onSuccess(final CommonStringBean data) {
                if(data.getCode() == 200){
                    tv_area.setText(data.getResult());
                }else PopUtil.toast(context, data.getMessage());
            }
        });
    }

    private void showWhetherModifyAreaDialog(final String areaId){
        // Built from the shared confirm/cancel layout. Only the confirm button gets a listener, so
        // cancelling simply leaves the saved area at 0.
        CustomDialog customDialog = new CustomDialog.Builder(context, inflate(R.layout.dialog_content_confirm_cancel))
                .setContentId(R.id.tv_content)
                .setConfirmId(R.id.tv_confirm)
                .setCancelId(R.id.tv_cancel)
                .build();
        customDialog.setContent(R.string.you_havent_choose_region_whether_to_save_the_current_positioning);
        customDialog.setOnConfirmClickListener(new OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View v) {
                requestModifyUserAreaId(areaId);
            }
        });
        customDialog.show();
    }

    private void requestModifyUserAreaId(final String areaId){
        Request request = OkGo.post("http://203.0.113.10:8080/zouqi/api/v1_0_0/user/updateInfo").tag(this);
        Map<String, String> map = UrlParamsUtil.getSortMap();
        map.put("userId", getMyApplication().getLoggedInUser().getUserId());
        map.put("areaId", areaId);
        UrlParamsUtil.buildParams(context, request, map);
        request.execute(new SignJsonCallback<CommonBean>(context, CommonBean.class, true) {
            @Override
            public void onSuccess(final CommonBean data) {
                if(data.getCode() == 200){
                    PopUtil.toast(context, R.string.modify_success);
                    User user = getMyApplication().getLoggedInUser();
                    // areaId came from String.valueOf of an int, so parsing it back cannot fail.
                    // The list already shows this area, so only the stored user changes.
                    user.setAreaId(Integer.parseInt(areaId));
                    getMyApplication().setUser(user);
                }else PopUtil.toast(context, data.getMessage());
            }
        });
    }

    private void requestNoticeList(){
        Request request = OkGo.get("http://203.0.113.10:8080/zouqi/api/v1_0_0/notice/list").tag(this);
        UrlParamsUtil.buildParams(context, request, null);
        request.execute(new SignJsonCallback<HomePageNoticeBean>(context, HomePageNoticeBean.class, false) {
            @Override
            public void onSuccess(final HomePageNoticeBean data) {
                if(data.getCode() == 200){
                    viewFlowAdapter.setList(data.getResult());
                    // The side buffer is set to the number of notices before the auto-flow timer
                    // starts.
                    viewFlow.setSideBuffer(viewFlowAdapter.getList().size());
                    viewFlow.startAutoFlowTimer();
                }else PopUtil.toast(context, data.getMessage());
            }
        });
    }

    private void requestHotCategory(){
        Request request = OkGo.get("http://203.0.113.10:8080/zouqi/api/v1_0_0/category/getHotList").tag(this);
        UrlParamsUtil.buildParams(context, request, null);
        request.execute(new SignJsonCallback<HomeCategoryBean>(context, HomeCategoryBean.class, false) {
            @Override
            public void onSuccess(final HomeCategoryBean data) {
                if (data.getCode() == 200) {
                    // An extra "all" entry with an empty id is added at the end of the server
                    // list. For example, three hot categories give a four-cell grid whose last
                    // cell is "all".
                    HomeCategoryBean.Result item = new HomeCategoryBean().new Result();
                    item.setId("");
                    item.setName(getString(R.string.all));
                    data.getResult().add(item);
                    homePageCategoryAdapter.setList(data.getResult());
                } else PopUtil.toast(context, data.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Request code 2 marks area selection, and onActivityResult checks for that same code.
        switch (v.getId()){
            case R.id.ll_search:
                startActivity(new Intent(context, SearchActivity.class));
                break;
            case R.id.ll_locating_city:
                if(getMyApplication().isLoggedIn()){
                    startActivityForResult(new Intent(context, SelectAreaActivity.class),2);
                }else{
                    PopUtil.toast(context, R.string.please_login_first);
                    abstractBaseActivity.jumpToLogin();
                }
                break;
            case R.id.iv_add_button:
                if(getMyApplication().isLoggedIn()){
                    // Launching an event needs a saved area. A user whose area id is 0 is sent to
                    // area selection first.
                    if(getMyApplication().getLoggedInUser().getAreaId() == 0){
                        PopUtil.toast(context, R.string.please_select_region);
                        startActivityForResult(new Intent(context, SelectAreaActivity.class),2);
                    }else{
                        startActivity(new Intent(context, LaunchEventActivity.class));
                    }
                }else{
                    PopUtil.toast(context, R.string.please_login_first);
                    abstractBaseActivity.jumpToLogin();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the area label changes here, using the area_name extra; this method does not reload
        // the list.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    tv_area.setText(data.getStringExtra("area_name"));
                    break;
            }
        }
    }

    @Override
    public void onCommonBroadcastReceive(String action, Bundle bundle) {
        switch (action) {
            case "refresh_homepage_activity_list":
                if (bundle != null) {
                    // A missing or zero area id keeps the current area and only refreshes. For
                    // example, area_id 15 sets map areaId to "15" and installs a new RequestPage,
                    // and the refresh below then loads the list for area 15.
                    int areaId = bundle.getInt("area_id", 0);
                    if (areaId != 0 && autoUltraPullToRefresh != null) {
                        map.put("areaId", String.valueOf(areaId));
                        RequestPage requestPage = new RequestPage(context, "http://203.0.113.10:8080/zouqi/api/v1_0_0/activity/getList", map);
                        autoUltraPullToRefresh.setRequestPage(requestPage);
                    }
                }
                // The refresh also runs when the bundle is null, as long as the list has been
                // initialized.
                if (autoUltraPullToRefresh != null) autoUltraPullToRefresh.refresh();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the banner view and any pending location request when the fragment is destroyed.
        viewFlow.destoryView();
        baiduLocation.stopLocation();
    }
}
