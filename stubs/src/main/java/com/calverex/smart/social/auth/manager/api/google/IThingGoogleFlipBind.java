// Stand-in for the platform's Google link status callback (com.calverex.smart.social.auth.manager.api.google.IThingGoogleFlipBind);
// the app calls none of its members.
package com.calverex.smart.social.auth.manager.api.google;

public interface IThingGoogleFlipBind {
}
