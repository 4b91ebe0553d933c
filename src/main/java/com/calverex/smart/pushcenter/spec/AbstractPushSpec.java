/*
 * Gives default push-spec behaviour and turns an incoming PushCenterBean into a CommonMeta for
 * display. parser takes each field from the spec's override when that is non-null, and otherwise
 * from the bean. The defaults here return null for title, content, intent and media, so a subclass
 * overrides only what it customizes. Without an intent override, parser builds an Intent with the
 * router action, limited to this app's package. A message of any other class gives an empty
 * CommonMeta.
 */
package com.calverex.smart.pushcenter.spec;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.pushcenter.bean.Media;
import com.calverex.smart.pushcenter.bean.PushCenterBean;
import com.calverex.smart.pushcenter.error.PushErrorCodeEnum;
import com.calverex.smart.pushcenter.error.PushExceptionStatHelper;
import com.calverex.smart.pushcenter.meta.CommonMeta;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractPushSpec implements IPushSpec {
    private static final String TAG = "PUSH-AbstractPushSpec";

    @Override
    public Context setContext() {
        return MicroContext.getApplication();
    }

    @Override
    public int setDisplayType() {
        return 1;
    }

    @Override
    public String setMessageTitle() {
        return null;
    }

    @Override
    public String setMessageContent() {
        return null;
    }

    @Override
    public CommonMeta parser(Object message, IPushSpec spec) {
        CommonMeta commonMeta = new CommonMeta();
        if (message instanceof PushCenterBean) {
            if (spec == null) {
                return null;
            }
            // Each override getter is called twice, once to test it and once to use it, so an
            // override should return the same value on both calls.
            if (spec.setMessageTitle() != null) {
                L.d("PUSH-AbstractPushSpec", "custom title");
                commonMeta.setTitle(spec.setMessageTitle());
            } else {
                L.d("PUSH-AbstractPushSpec", "push title");
                commonMeta.setTitle(((PushCenterBean) message).getTitle());
            }
            if (spec.setMessageContent() != null) {
                L.d("PUSH-AbstractPushSpec", "custom content");
                commonMeta.setContent(spec.setMessageContent());
            } else {
                L.i("PUSH-AbstractPushSpec", "push content");
                commonMeta.setContent(((PushCenterBean) message).getContent());
            }
            if (spec.setIntent() != null) {
                L.d("PUSH-AbstractPushSpec", "custom intent");
                commonMeta.setIntent(spec.setIntent());
            } else {
                L.d("PUSH-AbstractPushSpec", "push intent");
                PushCenterBean pushCenterBean = ((PushCenterBean) message);
                String url = ((PushCenterBean) message).getLink();
                // A null or empty link routes to the messageCenter page under the router scheme
                // instead.
                if (!TextUtils.isEmpty(url)) {
                    try {
                        // If decoding fails, the raw link is kept, the failure is logged and
                        // reported with the message id, and the intent is still built.
                        url = URLDecoder.decode(url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        L.e(TAG, e.getMessage());
                        Map<String, String> params = new HashMap<>(1);
                        params.put("msgId", pushCenterBean.getMsgId());
                        PushExceptionStatHelper.statException(PushErrorCodeEnum.ERROR_CODE_110001.getErrorCode(), e.getMessage(), params);
                    }
                    // Carries the decoded url plus a params bundle of the bean's fields. The link
                    // inside the bundle stays undecoded.
                    Intent intent = new Intent("com.calverex.smart.action.router");
                    intent.putExtra("url", url);
                    Bundle bundle = new Bundle();

                    bundle.putString("messageType", pushCenterBean.getMessageType());
                    bundle.putString("msgId", pushCenterBean.getMsgId());
                    bundle.putString("title", pushCenterBean.getTitle());
                    bundle.putString("content", pushCenterBean.getContent());
                    bundle.putString("timestamp", pushCenterBean.getTimestamp());
                    bundle.putString("devId", pushCenterBean.getDevId());
                    bundle.putString("link", pushCenterBean.getLink());
                    intent.putExtra("params", bundle);

                    // Marketing track info is attached only when the track bean exists and is not
                    // empty.
                    if (pushCenterBean.getPushMarketingTrackBean() != null && !pushCenterBean.getPushMarketingTrackBean().isTrackInfoEmpty()) {
                                intent.putExtra("marketTrack",pushCenterBean.getPushMarketingTrackBean().getMarketingTrackInfo());
                    }
                    // setPackage limits the intent to components inside this application.
                    intent.setPackage(MicroContext.getApplication().getPackageName());
                    commonMeta.setIntent(intent);
                } else {
                    Intent intent = new Intent("com.calverex.smart.action.router");
                    intent.putExtra("url", UrlRouter.getScheme()+"://messageCenter");
                    intent.setPackage(MicroContext.getApplication().getPackageName());
                    commonMeta.setIntent(intent);
                }

            }
            if (spec.setMedia() != null) {
                L.d("PUSH-AbstractPushSpec", "custom media");
                commonMeta.setPlayMedia(spec.setMedia());
            } else {
                L.d("PUSH-AbstractPushSpec", "push media");
                // The default media copies the bean's shake, wake-screen and sound settings.
                Media media = new Media();
                media.setShake(((PushCenterBean) message).isShake());
                media.setWakeup(((PushCenterBean) message).isWakeScreen());
                media.setSound(((PushCenterBean) message).getSound());
                commonMeta.setPlayMedia(media);
            }
            commonMeta.setTs(((PushCenterBean) message).getTimestamp());
            // The type comes from the spec, not the bean, so it matches the key PCenterRegister
            // stores the spec under.
            commonMeta.setType(spec.setMessageType());
            commonMeta.setMessageId(((PushCenterBean) message).getMsgId());
        }
        return commonMeta;
    }

    @Override
    public Intent setIntent() {
        return null;
    }

    @Override
    public Media setMedia() {
        return null;
    }


}
