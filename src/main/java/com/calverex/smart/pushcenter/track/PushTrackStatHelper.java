/*
 * Static entry point that finds the AbsTrackStatService implementation through MicroContext and
 * passes the push token and provider to it; it does nothing when no implementation is registered.
 */
package com.calverex.smart.pushcenter.track;

import com.calverex.smart.api.MicroContext;

public class PushTrackStatHelper {

    public static void trackRegister(String pToken,String pProvider){
        final AbsTrackStatService temp= (AbsTrackStatService)
                MicroContext.getServiceManager().findServiceByInterface(AbsTrackStatService.class.getName());
        if (temp!=null){
            temp.trackRegister(pToken,pProvider);
        }
    }
}
