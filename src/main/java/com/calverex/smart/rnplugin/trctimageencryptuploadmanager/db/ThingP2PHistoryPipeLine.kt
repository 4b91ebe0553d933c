/*
 * Startup step that stores the SDK Application in DbHelper, which must run before DbHelper.db is
 * first read.
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.db

import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.api.start.AbstractPipeLineRunnable

/**
 *  description 数据库初始化
 */
class ThingP2PHistoryPipeLine : AbstractPipeLineRunnable() {
    override fun run() {
        DbHelper.saveApplication(ThingSmartSdk.getApplication())
    }
}
