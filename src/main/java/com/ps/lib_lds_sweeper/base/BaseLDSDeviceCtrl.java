/*
 * Base presenter that controls one device, named by the id given at construction. publishDps sends
 * a data point command through IThingDevice and reports loading start and stop through the
 * optional state callback. On error it also shows a generic toast. autoWork and autoCharge turn
 * one-tap actions into the abstract cleaning and charging commands that subclasses implement, and
 * autoWork picks its command by the work state held in mDeviceStateBean.
 */
package com.ps.lib_lds_sweeper.base;

import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.bean.DeviceStateBean;
import com.ps.app.main.lib.utils.DeviceCtrlInterface;
import com.ps.app.main.lib.utils.DeviceStateCallback;
import com.ps.lib_lds_sweeper.R;
import com.ps.lib_lds_sweeper.base.model.BaseLdsModel;
import com.ps.lib_lds_sweeper.base.presenter.BaseLdsPresenter;
import com.ps.lib_lds_sweeper.base.view.BaseLdsView;
import com.calverex.smart.sdk.api.IResultCallback;

/**
 * <p>Description  :设备功能控制基类.</p>
 */
public abstract class BaseLDSDeviceCtrl<M extends BaseLdsModel, V extends BaseLdsView> extends BaseLdsPresenter<M, V>
        implements DeviceCtrlInterface  {

    /**
     * Passed to every loading callback so the listener can tell which device is busy.
     */
    protected String mDeviceId;
    /**
     * autoWork and isOnline read this bean on every call, so its contents at the moment of the
     * call decide their result.
     */
    protected DeviceStateBean mDeviceStateBean = new DeviceStateBean();
    /**
     * Optional; every use checks it for null, so publishDps still sends without a listener.
     */
    protected DeviceStateCallback mStateCallback;

    public BaseLDSDeviceCtrl(String deviceId) {
        super(BaseApplication.getInstance());
        this.mDeviceId = deviceId;
    }

    @Override
    public void publishDps(String code) {
        // Loading starts before the publish, and both callbacks stop it, so it is always paired
        // when IThingDevice is set.
        // With no IThingDevice nothing is sent, and no loading is started.
        if (null != IThingDevice) {
            if (mStateCallback != null) {
                mStateCallback.startLoading(mDeviceId);
            }
            IThingDevice.publishDps(code, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (mStateCallback != null) {
                        mStateCallback.stopLoading(mDeviceId);
                    }
                    // Only a fixed string resource is shown; the error code and message from the
                    // callback are not passed to the user.
                    ToastUtils.getDefaultMaker().show(R.string.lib_lds_sweeper_t3_a_00_76);
                }

                @Override
                public void onSuccess() {
                    if (mStateCallback != null) {
                        mStateCallback.stopLoading(mDeviceId);
                    }
                }
            });
        }
    }

    @Override
    public void autoWork() {
        // A working device is paused, a paused one is resumed, and one in the default state starts
        // a global clean. Any other state value does nothing.
        switch (mDeviceStateBean.mWorkStateType) {
            case "work_type_working":
                pauseCleaning();
                break;
            case "work_type_pause":
                continueCleaning();
                break;
            case "work_type_default":
                globalCleaning();
                break;
            default:
                break;
        }
    }

    @Override
    public void autoCharge() {
        globalCharging();
    }

    protected boolean isOnline() {
        return mDeviceStateBean.mIsOnLine;
    }

    public abstract void pauseCleaning();

    public abstract void continueCleaning();

    public abstract void globalCleaning();

    public abstract void globalCharging();

    public abstract int getBattery();


    @Override
    public void recycle() {
        // Detaches the view first, then passes null to setDeviceStateCallback to release the state
        // listener.
        detach();
        setDeviceStateCallback(null);
    }


}
