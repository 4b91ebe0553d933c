package com.ps.app.main.lib.bind;

/**
 * The pairing flow the pairing module opens for a product.
 */
public enum V2BindConfig {
    BIND_AP,
    BIND_BLUETOOTH,
    BIND_DUAL_BLUETOOTH,
    BIND_SINGLE_BLUETOOTH,
    BIND_SINGLE_BLUETOOTH_STEP
}
