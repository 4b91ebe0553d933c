package com.ps.app.main.lib.libconfig;

import com.ps.app.main.lib.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the modules' start-up work until the user agrees to the agreement; init runs it once,
 * and work added after that runs at once.
 */
public class AgreeAgreementInitManager {
    private static final AgreeAgreementInitManager sInstance = new AgreeAgreementInitManager();
    private final List<AutoInitInterface> mInterfaces = new ArrayList<>();
    private BaseApplication mApplication;

    public static AgreeAgreementInitManager getInstance() {
        return sInstance;
    }

    public void addAutoInitInterface(AutoInitInterface autoInitInterface) {
        if (mApplication != null) {
            autoInitInterface.startInit(mApplication);
        } else {
            mInterfaces.add(autoInitInterface);
        }
    }

    public void init(BaseApplication application) {
        if (mApplication != null) {
            return;
        }
        mApplication = application;
        for (AutoInitInterface autoInitInterface : mInterfaces) {
            autoInitInterface.startInit(application);
        }
        mInterfaces.clear();
    }
}
