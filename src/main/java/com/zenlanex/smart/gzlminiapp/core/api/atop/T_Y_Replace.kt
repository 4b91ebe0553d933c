/*
 * Holds four short constant strings, each built lazily on first read and returned by a same-named
 * getter, in lowercase and uppercase pairs.
 */
package com.zenlanex.smart.gzlminiapp.core.api.atop

object T_Y_Replace {

    private val t_u_y_a:String by lazy {
        "tuya"
    }
    private val T_U_Y_A:String by lazy {
        "TUYA"
    }
    private val t_y:String by lazy {
        "ty"
    }
    private val T_Y:String by lazy {
        "TY"
    }

    @JvmStatic
    fun t_u_y_a():String{
       return t_u_y_a
    }

    @JvmStatic
    fun T_U_Y_A():String{
        return T_U_Y_A
    }

    @JvmStatic
    fun t_y():String{
        return t_y
    }

    @JvmStatic
    fun T_Y():String{
        return T_Y
    }
}
