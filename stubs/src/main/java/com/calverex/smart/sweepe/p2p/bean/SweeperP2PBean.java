// Stand-in for the platform's P2P frame com.calverex.smart.sweepe.p2p.bean.SweeperP2PBean: what a sweeper streams
// over P2P, type 0 a map and 1 a path, with the frame's bytes as hex text.
package com.calverex.smart.sweepe.p2p.bean;

public class SweeperP2PBean {
    private final int type;
    private final String data;

    public SweeperP2PBean(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
