/*
 * Shows a dock's firmware versions, lets the user ask the robot to update the dock, and follows
 * that update through a progress dialog. Device data points arrive through onDpUpdate, are merged
 * into mRobotInfo and drive the version labels, a three-page ViewFlipper chosen by updateUi, and
 * the dialog's lifecycle. Pressing the update button publishes data point 132 through the
 * presenter. initView must run before any update, because onDpUpdate and updateUi write to the
 * views it looks up.
 */
package com.ps.lib_lds_sweeper.t8.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.ps.lib_lds_sweeper.CheckDevice;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.a900.util.CommRawReceive;
import com.ps.lib_lds_sweeper.t8.bean.DeviceInformationBean;
import com.ps.lib_lds_sweeper.t8.model.T8SettingDustInfoModel;
import com.ps.lib_lds_sweeper.t8.presenter.T8SettingDustInfoPresenter;
import com.ps.lib_lds_sweeper.t8.ui.T8DustOTADialog;
import com.ps.lib_lds_sweeper.t8.util.T8Util;
import com.ps.lib_lds_sweeper.t8.view.T8SettingDustInfoView;
import com.ps.lib_lds_sweeper.t8.view.T8SettingDustView;

import java.util.HashMap;
import java.util.Map;

public class T8SettingDustInfoActivity extends BaseMvpActivity<T8SettingDustInfoModel, T8SettingDustInfoView, T8SettingDustInfoPresenter>
        implements T8SettingDustView, View.OnClickListener {

    /**
     * Parsed from data point 34; stays null until a non-empty value parses, which keeps the
     * flipper on its third page.
     */
    private DeviceInformationBean mDeviceInformationBean;
    /**
     * Set from data point 131; false until that point arrives.
     */
    private boolean mIsBaseatationConnect;
    /**
     * Holds at most one open progress dialog; showProgress and dismissProgress are the only places
     * that replace it or clear it.
     */
    private T8DustOTADialog mDustOTADialog;
    /**
     * The last value seen for data point 133, so each status reacts only when it changes.
     */
    private String mBaseatationOtaStatus;
    /**
     * Every data point received so far, merged in arrival order so that later values overwrite
     * earlier ones.
     */
    public Map<String, Object> mRobotInfo = new HashMap<>();
    private TextView mTv_version_1;
    private TextView mTv_version_2;
    private TextView mTv_version_3;
    private ViewFlipper mView_flipper;
    private TextView mTv_step_1;
    private TextView mTv_step_2;

    @Override
    public T8SettingDustInfoPresenter initPresenter() {
        return new T8SettingDustInfoPresenter(this);
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_lds_t8_setting_dust_info;
    }

    @Override
    public void initView() {
        registerEventBus();
        Titlebar titlebar = findViewById(R.id.title_bar);
        titlebar.setLeftTitleClickListener(v -> finish());
        mTv_version_1 = findViewById(R.id.tv_version_1);
        mTv_version_2 = findViewById(R.id.tv_version_2);
        mTv_version_3 = findViewById(R.id.tv_version_3);
        mView_flipper = findViewById(R.id.view_flipper);
        mTv_step_1 = findViewById(R.id.tv_step_1);
        // The first two "%s" placeholders are covered by icons, the last one is filled with "5"
        String format_1 = getString(R.string.lib_lds_sweeper_t8_a_20_12);
        // Example with the template "A %s B %s C %s": i = 12, the tail "%s" formats to "5", and
        // the text becomes "A %s B %s C 5". The text before i is unchanged, so indices found in
        // format_1 are still valid in the new text.
        int i = format_1.lastIndexOf("%s");
        String substring_1 = format_1.substring(i);
        String format_2 = String.format(substring_1, "5");
        // An ImageSpan draws its drawable at the drawable's bounds, so each icon is set to a 16dp
        // square before it is wrapped.
        int size = SizeUtils.dp2px(16);
        Drawable drawable_1 = getResources().getDrawable(R.drawable.lib_lds_sweeper_00186);
        drawable_1.setBounds(0, 0, size, size);
        SpannableString spannableString = new SpannableString(format_1.substring(0, i) + format_2);
        ImageSpan imageSpan = new ImageSpan(drawable_1);
        int length = format_1.indexOf("%s") + 2;
        // Following the example, this span covers [2,4). Then length is 4, so the next search
        // finds the second "%s" at 7 and that span covers [7,9). The template needs two "%s"
        // before its last one; otherwise indexOf returns -1 and setSpan rejects the range.
        spannableString.setSpan(imageSpan, format_1.indexOf("%s"), format_1.indexOf("%s") + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        Drawable drawable_11 = getResources().getDrawable(R.drawable.lib_lds_sweeper_00187);
        drawable_11.setBounds(0, 0, size, size);
        ImageSpan imageSpan_1 = new ImageSpan(drawable_11);
        spannableString.setSpan(imageSpan_1, format_1.indexOf("%s", length), format_1.indexOf("%s", length) + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        Log.d("lsdjlf", spannableString.toString());
        mTv_step_1.setText(spannableString);

        mTv_step_2 = findViewById(R.id.tv_step_2);
        // Built the same way as the first step text, with a different template and its own pair of
        // icons.
        String format_21 = getString(R.string.lib_lds_sweeper_t8_a_20_13);
        int i2 = format_21.lastIndexOf("%s");
        String substring_2 = format_21.substring(i2);
        String format_22 = String.format(substring_2, "5");
        SpannableString spannableString2 = new SpannableString(format_21.substring(0, i2) + format_22);
        Drawable drawable_2 = getResources().getDrawable(R.drawable.lib_lds_sweeper_00188);
        drawable_2.setBounds(0, 0, size, size);
        ImageSpan imageSpan2 = new ImageSpan(drawable_2);
        int length2 = format_21.indexOf("%s") + 2;
        spannableString2.setSpan(imageSpan2, format_21.indexOf("%s"), format_21.indexOf("%s") + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        Drawable drawable_3 = getResources().getDrawable(R.drawable.lib_lds_sweeper_00189);
        drawable_3.setBounds(0, 0, size, size);
        ImageSpan imageSpan_3 = new ImageSpan(drawable_3);
        spannableString2.setSpan(imageSpan_3, format_21.indexOf("%s", length2), format_21.indexOf("%s", length2) + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mTv_step_2.setText(spannableString2);
    }

    @Override
    public void initData() {
        findViewById(R.id.tv_update).setOnClickListener(this);
        // The device is initialised before monitoring starts.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
        mPresenter.startMonitorMapData();
    }

    public static void skip(Context context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T8SettingDustInfoActivity.class));
        context.startActivity(intent);
    }


    @Override
    public void onDpUpdate(Map<String, Object> dpstr) {
        // Only the first update can have this key dropped. A status of 2 or 3 that is already
        // present on arrival is removed from the caller's map, so it neither shows a toast nor is
        // stored in mRobotInfo.
        if (mRobotInfo.isEmpty() && dpstr.containsKey("133")) {
            String value = dpstr.get("133").toString();
            if (TextUtils.equals(value, "2")
                    || TextUtils.equals(value, "3")) {
                dpstr.remove("133");
            }
        }
        // Merged before the switch, so a dialog opened below is seeded with this update's values
        // as well.
        mRobotInfo.putAll(dpstr);
        for (Map.Entry<String, Object> entry : dpstr.entrySet()) {
            String key = entry.getKey();
            switch (key){
                case "34":
                    String code = T8Util.getStringDp(dpstr, "34");
                    // An empty value returns from the whole method, so the remaining keys and the
                    // forward to the dialog are skipped for this update.
                    if (TextUtils.isEmpty(code)) return;
                    Gson gson = new Gson();
                    // The value is hex text that decodes to JSON for DeviceInformationBean.
                    mDeviceInformationBean = gson.fromJson(T8Util.getHexToString(code), DeviceInformationBean.class);
                    if (mDeviceInformationBean!=null){
                        mTv_version_1.setText(String.format(getString(R.string.lib_lds_sweeper_t8_a_20_02),mDeviceInformationBean.getBaseStationVersion()));
                        mTv_version_2.setText(String.format(getString(R.string.lib_lds_sweeper_t8_a_20_02),mDeviceInformationBean.getBaseStationVersion()));
                        mTv_version_3.setText(String.format(getString(R.string.lib_lds_sweeper_t8_a_20_04),mDeviceInformationBean.getBaseStationLocalVersion()));
                    }
                    updateUi();
                    break;
                case "131":
                     // Boolean.valueOf gives true only for "true" in any letter case; any other
                     // text means not connected.
                     mIsBaseatationConnect = Boolean.valueOf(entry.getValue().toString());
                    updateUi();
                    break;
                case "133":
                    String ota = entry.getValue().toString();
                    // Status 1 opens the progress dialog, while 2 and 3 show their own toast and
                    // close it. Other values only update mBaseatationOtaStatus.
                    switch (ota){
                        case "1":
                            if (!TextUtils.equals(ota,mBaseatationOtaStatus)){
                                showProgress();
                            }
                            break;
                        case "2":
                            if (!TextUtils.equals(ota,mBaseatationOtaStatus)){
                                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_20_06);
                                dismissProgress();
                            }
                            break;
                        case "3":
                            if (!TextUtils.equals(ota,mBaseatationOtaStatus)){
                                ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t8_a_20_07);
                                dismissProgress();
                            }
                            break;
                    }
                    mBaseatationOtaStatus = ota;
                    break;
            }
        }
        // If showProgress ran in this call, the new dialog gets mRobotInfo first and then this
        // update again.
        if (mDustOTADialog!=null) mDustOTADialog.onDpUpdate(dpstr);
    }

    private void showProgress() {
        // Closes any dialog that is still open, so a repeated status 1 after another status never
        // stacks two dialogs.
        dismissProgress();
        mDustOTADialog = new T8DustOTADialog(this);
        mDustOTADialog.show();
        mDustOTADialog.onDpUpdate(mRobotInfo);
    }

    private void dismissProgress() {
        if (mDustOTADialog!=null){
            mDustOTADialog.dismiss();
            mDustOTADialog = null;
        }
    }

    private void updateUi(){
        // Page 2 when the dock is disconnected or no device information has arrived, page 1 when
        // an update is available, and page 0 otherwise.
        if (mIsBaseatationConnect&&mDeviceInformationBean!=null){
            if (mDeviceInformationBean.hasUpdate()){
                mView_flipper.setDisplayedChild(1);
            } else {
                mView_flipper.setDisplayedChild(0);
            }
        } else {
            mView_flipper.setDisplayedChild(2);
        }
    }

    @Override
    public void showLoadingView() {
        // Loading is shown and hidden through CommRawReceive with the same mHandler, so each start
        // has a matching end.
        CommRawReceive.startPost(this, mHandler);
    }

    @Override
    public void hideLoadingView() {
        CommRawReceive.endPost(mHandler);
    }

    @Override
    public void showLoadingView(String msg) {
        CommRawReceive.startPost(this, mHandler, msg);
    }

    @Override
    public void onClick(View v) {
        // Presses that ClickUtils treats as too fast are ignored, which stops duplicate update
        // commands.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.tv_update){
            Map<String, Object> map = new HashMap<>();
            // Sets data point 132 to true to start the dock update; progress is then reported
            // through data point 133.
            map.put("132",true);
            mPresenter.publishDps(map);
        }
    }
}
