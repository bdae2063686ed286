/*
 * Lets the logged-in user pick a home area from a two-level list and saves it to the server. City
 * entries come from the "city_list" cache, or from the server when nothing is cached, and fill the
 * quick-location layout. Tapping a city stores it in selectArea and hides the county panel; the
 * county button loads that area's children into the grid, and tapping a county overwrites
 * selectArea. Confirm posts selectArea's id and, on success, updates the stored user, returns the
 * name to the caller, broadcasts the new id and finishes. initValue uses the adapter built in
 * initView, so initView must run first.
 */
package com.zenmevik.zouqi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.drasalin.common.ZSharedPreferences;
import com.drasalin.enums.LeftRightEnum;
import com.drasalin.listener.ItemClickListener;
import com.drasalin.util.PopUtil;
import com.drasalin.util.ViewUtil;
import com.drasalin.view.adapterview.FullGridView;
import com.drasalin.view.layout.GroupQuickLocationLayout;
import com.zenmevik.zouqi.R;
import com.zenmevik.zouqi.adapter.SelectAreaAdapter;
import com.zenmevik.zouqi.adapter.SelectAreaCountyAdapter;
import com.zenmevik.zouqi.bean.CityListBean;
import com.zenmevik.zouqi.bean.CommonBean;
import com.zenmevik.zouqi.bean.User;
import com.zenmevik.zouqi.global.SignJsonCallback;
import com.zenmevik.zouqi.util.UrlParamsUtil;

import java.util.Map;

/**
 * 选择所在地区
 *
 */

public class SelectAreaActivity extends BaseActivity {

    private TextView tv_location, tv_select_area_county;
    private LinearLayout ll_area;
    private FullGridView fullGridView;
    private GroupQuickLocationLayout groupQuickLocationLayout;
    private SelectAreaAdapter selectAreaAdapter;
    private SelectAreaCountyAdapter selectAreaCountyAdapter;

