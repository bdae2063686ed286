/*
 * Shows a user's profile and, when the viewer is the logged-in user, lets them edit it. initValue
 * sets isMyself by comparing the intent's "user_id" extra with the logged-in user's id. It then
 * sets view visibility, starts a location fix and loads the profile through requestPersonalCenter,
 * whose callback fills the text views. Some edits open child activities for a result (request
 * codes 3 to 6) that onActivityResult applies; birthday, location and avatar are posted directly
 * and shown on a 200 reply. On another user's profile the bottom buttons toggle friendship and
 * following, keeping isFriend and attention in step with the server.
 */
package com.zenmevik.zouqi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.drasalin.enums.DateTimeLimitEnum;
import com.drasalin.enums.DateTimeModelEnum;
import com.drasalin.listener.ItemClickListener;
import com.drasalin.listener.OnConfirmClickListener;
import com.drasalin.util.DateTimeUtil;
import com.drasalin.util.PopUtil;
import com.drasalin.view.popupwindow.DateTimeWheelViewPopupWindow;
import com.drasalin.view.popupwindow.ListViewPopupWindow;
import com.zenmevik.baidumap.BaseBaiduLocation;
import com.zenmevik.glide.GlideCircleTransform;
import com.zenmevik.zouqi.R;
import com.zenmevik.zouqi.adapter.ListViewPopupWindowAdapter;
import com.zenmevik.zouqi.bean.CommonBean;
import com.zenmevik.zouqi.bean.CommonStringBean;
import com.zenmevik.zouqi.bean.PersonalCenterBean;
import com.zenmevik.zouqi.global.SignJsonCallback;
import com.zenmevik.zouqi.util.ProjectUtil;
import com.zenmevik.zouqi.util.UrlParamsUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

/**
 * 个人中心
 * 可以查看自己和他人的资料
 * 如果是自己，则展示退出登录，如果是他人，则展示添加好友或添加关注
 */
public class PersonalCenterActivity extends BaseActivity
{
    // 控件
    private ImageView iv_back; // 返回
    private ImageView iv_head; // 头像
    private TextView tv_nickname; // 昵称
    private TextView tv_level; // 等级

    private LinearLayout ll_fans; // 粉丝
    private TextView tv_fans; // 粉丝数量
    private LinearLayout ll_focus_on; // 关注
    private TextView tv_focus_on; // 关注的数量
    private LinearLayout ll_gold_coins; // 金币
    private TextView tv_gold_coins; // 金币数量

    private LinearLayout ll_phone; // 手机号
    private TextView tv_phone; // 手机号
    private LinearLayout ll_sex; // 性别
    private TextView tv_sex; // 性别
    private TextView tv_age; // 年龄
    private LinearLayout ll_birthday; // 生日
    private TextView tv_birthday; // 生日日期
    private View v_location_location; // 虚线
    /**
     * Shown only on the own profile, together with the v_location_location divider; initValue
     * makes both visible when isMyself holds.
     */
    private LinearLayout ll_location_location;
    private TextView tv_now_location; // 当前位置
    private TextView tv_save; // 保存
    private TextView tv_location; // 位置
    private LinearLayout ll_professional; // 职业
    private TextView tv_professional; // 职业内容
    private LinearLayout ll_industry; // 行业
    private TextView tv_industry; // 行业内容
    private LinearLayout ll_hobby; // 爱好
    private TextView tv_hobby; // 爱好内容
    private LinearLayout ll_hometown; // 家乡
    private TextView tv_hometown; // 家乡内容
    private LinearLayout ll_active_area; // 活动区域
    private TextView tv_active_area; // 活动区域内容
    private LinearLayout ll_emotional_state; // 情感状态
    private TextView tv_emotional_state; // 情感状态内容
    private LinearLayout ll_personal_elucidation; // 个人阐述
    private TextView tv_personal_elucidation; // 个人阐述内容

    /**
     * One button with two roles: initValue relabels it to log out for the own profile, and onClick
     * branches on isMyself to either log out or open a message screen.
     */
    private TextView tv_log_out_or_send_message; // 退出登录/发消息
    /**
     * Hidden on the own profile; for another user its label is chosen by setFriendButtonText from
     * isFriend.
     */
    private TextView tv_add_friend; // 添加好友
    /**
     * Hidden on the own profile; for another user its label is chosen by setAttentionButtonText
     * from attention.
     */
    private TextView tv_add_focus_on; // 添加关注

    /**
     * Edit-arrow icons; initValue makes them visible only when the profile is the viewer's own,
     * and leaves them untouched otherwise.
     */
    private ImageView iv_nickname_right; // 昵称右侧箭头
    private ImageView iv_age_right;
    private ImageView iv_phone_right;
    private ImageView iv_sex_right;
    private ImageView iv_birthday_right;
    private ImageView iv_professional_right;
    private ImageView iv_industry_right;
    private ImageView iv_hobby_right;
    private ImageView iv_hometown_right;
    private ImageView iv_active_area_right;
    private ImageView iv_emotional_state_right;
    private ImageView iv_personal_elucidation_right;

    // 变量
    private String userId;
    /**
     * Starts true and is cleared in initValue when the viewed id differs from the logged-in user's
     * id. It gates every edit action, decides which buttons show, and chooses the parameters
     * requestPersonalCenter sends.
     */
    private boolean isMyself = true; // 是否是自己

