/*
 * Presenter that decides whether a device shortcut may be pinned, checks whether one is already
 * pinned, and hands the outcome to the view or a use case. canPinShortcut and hasPinnedShortcut
 * answer synchronously from the device cache and the system shortcut service. requestPinShortcut
 * picks one of two view callbacks, and createPinShortcut runs PinDeviceShortcut through the
 * UseCaseHandler, with its result reported back to the view. Only DeviceModel params are acted on;
 * any other type yields false or just a log line.
 */
package com.calverex.smart.commonbiz.shortcut.device;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.util.Preconditions;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.arch.clean.UseCase;
import com.calverex.smart.arch.clean.UseCaseHandler;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.commonbiz.shortcut.Contract;
import com.calverex.smart.commonbiz.shortcut.api.IShortcutPlugin;
import com.calverex.smart.commonbiz.shortcut.device.domain.model.DeviceModel;
import com.calverex.smart.commonbiz.shortcut.device.domain.usecase.PinDeviceShortcut;
import com.calverex.smart.sdk.bean.DeviceBean;

public class DeviceShortcutPresenter implements Contract.Presenter {

	private final static String TAG = "DeviceShortcutPresenter";

	private final UseCaseHandler mUseCaseHandler;

	private final Contract.View mView;

	private final PinDeviceShortcut mPinDeviceShortcut;

	public DeviceShortcutPresenter(@NonNull UseCaseHandler useCaseHandler,
			@NonNull Contract.View view, @NonNull PinDeviceShortcut pinDeviceShortcut) {
		mUseCaseHandler = Preconditions.checkNotNull(useCaseHandler, "useCaseHandler cannot be null!");
		mPinDeviceShortcut = Preconditions.checkNotNull(pinDeviceShortcut, "pinDeviceShortcut cannot be null!");
		mView = Preconditions.checkNotNull(view, "view cannot be null!");

		// The presenter registers itself with the view while being constructed, so the view can
		// call back as soon as the presenter exists.
		mView.setPresenter(this);
	}

	@Override
	public boolean canPinShortcut(Context context, IShortcutPlugin.Params params) {
		L.d(TAG, "canPinShortcut");

		boolean canPinShortcut = false;

		if (params instanceof DeviceModel) {
			DeviceModel deviceModel = (DeviceModel)params;
			// If either id is missing, parseExtParams runs on the caller's model before devId is
			// used for the cache lookup.
			if (deviceModel.devId == null || deviceModel.homeId == null) {
				deviceModel.parseExtParams();
			}

			DeviceBean deviceBean = BusinessInjectManager.getInstance()
					.getDeviceCoreCache()
					.getDeviceBean(deviceModel.devId);
			L.i(TAG, String.format("devId{%s} queried bean is null? %b", deviceModel.devId, (deviceBean == null)));

			//共享设备
			L.i(TAG, String.format("devId{%s} queried bean is share? %b", deviceModel.devId, (deviceBean != null && deviceBean.isShare)));

			//设备是否属于群组
			boolean isGroupBean = false;
			// The group cache is keyed by long, so devId is parsed first. "12345" is looked up as
			// a group, while "abc" or a null devId throws NumberFormatException, which is logged
			// and leaves isGroupBean false.
			try {
				long groupId = Long.parseLong(deviceModel.devId);
				if (BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(groupId) != null) {
					isGroupBean = true;
				}
			} catch (Exception e) {
				L.e(TAG, e.getMessage(), e);
			}
			L.i(TAG, String.format("devId{%s} queried bean is groupBean? %b", deviceModel.devId, isGroupBean));

			// All four must hold: a cached bean, not shared, not a group, and a launcher that
			// accepts pin requests. A missing bean alone makes the result false.
			canPinShortcut = deviceBean != null && !deviceBean.isShare && !isGroupBean && isRequestPinShortcutSupported(context);
		}

		return canPinShortcut;
	}

	@Override
	public boolean isRequestPinShortcutSupported(Context context) {
		L.d(TAG, "isRequestPinShortcutSupported");
		return ShortcutManagerCompat.isRequestPinShortcutSupported(context);
	}

	@Override
	public boolean hasPinnedShortcut(Context context, IShortcutPlugin.Params params) {
		L.d(TAG, "hasPinnedShortcut");

		if (!isRequestPinShortcutSupported(context)) {
			return false;
		}

		if (!(params instanceof DeviceModel)) {
			return false;
		}

		// The pinned list is read only on API 26 and up. On older versions the method reports
		// false even when the compat check above passed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
			if (shortcutManager == null) {
				return false;
			}

			for (ShortcutInfo shortcutInfo : shortcutManager.getPinnedShortcuts()) {
				L.d(TAG, "shortcutInfo.getId() -> " + shortcutInfo.getId());
				// Matching is by exact id, so any pinned shortcut with the same shortcutId counts
				// as already pinned, whatever its label or intent.
				String targetId = params.shortcutId();
				if (TextUtils.equals(shortcutInfo.getId(), targetId)) {
					L.d(TAG, "matched shortcut id: " + targetId);
					return true;
				}
			}
		} else {
			L.w(TAG, "hasPinnedShortcut is not support at below Android API 26.");
		}

		return false;
	}

	@Override
	public boolean requestPinShortcut(IShortcutPlugin.Params params) {
		L.d(TAG, "requestPinShortcut");
		// If a shortcut is already pinned, the view is told so and false is returned. Otherwise
		// the view is asked to start the pin flow and true is returned; nothing is pinned here.
		boolean hasPinnedShortcut = hasPinnedShortcut(params.getOwnerContext(), params);

		if (hasPinnedShortcut) {
			L.d(TAG, String.format("hasPinnedShortcut? %b", hasPinnedShortcut));
			mView.onHasPinnedShortcut(params);
			return false;
		} else {
			mView.onRequestPinShortcut(params);
			return true;
		}
	}

	@Override
	public void createPinShortcut(IShortcutPlugin.Params params) {
		L.d(TAG, "createPinShortcut");

		if (params instanceof DeviceModel) {
			PinDeviceShortcut.RequestValues requestValues =
					new PinDeviceShortcut.RequestValues((DeviceModel)params);
			// This runs asynchronously through the handler, and the outcome reaches the view only
			// through these callbacks.
			mUseCaseHandler.execute(mPinDeviceShortcut, requestValues, new UseCase.UseCaseCallback<PinDeviceShortcut.ResponseValue>() {
				@Override
				public void onSuccess(PinDeviceShortcut.ResponseValue response) {
					L.d(TAG, "onSuccess");

					mView.onShortcutCreateSuccess();
				}

				@Override
				public void onError(Throwable throwable) {
					L.e(TAG, "onError");

					mView.onShortcutCreateFailed();
				}
			});
		} else {
			L.e(TAG, "unbelievable, IShortcutPlugin.Params is not instance of DeviceModel, pls check it!!!");
		}
	}

	@Override
	public void start() {
		L.d(TAG, "start");
	}
}
