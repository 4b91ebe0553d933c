/*
 * Shows CertificationWebFragment as the certification screen. It copies the launch intent's URL,
 * title and display flags into the fragment's arguments. It hands the back key to the fragment and
 * closes itself when a page close event names the fragment's page tag. Each call to finish posts
 * QueryCertificationEventModel, which IotCardPresenter.onEvent uses to re-check the certification
 * result.
 */
package com.calverex.smart.sim.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calverex.smart.jsbridge.event.WebPageCloseEventModel;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sim.R;
import com.calverex.smart.sim.event.QueryCertificationEventModel;
import com.calverex.stencil.base.activity.BaseActivity;

public class CertificationWebViewActivity extends BaseActivity {
    /**
     * Wall-clock time in milliseconds of the last initView call, kept in a static field.
     */
    public static long start_act;
    private CertificationWebFragment mWebViewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        start_act = System.currentTimeMillis();
        // Registered so onEvent receives page close events; onDestroy unregisters.
        ThingSdk.getEventBus().register(this);
        setContentView(R.layout.iotcard_activity_certification_web);
        FragmentManager fm = getSupportFragmentManager();
        mWebViewFragment = new CertificationWebFragment();
        Intent intent = getIntent();
        Bundle bundle = new Bundle();


        // Intent data wins over the "Uri" extra; the fragment later compares page permission
        // requests against this value.
        bundle.putString("Uri", intent.getData() != null ? intent.getData().toString() :
                intent.getStringExtra("Uri"));

        bundle.putBoolean("Login", intent.getBooleanExtra("Login", true));

        // A non-empty _thing_navTitle extra wins; otherwise Title is used, which may be null.
        bundle.putString("Title", TextUtils.isEmpty(intent.getStringExtra("_thing_navTitle"))
                ? intent.getStringExtra("Title") : intent.getStringExtra("_thing_navTitle"));

        bundle.putBoolean("enableResetTitle", intent.getBooleanExtra("enableResetTitle", true));

        bundle.putBoolean("enableRightMenu", intent.getBooleanExtra("enableRightMenu", true));

        bundle.putBoolean("Toolbar", intent.getBooleanExtra("Toolbar", true));

        bundle.putBoolean("enableLeftArea", intent.getBooleanExtra("enableLeftArea", true));

        bundle.putBoolean("enablePageLoading", intent.getBooleanExtra("enablePageLoading", true));

        bundle.putString("transition_type", intent.getStringExtra("transition_type"));

        // Unlike the boolean flags, which default to true, a missing leftMenuId becomes -1.
        bundle.putInt("leftMenuId", intent.getIntExtra("leftMenuId", -1));
        mWebViewFragment.setArguments(bundle);
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.web_container, mWebViewFragment);
        ft.commit();
    }

    @Override
    public boolean needLogin() {
        return getIntent().getBooleanExtra("Login", true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the fragment, which gives null to any pending file request; its return
        // value decides whether the key is consumed.
        if (!isFinishing() && KeyEvent.KEYCODE_BACK == keyCode) {
            return this.mWebViewFragment.onBackPressed();
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected String getPageName() {
        return "WebVerifyActivity";
    }

    @Override
    public void finish() {
        super.finish();
        // Posted after super.finish, so the back key and page close events alike lead to a
        // certification result check.
        ThingSdk.getEventBus().post(new QueryCertificationEventModel());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThingSdk.getEventBus().unregister(this);
    }

    public void onEvent(WebPageCloseEventModel webPageCloseEventModel) {
        if (null != webPageCloseEventModel && null != mWebViewFragment) {
            if (webPageCloseEventModel.getPageTag().equals(mWebViewFragment.getPageTag())) {
                finish();
            }
        }
    }
}
