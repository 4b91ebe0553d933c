// Stand-in for the old-name SDK API caller base (com.tuya.smart.android.network.Business): the new-name Business.
package com.tuya.smart.android.network;

public class Business extends com.calverex.smart.android.network.Business {
}
