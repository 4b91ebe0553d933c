package com.calverex.smart.sweepe.p2p.manager;

/**
 * How the P2P channel downloads sweeper data: once (the album's plain files, type 0) or still streaming (its
 * ".stream" files, type 1), as SweeperP2P.downSweeperFile reads the type.
 */
public enum DownloadType {
    P2PDownloadTypeOnce(0),
    P2PDownloadTypeStill(1);

    private final int type;

    DownloadType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
