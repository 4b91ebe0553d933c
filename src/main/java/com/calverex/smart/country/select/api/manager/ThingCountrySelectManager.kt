/*
 * Process-wide singleton that satisfies ICountrySelectService by forwarding each call, with
 * arguments and result unchanged, to a CountrySelectService found through MicroServiceManager. It
 * keeps no state beyond that one service reference. Country lists, defaults and the list page
 * therefore come entirely from the registered service.
 */
package com.calverex.smart.country.select.api.manager

import android.content.Context
import com.calverex.smart.android.base.bean.CountryBean
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.country.select.api.bean.CountryData
import com.calverex.smart.country.select.api.callback.IGotoCountryListCallback
import com.calverex.smart.country.select.api.service.CountrySelectService
import com.calverex.smart.country.select.api.service.ICountrySelectService

/**
 * @description: Manager implementation of country select business.
 */
object ThingCountrySelectManager : ICountrySelectService {

    /**
     * service of country select.
     */
    private val mCountrySelectService: CountrySelectService by lazy {
        // The service is looked up on first use by the interface's fully qualified class name and
        // cached afterwards. Kotlin's default lazy is synchronized, so concurrent first calls
        // share a single lookup.
        MicroServiceManager.getInstance().findServiceByInterface<CountrySelectService>(
            CountrySelectService::class.java.name
        )
    }

    override fun getCountryBeans(): ArrayList<CountryBean> {
        return mCountrySelectService.getCountryBeans()
    }

    override fun getCountryConfig(context: Context?): String {
        return mCountrySelectService.getCountryConfig(context)
    }

    /**
     * Basic list-page entry. Unlike the other two overloads, its callback is non-null and it
     * carries no filter or register flag.
     */
    override fun gotoCountryListPage(
        context: Context?, countryCode: String?, callback: IGotoCountryListCallback
    ) {
        mCountrySelectService.gotoCountryListPage(context, countryCode, callback)
    }

    override fun getCountryData(context: Context?): CountryData {
        return mCountrySelectService.getCountryData(context)
    }

    override fun getCountryNum(key: String?): String {
        return mCountrySelectService.getCountryNum(key)
    }

    /**
     * Same page with a needFilter flag passed through as given; the callback may be null here.
     */
    override fun gotoCountryListPage(
        context: Context?, needFilter: Boolean, countryCode: String?,
        callback: IGotoCountryListCallback?
    ) {
        mCountrySelectService.gotoCountryListPage(context, needFilter, countryCode, callback)
    }

    override fun setCountryCodeShow(show: Boolean) {
        mCountrySelectService.setCountryCodeShow(show)
    }

    override fun getCountryKey(context: Context?): String {
        return mCountrySelectService.getCountryKey(context)
    }

    override fun getCountryDefault(context: Context?): String {
        return mCountrySelectService.getCountryDefault(context)
    }

    override fun getConfigCountry(context: Context?): String {
        return mCountrySelectService.getConfigCountry(context)
    }

    override fun isChina(context: Context?): Boolean {
        return mCountrySelectService.isChina(context)
    }

    override fun getCountryTitle(key: String?): String {
       return mCountrySelectService.getCountryTitle(key)
    }

    override fun getCountryName(countryCode: String?): String {
        return mCountrySelectService.getCountryName(countryCode)
    }

    /**
     * Register-flow variant: isRegister is forwarded untouched, and the meaning of the flag
     * belongs to the service.
     */
    override fun gotoCountryListPage(
        context: Context?, countryCode: String?, isRegister: Boolean,
        callback: IGotoCountryListCallback?
    ) {
        mCountrySelectService.gotoCountryListPage(context, countryCode, isRegister, callback)
    }

    /**
     * Counterpart of getCountryData for the register flow, delegated the same way.
     */
    override fun getRegisterCountryData(context: Context?): CountryData {
        return mCountrySelectService.getRegisterCountryData(context)
    }

    /**
     * The callback, which may be null here, is handed to the service as is; whether it is invoked
     * is decided there.
     */
    override fun registerSignupDefaultCountryData(callback: IGotoCountryListCallback?) {
        mCountrySelectService.registerSignupDefaultCountryData(callback)
    }


}
