package com.calverex.smart.reactnative.util;

import android.app.Application;

import com.facebook.react.ReactPackage;

import java.util.ArrayList;
import java.util.List;

/**
 * The packages of native modules and view managers that every panel's React host gets.
 */
public class ThingReactPackageUtils {
    public static List<ReactPackage> getPackages(Application application) {
        return new ArrayList<>();
    }
}
