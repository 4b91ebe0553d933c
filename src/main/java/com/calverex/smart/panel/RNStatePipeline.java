/*
 * Watches the application configuration for screen-layout changes and clears React Native's cached
 * screen display metrics when the next panel is created, so they are measured again. run must
 * execute first. It snapshots the current configuration and registers this object for
 * configuration callbacks and for panel lifecycle events. onConfigurationChanged sets a flag that
 * onCreate consumes and then resets.
 */
package com.calverex.smart.panel;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.panelapi.AbsPanelLifecycleService;
import com.calverex.smart.panelapi.PanelLifecycleListener;
import com.calverex.smart.pipelinemanager.core.task.AbsPipelineTask;

public class RNStatePipeline extends AbsPipelineTask implements ComponentCallbacks, PanelLifecycleListener {

    /**
     * Last seen configuration; after the snapshot, only its screenLayout field is read or updated.
     */
    private Configuration originConfig;
    /**
     * Set by any layout change and cleared by the next panel onCreate, so several changes between
     * two panels still cause one reset.
     */
    private boolean isConfigScreenLayoutChanged = false;

    @Override
    public void run() {
        originConfig = new Configuration(MicroContext.getApplication().getResources().getConfiguration());
        MicroContext.getApplication().registerComponentCallbacks(this);
        ((AbsPanelLifecycleService) MicroContext.findServiceByInterface(AbsPanelLifecycleService.class.getName())).addPanelLifecycleListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 保存上次的config以做diff
        if (originConfig == null) {
            // This branch runs only if a change arrives before run has taken a snapshot; seeding
            // it with the new value means that first call never flags a change.
            originConfig = new Configuration();
            originConfig.screenLayout = newConfig.screenLayout;
        }
        // config改变时记录为true，直到面板创建时才重置
        if (originConfig.screenLayout != newConfig.screenLayout) {
            isConfigScreenLayoutChanged = true;
        }
        // 保存当前的config，供后续本回调调用时diff
        originConfig.screenLayout = newConfig.screenLayout;
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onCreate(String devId, long groupId) {
        // A panel created with no layout change since the last reset leaves the cached metrics
        // untouched.
        if (isConfigScreenLayoutChanged) {
            DisplayMetricsHolder.setScreenDisplayMetrics(null); // 清空，让RN重新创建
            isConfigScreenLayoutChanged = false;
        }
    }

    @Override
    public void onPause(String devId, long groupId) {

    }

    @Override
    public void onResume(String devId, long groupId) {

    }

    @Override
    public void onDestroy(String devId, long groupId) {

    }
}
