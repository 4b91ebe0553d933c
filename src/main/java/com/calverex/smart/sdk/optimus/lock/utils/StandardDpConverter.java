package com.calverex.smart.sdk.optimus.lock.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;

import java.util.HashMap;
import java.util.Map;

public class StandardDpConverter {
    /**
     * Converts dp values keyed by dp code into a JSON string keyed by dp id.
     * @param dpCodes dp values keyed by dp code
     * @param schemaMap schema of the device
     * @return JSON string of the dp values keyed by dp id
     */
    public static String convertCodeToIdString(Map<String, Object> dpCodes,
                                               Map<String, SchemaBean> schemaMap) {
        // Dp codes missing from the schema are dropped.
        Map<String,Object> codeToIdMap = convertCodeToIdMap(dpCodes,schemaMap);
        return JSONObject.toJSONString(codeToIdMap);
    }

    /**
     * Converts dp values keyed by dp code into dp values keyed by dp id.
     * @param dpCodes dp values keyed by dp code
     * @param schemaMap schema of the device
     * @return dp values keyed by dp id, empty if there is no schema
     */
    public static Map<String, Object> convertCodeToIdMap(Map<String, Object> dpCodes,
                                                         Map<String, SchemaBean> schemaMap) {
        Map<String,Object> codeToIdMap = new HashMap<>();
        // Without a schema nothing can be mapped, so an empty map is returned instead of null.
        if(schemaMap == null){
            return codeToIdMap;
        }
        // Iterates the schema rather than the input, so input keys with no matching schema entry
        // are ignored; a null dpCodes with a non-null schema throws.
        for (Map.Entry<String, SchemaBean> entry : schemaMap.entrySet()) {
            SchemaBean bean = entry.getValue();
            String code = bean.getCode();
            if(dpCodes.containsKey(code)){
                codeToIdMap.put(bean.getId(),dpCodes.get(code));
            }
        }
        return codeToIdMap;
    }

    /**
     * The result is keyed by dp code despite the local variable name.
     */
    public static String convertId2CodeStr(Map<String, Object> dpIds, Map<String, SchemaBean> schemaMap) {
        Map<String,Object> codeToIdMap = convertIdToCodeMap(dpIds,schemaMap);
        return JSONObject.toJSONString(codeToIdMap);
    }

    /**
     * Inverse of convertCodeToIdMap; dp ids not in the schema are dropped.
     */
    public static Map<String, Object> convertIdToCodeMap(Map<String, Object> dpIds, Map<String, SchemaBean> schemaMap) {
        Map<String,Object> idToCodeMap = new HashMap<>();
        if(schemaMap == null){
            return idToCodeMap;
        }

        for (Map.Entry<String, SchemaBean> entry : schemaMap.entrySet()) {
            SchemaBean bean = entry.getValue();
            String dpId = bean.getId();
            if(dpIds.containsKey(dpId)){
                idToCodeMap.put(bean.getCode(),dpIds.get(dpId));
            }
        }
        return idToCodeMap;
    }

    public static Map<String, Object> convertIdToCodeMap(String dps, Map<String, SchemaBean> schemaMap){
        // Parses a JSON object string; a null result makes the later containsKey call throw unless
        // the schema map is null or empty.
        Map<String, Object> dpIds = JSON.parseObject(dps, new TypeReference<HashMap<String, Object>>() {});
        return convertIdToCodeMap(dpIds, schemaMap);
    }


    /**
     * Gets the dp schema of a device.
     * @param mDevId device id
     * @return the schema map, or null if the device, product or schema is missing
     */
    public static Map<String, SchemaBean> getSchemaMap(String mDevId){
        DeviceBean bean = ThingHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if(bean == null){
            return null;
        }
        ProductBean productBean = bean.getProductBean();
        if(productBean == null){
            return null;
        }
        ProductBean.SchemaInfo schemaInfo = productBean.getSchemaInfo();
        if(schemaInfo == null){
            return null;
        }
        return schemaInfo.getSchemaMap();
    }

}
