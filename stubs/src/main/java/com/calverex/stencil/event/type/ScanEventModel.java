// Stand-in for the platform's scan result event (com.calverex.stencil.event.type.ScanEventModel).
package com.calverex.stencil.event.type;

public class ScanEventModel {
    private final String result;
    private final String source;

    public ScanEventModel(String result, String source) {
        this.result = result;
        this.source = source;
    }

    public String getResult() {
        return result;
    }

    public String getSource() {
        return source;
    }
}
