// Stand-in for the platform SDK's gateway handle (com.calverex.smart.sdk.api.IThingGateway); the stand-in home
// has no gateway sub-devices, so a listener is kept and told nothing.
package com.calverex.smart.sdk.api;

public interface IThingGateway {
    void registerSubDevListener(ISubDevListener listener);

    void unRegisterSubDevListener();
}
