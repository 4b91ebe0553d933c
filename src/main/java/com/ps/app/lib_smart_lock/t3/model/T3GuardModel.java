/*
 * Shares a guard password through the app's REST service. This is why the model is typed with
 * T3LockServer and returns a real base URL.
 */
package com.ps.app.lib_smart_lock.t3.model;

import android.content.Context;

import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.lib_smart_lock.base.model.BaseSmartLockModel;
import com.ps.app.main.lib.BaseApplication;

import io.reactivex.rxjava3.core.Observer;

import java.util.HashMap;

public class T3GuardModel extends BaseSmartLockModel<T3LockServer> {
    public T3GuardModel(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return BaseApplication.getInstance().getUrlWithServer(SPStaticUtils.getString("server", ""));
    }

    public void shareGuard(int days, Observer observer) {
        // The map carries the day count and the product ID; days is sent as given, with no range
        // check here.
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("days",days);
        map.put("productId", getProductId());
        verifyTokenSubscribe(commonService.shareGuard(map), observer);
    }
}
