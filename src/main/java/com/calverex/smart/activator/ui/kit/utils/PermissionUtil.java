/*
 * Checks and requests the location and Bluetooth-scan runtime permissions. Checks go through
 * ContextCompat.checkSelfPermission. request() answers at once when everything is already granted.
 * Otherwise it adds a view-less RequestFragment to a FragmentActivity, so the system dialog's
 * result reaches the PermissionUIListener, and for a plain Activity it falls back to
 * ActivityCompat.requestPermissions. Which permissions Bluetooth needs depends on the Android
 * release.
 */
package com.calverex.smart.activator.ui.kit.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calverex.smart.permission.ui.callback.LimitTimeCallBack;
import com.calverex.smart.permission.ui.callback.PermissionUIDismissListener;
import com.calverex.smart.permission.ui.callback.PermissionUIListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The location permission and the phone's location switch, which Wi-Fi names need, and the BLE scan permissions.
 */
public class PermissionUtil {
    /**
     * Index 0 is fine location and index 1 is coarse; the methods below read them by index.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final PermissionUtil INSTANCE = new PermissionUtil();

    public static PermissionUtil getInstance() {
        return INSTANCE;
    }

    public static boolean checkSinglePermission(String permission, Context context) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkOneLocationPermission(Context context) {
        // Coarse location alone is enough for this check to pass.
        return checkSinglePermission(LOCATION[0], context) || checkSinglePermission(LOCATION[1], context);
    }

    /** Whether the phone's location is on (before Android 9 Wi-Fi names are readable without it). */
    public static boolean checkSystemGPSLocation(Context context) {
        if (context == null) return false;
        // isLocationEnabled exists only from API 28 (P), so earlier releases answer true without
        // asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isLocationEnabled();
    }

    public static boolean shouldShowLocationRequestPermissionRationale(Activity activity) {
        // Only fine location is asked about, and a null activity gives false.
        return activity != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, LOCATION[0]);
    }

    /** Asks for the location permission; the answer goes to the listener. */
    public static void requestLocationPermission(Activity activity, String scene, boolean ignoreMsg, PermissionUIListener listener,
                                                 PermissionUIDismissListener dismissListener, LimitTimeCallBack limitTimeCallBack) {
        // Asks for fine and coarse location together in one request.
        request(activity, LOCATION, listener);
    }

    /** The permissions a BLE scan needs: "nearby devices" from Android 12, the location before. */
    private static String[] blueScanPermissions() {
        // On API 31 (S) and later this returns the pair BLUETOOTH_SCAN and BLUETOOTH_CONNECT. On
        // API 30 it returns the LOCATION array itself.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT} : LOCATION;
    }

    /** Whether the phone has Bluetooth LE and the app may scan with it. */
    public static boolean isBleSupported(Context context) {
        // A null context, or a phone without the LE feature, fails before any permission is
        // checked.
        if (context == null || !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) return false;
        // Every listed permission must be granted, and the first missing one returns false.
        for (String permission : blueScanPermissions()) {
            if (!checkSinglePermission(permission, context)) return false;
        }
        return true;
    }

    /** Asks for the BLE scan permissions; the answer goes to the listener. */
    public static void requestBlueScanPermission(Context context, String scene, boolean ignoreMsg, PermissionUIListener listener,
                                                 PermissionUIDismissListener dismissListener, LimitTimeCallBack limitTimeCallBack) {
        // The cast requires context to be an Activity, so any other Context throws
        // ClassCastException.
        request((Activity) context, blueScanPermissions(), listener);
    }

    private static void request(Activity activity, String[] permissions, PermissionUIListener listener) {
        boolean all = true;
        // &= keeps the flag false once any permission is missing. For example, if fine is granted
        // but coarse is not, all is false and a request follows.
        for (String permission : permissions) all &= checkSinglePermission(permission, activity);
        if (all) {
            // When everything is already granted, the listener is answered synchronously before
            // request returns, with a new list of every asked permission.
            listener.onGranted(new ArrayList<>(Arrays.asList(permissions)), true);
            return;
        }
        if (!(activity instanceof FragmentActivity)) {
            // On this path the system sends the result to the activity's own
            // onRequestPermissionsResult with code 4099, and the listener is not called.
            ActivityCompat.requestPermissions(activity, permissions, REQUEST);
            return;
        }
        // The fragment carries the listener. commitNow attaches it at once, because
        // requestPermissions throws on a fragment that is not yet added.
        RequestFragment fragment = new RequestFragment();
        fragment.listener = listener;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, "permission_request").commitNow();
        fragment.requestPermissions(permissions, REQUEST);
    }

    /**
     * This is the request code for both paths; the fragment's handler does not compare it, since
     * each fragment makes only one request.
     */
    private static final int REQUEST = 4099;

    /** A fragment with no view that receives the answer of the system's permission dialog. */
    public static class RequestFragment extends Fragment {
        /**
         * Set by request() before the fragment is added. If it is null, the result only triggers
         * the fragment's own removal.
         */
        PermissionUIListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (listener != null) {
                List<String> granted = new ArrayList<>();
                List<String> denied = new ArrayList<>();
                // grantResults runs parallel to permissions by index, so each name is sorted by
                // its own result.
                for (int i = 0; i < permissions.length; i++) {
                    (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
                }
                // The raw arrays go to the listener first, then exactly one of onGranted or
                // onDenied is called.
                listener.onPermissionOriginResult(permissions, grantResults);
                // An empty result, which is what the system returns for a cancelled request, goes
                // to onDenied with an empty list.
                if (denied.isEmpty() && permissions.length > 0) listener.onGranted(granted, true);
                else listener.onDenied(denied);
            }
            // The fragment removes itself whether or not a listener was set. Allowing state loss
            // lets the removal go through even after the activity has saved its state.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
