// Stand-in for the platform crash reporter's callback (com.calverex.smart.crashcaught.ICrashCallback).
package com.calverex.smart.crashcaught;

public interface ICrashCallback {
    void onResult(String emergency, String fingerprint, String nowTime);
}
