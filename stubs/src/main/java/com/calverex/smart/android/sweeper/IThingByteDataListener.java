// Stand-in for the platform's sweeper file callback (com.calverex.smart.android.sweeper.IThingByteDataListener).
package com.calverex.smart.android.sweeper;

public interface IThingByteDataListener {
    void onSweeperByteData(byte[] data);

    void onFailure(int code, String msg);
}
