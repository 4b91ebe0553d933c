/*
 * Base model that pins a home-screen shortcut built from the params, leaving the shortcut's target
 * intent to subclasses through makeLauncherIntent. createPinShortcut assembles a
 * ShortcutInfoCompat and a broadcast PendingIntent from the caller's callback intent.
 * requestPinShortcutCompat then asks the launcher through ShortcutManager on API 26 and up, or
 * through the legacy INSTALL_SHORTCUT broadcast on older versions. A true result means the request
 * was handed over, not that the user accepted it.
 */
package com.calverex.smart.commonbiz.shortcut.device.domain.business;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.commonbiz.shortcut.Contract;
import com.calverex.smart.commonbiz.shortcut.api.IShortcutPlugin;

public abstract class ShortcutBizModel implements Contract.BizModel {

	private static final String TAG = "ShortcutBizModel";

	private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
	private static final String EXTRA_KEY_DUPLICATE = "duplicate";

	@Override
	public boolean createPinShortcut(IShortcutPlugin.Params params, Intent callback) {
		// Any throwable from building the shortcut or the PendingIntent is logged and turned into
		// false instead of reaching the caller.
		try {
			// 1 准备好PendingIntent
			Context context = params.getOwnerContext();
			if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
				L.w(TAG, "launcher not support pin shortcut");
				return false;
			}
			//1.1 创建ShortcutInfo
			ShortcutInfoCompat pinShortcutInfo =
					new ShortcutInfoCompat.Builder(context, params.shortcutId())
							.setIcon(IconCompat.createWithBitmap(params.icon()))
							.setShortLabel(params.getLabel())
							.setLongLabel(params.getLabel())
							.setIntent(makeLauncherIntent(context, params))
							.build();
			// This block only logs; toShortcutInfo needs API 25, hence the guard.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
				ShortcutInfo shortcutInfo = pinShortcutInfo.toShortcutInfo();
				L.i(TAG, "is shortcut already pined: " + shortcutInfo.isPinned()
						+ ", updateTs: " + shortcutInfo.getLastChangedTimestamp()
						+ ", isDynamic: " + shortcutInfo.isDynamic());
			}
			//1.2 getIntentSender 需要用到 PendingIntent
			PendingIntent shortcutCallbackIntent = PendingIntent.getBroadcast(
					context,
					0,
					callback,
					Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
							PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE :
							PendingIntent.FLAG_UPDATE_CURRENT
			);
			// From API 31 the PendingIntent above must declare its mutability, hence
			// FLAG_IMMUTABLE there. With request code 0 and FLAG_UPDATE_CURRENT, a second call
			// with an equal callback intent reuses the same PendingIntent and replaces its extras.
			IntentSender intentSender = shortcutCallbackIntent.getIntentSender();
			// 2 预置到Launcher中
			return requestPinShortcutCompat(context, pinShortcutInfo, intentSender, params);
		} catch (Throwable e) {
			L.e(TAG, e.getMessage(), e);
			return false;
		}
	}

	private boolean requestPinShortcutCompat(@NonNull final Context context,
										   @NonNull ShortcutInfoCompat pinShortcutInfo,
										   @Nullable final IntentSender callback,
										   IShortcutPlugin.Params params) {
		// On API 26 and up the platform ShortcutManager handles the request. A missing service or
		// any failure gives false, and the legacy broadcast is not tried.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
			if (shortcutManager != null) {
				try {
					ShortcutInfo shortcutInfo = pinShortcutInfo.toShortcutInfo();
					return shortcutManager.requestPinShortcut(shortcutInfo, callback);
				} catch (Throwable e) {
					L.e(TAG, e.getMessage(), e);
				}
			}
			return false;
		}

		if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
			L.w(TAG, "launcher not support pin shortcut");
			return false;
		}

		// Before API 26 the launcher receives INSTALL_SHORTCUT. The legacy intent is built
		// separately, so makeLauncherIntent runs a second time in the same call.
		Intent createShortcutIntent = createIntentBelowAndroidO(context, params);
		if (callback == null) {
			context.sendBroadcast(createShortcutIntent);
			return true;
		} else {
			// An ordered broadcast lets this final receiver run after the launcher's receivers,
			// and it fires the callback so the caller learns the request was delivered; a failed
			// send is ignored. True is returned as soon as the broadcast is sent.
			context.sendOrderedBroadcast(
					createShortcutIntent,
					null /* permission */,
					new BroadcastReceiver() {
						@Override
						public void onReceive(Context context, Intent intent) {
							L.d(TAG, "onReceive: " + (intent != null ? intent.toString() : "null"));
							// pass the result intent to PendingIntent
							try {
								callback.sendIntent(context,
										0/* code */, null/* intent */,
										null/* onFinished */, null /* handler */);
							} catch (IntentSender.SendIntentException ignored) {
							}
						}
					},
					null /* scheduler */,
					Activity.RESULT_OK /* initialCode */,
					null /* initialData */,
					null /* initialExtras */);
			return true;
		}
	}

	private Intent createIntentBelowAndroidO(@NonNull Context context, IShortcutPlugin.Params params) {
		Intent createShortcutIntent = new Intent(ACTION_INSTALL_SHORTCUT);
		createShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, params.getLabel());
		// Setting duplicate to false asks the launcher not to add a second copy of a shortcut with
		// the same name and intent.
		createShortcutIntent.putExtra(EXTRA_KEY_DUPLICATE, false);
		createShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, params.icon());
		createShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, makeLauncherIntent(context, params));
		return createShortcutIntent;
	}

	public abstract Intent makeLauncherIntent(Context context, IShortcutPlugin.Params params);
}
