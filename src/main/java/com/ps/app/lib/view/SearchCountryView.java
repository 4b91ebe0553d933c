/*
 * Single callback delivering a CountryBean list together with an isRefresh flag.
 */
package com.ps.app.lib.view;

import com.ps.app.lib.bean.CountryBean;
import com.ps.app.main.lib.uiview.BaseView;

import java.util.List;

public interface SearchCountryView extends BaseView {


    void getSuccess(boolean isRefresh, List<CountryBean> countryBeanList);
}
