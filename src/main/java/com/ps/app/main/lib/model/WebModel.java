package com.ps.app.main.lib.model;

import android.content.Context;

import com.ps.app.main.lib.api.TokenServer;

import io.reactivex.rxjava3.core.Observer;

/**
 * The web screen's model: refreshes the session token that the page is given.
 */
public class WebModel extends BaseModel<TokenServer> {

    public WebModel(Context context) {
        super(context);
    }

    public void initToken(Observer observer) {
        verifyTokenSubscribe(commonService.refreshToken(), observer);
    }
}
