/*
 * Edits a device's name. The field is prefilled from the "device_name" extra, and nickname tracks
 * the text as it changes. Tapping the right title button sends nickname to the presenter's
 * renameDevice. On renameDeviceSuccess the new name is returned under the same "device_name" key
 * with RESULT_OK. As the presenter's TuyaDeviceView, the screen closes on removal of this device,
 * reset or share removal, and ignores the other callbacks.
 */
package com.ps.app.main.lib.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.R;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.manager.ActivityManager;
import com.ps.app.main.lib.model.TuyaDeviceModel;
import com.ps.app.main.lib.presenter.CommonDevicePresenter;
import com.ps.app.main.lib.uiview.TuyaDeviceView;
import com.ps.app.main.lib.view.Titlebar;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;

public class ModifyNameActivity extends BaseMvpActivity<TuyaDeviceModel, TuyaDeviceView, CommonDevicePresenter> implements TuyaDeviceView, View.OnClickListener {

    /**
     * Mirrors the edit text. It is null when the field is empty, and it is the value sent to
     * renameDevice and returned to the caller.
     */
    private String nickname;
    private EditText mEditText;
    private View mNickname_delete_iv;
    private String devId;
    private String deviceName;

    @Override
    public CommonDevicePresenter initPresenter() {
        return new CommonDevicePresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_modify_setting;
    }

    @Override
    public void initView() {
        setAddStatusBarHeight(true);

        Titlebar toolbar_root = findViewById(R.id.toolbar_root);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) toolbar_root.getLayoutParams();
        marginLayoutParams.topMargin = getStatusBarHeight();
        toolbar_root.setLeftTitleClickListener(v -> finish());
        // An empty name is not sent; the field's hint text is shown as a toast instead.
        toolbar_root.setRightTitleClickListener(v -> {
            if (TextUtils.isEmpty(nickname)) {
                ToastUtils.getDefaultMaker().show(mEditText.getHint());
                return;
            }
            mPresenter.renameDevice(nickname);
        });

        mEditText = findViewById(R.id.nickname_et);
        mNickname_delete_iv = findViewById(R.id.nickname_delete_iv);
        mNickname_delete_iv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        devId = intent.getStringExtra("device_id");

        deviceName = intent.getStringExtra("device_name");
        nickname = deviceName;
        // The text is set before the watcher is attached, so the watcher does not run for the
        // initial value; nickname is assigned directly above for that reason.
        mEditText.setText(deviceName);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field clears nickname and hides the delete icon. Text made only of
                // spaces, such as "   ", is cleared by setText(null). That re-enters this method
                // with an empty field, so nickname ends up null.
                if (s == null || s.length() == 0) {
                    nickname = null;
                    mNickname_delete_iv.setVisibility(View.GONE);
                    return;
                }

                mNickname_delete_iv.setVisibility(View.VISIBLE);
                nickname = s.toString();
                if (TextUtils.isEmpty(nickname.trim())) {
                    mEditText.setText(null);
                }
            }
        });

        mPresenter.initDevice(devId);
    }

    @Override
    public void onClick(View v) {
        int view_id = v.getId();
        // The delete icon clears the field, and through the watcher it also nulls nickname and
        // hides itself.
        if (view_id == R.id.nickname_delete_iv) {
            mEditText.setText(null);
        }
    }

    @Override
    public void renameDeviceSuccess() {
        result();
    }

    /**
     * Returns the typed name under "device_name", the same key skip uses for the input name.
     */
    private void result() {
        Intent intent = new Intent();
        intent.putExtra("device_name", nickname);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onFailed(String code, String error) {
        ToastUtils.getDefaultMaker().show(error);
    }

    /**
     * Opens the screen for a result with request code 12562; on success the caller reads the new
     * name from "device_name".
     */
    public static void skip(Activity activity, String devId, String devName) {
        Intent intent = new Intent(activity, ModifyNameActivity.class);
        intent.putExtra("device_id", devId);
        intent.putExtra("device_name", devName);
        activity.startActivityForResult(intent, 12562);
    }

    @Override
    public void onRemoved(String s) {
        // Reacts only to removal of the device being edited. The toast appears only when the top
        // activity has the same simple class name as this one, but the screen finishes in either
        // case.
        if (devId.equals(s)) {
            Activity currentActivity = ActivityManager.getInstance().currentActivity();
            //只有当前页面才提示吐司，否则不提示
            if (getClass().getSimpleName().equals(currentActivity.getClass().getSimpleName())) {
                ToastUtils.getDefaultMaker().show(getString(R.string.t31_pop_result_delete));
            }
            finish();
        }
    }

    @Override
    public void intDevice(DeviceBean deviceBean) {
    }

    @Override
    public void onStatusChanged(String s, boolean b) {
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void resetSuccess() {
        finish();
    }

    @Override
    public void resetFailed(String error) {
    }

    @Override
    public void removeShareSuccess() {
        finish();
    }

    @Override
    public void removeShareFailed(String error) {
    }

    @Override
    public void onNetworkStatusChanged(String s, boolean b) {
    }

    @Override
    public void onDevInfoUpdate(String s) {
    }

    @Override
    public void onCloudTransportSuccess() {
    }

    @Override
    public void onCloudTransportFail(String s) {
    }

    @Override
    public void removeSuccess() {
        finish();
    }

    @Override
    public void removeFailed(String s) {
    }

    @Override
    public void onDpUpdate(String devId, Map<String, Object> dpStr) {
    }
}
