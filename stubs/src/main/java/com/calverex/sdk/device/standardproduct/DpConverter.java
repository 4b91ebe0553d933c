// Stand-in for the platform's data point converter (com.calverex.sdk.device.standardproduct.DpConverter): hands on
// to the lock SDK's own StandardDpConverter, which does the same conversion.
package com.calverex.sdk.device.standardproduct;

import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.sdk.optimus.lock.utils.StandardDpConverter;

import java.util.Map;

public class DpConverter {
    /** Data points reported by id (JSON text) as a map by their codes. */
    public static Map<String, Object> convertIdToCodeMap(String dps, Map<String, SchemaBean> schemaMap) {
        return StandardDpConverter.convertIdToCodeMap(dps, schemaMap);
    }
}
