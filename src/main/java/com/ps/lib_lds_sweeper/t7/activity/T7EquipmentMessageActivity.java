/*
 * Extends the generic equipment information screen with T7 fields. After the base setup, dp "34"
 * is read as Base64, decoded to UTF-8 JSON and parsed into DeviceInformationBean. The module UUID
 * and MAC are then shown in text2 and text5.
 */
package com.ps.lib_lds_sweeper.t7.activity;

import android.text.TextUtils;

import com.blankj.utilcode.util.EncodeUtils;
import com.google.gson.Gson;
import com.ps.app.main.lib.activity.EquipmentMessageActivity;
import com.ps.app.main.lib.bean.TuyaDevice;
import com.ps.lib_lds_sweeper.t7.bean.DeviceInformationBean;
import com.ps.lib_lds_sweeper.t7.util.T7Util;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class T7EquipmentMessageActivity extends EquipmentMessageActivity {


    @Override
    public void intDevice(TuyaDevice mTuyaDevice) {
        super.intDevice(mTuyaDevice);
        if (mTuyaDevice != null) {
            Map<String, Object> dps = mTuyaDevice.getDps();
            String dp = T7Util.getStringDp(dps, "34");
            // A missing or empty dp leaves the base screen's values in place.
            if (TextUtils.isEmpty(dp)) {
                return;
            }
            byte[] bytes = EncodeUtils.base64Decode(dp);
            Gson gson = new Gson();
            // Gson throws on malformed JSON, so dp "34" must decode to a valid object.
            DeviceInformationBean deviceInformationBean = gson.fromJson(new String(bytes, StandardCharsets.UTF_8), DeviceInformationBean.class);
            if (deviceInformationBean != null) {
                text2.setText(deviceInformationBean.getModule_UUID());
                text5.setText(deviceInformationBean.getMac());
            }
        }
    }

}
