/*
 * Enumerates four activity states an area can take, in a fixed declaration order.
 */
package com.ps.app.render.lib.bean;

public enum AreaActive
{
    FORBID_ALL,
    FORBID_MOP,
    NORMAL,
    DEPTH;

    private AreaActive()
    {
    }
}
