package com.calverex.smart.pushcenter.utils.media;

import android.content.Context;
import android.content.Intent;

import com.calverex.smart.android.common.utils.L;
import com.calverex.stencil.component.media.PlayMediaService;

public class PCenterMediaUtils {

    /**
     * @param context   上下文
     * @param isShaker  是否震动
     * @param mediaPath 媒体地址
     */
    public static void playMedia(Context context, boolean isShaker, String mediaPath) {
        Intent i = new Intent(context, PlayMediaService.class);
        L.d("playMedia","mediaPath:"+mediaPath);
        // A null path is sent as "" so the extra always holds a string.
        i.putExtra("INTENT_MEDIA_PLAY", mediaPath == null ? "" : mediaPath);
        i.putExtra("INTENT_MEDIA_SHAKE", isShaker ? 1 : 0);
        context.startService(i);
    }

    /**
     * 获取系统资源地址
     *
     * @param packageName 包名
     * @param id          资源ID
     * @return 地址
     */
    public static String getMediaPath(String packageName, int id) {
        return "android.resource://" + packageName + "/" + id;
    }
}
