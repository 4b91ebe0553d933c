package com.calverex.smart.panel.reactnative.utils;

/**
 * The panel's JS/Java value helpers under their other name.
 */
public class TRCTCommonUtil extends com.calverex.smart.panel.base.utils.TRCTCommonUtil {
}
