/*
 * Acts as the presenter shared by both Google Assistant activities. It opens the dp link as a view
 * intent limited to a single external app package when GoogleAppUtils reports app-to-app support,
 * and otherwise routes the same URL to the in-app "thingweb" page. It opens other-connection links
 * through UrlRouter, adding the device id when present. It also relays auth-code results from
 * GoogleFlipModel to the view: the model is given this presenter's mHandler, and handleMessage
 * turns its messages into view callbacks. onDestroy releases the model and clears the context, so
 * the link methods must not run afterwards.
 */
package com.calverex.smart.google_flip.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.google_flip.bean.GoogleFlipAuthCodeBean;
import com.calverex.smart.google_flip.model.GoogleFlipModel;
import com.calverex.smart.google_flip.utils.GoogleAppUtils;
import com.calverex.smart.google_flip.view.IGoogleFlipAuthView;
import com.calverex.stencil.utils.ActivityUtils;

public class GoogleFlipAuthPresenter extends BasePresenter {
    private static final String TAG = "GoogleFlipAuthPresenter";
    private IGoogleFlipAuthView view;
    private GoogleFlipModel model;
    private Context mContext;

    /**
     * The context must be an Activity, because linkGoogleAssistantAuthor casts it to one; both
     * activities pass themselves.
     */
    public GoogleFlipAuthPresenter(Context mContext, IGoogleFlipAuthView view) {
        this.mContext = mContext;
        this.view = view;
        this.model = new GoogleFlipModel(mContext, mHandler);
    }

    public void getAuthCode() {
        model.getAuthCode();
    }

    public void linkGoogleAssistantAuthor(String lwaUrl) {
        // Any exception in parsing the URL, checking support or starting the activity falls back
        // to the web route with the same URL.
        try {
            Uri uri = Uri.parse(lwaUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (GoogleAppUtils.doesGoogleAppSupportAppToApp(mContext)) {
                // Limiting the intent to this package means only that app is asked to handle the
                // link, never a browser or a chooser.
                intent.setPackage("com.google.android.apps.chromecast.app");
                ActivityUtils.startActivity((Activity) mContext, intent, 0, true);
            } else {
                openGoogleFallback(lwaUrl);
            }
        } catch (Exception e) {
            openGoogleFallback(lwaUrl);
        }
    }

    private void openGoogleFallback(String lwaFallbackUrl) {
        Bundle data = new Bundle();
        // The web route receives the URL in the bundle under the key "Uri".
        data.putString("Uri", lwaFallbackUrl);
        //跳转到website
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "thingweb", data));
    }

    /**
     * 通过路由打开其他连接方式的链接，有devId时带上deviceid参数
     */
    public void linkMoreOtherStyle(String otherLink, String devId) {
        // An empty device id is passed on as null, so openUrlWithWebActivity leaves the link
        // unchanged.
        if (TextUtils.isEmpty(devId)) {
            openUrlWithWebActivity(mContext, otherLink, null);
        } else {
            openUrlWithWebActivity(mContext, otherLink, devId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.onDestroy();
        // The context is cleared only after the model has been destroyed; from here on the link
        // methods have no context to use.
        mContext = null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Success unwraps Result into the bean and passes only its auth code to the view. Failure
        // passes the error code and message. Other codes are ignored here.
        switch (msg.what) {
            case GoogleFlipModel.WHAT_GET_GOOGLE_FLIP_CODE_SUCCESS:
                Result result = (Result) msg.obj;
                GoogleFlipAuthCodeBean data = (GoogleFlipAuthCodeBean) result.getObj();
                view.getGoogleFlipAuthCodeSuccess(data.getAuthCode());
                break;
            case GoogleFlipModel.WHAT_GET_GOOGLE_FLIP_CODE_FAIL:
                Result resultFail = (Result) msg.obj;
                view.getGoogleFlipAuthCodeError(resultFail.getErrorCode(), resultFail.getError());
                break;
            default:
                break;
        }


        // The message is still handed to the base class after the switch, whatever its code.
        return super.handleMessage(msg);
    }
    private void openUrlWithWebActivity(Context context, String link, String devId) {
        if (TextUtils.isEmpty(devId)) {
            UrlRouter.execute(context, link);
        } else {
            // For example, link "a?b=1" with devId "d1" becomes "a?b=1&deviceid=d1";
            // appendQueryParameter encodes the value before adding it.
            link = Uri.parse(link).buildUpon().appendQueryParameter("deviceid", devId).toString();
            UrlRouter.execute(context, link);
        }
    }
}
