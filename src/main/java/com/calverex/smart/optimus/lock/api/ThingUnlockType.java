/*
 * Defines the string codes for unlock methods as interface constants, which are implicitly public,
 * static and final. The values match the dpId strings seen in the Record sample data, such as
 * unlock_fingerprint and unlock_password.
 */
package com.calverex.smart.optimus.lock.api;

public interface ThingUnlockType {

    String APP = "unlock_app";
    /**
     * 密码开锁
     */
    String PASSWORD = "unlock_password";
    /**
     * 指纹开锁
     */
    String FINGERPRINT = "unlock_fingerprint";
    /**
     * 卡片开锁
     */
    String CARD = "unlock_card";
    /**
     * 钥匙开锁
     */
    String KEY = "unlock_key";
    String TEMPORARY = "unlock_temporary";
    String DYNAMIC = "unlock_dynamic";
    /**
     * 人脸开锁
     */
    String FACE = "unlock_face";

    String BLE = "unlock_ble";

    /**
     * This value and OPEN_INSIDE lack the unlock_ prefix the other codes share, so a prefix match
     * on unlock_ does not find them.
     */
    String BLUETOOTH_UNLOCK = "bluetooth_unlock";

    String PHONE_REMOTE = "unlock_phone_remote";

    String VOICE_REMOTE = "unlock_voice_remote";

    String OPEN_INSIDE = "open_inside";

    String FINGER_VEIN = "unlock_finger_vein";

    String HAND = "unlock_hand";

    String EYE = "unlock_eye";

    String UNLOCK_BLE_IBEACON = "unlock_ble_ibeacon";

    String UNLOCK_DOUBLE = "unlock_double";

    String UNLOCK_DOUBLE_KIT = "unlock_double_kit";

    String UNLOCK_RECORD_CHECK = "unlock_record_check";

    String OFFLINE_PD = "unlock_offline_pd";
}
