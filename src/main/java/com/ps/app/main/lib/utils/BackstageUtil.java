/*
 * Counts started activities and turns transitions into background/foreground notices for
 * registered listeners. A process-wide singleton implements OnBackstageListener itself, so its
 * onBackstage fans each notice out to every listener in its list.
 */
package com.ps.app.main.lib.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class BackstageUtil implements OnBackstageListener {

    private static BackstageUtil sBackstageUtil;

    private List<OnBackstageListener> mBackstageListeners = new ArrayList<>();

    private BackstageUtil() {

    }

    public static BackstageUtil getInstance() {
        if (sBackstageUtil == null) {
            synchronized (BackstageUtil.class) {
                if (sBackstageUtil == null) {
                    sBackstageUtil = new BackstageUtil();
                }
            }
        }
        return sBackstageUtil;
    }

    private int activityCount = 0;

    @Override
    public void onActivityStarted(Activity activity) {
        // The check runs before the increment, so only a start from zero reports foreground: A
        // starts (0→1, notify false), then B starts (1→2, silent).
        if (activityCount == 0) {
            onBackstage(false);
        }
        activityCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
        // 没有可见界面时视为回到后台
        if (activityCount <= 0) {
            onBackstage(true);
        }
    }

    public void addOnBackstageListener(OnBackstageListener listener){
        // Null and already-registered listeners are ignored, so each listener is notified once per
        // change.
        if(listener!=null&&!mBackstageListeners.contains(listener)){
            mBackstageListeners.add(listener);
        }

    }

    public void removeOnBackstageListener(OnBackstageListener listener){
        mBackstageListeners.remove(listener);
    }

    @Override
    public void onBackstage(boolean isBackstage) {
        for (OnBackstageListener listener : mBackstageListeners) {
            listener.onBackstage(isBackstage);
        }
    }
}
