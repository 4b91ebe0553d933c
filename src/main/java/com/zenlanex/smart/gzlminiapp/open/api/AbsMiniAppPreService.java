package com.zenlanex.smart.gzlminiapp.open.api;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsMiniAppPreService extends MicroService {

    /**
     * 预下载小程序包。
     * @param appid 包id
     * @param version 版本号
     * @param url 对应应用的url
     */
    public abstract void preDownloadMiniApp(String appid, String version, String url);
}
