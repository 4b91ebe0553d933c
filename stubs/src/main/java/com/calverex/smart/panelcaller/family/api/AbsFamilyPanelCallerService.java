// Stand-in for the platform's home-aware panel service (com.calverex.smart.panelcaller.family.api): opens a device's
// panel, first offering to switch to the device's home when it is another one. No first-commit file implements it:
// the service table hands out StandInFamilyPanelCaller.
package com.calverex.smart.panelcaller.family.api;

import android.app.Activity;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsFamilyPanelCallerService extends MicroService {
    /** familyId and familyName: the home the device is in (null: not known); homeId: the home the caller meant. */
    public abstract void goPanelWithCheckAndDialog(Activity activity, String devId, Long familyId, String familyName, String homeId);
}
