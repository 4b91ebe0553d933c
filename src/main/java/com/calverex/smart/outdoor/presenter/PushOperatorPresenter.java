/*
 * Builds the list of notice ways (push, phone call, SMS) that the page offers, and returns the
 * user's choice to the caller. The constructor fetches the cloud's channels. Each channel is
 * copied into a row whose checked state comes from the launching intent. The view is shown that
 * list, and then the phone and SMS counts are requested. Each count updates its row in the same
 * shared mBeans list and redraws it. saveOperators turns the checked rows into scene tasks, posts
 * them on the values-added bus and closes the page.
 */
package com.calverex.smart.outdoor.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.calverex.android.eventbus.ThingLiveBus;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.bean.scene.SceneTask;
import com.calverex.smart.outdoor.R;
import com.calverex.smart.outdoor.ValuesAddServiceModuleApp;
import com.calverex.smart.outdoor.bean.MobileTimesCountBean;
import com.calverex.smart.outdoor.bean.ThirdPartInfoBean;
import com.calverex.smart.outdoor.bean.ThirdPartTask;
import com.calverex.smart.outdoor.bean.UserThirdPartInfoBean;
import com.calverex.smart.outdoor.bean.event.ValuesAddedEvent;
import com.calverex.smart.outdoor.business.ValuesAddBusiness;
import com.calverex.smart.outdoor.util.ValuesConstants;
import com.calverex.smart.outdoor.view.IPushOperatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * The notice-way page's presenter: lists the cloud's notice channels (push, phone call, SMS) with the ways the
 * caller chose already and the phone and SMS times left, and hands the chosen ways back as scene actions on the
 * values-added bus under the caller's tag.
 */
public class PushOperatorPresenter {
    static final String PUSH = "personal_push_message_service";
    static final String CALL = "personal_push_call_service";
    static final String SMS = "personal_push_sms_service";

    private final Activity mActivity;
    private final IPushOperatorView mView;
    private final ValuesAddBusiness mBusiness = new ValuesAddBusiness();
    private final List<UserThirdPartInfoBean> mBeans = new ArrayList<>();

    public PushOperatorPresenter(Context context, IPushOperatorView view) {
        // The context must be an Activity or this cast throws; the activity's intent supplies the
        // preselected ways and the callback tag.
        mActivity = (Activity) context;
        mView = view;
        getThirdPartyInfo(mActivity.getIntent());
    }

    private void getThirdPartyInfo(final Intent intent) {
        mBusiness.getThirdPartyInfo(new Business.ResultListener<ArrayList<ThirdPartInfoBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<ThirdPartInfoBean> result, String apiName) {
                // On failure the view still gets a list, which is empty when this runs from the
                // constructor because mBeans starts empty.
                mView.showChooseList(mBeans);
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<ThirdPartInfoBean> result, String apiName) {
                // Clearing first keeps rows from doubling if this listener runs again.
                mBeans.clear();
                for (ThirdPartInfoBean info : result) {
                    String key = info.getNameKey();
                    // Only the three known keys map to an intent extra; any other channel gets
                    // null and is skipped, so every row kept is push, call or SMS.
                    String extra = PUSH.equals(key) ? "isChoosePush" : CALL.equals(key) ? "isChoosePhone"
                            : SMS.equals(key) ? "isChooseSms" : null;
                    if (extra == null) {
                        continue;
                    }
                    // The JSON round trip copies the cloud bean's matching fields into the row
                    // type, which can also hold title, icon, times and checked state.
                    UserThirdPartInfoBean bean = JSON.parseObject(JSON.toJSONString(info), UserThirdPartInfoBean.class);
                    // The last branch can only be SMS, since other keys were skipped above.
                    bean.setTitle(mActivity.getString(PUSH.equals(key) ? R.string.scene_notice_push
                            : CALL.equals(key) ? R.string.scene_notice_phone : R.string.scene_notice_sms));
                    bean.setPushIcon(PUSH.equals(key) ? R.drawable.scene_notice_push
                            : CALL.equals(key) ? R.drawable.scene_phone_bg : R.drawable.scene_note_bg);
                    // A way the caller did not pass as chosen starts unchecked.
                    bean.setChecked(intent.getBooleanExtra(extra, false));
                    mBeans.add(bean);
                }
                mView.showChooseList(mBeans);
                // The counts are requested only after mBeans is filled, because their listeners
                // update existing rows by key and would find none before.
                getMobileTimesCount();
                getNoteTimesCount();
            }
        });
    }

    /** The phone calls left, shown under the phone way. */
    public void getMobileTimesCount() {
        // Matches the row whose key is CALL.
        mBusiness.getMobileTimesCount(new TimesListener(CALL));
    }

    /** The text messages left, shown under the SMS way. */
    public void getNoteTimesCount() {
        // Matches the row whose key is SMS.
        mBusiness.getSmsTimesCount("sms", new TimesListener(SMS));
    }

    /**
     * Writes one way's remaining count into its row and redraws the list; a failed request leaves
     * the row unchanged.
     */
    private class TimesListener implements Business.ResultListener<MobileTimesCountBean> {
        private final String mNameKey;

        TimesListener(String nameKey) {
            mNameKey = nameKey;
        }

        @Override
        public void onFailure(BusinessResponse response, MobileTimesCountBean result, String apiName) {
        }

        @Override
        public void onSuccess(BusinessResponse response, MobileTimesCountBean result, String apiName) {
            // The row is found by key rather than position, so the order of rows and replies does
            // not matter; with no matching row the list is only redrawn.
            for (UserThirdPartInfoBean bean : mBeans) {
                if (mNameKey.equals(bean.getNameKey())) {
                    int times = result.getRemainingTimes();
                    bean.setTimes(times);
                    bean.setSubtitle(mActivity.getString(R.string.scene_notice_times_left, times));
                    // a way chosen before whose times ran out cannot send
                    bean.setUnableTip(times > 0 ? null : mActivity.getString(R.string.scene_notice_no_times));
                }
            }
            mView.showChooseList(mBeans);
        }
    }

    /** Hands the chosen ways to the caller (its tag) as scene actions and closes the page. */
    public void saveOperators(List<UserThirdPartInfoBean> beans) {
        // Unchecked rows add nothing, so choosing no way posts an empty task list.
        List<SceneTask> tasks = new ArrayList<>();
        for (UserThirdPartInfoBean bean : beans) {
            if (!bean.isChecked()) {
                continue;
            }
            SceneTask task = new SceneTask();
            String key = bean.getNameKey();
            // Any key other than push or call gets the SMS executor.
            task.setActionExecutor(PUSH.equals(key) ? ValuesConstants.ACTIONEXECUTOR_PUSH_MESSAGE
                    : CALL.equals(key) ? ValuesConstants.ACTIONEXECUTOR_PHONE_NOTICE : ValuesConstants.ACTIONEXECUTOR_SMS_NOTICE);
            tasks.add(task);
        }
        String tag = mActivity.getIntent().getStringExtra(ValuesAddServiceModuleApp.INTENT_CALLBACK_KEY);
        ThingLiveBus.of(ValuesAddedEvent.class).taskAdded()
                .setValue(new ThirdPartTask(tag == null ? "" : tag, JSON.toJSONString(tasks)));
        // The page closes right after the result is posted.
        mActivity.finish();
    }

    public void onDestroy() {
        mBusiness.onDestroy();
    }
}
