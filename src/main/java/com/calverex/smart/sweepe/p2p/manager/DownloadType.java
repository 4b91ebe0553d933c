package com.calverex.smart.sweepe.p2p.manager;

/**
 * How the P2P channel downloads sweeper data; named by the kit's interfaces.
 */
public enum DownloadType {
    P2PDownloadTypeStill
}
