/*
 * Callback delivering a gathered list of AppInfoBean entries in one call.
 */
package com.drasalin.listener;

import com.drasalin.bean.AppInfoBean;

import java.util.List;

/**
 * 获取应用信息的接口返回appInfo List
 *
 */
public interface OnObtainAppInfoListListener {
    void onObtainAppInfoList(List<AppInfoBean> appInfoBeanList);
}
