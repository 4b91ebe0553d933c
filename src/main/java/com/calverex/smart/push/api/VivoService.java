package com.calverex.smart.push.api;

import com.calverex.smart.api.service.MicroService;

/**
 * 配置Vivo推送服务的类
 **/
public abstract class VivoService extends MicroService {
    /**
     * 检查本设备是否支持vivo推送服务
     */
    public abstract boolean isSupportVivoPush();
}
