// Stand-in for the platform UI kit (com.calverex.smart.widget.loading.api.IThingLoadingToastController).
package com.calverex.smart.widget.loading.api;

import android.app.Activity;

public interface IThingLoadingToastController {
    IThingLoadingToastController setTips(String tips);

    /** Closes itself after so many milliseconds; 0 stays until dismissed. */
    IThingLoadingToastController setDismissTime(int millis);

    IThingLoadingToastController setDimBehind(boolean dim);

    void show(android.content.Context context);

    void dismiss();
}
