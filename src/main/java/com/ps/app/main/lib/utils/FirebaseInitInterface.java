/*
 * Contract for initialization, token registration and token deletion delegates.
 */
package com.ps.app.main.lib.utils;

public interface FirebaseInitInterface {
    void init();

    void registerFirebaseToTuya();

    void deleteToken();
}
