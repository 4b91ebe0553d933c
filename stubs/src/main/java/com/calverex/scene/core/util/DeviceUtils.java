// Stand-in for the platform scene core's device helper (com.calverex.scene.core.util.DeviceUtils): a device's data
// points by id with their schema extension (its "inputType", from the schema's extContent), from the platform stand-in.
package com.calverex.scene.core.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static Map<Integer, SchemaExt> getSchemaMap(String devId) {
        Map<Integer, SchemaExt> map = new HashMap<>();
        DeviceBean d = StandInPlatform.device(devId);
        if (d == null) return map;
        for (SchemaBean s : d.getProductBean().getSchemaInfo().getDpCodeSchemaMap().values()) {
            JSONObject ext = s.getExtContent() == null ? null : JSON.parseObject(s.getExtContent());
            map.put(Integer.valueOf(s.getId()), new SchemaExt(ext == null ? null : ext.getString("inputType")));
        }
        return map;
    }

    /** How a device's number data point is typed in (its schema's "inputType"), or null. */
    public static String getDeviceDpValueType(String devId, int dpId) {
        SchemaExt ext = getSchemaMap(devId).get(dpId);
        return ext == null ? null : ext.getInputType();
    }

    /** A data point's schema extension: how its value is typed in (as a number, a percent...). */
    public static final class SchemaExt {
        private final String inputType;

        SchemaExt(String inputType) {
            this.inputType = inputType;
        }

        public String getInputType() {
            return inputType;
        }
    }
}
