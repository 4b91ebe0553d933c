/*
 * Contract for a third-party share plugin that lists extra share channels, shares content to them,
 * and reports whether it overrides.
 */
package com.calverex.smart.sharedevice.api.share;

import com.calverex.smart.sharedevice.api.bean.BaseShareChannel;
import com.calverex.smart.sharedevice.api.bean.ShareContentInfo;

import java.util.List;

public interface IThirdSharePlugin {
    List<? extends BaseShareChannel> getExtraShareChannels();

    void shareToExtraChannel(ShareContentInfo contentInfo);

    boolean isOverride();
}
