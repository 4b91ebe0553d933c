/*
 * Presenter for the Google account-linking screen. It requests an authorization code through
 * GoogleFlipModel and opens links in another app, the default browser or the in-app router. The
 * model posts its results to this presenter's handler, and handleMessage turns message 1 into a
 * success callback carrying the code and message 2 into an error callback on the view. The context
 * is cast to Activity before activities are started, so it must be an Activity. onDestroy clears
 * the context, after which useAnotherAccount returns at once.
 */
package com.tuya.smart.google_flip.presenter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.google_flip.bean.GoogleFlipAuthCodeBean;
import com.tuya.smart.google_flip.model.GoogleFlipModel;
import com.tuya.smart.google_flip.view.IGoogleFlipAuthView;
import com.tuya.smart.utils.ToastUtil;
import com.tuya.test.service.google_flip.R;
import com.tuyasmart.stencil.utils.ActivityUtils;

import java.util.List;

public class GoogleFlipAuthPresenter extends BasePresenter {

    private static final String TAG = "GoogleFlipAuthPresenter";
    private GoogleFlipModel model;
    private IGoogleFlipAuthView view;
    private Context mContext;

    public GoogleFlipAuthPresenter(Context mContext, IGoogleFlipAuthView view) {
        this.mContext = mContext;
        this.view = view;

        // The model gets the base presenter's handler, so its replies come back through
        // handleMessage.
        model = new GoogleFlipModel(mContext, mHandler);
    }

    public void getAuthCode() {
        model.getAuthCode();
    }

    public void linkGoogleAssistantAuthor(String uri) {
        Uri googleUri = Uri.parse(uri);
        Intent openLinkIntent = new Intent(Intent.ACTION_VIEW, googleUri);
        // The activity is started only if some app can handle the uri; otherwise, or on any
        // exception while starting, nothing happens and the user sees no feedback.
        if (openLinkIntent.resolveActivity(mContext.getPackageManager()) != null) {
            try {
                ActivityUtils.startActivity((Activity) mContext, openLinkIntent, 0, true);
            } catch (Exception e) {
            }
        }
    }

    public void linkMoreOtherStyle(String url, String tuyaDeviceId) {
        // An empty id is turned into null, and openUrlWithWebActivity treats both alike by opening
        // the url unchanged.
        if (TextUtils.isEmpty(tuyaDeviceId)) {
            openUrlWithWebActivity(mContext, url, null);
        } else {
            openUrlWithWebActivity(mContext, url, tuyaDeviceId);
        }
    }

    public void useAnotherAccount(String authUrl) {
        if (null == getActivity()) {
            return;
        }
        // A null url shows the same toast as a failed launch.
        if (authUrl == null) {
            ToastUtil.shortToast(getActivity(), getActivity().getString(R.string.ty_can_not_use_another_account));
            return;
        }
        Uri uri = Uri.parse(authUrl);
        if (uri != null) {
            try {
                Intent useAnotherAccountIntent;
                useAnotherAccountIntent = new Intent(Intent.ACTION_VIEW, uri);
                // Pinning the intent to the default browser sends the link straight to it rather
                // than to other apps that claim the url; with no browser found, the intent goes
                // out unpinned and the system chooses.
                ComponentName componentName = getDefaultBrowser(getActivity());
                if (componentName != null) {
                    useAnotherAccountIntent.setComponent(componentName);
                } else {
                    L.e(TAG, "Google_login_use_another_account error componentName = null");
                }
                // Any failure to start, such as no app handling the intent, falls into the catch
                // and shows the toast.
                getActivity().startActivity(useAnotherAccountIntent);
            } catch (Exception e) {
                L.e(TAG, "Google_login_use_another_account error");
                ToastUtil.shortToast(getActivity(), getActivity().getString(R.string.ty_can_not_use_another_account));
            }
        } else {
            ToastUtil.shortToast(getActivity(), getActivity().getString(R.string.ty_can_not_use_another_account));
        }
    }

    private Activity getActivity() {
        if (mContext == null) {
            return null;
        }
        // The cast throws ClassCastException when the context is not an Activity.
        return (Activity) mContext;
    }

    private ComponentName getDefaultBrowser(Context context) {
        final PackageManager pm = context.getPackageManager();
        // A bare https uri stands for any web page, so resolving it finds the app that handles web
        // links.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://"));

        ResolveInfo resolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo == null) {
            return null;
        }
        ComponentName componentName = null;
        // The system resolver ("android") means no default is set; take a real browser instead
        if (resolveInfo.activityInfo.packageName.equals("android")) {
            // Every matching non-system app overwrites componentName in turn, so the last one in
            // the list wins; with candidates A then B, B is chosen. If all are system entries,
            // null is returned.
            List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo info : list) {
                if (!info.activityInfo.packageName.equals("android")) {
                    componentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
                }
            }
        } else {
            componentName = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        }

        return componentName;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is destroyed as well, and the context is dropped so this presenter no longer
        // holds the activity.
        model.onDestroy();
        mContext = null;
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                Result authCodeResult = (Result) msg.obj;
                GoogleFlipAuthCodeBean resultBean = (GoogleFlipAuthCodeBean) authCodeResult.getObj();
                // msg.obj must be a Result wrapping a GoogleFlipAuthCodeBean; only the auth code
                // is passed to the view.
                view.getGoogleFlipAuthCodeSuccess(resultBean.getAuthCode());
                break;
            case 2:
                Result error = (Result) msg.obj;
                view.getGoogleFlipAuthCodeError(error.getErrorCode(), error.getError());
                break;

        }
        // Every message, handled here or not, is also passed to the base class.
        return super.handleMessage(msg);
    }

    private void openUrlWithWebActivity(Context context, String url, String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            UrlRouter.execute(context, url);
        } else {
            // The device id is added as query parameter deviceid after any existing parameters;
            // for a url ending in /page and id abc, the result ends in /page?deviceid=abc.
            url = Uri.parse(url).buildUpon().appendQueryParameter("deviceid", deviceId).toString();
            UrlRouter.execute(context, url);
        }
    }

}
