package com.calverex.smart.rnplugin.trctpublicblebeaconmanager.manager;

/**
 * Told when a beacon device whose leave notice is on leaves the fence, with the notice's text.
 */
public interface ExitCallback {
    void onExit(String text);
}
