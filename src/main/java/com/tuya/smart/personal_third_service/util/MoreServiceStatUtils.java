/*
 * Sends statistics events through whichever StatService the micro-service manager provides, and
 * holds the event ids for item clicks on the more-services screen.
 */
package com.tuya.smart.personal_third_service.util;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

import java.util.Map;

public class MoreServiceStatUtils {

    public static final String STAT_MORE_SERVICE_CLOUD_STORAGE_ITEM_CLICK = "40AcdtBQlxFOM6wJpT1u7"; // 更多服务--云存储--单项点击
    public static final String STAT_MORE_SERVICE_BODY_DETECTION_ITEM_CLICK  = "43GL3P4fhAgjKrYjqM3Nz"; // 更多服务--人形识别--单项点击
    public static final String STAT_MORE_SERVICE_ORDER_LIST_ITEM_CLICK  = "4ovkyonGokhLGe4OWY8zg"; // 更多服务--我的订单--单项点击
    public static final String STAT_MORE_SERVICE_CALL_ITEM_CLICK  = "4tsDNeVZ7lGTJU4J9j8rU"; // 更多服务--电话呼叫--单项点击

    public static void event(String eventName) {
        // Sends the event with no properties.
        event(eventName, null);
    }

    public static void event(String eventName, Map<String, String> props) {
        // When no StatService is registered the event is dropped, so callers need no check of
        // their own.
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            statService.event(eventName, props);
        }
    }
}
