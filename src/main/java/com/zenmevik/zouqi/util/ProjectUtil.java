/*
 * Static helpers shared by screens: completing a login, loading a round avatar that opens the
 * user's profile, choosing a display name, formatting coordinates, checking list membership, and
 * mapping experience points and activity states to Chinese labels. afterLogin is the only helper
 * that writes stored state.
 */
package com.zenmevik.zouqi.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.drasalin.common.ZSharedPreferences;
import com.drasalin.util.StringUtil;
import com.zenmevik.glide.GlideCircleTransform;
import com.zenmevik.zouqi.R;
import com.zenmevik.zouqi.activity.BaseActivity;
import com.zenmevik.zouqi.activity.PersonalCenterActivity;
import com.zenmevik.zouqi.bean.ActivityDetailsBean;
import com.zenmevik.zouqi.bean.User;
import com.zenmevik.zouqi.bean.UserBean;

import java.util.List;

public class ProjectUtil {

    public static void afterLogin(BaseActivity activity, User user, String acct) {
        // The user is saved before the broadcast and finish run, so getLoggedInUser already
        // returns it then. user must be non-null because its id becomes the push alias.
        activity.getMyApplication().setUser(user);
        //保存当前账号
        ZSharedPreferences.getInstance().putString("account", acct);
        //小米推送关联Alias
        MiPushClient.setAlias(activity, user.getUserId(), null);
        activity.sendLoginBroadcast();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    public static void setHeadAndJump(final Context context, ImageView imageView, String headUrl, final String userId) {

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.mipmap.default_head)
                .error(R.mipmap.default_head)
                .transform(new GlideCircleTransform(context));
        Glide.with(context).load(headUrl).apply(requestOptions).into(imageView);
        // setOnClickListener replaces any earlier listener, so a reused view opens the most recent
        // userId.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PersonalCenterActivity.class);
                intent.putExtra("user_id", userId);
                context.startActivity(intent);
            }
        });
    }

    public static void setAccountIfNull(TextView textView, String nickName, String account) {
        if (!TextUtils.isEmpty(nickName)) {
            textView.setText(nickName);
        } else {
            textView.setText(StringUtil.replaceSymbolMiddleAsterisk(account));
        }
    }

    public static void updateExperience(Context context, UserBean userBean, int experience) {
    }


    public static void updateUserInfo(Context context, UserBean userBean, String signed) {
    }

    public static String changeLngOrLatToString(double lngOrLat) {
        // String.valueOf(Double.MIN_VALUE) gives exactly this text, so only that value maps to
        // "0"; 0.0 itself still returns "0.0".
        String result = String.valueOf(lngOrLat);
// 极小值 4.9E-324 按 0 处理
        if ("4.9E-324".equals(result)) {
            result = "0";
        }
        return result;
    }

    public static boolean isUserInThePeople(String userId, List<ActivityDetailsBean.Result.AgreeOrApplyPeople> peoples) {
        // A null or empty list gives false. Otherwise userId must be non-null, since equals is
        // called on it.
        if (peoples == null || peoples.size() == 0) {
            return false;
        }
        for (ActivityDetailsBean.Result.AgreeOrApplyPeople people : peoples) {
            if (userId.equals(people.getApplyPeopleId())) {
                return true;
            }
        }
        return false;
    }

    public static String experienceToLevelName(int experience) {
        // Integer division truncates, so 1250 gives level 12 and "黄金IV" (12 < 13). Anything below
        // 100, negatives included, is "青铜III", and 14500 or more is "最强王者". Band widths grow from
        // 1 level for bronze to 2 for silver, 4 for gold, 8 for platinum and 16 for diamond.
        int level = experience / 100;
        return level < 1 ? "青铜III" : level < 2 ? "青铜II" : level < 3 ? "青铜I" : level < 5 ? "白银III" :
                level < 7 ? "白银II" : level < 9 ? "白银I" : level < 13 ? "黄金IV" : level < 17 ? "黄金III" :
                        level < 21 ? "黄金II" : level < 25 ? "黄金I" : level < 33 ? "铂金V" : level < 41 ? "铂金IV" :
                                level < 49 ? "铂金III" : level < 57 ? "铂金II" : level < 65 ? "铂金I" : level < 81 ?
                                        "钻石V" : level < 97 ? "钻石IV" : level < 113 ? "钻石III" : level < 129 ?
                                        "钻石II" : level < 145 ? "钻石I" : "最强王者";

    }

    public static String getStateString(int state) {
        String actStateText = "";
        // Codes outside 0 to 3 match no case and return the empty string.
        switch (state) {
            case 0:
                actStateText += "发布中";
                break;
            case 1:
                actStateText += "进行中";
                break;
            case 2:
                actStateText += "已结束";
                break;
            case 3:
                actStateText += "已过期";
                break;
        }
        return actStateText;
    }
}
