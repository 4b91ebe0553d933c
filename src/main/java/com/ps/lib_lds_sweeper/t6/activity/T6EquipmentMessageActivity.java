/*
 * Adds to the shared device-info screen by reading data point 34 as Base64-encoded UTF-8 JSON and
 * parsing it into DeviceInformationBean. The bean's module UUID and MAC are shown in two of the
 * inherited text views. When the data point is empty, nothing beyond the base setup happens.
 */
package com.ps.lib_lds_sweeper.t6.activity;

import android.text.TextUtils;

import com.blankj.utilcode.util.EncodeUtils;
import com.google.gson.Gson;
import com.ps.app.main.lib.activity.EquipmentMessageActivity;
import com.ps.app.main.lib.bean.TuyaDevice;
import com.ps.lib_lds_sweeper.t6.bean.DeviceInformationBean;
import com.ps.lib_lds_sweeper.t6.util.T6Util;

import java.nio.charset.StandardCharsets;

public class T6EquipmentMessageActivity extends EquipmentMessageActivity {

    @Override
    public void intDevice(TuyaDevice tuyaDevice) {
        // The base setup runs first, so these two views end up showing the parsed values.
        super.intDevice(tuyaDevice);
        if (tuyaDevice != null){
            String dpValue = T6Util.getStringDp(tuyaDevice.getDps(), "34");
            if (TextUtils.isEmpty(dpValue)) {
                return;
            }
            byte[] decode = EncodeUtils.base64Decode(dpValue);
            String s = new String(decode, StandardCharsets.UTF_8);
            DeviceInformationBean bean = new Gson().fromJson(s, DeviceInformationBean.class);
            if (bean != null){
                text2.setText(bean.getModule_UUID());
                text5.setText(bean.getMac());
            }
        }
    }
}
