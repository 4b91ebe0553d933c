/*
 * Shows a loading page with Lottie animations while a panel is prepared, keyed by a group id and a
 * device id passed as intent extras from startActivity. onCreate registers the page on the SDK
 * event bus and adds an application-wide lifecycle callback, and onDestroy removes both and clears
 * the static has_pre_loading_showed flag. A preload-error event reveals an error layout whose
 * buttons go back, open the device's "panelMore" route, or call PanelCallerServiceImpl.callRetry
 * and hide the layout again. A cancel event finishes the page, and the lifecycle callback finishes
 * it as soon as it is paused. Subclasses resize the layout through the setLayoutParams hook.
 */
package com.calverex.smart.panelcaller;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.base.utils.ThingBarUtils;
import com.calverex.smart.panelcaller.event.PanelLoadCancelEvent;
import com.calverex.smart.panelcaller.event.PanelPreLoadErrorEvent;
import com.calverex.smart.panelcaller.event.type.PanelLoadCancelEventModel;
import com.calverex.smart.panelcaller.event.type.PanelPreLoadErrorEventModel;
import com.calverex.smart.panelcaller.utils.MyActivityLifecycleCallbacks;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.panelcaller.utils.RNPanelUtils;
import com.calverex.stencil.base.activity.BaseActivity;

public class PanelCallerLoadingActivity extends BaseActivity implements PanelPreLoadErrorEvent, PanelLoadCancelEvent {

    /**
     * Kept in a field so onDestroy can unregister the same instance; it stays null until onCreate
     * creates it.
     */
    private MyActivityLifecycleCallbacks callback= null;
    protected Long groupId;
    protected String devId;
    /**
     * Static, so it is shared by every instance and subclass; this class only ever resets it to
     * false, on pause and on destroy.
     */
    public static boolean has_pre_loading_showed = false;

    public static final String GROUP_ID = "groupId";
    public static final String DEV_ID = "devId";

    /**
     * Only a non-null groupId and a non-empty devId are put as extras; SINGLE_TOP reuses an
     * instance already on top instead of stacking a second one.
     */
    public static void startActivity(Activity activity, Long groupId, String devId) {
        Intent intent = new Intent(activity, PanelCallerLoadingActivity.class);
        if(groupId != null){
            intent.putExtra(GROUP_ID, groupId);
        }

        if(!TextUtils.isEmpty(devId)){
            intent.putExtra(DEV_ID, devId);
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLongExtra falls back to 0L, so groupId is 0, not null, when startActivity was given a
        // null id.
        groupId = getIntent().getLongExtra(GROUP_ID, 0L);
        devId = getIntent().getStringExtra(DEV_ID);

        RNLog.i(getPageName(), "onCreate");
        setContentView(R.layout.activity_panel_caller_loading);
        // Runs after setContentView so an override can find views in the inflated layout.
        setLayoutParams();
        // Registered before any event can arrive; the matching unregister is in onDestroy.
        ThingSmartSdk.getEventBus().register(this);

        LottieAnimationView largeAnimationView = findViewById(R.id.panel_loading_anim_view_large);
        LottieAnimationView animationView = findViewById(R.id.panel_loading_anim_view);

        // On API 24 and below both animation views render in software; only the smaller view gets
        // a dark or light asset chosen here.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            largeAnimationView.setRenderMode(RenderMode.SOFTWARE);
            animationView.setRenderMode(RenderMode.SOFTWARE);
        }
        if (RNPanelUtils.isAppCurrentDark()) {
            animationView.setAnimation("loading_launchpage_dark.json");
        } else {
            animationView.setAnimation("loading_launchpage_light.json");
        }

        // The callback hears about every activity in the app, so the identity check limits it to
        // this page; pausing this page finishes it and resets the shared flag.
        callback = new MyActivityLifecycleCallbacks(){
            @Override
            public void onActivityPaused(Activity activity) {
                if(activity == PanelCallerLoadingActivity.this){
                    RNLog.i(getPageName(), "one-loading, onActivityPaused PanelCallerLoadingActivity");
                    finish();
                    has_pre_loading_showed = false;
                }
            }
        };
        getApplication().registerActivityLifecycleCallbacks(callback);

    }

    /**
     * Overridden only to log after the normal finish.
     */
    public void finish() {
        super.finish();
        RNLog.i(getPageName(), "finish");
    }

    /**
     * Empty hook, so the base page keeps the XML sizes; the HD subclass overrides it.
     */
    public void setLayoutParams(){

    }

    @Override
    protected void onPause() {
        RNLog.i(getPageName(), "onPause");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        RNLog.i(getPageName(), "onDestroy");
        super.onDestroy();
        ThingSmartSdk.getEventBus().unregister(this);
        // Reset here as well, so the flag is cleared even if the page is destroyed without the
        // pause callback having run.
        has_pre_loading_showed = false;
        // Guards against destruction before onCreate reached the registration.
        if(callback != null){
            getApplication().unregisterActivityLifecycleCallbacks(callback);
        }
    }

    @Override
    public void onEventMainThread(PanelPreLoadErrorEventModel event) {
        RNLog.w(getPageName(), "one-loading onEventMainThread showError");
        showErrorView(event);
    }

    /**
     * Each call looks the views up again and replaces their listeners, so repeated error events
     * reuse one layout; the retry button hides it until the next error shows it again, and the
     * title shows the event's toString.
     */
    public void showErrorView(PanelPreLoadErrorEventModel event){

        LinearLayout mErrorLayout = findViewById(R.id.error_container);
        mErrorLayout.setVisibility(View.VISIBLE);

        View backView =  findViewById(R.id.panel_exception_back);
        View editBtn =  findViewById(R.id.panel_exception_edit);
        View backToLastBtn =  findViewById(R.id.panel_exception_button);
        TextView errorTv =  findViewById(R.id.panel_exception_title);

        backView.setOnClickListener(v -> PanelCallerLoadingActivity.this.onBackPressed());

        editBtn.setOnClickListener(v -> PanelCallerLoadingActivity.this.goToDevDetail(groupId, devId));

        backToLastBtn.setOnClickListener(v -> {
            PanelCallerServiceImpl.callRetry();
            mErrorLayout.setVisibility(View.GONE);
        });
        errorTv.setText(event.toString());
    }

    private void goToDevDetail(Long groupId, String devId){
        RNLog.i(getPageName(), "goToDevDetail" + " groupId="+groupId+",devId="+devId);

        // Navigation is skipped only when both ids are missing; since onCreate stores 0 for a
        // missing group, the group extra is then sent as 0.
        if(groupId==null && TextUtils.isEmpty(devId)){
            return;
        }

        Bundle bundle = new Bundle();
        if(groupId!=null){
            bundle.putLong("extra_panel_group_id", groupId);
        }

        // devId is put even when empty, and the panel name is always sent as an empty string.
        bundle.putString("extra_panel_dev_id", devId);
        bundle.putString("extra_panel_name", "");

        UrlRouter.execute(UrlRouter.makeBuilder(PanelCallerLoadingActivity.this, "panelMore").putExtras(bundle));
    }

    @Override
    public void initSystemBarColor() {
        // Paints the status bar with the theme colour b1.
        ThingBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.thing_theme_color_b1));
    }

    @Override
    public void onEventMainThread(PanelLoadCancelEventModel event) {
        RNLog.w(getPageName(), "PanelLoadCancelEventModel finish");
        // Finishing leads to onDestroy, which drops the event bus registration and resets the
        // flag.
        finish();
    }

    @Override
    protected String getPageName() {
        return "PanelCallerLoadingActivity";
    }
}
