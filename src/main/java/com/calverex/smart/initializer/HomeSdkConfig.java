package com.calverex.smart.initializer;

/**
 * The home SDK's settings that the start-up gives the network layer in the main process; the app
 * changes none of the defaults.
 */
public class HomeSdkConfig {
}
