// Stand-in for the camera panel's player factory (com.calverex.smart.ipc.camera.rnpanel.TRCTFactory): the camera is
// a device that is not rebuilt, so the player decodes no video. Given a device id it connects to that device of the
// platform stand-in (a device that is there and online) and tells JS ("topChange") whether it is connected; an
// action JS sets (1 play, 0 stop) plays only on a connected camera, and JS is told the state it came to. Zoom is
// kept between 1 and the highest multiple JS allows, on a scalable view only.
package com.calverex.smart.ipc.camera.rnpanel;

import android.view.View;

import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.ipc.camera.rnpanel.api.ICameraPlayer;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.Map;
import java.util.WeakHashMap;

public class TRCTFactory {
    public static ICameraPlayer<ThingCameraView> createCameraPlayer(ReactContext context) {
        return new Player(context);
    }

    /** What one player view has: its device, whether it is connected and playing, and its zoom. */
    private static class State {
        String devId;
        boolean connected;
        boolean playing;
        boolean scalable;
        float maxScale = 1;
    }

    private static class Player implements ICameraPlayer<ThingCameraView> {
        private final ReactContext context;
        private final Map<ThingCameraView, State> states = new WeakHashMap<>();

        Player(ReactContext context) {
            this.context = context;
        }

        private State state(ThingCameraView view) {
            State s = states.get(view);
            if (s == null) {
                s = new State();
                states.put(view, s);
            }
            return s;
        }

        @Override
        public ThingCameraView createViewInstance(ThemedReactContext reactContext) {
            ThingCameraView view = new ThingCameraView(reactContext);
            view.createVideoView(1);
            return view;
        }

        @Override
        public void setDevId(ThingCameraView view, String devId) {
            State s = state(view);
            DeviceBean device = devId == null ? null : ThingHomeSdk.getDataInstance().getDeviceBean(devId);
            s.devId = devId;
            s.connected = device != null && Boolean.TRUE.equals(device.getIsOnline());
            s.playing = false;
            report(view, s, "connect");
        }

        @Override
        public void setAction(ThingCameraView view, int value) {
            State s = state(view);
            s.playing = s.connected && value == 1;
            report(view, s, "action");
        }

        private void report(ThingCameraView view, State s, String type) {
            WritableMap event = Arguments.createMap();
            event.putString("type", type);
            event.putString("devId", s.devId);
            event.putBoolean("connected", s.connected);
            event.putBoolean("playing", s.playing);
            onChange(view, event);
        }

        @Override
        public void onChange(View view, WritableMap event) {
            if (context.hasActiveCatalystInstance()) {
                context.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "topChange", event);
            }
        }

        @Override
        public void setScalable(ThingCameraView view, boolean value) {
            state(view).scalable = value;
        }

        @Override
        public void setMaxScaleMultiple(ThingCameraView view, float value) {
            state(view).maxScale = Math.max(1, value);
        }

        @Override
        public void setScaleMultiple(ThingCameraView view, float value) {
            State s = state(view);
            if (!s.scalable || view.getVideoView() == null) return;
            float scale = Math.max(1, Math.min(s.maxScale, value));
            view.getVideoView().setScaleX(scale);
            view.getVideoView().setScaleY(scale);
        }

        @Override
        public void setRotateZ(ThingCameraView view, float value) {
            view.setRotateAngle(value);
        }

        @Override
        public void setScaleMode(ThingCameraView view, int value) {
        }

        @Override
        public void setSetAvailableRockerDirections(ThingCameraView view, ReadableMap value) {
        }

        @Override
        public void setTrackingStatus(ThingCameraView view, boolean value) {
        }

        @Override
        public void setPTZControllable(ThingCameraView view, boolean value) {
        }

        @Override
        public void setEnableBinocularCameraLinkage(ThingCameraView view, boolean value) {
        }

        @Override
        public void setShowBinocularCameraTips(ThingCameraView view, boolean value) {
        }

        @Override
        public void expandVertical(ThingCameraView view, boolean folding) {
        }

        @Override
        public void setSmallWindowHide(ThingCameraView view, boolean hidden) {
        }
    }
}
