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
 * The location permission and the phone's location switch, which Wi-Fi names need.
 */
public class PermissionUtil {
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final PermissionUtil INSTANCE = new PermissionUtil();

    public static PermissionUtil getInstance() {
        return INSTANCE;
    }

    public static boolean checkSinglePermission(String permission, Context context) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkOneLocationPermission(Context context) {
        return checkSinglePermission(LOCATION[0], context) || checkSinglePermission(LOCATION[1], context);
    }

    /** Whether the phone's location is on (before Android 9 Wi-Fi names are readable without it). */
    public static boolean checkSystemGPSLocation(Context context) {
        if (context == null) return false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isLocationEnabled();
    }

    public static boolean shouldShowLocationRequestPermissionRationale(Activity activity) {
        return activity != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, LOCATION[0]);
    }

    /** Asks for the location permission; the answer goes to the listener. */
    public static void requestLocationPermission(Activity activity, String scene, boolean ignoreMsg, PermissionUIListener listener,
                                                 PermissionUIDismissListener dismissListener, LimitTimeCallBack limitTimeCallBack) {
        if (checkSinglePermission(LOCATION[0], activity) && checkSinglePermission(LOCATION[1], activity)) {
            listener.onGranted(new ArrayList<>(Arrays.asList(LOCATION)), true);
            return;
        }
        if (!(activity instanceof FragmentActivity)) {
            ActivityCompat.requestPermissions(activity, LOCATION, REQUEST);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.listener = listener;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, "location_permission").commitNow();
        fragment.requestPermissions(LOCATION, REQUEST);
    }

    private static final int REQUEST = 4099;

    /** A fragment with no view that receives the answer of the system's permission dialog. */
    public static class RequestFragment extends Fragment {
        PermissionUIListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (listener != null) {
                List<String> granted = new ArrayList<>();
                List<String> denied = new ArrayList<>();
                for (int i = 0; i < permissions.length; i++) {
                    (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
                }
                listener.onPermissionOriginResult(permissions, grantResults);
                if (denied.isEmpty()) listener.onGranted(granted, true);
                else listener.onDenied(denied);
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
