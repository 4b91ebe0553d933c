/*
 * Declares a MicroService that supplies a Fragment for a mini app id and receives enter and leave
 * notices per app id.
 */
package com.zenlanex.smart.gzlminiapp.open.api;

import androidx.fragment.app.Fragment;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsMiniAppFragmentService extends MicroService {

    public abstract Fragment getMiniAppFragment(String miniAppId);

    public abstract void onEnter(String appId);

    public abstract void onLeave(String appId);

}
