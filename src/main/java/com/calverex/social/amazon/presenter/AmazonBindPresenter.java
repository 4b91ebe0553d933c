/*
 * Runs the Alexa account-binding screen on top of AlexaBindModel. isBindAlexa first asks whether
 * the account is already bound. If it is, the view shows success at once; otherwise, or if the
 * check fails, binding goes ahead with the same auth code. The URL fetch and the binding report
 * back as handler messages, which are mapped to view calls, with a statistics event on bind
 * success and on bind failure. isDestroyed keeps the direct callback from reaching the view after
 * onDestroy.
 */
package com.calverex.social.amazon.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.social.auth.manager.api.alexa.IThingAlexaSupport;
import com.calverex.smart.social.auth.manager.api.bean.AlexaBindResultBean;
import com.calverex.smart.statapi.StatService;
import com.calverex.social.amazon.bean.AmazonUrlBean;
import com.calverex.social.amazon.model.AlexaBindModel;
import com.calverex.social.amazon.view.IAlexaBindView;

public class AmazonBindPresenter extends BasePresenter {
    IAlexaBindView mView;
    AlexaBindModel model;
    /**
     * Set only in onDestroy. The isBindAlexa callback skips the handler, so this flag is its only
     * guard against updating a destroyed view.
     */
    boolean isDestroyed;

    public AmazonBindPresenter(Context context, IAlexaBindView mView) {
        this.mView = mView;
        model = new AlexaBindModel(context, mHandler);
    }

    public void obtainAmazonUrl() {
        model.obtainAmazonUrl();
    }


    public void isBindAlexa(final String authCode) {
        // The view is told binding has started before the status check is sent.
        mView.binding();
        model.isBindAlexa(new IThingAlexaSupport() {
            @Override
            public void onSuccess(AlexaBindResultBean alexaBindResultBean) {
                if (isDestroyed) return;
                if (alexaBindResultBean.isBinding()) {
                    mView.showBindSuccessView(alexaBindResultBean.getSkillName());
                } else {
                    // Not yet bound, so binding proceeds, and its result comes back as a
                    // WHAT_BIND_AMAZON_URL_ message through handleMessage.
                    bindAlexaAccount(authCode);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                if (isDestroyed) return;
                // A failed status check is not shown to the user; binding is tried anyway, so an
                // error in the check never blocks binding.
                bindAlexaAccount(authCode);
            }
        });
    }

    public void bindAlexaAccount(String authCode) {
        model.bindAlexaAccount(authCode);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Looked up again for each message and may be null, so each event call below is guarded.
        StatService actService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        switch (msg.what) {
            case AlexaBindModel.WHAT_OBTAIN_AMAZON_URL_SUCCESS:
                Result urlBeanResult = (Result) msg.obj;
                AmazonUrlBean amazonBean = (AmazonUrlBean) urlBeanResult.obj;
                mView.getAmazonUrlSuccess(amazonBean);
                break;
            case AlexaBindModel.WHAT_OBTAIN_AMAZON_URL_FAIL:
                Result urlFResult = (Result) msg.obj;
                mView.showError(urlFResult.errorCode, urlFResult.error);
                break;
            case AlexaBindModel.WHAT_BIND_AMAZON_URL_SUCCESS:
                Result bindUrlBeanResult = (Result) msg.obj;
                String skillName = (String) bindUrlBeanResult.obj;
                mView.showBindSuccessView(skillName);
                if (actService != null) {
                    // Bind success and bind failure each report their own fixed event id string.
                    actService.event("06557251d53f38393bcc864527837ce6");
                }
                break;
            case AlexaBindModel.WHAT_BIND_AMAZON_URL_FAIL:
                Result bindUrlBeanFailResult = (Result) msg.obj;
                mView.showError(bindUrlBeanFailResult.errorCode, bindUrlBeanFailResult.error);
                // On bind failure the view gets both the error message and the bind-error state.
                mView.showBindErrorView();
                if (actService != null) {
                    actService.event("21c9ac60457fc9dc995031b91a37e898");
                }
                break;
        }
        // Every message, matched or not, is still passed to the base class after dispatch.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set after the base teardown and before the model is released, so an isBindAlexa result
        // that arrives later returns early.
        isDestroyed = true;
        if (model != null) model.onDestroy();
    }
}
