package com.calverex.smart.panelapi;

import android.app.Activity;
import android.os.Bundle;

import com.calverex.smart.api.service.MicroService;

/**
 * Builds a panel's launch options (the device information its JS starts with) and adds extras to
 * them.
 */
public abstract class AbsPanelLaunchOptionService extends MicroService {
    public abstract Bundle generateLaunchOption(Bundle panelArguments);

    public abstract void addLaunchExtra(Activity activity, Bundle devInfo);
}
