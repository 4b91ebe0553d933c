/*
 * Shows one user's profile, passed in as JSON, and lists that user's unlock methods in three
 * containers: fingerprint, card and password. Tapping a row opens T1UserUpdateUnlockModeActivity
 * for that method. When CheckDevice.IS_ADMIN is set, add buttons launch the matching creation
 * screens with the same user. A RefreshUserListBean event, handled on the main thread, reloads
 * users from the lock list or the home list depending on userType. It then looks up the same
 * userId and redraws everything through setUserData.
 */
package com.ps.app.lib_smart_lock.t1.activity;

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
import com.ps.app.lib_smart_lock.t1.bean.RefreshUserListBean;
import com.ps.app.lib_smart_lock.t1.bean.UserBean;
import com.ps.app.lib_smart_lock.t1.model.T1UserDetailModel;
import com.ps.app.lib_smart_lock.t1.presenter.T1UserDetailPresenter;
import com.ps.app.lib_smart_lock.t1.view.T1UserDetailView;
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

public class T1UserDetailActivity extends BaseMvpActivity<T1UserDetailModel, T1UserDetailView, T1UserDetailPresenter> implements T1UserDetailView, View.OnClickListener {

    private Titlebar mTitle_bar;
    private ImageView mIv_head;
    private TextView mTv_identity;
    private TextView mTv_account;
    private TextView mTv_name;
    private View mRl_time;
    private View mLl_time;
    private TextView mTv_effective_time;
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    /**
     * Set from the intent, then replaced in onEvent by the fresh entry with the same userId; every
     * click target reads it at tap time.
     */
    private UserBean mUserBean;
    private Gson mGson = new Gson();
    private TextView mTv_time;
    private View mIv_time;
    private LinearLayout mLl_paw_content;
    private LinearLayout mLl_door_card;
    private LinearLayout mLl_fingerprint_content;

    @Override
    public int onBindLayout() {
        return R.layout.activity_smart_lock_t1_user_detail;
    }

