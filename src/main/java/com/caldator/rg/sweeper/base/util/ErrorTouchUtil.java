/*
 * Presenter that also acts as its own view: it attaches itself, and the empty defaults of
 * ErrorTouchView absorb every view callback. It opens TrigLogActivity. It also fetches the unread
 * log count for the current device through ErrorTouchModel, passing it to a listener only when
 * isOpenTrigLog allows it. That check needs CheckDevice.IS_ADMIN plus an errorTouch flag in the
 * user info cached in products_id.json.
 */
package com.caldator.rg.sweeper.base.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.caldator.rg.sweeper.CheckDevice;
import com.caldator.rg.sweeper.base.bean.UserInfo;
import com.caldator.rg.sweeper.base.model.ErrorTouchModel;
import com.caldator.rg.sweeper.base.view.ErrorTouchView;
import com.ps.app.main.lib.activity.TrigLogActivity;
import com.ps.app.main.lib.api2.Api2Observer;
import com.ps.app.main.lib.bean.SkipLibraryBean;
import com.ps.app.main.lib.bean.TrigLogNotReadBean;
import com.ps.app.main.lib.presenter.BasePresenter;
import com.ps.app.main.lib.utils.CacheUtil;
import com.ps.app.main.lib.utils.DeviceOpenUtil;

/**
 * D5 错误点开按钮的检测
 */
public class ErrorTouchUtil extends BasePresenter<ErrorTouchModel, ErrorTouchView> implements ErrorTouchView {


    public ErrorTouchUtil(Context context) {
        super(context);
        // Registers this object as its own view, so the presenter needs no other view.
        attach(this);
    }

    @Override
    public ErrorTouchModel initModel() {
        return new ErrorTouchModel(mContext);
    }

    /**
     * 查看日志
     */
    public void openErrorTouch(){
        TrigLogActivity.skip(mContext);
    }

    /**
     * 获取未读消息数量
     */
    public void getNotReadNum(GetNotReadNumListener listener){
        if(isOpenTrigLog()){
            // The uuid is an empty string when DeviceOpenUtil has no device bean.
            mModel.getNotReadNum(getUuid(),new Api2Observer<TrigLogNotReadBean>(mContext){

                @Override
                public void onSuccess(int code, String msg, int method, TrigLogNotReadBean data) {
                    if(listener != null){
                        listener.onNotReadNum(data.getNotReadNum());
                    }
                }

                // Errors and completion are ignored, so the listener is called only on success and
                // never hears of a failure.
                @Override
                public void onError(int code, String msg) {

                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    /***
     * 设备uuid
     */
    public String getUuid(){
        SkipLibraryBean skipLibraryBean = DeviceOpenUtil.getSkipLibraryBean();
        if(skipLibraryBean != null && skipLibraryBean.deviceBean != null){
            return skipLibraryBean.deviceBean.getUuid();
        }
        return "";
    }

    /**
     * 是否开启 错误点 日志
     */
    public boolean isOpenTrigLog(){
        // Non-admin builds, no parsed user info or no dynamic config all yield false.
        if(CheckDevice.IS_ADMIN){
            String cache = CacheUtil.loadFile(mContext, "products_id.json");
            UserInfo userInfo = JSON.parseObject(cache,UserInfo.class);
            if(userInfo != null){
                UserInfo.DynamicConfigBean dynamicConfig = userInfo.getDynamicConfig();
                if(dynamicConfig != null){
                    return dynamicConfig.isErrorTouch();
                }
            }
        }
        return false;
    }


    public interface GetNotReadNumListener{
        void onNotReadNum(int num);
    }
}
