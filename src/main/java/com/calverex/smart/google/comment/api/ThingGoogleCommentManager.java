/*
 * Lazily created singleton that looks up the comment service implementation from
 * MicroServiceManager once and forwards guide requests to it, dropping them when no implementation
 * was found.
 */
package com.calverex.smart.google.comment.api;

import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.api.service.MicroServiceManager;

/**
 * 谷歌评论单例管理器
 **/
public class ThingGoogleCommentManager {

    private static final String TAG = "ThingGoogleCommentManage";

    private ThingGoogleCommentService mThingGoogleCommentService;

    /**
     * Runs once, so an implementation registered after the first getInstance call is never seen.
     */
    private ThingGoogleCommentManager() {
        if (mThingGoogleCommentService == null) {
            mThingGoogleCommentService = (ThingGoogleCommentService) MicroServiceManager.getInstance()
                    .findServiceByInterface(ThingGoogleCommentService.class.getName());
        }
    }

    public static ThingGoogleCommentManager getInstance() {
        return ThingGoogleCommentManagerHolder.INSTANCE;
    }

    /**
     * The instance is created on the first getInstance call; the JVM runs this holder's class
     * initialization once.
     */
    private static final class ThingGoogleCommentManagerHolder {
        private static final ThingGoogleCommentManager INSTANCE = new ThingGoogleCommentManager();
    }

    /**
     * 启动谷歌全局评论引导\n
     * 如果满足条件，则会弹出谷歌引导评论弹窗，否则不处理
     *
     * @param context
     * @param bundle  具体参考 {@link ThingCommentConstants}
     */
    public void launchGoogleCommentGuide(Context context, Bundle bundle) {
        // Null when the lookup found nothing, in which case the request is silently ignored.
        if (mThingGoogleCommentService != null) {
            // 满足场景后调用该方法，如满足条件会弹出google评论弹框指引。
            // 只做调用
            mThingGoogleCommentService.LaunchGoogleCommentGuide(context, bundle);
        }
    }

}
