// Stand-in for the platform's home-security service (com.calverex.smart.homepage.security.api.AbsSecurityService).
package com.calverex.smart.homepage.security.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsSecurityService extends MicroService {
    public abstract SecurityApi obtain(Context context);
}
