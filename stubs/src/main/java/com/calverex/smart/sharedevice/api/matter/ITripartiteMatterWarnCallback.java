// Stand-in for the platform's Matter share warning callback (com.calverex.smart.sharedevice.api.matter); no
// member of it is called in the app.
package com.calverex.smart.sharedevice.api.matter;

public interface ITripartiteMatterWarnCallback {
}
