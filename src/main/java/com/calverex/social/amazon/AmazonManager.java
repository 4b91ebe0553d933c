/*
 * Singleton that checks whether the account supports Alexa binding, opens the bind screen and
 * shows an Alexa guide dialog once per user. supportAlexaFlip fetches the binding state from the
 * server and stores hasBinded, isAppAccountLink and skillName. The alexaBind overloads and
 * alexaBindByOperate read that state to decide whether AmazonBindProcessActivity shows the bound
 * status or the link step, so they depend on a completed supportAlexaFlip. Users who have already
 * seen the guide dialog are kept as a comma-separated uid list in global preferences.
 */
package com.calverex.social.amazon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.social.auth.manager.api.alexa.IThingAlexaSupport;
import com.calverex.smart.social.auth.manager.api.alexa.IThingAmazonLogin;
import com.calverex.smart.social.auth.manager.api.bean.AlexaBindResultBean;
import com.calverex.social.amazon.activity.AmazonBindProcessActivity;
import com.calverex.social.amazon.bean.SkillTipBean;
import com.calverex.social.amazon.business.AmazonBusiness;
import com.calverex.social.amazon.model.AlexaUrlCache;
import com.calverex.social.amazon.view.AlexaGuideDialog;
import com.calverex.stencil.utils.ActivityUtils;
import com.calverex.stencil.utils.PreferencesGlobalUtil;
import com.calverex.test.service.amazon_login.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AmazonManager implements IThingAmazonLogin {
    /**
     * Set by supportAlexaFlip from the server result; it stays false unless a successful response
     * reports binding.
     */
    private boolean hasBinded = false;

    private boolean isAppAccountLink = false;

    /**
     * Static while the other flow state is per instance; because there is a single instance,
     * supportAlexaFlip resets all three together.
     */
    private static String skillName = "";

    public static volatile AmazonManager amazonManager;

    private static final String TAG = AmazonManager.class.getName();

    /**
     * Double-checked locking on the volatile field creates the instance at most once, even when
     * several threads make the first call at the same time.
     */
    public static AmazonManager getAmazonManagerInstance() {
        if (amazonManager == null) {
            synchronized (AmazonManager.class) {
                if (amazonManager == null) {
                    amazonManager = new AmazonManager();
                }
            }
        }
        return amazonManager;
    }

    @Override
    public void supportAlexaFlip(Activity context, final IThingAlexaSupport callback) {

        // State is reset before the request, so a bind screen opened while the request is pending
        // sees the unbound defaults instead of values from a previous flow.
        hasBinded = false;
        isAppAccountLink = false;
        skillName = "";
        AmazonBusiness business = new AmazonBusiness();
        business.obtainAmazonSupport(new Business.ResultListener<AlexaBindResultBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, AlexaBindResultBean alexaBindResultBean, String s) {
                callback.onFailure(businessResponse.errorCode, businessResponse.errorMsg);
                hasBinded = false;
                isAppAccountLink = false;
                skillName = "";
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, AlexaBindResultBean alexaBindResultBean, String s) {
                skillName = "";
                // skillName is kept only when the account is bound and the result carries a link
                // DTO; otherwise it stays empty.
                if (alexaBindResultBean.isBinding()) {
                    hasBinded = true;
                    if (alexaBindResultBean.getAmazonAccountLinkDTO() != null) {
                        skillName = alexaBindResultBean.getAmazonAccountLinkDTO().getSkillName();
                    }
                } else {
                    hasBinded = false;
                }
                isAppAccountLink = alexaBindResultBean.isAppAccountLink();
                // The flags are updated before the callback runs, so alexaBind calls made from the
                // callback see the new state.
                callback.onSuccess(alexaBindResultBean);
            }
        });
    }

    @Override
    public void alexaBind(final Activity activity, String defaultUrl, String chooseTitle) {
        // An empty URL leaves the URL already cached in AlexaUrlCache unchanged.
        if (!TextUtils.isEmpty(defaultUrl)) {
            AlexaUrlCache.saveAlexaUrl(defaultUrl);
        }
        Intent intent = new Intent(activity, AmazonBindProcessActivity.class);
        intent.putExtra("title", chooseTitle);
        // A bound account opens the status view with the skill name; otherwise the screen goes to
        // the link step.
        if (hasBinded) {
            intent.putExtra("type", "bind_status_true");
            intent.putExtra("skill", skillName);
        } else {
            intent.putExtra("type", "goto_link");
        }
        ActivityUtils.startActivity(activity, intent, 0, false);

    }

    @Override
    public void alexaBind(final Activity activity, String defaultUrl, String devID, String chooseTitle) {
        if (!TextUtils.isEmpty(defaultUrl)) {
            AlexaUrlCache.saveAlexaUrl(defaultUrl);
        }
        Intent intent = new Intent(activity, AmazonBindProcessActivity.class);
        intent.putExtra("title", chooseTitle);
        // Same as the three-argument overload, but the device id is also passed on to the bind
        // screen.
        intent.putExtra("devId", devID);
        if (hasBinded) {
            intent.putExtra("type", "bind_status_true");
            intent.putExtra("skill", skillName);
        } else {
            intent.putExtra("type", "goto_link");
        }
        ActivityUtils.startActivity(activity, intent, 0, false);

    }

    private static final String KEY_SKILL_SHOWED_INFO = "key_skill_showed_info";

    @Override
    public void checkSkillTips(final Activity activity, final long gid) {
        IThingUserPlugin userPlugin = PluginManager.service(IThingUserPlugin.class);
        String uid = "";
        if (userPlugin != null) {
            User user = userPlugin.getUserInstance().getUser();
            if (user != null) {
                uid = user.getUid();
            }
        }

        // 先从本地获取用户是否弹窗过
        List<String> lists = getCachedSkillTips();
        // Without a logged-in user id there is nothing to record the tip against, so no tip is
        // requested.
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        // 该用户未弹窗提示过
        if (lists == null || lists.size() == 0 || !lists.contains(uid)) {
            // A weak reference keeps the pending request from holding the activity alive; an
            // activity that was collected or is finishing simply gets no dialog.
            final WeakReference activityWeakRef = new WeakReference<>(activity);
            AmazonBusiness amazonBusiness = new AmazonBusiness();
            amazonBusiness.requestSkillTip(gid, new Business.ResultListener<SkillTipBean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, SkillTipBean skillTipBean, String s) {
                    L.e(TAG, "requestSkillTip onFailure:" + businessResponse.getErrorCode());
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, SkillTipBean skillTipBean, String s) {
                    if ("Alexa".equals(skillTipBean.getType()) && skillTipBean.isSupport()) {
                        final Activity ac = (Activity) activityWeakRef.get();
                        if (ac != null && !ac.isFinishing() && !ac.isDestroyed()) {
                            ac.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked again because the activity may finish between
                                    // posting and running this task; the uid is saved only after
                                    // the dialog is shown.
                                    if (!ac.isFinishing() && !ac.isDestroyed()) {
                                        new AlexaGuideDialog(ac, R.style.FamilyDialog).show();
                                        saveShowedInfo();
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    public void saveShowedInfo() {
        IThingUserPlugin userPlugin = PluginManager.service(IThingUserPlugin.class);
        String uid = "";
        if (userPlugin != null) {
            User user = userPlugin.getUserInstance().getUser();
            if (user != null) {
                uid = user.getUid();
            }
        }

        // Copied because getCachedSkillTips returns a fixed-size Arrays.asList view that rejects
        // add.
        List<String> lists = new ArrayList<>(getCachedSkillTips());
        lists.add(uid);
        // With a cached value of "u1" and a current uid of u2, the stored string becomes "u1,u2".
        PreferencesGlobalUtil.set(KEY_SKILL_SHOWED_INFO, Utils.ArrayListToString(lists));
    }

    public List<String> getCachedSkillTips() {
        String cacheStr = PreferencesGlobalUtil.getString(KEY_SKILL_SHOWED_INFO);
        return Utils.stringToList(cacheStr);
    }

    public boolean isAppAccountLink() {
        return isAppAccountLink;
    }

    public void alexaBindByOperate(Context context, String defaultUrl, String title) {
        if (!TextUtils.isEmpty(defaultUrl)) {
            AlexaUrlCache.saveAlexaUrl(defaultUrl);
        }
        final Context activity = context;
        Intent intent = new Intent(activity, AmazonBindProcessActivity.class);
        intent.putExtra("title", title);
        if (hasBinded) {
            intent.putExtra("type", "bind_status_true");
            intent.putExtra("skill", skillName);
        } else {
            intent.putExtra("type", "goto_link");
        }

        // A non-Activity context has no task to join, so Android needs FLAG_ACTIVITY_NEW_TASK to
        // start the activity from it.
        if (!(activity instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        if (activity instanceof Activity) {
            ActivityUtils.startActivity((Activity) activity, intent, 0, false);
        } else {
            activity.startActivity(intent);
        }
    }
}
