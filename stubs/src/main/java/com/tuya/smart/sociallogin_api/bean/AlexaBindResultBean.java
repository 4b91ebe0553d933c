// Stand-in for the old-name SDK Alexa account-link info (com.tuya.smart.sociallogin_api.bean.AlexaBindResultBean): the new-name bean.
package com.tuya.smart.sociallogin_api.bean;

public class AlexaBindResultBean extends com.calverex.smart.social.auth.manager.api.bean.AlexaBindResultBean {
}
