// Stand-in for the old-name SDK Google account-link info (com.tuya.smart.sociallogin_api.bean.GoogleDpLinkBean): the new-name bean.
package com.tuya.smart.sociallogin_api.bean;

public class GoogleDpLinkBean extends com.calverex.smart.social.auth.manager.api.bean.GoogleDpLinkBean {
}
