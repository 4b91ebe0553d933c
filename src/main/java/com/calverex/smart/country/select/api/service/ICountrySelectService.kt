/*
 * Declares the country-select calls that CountrySelectService joins to a platform service: lookups
 * of countries by key or code, the configured, default and chosen country, and three overloads
 * that open the country list page.
 */
package com.calverex.smart.country.select.api.service

import android.content.Context
import com.calverex.smart.android.base.bean.CountryBean
import com.calverex.smart.country.select.api.bean.CountryData
import com.calverex.smart.country.select.api.callback.IGotoCountryListCallback

/**
 * The country-select business: the country list, the chosen and default country, and the country list page.
 */
interface ICountrySelectService {
    fun getCountryBeans(): ArrayList<CountryBean>
    fun getCountryConfig(context: Context?): String
    /**
     * In this overload the callback can't be null; the two other overloads accept a null one and
     * add a filter flag or a register flag.
     */
    fun gotoCountryListPage(context: Context?, countryCode: String?, callback: IGotoCountryListCallback)
    fun getCountryData(context: Context?): CountryData
    fun getCountryNum(key: String?): String
    fun gotoCountryListPage(context: Context?, needFilter: Boolean, countryCode: String?, callback: IGotoCountryListCallback?)
    fun setCountryCodeShow(show: Boolean)
    fun getCountryKey(context: Context?): String
    fun getCountryDefault(context: Context?): String
    fun getConfigCountry(context: Context?): String
    fun isChina(context: Context?): Boolean
    fun getCountryTitle(key: String?): String
    fun getCountryName(countryCode: String?): String
    fun gotoCountryListPage(context: Context?, countryCode: String?, isRegister: Boolean, callback: IGotoCountryListCallback?)
    fun getRegisterCountryData(context: Context?): CountryData
    fun registerSignupDefaultCountryData(callback: IGotoCountryListCallback?)
}
