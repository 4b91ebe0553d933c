// Stand-in for the camera toolkit's statistics hook (com.calverex.smart.camera.toolkit.api.IStatEvent).
package com.calverex.smart.camera.toolkit.api;

import java.util.Map;

public interface IStatEvent {
    void sendAPMLog(String eventCode, Map map);

    void sendLog(String s);

    void sendNativeLog(String content);

    void uploadCameraLog(int i, String s);
}
