/*
 * Serves the country list from AppUtils.getCountryList with no network call. It extends BaseModel,
 * not ApiModel like the sibling models.
 */
package com.ps.app.lib.model;

import android.content.Context;

import com.ps.app.lib.bean.CountryBean;
import com.ps.app.lib.utils.AppUtils;
import com.ps.app.main.lib.model.BaseModel;

import java.util.List;

/**
 * The countries the app serves, from the bundled list.
 */
public class SearchCountryModel extends BaseModel {

    public SearchCountryModel(Context context) {
        super(context);
    }

    public List<CountryBean> getCountryList() {
        return AppUtils.getCountryList();
    }
}
