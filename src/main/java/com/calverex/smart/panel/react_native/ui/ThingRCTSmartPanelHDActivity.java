/*
 * Shows a React Native device panel sized for tablets. It sizes its window to a safe area from
 * PanelProfileUtil, and it tells the JS side that it runs on a pad. On creation it applies
 * portrait layout, registers with the SDK event bus and wires the fragment's back action. Each
 * orientation change posts a window-size update to the main thread, then emits didUpdateDimensions
 * so React Native reads the display metrics again. onDestroy unregisters and drops any pending
 * posts.
 */
package com.calverex.smart.panel.react_native.ui;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.calverex.smart.panel.base.activity.ThingRCTSmartPanelActivity;
import com.calverex.smart.panel.base.event.PanelOrientationEventModel;
import com.calverex.smart.panel.react_native.utils.PanelProfileUtil;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.stencil.utils.ActivityUtils;

public class ThingRCTSmartPanelHDActivity extends ThingRCTSmartPanelActivity {

    private Handler mOriHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be created before the onEvent call below, because onEvent posts to this handler
        // whenever a safe area size is available.
        mOriHandler = new Handler(Looper.getMainLooper());
        // 0: 竖屏, 1: 横屏
        onEvent(new PanelOrientationEventModel(0));
        ThingSdk.getEventBus().register(this);
        closeDefaultAni();
        mContainerFragment.setOnFragmentBackListener(new ThingPanelContainerFragment.OnFragmentBackListener() {
            @Override
            public void back() {
                // Runs the standard back dispatch first, then ActivityUtils.back with this
                // activity.
                getOnBackPressedDispatcher().onBackPressed();
                ActivityUtils.back(ThingRCTSmartPanelHDActivity.this, 4);
            }
        });
    }

    @Override
    protected boolean isUseCustomTheme() {
        return true;
    }

    @Override
    protected boolean isDefaultScreenOrientation() {
        // Only on API 26 is the requested orientation reset to unspecified. Every version returns
        // false.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        return false;
    }

    @Override
    protected Bundle getExtra() {
        Bundle bundle = super.getExtra();
        // Index 0 is the width and index 1 the height, and both the screen keys and the window
        // keys get them. If the size is null, these keys keep whatever the superclass bundle held.
        int[] safeAreaSize = PanelProfileUtil.getSafeAreaSize(this);
        if (safeAreaSize != null) {
            bundle.putInt("screen_width", safeAreaSize[0]);
            bundle.putInt("screen_height", safeAreaSize[1]);
            bundle.putInt("window_width", safeAreaSize[0]);
            bundle.putInt("window_height", safeAreaSize[1]);
        }
        bundle.putBoolean("isPad", true);
        return bundle;
    }

    @Override
    public void initSystemBarColor(){

    }

    public void onEvent(PanelOrientationEventModel panelOrientationEventModel) {
        if (panelOrientationEventModel == null) {
            return;
        }

        int[] safeAreaSize = PanelProfileUtil.getSafeAreaSize(this);
        final Window window = getWindow();
        if (window == null) {
            return;
        }

        if (safeAreaSize != null) {
            final WindowManager.LayoutParams params = window.getAttributes();
            // Landscape swaps the safe-area axes. A safe area of 800x1280 gives a centred 1280x800
            // window, while portrait keeps 800x1280 anchored top-centre. Any other orientation
            // value leaves params unchanged but still posts the update and the event.
            if (panelOrientationEventModel.orientation == 1) {
                params.width = safeAreaSize[1];
                params.height = safeAreaSize[0];
                params.gravity = Gravity.CENTER;
            } else if (panelOrientationEventModel.orientation == 0) {
                params.width = safeAreaSize[0];
                params.height = safeAreaSize[1];
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            }

            // The params object is changed here but applied only inside the posted runnable on the
            // main looper, so the JS resize event always follows setAttributes.
            mOriHandler.post(new Runnable() {
                @Override
                public void run() {
                    window.setAttributes(params);
                    if (mContainerFragment != null && mContainerFragment.getReactContext() != null) {
                        ReactContext reactContext = mContainerFragment.getReactContext();
                        if (reactContext != null) {
                            // 通过ReactNative自身的didUpdateDimensions事件刷新视图, 相当于触发系统Configuration改变
                            DisplayMetricsHolder.initDisplayMetricsIfNotInitialized(reactContext, reactContext.getExtra());
                            WritableMap displayMetrics = DisplayMetricsHolder.getDisplayMetricsNativeMap(reactContext.getResources().getConfiguration().fontScale);
                            // Builds the metrics from the current font scale and sends them
                            // through the JS device event emitter, the same path a configuration
                            // change would take.
                            reactContext.getCatalystInstance().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("didUpdateDimensions", displayMetrics);
                        }
                    }
                }
            });
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThingSdk.getEventBus().unregister(this);
        if (mOriHandler != null) {
            // Clears pending runnables so no window update or JS event runs after the activity is
            // destroyed.
            mOriHandler.removeCallbacksAndMessages(null);
            mOriHandler = null;
        }
    }
}
