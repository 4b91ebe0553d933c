// Stand-in for the platform's Bluetooth helper (com.calverex.smart.utils.BLEUtil), with the member called: when the
// phone's Bluetooth is off, it asks the system to switch it on (the answer comes to the activity's result).
package com.calverex.smart.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

public class BLEUtil {
    /** Whether Bluetooth is on; when it is not, the system's "turn on Bluetooth" prompt opens. */
    public static boolean checkBLEEnabled(Activity activity, int requestCode) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) return false;
        if (adapter.isEnabled()) return true;
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
        return false;
    }
}
