/*
 * Hooks the host app supplies for sign-out, account cancellation and two registration actions.
 */
package com.ps.app.lib;

public interface AppCallback {
    public void appSignOut();
    public void appCancelAccount();
    public void registerUMengToTuya();
    public void registerFirebaseToTuya();
}
