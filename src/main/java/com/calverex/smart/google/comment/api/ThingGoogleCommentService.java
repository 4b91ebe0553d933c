package com.calverex.smart.google.comment.api;

import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.api.service.MicroService;

/**
 * 谷歌评论
 **/
public abstract class ThingGoogleCommentService extends MicroService {

    /**
     * 启动谷歌全局评论引导\n
     * 如果满足条件，则会弹出谷歌引导评论弹窗，否则不处理
     *
     * @param context
     * @param bundle 具体参考 {@link ThingCommentConstants}
     */
    public abstract void LaunchGoogleCommentGuide(Context context, Bundle bundle);

    /**
     * 判断是否显示谷歌商店评论入口
     */
    public abstract boolean isSupportGoogleReview();

    /**
     * 打开google store
     *
     * @param context
     */
    public abstract void routeGoogleReview(Context context);


    /**
     * 是否开启针对设备的评分开关
     */
    public abstract boolean isOpenRatingSwitch();
}
