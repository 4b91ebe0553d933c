// Stand-in for the camera module's time helper (com.calverex.smart.camera.utils.CameraTimeUtil): a device's time
// zone and dates written in it.
package com.calverex.smart.camera.utils;

import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CameraTimeUtil {
    /** The device's time zone; the phone's for a device the platform doesn't know. */
    public static TimeZone getTimeZone(String devId) {
        DeviceBean device = StandInPlatform.device(devId);
        return device == null || device.getTimezoneId() == null ? TimeZone.getDefault() : TimeZone.getTimeZone(device.getTimezoneId());
    }

    public static String parseDateToString(long millis, String pattern, TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(zone);
        return format.format(new Date(millis));
    }
}
