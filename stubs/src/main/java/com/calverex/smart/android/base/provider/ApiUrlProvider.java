// Stand-in for the platform SDK's cloud address provider (com.calverex.smart.android.base.provider.ApiUrlProvider):
// the region the SDK's requests go to.
package com.calverex.smart.android.base.provider;

import android.content.Context;

public class ApiUrlProvider {
    protected final Context mContext;
    protected String mRegion = "AY";

    public ApiUrlProvider(Context context) {
        mContext = context;
    }

    public String getRegion() {
        return mRegion;
    }
}
