/*
 * Lets the user choose notification ways (push, phone call, SMS) and hands the checked items to a
 * presenter when "next" is tapped. The presenter supplies the list through showChooseList. Taps
 * toggle the checked state on that shared list, and the adapter is refreshed. Call and SMS items
 * first need a bound mobile number, unless the user is temporary, and then remaining times.
 * Without times, a purchase page opens, and on return the presenter reloads that count. A
 * device-removal bus event closes the page, first routing a dialog to home if the page is in
 * front.
 */
package com.calverex.smart.outdoor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.android.eventbus.ThingLiveBus;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.loginapi.LoginUserService;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.outdoor.R;
import com.calverex.smart.outdoor.adapter.PushOperateAdapter;
import com.calverex.smart.outdoor.bean.UserThirdPartInfoBean;
import com.calverex.smart.outdoor.data.api.bean.ODDeviceRemoveEvent;
import com.calverex.smart.outdoor.event.OutdoorEvent;
import com.calverex.smart.outdoor.presenter.PushOperatorPresenter;
import com.calverex.smart.outdoor.view.IPushOperatorView;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.utils.ActivityUtils;

import java.util.List;

public class PushOperatorActivity extends BaseActivity implements IPushOperatorView {

    private RecyclerView mOperateList;

    private TextView mToolbar_next;

    private PushOperatorPresenter mPresenter;

    private PushOperateAdapter mAdapter;

    public final static String ACTIVITY_BIND_MOBILE = "completeInformation";

    private List<UserThirdPartInfoBean> pushBeans;

    /**
     * Kept in a field because observeForever is not tied to the lifecycle, so onDestroy must
     * remove it explicitly.
     */
    private Observer<ODDeviceRemoveEvent> deviceRemoveObserver;

