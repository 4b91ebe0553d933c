// Stand-in for the platform's home-screen shortcut service API (com.calverex.smart.commonbiz.shortcut.api):
// a shortcut plugin by type (1: device).
package com.calverex.smart.commonbiz.shortcut.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsShortcutService extends MicroService {
    public abstract IShortcutPlugin factory(Context context, int type);
}
