// Stand-in for the platform's gesture-password service API (com.calverex.smart.personal_gesture_password_api.GestureService);
// the app has no gesture-password module, so the service table names no implementation.
package com.calverex.smart.personal_gesture_password_api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

public abstract class GestureService extends MicroService {
    public abstract void checkGesturePassword(Context context, int flag);

    public abstract boolean isSetGesturePassword();
}
