/*
 * Builds data-point payload strings for lock commands. Each method puts a single DP code and its
 * value into a map. StandardDpConverter then turns that map into an id-keyed string, using the
 * schema that getSchemaMap returns for the device. The two unlock helpers zero-pad the user id
 * inside the value.
 */
package com.calverex.smart.sdk.optimus.lock.utils;

import com.calverex.smart.sdk.optimus.lock.bean.ble.SyncBatchBean;

import java.util.HashMap;
import java.util.Map;

public class DPDataUtils {

    public static String getManualLockData(String mDevId){
        Map<String, Object> data = new HashMap<>();
        data.put("manual_lock", true);
        return StandardDpConverter.convertCodeToIdString(data, StandardDpConverter.getSchemaMap(mDevId));
    }

    public static String getUnlockData(String mDevId, int assign_user_id){
        //关联类型 01 + 两位关联id
        Map<String, Object> propNameMap = new HashMap<>();
        // One-digit ids get the prefix "010" and two-digit ids get "01", so 5 gives "0105" and 12
        // gives "0112". Any other string length leaves the map empty, and no bluetooth_unlock
        // entry is sent.
        if(String.valueOf(assign_user_id).length() == 1){
            propNameMap.put("bluetooth_unlock", "010" + assign_user_id);
        }else if(String.valueOf(assign_user_id).length() == 2){
            propNameMap.put("bluetooth_unlock", "01" + assign_user_id);

        }
        return StandardDpConverter.convertCodeToIdString(propNameMap, StandardDpConverter.getSchemaMap(mDevId));
    }

    public static String getProUnlockData(String mDevId, SyncBatchBean mSyncBatchBean, int assign_user_id){
        //挑战标识 ffff + 锁端随机数 + ins + 验证方式 01 + 时间戳(秒,十六进制) + 四位用户id
        Map<String, Object> data = new HashMap<>();
        // mSyncBatchBean and its lockRandom must be non-null, because both are dereferenced here.
        String dev_random = mSyncBatchBean.lockRandom.devUnlockId;
        // Despite its name, this holds the current Unix time in seconds as unpadded lowercase hex.
        String assign_user_id_s = Long.toHexString(System.currentTimeMillis()/1000);
        String assign_user_id_v ="ffff"+dev_random+mSyncBatchBean.lockRandom.ins+"01"+assign_user_id_s;
        String assign_user_id_pro = "";
        // Pads the user id to four characters: 7 gives "0007" and 123 gives "0123". An id of four
        // or more characters is appended as it is.
        if(String.valueOf(assign_user_id).length() == 1){
            assign_user_id_pro=assign_user_id_v+"000" + assign_user_id;
        }else if(String.valueOf(assign_user_id).length() == 2){
            assign_user_id_pro=assign_user_id_v+"00" + assign_user_id;

        }else if(String.valueOf(assign_user_id).length() == 3){
            assign_user_id_pro=assign_user_id_v+"0" + assign_user_id;

        }else {
            assign_user_id_pro=assign_user_id_v+""+assign_user_id;

        }

        data.put("ble_unlock_check", assign_user_id_pro);
        return StandardDpConverter.convertCodeToIdString(data, StandardDpConverter.getSchemaMap(mDevId));
    }
}
