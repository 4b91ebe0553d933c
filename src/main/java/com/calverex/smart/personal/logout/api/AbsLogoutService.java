package com.calverex.smart.personal.logout.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

/**
 * The personal centre's logout: signs the user out and leads to the login screen.
 */
public abstract class AbsLogoutService extends MicroService {
    public abstract void logout(Context context);
}
