/*
 * Fetches the user's linked voice platforms as Result<List<SmartVoiceLinkBean>> via
 * verifyTokenSubscribe, the same bean type UnbindGoogleAlexaAdapter displays.
 */
package com.ps.lib.smart_voice.model;

import android.content.Context;

import io.reactivex.rxjava3.core.Observer;

public class UnBindSmartVoiceModel extends SmartVoiceModel {

    public UnBindSmartVoiceModel(Context mContext) {
        super(mContext);
    }

    public void getSmartVoiceLink(Observer observer) {
        verifyTokenSubscribe(commonService.getSmartVoiceLink(), observer);
    }
}
