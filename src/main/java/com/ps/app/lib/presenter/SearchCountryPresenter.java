/*
 * Filters the bundled country list in memory on each call. The matches go to the view with a flag
 * that tells whether the search text was blank.
 */
package com.ps.app.lib.presenter;

import android.content.Context;

import com.ps.app.lib.bean.CountryBean;
import com.ps.app.lib.model.SearchCountryModel;
import com.ps.app.lib.view.SearchCountryView;
import com.ps.app.main.lib.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The country list, whole or narrowed to the countries whose name or code holds the search text.
 */
public class SearchCountryPresenter extends BasePresenter<SearchCountryModel, SearchCountryView> {

    public SearchCountryPresenter(Context context) {
        super(context);
    }

    @Override
    public SearchCountryModel initModel() {
        return new SearchCountryModel(mContext);
    }

    public void getCountryList(String keyword) {
        // Lowercasing in Locale.ROOT keeps matching independent of the device language. An
        // all-space keyword trims to empty, which every string contains, so the whole list comes
        // back. getN is compared lowercased, getC as is. For example, " Ab " becomes "ab" and
        // keeps each bean whose lowercased getN contains "ab".
        String key = keyword.trim().toLowerCase(Locale.ROOT);
        List<CountryBean> list = new ArrayList<>();
        for (CountryBean bean : mModel.getCountryList()) {
            if (bean.getN().toLowerCase(Locale.ROOT).contains(key) || bean.getC().contains(key)) {
                list.add(bean);
            }
        }
        if (mView != null) {
            mView.getSuccess(key.isEmpty(), list);
        }
    }
}
