package com.calverex.social.amazon.activity;

import android.content.Intent;
import android.os.Bundle;

import com.calverex.social.amazon.triple.RedirectIntentDispatcher;
import com.calverex.stencil.base.activity.BaseActivity;

/**
 * Amazon's sign-in sends the user back here (an app link, or the web page's redirect with code, state and
 * scope): the dispatcher hands the answer to the bind page, or closes on a refusal.
 */
public class TripleAlexaAccountLinkActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new RedirectIntentDispatcher(this).dispatch(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        new RedirectIntentDispatcher(this).dispatch(intent);
    }
}
