package com.calverex.smart.activator.device.discover.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calverex.smart.activator.device.discover.fragment.ThingDiscoverDeviceFragment;
import com.calverex.smart.activator.device.discover.presenter.ThingDeviceDiscoverManager;

/**
 * The host of the discover sheet (ThingDiscoverDeviceFragment): a see-through page over the caller that shows the
 * devices the discover manager found. Going back dismisses them, as the sheet's close button does.
 */
public class ThingDeviceDiscoverActivity extends AppCompatActivity {
    private static final String TAG_SHEET = "discover_sheet";

    public static void startDiscoverAction(Activity activity) {
        activity.startActivity(new Intent(activity, ThingDeviceDiscoverActivity.class));
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, ThingDiscoverDeviceFragment.newInstance(), TAG_SHEET)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        ThingDiscoverDeviceFragment sheet = (ThingDiscoverDeviceFragment) getSupportFragmentManager().findFragmentByTag(TAG_SHEET);
        if (sheet == null || !sheet.onBackDown()) {
            ThingDeviceDiscoverManager.getInstance().operateNotAdd();
            finish();
        }
    }
}
