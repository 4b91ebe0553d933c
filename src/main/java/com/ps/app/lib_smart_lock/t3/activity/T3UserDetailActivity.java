/*
 * Shows one lock user, passed as JSON in the "userBean" extra: name, contact, avatar, and the
 * unlock modes sorted into card, password and fingerprint lists. Tapping a mode row opens the
 * update screen for that mode. The add buttons, shown only to admins, open the matching create
 * screen with the same user. When a RefreshUserListBean event arrives on the main thread, the user
 * list is fetched again and the entry with the same userId replaces mUserBean. setUserData then
 * redraws the page from that entry.
 */
package com.ps.app.lib_smart_lock.t3.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ps.app.lib_smart_lock.CheckDevice;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.base.utils.GlideUtils;
import com.ps.app.lib_smart_lock.t3.bean.RefreshUserListBean;
import com.ps.app.lib_smart_lock.t3.bean.UserBean;
import com.ps.app.lib_smart_lock.t3.model.T3UserDetailModel;
import com.ps.app.lib_smart_lock.t3.presenter.T3UserDetailPresenter;
import com.ps.app.lib_smart_lock.t3.view.T3UserDetailView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.optimus.lock.bean.ble.UnlockMode;

import java.text.SimpleDateFormat;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class T3UserDetailActivity extends BaseMvpActivity<T3UserDetailModel, T3UserDetailView, T3UserDetailPresenter> implements T3UserDetailView, View.OnClickListener {
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    private Titlebar mTitle_bar;
    private Gson mGson = new Gson();
    private TextView mTv_name;
    private TextView mTv_identity;
    private TextView mTv_account;
    private ImageView mIv_head;
    private View mRl_time;
    private View mLl_time;
    private TextView mTv_time;
    private View mIv_time;
    private TextView mTv_effective_time;
    private LinearLayout mLl_door_card;
    private LinearLayout mLl_fingerprint_content;
    private LinearLayout mLl_paw_content;
    /**
     * Parsed from the intent, then replaced by the matching entry after each refresh event; it is
     * what the add buttons and time row pass on.
     */
    private UserBean mUserBean;

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_smart_lock_t3_user_detail;
    }

    public static void skip(Context context, UserBean userBean) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T3UserDetailActivity.class));
        intent.putExtra("userBean", new Gson().toJson(userBean));
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // Pushes the title bar down by the status bar height so it sits below the status bar.
        setAddStatusBarHeight(true);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) findViewById(R.id.title_bar).getLayoutParams();
        layoutParams.topMargin = getStatusBarHeight();

        mTitle_bar = findViewById(R.id.title_bar);
        mTv_name = findViewById(R.id.tv_name);
        mTv_identity = findViewById(R.id.tv_identity);
        mTv_account = findViewById(R.id.tv_account);
        mIv_head = findViewById(R.id.iv_head);
        mRl_time = findViewById(R.id.rl_time);
        mLl_time = findViewById(R.id.ll_time);
        mTv_time = findViewById(R.id.tv_time);
        mIv_time = findViewById(R.id.iv_time);
        mTv_effective_time = findViewById(R.id.tv_effective_time);
        mLl_paw_content = findViewById(R.id.ll_paw_content);
        mLl_fingerprint_content = findViewById(R.id.ll_fingerprint_content);
        mLl_door_card = findViewById(R.id.ll_door_card);

        // Set up with the current device id while the views are bound, before initData loads the
        // user.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String string = intent.getStringExtra("userBean");
            mUserBean = mGson.fromJson(string, UserBean.class);
        }
        // Draws nothing if the extra was missing, since setUserData returns on null.
        setUserData(mUserBean);

        mTitle_bar.setLeftTitleClickListener(v -> finish());


        View add_paw = findViewById(R.id.iv_add_paw);
        View add_fingerprint = findViewById(R.id.iv_add_fingerprint);
        View add_door_card = findViewById(R.id.iv_add_door_card);
        add_paw.setOnClickListener(this);
        add_fingerprint.setOnClickListener(this);
        add_door_card.setOnClickListener(this);
        mRl_time.setOnClickListener(this);

        // The add icons are hidden unless CheckDevice.IS_ADMIN; the mode rows themselves stay
        // tappable.
        add_paw.setVisibility(CheckDevice.IS_ADMIN ? View.VISIBLE : View.GONE);
        add_fingerprint.setVisibility(CheckDevice.IS_ADMIN ? View.VISIBLE : View.GONE);
        add_door_card.setVisibility(CheckDevice.IS_ADMIN ? View.VISIBLE : View.GONE);
        findViewById(R.id.iv_1).setSelected(true);
        findViewById(R.id.iv_2).setSelected(true);
        findViewById(R.id.iv_3).setSelected(true);
    }

    /**
     * Redraws the whole page from one user and is safe to call again, which the refresh handler
     * relies on. userType 30 gets a fixed avatar drawable and every other type loads avatarUrl as
     * a circle. The identity label shows only for types 10 and 50. The time row is always disabled
     * and hidden, and its text is always set to a fixed string.
     */
    private void setUserData(UserBean userBean) {
        if (userBean == null) {
            return;
        }
        mTv_name.setText(userBean.nickName);
        mTv_account.setText(userBean.userContact);
        if (userBean.userType == 30) {
            mIv_head.setImageResource(R.drawable.lib_smart_lock_00043);
        } else {
            GlideUtils.setCircleImage(this, userBean.avatarUrl, mIv_head);
        }
        mRl_time.setEnabled(false);
        mLl_time.setVisibility(View.GONE);
        mIv_time.setVisibility(View.GONE);
        mTv_time.setText(R.string.lib_smart_lock_t1_a_06_01);

        boolean showIdentity = userBean.userType == 10 || userBean.userType == 50;
        mTv_identity.setVisibility(showIdentity ? View.VISIBLE : View.GONE);

        // Clears the three lists first so that a redraw after a refresh does not add the rows
        // twice.
        mLl_fingerprint_content.removeAllViews();
        mLl_door_card.removeAllViews();
        mLl_paw_content.removeAllViews();
        if (userBean.mUnlockModes != null) {
            for (UnlockMode unlockMode : userBean.mUnlockModes) {
                View item = createItem(unlockMode.unlockName);
                // Passes the mode and the name shown on screen to the update screen.
                item.setOnClickListener(view -> T3UserUpdateUnlockModeActivity.skip(this, unlockMode, mTv_name.getText().toString()));
                // A row whose unlockType is none of the three strings is built but never added, so
                // it does not appear.
                switch (unlockMode.unlockType) {
                    case "unlock_card": {
                        mLl_door_card.addView(item);
                        break;
                    }
                    case "unlock_password": {
                        mLl_paw_content.addView(item);
                        break;
                    }
                    case "unlock_fingerprint": {
                        mLl_fingerprint_content.addView(item);
                        break;
                    }
                }
            }
        }

    }

    /**
     * Inflated with no parent, so the row's root layout attributes are not applied from the XML;
     * addView gives it default parameters instead.
     */
    private View createItem(String name) {
        View view = View.inflate(this, R.layout.item_smart_lock_t3_unlock_type, null);
        ((TextView) view.findViewById(R.id.tv_name)).setText(name);
        return view;
    }

    @Override
    public T3UserDetailPresenter initPresenter() {
        return new T3UserDetailPresenter(this);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.iv_add_fingerprint) {
            // Every create screen gets the same mUserBean. The password screen's skip takes a
            // BLELockUser, so a UserBean must be assignable to it; that screen reads the JSON back
            // as a BLELockUser.
            T3UserCreateFingerprintActivity.skip(this, mUserBean);
        } else if (i == R.id.iv_add_paw) {
            T3UserCreatePasswordActivity.skip(this, mUserBean);
        } else if (i == R.id.iv_add_door_card) {
            T3UserCreateCardActivity.skip(this, mUserBean);
        } else if (i == R.id.rl_time) {
            T3EffectTimeActivity.skip(this, mUserBean);
        }
    }

    /**
     * Runs on the main thread, so setUserData can touch the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshUserListBean refreshUserListBean) {
        // Types 50, 10 and 20 are fetched through getHomeUsers; every other type goes through
        // getLockUsers.
        if (mUserBean.userType == 50 || mUserBean.userType == 10 || mUserBean.userType == 20) {
           mPresenter.getHomeUsers(new IThingDataCallback<List<UserBean>>() {
               @Override
               public void onSuccess(List<UserBean> result) {
                   // Skips the update if the presenter has already been cleared by the time the
                   // result arrives.
                   if (mPresenter == null) return;
                   for (UserBean userBean : result) {
                       // The match is by userId; if no entry matches, mUserBean stays the same and
                       // the page is redrawn with the old data.
                       if (TextUtils.equals(mUserBean.userId,userBean.userId)){
                           mUserBean = userBean;
                           // A refreshed type 50 is stored as 10. Both types still take the
                           // home-user path and still show the identity label.
                           if (mUserBean.userType == 50){
                               mUserBean.userType = 10;
                           }
                           break;
                       }
                   }
                   try {
                       setUserData(mUserBean);
                   } catch (Exception e) {
                   }
               }

               @Override
               public void onError(String errorCode, String errorMessage) {

               }
           });
        } else {
            // Users outside the home types are looked up in the lock's own list, with no change to
            // their type.
            mPresenter.getLockUsers(new IThingResultCallback<List<UserBean>>() {
                @Override
                public void onSuccess(List<UserBean> result) {
                    if (mPresenter == null) return;
                    for (UserBean userBean : result) {
                        if (TextUtils.equals(mUserBean.userId,userBean.userId)){
                            mUserBean = userBean;
                            break;
                        }
                    }
                    try {
                        setUserData(mUserBean);
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                }
            });
        }
    }
}
