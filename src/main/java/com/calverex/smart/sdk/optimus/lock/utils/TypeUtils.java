/*
 * Holds the fixed list of 21 unlock-method dp codes in a public ArrayList. The list is filled by
 * double-brace initialisation, which creates an anonymous ArrayList subclass whose instance block
 * adds each code in order.
 */
package com.calverex.smart.sdk.optimus.lock.utils;

import java.util.ArrayList;
import java.util.List;

public class TypeUtils {

    public static final List<String> unlockTypes= new ArrayList<String>(){{
        add("unlock_fingerprint");
        add("unlock_ble");
        add("unlock_password");
        add("unlock_temporary");
        add("unlock_dynamic");
        add("unlock_card");
        add("unlock_face");
        add("unlock_key");
        add("unlock_app");
        add("unlock_eye");
        add("unlock_hand");
        add("unlock_finger_vein");
        add("unlock_phone_remote");
        add("unlock_voice_remote");
        add("unlock_offline_pd");
        add("open_inside");
        add("bluetooth_unlock");
        add("unlock_double");
        add("unlock_double_kit");
        add("unlock_record_check");
        add("unlock_ble_ibeacon");
    }};


}
