/*
 * Turns the M7's raw work status into display text. Sweeping and mopping get the clean mode
 * appended: status "sweep" with cleanMode "area" gives the sweep string, then ": ", then the area
 * string. The other known statuses map to one string each.
 */
package com.ps.lib_lds_sweeper.m7.util;

import android.content.Context;
import android.text.TextUtils;

import com.ps.lib_lds_sweeper.R;

/**
 * The M7's state text from its plain data points: 105 the work status, 104 the clean mode and 145 the
 * sweep mode.
 */
public class M7Utlis {

    public static String dp5WorkStatus(Context context, String status, String cleanMode, String sweepMode) {
        // A null or empty status yields empty text rather than a fallback.
        if (TextUtils.isEmpty(status)) {
            return "";
        }
        switch (status) {
            case "sweep":
            case "mop": {
                String text = context.getString("mop".equals(status) ? R.string.lib_lds_sweeper_m7_state_mop : R.string.lib_lds_sweeper_m7_state_sweep);
                String mode = cleanModeText(context, cleanMode);
                // An unknown or null mode leaves the bare sweep or mop text with no colon.
                return TextUtils.isEmpty(mode) ? text : text + ": " + mode;
            }
            case "pause":
                return context.getString(R.string.lib_lds_sweeper_m7_state_pause);
            case "charge":
                return context.getString(R.string.lib_lds_sweeper_m7_state_charge);
            case "idle":
                return context.getString(R.string.lib_lds_sweeper_m7_state_idle);
            default:
                // An unrecognised status is shown as the raw value, so new device states still
                // appear.
                return status;
        }
    }

    private static String cleanModeText(Context context, String cleanMode) {
        // The null check must come first, because a switch on a null String throws a
        // NullPointerException.
        if (cleanMode == null) {
            return "";
        }
        switch (cleanMode) {
            case "total":
                return context.getString(R.string.lib_lds_sweeper_m7_mode_total);
            case "area":
                return context.getString(R.string.lib_lds_sweeper_m7_mode_area);
            case "point":
                return context.getString(R.string.lib_lds_sweeper_m7_mode_point);
            default:
                return "";
        }
    }
}
