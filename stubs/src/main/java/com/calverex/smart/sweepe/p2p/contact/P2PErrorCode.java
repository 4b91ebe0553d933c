// Stand-in for the platform's sweeper P2P error codes (com.calverex.smart.sweepe.p2p.contact.P2PErrorCode). The
// laser vacuums' P2PManager tears the link down on -9002 (no device) and -9006 (the session broke).
package com.calverex.smart.sweepe.p2p.contact;

public enum P2PErrorCode {
    ErrorIsNoIPC(-9001),
    ErrorIsNoDevice(-9002),
    ErrorIsOffline(-9003),
    ErrorIsNoFile(-9004),
    ErrorSessionStatus(-9006);

    private final int code;

    P2PErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
