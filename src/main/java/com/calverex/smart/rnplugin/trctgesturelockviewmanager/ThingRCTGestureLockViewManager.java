/*
 * Same manager, registered under the name "TRCTGestureLockViewManager" instead.
 */
package com.calverex.smart.rnplugin.trctgesturelockviewmanager;

public class ThingRCTGestureLockViewManager extends TRCTGestureLockViewManager {

    @Override
    public String getName() {
        return "TRCTGestureLockViewManager";
    }
}
