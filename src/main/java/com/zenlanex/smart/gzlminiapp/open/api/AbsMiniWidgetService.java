package com.zenlanex.smart.gzlminiapp.open.api;

import android.app.Activity;
import android.app.Dialog;

import com.calverex.smart.api.service.MicroService;
import com.zenlanex.smart.gzlminiapp.open.callback.IMiniAppResultCallback;

/**
 * The container's mini-app widgets: a mini-app shown in a dialog over a page.
 */
public abstract class AbsMiniWidgetService extends MicroService {
    /** Shows the widget of the url (godzilla://appId[/page]?...) and hands its dialog (null when it fails) back. */
    public abstract void showMiniWidgetDialog(Activity activity, String url, IMiniAppResultCallback<Dialog> callback);
}
