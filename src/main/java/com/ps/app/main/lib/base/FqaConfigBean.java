package com.ps.app.main.lib.base;

/**
 * Whether the cloud has FAQ entries for a product.
 */
public class FqaConfigBean {
    private boolean exit;

    public boolean isExit() {
        return exit;
    }
}
