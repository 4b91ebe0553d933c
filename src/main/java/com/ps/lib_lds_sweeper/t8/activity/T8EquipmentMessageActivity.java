/*
 * Adds the module UUID and MAC to the base equipment-information screen. After the base class
 * handles the device, DP 34 is Base64-decoded, read as UTF-8 JSON into DeviceInformationBean, and
 * written into text2 and text5.
 */
package com.ps.lib_lds_sweeper.t8.activity;

import android.text.TextUtils;

import com.blankj.utilcode.util.EncodeUtils;
import com.google.gson.Gson;
import com.ps.app.main.lib.activity.EquipmentMessageActivity;
import com.ps.app.main.lib.bean.TuyaDevice;
import com.ps.lib_lds_sweeper.t8.bean.DeviceInformationBean;
import com.ps.lib_lds_sweeper.t8.util.T8Util;

import java.nio.charset.StandardCharsets;

public class T8EquipmentMessageActivity extends EquipmentMessageActivity {

    @Override
    public void intDevice(TuyaDevice device) {
        super.intDevice(device);
        if (device != null) {
            String basestr34 = T8Util.getStringDp(device.getDps(), "34");
            // If DP 34 is missing or empty, only the base screen's values are shown.
            if (TextUtils.isEmpty(basestr34)) {
                return;
            }
            byte[] base64 = EncodeUtils.base64Decode(basestr34);
            String data = new String(base64, StandardCharsets.UTF_8);
            DeviceInformationBean informationBean = new Gson().fromJson(data, DeviceInformationBean.class);
            // The text fields are set only when parsing yields a bean.
            if (informationBean != null) {
                text2.setText(informationBean.getModule_UUID());
                text5.setText(informationBean.getMac());
            }
        }

    }
}
