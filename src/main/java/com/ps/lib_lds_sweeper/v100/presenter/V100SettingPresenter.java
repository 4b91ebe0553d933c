/*
 * Presenter for the V100 settings screen: it builds a V100SettingModel on the shared context and
 * answers two feature-flag queries. Each query rereads the cached products_id.json and parses it
 * with fastjson on every call, so no result is kept between calls.
 */
package com.ps.lib_lds_sweeper.v100.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ps.app.main.lib.utils.CacheUtil;
import com.ps.lib_lds_sweeper.base.bean.UserInfo;
import com.ps.lib_lds_sweeper.v100.model.V100SettingModel;
import com.ps.lib_lds_sweeper.v100.view.V100SettingView;

public class V100SettingPresenter extends V100BasePresenter<V100SettingModel, V100SettingView> {
    public V100SettingPresenter(Context context) {
        super(context);
    }

    @Override
    public V100SettingModel initModel() {
        return new V100SettingModel(mContext);
    }

    /**
     * True only when the parsed user info and its dynamic config both exist and the IMU flag is
     * set; a missing level at either step gives false.
     */
    public boolean isOpenImu() {
        String content = CacheUtil.loadFile(mContext, "products_id.json");
        UserInfo mUserInfo = JSON.parseObject(content, UserInfo.class);
        UserInfo.DynamicConfigBean dynamicConfig;
        if (mUserInfo != null && (dynamicConfig = mUserInfo.getDynamicConfig()) != null) {
            return dynamicConfig.isIMUSwitch100V();
        }
        return false;
    }

    /**
     * Same lookup as isOpenImu, but it reads the remote-control flag.
     */
    public boolean isOpenRemoteControl() {
        String content = CacheUtil.loadFile(mContext, "products_id.json");
        UserInfo mUserInfo = JSON.parseObject(content, UserInfo.class);
        UserInfo.DynamicConfigBean dynamicConfig;
        if (mUserInfo != null && (dynamicConfig = mUserInfo.getDynamicConfig()) != null) {
            return dynamicConfig.isLds_sweeper_t4_remoteControl();
        }
        return false;
    }
}
