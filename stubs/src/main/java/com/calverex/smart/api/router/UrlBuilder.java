// Stand-in for the platform app framework's route request (com.calverex.smart.api.router.UrlBuilder).
package com.calverex.smart.api.router;

import android.content.Context;
import android.os.Bundle;

public class UrlBuilder extends UrlRouter.Builder {
    public final Context context;
    public final String target;
    public Bundle params = new Bundle();
    public int requestCode = -1;

    public UrlBuilder(Context context, String target) {
        this.context = context;
        this.target = target;
    }

    public UrlBuilder putString(String key, String value) {
        params.putString(key, value);
        return this;
    }

    public UrlBuilder putExtras(Bundle bundle) {
        if (bundle != null) params.putAll(bundle);
        return this;
    }

    public UrlBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }
}
