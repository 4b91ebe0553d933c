package com.calverex.smart.framework.util;

/**
 * The framework's app helpers: the class loader that pipeline tasks named by their class names are
 * loaded with.
 */
public class AppUtils {
    public static ClassLoader getClassLoader() {
        return AppUtils.class.getClassLoader();
    }
}
