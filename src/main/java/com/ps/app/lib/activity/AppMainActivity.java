/*
 * Hosts two tab fragments in one container and switches between them by showing one and hiding the
 * other, with the tab views' selected state following. initView reuses fragments the manager
 * already holds under the tags tab_home and tab_my, and adds new ones only when either is missing.
 * initData loads the user through MainModel; the answer is stored by AppUtils and shown in
 * MyFragment. It is fetched again when the profile screen returns RESULT_OK.
 */
package com.ps.app.lib.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ps.app.lib.R;
import com.ps.app.lib.bean.UserInfo;
import com.ps.app.lib.fragment.HomeFragment;
import com.ps.app.lib.fragment.MyFragment;
import com.ps.app.lib.model.MainModel;
import com.ps.app.lib.utils.AppUtils;
import com.ps.app.main.lib.api.ApiObserver;
import com.ps.app.main.lib.api.ApiResultListener;
import com.ps.app.main.lib.base.BaseActivity;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.FragmentReplaceManager;

/**
 * The signed-in app: a home tab with the devices and a "my" tab with the account entries.
 */
public class AppMainActivity extends BaseActivity {

    /**
     * Set when a host app signs the user in itself; the account screens then leave the session to
     * it instead of returning to the login screen.
     */
    public static boolean IS_SKIP_LOGIN_REGISTER = false;

    private HomeFragment homeFragment;
    private MyFragment myFragment;
    private View tabHome;
    private View tabMy;
    private MainModel mainModel;

    @Override
    public int onBindLayout() {
        return R.layout.activity_app_main;
    }

    @Override
    public int onBindToolbarLayout() {
        return 0;
    }

    @Override
    public void initView() {
        // After recreation the fragment manager may already hold both tabs; looking them up by tag
        // avoids adding a second pair.
        homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("tab_home");
        myFragment = (MyFragment) getSupportFragmentManager().findFragmentByTag("tab_my");
        if (homeFragment == null || myFragment == null) {
            homeFragment = FragmentReplaceManager.get(HomeFragment.class);
            myFragment = FragmentReplaceManager.get(MyFragment.class);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_container, homeFragment, "tab_home")
                    .add(R.id.main_container, myFragment, "tab_my")
                    .hide(myFragment)
                    .commitNow();
        }
        tabHome = findViewById(R.id.tab_home);
        tabMy = findViewById(R.id.tab_my);
        tabHome.setOnClickListener(v -> showTab(homeFragment, myFragment));
        tabMy.setOnClickListener(v -> showTab(myFragment, homeFragment));
        // Selection comes from the fragments' own state, so a restored my tab stays selected.
        tabHome.setSelected(!homeFragment.isHidden());
        tabMy.setSelected(homeFragment.isHidden());
    }

    private void showTab(Fragment show, Fragment hide) {
        // commit is asynchronous, so the selected flags change before the fragments do.
        getSupportFragmentManager().beginTransaction().show(show).hide(hide).commit();
        tabHome.setSelected(show == homeFragment);
        tabMy.setSelected(show == myFragment);
    }

    @Override
    public void initData() {
        mainModel = new MainModel(this);
        getUserInfo();
    }

    private void getUserInfo() {
        mainModel.getUserInfo(new ApiObserver<>(this, new ApiResultListener<UserInfo>() {
            @Override
            public void onSuccess(int code, String msg, UserInfo data) {
                AppUtils.setUserInfo(data);
                // The user info is stored even when null, but is passed to MyFragment only when
                // there is data and the fragment's view exists.
                if (data != null && myFragment.getView() != null) {
                    myFragment.setUserInfo(data);
                }
            }

            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onFinish() {
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The profile screen answers RESULT_OK after an edit of the avatar or nickname.
        if (requestCode == 12562 && resultCode == RESULT_OK) {
            getUserInfo();
        }
    }

    public static void skip(Context context) {
        Intent intent = new Intent(context, ActivityReplaceManager.get(AppMainActivity.class));
        // Clears the task, so back from the main screen leaves the app instead of returning to
        // login.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
