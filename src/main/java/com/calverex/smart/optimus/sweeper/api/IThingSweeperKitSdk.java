/*
 * Hands out sweeper helpers: per-device download and P2P objects, plus two kits that take no
 * device id.
 */
package com.calverex.smart.optimus.sweeper.api;

/**
 * 作为 Optimus 服务导出的扫地机组件
 */
public interface IThingSweeperKitSdk{

    IThingSweeperFileDownload newFileDownloadInstance(String devId);

    IThingSweeperP2P getSweeperP2PInstance(String devId);

    IThingGyroscopeAndVisualSweeperKit getGyroscopeAndVisualSweeperKit();


    IThingSweeperKit getSweeperInstance();
}
