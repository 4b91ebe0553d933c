package com.calverex.smart.plugin.tuniauthorizemanager;

/**
 * A new request code for each permission request, so each answer finds its call.
 */
public class RequestCodeGenerator {
    private static final int FIRST = 2000;
    private static final int LAST = 2999;
    private static int next = FIRST;

    public static synchronized int generateRequestCode() {
        int code = next;
        next = next == LAST ? FIRST : next + 1;
        return code;
    }
}
