/*
 * Answers the mini-app's questions about the phone from Build, the resources' configuration and
 * display metrics, system services and permission checks. It also turns two kinds of system change
 * into events. getWifiList registers scanReceiver once and reuses it, and each scan-results
 * broadcast is turned into a WifiListResponse and sent as onGetWifiList. Volume reads and writes
 * go through one lazily created VolumeChangeObserver, whose listener sends
 * onSystemVolumeChangeEvent. Both receivers are unregistered in onContainerDestroy. Volumes are
 * exchanged as fractions of the stream's maximum, and a missing volumeMode means the music stream.
 */
package com.calverex.smart.plugin.tuniphonemanager;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniphonemanager.bean.CurrentVolumeParams;
import com.calverex.smart.plugin.tuniphonemanager.bean.CurrentVolumeResponse;
import com.calverex.smart.plugin.tuniphonemanager.bean.DeviceInfoResponse;
import com.calverex.smart.plugin.tuniphonemanager.bean.GetConnectedWifiParams;
import com.calverex.smart.plugin.tuniphonemanager.bean.Orientation;
import com.calverex.smart.plugin.tuniphonemanager.bean.SafeArea;
import com.calverex.smart.plugin.tuniphonemanager.bean.SystemInfo;
import com.calverex.smart.plugin.tuniphonemanager.bean.SystemSetting;
import com.calverex.smart.plugin.tuniphonemanager.bean.Themes;
import com.calverex.smart.plugin.tuniphonemanager.bean.UpdateVolumeParams;
import com.calverex.smart.plugin.tuniphonemanager.bean.WifiInfo;
import com.calverex.smart.plugin.tuniphonemanager.bean.WifiListResponse;
import com.calverex.smart.plugin.tuniphonemanager.observer.VolumeChangeObserver;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The phone for mini-apps: its model and system, screen and settings, its volumes (and their changes),
 * and the Wi-Fi networks around it.
 */
public class TUNIPhoneManager extends ThingBaseUniPlugin implements ITUNIPhoneManagerSpec {

    /**
     * Created on first use by volumes and reused by every later volume call.
     */
    private VolumeChangeObserver volumeObserver;
    /**
     * Set by the first getWifiList that passes its checks, and cleared only when the container is
     * destroyed.
     */
    private BroadcastReceiver scanReceiver;

    public TUNIPhoneManager(TUNIContext context) {
        super(context);
    }

    /**
     * True only for a permission granted at run time; a permission the user denied, or was never
     * asked for, gives false.
     */
    private boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    private VolumeChangeObserver volumes() {
        if (volumeObserver == null) {
            volumeObserver = new VolumeChangeObserver(getContext());
        }
        return volumeObserver;
    }

    @Override
    public void getDeviceInfo(ITUNIChannelCallback<ThingPluginResult<DeviceInfoResponse>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        // system joins the word Android and the release string, so release 13 gives "Android 13".
        DeviceInfoResponse info = new DeviceInfoResponse();
        info.brand = Build.BRAND;
        info.model = Build.MODEL;
        info.system = "Android " + Build.VERSION.RELEASE;
        info.platform = "android";
        TUNIResultUtil.success(successCallback, info);
    }

