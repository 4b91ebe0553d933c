/*
 * Hosts a native camera view that plays message (cloud) video inside a React Native screen.
 * createViewInstance stores the context and the new view in fields and registers this manager for
 * host lifecycle events. bindCameraView then wires the view to the shared RNThingCameraManager,
 * and onHostResume and onHostPause forward to whichever view was created last. The two props pass
 * straight through to that view.
 */
package com.calverex.smart.rnplugin.trctcameramessagemediaplayermanager;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.calverex.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.ipc.camera.rnpanel.RNThingCameraManager;

public class TRCTCameraMessageMediaPlayerManager extends SimpleViewManager<ThingCameraView> implements ITRCTCameraMessageMediaPlayerManagerSpec<ThingCameraView>, LifecycleEventListener {

    /**
     * Only the most recently created view is kept, so with several instances the lifecycle calls
     * reach just the last one.
     */
    private ThingCameraView cameraView;
    private ReactContext mReactContext;

    public ReactContext getReactApplicationContext() {
        return mReactContext;
    }

    @Override
    protected ThingCameraView createViewInstance(ThemedReactContext reactContext) {
        mReactContext = reactContext;
        // The listener is added on every view creation, not once per manager.
        reactContext.addLifecycleEventListener(this);
        cameraView = new ThingCameraView(mReactContext);
        bindCameraView(mReactContext, cameraView);
        return cameraView;
    }

    private void bindCameraView(ReactContext reactContext, ThingCameraView cameraView) {
        // The callback is installed before createVideoView runs, so it is in place for the
        // onCreated notification that the creation step can trigger.
        cameraView.setViewCallback(new AbsVideoViewCallback() {
            @Override
            public void onCreated(Object o) {
                // Hands whatever object the view reports as created to the shared camera manager
                // singleton, which ties this view to the camera connection.
                RNThingCameraManager.getInstance().setCloudVideo2CameraP2P(o);
            }
        });
        cameraView.createVideoView(2);
    }


    @Override
    @ReactProp(name = "doubleClick")
    public void setDoubleClick(ThingCameraView view, boolean value) {
        // The null check turns a prop update with no view into a no-op.
        if(view!=null){
            view.setCameraViewDoubleClickEnable(value);
        }
    }

    @Override
    @ReactProp(name = "rotateZ")
    public void setRotateZ(ThingCameraView view, float value) {
        if(view!=null){
            view.setRotateAngle(value);
        }
    }

    @Override
    public String getName() {
        // JS looks the component up by this name; the subclass registers the same behaviour under
        // a second name.
        return "TYRCTCameraMessageMediaPlayerManager";
    }

    @Override
    public void onHostResume() {
        if(cameraView!=null){
            cameraView.onResume();
        }
    }

    @Override
    public void onHostPause() {
        if(cameraView!=null){
            cameraView.onPause();
        }
    }

    @Override
    public void onHostDestroy() {
    }
}
