/*
 * Settings screen for one device, opened by skip with a CommonSettingBean and returning a result
 * under request code 12562. initData reads the bean, fills the name and firmware row, then asks
 * the presenter for the platform device and the rating status. Those answers arrive later through
 * view callbacks such as intDevice and getEvaluationStatusSuccess. onClick sends each row's tap to
 * a popup, another screen or a local helper. A rename goes through the presenter, and only
 * renameDeviceSuccess shows the new name and sets the result. Removal calls the platform SDK
 * directly and, once it succeeds, goes back to the main screen.
 */
package com.ps.app.main.lib.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.PsApp;
import com.ps.app.main.lib.R;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.bean.CommonSettingBean;
import com.ps.app.main.lib.bean.EquipmentMessageBean;
import com.ps.app.main.lib.bean.EvaluateBean;
import com.ps.app.main.lib.bean.SharedEventBean;
import com.ps.app.main.lib.event.BaseEvent;
import com.ps.app.main.lib.bean.ShortcutBean;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.app.main.lib.model.CommonSettingModel;
import com.ps.app.main.lib.ota.MeshOtaManager;
import com.ps.app.main.lib.ota.OtaManager;
import com.ps.app.main.lib.popup.ErrorReportPopWindow;
import com.ps.app.main.lib.popup.EvaluateNoPopWindow;
import com.ps.app.main.lib.presenter.CommonSettingPresenter;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.utils.ErrorTipsUtils;
import com.ps.app.main.lib.utils.IntercomManager;
import com.ps.app.main.lib.view.CommonSettingPopWindow;
import com.ps.app.main.lib.view.CommonSettingView;
import com.ps.app.main.lib.view.CreateShortcutDialog;
import com.ps.app.main.lib.view.EditNamePopWindow;
import com.ps.app.main.lib.view.Titlebar;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * The settings every device screen shares: name, device information, firmware, FAQ, rating, fault report, home-screen
 * shortcut and removal. A new name goes back to the device screen as "device_name"; removal
 * returns to the home list.
 */
