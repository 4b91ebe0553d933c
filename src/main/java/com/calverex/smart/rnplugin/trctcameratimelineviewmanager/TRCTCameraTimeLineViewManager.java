/*
 * Drives a time ruler view for camera playback from React Native and reports ruler movement back
 * to JS. createViewInstance stores the context and view, and initCamera registers once with the
 * SDK event bus and the host lifecycle. The ruler listener turns a drag into one dragStart view
 * event, then a stream of dragMove device events, then a final topChange event with the selected
 * time and piece when the move ends. Cloud video progress arriving on the event bus moves the
 * ruler to match. Props set the day, the current time, the recorded pieces and the colours. Times
 * cross the bridge in seconds and are held in milliseconds on the native side.
 */
package com.calverex.smart.rnplugin.trctcameratimelineviewmanager;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean;
import com.calverex.smart.camera.uiview.timerrulerview.OnRulerMoveListener;
import com.calverex.smart.camera.uiview.timerrulerview.TimeRulerView;
import com.calverex.smart.camera.utils.ObjectUtils;
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TRCTCameraTimeLineViewManager extends SimpleViewManager<TimeRulerView> implements ITRCTCameraTimeLineViewManagerSpec<TimeRulerView>, LifecycleEventListener {

    private ReactContext mReactContext;
    /**
     * One manager serves all views, so this guard keeps the event bus and lifecycle registrations
     * from being repeated on each createViewInstance.
     */
    private boolean isInit=false;

    /**
     * True from the first drag callback of a gesture until onRulerMoveFinish, so dragStart is sent
     * once per gesture.
     */
    private boolean isDrag = false;

    /**
     * The last created ruler; drag events and event bus updates all target it.
     */
    private TimeRulerView mView;

    /**
     * Last currentTime prop in milliseconds; 0 means none has been set, and setOrientation
     * re-applies it.
     */
    private long mCurrentTimeMills;

    private OnRulerMoveListener onRulerMoveListener=new OnRulerMoveListener() {
        @Override
        public void onRulerMoving(long currentTimeMills) {

        }

        @Override
        public void onDragRuler(boolean isDrag, long currentTimeMills) {
            // Only the first drag callback of a gesture emits dragStart; later callbacks skip
            // straight to the dragMove event.
            if (!TRCTCameraTimeLineViewManager.this.isDrag){

                sendDragStartEvent(mView);
                TRCTCameraTimeLineViewManager.this.isDrag=true;

            }
            // Milliseconds are truncated to whole seconds, e.g. 90500 becomes 90.
            sendDragTimerRuleEvent(mView,(int) (currentTimeMills / 1000));

        }

        @Override
        public void onMoveExceedStartTime() {

        }

        @Override
        public void onMoveExceedEndTime() {

        }

        @Override
        public void onMaxScale() {

        }

        @Override
        public void onMinScale() {

        }

        @Override
        public void onActionUp() {

        }

        @Override
        public void onRulerMoveFinish(long currentTimeMills, TimePieceBean timerPiece) {

            // Clearing the flag here lets the next drag gesture emit its own dragStart.
            isDrag=false;
            // selectTime is converted from milliseconds to seconds, while the piece start and end
            // are sent as stored; isEmpty is always 0 and isSeek always 1 from this path.
            sendEvent(mView,String.valueOf(currentTimeMills /1000),String.valueOf(timerPiece.getStartTime()),String.valueOf(timerPiece.getEndTime()),0,1);
        }
    };

    /**
     * The time is in seconds. It goes out as a global device event, not tied to a view.
     */
    private void sendDragTimerRuleEvent(View view, int currentTimeSeconds) {

        WritableMap event = Arguments.createMap();
        event.putString("key","dragMove");
        event.putInt("time",currentTimeSeconds);
        // If the JS instance is gone the event is dropped silently; the same check guards the
        // other senders.
        if (mReactContext != null && mReactContext.hasActiveCatalystInstance()) {
            mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("timeLineChange",event);
        }
    }

    private void sendEvent(View view,String currentTime,String startTime,String endTime,int isEmpty,int isSeek) {

        WritableMap event = Arguments.createMap();
        event.putString("selectTime", currentTime);
        event.putString("startTime", startTime);
        event.putString("stopTime", endTime);
        event.putInt("isEmpty", isEmpty);
        event.putInt("isSeek", isSeek);
        if (mReactContext != null && mReactContext.hasActiveCatalystInstance()) {
            // Sent as topChange on the view's id, so it reaches that component rather than a
            // global listener.
            mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "topChange", event);
        }
    }

    private void sendDragStartEvent(View view) {

        WritableMap event = Arguments.createMap();
        event.putString("key","dragStart");
        if (mReactContext != null && mReactContext.hasActiveCatalystInstance()) {
            mReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "topChange", event);
        }
    }

    /**
     * Called by the SDK event bus after initCamera registers this manager.
     */
    public void onEventMainThread(CameraNotifyModel model) {

        // Any notification except a successful (status 1) request for day data goes on to the
        // cloud video check below.
        if (model.getAction() != CameraNotifyModel.ACTION.PLAYBACK_DATA||model.getSubAction()!=CameraNotifyModel.SUB_ACTION.REQUEST_DAY_DATE||model.getStatus()!=1){

            if (model.getAction()==CameraNotifyModel.ACTION.CLOUD_VIDEO&&model.getSubAction()== CameraNotifyModel.SUB_ACTION.VIDEO_INFO){

                // The payload is read as seconds and scaled to milliseconds, e.g. 90 becomes
                // 90000; a value of 0 or less leaves the ruler unchanged.
                long currentTimeSec = ObjectUtils.getLong(model.getObj());
                if (mView!=null&&currentTimeSec>0){
                    mView.setCurrentTimeMillis(currentTimeSec*1000);
                }
            }
        }


    }

    /**
     * Splits a date string from the right: the last two characters are the day, the two before
     * them the month, and the rest the year. Integer.valueOf drops leading zeros, so a month of
     * "03" becomes 3. Fewer than four characters throws StringIndexOutOfBoundsException, and
     * non-digits throw NumberFormatException.
     */
    private Map formatDate(String playbackDate) {

        Map dateMap =new HashMap();
        String year = playbackDate.substring(0, playbackDate.length() - 4);
        String month = playbackDate.substring(playbackDate.length() - 4, playbackDate.length() - 2);
        String day = playbackDate.substring(playbackDate.length() - 2, playbackDate.length());

        dateMap.put("year",Integer.valueOf(year));
        dateMap.put("month",Integer.valueOf(month));
        dateMap.put("day",Integer.valueOf(day));

        return dateMap;

    }

    public ReactContext getReactApplicationContext() {
        return mReactContext;
    }

    public void initCamera(ThemedReactContext reactContext) {

        // Registration happens only on the first view, because this manager is a single event bus
        // subscriber and lifecycle listener for all of them.
        if (!isInit){
            ThingSmartSdk.getEventBus().register(this);
            reactContext.addLifecycleEventListener(this);
            isInit=true;
        }
    }

    @Override
    protected  TimeRulerView createViewInstance(ThemedReactContext reactContext) {

        mReactContext=reactContext;
        // initCamera needs the context stored first, so it can be used by later event sends.
        initCamera(reactContext);
        mView = new TimeRulerView(reactContext);
        // The listener reads mView, so it must be assigned before the listener can fire.
        mView.setOnRuleMoveListener(onRulerMoveListener);
        return mView;
    }

    @Override
    public void onHostResume() {


    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {

        // Unregisters only if initCamera registered this manager.
        if (isInit){
            ThingSmartSdk.getEventBus().unregister(this);
        }
    }
    @Override
    @ReactProp(name = "playbackDay")
    public void setPlaybackDay(TimeRulerView view, String value) {
        view.setCurrentSelectDay(value);

    }

    @Override
    @ReactProp(name = "currentTime")
    public void setCurrentTime(TimeRulerView view, String value) {

        // A null or empty value is ignored, so the ruler keeps its current time.
        if (TextUtils.isEmpty(value)){
            return;
        }

        // The value is whole seconds, e.g. "90" gives 90000 ms; non-numeric text throws
        // NumberFormatException. It is stored so setOrientation can restore it.
        mCurrentTimeMills=Long.parseLong(value)*1000;
        view.setCurrentTimeMillis(Long.parseLong(value)*1000);
    }

    @Override
    @ReactProp(name = "orientation")
    public void setOrientation(TimeRulerView view, int value) {

        //重新设置当前时间
        if (mCurrentTimeMills!=0){
            // The orientation value itself is not read; any change re-applies the stored time so
            // the ruler stays on it.
            view.setCurrentTimeMillis(mCurrentTimeMills);
        }
    }

    @Override
    @ReactProp(name = "timePieceList")
    public void setTimePieceList(TimeRulerView view, ReadableArray value) {

        List<TimePieceBean> list = new ArrayList<>();

        // Each entry needs int "startTime" and "endTime". An empty array clears the pieces on
        // the ruler.
        for (int i=0;i<value.size();i++){
            TimePieceBean timePieceBean = new TimePieceBean();
            timePieceBean.setStartTime(value.getMap(i).getInt("startTime"));
            timePieceBean.setEndTime(value.getMap(i).getInt("endTime"));
            list.add(timePieceBean);
        }
        // The new list replaces the pieces previously shown.
        view.setmTimerPieces(list);
    }

    @Override
    @ReactProp(name = "backColor")
    public void setBackColor(TimeRulerView view, String value) {

        //背景色
        try {
            // Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB or a colour name; any
            // exception, including one on null, is logged and the previous colour stays. The
            // colour setters below follow the same rule.
            view.setRulerBackgroundColor(Color.parseColor(value));
        } catch (Exception e) {
            L.e("TRCTCameraTimeLineViewManager", "backgroundColor parse error : Unknown color");
        }
    }

    @Override
    @ReactProp(name = "longScaleLineColor")
    public void setLongScaleLineColor(TimeRulerView view, String value) {
        //长刻度线颜色
        try {
            view.setMaxRulerColor(Color.parseColor(value));
        } catch (Exception e) {
            L.e("TRCTCameraTimeLineViewManager", "longScaleLineColor parse error : Unknown color");
        }
    }

    @Override
    @ReactProp(name = "shortScaleLineColor")
    public void setShortScaleLineColor(TimeRulerView view, String value) {
        //短刻度线颜色
        try {
            view.setMinRulerColor(Color.parseColor(value));
        } catch (Exception e) {
            L.e("TRCTCameraTimeLineViewManager", "shortScaleLineColor parse error : Unknown color");
        }
    }

    @Override
    @ReactProp(name = "middleLineColor")
    public void setMiddleLineColor(TimeRulerView view, String value) {
        //时间刻度正当中的线颜色

        try {
            view.setCenterRulerColor(Color.parseColor(value));
        } catch (Exception e) {
            L.e("TRCTCameraTimeLineViewManager", "middleLineColor parse error : Unknown color");
        }
    }

    @Override
    @ReactProp(name = "timeTextColor")
    public void setTimeTextColor(TimeRulerView view, String value) {
        //时间文字颜色
        try {
            view.setRulerTextColor(Color.parseColor(value));
        } catch (Exception e) {
            L.e("TRCTCameraTimeLineViewManager", "timeTextColor parse error : Unknown color");
        }
    }

    @Override
    @ReactProp(name = "timePiecesSourceColor")
    public void setTimePiecesSourceColor(TimeRulerView view, String value) {
        //时间刻度点区域颜色
        try {
            view.setAreaRulerColor(Color.parseColor(value));
        } catch (Exception e) {
            L.e("TRCTCameraTimeLineViewManager", "timePiecesSourceColor parse error : Unknown color");
        }
    }

    @Override
    public String getName() {
        // Component name looked up from JS; the subclass registers the same view under a second
        // name.
        return "TYRCTCameraTimeLineView";
    }
}
