// Stand-in for an action of the platform scanner's page (com.calverex.smart.multimedia.qrcode.api.bean.ScanActionItem).
package com.calverex.smart.multimedia.qrcode.api.bean;

public class ScanActionItem {
    public final String id;

    private ScanActionItem(String id) {
        this.id = id;
    }

    public static class Builder {
        /** Read a code from a picture of the album. */
        public static ScanActionItem albumItem() {
            return new ScanActionItem("album");
        }

        /** The camera's torch. */
        public static ScanActionItem torchItem() {
            return new ScanActionItem("torch");
        }
    }
}
