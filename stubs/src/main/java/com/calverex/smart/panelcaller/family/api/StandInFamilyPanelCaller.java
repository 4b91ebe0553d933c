// Stand-in for the platform's home-aware panel service (AbsFamilyPanelCallerService): a device of the current home
// opens its panel through the panel service; a device of another home first asks to switch to that home (the family
// service); a device in no home of the account is told so.
package com.calverex.smart.panelcaller.family.api;

import android.app.Activity;
import android.widget.Toast;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.panelcaller.api.AbsPanelCallerService;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;

public class StandInFamilyPanelCaller extends AbsFamilyPanelCallerService {
    @Override
    public void goPanelWithCheckAndDialog(Activity activity, String devId, Long familyId, String familyName, String homeId) {
        AbsPanelCallerService panel = MicroContext.findServiceByInterface(AbsPanelCallerService.class.getName());
        AbsFamilyService family = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        if (familyId == null) {
            Toast.makeText(activity, "The device is not in any of your homes", Toast.LENGTH_SHORT).show();
        } else if (family == null || familyId == family.getCurrentHomeId()) {
            panel.goPanelWithCheckAndTip(activity, devId);
        } else {
            FamilyDialogUtils.showConfirmAndCancelDialog(activity, null, "The device is in " + familyName + ". Switch to it?",
                    "Switch", "Cancel", new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object o) {
                            family.shiftCurrentFamily(familyId, familyName);
                            panel.goPanelWithCheckAndTip(activity, devId);
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object o) {
                            return true;
                        }
                    });
        }
    }
}
