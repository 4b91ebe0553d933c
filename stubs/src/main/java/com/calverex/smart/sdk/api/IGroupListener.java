// Stand-in for the platform SDK's group listener (com.calverex.smart.sdk.api.IGroupListener).
package com.calverex.smart.sdk.api;

import java.util.Map;

public interface IGroupListener {
    void onDpUpdate(long groupId, String dpStr);

    void onDpCodeUpdate(long groupId, Map<String, Object> dpCodes);

    void onGroupInfoUpdate(long groupId);

    void onGroupRemoved(long groupId);
}
