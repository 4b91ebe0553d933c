/*
 * Bridges a React Native camera player component to an ICameraPlayer that TRCTFactory builds in
 * the constructor. Every prop setter and onChange forwards to that object, which owns the view's
 * real behaviour. When the factory yields null, each setter does nothing and createViewInstance
 * falls back to a bare ThingCameraView. The manager holds no per-view state of its own, so all
 * views share the single impl.
 */
package com.calverex.smart.rnplugin.trctcameraplayer;

import android.view.View;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.ipc.camera.rnpanel.TRCTFactory;
import com.calverex.smart.ipc.camera.rnpanel.api.ICameraPlayer;

public class TRCTCameraPlayer extends SimpleViewManager<ThingCameraView> implements ITRCTCameraPlayerSpec<ThingCameraView> {
  /**
   * May be null when the factory cannot build a player; every call below checks it before use.
   */
  private final ICameraPlayer<ThingCameraView> impl;

  public TRCTCameraPlayer(ReactContext context) {
    // Built once per manager, so all views created by this manager go through the same player
    // instance.
    impl = TRCTFactory.createCameraPlayer(context);
  }

  @Override
  @ReactProp(name = "action")
  public void setAction(ThingCameraView view, int value) {
    if (impl != null) {
      impl.setAction(view, value);
    }
  }

  @Override
  @ReactProp(name = "scaleMode")
  public void setScaleMode(ThingCameraView view, int value) {
    if (impl != null) {
      impl.setScaleMode(view, value);
    }
  }

  @Override
  @ReactProp(name = "scaleMultiple")
  public void setScaleMultiple(ThingCameraView view, float value) {
    if (impl != null) {
      impl.setScaleMultiple(view, value);
    }
  }

  @Override
  @ReactProp(name = "rotateZ")
  public void setRotateZ(ThingCameraView view, float value) {
    if (impl != null) {
      impl.setRotateZ(view, value);
    }
  }

  @Override
  @ReactProp(name = "setAvailableRockerDirections")
  public void setSetAvailableRockerDirections(ThingCameraView view, ReadableMap value) {
    if (impl != null) {
      impl.setSetAvailableRockerDirections(view, value);
    }
  }

  @Override
  @ReactProp(name = "maxScaleMultiple")
  public void setMaxScaleMultiple(ThingCameraView view, float value) {
    if (impl != null) {
      impl.setMaxScaleMultiple(view, value);
    }
  }

  @Override
  @ReactProp(name = "trackingStatus")
  public void setTrackingStatus(ThingCameraView view, boolean value) {
    if (impl != null) {
      impl.setTrackingStatus(view, value);
    }
  }

  @Override
  @ReactProp(name = "scalable")
  public void setScalable(ThingCameraView view, boolean scalable) {
    if (impl != null) {
      impl.setScalable(view, scalable);
    }
  }

  @Override
  @ReactProp(name = "pTZControllable")
  public void setPTZControllable(ThingCameraView view, boolean pTZControllable) {
    if (impl != null) {
      impl.setPTZControllable(view, pTZControllable);
    }
  }

  @Override
  @ReactProp(name = "devId")
  public void setDevId(ThingCameraView view, String devId) {
    if (impl != null) {
      impl.setDevId(view, devId);
    }
  }

  @Override
  @ReactProp(name = "enableBinocularCameraLinkage")
  public void setEnableBinocularCameraLinkage(ThingCameraView view, boolean enableBinocularCameraLinkage) {
    if (impl != null) {
      impl.setEnableBinocularCameraLinkage(view, enableBinocularCameraLinkage);
    }
  }

  @Override
  @ReactProp(name = "showBinocularCameraTips")
  public void setShowBinocularCameraTips(ThingCameraView view, boolean showBinocularCameraTips) {
    if (impl != null) {
      impl.setShowBinocularCameraTips(view, showBinocularCameraTips);
    }
  }

  @Override
  @ReactProp(name = "toolbarFolding")
  public void setToolbarFolding(ThingCameraView view, boolean toolbarFolding) {
    if (impl != null) {
      // The toolbarFolding prop maps to expandVertical on the player, and the boolean is passed
      // unchanged.
      impl.expandVertical(view, toolbarFolding);
    }
  }

  @Override
  @ReactProp(name = "smallVideoViewsHidden")
  public void setSmallVideoViewsHidden(ThingCameraView view, boolean smallVideoViewsHidden) {
    if (impl != null) {
      // smallVideoViewsHidden maps to setSmallWindowHide, so true hides the small video windows.
      impl.setSmallWindowHide(view, smallVideoViewsHidden);
    }
  }

  @Override
  public void onChange(View view, WritableMap event) {
    if (impl != null) {
      impl.onChange(view, event);
    }
  }

  @Override
  protected ThingCameraView createViewInstance(ThemedReactContext reactContext) {
    if (impl != null) {
      // The player creates and sets up the view, so any listeners it needs are attached there
      // rather than here.
      return impl.createViewInstance(reactContext);
    }
    // Returns a plain view when no impl was created, so the setters above stay no-ops.
    return new ThingCameraView(reactContext);
  }

  @Override
  public String getName() {
    // Component name looked up from JS.
    return "TYRCTCameraPlayer";
  }
}
