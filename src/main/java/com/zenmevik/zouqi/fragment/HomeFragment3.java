/*
 * Friend list tab: loads the logged-in user's friends into a FriendAdapter shown by a
 * GroupQuickLocationLayout, and opens that friend's personal center on a tap. The list is fetched
 * in initValue and fetched again on the refresh_friend_list broadcast and after login. Each
 * successful response replaces the adapter's list, and any other code only shows the server
 * message.
 */
package com.zenmevik.zouqi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.drasalin.listener.ItemClickListener;
import com.drasalin.util.PopUtil;
import com.drasalin.view.layout.GroupQuickLocationLayout;
import com.zenmevik.zouqi.R;
import com.zenmevik.zouqi.activity.PersonalCenterActivity;
import com.zenmevik.zouqi.adapter.FriendAdapter;
import com.zenmevik.zouqi.bean.FriendListBean;
import com.zenmevik.zouqi.global.SignJsonCallback;
import com.zenmevik.zouqi.util.UrlParamsUtil;

import java.util.Map;

/**
 * 好友列表
 */

public class HomeFragment3 extends BaseFragment {

    private GroupQuickLocationLayout groupQuickLocationLayout;
    private FriendAdapter friendAdapter;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.fragment_home_fragment3;
    }

    @Override
    protected void initView(View view) {
        groupQuickLocationLayout = (GroupQuickLocationLayout) view.findViewById(R.id.groupQuickLocationLayout);
        friendAdapter = new FriendAdapter(context);
        friendAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, PersonalCenterActivity.class);
                // The tapped position indexes the adapter's current list directly, so the user id
                // matches the row that was shown.
                intent.putExtra("user_id", friendAdapter.getList().get(position).getUserId());
                context.startActivity(intent);
            }
        });
        groupQuickLocationLayout.setAdapter(friendAdapter);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initValue() {
        requestFriendList();
    }

    private void requestFriendList(){
        Request request = OkGo.get("http://203.0.113.10:8080/zouqi/api/v1_0_0/friend/list").tag(this);
        Map<String, String> map = UrlParamsUtil.getSortMap();
        // This reads the logged-in user without checking, so a user must already be logged in when
        // initValue or the broadcast triggers the request.
        map.put("userId", getMyApplication().getLoggedInUser().getUserId());
        UrlParamsUtil.buildParams(context, request, map);
        request.execute(new SignJsonCallback<FriendListBean>(context, FriendListBean.class, false) {
            @Override
            public void onSuccess(final FriendListBean data) {
                if(data.getCode() == 200){
                    // The whole list is replaced rather than appended, so repeated refreshes never
                    // duplicate friends.
                    friendAdapter.setList(data.getResult());
                }else PopUtil.toast(context, data.getMessage());
            }
        });
    }

    @Override
    public void onCommonBroadcastReceive(String action, Bundle bundle) {
        switch (action){
            case "refresh_friend_list":
                requestFriendList();
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onLogin(Intent intent) {
        // Reloads after login so the list belongs to the user who just signed in.
        requestFriendList();
    }
}
