/*
 * Reads the T3 install-video address from the cached products_id.json file: fastjson parses the
 * text into UserInfo and the URL is taken from its dynamic config.
 */
package com.ps.app.lib_smart_lock.t3.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ps.app.lib_smart_lock.base.presenter.BaseSmartLockPresenter;
import com.ps.app.lib_smart_lock.t3.bean.UserInfo;
import com.ps.app.lib_smart_lock.t3.model.T3GuideInstallModel;
import com.ps.app.lib_smart_lock.t3.view.T3GuideInstallView;
import com.ps.app.main.lib.utils.CacheUtil;

public class T3GuideInstallPresenter extends BaseSmartLockPresenter<T3GuideInstallModel, T3GuideInstallView> {
    public T3GuideInstallPresenter(Context context) {
        super(context);
    }

    @Override
    public T3GuideInstallModel initModel() {
        return new T3GuideInstallModel(mContext);
    }

    public String getYouTubeUrl() {
        // Any failure gives null: an unreadable file, a parse error, or a null dynamic config
        // whose NullPointerException is caught below; a null UserInfo also returns null.
        try {
            String content = CacheUtil.loadFile(mContext, "products_id.json");
            UserInfo userInfo = JSON.parseObject(content, UserInfo.class);
            return userInfo == null ? null : userInfo.getDynamicConfig().getLib_smart_lock_t3_Installvideo();
        } catch (Exception e) {
            return null;
        }
    }
}
