/*
 * Declares MicroService utilities keyed by mini app id and version: a control switch lookup by
 * type, event tracking with an extras map, domain or API allow-list retrieval by list type, and a
 * color hex string.
 */
package com.zenlanex.smart.gzlminiapp.core.api.utils;

import com.calverex.smart.api.service.MicroService;

import java.util.List;
import java.util.Map;

public abstract class AbsMiniAppUtilService extends MicroService {

    /**
     * 获取小程序控制开关状态
     * @param controlType 控制类型
     * @return true:开启， false:关闭
     */
    public abstract boolean getMiniAppControlStatus(int controlType);

    public abstract void trackMiniAppEventByType(String appId, String appVersion, int eventType, Map<String, Object> extras);

    public abstract List<String> getMiniAppDomainOrApiWhiteList(String appId, String appVersion, int listType);

    public abstract String getGZLColorHexString(String appId);
}
