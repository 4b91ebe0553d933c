/*
 * Adds a member to a home through the model and passes the Tuya SDK's result, or its error code
 * and message, to the view. It skips the view once it is detached. Failures are not recorded
 * automatically; the caller records them with addTempError, passing its own input.
 */
package com.ps.app.lib.presenter;

import android.content.Context;

import com.ps.app.lib.model.HomeAddMembersModel;
import com.ps.app.lib.view.HomeAddMembersView;
import com.ps.app.main.lib.bean.ErrorTipsBean;
import com.ps.app.main.lib.presenter.BasePresenter;
import com.ps.app.main.lib.utils.ErrorTipsUtils;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.MemberWrapperBean;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

public class HomeAddMembersPresenter extends BasePresenter<HomeAddMembersModel, HomeAddMembersView> {
    public HomeAddMembersPresenter(Context context) {
        super(context);
    }

    @Override
    public HomeAddMembersModel initModel() {
        return new HomeAddMembersModel(mContext);
    }

    public void addMember(MemberWrapperBean memberWrapperBean) {
        mModel.addMember(memberWrapperBean, new ITuyaDataCallback<MemberBean>() {
            @Override
            public void onSuccess(MemberBean result) {
                if (mView == null) {
                    return;
                }
                mView.addMendersSuccess(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (mView == null) {
                    return;
                }
                mView.addMendersFailed(errorCode, errorMessage);
            }
        });
    }

    /**
     * Stores one timestamped entry under the share log type, with an empty second argument. It
     * goes through the three-argument ErrorTipsUtils.addTempError rather than building a full
     * ErrorTipsBean as ForgetPasswordPresenter does.
     */
    public void addTempError(String code, String msg, String input) {
        ErrorTipsBean.LogsBean log = new ErrorTipsBean.LogsBean();
        log.setCode(code);
        log.setMsg(msg);
        log.setInput(input);
        log.setTimestamp(String.valueOf(System.currentTimeMillis()));
        ErrorTipsUtils.addTempError("share", "", log);
    }
}
