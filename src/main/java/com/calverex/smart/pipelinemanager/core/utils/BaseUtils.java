/*
 * Null-tolerant emptiness check: isListEmpty is true for a null list or one with no elements.
 */
package com.calverex.smart.pipelinemanager.core.utils;

import java.util.List;

public class BaseUtils {
    public static boolean isListEmpty(List list) {
        if(null == list || list.isEmpty()) {
            return true;
        }else {
            return false;
        }
    }
}
