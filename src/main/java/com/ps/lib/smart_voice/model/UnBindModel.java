/*
 * Sends the Alexa disable and Google unlink POSTs, each through verifyTokenSubscribe; both deliver
 * Result<AlexaStatusBean> to the raw Observer.
 */
package com.ps.lib.smart_voice.model;

import android.content.Context;

import io.reactivex.rxjava3.core.Observer;

public class UnBindModel extends SmartVoiceModel {

    public UnBindModel(Context mContext) {
        super(mContext);
    }

    public void alexaDisable(Observer observer) {
        verifyTokenSubscribe(commonService.alexaDisable(), observer);
    }

    public void googleDisable(Observer observer) {
        verifyTokenSubscribe(commonService.googleDisable(), observer);
    }
}