public class CommonSettingActivity extends BaseMvpActivity<CommonSettingModel, CommonSettingView, CommonSettingPresenter>
        implements CommonSettingView, View.OnClickListener {

    /**
     * Set in initData from the intent, and read by every click path, so taps assume initData has
     * already run.
     */
    private CommonSettingBean bean;
    /**
     * Filled by intDevice when the presenter delivers the device. The rating popup gets whatever
     * this holds at the moment that popup is first built.
     */
    private DeviceBean deviceBean;
    private TextView nameText;
    private View fqaRow;
    private View evaluateRow;
    /**
     * Built on the first tap of the rating row and then reused, so later taps reopen the same
     * popup with the state it already has.
     */
    private EvaluateNoPopWindow evaluatePop;
    /**
     * The name sent with the last rename request. renameDeviceSuccess shows and returns this
     * value, not anything from the reply.
     */
    private String newName;

    @Override
    public CommonSettingPresenter initPresenter() {
        return new CommonSettingPresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_common_setting;
    }

    /**
     * Returning 0 makes BaseActivity leave the toolbar stub uninflated; the Titlebar comes from
     * the content layout instead.
     */
    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        Titlebar titlebar = findViewById(R.id.title_bar);
        titlebar.setLeftTitleClickListener(v -> finish());
        nameText = findViewById(R.id.setting_name_text);
        fqaRow = findViewById(R.id.setting_fqa);
        evaluateRow = findViewById(R.id.setting_evaluate);
        // All eight rows share onClick, which dispatches by view id. A row added to the layout
        // reacts only once its id is listed here.
        int[] rows = {R.id.setting_name, R.id.setting_info, R.id.setting_ota, R.id.setting_fqa, R.id.setting_evaluate,
                R.id.setting_report, R.id.setting_shortcut, R.id.setting_remove};
        for (int id : rows) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
        // Needs the "setting_bean" extra that skip puts in the intent. The bean is used as-is,
        // with no null check.
        bean = (CommonSettingBean) getIntent().getSerializableExtra("setting_bean");
        nameText.setText(bean.getDeviceName());
        // Firmware is upgraded by the owner only, and only where the device screen allows it.
        findViewById(R.id.setting_ota).setVisibility(bean.isHasUpdate() && bean.isAdmin() && !bean.isShare() ? View.VISIBLE : View.GONE);
        // Both presenter calls answer asynchronously. Until they do, the FAQ and rating rows keep
        // the visibility the layout gives them.
        mPresenter.initDevice(bean.getDeviceId());
        mPresenter.getEvaluationStatus(bean.getDeviceId());
    }

    @Override
    public void intDevice(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils reports as too quick are dropped, so a double tap does not open two
        // popups or screens.
        if (ClickUtils.isFastClick()) return;
        int id = v.getId();
        if (id == R.id.setting_name) {
            // The popup starts with the name currently shown, which after a successful rename is
            // the new name.
            EditNamePopWindow pop = new EditNamePopWindow(this, getString(R.string.lib_main_rename));
            pop.setEditStr(nameText.getText().toString());
            pop.setPopClickListener(new EditNamePopWindow.OnPopClickListener() {
                @Override
                public void onSure(String name) {
                    newName = name;
                    mPresenter.renameDevice(name);
                }
            });
            pop.show(v);
        } else if (id == R.id.setting_info) {
            // lanIp and mWifiName are not set here. EquipmentMessageActivity fills the address
            // from the platform device only while lanIp is null.
            EquipmentMessageBean info = new EquipmentMessageBean();
            info.devId = bean.getDeviceId();
            info.isShare = bean.isShare();
            info.isAdmin = bean.isAdmin();
            info.isMesh = bean.isMeshBluetooth();
            info.mConnectType = bean.getConnectType();
            EquipmentMessageActivity.skip(this, info);
        } else if (id == R.id.setting_ota) {
            // Mesh devices are upgraded through MeshOtaManager using their UUID. Every other
            // device goes through OtaManager with the admin and share flags.
            if (bean.isMeshBluetooth()) {
                MeshOtaManager.getMeshOtaInfo(this, bean.getDeviceId(), bean.getUuid(), true);
            } else {
                new OtaManager(this, true, bean.getDeviceId(), bean.isAdmin(), bean.isShare()).getOtaInfo();
            }
        } else if (id == R.id.setting_fqa) {
            FqaListActivity.skip(this, mPresenter.getProductId());
        } else if (id == R.id.setting_evaluate) {
            showEvaluate();
        } else if (id == R.id.setting_report) {
            showReport();
        } else if (id == R.id.setting_shortcut) {
            // createShortcut runs only when the dialog reports confirmation through
            // setOnCreateShortcut.
            CreateShortcutDialog dialog = new CreateShortcutDialog(this);
            dialog.setOnCreateShortcut(this::createShortcut);
            dialog.show();
        } else if (id == R.id.setting_remove) {
            // A shared device gets its own warning text. This matches the two removal paths in
            // removeDevice.
            CommonSettingPopWindow pop = new CommonSettingPopWindow(this, getString(R.string.lib_main_remove),
                    getString(bean.isShare() ? R.string.lib_main_remove_share_tip : R.string.lib_main_remove_tip));
            pop.setPopClickListener(new CommonSettingPopWindow.OnPopClickListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onSure() {
                    removeDevice();
                }
            });
            pop.show(v);
        }
    }

    /**
     * The first call builds the popup, wires a submission into saveEvaluation, and asks for the
     * stored rating, which getEvaluationDetailSuccess pushes into the popup. Later calls only show
     * it again.
     */
    private void showEvaluate() {
        if (evaluatePop == null) {
            evaluatePop = new EvaluateNoPopWindow(this);
            evaluatePop.setDeviceBean(deviceBean);
            evaluatePop.setPopClickListener(new EvaluateNoPopWindow.OnPopClickListener() {
                @Override
                public void dismiss() {
                }

                @Override
                public void compete(int score, String content, int recommend) {
                    // A submission becomes a map with the keys deviceId, name, score, content and
                    // recommend. The saved rating comes back through saveEvaluationSuccess.
                    Map<String, Object> map = new HashMap<>();
                    map.put("deviceId", bean.getDeviceId());
                    map.put("name", bean.getDeviceName());
                    map.put("score", score);
                    map.put("content", content);
                    map.put("recommend", recommend);
                    mPresenter.saveEvaluation(map);
                }
            });
            // The request is made only after evaluatePop is assigned, because
            // getEvaluationDetailSuccess ignores the reply while the popup is null.
            mPresenter.getEvaluationDetail(bean.getDeviceId());
        }
        evaluatePop.show();
    }

    /**
     * Both choices file the report. "Report and chat" also opens IntercomManager with the uid and
     * username stored in SPStaticUtils.
     */
    private void showReport() {
        ErrorReportPopWindow pop = new ErrorReportPopWindow(this);
        pop.setPopClickListener(new ErrorReportPopWindow.OnPopClickListener() {
            @Override
            public void reportAndIntercomClick() {
                report();
                IntercomManager.getInstance().open(SPStaticUtils.getString("uid"), SPStaticUtils.getString("username"));
            }

            @Override
            public void reportOnlyClick() {
                report();
            }
        });
        pop.show();
    }

    /**
     * Keeps what went wrong with this device with the saved errors and sends them to the cloud.
     */
    private void report() {
        // Adding first puts the current error into the list that is uploaded next. The toast is
        // shown without waiting on any result from these calls.
        ErrorTipsUtils.addErrorToSp();
        ErrorTipsUtils.uploadErrorList();
        ToastUtils.getDefaultMaker().show(R.string.lib_main_report_done);
    }

    /**
     * The shortcut id is the device id, so pinning the same device again uses the same id. The
     * label is the name on screen, which includes a rename made in this session.
     */
    private void createShortcut() {
        ShortcutBean shortcut = new ShortcutBean();
        shortcut.mDeviceId = bean.getDeviceId();
        shortcut.mIsShare = bean.isShare();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The launch target is named by class inside this app's package. It receives the
        // ShortcutBean as JSON under the "shortcut" extra.
        intent.setClassName(this, "com.app.robot.activity.LaunchActivity");
        intent.putExtra("shortcut", JSON.toJSONString(shortcut));
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(this, bean.getDeviceId())
                .setShortLabel(nameText.getText())
                .setIcon(IconCompat.createWithResource(this, PsApp.getAppIcon()))
                .setIntent(intent)
                .build();
        // requestPinShortcut returns false when the launcher does not support pinned shortcuts,
        // and only that case shows the failure toast.
        if (!ShortcutManagerCompat.requestPinShortcut(this, info, null)) {
            ToastUtils.getDefaultMaker().show(R.string.lib_main_shortcut_failed);
        }
    }

    /**
     * Shows the loading overlay, then removes a shared device through the share API or an owned
     * device through its device instance. Both paths use the same callback.
     */
    private void removeDevice() {
        showTransLoadingView();
        IResultCallback callback = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                hideTransLoadingView();
                ToastUtils.getDefaultMaker().show(error);
            }

            @Override
            public void onSuccess() {
                hideTransLoadingView();
                ToastUtils.getDefaultMaker().show(R.string.t31_pop_result_delete);
                // Removing a shared device also posts a BaseEvent with code 263 carrying the
                // device id, which reaches screens through eventBusParam.
                if (bean.isShare()) {
                    SharedEventBean shared = new SharedEventBean();
                    shared.setDevId(bean.getDeviceId());
                    EventBus.getDefault().post(new BaseEvent<>(263, shared));
                }
                // Returning to the main screen comes before finish, so this screen closes after
                // the stack is unwound.
                ActivityManager.getInstance().returnToMainActivity();
                finish();
            }
        };
        if (bean.isShare()) {
            ThingHomeSdk.getDeviceShareInstance().removeReceivedDevShare(bean.getDeviceId(), callback);
        } else {
            ThingHomeSdk.newDeviceInstance(bean.getDeviceId()).removeDevice(callback);
        }
    }

    /**
     * The result carries the new name under "device_name" with RESULT_OK. Each successful rename
     * overwrites it, so the caller receives the last one.
     */
    @Override
    public void renameDeviceSuccess() {
        nameText.setText(newName);
        Intent intent = new Intent();
        intent.putExtra("device_name", newName);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onFailed(String code, String error) {
        ToastUtils.getDefaultMaker().show(error);
    }

    /**
     * Presenter callback that shows the FAQ row only when the product has FAQ content.
     */
    @Override
    public void showFqa(boolean has) {
        fqaRow.setVisibility(has ? View.VISIBLE : View.GONE);
    }

    /**
     * Presenter callback that shows the rating row only when the cloud allows rating this device.
     */
    @Override
    public void getEvaluationStatusSuccess(boolean show) {
        evaluateRow.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getEvaluationDetailSuccess(EvaluateBean evaluateBean) {
        if (evaluateBean != null && evaluatePop != null) {
            evaluatePop.updateEvaluateBean(evaluateBean);
        }
    }

    @Override
    public void saveEvaluationSuccess(EvaluateBean evaluateBean) {
        evaluatePop.updateEvaluateBean(evaluateBean);
    }

    /**
     * Started for a result so that a rename can flow back to the caller under request code 12562.
     */
    public static void skip(Activity activity, CommonSettingBean bean) {
        Intent intent = new Intent(activity, CommonSettingActivity.class);
        intent.putExtra("setting_bean", bean);
        activity.startActivityForResult(intent, 12562);
    }
}
