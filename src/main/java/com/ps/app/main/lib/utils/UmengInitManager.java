/*
 * Process-wide holder that forwards the two hooks to one registered implementation. getInstance
 * creates the single instance lazily under a class lock. Each hook call does nothing until
 * setUmengInitInterface has supplied a delegate, so registration must come first.
 */
package com.ps.app.main.lib.utils;

public class UmengInitManager implements UmengInitInterface {
    private static UmengInitManager sUmengInitManager = null;

    public static UmengInitManager getInstance() {
        if (sUmengInitManager == null) {
            synchronized (UmengInitManager.class) {
                if (sUmengInitManager == null) {
                    sUmengInitManager = new UmengInitManager();
                }
            }
        }
        return sUmengInitManager;
    }

    public UmengInitInterface getUmengInitInterface() {
        return umengInitInterface;
    }

    public void setUmengInitInterface(UmengInitInterface umengInitInterface) {
        this.umengInitInterface = umengInitInterface;
    }

    /**
     * The delegate; each set call replaces it, and it may be set back to null.
     */
    private UmengInitInterface umengInitInterface;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private UmengInitManager() {

    }

    @Override
    public void preInit() {
        if (umengInitInterface != null)
            umengInitInterface.preInit();
    }

    @Override
    public void registerToTuya() {
        if (umengInitInterface != null)
            umengInitInterface.registerToTuya();
    }
}
