package com.zenmevik.zouqi.activity;

import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.drasalin.util.AppUtil;
import com.drasalin.util.PopUtil;
import com.zenmevik.zouqi.R;
import com.zenmevik.zouqi.bean.AboutInfoBean;
import com.zenmevik.zouqi.global.SignJsonCallback;
import com.zenmevik.zouqi.util.UrlParamsUtil;

import java.util.Map;

/**
 * 标识 com.zenmevik.zouqi.activity.AboutActivity
 */

public class AboutActivity extends BaseActivity {

    private TextView tv_version_name;
    private TextView tv_weibo;
    private TextView tv_email;
    private TextView tv_standby;
    private TextView tv_copyright;

    @Override
    protected int inflateMainLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView(View rootView) {
        tv_version_name = (TextView) rootView.findViewById(R.id.tv_version_name);
        tv_weibo = (TextView) rootView.findViewById(R.id.tv_weibo);
        tv_email = (TextView) rootView.findViewById(R.id.tv_email);
        tv_standby = (TextView) rootView.findViewById(R.id.tv_standby);
        tv_copyright = (TextView) rootView.findViewById(R.id.tv_copyright);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initValue() {
        setTopTitle(R.string.about);
        // Fills the version_name format string with the installed package's version name, so the
        // label wording lives in resources.
        tv_version_name.setText(getString(R.string.version_name, AppUtil.getVersionName(context)));

        requestGetAboutInfo();
    }

    private void requestGetAboutInfo() {
        // Tagging the request with this activity lets OkGo find it by that tag, for example to
        // cancel it together with the screen.
        Request<AboutInfoBean, ? extends Request> request = OkGo.<AboutInfoBean>get("http://203.0.113.1:8080/zouqi/api/v1_0_0/about/info").tag(this);
        // This endpoint takes no extra parameters, so the sorted map goes to buildParams empty and
        // buildParams adds whatever common fields it supplies.
        Map<String, String> paramsMap = UrlParamsUtil.getSortMap();
        UrlParamsUtil.buildParams(context, request, paramsMap);

        request.execute(new SignJsonCallback<AboutInfoBean>(context, AboutInfoBean.class, false) {
            @Override
            public void onSuccess(AboutInfoBean aboutInfoBean) {
                // Only code 200 counts as success; any other code shows the server's message as a
                // toast and leaves the four lines unchanged.
                if (aboutInfoBean.getCode() == 200) {
                    AboutInfoBean.Result result = aboutInfoBean.getResult();
                    // A 200 response without a result also leaves all four lines as the layout set
                    // them.
                    if (result != null) {
                        tv_weibo.setText(getString(R.string.weibo_colon, result.getWeibo()));
                        tv_email.setText(getString(R.string.email_colon, result.getEmail()));
                        tv_standby.setText(result.getStandby());
                        tv_copyright.setText(result.getCopyright());
                    }
                } else {
                    PopUtil.toast(context, aboutInfoBean.getMessage());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

}
