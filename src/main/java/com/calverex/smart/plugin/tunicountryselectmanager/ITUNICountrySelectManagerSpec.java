package com.calverex.smart.plugin.tunicountryselectmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunicountryselectmanager.bean.CountrySelectResultResponse;

public interface ITUNICountrySelectManagerSpec {
    void openCountrySelectPage(ITUNIChannelCallback<ThingPluginResult> resultBack, ITUNIChannelCallback<ThingPluginResult> failback);

    void onCountrySelectResult(CountrySelectResultResponse countrySelectResultResponse);
}
