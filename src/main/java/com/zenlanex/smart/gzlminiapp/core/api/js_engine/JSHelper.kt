/*
 * Declares what an engine binding must supply over a runtime type T and a JS value type V:
 * creating and destroying runtimes, running scripts or byte code, turning maps and arrays into JS
 * values, and reading and releasing values.
 */
package com.zenlanex.smart.gzlminiapp.core.api.js_engine

interface JSHelper<T,V> {
//JS 引擎运行环境
    fun createJSRuntime(): T
    fun destroyJSRuntime(runtime: T)
    fun isEngineRunning(runtime: T): Boolean
//js 执行，编译相关
    fun compileJS2ByteArray(runtime: T, js: String, fileName: String):ByteArray?{return null}
    fun executeVoidScript(runtime: T, script: String, tagName: String)
    fun executeByteArray(runtime: T, byteArray: ByteArray){}
    fun callFunction(runtime: T, jsObject: V, vararg args: Any?): Any?
//JS 项目相关
    fun getWindowObject(runtime: T) : V
    fun toJSObject(runtime: T,map: Map<String,Any?>):V
    fun toJSArray(runtime: T, array: Array<Any?>):V
//JSObject 相关操作
    fun getValue(from: V, key: String):Any?
    fun getFromArrayWithIndex(from:V,objectName: String):V
    fun getFromArrayWithIndex(from:V,index:Int):Any?
    fun getObjectProperties(from:V):Array<String>?
    fun isJSFunction(v: V):Boolean
    fun isJSArray(from:V):Boolean
    fun stringify(value: V):String?
    fun getJSArraySize(jsArray: V):Int
    fun twin(jsObject: V):V?
    fun isReleased(value: V):Boolean
    fun releaseObject(jsObject:Any?)
//JS 打印
    fun initConsole(runtime: T){}
}
