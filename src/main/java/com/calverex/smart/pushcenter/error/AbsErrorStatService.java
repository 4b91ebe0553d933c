/*
 * Base of a micro service that records an error with a message and string key-value details.
 */
package com.calverex.smart.pushcenter.error;

import com.calverex.smart.api.service.MicroService;

import java.util.Map;

public abstract class AbsErrorStatService extends MicroService {
    public abstract void statException(String error, String msg, Map<String, String> map);
}
