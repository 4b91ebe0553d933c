package com.calverex.smart.panel.utils;

import android.content.Context;

import com.calverex.smart.api.MicroContext;

/**
 * The application context for the panel helpers.
 */
public class RNContext {
    public static final Context appContext = MicroContext.getApplication();
}
