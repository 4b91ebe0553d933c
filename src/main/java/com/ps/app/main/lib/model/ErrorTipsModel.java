/*
 * Uploads a list of error tip beans to the server named by the "server" preference, with the
 * request subscribed on the RxJava IO scheduler.
 */
package com.ps.app.main.lib.model;

import android.content.Context;

import com.blankj.utilcode.util.SPStaticUtils;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.api.TokenServer;
import com.ps.app.main.lib.bean.ErrorTipsBean;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class ErrorTipsModel extends BaseModel<TokenServer>{
    public ErrorTipsModel(Context context) {
        super(context);
    }


    @Override
    public String getBaseUrl() {
        return BaseApplication.getInstance().getUrlWithServer(SPStaticUtils.getString("server",""));
    }

    @Override
    public void subscribeAsk(Observable observable, Observer observer) {
        // No observeOn is set, so the observer is called on the scheduler's thread rather than the
        // main thread.
        observable.subscribeOn(Schedulers.io())
                .subscribe(observer);
    }
    public void uploadErrorList(List<ErrorTipsBean> bean, Observer observer) {
        // Does nothing, and never calls the observer, when the service is null.
        if (null == commonService) return;
        Observable observable = commonService.uploadErrorList(bean);
        subscribeAsk(observable, observer);
    }
}
