/*
 * Collects a nickname and an account for a new home member, validates them, and asks the presenter
 * to add the member to the home whose id arrives in the intent. Text watchers on both fields keep
 * each clear icon and the add button's opacity in step with the input. The click handler repeats
 * its own emptiness checks before it builds the request. The presenter reports back through
 * addMendersSuccess, which returns RESULT_OK to the caller started by skip, or through
 * addMendersFailed, which shows the message and keeps the screen open.
 */
package com.ps.app.lib_smart_lock.t3.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ps.app.lib_smart_lock.R;
import com.ps.app.lib_smart_lock.t3.model.T3CreateUserModel;
import com.ps.app.lib_smart_lock.t3.presenter.T3CreateUserPresenter;
import com.ps.app.lib_smart_lock.t3.view.T3CreateUserView;
import com.ps.app.main.lib.base.BaseMvpActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.ClickUtils;
import com.ps.app.main.lib.utils.ErrorTipsUtils;
import com.ps.app.main.lib.view.Titlebar;
import com.calverex.smart.home.sdk.bean.MemberBean;
import com.calverex.smart.home.sdk.bean.MemberWrapperBean;

public class T3CreateUserActivity extends BaseMvpActivity<T3CreateUserModel, T3CreateUserView, T3CreateUserPresenter>
        implements T3CreateUserView {

    private Titlebar titlebar;
    private EditText nickEdit, accountEdit;
    private TextView addMemberView;
    private ImageView home_delete_iv, home_delete_iv2;
    /**
     * Home the member is added to; read from the "home_id" extra, and 0 when that extra is absent.
     */
    private long homeId;

    @Override
    public T3CreateUserPresenter initPresenter() {
        return new T3CreateUserPresenter(this);
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public int onBindLayout() {
        return R.layout.activity_smart_lock_t3_create_user;
    }

    @Override
    public void initView() {
        setAddStatusBarHeight(true);
        titlebar = findViewById(R.id.title_bar);
        if (titlebar != null) {
            // Offsets the title bar by the status bar height; the existing layout params object is
            // edited in place rather than replaced.
            ViewGroup.MarginLayoutParams mlParams = (ViewGroup.MarginLayoutParams) titlebar.getLayoutParams();
            if (mlParams != null) {
                mlParams.topMargin = getStatusBarHeight();
            }
        }

        homeId = getIntent().getLongExtra("home_id", 0);
        nickEdit = findViewById(R.id.home_et);
        accountEdit = findViewById(R.id.home_et2);
        addMemberView = findViewById(R.id.add_members_tv);
        titlebar.setLeftTitleClickListener(v -> finish());
        // Starts the add button at the dimmed opacity until the watchers registered in initData
        // see valid input.
        setAddMemBerView(false);

        addMemberView.setOnClickListener(v -> {
            // Returns early when ClickUtils reports a fast click, so rapid taps do not send
            // duplicate add requests.
            if (ClickUtils.isFastClick()) {
                return;
            }
            String strNick = strFromView(nickEdit);
            String strAccount = strFromView(accountEdit);
            // strFromView already trims, so whitespace-only input is rejected here with a toast;
            // this handler checks only for emptiness and does not test the account's format.
            if (TextUtils.isEmpty(strNick) || TextUtils.isEmpty(strNick.trim())) {
                ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_02_18);
                return;
            }
            if (TextUtils.isEmpty(strAccount) || TextUtils.isEmpty(strAccount.trim())) {
                ToastUtils.getDefaultMaker().show(R.string.lib_smart_lock_t1_a_02_20);
                return;
            }
            // The trimmed texts are read again for the request; the country code is the value
            // stored under "countryCode" in shared preferences, the role is fixed at 0 and
            // autoAccept is false.
            MemberWrapperBean memberBean = new MemberWrapperBean.Builder()
                    . setHomeId(homeId) // 家庭id
                    . setNickName(strFromView(nickEdit)) // 成员昵称
                    . setAccount(strFromView(accountEdit)) // 成员账号
                    . setCountryCode(SPStaticUtils.getString("countryCode")) // 手机号区号
                    . setRole(0) // 成员角色
                    . setAutoAccept(false)
                    . build();
            mPresenter.addMember(memberBean);
        });

        home_delete_iv = findViewById(R.id.home_delete_iv);
        home_delete_iv.setOnClickListener(v -> nickEdit.setText(""));

        home_delete_iv2 = findViewById(R.id.home_delete_iv2);
        home_delete_iv2.setOnClickListener(v -> accountEdit.setText(""));
    }

    /**
     * Only the opacity changes: 1.0 when isEnable is true and 0.3 otherwise; the view's enabled
     * state and its click listener are left as they are.
     */
    private void setAddMemBerView(boolean isEnable) {
        addMemberView.setAlpha(isEnable ? 1.0f : 0.3f);
    }

    private void isEnabled() {
        String strNick = strFromView(nickEdit);
        String strAccount = strFromView(accountEdit);

        boolean isPhoneNumber = RegexUtils.isMobileSimple(strAccount);
        boolean isEmailE = isEmail(strAccount);
        boolean enable = !TextUtils.isEmpty(strNick) && !TextUtils.isEmpty(strAccount) && (isPhoneNumber || isEmailE);
        setAddMemBerView(enable);
    }

    @Override
    public void initData() {
        nickEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hides the clear icon while the field is empty and re-evaluates the button after
                // every edit, including the setText("") done by the clear icon.
                home_delete_iv.setVisibility(TextUtils.isEmpty(s)?View.GONE:View.VISIBLE);
                isEnabled();
            }

        });

        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                home_delete_iv2.setVisibility(TextUtils.isEmpty(s)?View.GONE:View.VISIBLE);
                isEnabled();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        ErrorTipsUtils.addErrorToSp();
    }

    /**
     * Resolves the target class through ActivityReplaceManager and waits for a result under
     * request code 19; success comes back as RESULT_OK.
     */
    public static void skip(Activity activity,long homeId){
        Intent intent = new Intent(activity, ActivityReplaceManager.get(T3CreateUserActivity.class));
        intent.putExtra("home_id",homeId);
        activity.startActivityForResult(intent, 19);
    }

    /**
     * Returns the view's text with surrounding whitespace trimmed, or an empty string for a null
     * view or a view that is not a TextView.
     */
    public static String strFromView(View view) {
        String data = "";
        if (view != null) {
            if (view instanceof TextView) {
                return ((TextView) view).getText().toString().trim();
            } else if (view instanceof EditText) {
                return ((EditText) view).getText().toString().trim();
            }
        }
        return data;
    }


    public static boolean isEmail(CharSequence sequence) {
        String regExp = "^[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";
        return RegexUtils.isMatch(regExp, sequence);
    }


    @Override
    public void addMendersSuccess(MemberBean bean) {
        // Sets RESULT_OK before finishing so that the caller's onActivityResult for request 19
        // sees success.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void addMendersFailed(String code, String msg) {
        // Shows the message from the failure callback; the code argument is not used, and the
        // screen stays open for another attempt.
        ToastUtils.getDefaultMaker().show(msg);
    }
}
