package com.facebook.react.util;

/**
 * The panel host's React Native log under the React Native package name: the host's RNLog.
 */
public class RNLog extends com.calverex.smart.reactnative.util.RNLog {
}
