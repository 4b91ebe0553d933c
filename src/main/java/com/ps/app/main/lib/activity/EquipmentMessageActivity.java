/*
 * Shows a device's id, UUID, Wi-Fi name, network address and MAC. skip passes an
 * EquipmentMessageBean as JSON. initData fills the Wi-Fi and address fields from that bean and
 * asks the presenter for the platform device. intDevice(DeviceBean) converts the device to a
 * TuyaDevice and passes it to the public overload, which fills the remaining fields. skip starts
 * whichever class ActivityReplaceManager maps this one to.
 */
package com.ps.app.main.lib.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ps.app.main.lib.R;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.bean.EquipmentMessageBean;
import com.ps.app.main.lib.bean.TuyaDevice;
import com.ps.app.main.lib.model.TuyaDeviceModel;
import com.ps.app.main.lib.presenter.CommonDevicePresenter;
import com.ps.app.main.lib.uiview.TuyaDeviceView;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.view.Titlebar;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * Device information: its id, module UUID, Wi-Fi, network address and MAC. A module's screen
 * extends it to read what its device reports in its own data points.
 */
public class EquipmentMessageActivity extends BaseMvpActivity<TuyaDeviceModel, TuyaDeviceView, CommonDevicePresenter> implements TuyaDeviceView {

    /**
     * In the order the fields are filled: text1 holds the device id, text2 the UUID, text3 the
     * Wi-Fi name, text4 the address and text5 the MAC.
     */
    protected TextView text1;
    protected TextView text2;
    protected TextView text3;
    protected TextView text4;
    protected TextView text5;
    protected EquipmentMessageBean mBean;

    @Override
    public CommonDevicePresenter initPresenter() {
        return new CommonDevicePresenter(this);
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_equipment_message;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        Titlebar titlebar = findViewById(R.id.title_bar);
        titlebar.setLeftTitleClickListener(v -> finish());
        text1 = findViewById(R.id.equipment_text1);
        text2 = findViewById(R.id.equipment_text2);
        text3 = findViewById(R.id.equipment_text3);
        text4 = findViewById(R.id.equipment_text4);
        text5 = findViewById(R.id.equipment_text5);
    }

    @Override
    public void initData() {
        // The bean arrives as a JSON string under "equipment_message", as written by skip.
        mBean = JSON.parseObject(getIntent().getStringExtra("equipment_message"), EquipmentMessageBean.class);
        text3.setText(mBean.mWifiName);
        text4.setText(mBean.lanIp);
        mPresenter.initDevice(mBean.devId);
    }

    @Override
    public void intDevice(DeviceBean deviceBean) {
        // Serializing to JSON and parsing it back copies every DeviceBean field into the
        // TuyaDevice field with the same name. A null device stays null, and the overload then
        // leaves the texts as they are.
        intDevice(deviceBean == null ? null : JSON.parseObject(JSON.toJSONString(deviceBean), TuyaDevice.class));
    }

    /**
     * The device as the platform knows it when the screen opens (null if unknown).
     */
    public void intDevice(TuyaDevice tuyaDevice) {
        if (tuyaDevice == null) {
            return;
        }
        text1.setText(tuyaDevice.getDevId());
        text2.setText(tuyaDevice.getUuid());
        text5.setText(tuyaDevice.getMac());
        // An address from the bean wins. For example, a lanIp set by the caller stays on screen,
        // while a null lanIp is replaced by the platform device's IP.
        if (mBean.lanIp == null) {
            text4.setText(tuyaDevice.getIp());
        }
    }

    public static void skip(Activity activity, EquipmentMessageBean bean) {
        Intent intent = new Intent(activity, ActivityReplaceManager.get(EquipmentMessageActivity.class));
        intent.putExtra("equipment_message", JSON.toJSONString(bean));
        activity.startActivity(intent);
    }
}
