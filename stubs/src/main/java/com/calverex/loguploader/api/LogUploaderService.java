// Stand-in for the platform's log upload service API (com.calverex.loguploader.api.LogUploaderService); no
// implementation is in the service table, so callers find none.
package com.calverex.loguploader.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

public abstract class LogUploaderService extends MicroService {
    public abstract void customLog(Context context, String content);
}
