// Stand-in for the platform's in-app web page service API (com.calverex.smart.api.service.H5Service).
package com.calverex.smart.api.service;

import android.content.Context;
import android.os.Bundle;

public abstract class H5Service extends MicroService {
    public abstract void execute(Context context, String url, Bundle extras);
}
