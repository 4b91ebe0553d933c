/*
 * Supplies the shortcut module's parts from static methods: the repository over the remote data
 * source and the use case runner come from their classes' getInstance accessors, while each
 * pinning use case is built new with its own pinning model.
 */
package com.calverex.smart.commonbiz.shortcut;

import android.content.Context;

import com.calverex.smart.arch.clean.UseCaseHandler;
import com.calverex.smart.commonbiz.shortcut.data.source.ShortcutRepository;
import com.calverex.smart.commonbiz.shortcut.data.source.remote.ShortcutRemoteDataSource;
import com.calverex.smart.commonbiz.shortcut.device.domain.business.CreateDeviceShortcutBizModel;
import com.calverex.smart.commonbiz.shortcut.device.domain.usecase.PinDeviceShortcut;

/**
 * Makes the shortcut module's repository, use case runner and device pinning use case.
 */
public final class Injection {
    /**
     * Private, so the class is only used through its static methods.
     */
    private Injection() {
    }

    public static ShortcutRepository provideShortcutRepository(Context context) {
        return ShortcutRepository.getInstance(ShortcutRemoteDataSource.getInstance());
    }

    public static UseCaseHandler provideUseCaseHandler() {
        return UseCaseHandler.getInstance();
    }

    public static PinDeviceShortcut providePinDeviceShortcut() {
        return new PinDeviceShortcut(new CreateDeviceShortcutBizModel());
    }
}
