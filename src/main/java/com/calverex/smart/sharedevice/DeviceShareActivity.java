/*
 * Shows one device's share page. onCreate looks the device up by the id extra, closes when it is
 * unknown, then wires the account field and add button and runs load. share adds a share for the
 * typed account in the device's home, then clears the field and reloads. load rebuilds the list
 * with one row per shared user. Each row's remove button disables that user's share and reloads.
 * Every failure goes through failed, which toasts the server's message.
 */
package com.calverex.smart.sharedevice;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.SharedUserInfoBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.stencil.base.activity.BaseActivity;

import java.util.Collections;
import java.util.List;

/**
 * A device's share page (AbsDeviceShareService.gotoShareDevice): shares the device with an account and
 * lists the accounts it is shared with, each of which can be removed.
 */
public class DeviceShareActivity extends BaseActivity {
    /**
     * The intent key holding the device id; without it the lookup gives null and the page
     * finishes.
     */
    public static final String EXTRA_DEV_ID = "devId";

    private DeviceBean mDevice;
    private LinearLayout mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the platform's data cache; a missing extra or unknown id yields null.
        mDevice = ThingHomeSdk.getDataInstance().getDeviceBean(getIntent().getStringExtra(EXTRA_DEV_ID));
        if (mDevice == null) {
            // The return is needed because onCreate would otherwise go on to set views and use a
            // null mDevice.
            finish();
            return;
        }
        setContentView(R.layout.share_device_activity);
        initToolbar();
        setTitle(R.string.share_device_title);
        setDisplayHomeAsUpEnabled();
        ((TextView) findViewById(R.id.share_device_name)).setText(mDevice.getName());
        mList = findViewById(R.id.share_list);
        EditText account = findViewById(R.id.share_account);
        // The listener keeps the field and reads its current text on each click.
        findViewById(R.id.share_add).setOnClickListener(v -> share(account));
        load();
    }

    private void share(EditText account) {
        // The signed-in user's phone code is sent as the country code, so the shared account is
        // looked up under that code.
        String countryCode = ThingHomeSdk.getUserInstance().getUser().getPhoneCode();
        // The account is trimmed and sent as is, even when empty; any rejection comes back through
        // onError.
        ThingHomeSdk.getDeviceShareInstance().addShareWithHomeId(mDevice.getHomeId(), countryCode,
                account.getText().toString().trim(), Collections.singletonList(mDevice.getDevId()),
                new IThingResultCallback<SharedUserInfoBean>() {
                    @Override
                    public void onSuccess(SharedUserInfoBean result) {
                        // The field is cleared only on success, so after a failure the entry stays
                        // for another try.
                        account.setText("");
                        load();
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        failed(errorMessage);
                    }
                });
    }

    private void load() {
        ThingHomeSdk.getDeviceShareInstance().queryDevShareUserList(mDevice.getDevId(), new IThingResultCallback<List<SharedUserInfoBean>>() {
            @Override
            public void onSuccess(List<SharedUserInfoBean> result) {
                // Clearing first keeps a reload after an add or remove from doubling the rows.
                mList.removeAllViews();
                for (SharedUserInfoBean user : result) mList.addView(row(user));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                failed(errorMessage);
            }
        });
    }

    /**
     * Builds one row: the name takes all spare width (width 0, weight 1) and the remove button
     * keeps its own size.
     */
    private LinearLayout row(SharedUserInfoBean user) {
        LinearLayout line = new LinearLayout(this);
        TextView name = new TextView(this);
        name.setText(user.getUserName());
        name.setTextSize(16);
        line.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button remove = new Button(this);
        remove.setText(R.string.share_device_remove);
        // The share is removed by the user's member id, and the list reloads only after the server
        // confirms.
        remove.setOnClickListener(v -> ThingHomeSdk.getDeviceShareInstance().disableDevShare(mDevice.getDevId(), user.getMemberId(),
                new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        failed(error);
                    }

                    @Override
                    public void onSuccess() {
                        load();
                    }
                }));
        line.addView(remove);
        return line;
    }

    /**
     * Fills the failure text resource with the server's message.
     */
    private void failed(String why) {
        Toast.makeText(this, getString(R.string.share_device_failed, why), Toast.LENGTH_SHORT).show();
    }
}
