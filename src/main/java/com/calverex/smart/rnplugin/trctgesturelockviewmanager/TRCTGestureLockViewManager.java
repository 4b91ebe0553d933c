/*
 * Bridges a native gesture-lock view to React Native. When a finger lifts, each view's callback
 * compares the drawn pattern with that view's "password" and "minDrawableCount" props, shows
 * success or error on the view, and then sends an "onGestureEnd" event carrying the drawn string
 * to JavaScript. Props arrive through the setters and are stored in per-view maps, which
 * gestureResult reads back.
 */
package com.calverex.smart.rnplugin.trctgesturelockviewmanager;

import android.text.TextUtils;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.calverex.smart.rnplugin.trctgesturelockviewmanager.view.Drawl;
import com.calverex.smart.rnplugin.trctgesturelockviewmanager.view.GesturePasswordView;

import java.util.Map;
import java.util.WeakHashMap;

public class TRCTGestureLockViewManager extends SimpleViewManager<GesturePasswordView> implements ITRCTGestureLockViewManagerSpec<GesturePasswordView> {

    /**
     * Props are kept per view in the maps below.
     */
    private final Map<GesturePasswordView, Integer> mMinDrawableCounts = new WeakHashMap<>();
    /**
     * Weak keys let an entry drop once its view is no longer referenced, so per-view props need no
     * explicit cleanup.
     */
    private final Map<GesturePasswordView, String> mPwds = new WeakHashMap<>();
    /**
     * Set on every createViewInstance, so it holds the context of the most recently created view,
     * and onGestureEnd uses it for all views.
     */
    private ReactContext mReactContext;

    @Override
    @ReactProp(name = "password")
    public void setPassword(GesturePasswordView view, String password) {
        mPwds.put(view, password);
    }

    @Override
    @ReactProp(name = "minDrawableCount")
    public void setMinDrawableCount(GesturePasswordView view, int minDrawableCount) {
        mMinDrawableCounts.put(view, minDrawableCount);
    }

    @Override
    public void onGestureEnd(View view, WritableMap writableMap) {
        if (getReactApplicationContext() != null && view != null) {
            // The view id routes the event to the matching JS component, and the event name must
            // match the key exported below.
            getReactApplicationContext().getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "onGestureEnd", writableMap);
        }
    }

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Registers onGestureEnd as a direct event, so JS receives it through a prop of the same
        // name.
        return MapBuilder.of("onGestureEnd", MapBuilder.of("registrationName", "onGestureEnd"));
    }

    public ReactContext getReactApplicationContext() {
        return mReactContext;
    }


    @Override
    protected GesturePasswordView createViewInstance(final ThemedReactContext themedReactContext) {
        mReactContext = themedReactContext;
        final GesturePasswordView view = new GesturePasswordView(themedReactContext);
        // Drawl calls this synchronously from its finger-up handling, inside the touch dispatch.
        view.setGestureCallBack(new Drawl.GestureCallBack() {
            @Override
            public void setPassWordAndLineListSize(String passWord, int i) {
                gestureResult(passWord, view);

            }
        });
        return view;
    }

    private void gestureResult(String passWord, GesturePasswordView view) {
        Integer minCount = mMinDrawableCounts.get(view);
        String pwd = mPwds.get(view);
        // A missing minDrawableCount defaults to 1. Example: with minCount 4, a drawn "012" has
        // length 3, which is under 4, so the error state is shown.
        if (passWord.length() < (minCount != null ? minCount : 1)) {
            view.getContent().setInputError();
        } else {
            // With no stored password, any pattern long enough is accepted and its lines are
            // cleared, and the check is left to JS, which still gets the pattern below.
            if (TextUtils.isEmpty(pwd)) {
                view.getContent().clearScreen();
            } else {
                if (passWord.equals(pwd)) {
                    view.getContent().clearScreen();
                } else {
                    view.getContent().setInputError();
                }
            }
        }

        // The event is sent whether or not the pattern matched, and it carries the raw string.
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("password", passWord);
        onGestureEnd(view, writableMap);

    }

    @Override
    public String getName() {
        return "TYRCTGestureLockViewManager";
    }

}
