// Stand-in for the platform SDK's mesh control (com.calverex.smart.android.blemesh.IMeshCommonControl).
package com.calverex.smart.android.blemesh;

import com.calverex.smart.sdk.api.IResultCallback;

public interface IMeshCommonControl {
    void multicastDps(String localId, String category, String dps, IResultCallback callback);

    void querySubDevStatusByLocal(String category, String nodeId, IResultCallback callback);
}
