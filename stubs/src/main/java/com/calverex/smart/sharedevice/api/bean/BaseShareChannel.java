// Stand-in for the platform's share channel base (com.calverex.smart.sharedevice.api.bean.BaseShareChannel): an
// extra channel a third-party share plugin offers; no member of it is called in the app.
package com.calverex.smart.sharedevice.api.bean;

public class BaseShareChannel {
}
