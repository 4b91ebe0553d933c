package com.calverex.smart.pushcenter.spec;

import android.content.Context;
import android.content.Intent;

import com.calverex.smart.pushcenter.bean.Media;
import com.calverex.smart.pushcenter.bean.PushCenterBean;
import com.calverex.smart.pushcenter.meta.CommonMeta;

/**
 * How the push centre shows one message type: null from a set method means the push's own value.
 */
public interface IPushSpec {
    String setMessageType();

    Context setContext();

    int setDisplayType();

    String setMessageTitle();

    String setMessageContent();

    Intent setIntent();

    Media setMedia();

    CommonMeta parser(Object message, IPushSpec spec);

    /** True when the spec handled the message itself, so no notification is posted. */
    boolean onReceive(PushCenterBean pushCenterBean);
}
