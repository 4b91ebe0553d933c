/*
 * Holds one page of unlock records read from JSON: a flag for more pages, a total count and the
 * records of this page. Each record is a DataBean naming the device, user, avatar, creation time
 * and unlock method, with free-form dp maps alongside. fastjson annotations let two fields accept
 * either of two JSON keys, so the same class reads data that uses either key.
 */
package com.calverex.smart.optimus.lock.api.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Record {

    /**
     * hasNext : true
     * totalCount : 17860
     * datas : [{"id":"2997292594890928000","devId":"6c283518ad312#*","avatarUrl":"","userName":"HF12XE8(1O-F2et7AMyjCg","createTime":1607070997000,"userId":3,"dpId":"unlock_fingerprint","unlockType":"","unlockName":"","tags":2},{"id":"2997292570414964000","devId":"6c283518ad312#*","avatarUrl":"","userName":"HF12XE8(1O-F2et7AMyjCg","createTime":1607070977000,"userId":2,"dpId":"unlock_password","unlockType":"","unlockName":"","tags":1},{"id":"2997292453838135000","devId":"6c283518ad312#*","avatarUrl":"","userName":"HF12XE8(1O-F2et7AMyjCg","createTime":1607070913000,"userId":1,"dpId":"unlock_hijack","unlockType":"","unlockName":"","tags":3},{"id":"2997289234305300571","devId":"6c283518ad312#*","avatarUrl":"","userName":"HF12XE8(1O-F2et7AMyjCg","createTime":1607070760000,"userId":1,"dpId":"unlock_app","unlockType":"","unlockName":"","tags":0},{"id":"2997279994562273292","devId":"6c283518ad312#*","avatarUrl":"","userName":"HF12XE8(1O-F2et7AMyjCg","createTime":1607070684000,"userId":1,"dpId":"unlock_voice_remote","unlockType":"","unlockName":"","tags":6},{"id":"2997277403867237379","devId":"6c283518ad312#*","avatarUrl":"","userName":"HF12XE8(1O-F2et7AMyjCg","createTime":1607070670000,"userId":1,"dpId":"unlock_face","unlockType":"","unlockName":"","tags":8},{"id":"2997267390194978816","devId":"6c283518ad312#*","avatarUrl":"","userName":"HF12XE8(1O-F2et7AMyjCg","createTime":1607059747000,"userId":1,"dpId":"unlock_dynamic","unlockType":"","unlockName":"","tags":5},{"id":"2997253881443127809","devId":"6c283518ad312#*","avatarUrl":"","userName":"HF12XE8(1O-F2et7AMyjCg","createTime":1607044521000,"userId":2,"dpId":"unlock_card","unlockType":"","unlockName":"","tags":4},{"id":"2997238328999691272","devId":"6c283518ad312#*","avatarUrl":"","userName":"HF12XE8(1O-F2et7AMyjCg","createTime":1607025726000,"userId":1,"dpId":"unlock_eye","unlockType":"","unlockName":"","tags":12},{"id":"2997237053618905097","devId":"6c283518ad312#*","avatarUrl":"","userName":"HF12XE8(1O-F2et7AMyjCg","createTime":1607024116000,"userId":1,"dpId":"unlock_ble","unlockType":"","unlockName":"","tags":7}]
     */

    public boolean hasNext;
    /**
     * In the sample totalCount is 17860 while datas holds ten entries, so it is not the size of
     * this page.
     */
    public int totalCount;
    /**
     * Defaults to null rather than an empty list when the JSON has no datas field.
     */
    public List<DataBean> datas;

    @Override
    public String toString() {
        return "Record{" +
                "hasNext=" + hasNext +
                ", totalCount=" + totalCount +
                ", datas=" + datas +
                '}';
    }

    /**
     * Ids are kept as strings; dpId holds the unlock method code, matching ThingUnlockType values
     * such as unlock_fingerprint, though the sample also contains unlock_hijack, which has no
     * constant there.
     */
    public static class DataBean {
        /**
         * id : 2997292594890928000
         * devId : 6c283518ad312#*
         * avatarUrl :
         * userName : HF12XE8(1O-F2et7AMyjCg
         * createTime : 1607070997000   创建时间
         * userId : 3               // 用户id
         * dpId : unlock_fingerprint              //开锁方式
         * dpCodeMap :
         * "unlock_method_app_uid": "312221",
         * "app_rgb_face_close": true,
         * "door_open": false,
         * "unlock_method_lowpower": true,
         * "app_rgb_hi_close": true,
         * "app_emotion_close": true,
         * "doubleoperation_open": false,
         * "unlock_method_residualelectricity": 38,
         * "rgb_hi_check": true,
         * "antihijack_alarm": false,
         * "open_door_contact": false,
         * "key_open": false,
         * "unlock_method_app_nickname": "用户A",
         * "eye_manager": -1,
         * "rgb_manager": 313741,
         * "app_rgb_up_close": true,
         * "unlock_method_fingerprint": 0,
         * "rgb_face_check": true,
         * "open_inside_lock": "open_inside",
         * "unlock_method_residualelectricity_vol": 2795,
         * "unlock_method_app": "unlock_method_app",
         * "rgb_match_left": 3,
         * "rgb_hi_close": true,
         * "unlock_method_open_inside": 2,
         * "unlock_method_eye": 0,
         * "eye_person_count": 0,
         * "unlock_method_gate_offline_pd": 888888888899
         */

        public String id;
        public String devId;
        /**
         * fastjson reads this from either avatar or avatarUrl in the input and writes it as
         * avatar.
         */
        @JSONField(name = "avatar", alternateNames = {"avatarUrl"})
        public String avatarUrl;
        public String userName;
        /**
         * Read from gmtCreate or time, written as gmtCreate; the value is epoch milliseconds, as
         * in the sample 1607070997000.
         */
        @JSONField(name = "gmtCreate", alternateNames = {"time"})
        public long createTime;
        public String userId;
        public String dpId;
        public String unlockType;
        /**
         * In the sample each dpId comes with its own tags number, for example unlock_app with 0,
         * unlock_password with 1 and unlock_fingerprint with 2.
         */
        public int tags;
        public String unlockName;
        public String dpValue;
        /**
         * dpData is declared as HashMap while dpCodeMap uses the Map interface; both map string
         * keys to Object values.
         */
        public HashMap<String, Object> dpData;
        /**
         * The sample shows values of mixed kinds in one map, such as the string 312221, the
         * boolean true and the number 38, so each value must be type-checked before a cast.
         */
        public Map<String, Object> dpCodeMap;
        /**
         * Links the record to a single unlock type and count; null when not present.
         */
        public UnlockRelation unlockRelation;

        /**
         * Unlike ProRecord.DataBean, this prints every field.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "id='" + id + '\'' +
                    ", devId='" + devId + '\'' +
                    ", avatarUrl='" + avatarUrl + '\'' +
                    ", userName='" + userName + '\'' +
                    ", createTime=" + createTime +
                    ", userId='" + userId + '\'' +
                    ", dpId='" + dpId + '\'' +
                    ", unlockType='" + unlockType + '\'' +
                    ", tags=" + tags +
                    ", unlockName='" + unlockName + '\'' +
                    ", dpValue='" + dpValue + '\'' +
                    ", dpData=" + dpData +
                    ", dpCodeMap=" + dpCodeMap +
                    ", unlockRelation=" + unlockRelation +
                    '}';
        }
    }
}
