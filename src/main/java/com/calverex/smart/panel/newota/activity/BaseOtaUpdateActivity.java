/*
 * Base screen for upgrading one device's firmware: it binds the upgrade layout, applies an
 * optional night theme from the intent, and implements the view contract that a presenter drives
 * through status, progress, button, dialog and switch calls. Subclasses supply the presenter,
 * startOTA, isControl and isForceUpdate. The status int set by setOTAStatus is shared state, read
 * by back handling, notifications, the election bar and the result returned from finish. The
 * device type decides whether the animated or the plain progress bar is used.
 */
package com.calverex.smart.panel.newota.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.calverex.ota.R;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.PushCenterService;
import com.calverex.smart.api.bean.NotificationBean;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.panel.newota.OtaCallerService;
import com.calverex.smart.panel.newota.presenter.OTALogRecorder;
import com.calverex.smart.panel.newota.view.DynamicProgressBar;
import com.calverex.smart.panel.newota.view.IOtaUpdateView;
import com.calverex.smart.panel.ota.service.AbsOtaCallerService;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.uispecs.component.SwitchButton;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.uispecs.component.util.ViewUtil;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.stencil.base.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseOtaUpdateActivity extends BaseActivity implements IOtaUpdateView, View.OnClickListener {

    public static final int OTA_IN_ELECTION = 7;
    protected static final String TAG = "BaseOtaUpdateActivity";

    private TextView mSubTitleTv;
    private TextView mDescriptionTv;
    private TextView mOperationTv;
    private TextView mProgressLeftTv;
    private TextView mProgressRightTv;
    private DynamicProgressBar mProgressBar;
    protected String devId;
    private DynamicProgressBar mElectionProgressView;

    private TextView mBottomMessageTv;
    private ImageView mLoadingIv;
    private ProgressBar ordineryProgressBar;
    private LinearLayout mLatestVersionLl;
    private TextView mLatestVersionInfoTv;
    private TextView mLatestVersionTitleTv;
    /**
     * Set only through setOTAStatus. isUpdating treats 2 as updating, updateElectionState shows
     * the election bar only for 11, and finish returns the value to the caller.
     */
    protected int mOTAStatus = 0;
    private LinearLayout mAutoUpgradeLl;
    private RelativeLayout mAutoUpgradeSwitchRl;
    private SwitchButton mAutoUpgradeSwitcher;
    private RelativeLayout mUpdatingRl;
    private LinearLayout mNotUpdateTipLl;
    private TextView mNotUpdateTipTv;
    private Animation animation;
    protected boolean isNightTheme;

    private TextView mSbDescTv;

    /**
     * The same id is used to post the notification in showNotification and to cancel it in
     * onDestroy, so both must keep matching.
     */
    protected int notifId = 100011;

    /**
     * Chooses between the animated DynamicProgressBar and the plain ProgressBar for every progress
     * call; initData turns it off for some device types.
     */
    protected boolean showProgressAnim = true;

    /**
     * Read by initView to show or hide the auto-upgrade footer, so initData must run before it.
     */
    protected boolean supportAutoUpgrade = false;

    /**
     * Looked up once when the activity is constructed; it may be null, so each use checks it
     * first.
     */
    private final OtaCallerService otaCallerService  = (OtaCallerService)MicroServiceManager.getInstance().findServiceByInterface(AbsOtaCallerService.class.getName());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ota_activity_update_ota);
        L.d(TAG, "BaseOtaUpdateActivity onCreate ......");
        // initData runs before initView because initView reads supportAutoUpgrade, and the
        // progress methods depend on showProgressAnim. initPresenter runs last, so a presenter can
        // call view methods on widgets that are already bound.
        initData();
        initToolbar();
        initView();
        initPresenter();
    }

    /**
     * Empty hook, called last in onCreate, where subclasses create their presenter once views are
     * bound.
     */
    protected void initPresenter() {
    }

    /**
     * In night mode, sets the status bar to the night color through setStatusBarColor instead of
     * the base styling.
     */
    @Override
    public void initSystemBarColor() {
        if(useNightMode()) {
            setStatusBarColor(this, getResources().getColor(R.color.ota_update_status_bar_night_mode_color));
        } else {
            super.initSystemBarColor();
        }
    }

    @Override
    protected boolean isUseCustomTheme() {
        return useNightMode();
    }

    /**
     * Night mode recolors the toolbar background and makes the title and back icon white. The
     * toolbar_top_view lookup goes through the action_bar_layout view, so both ids must exist in
     * the layout.
     */
    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(getString(R.string.check_firmware_update));
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        hideTitleBarLine();
        if (useNightMode()) {
            View layoutTopView = findViewById(R.id.action_bar_layout);
            mToolBar.setBackgroundColor(getResources().getColor(R.color.ota_update_firmware_item_bg_dark));
            TextView toolbarTitle = (TextView) mToolBar.findViewById(R.id.toolbar_title);
            toolbarTitle.setTextColor(getResources().getColor(R.color.white));
            L.i(TAG,"the color of title: " + toolbarTitle.getTextColors());
            Toolbar mToolbarTopToolbar = layoutTopView.findViewById(R.id.toolbar_top_view);
            mToolbarTopToolbar.setNavigationIcon(R.drawable.thingsmart_back_white);
        }
    }

    /**
     * Reads devId from the intent. With an empty id, or a device missing from the cache, the
     * defaults stay: animated progress on and auto-upgrade off.
     */
    protected void initData() {
        devId = getIntent().getStringExtra("devId");
        if (!TextUtils.isEmpty(devId)) {
            DeviceBean deviceBean = getDeviceBean(devId);
            // && binds tighter than ||, so animation is disabled for a BLE mesh device that is not
            // SIG mesh Wi-Fi, or for any device whose ability is 5 whatever its mesh flags. onStop
            // checks the same condition.
            if (deviceBean != null && (deviceBean.isBleMesh() && !deviceBean.isSigMeshWifi() || deviceBean.getAbility() == 5)) {
                showProgressAnim = false;
            }
            if (deviceBean != null) {
                supportAutoUpgrade = deviceBean.isSupportAutoUpgrade();
            }
        }
    }

    /**
     * Returns null when the device plugin service is absent; otherwise it returns the cached
     * device for devId, which may also be null.
     */
    protected DeviceBean getDeviceBean(String devId) {
        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin == null) {
            return null;
        }
        return iThingDevicePlugin.getDevListCacheManager().getDev(devId);
    }

    private void initView() {
        mSubTitleTv = (TextView) findViewById(R.id.tv_sub_title);
        mDescriptionTv = (TextView) findViewById(R.id.tv_description);
        mOperationTv = (TextView) findViewById(R.id.tv_operation);
        mProgressLeftTv = (TextView) findViewById(R.id.tv_progress_left_text);
        mProgressRightTv = (TextView) findViewById(R.id.tv_progress_right_text);
        mProgressBar = (DynamicProgressBar) findViewById(R.id.pb_progress);
        mElectionProgressView = (DynamicProgressBar) findViewById(R.id.pb_election);
        mBottomMessageTv = (TextView) findViewById(R.id.tv_bottom_message);
        mLoadingIv = (ImageView) findViewById(R.id.iv_loading);
        ordineryProgressBar = (ProgressBar)findViewById(R.id.pb_progress_);
        mLatestVersionLl = (LinearLayout) findViewById(R.id.ll_latest_version);
        mLatestVersionInfoTv = (TextView) findViewById(R.id.tv_latest_version_info);
        mLatestVersionTitleTv = (TextView) findViewById(R.id.tv_latest_version_title);

        mAutoUpgradeLl = findViewById(R.id.ll_update_footer);
        mAutoUpgradeSwitchRl =  findViewById(R.id.rl_ota_switch_box);
        mAutoUpgradeSwitcher = findViewById(R.id.ota_sb_auto_update);
        mUpdatingRl =  findViewById(R.id.rl_ota_update);
        // not update tip
        mNotUpdateTipLl =  findViewById(R.id.llOtaTip);
        mNotUpdateTipTv =  findViewById(R.id.tvOtaTipText);

        LinearLayout container = findViewById(R.id.ll_ota_upgrade_page_container);
        LinearLayout content = findViewById(R.id.ll_ota_upgrade_content_box);
        mSbDescTv = findViewById(R.id.tv_ota_switch_desc);
        TextView switchTv = findViewById(R.id.tv_ota_switch_title);

        mOperationTv.setOnClickListener(this);
        // mutate gives this view its own drawable copy, so the alpha does not change other views
        // sharing the resource; 26 of 255 is about 10% opacity.
        mNotUpdateTipLl.getBackground().mutate().setAlpha(26);

        // Night mode only recolors views; without it the layout's own colors stay.
        if (useNightMode()) {
            container.setBackgroundColor(getResources().getColor(R.color.ota_ipc_bg_color_dark));
            content.setBackgroundColor(getResources().getColor(R.color.ota_ipc_bg_color_dark));

            mOperationTv.setBackgroundResource(R.drawable.ota_dark_blue_color);
            mOperationTv.setTextColor(Color.WHITE);
            mUpdatingRl.setBackgroundColor(getResources().getColor(R.color.ota_update_firmware_item_bg_dark));
            mSubTitleTv.setTextColor(getResources().getColor(R.color.ota_update_firmware_text_color1_dark));
            mDescriptionTv.setTextColor(getResources().getColor(R.color.ota_update_firmware_text_color1_dark));
            mProgressLeftTv.setTextColor(getResources().getColor(R.color.ota_update_firmware_text_color1_dark));
            mProgressRightTv.setTextColor(getResources().getColor(R.color.ota_update_firmware_text_color2_dark));
            mBottomMessageTv.setTextColor(getResources().getColor(R.color.ota_update_firmware_text_color2_dark));

            mLatestVersionLl.setBackgroundColor(getResources().getColor(R.color.ota_update_firmware_item_bg_dark));
            mAutoUpgradeSwitchRl.setBackgroundColor(getResources().getColor(R.color.ota_update_firmware_item_bg_dark));
            mLatestVersionTitleTv.setTextColor(Color.WHITE);
            mLatestVersionInfoTv.setTextColor(getResources().getColor(R.color.ota_update_firmware_text_color2_dark));
            mAutoUpgradeSwitcher.setBackDrawable(ContextCompat.getDrawable(this, R.drawable.ota_dark_switch_bg));

            mSbDescTv.setTextColor(getResources().getColor(R.color.ota_update_firmware_text_color2_dark));
            switchTv.setTextColor(getResources().getColor(R.color.ota_update_firmware_text_color1_dark));
        }
        mAutoUpgradeSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Swallows the change event of a programmatic setChecked armed by
                // setSwitchInitialState, so it does not fire onAutoUpgradeSwitchChange as if the
                // user had toggled it.
                if(switchInitial){
                    switchInitial = false;
                    return;
                }
                onAutoUpgradeSwitchChange(b);
            }
        });
        // The footer is shown only when initData found a device that supports auto-upgrade.
        mAutoUpgradeLl.setVisibility(supportAutoUpgrade ? View.VISIBLE : View.GONE);
    }

    private boolean switchInitial = false;

    /**
     * Only arms the guard when isOpen changes the switch. setChecked on a switch already in that
     * state fires no event, so leaving the guard armed would swallow the user's next real toggle.
     */
    private void setSwitchInitialState(boolean isOpen){
        switchInitial = isOpen != mAutoUpgradeSwitcher.isChecked();
    }
    /**
     * Every progress method below branches on this, so only one of the two bars is driven at a
     * time.
     */
    public boolean isSupportAnim() {
        return showProgressAnim;
    }

    @Override
    public void setBottomText(String text) {
        mBottomMessageTv.setText(text);
    }

    @Override
    public void setTitleText(String titleText) {
        setTitle(titleText);
    }

    @Override
    public void setSubTitle(String subTitle) {
        mSubTitleTv.setText(subTitle);
    }

    @Override
    public void setDescription(String description) {
        mDescriptionTv.setText(description);
    }


    @Override
    public void showUpdatingUI() {
        mUpdatingRl.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideUpdatingUI() {
        mUpdatingRl.setVisibility(View.GONE);
    }


    /**
     * Null or empty text is shown as an empty string.
     */
    @Override
    public void showLatestVersionUI(String text) {
        mLatestVersionLl.setVisibility(View.VISIBLE);
        mLatestVersionInfoTv.setText(TextUtils.isEmpty(text) ? "" : text);
    }

    @Override
    public void hideLatestVersionUI() {
        mLatestVersionLl.setVisibility(View.GONE);
    }

    /**
     * Arms the guard before setChecked, so a presenter-driven state change is not reported back
     * through onAutoUpgradeSwitchChange.
     */
    @Override
    public void showAutoUpgradeStateAfterChange(boolean isOpen) {
        setSwitchInitialState(isOpen);
        mAutoUpgradeSwitcher.setChecked(isOpen);
    }


    /**
     * Shows only the bar that matches isSupportAnim; in animated mode hideProgressBar also hides
     * the election bar.
     */
    @Override
    public void showProgressBar() {
        if (isSupportAnim()) {
            ViewUtil.setViewVisible(mProgressBar);
        } else {
            ViewUtil.setViewVisible(ordineryProgressBar);
        }
    }

    @Override
    public void hideProgressBar() {
        if (isSupportAnim()) {
            ViewUtil.setViewGone(mProgressBar);
            ViewUtil.setViewGone(mElectionProgressView);
        } else {
            ViewUtil.setViewGone(ordineryProgressBar);
        }
    }

    @Override
    public void setCurrentProgress(final int progress) {
        if (isSupportAnim()) {
            mProgressBar.setCurrentProgress(progress);
        } else {
            ordineryProgressBar.setProgress(progress);
        }
    }

    /**
     * A negative max is clamped to 0; for example, -5 becomes 0.
     */
    @Override
    public void setMaxProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (isSupportAnim()) {
            mProgressBar.setMax(progress);
        } else {
            ordineryProgressBar.setMax(progress);
        }
    }

    /**
     * The text is set even when the view is hidden, so it is already in place when later shown.
     */
    @Override
    public void setProgressBarLeftText(boolean isVisible, String text) {
        mProgressLeftTv.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mProgressLeftTv.setText(text);
    }

    @Override
    public void setProgressBarRightText(boolean isVisible, String text) {
        mProgressRightTv.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mProgressRightTv.setText(text);
    }

    @Override
    public void showOperationButton() {
        ViewUtil.setViewVisible(mOperationTv);
    }

    @Override
    public void setOperationButtonText(String text) {
        mOperationTv.setText(text);
    }

    @Override
    public void hideOperationButton() {
        ViewUtil.setViewGone(mOperationTv);
    }

    /**
     * Re-reads the isNight extra on each call and refreshes isNightTheme, so the field is only
     * current after a call.
     */
    @Override
    public boolean useNightMode() {
        isNightTheme = getIntent().getBooleanExtra("isNight", false);
        return isNightTheme;
    }

    /**
     * By default asks for confirmation before starting; subclasses may override this to change
     * what the button does.
     */
    public void onOperationButtonClick() {
        showDialogBeforeOTA();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_operation) {
            onOperationButtonClick();
        }
    }

    @Override
    public void onStatusChanged(int status) {

    }

    /**
     * Posted to the UI thread, so a presenter may call it from a background callback.
     */
    @Override
    public void showStatusToast(final String tips) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.shortToast(BaseOtaUpdateActivity.this, tips);
            }
        });
    }

    @Override
    public void setOTAStatus(int uiState) {
        mOTAStatus = uiState;
    }

    protected boolean isUpdating() {
        return mOTAStatus == 2;
    }

    /**
     * On confirm, logs a manual-start event with a position entry and then calls startOTA, which
     * is empty here and left to subclasses. Cancel does nothing further.
     */
    public void showDialogBeforeOTA() {
        FamilyDialogUtils.showConfirmAndCancelDialog(
                BaseOtaUpdateActivity.this,
                getString(R.string.ota_update_warning),
                getString(R.string.ota_update_warning_txt),
                getString(R.string.ota_update_begin),
                getString(R.string.cancel),
                false,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("position","mannul");
                        OTALogRecorder.getInstance().handleLog("thing_q0hmmdlvzzhf4k42c07071h09v5fexv4",map);
                        startOTA();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }
                });
    }

    /**
     * Unlike showAutoUpgradeStateAfterChange, this does not arm the guard, so a real state change
     * here reaches onAutoUpgradeSwitchChange.
     */
    protected void switchAutoUpgradeButtonState(boolean isChecked) {
        mAutoUpgradeSwitcher.setChecked(isChecked);
    }

    /**
     * On confirm, a registered observer of the caller service takes over and the activity stays
     * open; otherwise the activity finishes and routes to the home URI.
     */
    public void showBackDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(
                BaseOtaUpdateActivity.this,
                getString(R.string.ota_back_to_home_title),
                getString(R.string.ota_back_to_home_content),
                getString(R.string.thing_confirm),
                getString(R.string.cancel),
                false,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        if(otaCallerService!=null && otaCallerService.hasObserver()){
                            otaCallerService.notifyForceUpgradeBehavior(BaseOtaUpdateActivity.this);
                            return true;
                        }
                        finish();
                        UrlRouter.execute(BaseOtaUpdateActivity.this, "thingSmart://home");
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }
                });
    }

    /**
     * Hides the operation button while the spinner runs; hideLoadingView does not show it again.
     */
    @Override
    public void showLoadingView() {
        mOperationTv.setVisibility(View.GONE);
        mLoadingIv.setVisibility(View.VISIBLE);
        mLoadingIv.startAnimation(getRotateAnim());
    }

    /**
     * Loads a fresh animation on each call and stores it so hideLoadingView can cancel it; the
     * linear interpolator and 1000 ms duration give a constant-speed spin.
     */
    public  Animation getRotateAnim() {
        animation = AnimationUtils.loadAnimation (this, R.anim.ota_update_loading_anim);
        LinearInterpolator lin = new LinearInterpolator();
        // 设置插值器
        animation.setInterpolator(lin);
        animation.setDuration(1000);
        return animation;
    }

    /**
     * The null check makes repeated calls harmless, since the field is cleared after cancel.
     */
    @Override
    public void hideLoadingView() {
        mLoadingIv.setVisibility(View.GONE);
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
    }

    @Override
    public void setShowNotUpdateTip() {
        mNotUpdateTipLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void setNotUpdateTipText(String notUpdateTipText) {
        mNotUpdateTipTv.setText(notUpdateTipText);
    }

    /**
     * Dims the button to 30% alpha and disables clicks; nothing in this class re-enables it.
     */
    @Override
    public void setUpdateBtnUnClick() {
        mOperationTv.setAlpha(0.3f);
        mOperationTv.setEnabled(false);
    }


@Override
    public void setAutoUpgradeDescText(String text) {
        mSbDescTv.setText(text);
    }


    /**
     * While updating, the confirm dialog appears unless the device is controllable and the update
     * is not forced. For example, updating with isControl true and isForceUpdate false skips the
     * dialog and reaches finishActivity. A forced update outside the first case hands off to an
     * observer or goes home.
     */
    @Override
    public void onBackPressed() {
        if (isUpdating() && (!isControl() || isForceUpdate())) {
            showBackDialog();
        } else if (isForceUpdate()) {
            if(otaCallerService!=null && otaCallerService.hasObserver()){
                otaCallerService.notifyForceUpgradeBehavior(BaseOtaUpdateActivity.this);
                return;
            }
            finish();
            UrlRouter.execute(this, "thingSmart://home");
        } else {
            finishActivity();
        }
    }

    /**
     * Every finish, including back-to-home and refreshPage, returns RESULT_OK with the current
     * status under ota_upgrade_state.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("ota_upgrade_state", mOTAStatus);
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void showDialog(String title, String desc, BooleanConfirmAndCancelListener listener) {
    }

    @Override
    public void showDialog(String title, String desc, String cancel, String confirm, BooleanConfirmAndCancelListener listener) {
    }

    public void startOTA() {

    }

    /**
     * Does nothing when the push service is not registered. The intent targets this same activity
     * class with MAIN and LAUNCHER, so tapping the notification returns here.
     */
    public void showNotification() {
        PushCenterService pushCenterService = (PushCenterService) MicroServiceManager.getInstance().findServiceByInterface(PushCenterService.class.getName());
        if (pushCenterService != null) {
            NotificationBean notificationBean = new NotificationBean();
            notificationBean.setContent(getResources().getString(R.string.thing_ota_ble_push_content));
            notificationBean.setTitle(getResources().getString(R.string.thing_ota_ble_push_title));
            notificationBean.setId(notifId);
            Intent intent = new Intent(this, this.getClass());
            intent.setAction("android.intent.action.MAIN");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            notificationBean.setIntent(intent);
            pushCenterService.showNotificaion(notificationBean);
        }
    }

    /**
     * Subclasses define these two; onBackPressed uses both to decide whether leaving needs
     * confirmation.
     */
    public abstract boolean isControl();


    public abstract boolean isForceUpdate();

    /**
     * Compares the visible label with the localized cancel string, so it depends on the presenter
     * having set exactly that text.
     */
    protected boolean isOperateForCancelButton() {
        String buttonText = mOperationTv.getText().toString();
        return TextUtils.equals(buttonText, getString(R.string.cancel));
    }

    /**
     * Called only for toggles that pass the switch guard; empty here.
     */
    protected void onAutoUpgradeSwitchChange(boolean isOpen) {

    }


    /**
     * Posts the notification when the screen leaves the foreground mid-update, only for the same
     * device types that lost the progress animation in initData.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!TextUtils.isEmpty(devId)) {
            DeviceBean mDeviceBean = getDeviceBean(devId);
            if (mDeviceBean != null && (mDeviceBean.isBleMesh() && !mDeviceBean.isSigMeshWifi() || mDeviceBean.getAbility() == 5) && isUpdating()) {
                showNotification();
            }
        }
    }

    /**
     * Cancels by notifId, clearing any notification posted in onStop.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(notifId);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Stops only the animated bar, regardless of isSupportAnim.
     */
    @Override
    public void stopProgressAnim() {
        mProgressBar.stopAnim();
    }

    /**
     * Restarts itself with the same intent and no transition; finish runs first, so the result is
     * still set.
     */
    @Override
    public void refreshPage() {
        finish();
        startActivity(getIntent());
        overridePendingTransition(0,0); //取消跳转过渡动画
    }

    /**
     * Status 11 shows the election bar filled to 100; any other status stops its animation and
     * hides it.
     */
    @Override
    public void updateElectionState() {
        if (mOTAStatus == 11) {
            ViewUtil.setViewVisible(mElectionProgressView);
            mElectionProgressView.setCurrentProgress(100);
        } else {
            mElectionProgressView.stopAnim();
            ViewUtil.setViewGone(mElectionProgressView);
        }
    }

    /**
     * Clears translucent status, lets the window draw the bar background, and resets system UI
     * flags to 0, which drops any light-status-bar flag. It then turns off fitsSystemWindows on
     * the content root and reapplies insets, skipping that step when the content has no child yet.
     */
    public static void setStatusBarColor(Activity activity, int statusColor) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusColor);
        window.getDecorView().setSystemUiVisibility(0);
        ViewGroup parent = (ViewGroup) window.findViewById(android.R.id.content);
        View realPanView = parent.getChildAt(0);
        if (realPanView != null) {
            ViewCompat.setFitsSystemWindows(realPanView, false);
            ViewCompat.requestApplyInsets(realPanView);
        }
    }

    /**
     * TAG doubles as the page name.
     */
    @Override
    protected String getPageName() {
        return TAG;
    }
}
