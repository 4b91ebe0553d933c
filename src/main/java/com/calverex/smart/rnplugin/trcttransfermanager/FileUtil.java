package com.calverex.smart.rnplugin.trcttransfermanager;

/**
 * The map cache folders: the same ones SweeperP2P downloads into.
 */
class FileUtil extends com.calverex.smart.sweepe.p2p.manager.FileUtil {
}
