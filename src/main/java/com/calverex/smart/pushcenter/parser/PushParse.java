/*
 * Displays a parsed push message. parseMessage resolves the spec registered for the message type
 * and posts to the main thread, where dispatch asks the spec for a context and display type and
 * turns the bean into CommonMeta. The display type chooses between an in-app pop window or dialog
 * activity, a system notification, an action screen and a browser screen. Notifications first
 * fetch their images on an io thread before being posted.
 */
package com.calverex.smart.pushcenter.parser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.pushcenter.R;
import com.calverex.smart.pushcenter.bean.PushCenterBean;
import com.calverex.smart.pushcenter.meta.CommonMeta;
import com.calverex.smart.pushcenter.register.PCenterRegister;
import com.calverex.smart.pushcenter.spec.IPushPictureProcess;
import com.calverex.smart.pushcenter.spec.IPushSpec;
import com.calverex.smart.pushcenter.spec.PushPictureProcessFactory;
import com.calverex.smart.pushcenter.view.ActionNotification;
import com.calverex.smart.pushcenter.view.BrowserNotification;
import com.calverex.smart.pushcenter.view.NotificationHelper;
import com.calverex.smart.pushcenter.view.PCenterPopWindow;
import com.calverex.smart.pushcenter.view.PopDialogActivity;
import com.calverex.stencil.app.Constant;
import com.calverex.stencil.utils.ActivityUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class PushParse {

    private static final String TAG = "Push-PushParse";

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation makes that creation thread-safe.
     */
    public static PushParse getInstance() {
        return SingletonHolder.mParse;
    }

    private static class SingletonHolder {
        private static final PushParse mParse = new PushParse();
    }

    /**
     * Dispatches the message on the main thread.
     *
     * @param pushCenterBean message bean
     */
    public void parseMessage(final Object pushCenterBean) {
        L.i(TAG, "parseMessage");
        // Arguments that are not a PushCenterBean are ignored. The spec's setContext and
        // setDisplayType run inside the posted Runnable, so any exception they or dispatch raise
        // is caught and logged on the main thread.
        if (pushCenterBean instanceof PushCenterBean) {
            String messageType = ((PushCenterBean) pushCenterBean).getMessageType();
            final IPushSpec pushSpec = PCenterRegister.getInstance().getRegister(messageType);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        dispatch(pushSpec.setContext(), pushSpec.setDisplayType(), (PushCenterBean) pushCenterBean);
                    } catch (Exception e) {
                        L.e(TAG, e.getMessage());
                    }
                }
            });
        }
    }


    public static void dispatch(Context context, int displaytype, PushCenterBean pushCenterBean) {
        L.i(TAG, "dispatch:" + displaytype);
        String messageType = pushCenterBean.getMessageType();
        // The spec is looked up again here, so dispatch also works when called directly; a null
        // CommonMeta stops before anything is shown.
        IPushSpec register = PCenterRegister.getInstance().getRegister(messageType);
        CommonMeta commonMeta = register.parser(pushCenterBean, register);
        if (commonMeta == null) {
            L.e(TAG, "commonMeta == null ,parse by registered");
            return;
        }

        // Type 1 uses an in-app display when an activity is in front and a system notification
        // otherwise; 2 always pops over the foreground activity; 3 and 4 open action and browser
        // screens; 5 always notifies; other values show nothing.
        switch (displaytype) {
            case 1:
                L.i(TAG, "show notification: " + (Constant.getForeActivity() != null ? "onApp" : "backend"));
                if (Constant.getForeActivity() != null) {
                    View contentView = LayoutInflater.from(Constant.getForeActivity()).inflate(R.layout.pushcenter_pop_top, null);
                    L.d(TAG, "foreActivity=" + Constant.getForeActivity().getLocalClassName());
                    // Screens on which a dialog activity replaces the pop window; matching is by
                    // substring of the local class name, so "ui.ChatActivity" matches, and so
                    // would "GroupChatActivity".
                    List<String> activityBlack = new ArrayList<>();
                    activityBlack.add("MatrixSceneExecuteActivity");
                    activityBlack.add("SceneZigbeeValidateActivity");
                    activityBlack.add("DeviceGatewayChooseActivity");
                    activityBlack.add("UserTipsActivity");
                    activityBlack.add("ChatActivity");

                    boolean inBlack = false;
                    // The loop does not stop at the first match, but the result is the same
                    // because inBlack is only ever set to true.
                    for (int i = 0; i < activityBlack.size(); i++) {
                        String blackStr = activityBlack.get(i);
                        if (Constant.getForeActivity().getLocalClassName().contains(blackStr)) {
                            inBlack = true;
                        }
                    }
                    // On these screens a dialog activity is shown instead of the pop window
                    if (inBlack) {
                        Intent intent = new Intent(Constant.getForeActivity(), PopDialogActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", commonMeta.getTitle());
                        bundle.putString("content", commonMeta.getContent());
                        bundle.putSerializable("media", commonMeta.getPlayMedia());
                        intent.putExtra("bundle", bundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ActivityUtils.startActivity(Constant.getForeActivity(), intent, -1, false);
                    } else {
                        PCenterPopWindow thingPopWindow = new PCenterPopWindow(contentView, Constant.getForeActivity(), commonMeta);
                        // A show failure is only logged; no system notification is posted in its
                        // place.
                        if (!thingPopWindow.isShowing()) {
                            L.d(TAG, "show notification");
                            try {
                                thingPopWindow.show();
                            } catch (Exception e) {
                                L.e(TAG, e.getMessage());
                            }

                        }
                    }
                } else {
                    // In the background, doorbell types let the spec's onReceive act first, and a
                    // true result means no system notification is posted.
                    if (TextUtils.equals(messageType, "ac_doorbell") || TextUtils.equals(messageType, "doorbell")) {
                        if (register.onReceive(pushCenterBean)) {
                            return;
                        }
                    }
                    showNotify(context, commonMeta, pushCenterBean);
                }
                break;
            case 2:
                // Shows the same pop window as case 1, but without the screen list check, so the
                // dialog activity is never used here.
                View contentView = LayoutInflater.from(Constant.getForeActivity()).inflate(R.layout.pushcenter_pop_top, null);
                PCenterPopWindow thingPopWindow = new PCenterPopWindow(contentView, Constant.getForeActivity(), commonMeta);
                if (!thingPopWindow.isShowing()) {
                    L.d(TAG, "show pop");
                    try {
                        thingPopWindow.show();
                    } catch (Exception e) {
                        L.e(TAG, e.getMessage());
                    }
                }
                break;
            case 3:
                L.i(TAG, "show action");
                ActionNotification actionNotification = new ActionNotification();
                actionNotification.gotoActionActivity(context, commonMeta);
                break;
            case 4:
                L.i(TAG, "show broswer");
                BrowserNotification browserNotification = new BrowserNotification();
                browserNotification.gotoBrowserActivity(context, commonMeta);
                break;
            case 5:
                showNotify(context, commonMeta, pushCenterBean);
                break;

            default:
                break;
        }
    }

    private static void showNotify(final Context context, final CommonMeta commonMeta, final PushCenterBean pushCenterBean) {
        // Runs on an io executor because fetching the icon and picture can block; the processor is
        // chosen by picture type, with null passed when the bean has no picture.
        ThreadEnv.io().execute(new Runnable() {
            @Override
            public void run() {
                IPushPictureProcess process = PushPictureProcessFactory.getInstance().getProcess(pushCenterBean.getPic() == null ? null : pushCenterBean.getPic().getType());
                // Images are fetched off the main thread
                commonMeta.setLargeIcon(process.fetchLargeIcon(pushCenterBean));
                commonMeta.setBigPicture(process.fetchBigPicture(pushCenterBean));
                // The notification id is a random number from 0 to 9999 and is not derived from
                // the message id.
                int msgId = new SecureRandom().nextInt(10000);
                NotificationHelper notificationHelper = new NotificationHelper(context);
                notificationHelper.notify(msgId, commonMeta);
            }
        });
    }

}
