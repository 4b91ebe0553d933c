// Stand-in for the platform's Alexa link service interface (com.calverex.smart.social.auth.manager.api.alexa.AmazonLinkService);
// MicroServiceManager's table names its implementation in the app.
package com.calverex.smart.social.auth.manager.api.alexa;

import com.calverex.smart.api.service.MicroService;

public abstract class AmazonLinkService extends MicroService {
    public abstract IThingAmazonLogin getAmazonLoginInstance();
}
