/*
 * Builds the intent a pinned device shortcut opens. It copies the params' launch intent, makes it
 * a VIEW action scoped to this app, and adds a fixed route, a type marker and the device and home
 * ids.
 */
package com.calverex.smart.commonbiz.shortcut.device.domain.business;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.commonbiz.shortcut.api.IShortcutPlugin;
import com.calverex.smart.commonbiz.shortcut.device.domain.model.DeviceModel;

public class CreateDeviceShortcutBizModel extends ShortcutBizModel {

	private final static String TAG = "CreateDeviceShortcutBizModel";

	private static final String PIN_SHORTCUT_APP_ROUTE = "thingSmart://pinned_shortcut";
	private static final String EXTRA_KEY_REDIRECT_URL = "url";

	public static final String EXTRA_KEY_TYPE = "type";

	@Override
	public Intent makeLauncherIntent(Context context, IShortcutPlugin.Params params) {
		Intent launchIntent = new Intent(params.launchIntent());
		// A shortcut intent given to ShortcutInfo must have an action. setPackage keeps the intent
		// resolving inside this app.
		launchIntent.setAction(Intent.ACTION_VIEW);
		launchIntent.setPackage(context.getPackageName());
		launchIntent.putExtra(EXTRA_KEY_REDIRECT_URL, PIN_SHORTCUT_APP_ROUTE);
		launchIntent.putExtra(EXTRA_KEY_TYPE, 1);
		if (params instanceof DeviceModel) {
			DeviceModel deviceModel = (DeviceModel)params;
			if (deviceModel.devId == null || deviceModel.homeId == null) {
				deviceModel.parseExtParams();
			}
			String devId = deviceModel.devId;
			// Null or empty ids are stored as empty strings, so both extras are always present.
			// Params of another type still get the intent, but without the id extras.
			launchIntent.putExtra("shortcut_dev_id", TextUtils.isEmpty(devId) ? "" : devId);
			String homeId = deviceModel.homeId;
			launchIntent.putExtra("shortcut_home_id", TextUtils.isEmpty(homeId) ? "" : homeId);
		} else {
			L.e(TAG, "unbelievable, IShortcutPlugin.Params is not instance of DeviceModel, pls check it!!!");
		}
		return launchIntent;
	}
}
