/*
 * Adapts the panel's ShortcutModel to the shortcut module: each call turns it into a DeviceModel
 * and hands that to one DeviceShortcutPresenter, made once per plugin with the use case runner, a
 * ViewDecorator over the constructor's context and a fresh pinning use case.
 */
package com.calverex.smart.commonbiz.shortcut.device;

import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.commonbiz.shortcut.IDeviceShortcutPlugin;
import com.calverex.smart.commonbiz.shortcut.Injection;
import com.calverex.smart.commonbiz.shortcut.ViewDecorator;
import com.calverex.smart.commonbiz.shortcut.device.domain.model.DeviceModel;
import com.calverex.smart.panel.usecase.panelmore.model.ShortcutModel;

/**
 * The device shortcut plugin (type 1): whether a device's shortcut can be pinned, and pinning it after the user
 * confirms in the decorator's dialog.
 */
public class DeviceShortcutPlugin implements IDeviceShortcutPlugin {
    private final DeviceShortcutPresenter mPresenter;

    public DeviceShortcutPlugin(Context context) {
        mPresenter = new DeviceShortcutPresenter(Injection.provideUseCaseHandler(), new ViewDecorator(context),
                Injection.providePinDeviceShortcut());
    }

    /**
     * Carries both ids as Bundle strings, the form DeviceModel parses them from; a home id of 42
     * becomes "42".
     */
    private static DeviceModel model(Context context, ShortcutModel model) {
        Bundle ext = new Bundle();
        ext.putString("devId", model.getDevId());
        ext.putString("homeId", String.valueOf(model.getHomeId()));
        return new DeviceModel(context, ext);
    }

    @Override
    public boolean canPinShortcut(Context context, ShortcutModel model) {
        return mPresenter.canPinShortcut(context, model(context, model));
    }

    @Override
    public boolean requestPinShortcut(Context context, ShortcutModel model) {
        // The presenter gets no context here, but the model carries the call's context as its
        // owner context.
        return mPresenter.requestPinShortcut(model(context, model));
    }
}
