/*
 * Sets the library up when the provider is created at app start. It registers a
 * MyBroadcastReceiver on the local broadcast manager for the update action. It installs
 * FirebaseInitImpl as the Firebase init handler and hands its init to AgreeAgreementInitManager as
 * an auto-init callback. It also records this library's build info with ModuleInfoManager.
 */
package com.ps.lib_google;

import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ps.app.main.lib.base.BaseContentProvider;
import com.ps.app.main.lib.libconfig.AgreeAgreementInitManager;
import com.ps.app.main.lib.utils.FirebaseInitManager;
import com.ps.lib_google.firebase.FirebaseInitImpl;

import skin.support.utils.ModuleInfoBean;
import skin.support.utils.ModuleInfoManager;

public class LibGoogleContentProvider extends BaseContentProvider {

    private LocalBroadcastManager mLocalBroadcastManager;

    @Override
    public boolean onCreate() {
        IntentFilter intentFilter = new IntentFilter();
        // Only local broadcasts with this action reach the receiver, which reads a VersionBean
        // extra from them.
        intentFilter.addAction("com.ps.lib.update_broadcast");
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        MyBroadcastReceiver myBroadcastReceiver = new MyBroadcastReceiver();
        mLocalBroadcastManager.registerReceiver(myBroadcastReceiver, intentFilter);

        FirebaseInitImpl firebaseInit = new FirebaseInitImpl();
        FirebaseInitManager.getInstance().setFirebaseInitInterface(firebaseInit);
        // Firebase init is not run here; it is given to AgreeAgreementInitManager as a callback
        // that ignores the application passed to it.
        AgreeAgreementInitManager.getInstance().addAutoInitInterface(application -> firebaseInit.init());

        ModuleInfoBean bean = new ModuleInfoBean();
        bean.mName = BuildConfig.lib_name;
        bean.mVersion = BuildConfig.lib_version;
        bean.mBuildTime = BuildConfig.lib_build_time;
        bean.mBuildToolsVersion = BuildConfig.lib_buildToolsVersion;
        bean.mMinSdkVersion = BuildConfig.lib_minSdkVersion;
        bean.mTargetSdkVersion = BuildConfig.lib_targetSdkVersion;
        ModuleInfoManager.registerModule(bean);

        // The return value is the provider load result; all setup above has already run before it
        // is returned.
        return false;
    }
}
