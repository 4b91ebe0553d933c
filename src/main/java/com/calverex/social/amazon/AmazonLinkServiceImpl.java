/*
 * Supplies the shared AmazonManager singleton as the Amazon login implementation for
 * AmazonLinkService.
 */
package com.calverex.social.amazon;

import com.calverex.smart.social.auth.manager.api.alexa.AmazonLinkService;
import com.calverex.smart.social.auth.manager.api.alexa.IThingAmazonLogin;

public class AmazonLinkServiceImpl extends AmazonLinkService {
    @Override
    public IThingAmazonLogin getAmazonLoginInstance() {
        return AmazonManager.getAmazonManagerInstance();
    }
}
