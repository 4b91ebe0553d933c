package com.calverex.smart.camera.panelimpl.base.panelbase;

import androidx.lifecycle.MutableLiveData;

import com.calverex.smart.ipc.panel.api.base.basemvp.IBasePresenter;
import com.calverex.smart.ipc.panel.api.base.basemvp.livedata.LiveDataObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A camera panel presenter: the device, its model (from getModel) and its view, and the panel's event bus, whose
 * keys the presenter watches (observer) and whose values come to onObserverChanged until it is destroyed.
 */
public abstract class BaseCameraPresenter<M, V> implements IBasePresenter<M, V> {
    private static final Map<String, MutableLiveData<Object>> BUS = new HashMap<>();

    protected final String devId;
    protected M mIModel;
    protected V mIView;
    private final List<LiveDataObserver> observers = new ArrayList<>();

    public BaseCameraPresenter(String devId) {
        this.devId = devId;
    }

    /** The panel's event channel of that key. */
    public static synchronized MutableLiveData<Object> channel(String key) {
        return BUS.computeIfAbsent(key, k -> new MutableLiveData<>());
    }

    public abstract M getModel();

    /** Takes the page, makes the model and starts watching the bus. */
    public void attachView(V view) {
        mIView = view;
        mIModel = getModel();
        onCreate();
        onObserver();
    }

    public void onCreate() {
    }

    public void onObserver() {
        observer("video_first_frame", Boolean.class);
    }

    protected void observer(String key, Class<?> type) {
        LiveDataObserver observer = new LiveDataObserver(key, this::onObserverChanged);
        observers.add(observer);
        channel(key).observeForever(observer);
    }

    public void onObserverChanged(String key, Object value, LiveDataObserver liveDataObserver) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        for (LiveDataObserver o : observers) channel(o.getKey()).removeObserver(o);
        observers.clear();
    }

    public void videoFrameInfo(long timestamp) {
    }

    public void deviceOnlineUpdate(boolean isOnline) {
    }

    public void devSessionChange(boolean sessionStatus) {
    }

    public void videoFrameInfoChange(boolean isShowVideoView) {
    }
}
