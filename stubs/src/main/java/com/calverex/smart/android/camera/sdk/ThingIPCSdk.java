// Stand-in for the platform's camera SDK entry (com.calverex.smart.android.camera.sdk.ThingIPCSdk): the camera
// and doorbell are devices that are not rebuilt. The home proxy hands on to the platform stand-in's home data;
// the doorbell manager keeps what became of each doorbell call (by its message id).
package com.calverex.smart.android.camera.sdk;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHomeDataManager;

import java.util.HashMap;
import java.util.Map;

public class ThingIPCSdk {
    private static final Doorbell DOORBELL = new Doorbell();

    public static HomeProxy getHomeProxy() {
        return new HomeProxy();
    }

    public static Doorbell getDoorbell() {
        return DOORBELL;
    }

    /** The camera core: no camera device is rebuilt, so a device has no camera to reach and no camera config. */
    public static com.calverex.smart.android.camera.sdk.api.IThingIPCCore getCameraInstance() {
        return new com.calverex.smart.android.camera.sdk.api.IThingIPCCore() {
            @Override
            public com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P createCameraP2P(String devId) {
                return null;
            }

            @Override
            public CameraConfig getCameraConfig(String devId) {
                return null;
            }
        };
    }

    public static class HomeProxy {
        public IThingHomeDataManager getDataInstance() {
            return ThingHomeSdk.getDataInstance();
        }
    }

    public static class Doorbell {
        private final DoorBellManager manager = new DoorBellManager();

        public DoorBellManager getIPCDoorBellManagerInstance() {
            return manager;
        }
    }

    /** The doorbell's calls: each message id is answered, refused or hung up. */
    public static class DoorBellManager {
        public static final String ANSWERED = "answered";
        public static final String REFUSED = "refused";
        public static final String HUNG_UP = "hung_up";
        private final Map<String, String> calls = new HashMap<>();

        public void refuseDoorBellCall(String messageId) {
            calls.put(messageId, REFUSED);
        }

        public void answerDoorBellCall(String messageId) {
            calls.put(messageId, ANSWERED);
        }

        public void hangUpDoorBellCall(String messageId) {
            if (ANSWERED.equals(calls.get(messageId))) {
                calls.put(messageId, HUNG_UP);
            }
        }

        /** What became of the call, or null while it rings. */
        public String callState(String messageId) {
            return calls.get(messageId);
        }
    }

    /** The message centre's media: no camera device is rebuilt, so a message's video has no player. */
    public static Message getMessage() {
        return new Message();
    }

    public static class Message {
        public com.calverex.smart.camera.ipccamerasdk.msgvideo.IThingCloudVideo createVideoMessagePlayer() {
            return null;
        }
    }
}
