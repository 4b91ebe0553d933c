package com.calverex.social.amazon.activity;

import android.content.Intent;
import android.os.Bundle;

import com.calverex.social.amazon.triple.AlexaAuthIntentDispatcher;
import com.calverex.social.amazon.view.IActivityTransactionBridge;
import com.calverex.social.amazon.view.IFragmentTransactionBridge;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.test.service.amazon_login.R;

/**
 * Alexa asks this app to authorise it (an app link, or the return from login): the dispatcher picks the
 * flow, which shows the authorisation page in the container.
 */
public class AlexaAuthActivity extends BaseActivity implements IActivityTransactionBridge {
    private IFragmentTransactionBridge mFragmentBridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.amazon_login_activity_alexa_auth);
        new AlexaAuthIntentDispatcher(this).dispatch(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        new AlexaAuthIntentDispatcher(this).dispatch(intent);
    }

    @Override
    public void setFragmentTransactionBridge(IFragmentTransactionBridge bridge) {
        mFragmentBridge = bridge;
    }

    @Override
    public void back(int index) {
        finish();
    }

    @Override
    public void onBackPressed() {
        if (mFragmentBridge != null) {
            mFragmentBridge.onEvent(IFragmentTransactionBridge.Event.BACK, 0);
        }
        super.onBackPressed();
    }

    @Override
    public boolean needLogin() {
        // the flows send a signed-out user to login themselves, keeping Alexa's parameters
        return false;
    }
}
