/*
 * Reports whether CheckDevice.TAG ends with "t4".
 */
package com.caldator.rg.sweeper.base.util;

import com.caldator.rg.sweeper.CheckDevice;

public class RgUtils {

    /**
     * 是否是830t4
     */
    public static boolean isSweeper830T4(){
        return CheckDevice.TAG.endsWith("t4");
    }
}
