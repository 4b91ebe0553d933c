/*
 * Hosts a ThingPanelContainerFragment and forwards back presses, permission requests, activity
 * results and permission results to it. onCreate registers the activity on the SDK event bus,
 * builds the fragment from the intent extras and places it in the container view; onDestroy
 * unregisters it. The fragment decides whether back really leaves the screen. When it does, it
 * calls the supplied listener, which runs the default back handling that this class's own override
 * skips. Any PageCloseEventModel posted on the bus finishes the activity.
 */
package com.calverex.smart.panel.base.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.calverex.smart.panel.react_native.R;
import com.calverex.smart.panel.react_native.ui.ThingPanelContainerFragment;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.event.type.PageCloseEventModel;

/**
 * Description ：面板容器，包装 RN View
 * @see ThingPanelContainerFragment
 */
public class ThingRCTSmartPanelActivity extends BaseActivity
        implements PermissionAwareActivity {

    /**
     * Null until onCreate runs; each forwarding method checks it and does nothing while it is
     * null.
     */
    protected ThingPanelContainerFragment mContainerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thing_react);
        // Pairs with the unregister call in onDestroy; onEvent is the handler the bus calls.
        ThingSdk.getEventBus().register(this);
        mContainerFragment = ThingPanelContainerFragment.newInstance(getExtra(),
                new ThingPanelContainerFragment.OnFragmentBackListener() {
                    @Override
                    public void back() {
                        // Calls the superclass's onBackPressed directly, because this class's own
                        // override only delegates to the fragment and would send control straight
                        // back here.
                        ThingRCTSmartPanelActivity.super.onBackPressed();
                    }
                });
        // replace removes any fragment already in the container, such as one restored after
        // recreation, so only this new instance stays.
        getSupportFragmentManager().beginTransaction().replace(R.id.thing_activity_rn_container,
                mContainerFragment, "ThingReactFragment").commit();
    }

    /**
     * Subclasses can override this to give the fragment different arguments; by default it returns
     * the launching intent's extras, which may be null.
     */
    protected Bundle getExtra() {
        return getIntent().getExtras();
    }

    @Override
    protected boolean isUseCustomTheme() {
        return true;
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onBackPressed() {
        if (mContainerFragment != null) {
            mContainerFragment.onBackPressed();
        }
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        if (mContainerFragment != null) {
            mContainerFragment.requestPermissions(permissions, requestCode, listener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The activity's own handling runs first, then the fragment sees the same result.
        super.onActivityResult(requestCode, resultCode, data);
        if (mContainerFragment != null) {
            mContainerFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mContainerFragment != null) {
            mContainerFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Returns null before onCreate has made the fragment; otherwise it returns whatever the
     * fragment reports.
     */
    public ReactContext getReactContext(){
        if (mContainerFragment != null) {
            return mContainerFragment.getReactContext();
        }
        return null;
    }

    @Override
    public void initSystemBarColor() {
        //自定义设置状态栏的色值
        CommonUtil.initSystemBarColor(this, Color.parseColor("#000000"), true, false);
    }

    /**
     * Any PageCloseEventModel closes this activity, whatever the event contains.
     */
    public void onEvent(PageCloseEventModel eventModel) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThingSdk.getEventBus().unregister(this);
    }
}
