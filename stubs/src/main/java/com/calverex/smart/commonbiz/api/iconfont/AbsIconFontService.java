// Stand-in for the platform's icon-font service API (com.calverex.smart.commonbiz.api.iconfont.AbsIconFontService).
package com.calverex.smart.commonbiz.api.iconfont;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsIconFontService extends MicroService {
    /** The icon names of the app's icon font, as JSON. */
    public abstract String getIconFontMap();
}