    /**
     * Built on the first birthday tap and reused afterwards, so the wheel keeps its last picked
     * date; requestModifyBirthday also reads the age from it after a confirm.
     */
    private DateTimeWheelViewPopupWindow dateTimeWheelViewPopupWindow;

    /**
     * Filled by the location callback and sent by requestModifyLocation; each holds the value from
     * the most recent fix received.
     */
    private String province; // 省
    private String city; // 市
    private String district; // 区
    private String street; // 街道
    /**
     * Set only when province, city, district and street are all non-empty, concatenated with no
     * separator. It stays null until such a fix arrives, and the save button refuses to upload
     * while it is empty.
     */
    private String address; // 详细地址
    /**
     * Raw doubles from the last fix; they stay 0.0 until a fix arrives and are turned into strings
     * by ProjectUtil.changeLngOrLatToString only when uploaded.
     */
    private double lng;
    private double lat;

    /**
     * Mirror the server's relationship flags for another user's profile. onClick reads them to
     * pick the request type, and the two button-label methods read them to pick the text.
     */
    private boolean isFriend; // 是否是好友, 默认false
    private boolean attention; // 是否关注, 默认false

    // 获取当前位置
    private BaseBaiduLocation baiduLocation = new BaseBaiduLocation()
    {
        // Called with each location result; the first non-null result calls stopLocation and
        // copies the place names and coordinates into the fields above.
        @Override
        protected void onLocationReceive(BDLocation bdLocation)
        {
            if (bdLocation != null)
            {
                baiduLocation.stopLocation(); // 停止定位

                province = bdLocation.getProvince();
                city = bdLocation.getCity();
                district = bdLocation.getDistrict();
                street = bdLocation.getStreet();

                // All four parts must be present before address is rebuilt; a fix missing any part
                // leaves address as it was, which is null when no complete fix has come in yet.
                if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(district) && !TextUtils.isEmpty(street))
                    address = province + city + district + street;

                lng = bdLocation.getLongitude(); // 获取经度
                lat = bdLocation.getLatitude(); // 获取纬度

                // A null address is shown as empty text, so the live location row stays blank
                // until a complete fix arrives.
                tv_now_location.setText(address);
            }
        }
    };

    /**
     * Binds every view field from the inflated main layout. setListener and initValue dereference
     * these fields, so they only work after this has run.
     */
    @Override
    protected void initView(View view)
    {
        iv_back = (ImageView) view.findViewById(R.id.iv_back);
        iv_head = (ImageView) view.findViewById(R.id.iv_head);
        tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
        tv_level = (TextView) view.findViewById(R.id.tv_level);

        ll_fans = (LinearLayout) view.findViewById(R.id.ll_fans);
        tv_fans = (TextView) view.findViewById(R.id.tv_fans);
        ll_focus_on = (LinearLayout) view.findViewById(R.id.ll_focus_on);
        tv_focus_on = (TextView) view.findViewById(R.id.tv_focus_on);
        ll_gold_coins = (LinearLayout) view.findViewById(R.id.ll_gold_coins);
        tv_gold_coins = (TextView) view.findViewById(R.id.tv_gold_coins);

        ll_phone = (LinearLayout) view.findViewById(R.id.ll_phone);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        ll_sex = (LinearLayout) view.findViewById(R.id.ll_sex);
        tv_sex = (TextView) view.findViewById(R.id.tv_sex);
        tv_age = (TextView) view.findViewById(R.id.tv_age);
        ll_birthday = (LinearLayout) view.findViewById(R.id.ll_birthday);
        tv_birthday = (TextView) view.findViewById(R.id.tv_birthday);
        v_location_location = view.findViewById(R.id.v_location_location);
        ll_location_location = (LinearLayout) view.findViewById(R.id.ll_location_location);
        tv_now_location = (TextView) view.findViewById(R.id.tv_now_location);
        tv_save = (TextView) view.findViewById(R.id.tv_save);
        tv_location = (TextView) view.findViewById(R.id.tv_location);
        ll_professional = (LinearLayout) view.findViewById(R.id.ll_professional);
        tv_professional = (TextView) view.findViewById(R.id.tv_professional);
        ll_industry = (LinearLayout) view.findViewById(R.id.ll_industry);
        tv_industry = (TextView) view.findViewById(R.id.tv_industry);
        ll_hobby = (LinearLayout) view.findViewById(R.id.ll_hobby);
        tv_hobby = (TextView) view.findViewById(R.id.tv_hobby);
        ll_hometown = (LinearLayout) view.findViewById(R.id.ll_hometown);
        tv_hometown = (TextView) view.findViewById(R.id.tv_hometown);
        ll_active_area = (LinearLayout) view.findViewById(R.id.ll_active_area);
        tv_active_area = (TextView) view.findViewById(R.id.tv_active_area);
        ll_emotional_state = (LinearLayout) view.findViewById(R.id.ll_emotional_state);
        tv_emotional_state = (TextView) view.findViewById(R.id.tv_emotional_state);
        ll_personal_elucidation = (LinearLayout) view.findViewById(R.id.ll_personal_elucidation);
        tv_personal_elucidation = (TextView) view.findViewById(R.id.tv_personal_elucidation);

        tv_log_out_or_send_message = (TextView) view.findViewById(R.id.tv_log_out_or_send_message);
        tv_add_friend = (TextView) view.findViewById(R.id.tv_add_friend);
        tv_add_focus_on = (TextView) view.findViewById(R.id.tv_add_focus_on);

        iv_nickname_right = (ImageView) view.findViewById(R.id.iv_nickname_right);
        iv_age_right = (ImageView) view.findViewById(R.id.iv_age_right);
        iv_phone_right = (ImageView) view.findViewById(R.id.iv_phone_right);
        iv_sex_right = (ImageView) view.findViewById(R.id.iv_sex_right);
        iv_birthday_right = (ImageView) view.findViewById(R.id.iv_birthday_right);
        iv_professional_right = (ImageView) view.findViewById(R.id.iv_professional_right);
        iv_industry_right = (ImageView) view.findViewById(R.id.iv_industry_right);
        iv_hobby_right = (ImageView) view.findViewById(R.id.iv_hobby_right);
        iv_hometown_right = (ImageView) view.findViewById(R.id.iv_hometown_right);
        iv_active_area_right = (ImageView) view.findViewById(R.id.iv_active_area_right);
        iv_emotional_state_right = (ImageView) view.findViewById(R.id.iv_emotional_state_right);
        iv_personal_elucidation_right = (ImageView) view.findViewById(R.id.iv_personal_elucidation_right);
    }

    /**
     * Routes clicks to onClick. The gold coin row, the level text and the arrow icons get no
     * listener, so they are display-only.
     */
    @Override
    protected void setListener()
    {
        iv_back.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        tv_nickname.setOnClickListener(this);
        ll_fans.setOnClickListener(this);
        ll_focus_on.setOnClickListener(this);
        ll_phone.setOnClickListener(this);
        ll_sex.setOnClickListener(this);
        ll_birthday.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        ll_professional.setOnClickListener(this);
        ll_industry.setOnClickListener(this);
        ll_hobby.setOnClickListener(this);
        ll_hometown.setOnClickListener(this);
        ll_active_area.setOnClickListener(this);
        ll_emotional_state.setOnClickListener(this);
        ll_personal_elucidation.setOnClickListener(this);
        tv_log_out_or_send_message.setOnClickListener(this);
        tv_add_friend.setOnClickListener(this);
        tv_add_focus_on.setOnClickListener(this);
    }

    @Override
    protected void initValue()
    {
        setTopGone();

        // getStringExtra returns null when the extra is absent, and String.equals(null) is false,
        // so an intent without user_id is treated as another user's profile.
        userId = getIntent().getStringExtra("user_id");
        if (!getMyApplication().getLoggedInUser().getUserId().equals(userId))
            isMyself = false;

        // Own profile: hide the friend and follow buttons, show the location row and edit arrows,
        // and relabel the shared bottom button as log out. The age arrow is made INVISIBLE because
        // age has no click handler and is recomputed from the birthday.
        if (isMyself)
        {
            tv_add_friend.setVisibility(View.GONE);
            tv_add_focus_on.setVisibility(View.GONE);
            v_location_location.setVisibility(View.VISIBLE);
            ll_location_location.setVisibility(View.VISIBLE);

            iv_nickname_right.setVisibility(View.VISIBLE);
            iv_age_right.setVisibility(View.INVISIBLE);
            iv_phone_right.setVisibility(View.VISIBLE);
            iv_sex_right.setVisibility(View.VISIBLE);
            iv_birthday_right.setVisibility(View.VISIBLE);
            iv_professional_right.setVisibility(View.VISIBLE);
            iv_industry_right.setVisibility(View.VISIBLE);
            iv_hobby_right.setVisibility(View.VISIBLE);
            iv_hometown_right.setVisibility(View.VISIBLE);
            iv_active_area_right.setVisibility(View.VISIBLE);
            iv_emotional_state_right.setVisibility(View.VISIBLE);
            iv_personal_elucidation_right.setVisibility(View.VISIBLE);

            tv_log_out_or_send_message.setText(R.string.log_out); // 退出登录
        }

        // 获取位置
        baiduLocation.init(getMyApplication());
        baiduLocation.startLocation();

        // Sets up the photo picker used by the avatar menu; the cropped image path comes back
        // through onPhotoPickerReturn.
        initPhotoPicker();
        // The fetch runs after isMyself is settled, because the request parameters depend on it.
        requestPersonalCenter();
    }

    /**
     * Single dispatcher for every registered view. Most edit actions check isMyself here; the six
     * short-field rows rely on the check inside jumpToPersonalShortFieldActivity. Fans and focus
     * lists open for any viewer and receive the viewed user's id.
     */
    @Override
    public void onClick(View view)
    {
        Intent intent;
        switch (view.getId())
        {
            case R.id.iv_back: // 返回
                onBackPressed();
                break;
            case R.id.iv_head: // 头像
                if (isMyself)
                    showCameraPhotoCancelPopupWindow();
                break;
            case R.id.tv_nickname: // 昵称
                // Nickname uses type 0 in the short-field editor; the same type comes back in the
                // result and selects tv_nickname.
                if (isMyself)
                    jumpToPersonalShortFieldActivity(getString(R.string.nickname), tv_nickname.getText().toString().trim(), 0);
                break;
            case R.id.ll_focus_on: // 关注
                intent = new Intent(context, FocusOnActivity.class);
                intent.putExtra("user_id", userId);
                context.startActivity(intent);
                break;
            case R.id.ll_fans: // 粉丝
                intent = new Intent(context, FansActivity.class);
                intent.putExtra("user_id", userId);
                context.startActivity(intent);
                break;
            // Request code 6; onActivityResult writes the returned phone extra into tv_phone.
            case R.id.ll_phone: // 手机号
                if (isMyself)
                {
                    intent = new Intent(context, ModifyPhoneActivity.class);
                    intent.putExtra("phone", tv_phone.getText().toString().trim());
                    startActivityForResult(intent, 6);
                }
                break;
            // Request code 5; the current sex text is passed in and the returned sex extra
            // replaces it.
            case R.id.ll_sex: // 性别
                if (isMyself)
                {
                    intent = new Intent(context, GenderActivity.class);
                    intent.putExtra("sex", tv_sex.getText().toString().trim());
                    startActivityForResult(intent, 5);
                }
                break;
            case R.id.ll_birthday: // 生日
                if (isMyself)
                    showDateTimeWheelViewPopupWindow();
                break;
            // Uploads only when address was built from a complete fix; otherwise a toast says the
            // location is unavailable and nothing is sent.
            case R.id.tv_save: // 保存
                if (isMyself)
                {
                    if (!TextUtils.isEmpty(address))
                    {
                        // 请求修改当前位置
                        requestModifyLocation();
                    } else
                        PopUtil.toast(context, R.string.cant_get_location_information);
                }
                break;
            // Each row passes its display title, its current text and a type from 1 to 6. The type
            // returns in the result extra and selects which view onActivityResult updates.
            case R.id.ll_professional: // 职业
                jumpToPersonalShortFieldActivity(getString(R.string.professional), tv_professional.getText().toString().trim(), 1);
                break;
            case R.id.ll_industry: // 行业
                jumpToPersonalShortFieldActivity(getString(R.string.industry), tv_industry.getText().toString().trim(), 2);
                break;
            case R.id.ll_hobby: // 爱好
                jumpToPersonalShortFieldActivity(getString(R.string.hobby), tv_hobby.getText().toString().trim(), 3);
                break;
            case R.id.ll_hometown: // 家乡
                jumpToPersonalShortFieldActivity(getString(R.string.hometown), tv_hometown.getText().toString().trim(), 4);
                break;
            case R.id.ll_active_area: // 活动区域
                jumpToPersonalShortFieldActivity(getString(R.string.active_area), tv_active_area.getText().toString().trim(), 5);
                break;
            case R.id.ll_emotional_state: // 情感状态
                jumpToPersonalShortFieldActivity(getString(R.string.emotional_state), tv_emotional_state.getText().toString().trim(), 6);
                break;
            case R.id.ll_personal_elucidation: // 个人阐述
                if (isMyself)
                {
                    intent = new Intent(context, PersonalElucidationActivity.class);
                    // The placeholder string to_be_perfect stands for an empty field, so it is
                    // sent as an empty string and the editor does not start with the placeholder
                    // as content.
                    if (!TextUtils.equals(tv_personal_elucidation.getText().toString().trim(), getString(R.string.to_be_perfect)))
                        intent.putExtra("personal_elucidation", tv_personal_elucidation.getText().toString().trim());
                    else
                        intent.putExtra("personal_elucidation", "");
                    startActivityForResult(intent, 4);
                }
                break;
            // Own profile logs out; for another user it opens a one-to-one message screen, with
            // is_group_send false and other_id set to the viewed user.
            case R.id.tv_log_out_or_send_message: // 退出登录/发消息
                if (isMyself)
                    logout();
                else // 发消息
                {
                    intent = new Intent(context, SendAMessageActivity.class);
                    intent.putExtra("is_group_send", false);
                    intent.putExtra("other_id", userId);
                    startActivity(intent);
                }
                break;
            case R.id.tv_add_friend: // 添加好友
                // The current isFriend flag picks the request: "0" removes an existing friend, "1"
                // sends an add request.
                if (!isMyself)
                {
                    if (isFriend) // 是好友
                        requestAddOrDeleteFriend(userId, "0"); // 请求删除好友
                    else
                        requestAddOrDeleteFriend(userId, "1"); // 请求添加好友
                }
                break;
            case R.id.tv_add_focus_on: // 添加关注
                if (!isMyself)
                {
                    // The current attention flag picks the request: "0" cancels following, "1"
                    // starts following.
                    if (attention) // 已关注
                        requestAddOrCancelAttention(userId, "0"); // 请求取消关注
                    else
                        requestAddOrCancelAttention(userId, "1"); // 请求添加关注
                }
                break;
        }
    }

    /**
     * 请求添加或删除好友
     */
    private void requestAddOrDeleteFriend(String friendId, final String type)
    {
        // The map from UrlParamsUtil.getSortMap is filled and handed with the request to
        // UrlParamsUtil.buildParams; SignJsonCallback parses the reply into CommonBean, and
        // tag(this) ties the request to this activity.
        Request request = OkGo.<CommonBean>post("http://203.0.113.10:8080/zouqi/api/v1_0_0/friend/addOrRemove").tag(this);
        Map<String, String> params = UrlParamsUtil.getSortMap();
        params.put("userId", getMyApplication().getLoggedInUser().getUserId());
        params.put("friendId", friendId);
        params.put("type", type);// 1.添加（发送添加请求） 0.移除
        UrlParamsUtil.buildParams(context, request, params);
        request.execute(new SignJsonCallback<CommonBean>(context, CommonBean.class, true)
        {
            @Override
            public void onSuccess(CommonBean bean)
            {
                if (bean.getCode() == 200)
                {
                    // Only removal changes local state. An add just sends a request, so isFriend
                    // stays false and the button still reads add friend until the profile is
                    // fetched again.
                    switch (type)
                    {
                        case "0": // 移除
                            PopUtil.toast(context, R.string.remove_buddy_successful);
                            isFriend = false;
                            setFriendButtonText(); // 设置按钮文字
                            // The profile is fetched again so counts and flags reflect the
                            // removal, and a broadcast tells the friend list to refresh.
                            requestPersonalCenter(); // 请求获取个人中心数据

                            // 发送刷新好友列表广播
                            // 接收者: 好友列表
                            sendCommonBroadcast("refresh_friend_list");
                            break;
                        case "1": // 添加
                            PopUtil.toast(context, R.string.request_add_buddy); // 已发送添加好友请求
                            break;
                    }
                } else
                    PopUtil.toast(context, bean.getMessage());
            }
        });
    }

    /**
     * 请求添加或取消关注
     */
    private void requestAddOrCancelAttention(String otherId, final String type)
    {
        // Same request pattern as the friend call, posting userId, otherId and the attention flag.
        Request request = OkGo.<CommonBean>post("http://203.0.113.10:8080/zouqi/api/v1_0_0/user/attention").tag(this);
        Map<String, String> params = UrlParamsUtil.getSortMap();
        params.put("userId", getMyApplication().getLoggedInUser().getUserId());
        params.put("otherId", otherId);
        params.put("attention", type);// 1：添加关注，0：取消关注
        UrlParamsUtil.buildParams(context, request, params);
        request.execute(new SignJsonCallback<CommonBean>(context, CommonBean.class, true)
        {
            @Override
            public void onSuccess(CommonBean bean)
            {
                if (bean.getCode() == 200)
                {
                    // Both outcomes set attention locally before the label update and profile
                    // refetch, so the button flips at once and the shown counts are corrected by
                    // the reload.
                    switch (type)
                    {
                        case "0": // 取消关注
                            PopUtil.toast(context, R.string.remove_focus_on_success); // 移除关注成功
                            attention = false;
                            break;
                        case "1": // 添加关注
                            PopUtil.toast(context, R.string.focus_on_success); // 关注成功
                            attention = true;
                            break;
                    }
                    setAttentionButtonText(); // 设置按钮文字
                    requestPersonalCenter(); // 请求获取个人中心数据

                    // 发送刷新我的关注列表广播
                    // 接收者: 我的关注列表
                    sendCommonBroadcast("refresh_myself_attention_list");
                } else
                    PopUtil.toast(context, bean.getMessage());
            }
        });
    }

    /**
     * 请求修改当前位置
     */
    private void requestModifyLocation()
    {
        // Sends each part of the last fix plus the joined address to updateInfo. It is called only
        // from the save button, after address was checked non-empty, so the four parts are
        // non-empty too.
        Request request = OkGo.<CommonBean>post("http://203.0.113.10:8080/zouqi/api/v1_0_0/user/updateInfo").tag(this);
        Map<String, String> params = UrlParamsUtil.getSortMap();
        params.put("userId", getMyApplication().getLoggedInUser().getUserId());
        params.put("location", address); // 当前位置
        params.put("province", province); // 省
        params.put("city", city); // 市
        params.put("district", district); // 区
        params.put("street", street); // 街道详细地址
        params.put("longitude", ProjectUtil.changeLngOrLatToString(lng));  // 经度
        params.put("latitude", ProjectUtil.changeLngOrLatToString(lat));  // 纬度
        UrlParamsUtil.buildParams(context, request, params);
        request.execute(new SignJsonCallback<CommonBean>(context, CommonBean.class, true)
        {
            @Override
            public void onSuccess(CommonBean bean)
            {
                if (bean.getCode() == 200)
                {
                    PopUtil.toast(context, R.string.modify_success); // 修改成功
                    // On success the stored location row shows the new address in colour c1, the
                    // colour this screen gives every filled-in value.
                    tv_location.setText(address);
                    tv_location.setTextColor(getColorCustom(R.color.c1));
                } else
                    PopUtil.toast(context, bean.getMessage());
            }
        });
    }

    /**
     * 跳转到个人短字段Activity
     * 昵称，职业，行业，爱好，家乡，活动区域，情感状态
     */
    private void jumpToPersonalShortFieldActivity(String title, String content, int type)
    {
        // This check is the only isMyself guard for the six short-field rows, which onClick calls
        // unconditionally; on another user's profile those taps do nothing.
        if (isMyself)
        {
            Intent intent = new Intent(context, PersonalShortFieldActivity.class);
            intent.putExtra("title", title);
            // Placeholder text is replaced by an empty string, matching the personal statement
            // editor.
            if (!TextUtils.equals(content, getString(R.string.to_be_perfect)))
                intent.putExtra("content", content);
            else
                intent.putExtra("content", "");
            intent.putExtra("type", type);
            // Request code 3 is shared by all seven short fields; the type extra distinguishes
            // them on return.
            startActivityForResult(intent, 3);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only RESULT_OK results are applied, so a cancelled child leaves the views as they were.
        // Request codes map as 3 short field, 4 personal statement, 5 sex, 6 phone.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            if (requestCode == 3) // 个人短字段
            {
                String content = data.getStringExtra("content");
                // A missing type extra reads as 0, which updates the nickname; every short-field
                // case also recolours the view to c1.
                switch (data.getIntExtra("type", 0))
                {
                    case 0: // 昵称
                        tv_nickname.setText(content);
                        tv_nickname.setTextColor(getColorCustom(R.color.c1));
                        break;
                    case 1: // 职业
                        tv_professional.setText(content);
                        tv_professional.setTextColor(getColorCustom(R.color.c1));
                        break;
                    case 2: // 行业
                        tv_industry.setText(content);
                        tv_industry.setTextColor(getColorCustom(R.color.c1));
                        break;
                    case 3: // 爱好
                        tv_hobby.setText(content);
                        tv_hobby.setTextColor(getColorCustom(R.color.c1));
                        break;
                    case 4: // 家乡
                        tv_hometown.setText(content);
                        tv_hometown.setTextColor(getColorCustom(R.color.c1));
                        break;
                    case 5: // 活动区域
                        tv_active_area.setText(content);
                        tv_active_area.setTextColor(getColorCustom(R.color.c1));
                        break;
                    case 6: // 情感状态
                        tv_emotional_state.setText(content);
                        tv_emotional_state.setTextColor(getColorCustom(R.color.c1));
                        break;
                }
            } else if (requestCode == 6) // 修改手机号
            {
                // Phone and sex are written back as text only; their colour is not changed here.
                String phone = data.getStringExtra("phone");
                tv_phone.setText(phone);
            } else if (requestCode == 5) // 性别
            {
                String sex = data.getStringExtra("sex");
                tv_sex.setText(sex);
            } else if (requestCode == 4) // 个人阐述
            {
                // The returned statement replaces the text and switches to c1, the colour used for
                // filled-in values.
                String personal_elucidation = data.getStringExtra("personal_elucidation");
                tv_personal_elucidation.setText(personal_elucidation);
                tv_personal_elucidation.setTextColor(getColorCustom(R.color.c1));
            }
        }
    }

    /**
     * 获取相机相册对话框
     */
    private void showCameraPhotoCancelPopupWindow()
    {
        // A new popup and adapter are built on every avatar tap, unlike the birthday wheel, which
        // is cached in a field.
        final ListViewPopupWindow listViewPopupWindow = (ListViewPopupWindow) new ListViewPopupWindow.Builder(context, inflate(R.layout.pw_listview_cancel_wrap), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setMainViewId(R.id.listView)
                .setCancelTextViewId(R.id.tv_cancel)
                .build();
        listViewPopupWindow.setDark(true);

        ListViewPopupWindowAdapter listViewAdapter = new ListViewPopupWindowAdapter(context);
        // Menu items come from the string array zbase_pop_listview_photo; positions 0 and 1 are
        // treated as camera and album, so that array's order must match the switch below.
        listViewAdapter.setList(Arrays.asList(getResources().getStringArray(R.array.zbase_pop_listview_photo)));
        listViewAdapter.setItemClickListener(new ItemClickListener()
        {
            @Override
            public void onItemClick(View v, int position)
            {
                // The menu closes before the picker opens; any position other than 0 or 1 only
                // closes it.
                listViewPopupWindow.dismiss();
                switch (position)
                {
                    case 0: // 拍照
                        photoPicker.openCameraAndCrop();
                        break;
                    case 1: // 相册
                        photoPicker.openPhotoAndCrop();
                        break;
                    default:
                        break;
                }
            }
        });
        listViewPopupWindow.setAdapter(listViewAdapter);
        listViewPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0); // 显示在底部
    }

    /**
     * Only called with a cropped image; the file is uploaded straight away, and the avatar view
     * changes only after the server answers 200.
     */
    @Override
    protected void onPhotoPickerReturn(String path)
    {
        // path为返回的已裁剪图片路径
        requestFileUpload(path);
    }

    /**
     * 获取个人中心
     */
    private void requestPersonalCenter()
    {
        // GET request whose parameters depend on isMyself. Own profile: userId is the viewed id.
        // Another user: userId is the logged-in id and otherId is the viewed id.
        Request request = OkGo.<PersonalCenterBean>get("http://203.0.113.10:8080/zouqi/api/v1_0_0/user/getInfo").tag(this);
        Map<String, String> params = UrlParamsUtil.getSortMap();
        // 如果用户查看自己的，那么otherId不写
        // 如果用户查看它人的信息，那么otherId要写
        params.put("userId", userId);
        // Map.put replaces an existing key, so in the other-user branch the earlier userId value
        // is overwritten by the logged-in id.
        if (isMyself) // 查看自己
            params.put("userId", userId);
        else // 查看他人
        {
            params.put("userId", getMyApplication().getLoggedInUser().getUserId());
            params.put("otherId", userId);
        }
        UrlParamsUtil.buildParams(context, request, params);
        request.execute(new SignJsonCallback<PersonalCenterBean>(context, PersonalCenterBean.class, false)
        {
            @Override
            public void onSuccess(PersonalCenterBean bean)
            {
                if (bean.getCode() == 200)
                {
                    PersonalCenterBean.Result result = bean.getResult();

                    // The avatar is cropped to a circle, with the default head image shown while
                    // loading and on error.
                    RequestOptions options = new RequestOptions()
                            .circleCrop()
                            .placeholder(R.mipmap.default_head)
                            .error(R.mipmap.default_head);
                    Glide.with(context).load(result.getHeadPicUrl()).apply(options).into(iv_head); // 头像

                    ProjectUtil.setAccountIfNull(tv_nickname, result.getNickname(), result.getAccount()); // 昵称
                    tv_level.setText(ProjectUtil.experienceToLevelName(result.getExperience())); // 等级
                    tv_fans.setText(String.valueOf(result.getFansCount())); // 粉丝数量
                    tv_focus_on.setText(String.valueOf(result.getAttentionCount())); // 关注数量
                    // Fans and attention counts are numbers converted with String.valueOf; gold is
                    // passed to setText directly.
                    tv_gold_coins.setText(result.getGold()); // 金币数量

                    ProjectUtil.setAccountIfNull(tv_phone, result.getPhone(), result.getAccount()); // 手机号
                    tv_sex.setText(result.getSex()); // 性别
                    // The birthday string is parsed as yyyy-MM-dd, the same pattern the birthday
                    // wheel formats with before requestModifyBirthday sends it.
                    int age = DateTimeUtil.getAgeByBirth(DateTimeUtil.stringToDate(result.getBirth(), "yyyy-MM-dd"));
                    tv_age.setText(getString(R.string.at_the_age_of, age)); // 年龄

                    // Each optional field below is written only when non-empty, then recoloured
                    // c1. An empty field keeps the view's current text, which the edit handlers
                    // compare with the to_be_perfect string.
                    if (!TextUtils.isEmpty(result.getBirth()))
                    {
                        tv_birthday.setText(result.getBirth()); // 生日
                        tv_birthday.setTextColor(getColorCustom(R.color.c1));
                    }

                    if (!TextUtils.isEmpty(result.getLocation()))
                    {
                        tv_location.setText(result.getLocation()); // 位置
                        tv_location.setTextColor(getColorCustom(R.color.c1));
                    }

                    if (!TextUtils.isEmpty(result.getOccupation()))
                    {
                        tv_professional.setText(result.getOccupation());// 职业
                        tv_professional.setTextColor(getColorCustom(R.color.c1));
                    }
                    if (!TextUtils.isEmpty(result.getIndustry()))
                    {
                        tv_industry.setText(result.getIndustry()); // 行业
                        tv_industry.setTextColor(getColorCustom(R.color.c1));
                    }
                    if (!TextUtils.isEmpty(result.getHobby()))
                    {
                        tv_hobby.setText(result.getHobby()); // 爱好
                        tv_hobby.setTextColor(getColorCustom(R.color.c1));
                    }
                    if (!TextUtils.isEmpty(result.getHometown()))
                    {
                        tv_hometown.setText(result.getHometown()); // 家乡
                        tv_hometown.setTextColor(getColorCustom(R.color.c1));
                    }
                    if (!TextUtils.isEmpty(result.getMovementArea()))
                    {
                        tv_active_area.setText(result.getMovementArea()); // 活动区域
                        tv_active_area.setTextColor(getColorCustom(R.color.c1));
                    }
                    if (!TextUtils.isEmpty(result.getAffectiveState()))
                    {
                        tv_emotional_state.setText(result.getAffectiveState()); // 情感状态
                        tv_emotional_state.setTextColor(getColorCustom(R.color.c1));
                    }
                    if (!TextUtils.isEmpty(result.getPersonalStatement()))
                    {
                        tv_personal_elucidation.setText(result.getPersonalStatement()); // 个人阐述
                        tv_personal_elucidation.setTextColor(getColorCustom(R.color.c1));
                    }

                    // Relationship flags matter only for another user, whose buttons are visible;
                    // on the own profile they stay false.
                    if (!isMyself)
                    {
                        isFriend = result.getIsFriend();
                        setFriendButtonText();
                    }
                    if (!isMyself)
                    {
                        attention = result.getAttention();
                        setAttentionButtonText();
                    }
                } else
                    PopUtil.toast(context, bean.getMessage());
            }
        });
    }

    /**
     * 设置加好友按钮文字
     */
    private void setFriendButtonText()
    {
        // The label names the action the next tap performs: remove when already friends, add
        // otherwise.
        if (isFriend)
            tv_add_friend.setText(R.string.remove_buddy); // 移除好友
        else
            tv_add_friend.setText(R.string.add_friend); // 加好友
    }

    /**
     * 设置添加关注按钮文字
     */
    private void setAttentionButtonText()
    {
        // The label names the next action: cancel when already following, add otherwise.
        if (attention)
            tv_add_focus_on.setText(R.string.cancel_the_attention); // 取消关注
        else
            tv_add_focus_on.setText(R.string.add_focus_on); // 添加关注
    }

    /**
     * 显示日期时间滚轮视图窗口
     */
    private void showDateTimeWheelViewPopupWindow()
    {
        // Created once, so the confirm listener is attached only once and the wheel reopens on the
        // last chosen date.
        if (dateTimeWheelViewPopupWindow == null)
        {
            View view = inflate(R.layout.pw_multi_wheelview);
            dateTimeWheelViewPopupWindow = (DateTimeWheelViewPopupWindow) new DateTimeWheelViewPopupWindow.Builder(context, view)
                    .setMainViewId(R.id.multiWheelView) // 日期时间滚轮视图
                    .setConfirmTextViewId(R.id.tv_complete) // 完成
                    .setCancelTextViewId(R.id.tv_cancel) // 取消
                    .build();
            dateTimeWheelViewPopupWindow.setOnConfirmClickListener(new OnConfirmClickListener()
            {
                @Override
                public void onConfirmClick(View v)
                {
                    // 获取格式化时间
                    String birth = dateTimeWheelViewPopupWindow.getFormatDateTimeString("yyyy-MM-dd");
                    // The chosen date is formatted with the same yyyy-MM-dd pattern
                    // requestPersonalCenter parses when loading the profile.
                    requestModifyBirthday(birth);
                }
            });

            // Initialised once, right after the listener is attached, with the year-month-day
            // model.
            dateTimeWheelViewPopupWindow.initDateTime(DateTimeLimitEnum.NO_AFTER, DateTimeModelEnum.YEAR_MONTH_DAY, true);
        }

        dateTimeWheelViewPopupWindow.showAtBottom(this);
    }

    /**
     * 请求修改生日
     */
    private void requestModifyBirthday(final String birth)
    {
        // Posts only userId and birth to the same updateInfo endpoint used for the location, so
        // only the changed field is sent.
        Request request = OkGo.<CommonBean>post("http://203.0.113.10:8080/zouqi/api/v1_0_0/user/updateInfo").tag(this);
        Map<String, String> params = UrlParamsUtil.getSortMap();
        params.put("userId", getMyApplication().getLoggedInUser().getUserId());
        params.put("birth", birth); // 生日

        UrlParamsUtil.buildParams(context, request, params);
        request.execute(new SignJsonCallback<CommonBean>(context, CommonBean.class, true)
        {
            @Override
            public void onSuccess(CommonBean bean)
            {
                if (bean.getCode() == 200)
                {
                    PopUtil.toast(context, R.string.modify_success); // 修改成功
                    // birth is final so the callback shows exactly the string that was sent.
                    tv_birthday.setText(birth);
                    tv_birthday.setTextColor(getColorCustom(R.color.c1));

                    // The age comes from the popup's current date rather than from the birth
                    // string; the popup exists here, since only its confirm listener calls this
                    // method.
                    int age = DateTimeUtil.getAgeByBirth(dateTimeWheelViewPopupWindow.getDateTime());
                    tv_age.setText(getString(R.string.at_the_age_of, age));
                } else
                    PopUtil.toast(context, bean.getMessage());
            }
        });
    }

    /**
     * 传图片
     * 根据返回头像路径
     */
    private void requestFileUpload(String filePath)
    {
        // Parameters are built through UrlParamsUtil first, then the cropped file is added as
        // file_data, with type headPortrait marking it as an avatar.
        PostRequest request = OkGo.<CommonStringBean>post("http://203.0.113.10:8080/zouqi/api//public/uploadFile").tag(this);
        Map<String, String> params = UrlParamsUtil.getSortMap();
        params.put("userId", getMyApplication().getLoggedInUser().getUserId());
        params.put("type", "headPortrait");
        UrlParamsUtil.buildParams(context, request, params);
        request.params("file_data", new File(filePath).getAbsoluteFile());
        request.execute(new SignJsonCallback<CommonStringBean>(context, CommonStringBean.class, true)
        {
            @Override
            public void onSuccess(CommonStringBean bean)
            {
                if (bean.getCode() == 200)
                {
                    PopUtil.toast(context, R.string.modify_success); // 修改成功

                    // This path rounds the avatar with GlideCircleTransform, while the profile
                    // load uses circleCrop; both use the default head image as placeholder and
                    // error image.
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.mipmap.default_head)//加载成功之前占位图
                            .error(R.mipmap.default_head)//加载错误之后的错误图
                            .transform(new GlideCircleTransform(context));

                    // The result string from the upload reply is passed straight to Glide as the
                    // new avatar's source.
                    Glide.with(context).load(bean.getResult()).apply(options).into(iv_head); // 设置头像
                } else
                    PopUtil.toast(context, bean.getMessage());
            }
        });
    }

    /**
     * Another screen can send refresh_personal_center to make this one reload; any other action is
     * ignored.
     */
    @Override
    public void onCommonBroadcastReceive(String action, Bundle bundle)
    {
        switch (action)
        {
            case "refresh_personal_center": // 刷新个人中心
            {
                // 请求获取个人中心数据
                requestPersonalCenter();
                break;
            }
        }
    }

    /**
     * Location is stopped here as well, since the callback stops it only after a non-null result
     * arrives.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        baiduLocation.stopLocation(); // 停止定位
    }

    /**
     * Layout resource for this screen; every id bound in initView must exist in it.
     */
    @Override
    protected int inflateMainLayoutId()
    {
        return R.layout.activity_personal_center;
    }
}
