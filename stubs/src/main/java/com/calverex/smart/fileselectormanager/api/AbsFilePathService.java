// Stand-in for the platform's file picker service API (com.calverex.smart.fileselectormanager.api.AbsFilePathService);
// the service table names its implementation.
package com.calverex.smart.fileselectormanager.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsFilePathService extends MicroService {
    public abstract IFileSelectorListenerManager create(Context context);
}
