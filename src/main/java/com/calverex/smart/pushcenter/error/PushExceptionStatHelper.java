/*
 * Reports a push error to an error-statistics service found through the service manager at call
 * time, and drops the report silently if none is registered. The enum overload unpacks a
 * PushErrorCodeEnum into its code and message and delegates to the string form.
 */
package com.calverex.smart.pushcenter.error;

import com.calverex.smart.api.MicroContext;

import java.util.Map;

public class PushExceptionStatHelper {

    public static void statException(String errorCode, String error, Map<String, String> map) {
        AbsErrorStatService absErrorStatService = (AbsErrorStatService) MicroContext.getServiceManager().findServiceByInterface(AbsErrorStatService.class.getName());
        if (null != absErrorStatService) {
            absErrorStatService.statException(errorCode, error, map);
        }
    }

    public static void statException(PushErrorCodeEnum pushErrorCodeEnum, Map<String, String> map) {
        statException(pushErrorCodeEnum.getErrorCode(), pushErrorCodeEnum.getErrorMessage(), map);
    }
}
