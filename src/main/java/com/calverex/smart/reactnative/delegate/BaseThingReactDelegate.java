/*
 * Activity-side delegate that builds a ReactRootView for the page, chooses which
 * ReactInstanceManager starts it, and tears it down again. loadApp looks up a JsLoaderManager in
 * MultiJsLoaderManager by the required id in the extras. With exactly one bundle info it starts at
 * once on the host's instance manager. Otherwise it loads the last bundle info and starts the view
 * in the load callback. In both paths the view is added to a ThingReactRootView, which is created
 * and set as the activity content if none was supplied. Load start and end events are reported
 * with values taken from the extras.
 */
package com.calverex.smart.reactnative.delegate;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.facebook.react.ReactRootView;
import com.calverex.react_native_container.R;
import com.calverex.smart.reactnative.bean.ThingBundleInfo;
import com.calverex.smart.reactnative.preload.JsLoaderManager;
import com.calverex.smart.reactnative.preload.MultiJsLoaderManager;
import com.calverex.smart.reactnative.util.IThingReactNativeReport;
import com.calverex.smart.reactnative.util.RNLog;
import com.calverex.smart.reactnative.view.ThingReactRootView;

import java.util.HashMap;

public class BaseThingReactDelegate extends ThingReactDelegate {

    public static final String TAG = "BaseThingReactDelegate";

    protected final Activity mActivity;
    private final Bundle mExtra;
    protected ThingReactRootView mThingReactRootView;
    private ReactRootView mReactRootView;
    private IThingReactNativeReport mThingReactNativeReport;

    /**
     * The component name handed to the superclass is derived from the same extras bundle by
     * MultiJsLoaderManager.
     */
    public BaseThingReactDelegate(Activity activity, ThingReactRootView thingReactRootView, Bundle bundle, IThingReactNativeReport thingReactNativeReport) {
        super(activity,MultiJsLoaderManager.getMainComponentName(bundle));
        this.mActivity = activity;
        this.mThingReactRootView = thingReactRootView;
        this.mExtra = bundle;
        this.mThingReactNativeReport = thingReactNativeReport;
    }

    @Override
    protected void loadApp(final String appKey) {
        // mReactRootView is reset to null only in onDestroy, so each delegate can start one app
        // until it is destroyed.
        if (mReactRootView != null) {
            throw new IllegalStateException("Cannot loadApp while app is already running.");
        }
        mReactRootView = new ReactRootView(mActivity,mExtra);
        mReactRootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                RNLog.i(RNLog.TAG_LAUNCH,"onLayoutChange--mReactRootView");
            }
        });
        mReactRootView.setBackgroundColor(getReactRootViewColor());
        // Can be null. In that case the else branch below builds the callback but skips the load
        // call.
        JsLoaderManager jsLoaderManager = MultiJsLoaderManager.getInstance().getJsLoaderManager(MultiJsLoaderManager.getRequiredId(mExtra));
        RNLog.i(RNLog.TAG_LAUNCH,"loadApp ");
        // single bundle: start directly with the host's instance manager
        if (jsLoaderManager != null && jsLoaderManager.getBundleInfos().size() == 1) {
            mReactRootView.startReactApplication(getReactNativeHost().getReactInstanceManager(), appKey, getLaunchOptions());
            if (mThingReactRootView == null) {
                mThingReactRootView = new ThingReactRootView(mActivity);
                mActivity.setContentView(mThingReactRootView);
            }
            mThingReactRootView.addView(mReactRootView);
        }
        // otherwise load the last bundle and start once its context is initialized
        else {
            JsLoaderManager.ReactContextCallBack reactContextCallBack = new JsLoaderManager.ReactContextCallBack() {
                @Override
                public void onInitialized() {
                    mThingReactNativeReport.eventPanelLoadTracker("load_end",eventTrackerMap());
                    if (mReactRootView == null) {
                        return;
                    }
                    // The loader's instance manager is resumed for this activity before the app
                    // starts, so its lifecycle matches the screen.
                    jsLoaderManager.getReactIM(mActivity.getApplication()).onHostResume(mActivity);
                    mReactRootView.startReactApplication(jsLoaderManager.getReactIM(mActivity.getApplication()), appKey, getLaunchOptions());
                    if (mThingReactRootView == null) {
                        mThingReactRootView = new ThingReactRootView(mActivity);
                        mActivity.setContentView(mThingReactRootView);
                    }
                    mThingReactRootView.addView(mReactRootView);
                }
            };
            if (jsLoaderManager != null) {
                // Loads the last entry. For example, with three bundle infos, index 2's name is
                // loaded. Each entry is cast to ThingBundleInfo.
                jsLoaderManager.load(mActivity.getApplication(), ((ThingBundleInfo) jsLoaderManager.getBundleInfos()
                        .get(jsLoaderManager.getBundleInfos().size() - 1)).getName(), reactContextCallBack);
                mThingReactNativeReport.eventPanelLoadTracker("load_start",eventTrackerMap());
            }
        }
    }

    /**
     * Values come from the extras keys uiid, uiVERSION and panel_required_id. Bundle.getString
     * puts null for a missing key. rn_is_full_bundle is always "false" here.
     */
    private HashMap<String, String> eventTrackerMap(){
        HashMap<String,String> params = new HashMap<>();
        params.put("rn_bundle_id", mExtra.getString("uiid"));
        params.put("rn_version", mExtra.getString("uiVERSION"));
        params.put("session_id", mExtra.getString("panel_required_id"));
        params.put("rn_is_full_bundle", String.valueOf(false));
        return params;
    }

    /**
     * Subclasses override this hook to change the root view background.
     */
    protected int getReactRootViewColor() {
        return ContextCompat.getColor(mActivity, R.color.thing_theme_color_b1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unmounts the app before the host is cleaned up, so the view stops using the instance
        // manager first.
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
        // Only the host's own instance manager is destroyed here; a loader's manager used in the
        // multi-bundle path is left alone. clear() drops the instance so the next access builds a
        // new one.
        if (getReactNativeHost() != null && getReactNativeHost().hasInstance()) {
            getReactNativeHost()
                    .getReactInstanceManager()
                    .onHostDestroy(mActivity);
            getReactNativeHost().clear();
        }
    }
}
