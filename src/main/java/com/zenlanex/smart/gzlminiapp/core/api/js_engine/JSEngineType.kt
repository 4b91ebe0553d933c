/*
 * Lists the JavaScript engine kinds, each with a numeric code and an optional fallback engine in
 * next.
 */
package com.zenlanex.smart.gzlminiapp.core.api.js_engine

enum class JSEngineType(val next: JSEngineType?, val code: Int) {

    J2V8(null,1),
    WrapperV8(J2V8,2),
    QuickJS(J2V8,3),
    IDE(null,4),
    NONE(null,0)
}
