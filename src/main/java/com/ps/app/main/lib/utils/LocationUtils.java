/*
 * Works out a country code for the device. getCountryAbbr reverse-geocodes the last known location
 * of an enabled provider with a shared Geocoder. It falls back to getCountry when permissions,
 * providers, a location or a geocoder result are missing. getCountry reads the country from the
 * app's locale configuration and, if that is empty, from the mobile network.
 */
package com.ps.app.main.lib.utils;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.LogUtils;
import com.ps.app.main.lib.BaseApplication;
import com.ps.app.main.lib.PsApp;

import java.util.List;
import java.util.Locale;

public class LocationUtils {

    /**
     * Created on the first permitted call with the default locale at that time, then reused.
     */
    public static Geocoder gcd;

    public static String getCountryAbbr() {
            // Both fine and coarse location must be granted; if either is missing the locale-based
            // result is returned.
            if (ActivityCompat.checkSelfPermission(BaseApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(BaseApplication.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if (gcd == null) {
                    gcd = new Geocoder(PsApp.getContext(), Locale.getDefault());
                }
                LocationManager locationManager = (LocationManager) BaseApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
                if (locationManager != null) {
                    List<String> providers = locationManager.getProviders(true);
                    String locationProvider;
                    // Enabled providers are preferred in the order network, GPS, passive. For
                    // example, with only GPS and passive enabled, GPS is used.
                    if ((providers == null || providers.isEmpty())) {
                        return getCountry();
                    } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                        locationProvider = LocationManager.NETWORK_PROVIDER;
                    } else if (providers.contains(LocationManager.GPS_PROVIDER)) {
                        locationProvider = LocationManager.GPS_PROVIDER;
                    } else if (providers.contains(LocationManager.PASSIVE_PROVIDER)) {
                        locationProvider = LocationManager.PASSIVE_PROVIDER;
                    } else {
                        return getCountry();
                    }
                    // Only the cached last fix is read, so no location request is started; a null
                    // fix falls through to getCountry.
                    Location lastKnownLocation = locationManager.getLastKnownLocation(locationProvider);
                    if (lastKnownLocation != null) {
                        double latitude = lastKnownLocation.getLatitude();
                        double longitude = lastKnownLocation.getLongitude();
                        try {
                            // Up to five addresses are requested, and only the first one's country
                            // code is used. An empty result or any geocoder exception lands in the
                            // catch, and the locale fallback is used.
                            List<Address> addresses = gcd.getFromLocation(latitude, longitude, 5);
                            return addresses.get(0).getCountryCode();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        return getCountry();
    }
    public static String getCountry() {
        Application context = PsApp.getContext();
        String countryAbbr;
        // From Android N the first configured locale is used, giving for example "US" for an en-US
        // locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            countryAbbr = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        } else {
            countryAbbr = context.getResources().getConfiguration().locale.getCountry();
        }
        if (TextUtils.isEmpty(countryAbbr)) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // The network ISO code is upper-cased to match the locale form, so "gb" becomes
                // "GB". If this throws, the empty value is kept and returned.
                countryAbbr = telephonyManager.getNetworkCountryIso().toUpperCase();
            } catch (Exception ignored) {
            }
        }
        LogUtils.i("countryAbbr 1: " + countryAbbr);
        return countryAbbr;
    }
}