    /**
     * The area that confirm will save. It is null until the user taps a city or county, and each
     * later tap overwrites it, so a county replaces its city.
     */
    private CityListBean.Result selectArea;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_select_area;
    }

    @Override
    protected void initView(View root) {
        tv_location = (TextView) root.findViewById(R.id.tv_location);
        tv_select_area_county = (TextView) root.findViewById(R.id.tv_select_area_county);
        ll_area = (LinearLayout) root.findViewById(R.id.ll_area);
        fullGridView = (FullGridView) root.findViewById(R.id.fullGridView);
        selectAreaCountyAdapter = new SelectAreaCountyAdapter(context);
        // Clicks routed here end in onClick, which acts only on the county button id, so other ids
        // do nothing there.
        selectAreaCountyAdapter.setOnClickListener(this);
        selectAreaCountyAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Unlike a city tap, this leaves ll_area visible, so the user can switch to
                // another county in the same grid.
                selectArea = selectAreaCountyAdapter.getItem(position);
                tv_location.setText(selectArea.getName());
            }
        });
        fullGridView.setAdapter(selectAreaCountyAdapter);
        groupQuickLocationLayout = (GroupQuickLocationLayout) root.findViewById(R.id.groupQuickLocationLayout);
        selectAreaAdapter = new SelectAreaAdapter(context);
        selectAreaAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectArea = selectAreaAdapter.getItem(position);
                tv_location.setText(selectArea.getName());
                // Hides the county grid because its contents belong to the previously chosen area.
                ll_area.setVisibility(View.GONE);
            }
        });
        groupQuickLocationLayout.setAdapter(selectAreaAdapter);
    }

    @Override
    protected void setListener() {
        tv_select_area_county.setOnClickListener(this);
    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.select_area);
        TextView textView = ViewUtil.buildTopTextView(LeftRightEnum.RIGHT, context, R.string.confirm, R.color.c1, 16, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm is refused with a toast until something has been tapped. The id is sent
                // as a string and parsed back to an int on success.
                if (selectArea != null) {
                    requestModifyUserAreaId(String.valueOf(selectArea.getId()));
                } else {
                    PopUtil.toast(context, R.string.please_select_a_region);
                }
            }
        });
        getTopRightLinearLayout().addView(textView);
        // A cached list skips the network entirely. The cache is written only after a successful
        // fetch in requestCityList, and this screen never refreshes it once it exists.
        CityListBean cityListBean = ZSharedPreferences.getInstance().getJsonBean("city_list", CityListBean.class);
        if (cityListBean != null) {
            selectAreaAdapter.setList(cityListBean.getResult());
        } else {
            requestCityList();
        }
    }

    /**
     * 修改用户所在地
     *
     * @param areaId 地区id
     */
    private void requestModifyUserAreaId(final String areaId) {
        Request request = OkGo.post("http://203.0.113.10:8080/zouqi/api/v1_0_0/user/updateInfo").tag(this);
        Map<String, String> paramsMap = UrlParamsUtil.getSortMap();
        paramsMap.put("userId", getMyApplication().getLoggedInUser().getUserId());
        paramsMap.put("areaId", areaId);
        UrlParamsUtil.buildParams(context, request, paramsMap);
        request.execute(new SignJsonCallback<CommonBean>(context, CommonBean.class, true) {
            @Override
            public void onSuccess(CommonBean commonBean) {
                // Only code 200 counts as success; any other code shows the server message and
                // keeps the screen open so the user can retry.
                if (commonBean.getCode() == 200) {
                    PopUtil.toast(context, R.string.modify_success);
                    //保存用户信息并发送广播
                    User user = getMyApplication().getLoggedInUser();
                    // Turns the posted string back into the id it came from, e.g. id 42 becomes
                    // "42" and then 42, so the local user matches what was sent.
                    user.setAreaId(Integer.parseInt(areaId));
                    getMyApplication().setUser(user);
                    Intent intent = new Intent();
                    // The caller receives the display name under "area_name" in the activity
                    // result. The broadcast carries the numeric id read back from the updated
                    // user.
                    intent.putExtra("area_name", selectArea.getName());
                    setResult(Activity.RESULT_OK, intent);
                    Bundle bundle = new Bundle();
                    bundle.putInt("area_id", getMyApplication().getLoggedInUser().getAreaId());
                    sendCommonBroadcast("refresh_homepage_activity_list", bundle);
                    finish();
                } else {
                    PopUtil.toast(context, commonBean.getMessage());
                }
            }
        });
    }

    /**
     * 城市列表
     */
    private void requestCityList() {
        Request request = OkGo.get("http://203.0.113.10:8080/zouqi/api/v1_0_0/district/getList").tag(this);
        Map<String, String> paramsMap = UrlParamsUtil.getSortMap();
        // cityId "0" is the value used to fetch the list shown as cities; requestAreaCountyList
        // calls the same endpoint with a real id.
        paramsMap.put("cityId", "0");
        UrlParamsUtil.buildParams(context, request, paramsMap);
        request.execute(new SignJsonCallback<CityListBean>(context, CityListBean.class, true) {
            @Override
            public void onSuccess(CityListBean cityListBean) {
                if (cityListBean.getCode() == 200) {
                    selectAreaAdapter.setList(cityListBean.getResult());
                    // The cache is saved only on a 200 reply, so a failed fetch leaves initValue
                    // to try the network again on the next visit.
                    ZSharedPreferences.getInstance().putJsonBean("city_list", cityListBean);
                } else {
                    PopUtil.toast(context, cityListBean.getMessage());
                }
            }
        });
    }

    /**
     * 区县列表
     */
    private void requestAreaCountyList() {
        // Children are looked up under whatever selectArea holds, so after a county tap the
        // request uses that county's id.
        if (selectArea != null) {
            Request request = OkGo.get("http://203.0.113.10:8080/zouqi/api/v1_0_0/district/getList").tag(this);
            Map<String, String> paramsMap = UrlParamsUtil.getSortMap();
            paramsMap.put("cityId", String.valueOf(selectArea.getId()));
            UrlParamsUtil.buildParams(context, request, paramsMap);
            request.execute(new SignJsonCallback<CityListBean>(context, CityListBean.class, false) {
                @Override
                public void onSuccess(CityListBean cityListBean) {
                    if (cityListBean.getCode() == 200) {
                        // An empty child list hides the panel and tells the user there are no
                        // counties, instead of showing an empty grid.
                        if (cityListBean.getResult().size() > 0) {
                            ll_area.setVisibility(View.VISIBLE);
                            selectAreaCountyAdapter.setList(cityListBean.getResult());
                        } else {
                            ll_area.setVisibility(View.GONE);
                            PopUtil.toast(context, R.string.there_is_no_subordinate_counties);
                        }
                    } else {
                        ll_area.setVisibility(View.GONE);
                        PopUtil.toast(context, cityListBean.getMessage());
                    }
                }
            });
        } else {
            PopUtil.toast(context, R.string.please_select_city);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the county button is handled here.
        if (v.getId() == R.id.tv_select_area_county) {
            requestAreaCountyList();
        }
    }

}
