// Stand-in for the platform's network-join callback (com.calverex.smart.android.common.utils.callback.INetWorkCallback).
package com.calverex.smart.android.common.utils.callback;

import android.net.Network;

public interface INetWorkCallback {
    void onAvailable(Network network);

    void onUnavailable();
}
