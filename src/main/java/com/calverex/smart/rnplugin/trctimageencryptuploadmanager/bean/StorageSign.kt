package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.bean

/** The cloud's signed storage upload: the PUT address and the headers to send (keys included). */
class StorageSign {
    var url: String? = null
    var headers: Map<String, Any> = HashMap()
}
