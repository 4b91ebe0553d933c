// Stand-in for the platform's "close the device panel" event (com.calverex.stencil.event.type.PageCloseEventModel).
package com.calverex.stencil.event.type;

public class PageCloseEventModel {
}