    private static final String TAG = "PushOperatorActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_push_operator);
        initToolbar();
        // Must run before initView, which sets the colour of the toolbar button created here.
        initMenu();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.scene_select_notice_way));
        initView();
        initPresenter();
        deviceRemoveObserver = new Observer<ODDeviceRemoveEvent>() {
            @Override
            public void onChanged(ODDeviceRemoveEvent odDeviceRemoveEvent) {
                // The dialog is requested only while this page is visible and alive. The page
                // finishes either way.
                if (!isPause() && !isDestroyed() && !isFinishing()) {
                    UrlBuilder builder = new UrlBuilder(PushOperatorActivity.this, "home");
                    builder.putString("event_type","show_dialog");
                    builder.putString("dialog_id","devRemove");
                    builder.putString("dialog_txt",getString(R.string.device_has_unbinded));
                    UrlRouter.execute(builder);
                }
                finish();
            }
        };
        // Registered for the page's whole life until onDestroy removes it.
        ThingLiveBus.of(OutdoorEvent.class).deviceRemoved().observeForever(deviceRemoveObserver);
    }

    private void initMenu() {
        mToolbar_next = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the adapter's current beans, including their checked states, to the
                // presenter to save.
                List<UserThirdPartInfoBean> beans = mAdapter.getDataBean();
                mPresenter.saveOperators(beans);
            }
        });
        mToolbar_next.setText(R.string.next);
        mToolbar_next.setContentDescription(getString(R.string.auto_test_toolbar_next));

    }

    private void initView() {
        mOperateList = findViewById(R.id.rv_func_list);
        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        mOperateList.setLayoutManager(manager);
        mAdapter = new PushOperateAdapter(this);
        mOperateList.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new PushOperateAdapter.OnItemClickListener() {

            @Override
            public void onClick(UserThirdPartInfoBean bean, int flag) {
                String title = bean.getNameKey();
                // Only the call and SMS items go through the mobile and times checks. Every other
                // item simply toggles.
                if (TextUtils.equals(title, "personal_push_call_service") || TextUtils.equals(title, "personal_push_sms_service")) {
                    String phone = ThingHomeSdk.getUserInstance().getUser().getMobile();
                    LoginUserService service = (LoginUserService) MicroContext.getServiceManager().findServiceByInterface(LoginUserService.class.getName());
                    // The bind dialog appears when no mobile is set and the user is not temporary,
                    // or when the login service is missing. A temporary user without a mobile goes
                    // on to the times check.
                    if (TextUtils.isEmpty(phone) && (service == null || !service.isTemporaryUser())) {
                        showBindPhoneDialog(title);
                    } else if ((bean.getTimes() > 0) || TextUtils.equals(bean.getNameKey(), "personal_push_message_service")) {
                        revertCheck(flag);
                    } else {
                        // No remaining times: offer to buy and keep the item unchecked
                        String url = bean.getUrl();
                        // A call item maps to PHONE_FLAG (1), and any other item here to SMS_FLAG
                        // (2). The value picks the prompt's text and becomes its request code.
                        int flags = TextUtils.equals(title, "personal_push_call_service") ? PhoneBuyActivity.PHONE_FLAG : PhoneBuyActivity.SMS_FLAG;
                        showShopDialog(url, flags);
                        defaultCheck(flag, false);
                    }
                } else {
                    revertCheck(flag);
                }
            }
        });
        mToolbar_next.setTextColor(getResources().getColor(R.color.primary_button_bg_color));
    }

    /**
     * Flips the checked state of the bean at list index flag and redraws from the whole list. For
     * example, unchecked at index 1 becomes checked.
     */
    private void revertCheck(int flag) {
        UserThirdPartInfoBean bean = pushBeans.get(flag);
        bean.setChecked(!bean.isChecked());
        pushBeans.set(flag, bean);
        mAdapter.updateData(pushBeans);
    }

    /**
     * Sets an explicit state instead of toggling, so the result does not depend on the item's
     * previous state.
     */
    private void defaultCheck(int flag, boolean isChecked) {
        UserThirdPartInfoBean bean = pushBeans.get(flag);
        bean.setChecked(isChecked);
        pushBeans.set(flag, bean);
        mAdapter.updateData(pushBeans);
    }


    private void showShopDialog(String url, int flag) {
        Intent intent = new Intent(PushOperatorActivity.this, PhoneBuyActivity.class);
        intent.putExtra("key", flag);
        intent.putExtra("url", url);

        // The flag doubles as the request code read in onActivityResult.
        ActivityUtils.startActivityForResult(PushOperatorActivity.this, intent, flag, 3, false);
    }

    private void showBindPhoneDialog(String title) {
        // A call item gets the phone tip, and any other item gets the SMS tip.
        String tips = TextUtils.equals(title, "personal_push_call_service") ? getString(R.string.scene_bind_phone_tips) : getString(R.string.scene_bind_note_tips);
        FamilyDialogUtils.showConfirmAndCancelDialog(PushOperatorActivity.this, getResources().getString(R.string.scene_usage_tip), tips, getString(R.string.thing_bind_phone_num_now), getString(R.string.cancel), false, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object o) {
                // Confirm routes to the bind-mobile page. Cancel only closes the dialog.
                UrlBuilder builder = new UrlBuilder(PushOperatorActivity.this, ACTIVITY_BIND_MOBILE);
                Bundle bundle = new Bundle();
                bundle.putString("mobile", "");
                bundle.putInt("viewType", 7);
                builder.putExtras(bundle);
                UrlRouter.execute(builder);
                return true;
            }

            @Override
            public boolean onCancel(Object o) {
                return true;
            }
        });
    }

    private void initPresenter() {
        mPresenter = new PushOperatorPresenter(this, this);
    }

    @Override
    public void showChooseList(List<UserThirdPartInfoBean> pushBeans) {
        // Keeps the same list the adapter shows, so revertCheck and defaultCheck edit what is
        // displayed.
        this.pushBeans = pushBeans;
        mAdapter.updateData(pushBeans);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked, so the count is reloaded even when the purchase prompt
        // was closed without buying.
        if (requestCode == PhoneBuyActivity.PHONE_FLAG) {
            if (mPresenter != null) {
                mPresenter.getMobileTimesCount();
            }
        } else if (requestCode == PhoneBuyActivity.SMS_FLAG) {
            if (mPresenter != null) {
                mPresenter.getNoteTimesCount();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
            // Removes the bus observer, which would otherwise stay registered after the page is
            // gone.
            ThingLiveBus.of(OutdoorEvent.class).deviceRemoved().removeObserver(deviceRemoveObserver);
        }
    }

    @Override
    protected String getPageName() {
        // Identifies this page to the base activity by its tag.
        return TAG;
    }
}
