/*
 * Declares two initialization hooks that UmengInitManager forwards to whichever implementation is
 * registered with it.
 */
package com.ps.app.main.lib.utils;

public interface UmengInitInterface {
    void preInit();
    void registerToTuya();
}