    /** A Wi-Fi scan starts; its networks come to the mini-app as the event onGetWifiList. */
    @Override
    public void getWifiList(ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        if (getContext() == null) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.CONTEXT_IS_INVALID);
            return;
        }
        // Scan results carry network names only when fine location is granted, so the scan is
        // refused without it.
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.APP_NO_PERMISSION_ERROR, Manifest.permission.ACCESS_FINE_LOCATION);
            return;
        }
        WifiManager wifi = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The receiver is registered once; later calls only start another scan, and each finished
        // scan fires the same receiver again.
        if (scanReceiver == null) {
            scanReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    WifiListResponse response = new WifiListResponse();
                    response.wifiList = new ArrayList<>();
                    // Reads the results the system holds at the moment the broadcast arrives.
                    for (ScanResult r : wifi.getScanResults()) {
                        WifiInfo info = new WifiInfo();
                        info.SSID = r.SSID;
                        info.BSSID = r.BSSID;
                        // A network counts as secure when its capability string names WEP, PSK or
                        // EAP. Example: "[WPA2-PSK-CCMP][ESS]" is secure, while "[ESS]" alone is
                        // open.
                        info.secure = r.capabilities != null && (r.capabilities.contains("WEP") || r.capabilities.contains("PSK") || r.capabilities.contains("EAP"));
                        // With 101 levels, the RSSI in dBm maps onto a scale from 0 to 100.
                        info.signalStrength = WifiManager.calculateSignalLevel(r.level, 101);
                        response.wifiList.add(info);
                    }
                    onGetWifiList(response);
                }
            };
            getContext().registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        }
        // Success means only that a scan was asked for; the list arrives later as an event, and
        // the boolean returned by startScan is not read.
        wifi.startScan();
        TUNIResultUtil.success(successCallback);
    }

    @Override
    public void onGetWifiList(WifiListResponse params) {
        TUNIEventBus.sendEvent(getUniContext(), "TUNIPhoneManager.onGetWifiList", params);
    }

    private static int stream(Integer volumeMode) {
        // A null mode means STREAM_MUSIC; any other integer is used as the stream type as given.
        return volumeMode == null ? AudioManager.STREAM_MUSIC : volumeMode;
    }

    /** Sets the stream's volume to the given part (0-1) of its maximum. */
    @Override
    public void updateVolume(UpdateVolumeParams params, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        // Values below 0 or above 1 are refused, while 0 and 1 themselves pass. Example: 0.5 asks
        // for half of the stream's maximum.
        if (params.value < 0 || params.value > 1) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.INCORRECT_PARAM, "value");
            return;
        }
        volumes().updateSystemVolume(params.value, stream(params.volumeMode));
        TUNIResultUtil.success(successCallback);
    }

    private CurrentVolumeResponse volume(int stream) {
        CurrentVolumeResponse response = new CurrentVolumeResponse();
        // The float cast keeps the fraction. Example: a current volume of 7 out of 15 gives about
        // 0.467, where integer division would give 0.
        response.value = volumes().getCurrentSystemVolume(stream) / (float) volumes().getMaxSystemVolume(stream);
        response.volumeMode = stream;
        return response;
    }

    @Override
    public void getCurrentVolume(ITUNIChannelCallback<ThingPluginResult<CurrentVolumeResponse>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        // Always reads the music stream, whereas getCurrentVolumeByMode takes the stream from its
        // parameters.
        TUNIResultUtil.success(successCallback, volume(AudioManager.STREAM_MUSIC));
    }

    @Override
    public void getCurrentVolumeByMode(CurrentVolumeParams params, ITUNIChannelCallback<ThingPluginResult<CurrentVolumeResponse>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        TUNIResultUtil.success(successCallback, volume(stream(params.volumeMode)));
    }

    /** The Wi-Fi network the phone is on; its name needs the location permission. */
    @Override
    public void getConnectedWifi(GetConnectedWifiParams params, ITUNIChannelCallback<ThingPluginResult<WifiInfo>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.APP_NO_PERMISSION_ERROR, Manifest.permission.ACCESS_FINE_LOCATION);
            return;
        }
        WifiManager wifi = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        android.net.wifi.WifiInfo connection = wifi.getConnectionInfo();
        // A network id of -1 means no configured network is connected, which is answered as
        // NETWORK_REQUEST_ERROR.
        if (connection == null || connection.getNetworkId() == -1) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.NETWORK_REQUEST_ERROR, "no Wi-Fi");
            return;
        }
        WifiInfo info = new WifiInfo();
        // Android can return the SSID wrapped in double quotes; every quote is removed, so "Home"
        // in quotes becomes Home.
        info.SSID = connection.getSSID() == null ? null : connection.getSSID().replace("\"", "");
        // When partialInfo is true, BSSID and signalStrength stay unset and only the name is
        // returned.
        if (!params.partialInfo) {
            info.BSSID = connection.getBSSID();
            // Uses the same 0 to 100 scale as the scan list.
            info.signalStrength = WifiManager.calculateSignalLevel(connection.getRssi(), 101);
        }
        TUNIResultUtil.success(successCallback, info);
    }

    @Override
    public void openSystemBluetoothSetting(ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        Activity activity = getActivity();
        if (activity == null) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }
        // Success is answered right after the settings screen is started.
        activity.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
        TUNIResultUtil.success(successCallback);
    }

    private SystemSetting settings() {
        SystemSetting setting = new SystemSetting();
        // A phone without Bluetooth has no default adapter, so Bluetooth counts as off.
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        setting.bluetoothEnabled = bluetooth != null && bluetooth.isEnabled();
        LocationManager location = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        // Location counts as on when either the GPS provider or the network provider is enabled.
        setting.locationEnabled = location != null && (location.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || location.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        WifiManager wifi = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        setting.wifiEnabled = wifi != null && wifi.isWifiEnabled();
        return setting;
    }

    @Override
    public void getSystemSetting(ITUNIChannelCallback<ThingPluginResult<SystemSetting>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        if (getContext() == null) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.CONTEXT_IS_INVALID);
            return;
        }
        TUNIResultUtil.success(successCallback, settings());
    }

    /** The media volume's changes come to the mini-app as the event onSystemVolumeChangeEvent. */
    @Override
    public void registerSystemVolumeChange(ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        // Unregistering first means a repeated call does not register the receiver twice; the
        // listener is then set again before the receiver is registered.
        volumes().unregisterReceiver();
        volumes().setVolumeChangeListener((value, streamType) -> {
            CurrentVolumeResponse event = new CurrentVolumeResponse();
            // The value and the stream type are passed on exactly as the observer reports them.
            event.value = value;
            event.volumeMode = streamType;
            onSystemVolumeChangeEvent(event);
        });
        volumes().registerReceiver();
        TUNIResultUtil.success(successCallback);
    }

    @Override
    public void unRegisterSystemVolumeChange(ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        // A null observer means no volume call has been made yet; success is answered either way.
        if (volumeObserver != null) {
            volumeObserver.unregisterReceiver();
        }
        TUNIResultUtil.success(successCallback);
    }

    @Override
    public void onSystemVolumeChangeEvent(CurrentVolumeResponse params) {
        TUNIEventBus.sendEvent(getUniContext(), "TUNIPhoneManager.onSystemVolumeChangeEvent", params);
    }

    @Override
    public void getSystemInfo(ITUNIChannelCallback<ThingPluginResult<SystemInfo>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        if (getContext() == null) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.CONTEXT_IS_INVALID);
            return;
        }
        TUNIResultUtil.success(successCallback, systemInfo());
    }

    @Override
    public ThingPluginResult getSystemInfoSync() {
        if (getContext() == null) {
            return TUNIResultUtil.syncError(TUNIPluginError.CONTEXT_IS_INVALID);
        }
        return TUNIResultUtil.syncSuccess(systemInfo());
    }

    private SystemInfo systemInfo() {
        Context context = getContext();
        Configuration config = context.getResources().getConfiguration();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        SystemInfo info = new SystemInfo();
        info.brand = Build.BRAND;
        info.model = Build.MODEL;
        // The night bits of uiMode choose between the dark and light themes.
        info.theme = (config.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES ? Themes.dark : Themes.light;
        info.timezoneId = TimeZone.getDefault().getID();
        info.deviceOrientation = config.orientation == Configuration.ORIENTATION_LANDSCAPE ? Orientation.landscape : Orientation.portrait;
        info.pixelRatio = metrics.density;
        // A BCP 47 tag, such as en-US.
        info.language = Locale.getDefault().toLanguageTag();
        info.platform = "android";
        info.system = "Android " + Build.VERSION.RELEASE;
        info.screenWidth = metrics.widthPixels;
        info.screenHeight = metrics.heightPixels;
        // The rectangle starts as the full display; when the activity has a window, it is replaced
        // by the visible frame, which is the screen minus the status bar and other system areas.
        // Example: a 1080x2400 screen with a 63-pixel status bar and a 126-pixel navigation bar
        // gives the frame 0,63,1080,2274.
        Rect window = new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
        Activity activity = getActivity();
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(window);
        }
        // The window size reports the display metrics, not the visible frame; the usable size
        // below comes from the frame.
        info.windowWidth = metrics.widthPixels;
        info.windowHeight = metrics.heightPixels;
        info.useableWindowWidth = window.width();
        info.useableWindowHeight = window.height();
        // The frame's top edge is taken as the status bar height, which is 63 in the example
        // above.
        info.statusBarHeight = window.top;
        // safeArea repeats the visible frame's edges and size, in pixels.
        SafeArea safe = new SafeArea();
        safe.left = window.left;
        safe.top = window.top;
        safe.right = window.right;
        safe.bottom = window.bottom;
        safe.width = window.width();
        safe.height = window.height();
        info.safeArea = safe;
        SystemSetting setting = settings();
        info.bluetoothEnabled = setting.bluetoothEnabled;
        info.locationEnabled = setting.locationEnabled;
        info.wifiEnabled = setting.wifiEnabled;
        info.cameraAuthorized = granted(Manifest.permission.CAMERA);
        info.locationAuthorized = granted(Manifest.permission.ACCESS_FINE_LOCATION);
        info.microphoneAuthorized = granted(Manifest.permission.RECORD_AUDIO);
        // One app-level switch fills all four notification fields with the same value.
        boolean notifications = NotificationManagerCompat.from(context).areNotificationsEnabled();
        info.notificationAuthorized = notifications;
        info.notificationAlertAuthorized = notifications;
        info.notificationBadgeAuthorized = notifications;
        info.notificationSoundAuthorized = notifications;
        // Album access is read from READ_EXTERNAL_STORAGE alone.
        info.albumAuthorized = granted(Manifest.permission.READ_EXTERNAL_STORAGE);
        info.is24Hour = DateFormat.is24HourFormat(context);
        return info;
    }

    @Override
    public void onContainerDestroy() {
        if (volumeObserver != null) {
            volumeObserver.unregisterReceiver();
        }
        // The scan receiver is unregistered and cleared, so it does not outlive the container and
        // any later getWifiList would register a new one.
        if (scanReceiver != null && getContext() != null) {
            getContext().unregisterReceiver(scanReceiver);
            scanReceiver = null;
        }
    }
}