    /**
     * Writes the user as JSON under "userBean", the key initData parses back into a UserBean.
     */
    public static void skip(Context context, UserBean userBean) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(T1UserDetailActivity.class));
        intent.putExtra("userBean", new Gson().toJson(userBean));
        context.startActivity(intent);
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        // The title bar's top margin is set to the status bar height so the bar sits below it.
        setAddStatusBarHeight(true);
        View title_bar = findViewById(R.id.title_bar);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) title_bar.getLayoutParams();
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
        // The presenter is bound to the device id held in CheckDevice.DEVICE_ID before any data is
        // shown.
        mPresenter.initDevice(CheckDevice.DEVICE_ID);
    }


    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String userBeanStr = intent.getStringExtra("userBean");
            mUserBean = mGson.fromJson(userBeanStr, UserBean.class);
        }
        // setUserData returns at once when the user is null, so with no extra the labels and lists
        // stay empty.
        setUserData(mUserBean);
        mTitle_bar.setLeftTitleClickListener(v -> finish());
        View add_paw = findViewById(R.id.iv_add_paw);
        View add_fingerprint = findViewById(R.id.iv_add_fingerprint);
        View add_door_card = findViewById(R.id.iv_add_door_card);
        add_paw.setOnClickListener(this);
        add_fingerprint.setOnClickListener(this);
        add_door_card.setOnClickListener(this);
        mRl_time.setOnClickListener(this);
        // The add buttons keep their listeners but are hidden for non-admins, so only admins can
        // reach the creation screens.
        add_paw.setVisibility(CheckDevice.IS_ADMIN ? View.VISIBLE : View.GONE);
        add_fingerprint.setVisibility(CheckDevice.IS_ADMIN ? View.VISIBLE : View.GONE);
        add_door_card.setVisibility(CheckDevice.IS_ADMIN ? View.VISIBLE : View.GONE);
    }

    /**
     * Redraws the whole screen from one UserBean and is safe to call again, because all three
     * containers are emptied before rows are added back. A refresh therefore replaces rows instead
     * of appending duplicates.
     */
    private void setUserData(UserBean userBean) {
        if (userBean == null) return;
        mTv_name.setText(userBean.nickName);
        mTv_account.setText(userBean.userContact);
        // userType 30 always gets the fixed drawable; any other type loads avatarUrl through Glide
        // as a circle.
        if (userBean.userType == 30) {
            mIv_head.setImageResource(R.drawable.svg_smart_lock_t1_face_default);
        } else {
            GlideUtils.setCircleImage(this, userBean.avatarUrl, mIv_head);
        }
        // The time row is always reset to disabled, with its detail views hidden and the fixed
        // string shown.
        mRl_time.setEnabled(false);
        mLl_time.setVisibility(View.GONE);
        mIv_time.setVisibility(View.GONE);
        mTv_time.setText(R.string.lib_smart_lock_t1_a_06_01);
        // The identity label is shown only for userType 10 or 50.
        boolean isIdentity = userBean.userType == 10 || userBean.userType == 50;
        mTv_identity.setVisibility(isIdentity ? View.VISIBLE : View.GONE);
        mLl_fingerprint_content.removeAllViews();
        mLl_door_card.removeAllViews();
        mLl_paw_content.removeAllViews();
        if (userBean.mUnlockModes != null) {
            for (UnlockMode mUnlockModes : userBean.mUnlockModes) {
                View view = createItem(mUnlockModes.unlockName);
                // Each loop pass captures its own unlock mode. The name is read from mTv_name when
                // the row is tapped, not when it is built.
                view.setOnClickListener(v -> T1UserUpdateUnlockModeActivity.skip(this, mUnlockModes, mTv_name.getText().toString()));
                // An unlockType other than these three strings matches no case, so its row is
                // built and then dropped.
                switch (mUnlockModes.unlockType) {
                    case "unlock_fingerprint":
                        mLl_fingerprint_content.addView(view);
                        break;
                    case "unlock_card":
                        mLl_door_card.addView(view);
                        break;
                    case "unlock_password":
                        mLl_paw_content.addView(view);
                        break;
                }
            }
        }
    }

    /**
     * Inflated with no parent and handed back for the caller to add to a container; only its
     * tv_name text is filled in.
     */
    private View createItem(String name) {
        View view = View.inflate(this, R.layout.item_smart_lock_t1_unlock_type, null);
        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setText(name);
        return view;
    }

    @Override
    public T1UserDetailPresenter initPresenter() {
        return new T1UserDetailPresenter(this);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_add_fingerprint) {
            T1UserCreateFingerprintActivity.skip(this, mUserBean);
        } else if (id == R.id.iv_add_paw) {
            T1UserCreatePasswordActivity.skip(this, mUserBean);
        } else if (id == R.id.iv_add_door_card) {
            T1UserCreateCardActivity.skip(this, mUserBean);
        } else if (id == R.id.rl_time) {
            T1EffectTimeActivity.skip(this, mUserBean);
        }
    }

    /**
     * Users of type 50, 10 or 20 are reloaded from getHomeUsers, and all other types from
     * getLockUsers. In both paths the match is by userId via TextUtils.equals. If no entry
     * matches, the old mUserBean is kept and drawn again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshUserListBean userListBean) {
        if (mUserBean.userType != 50 &&
                mUserBean.userType != 10 &&
                mUserBean.userType != 20) {
            mPresenter.getLockUsers(new IThingResultCallback<List<UserBean>>() {
                @Override
                public void onSuccess(List<UserBean> result) {
                    // Nothing is redrawn if mPresenter is null by the time the result arrives.
                    if (mPresenter != null) {
                        for (UserBean userBean : result) {
                            if (TextUtils.equals(mUserBean.userId, userBean.userId)) {
                                mUserBean = userBean;
                                break;
                            }
                        }
                        try {
                            setUserData(mUserBean);
                        } catch (Exception e) {
                        }

                    }
                }

                // On a load error the screen keeps showing the last data.
                @Override
                public void onError(String code, String error) {

                }
            });
        } else {
            mPresenter.getHomeUsers(new IThingDataCallback<List<UserBean>>() {
                @Override
                public void onSuccess(List<UserBean> result) {
                    if (mPresenter != null) {
                        for (UserBean userBean : result) {
                            if (TextUtils.equals(mUserBean.userId, userBean.userId)) {
                                mUserBean = userBean;
                                // A type 50 from the home list is stored as 10. Both values show
                                // the identity label, and 10 still routes the next refresh through
                                // getHomeUsers.
                                if (mUserBean.userType == 50) {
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
                }

                @Override
                public void onError(String code, String error) {
                }
            });
        }
    }
}
