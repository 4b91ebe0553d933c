/*
 * Runs as a UseCase: executeUseCase reads the DeviceModel from the request values, asks the
 * pinning model to pin it and reports through the use case callback.
 */
package com.calverex.smart.commonbiz.shortcut.device.domain.usecase;

import android.content.Intent;

import com.calverex.smart.arch.clean.UseCase;
import com.calverex.smart.commonbiz.shortcut.Contract;
import com.calverex.smart.commonbiz.shortcut.device.domain.model.DeviceModel;

/**
 * Pins a device's shortcut to the launcher through the pinning model; the launcher's refusal is an error.
 */
public class PinDeviceShortcut extends UseCase<PinDeviceShortcut.RequestValues, PinDeviceShortcut.ResponseValue> {
    /** Sent back by the launcher once the shortcut is pinned. */
    public static final String ACTION_SHORTCUT_PINNED = "com.calverex.smart.commonbiz.shortcut.PINNED";

    private final Contract.BizModel mBizModel;

    public PinDeviceShortcut(Contract.BizModel bizModel) {
        mBizModel = bizModel;
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        DeviceModel model = requestValues.getDeviceModel();
        // The callback intent is limited to the owner context's package, so the pinned broadcast
        // goes only to this app.
        Intent callback = new Intent(ACTION_SHORTCUT_PINNED).setPackage(model.getOwnerContext().getPackageName());
        // The pinning model answers at once with a boolean; false becomes an error naming the
        // shortcut id, such as device_ab12 for device ab12.
        if (mBizModel.createPinShortcut(model, callback)) {
            getUseCaseCallback().onSuccess(new ResponseValue());
        } else {
            getUseCaseCallback().onError(new IllegalStateException("the launcher did not pin " + model.shortcutId()));
        }
    }

    public static final class RequestValues implements UseCase.RequestValues {
        private final DeviceModel mDeviceModel;

        public RequestValues(DeviceModel deviceModel) {
            mDeviceModel = deviceModel;
        }

        public DeviceModel getDeviceModel() {
            return mDeviceModel;
        }
    }

    /**
     * Carries no data, since success itself is the answer.
     */
    public static final class ResponseValue implements UseCase.ResponseValue {
    }
}
