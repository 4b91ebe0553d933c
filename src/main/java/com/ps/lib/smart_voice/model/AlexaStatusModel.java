/*
 * Issues the Alexa enablement and linking GET requests, each wrapped by BaseModel's
 * verifyTokenSubscribe, which delivers Result<AlexaStatusBean> and Result<AlexaLinkingBean>
 * respectively to the raw Observer.
 */
package com.ps.lib.smart_voice.model;

import android.content.Context;

import io.reactivex.rxjava3.core.Observer;

public class AlexaStatusModel extends SmartVoiceModel {

    public AlexaStatusModel(Context mContext) {
        super(mContext);
    }

    public void getAlexaStatus(Observer observer) {
        verifyTokenSubscribe(commonService.getAlexaStatus(), observer);
    }

    public void getAlexaLinking(Observer observer) {
        verifyTokenSubscribe(commonService.getAlexaLinking(), observer);
    }
}
