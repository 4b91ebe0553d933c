// Stand-in for the platform SDK's gateway sub-device listener (com.calverex.smart.sdk.api.ISubDevListener).
package com.calverex.smart.sdk.api;

import java.util.List;

public interface ISubDevListener {
    void onSubDevDpUpdate(String nodeId, String dpStr);

    void onSubDevRemoved(String devId);

    void onSubDevAdded(String devId);

    void onSubDevInfoUpdate(String devId);

    void onSubDevStatusChanged(List<String> onlineNodeIds, List<String> offlineNodeIds);
}
