// Stand-in for the camera module's size helper (com.calverex.smart.camera.utils.chaos.DensityUtil): dp to pixels
// on the phone's screen.
package com.calverex.smart.camera.utils.chaos;

import android.content.res.Resources;

public class DensityUtil {
    public static int dip2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
