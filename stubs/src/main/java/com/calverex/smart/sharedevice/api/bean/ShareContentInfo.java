// Stand-in for the platform's share content (com.calverex.smart.sharedevice.api.bean.ShareContentInfo): what a
// third-party share plugin is asked to share; no member of it is called in the app.
package com.calverex.smart.sharedevice.api.bean;

public class ShareContentInfo {
}
