/*
 * Lets the uni side pick a country through the app's country list page. openCountrySelectPage
 * opens that page through the URL router for a result, using request code 1036. onActivityResult
 * accepts only that code with RESULT_OK, copies the phone code, country name and country key from
 * the returned intent into a response, and hands it to onCountrySelectResult, which posts it as an
 * event.
 */
package com.calverex.smart.plugin.tunicountryselectmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunicountryselectmanager.bean.CountrySelectResultResponse;

public class TUNICountrySelectManager extends ThingBaseUniPlugin implements ITUNICountrySelectManagerSpec {

    /**
     * Must match the code checked in onActivityResult, or the selection is ignored.
     */
    private final int reqCode = 1036;
    private  final String countrySelectRouter = "thingsmart://country_list";
    public TUNICountrySelectManager(TUNIContext mUniInstance) {
        super(mUniInstance);
    }

    @Override
    public void openCountrySelectPage(ITUNIChannelCallback<ThingPluginResult> resultBack, ITUNIChannelCallback<ThingPluginResult> failback) {
        // Without a host activity the page cannot be opened, so the caller gets
        // ACTIVITY_IS_INVALID.
        if (getActivity() == null) {
            TUNIResultUtil.error(failback, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }
        UrlRouter.execute(getActivity(),countrySelectRouter , new Bundle(),reqCode);

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes send no event and call no callback.
        if (requestCode == reqCode && resultCode == Activity.RESULT_OK) {
            CountrySelectResultResponse countrySelectResultResponse = new CountrySelectResultResponse();
            countrySelectResultResponse.countryCode = data.getStringExtra("PHONE_CODE");
            countrySelectResultResponse.countryName = data.getStringExtra("COUNTRY_NAME");
            countrySelectResultResponse.countryAbb = data.getStringExtra("country_key");
            onCountrySelectResult(countrySelectResultResponse);
        }
    }

    @Override
    public void onCountrySelectResult(CountrySelectResultResponse countrySelectResultResponse) {
        if(getUniContext() != null) {
            // The selection is delivered only as this named event, not through the callbacks of
            // openCountrySelectPage.
            TUNIEventBus.sendEvent(getUniContext(), "TUNICountrySelectManager.onCountrySelectResult", countrySelectResultResponse);
        }
    }

}
