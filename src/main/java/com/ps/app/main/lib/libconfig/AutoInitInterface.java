package com.ps.app.main.lib.libconfig;

import com.ps.app.main.lib.BaseApplication;

/**
 * Start-up work of a module that may run only once the user has agreed to the agreement.
 */
public interface AutoInitInterface {
    void startInit(BaseApplication baseApplication);
}
