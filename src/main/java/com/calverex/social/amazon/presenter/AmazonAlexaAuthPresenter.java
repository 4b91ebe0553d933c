/*
 * Drives the Alexa authorization screen. It asks AmazonAlexaModel to authorize with the response
 * type fixed to "code", then turns the model's handler messages into view calls. A failure passes
 * the error code and message to the view, and a success passes the returned URI.
 */
package com.calverex.social.amazon.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.social.amazon.model.AmazonAlexaModel;
import com.calverex.social.amazon.view.IAmazonAlexaAuthView;

public class AmazonAlexaAuthPresenter extends BasePresenter {
    private AmazonAlexaModel mModel;
    private IAmazonAlexaAuthView mView;

    public AmazonAlexaAuthPresenter(Context context, IAmazonAlexaAuthView mView) {
        this.mView = mView;
        mModel = new AmazonAlexaModel(context, mHandler);
    }

    public void authAmazonAlexa(String skillType,
                                String from,
                                String clientId,
                                String state,
                                String scope,
                                String redirectUri,
                                String authAction) {
        // The caller never chooses the response type, so every request from this presenter asks
        // for an authorization code.
        String responseType = "code";
        mModel.authAmazonAlexa(skillType, from, clientId, responseType,
                state, scope, redirectUri, authAction);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case AmazonAlexaModel.WHAT_ALEXA_AUTH_FAIL:
                // For a failure the model's Result carries the error code and text, not an obj
                // payload.
                Result result = (Result) msg.obj;
                mView.onAmazonAlexaAuthErr(result.getErrorCode(), result.getError());
                break;
            case AmazonAlexaModel.WHAT_ALEXA_AUTH__SUCCESS:
                Result success = (Result)msg.obj;
                // The success payload was posted as the response URI string, so this cast matches
                // what AmazonAlexaModel sends.
                String url = (String)success.getObj();
                mView.onAmazonAlexaAuthSuc(url);
                break;
            default:
                break;
        }
        // Every message, matched or not, is still passed to the base class after dispatch.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model's business object is released after the base presenter has been torn down.
        if(mModel!=null){
            mModel.onDestroy();
        }
    }
}
