/*
 * Provides one lazily created, process-wide entry object through which callers obtain each
 * device-feature manager by its interface type. The singleton keeps no state of its own besides
 * the instance reference. Its getters build a fresh implementation on every call, except the
 * interceptor getter, which hands creation to a factory. Callers must go through getInstance,
 * since the constructor is private.
 */
package com.calverex.smart.device;

import com.calverex.smart.device.accessories.AccessoriesManager;
import com.calverex.smart.device.accessories.IDeviceAccessoriesManager;
import com.calverex.smart.device.common.IDeviceCommonManager;
import com.calverex.smart.device.common.CommonManager;
import com.calverex.smart.device.edit.EditManager;
import com.calverex.smart.device.edit.IDeviceEditManager;
import com.calverex.smart.device.evaluation.EvaluationManager;
import com.calverex.smart.device.evaluation.IDeviceEvaluationManager;
import com.calverex.smart.device.group.GroupManager;
import com.calverex.smart.device.group.IDeviceDetailManager;
import com.calverex.smart.device.group.IDeviceGroupManager;
import com.calverex.smart.device.info.IDeviceInfoManager;
import com.calverex.smart.device.info.InfoManager;
import com.calverex.smart.device.interceptor.IDeviceInterceptorManager;
import com.calverex.smart.device.interceptor.InterceptorManagerFactory;
import com.calverex.smart.device.iotcard.IDeviceIotCardManager;
import com.calverex.smart.device.iotcard.IotCardManager;
import com.calverex.smart.device.migration.IDeviceMigrationManager;
import com.calverex.smart.device.migration.MigrationManager;
import com.calverex.smart.device.multicontrol.DoubleControlManager;
import com.calverex.smart.device.multicontrol.IDeviceDoubleControlManager;
import com.calverex.smart.device.multicontrol.IDeviceMultiControlManager;
import com.calverex.smart.device.multicontrol.MultiControlManager;
import com.calverex.smart.device.ota.IDeviceOTAManager;
import com.calverex.smart.device.ota.OTAManager;
import com.calverex.smart.device.share.IDeviceShareManager;
import com.calverex.smart.device.share.ShareManager;
import com.calverex.smart.device.timer.IDeviceTimerManager;
import com.calverex.smart.device.timer.TimerManager;

public class DeviceBusinessDataManager implements IDeviceBusinessDataManagerialEntrance {
    /**
     * Volatile so that a thread seeing a non-null reference in the unlocked first check also sees
     * a fully constructed object; without it, the double-checked lock could publish a partially
     * initialised instance.
     */
    private static volatile DeviceBusinessDataManager instance;

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private DeviceBusinessDataManager() {
    }

    public static DeviceBusinessDataManager getInstance() {
        // This first check skips the lock once the instance exists, which is the usual path after
        // the first call.
        if (instance == null) {
            synchronized (DeviceBusinessDataManager.class) {
                // Rechecked under the lock because another thread may have created the instance
                // between the first check and entering the monitor; without this, two instances
                // could be built.
                if (instance == null) {
                    instance = new DeviceBusinessDataManager();
                }
            }
        }
        return instance;
    }

    @Override
    public IDeviceCommonManager getCommonManager() {
        // A new manager is constructed per call, so two calls never return the same object and
        // nothing is cached here.
        return new CommonManager();
    }

    @Override
    public IDeviceAccessoriesManager getDeviceAccessoriesManager() {
        return new AccessoriesManager();
    }

    @Override
    public IDeviceDetailManager getDeviceDetailManager() {
        return new com.calverex.smart.device.detail.DetailManager();
    }

    @Override
    public IDeviceDoubleControlManager getDeviceDoubleControlManager() {
        return new DoubleControlManager();
    }

    @Override
    public IDeviceEditManager getDeviceEditManager() {
        return new EditManager();
    }

    @Override
    public IDeviceEvaluationManager getDeviceEvaluationManager() {
        return new EvaluationManager();
    }

    @Override
    public IDeviceGroupManager getDeviceGroupManager() {
        return new GroupManager();
    }

    @Override
    public IDeviceInfoManager getDeviceInfoManager() {
        return new InfoManager();
    }

    @Override
    public IDeviceInterceptorManager getDeviceInterceptorManager() {
        // Unlike the other getters, creation is delegated to the factory, so whether a new or a
        // shared object comes back depends on that factory.
        return InterceptorManagerFactory.create();
    }

    @Override
    public IDeviceIotCardManager getDeviceIotCardManager() {
        return new IotCardManager();
    }

    @Override
    public IDeviceMultiControlManager getDeviceMultiControlManager() {
        return new MultiControlManager();
    }

    @Override
    public IDeviceOTAManager getDeviceOTAManager() {
        return new OTAManager();
    }

    @Override
    public IDeviceShareManager getDeviceShareManager() {
        return new ShareManager();
    }

    @Override
    public IDeviceTimerManager getDeviceTimerManager() {
        return new TimerManager();
    }

    @Override
    public IDeviceMigrationManager getMigrationManager() {
        // Same per-call construction as the other getters, so each caller receives its own
        // migration manager.
        return new MigrationManager();
    }
}
