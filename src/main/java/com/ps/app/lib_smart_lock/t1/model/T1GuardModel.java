/*
 * Posts a share-guard request built from a day count and the current product id, against a base
 * URL the application resolves from the saved server string, which defaults to empty.
 */
package com.ps.app.lib_smart_lock.t1.model;

import android.content.Context;

import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.lib_smart_lock.base.model.BaseSmartLockModel;
import com.ps.app.main.lib.BaseApplication;

import io.reactivex.rxjava3.core.Observer;

import java.util.HashMap;

/**
 * 分享守卫
 */
public class T1GuardModel extends BaseSmartLockModel<T1LockServer> {
    public T1GuardModel(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return BaseApplication.getInstance().getUrlWithServer(SPStaticUtils.getString("server", ""));
    }


    /**
     * 分享守卫
     *
     * @param days     天数
     * @param observer 观察者
     */
    public void shareGuard(int days, Observer observer) {
        // The map ends up with two entries, days and productId; the request observable and the
        // caller's observer both go to verifyTokenSubscribe.
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("days", days);
        map.put("productId", getProductId());
        verifyTokenSubscribe(commonService.shareGuard(map), observer);
    }
}
