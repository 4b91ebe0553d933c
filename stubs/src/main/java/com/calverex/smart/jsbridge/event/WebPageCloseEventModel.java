// Stand-in for the H5 container's page-close event (com.calverex.smart.jsbridge.event.WebPageCloseEventModel): the
// tag of the page to close.
package com.calverex.smart.jsbridge.event;

public class WebPageCloseEventModel {
    private final String pageTag;

    public WebPageCloseEventModel(String pageTag) {
        this.pageTag = pageTag;
    }

    public String getPageTag() {
        return pageTag;
    }
}
