/*
 * The extra under Constants.KEY_TYPE picks the view, both on create and on each new intent. The
 * presenter fetches the sign-in link and sends the returned code on. It answers through the
 * IAlexaBindView methods, which set the state text and whether the link button shows. The button
 * spins from a click until getAmazonUrlSuccess or showError stops it. Before the app opens the
 * link, the link's state parameter is stored in preferences.
 */
package com.calverex.social.amazon.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.uispecs.component.loadingButton.LoadingButton;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.social.amazon.AlexaAppUtil;
import com.calverex.social.amazon.bean.AmazonUrlBean;
import com.calverex.social.amazon.constant.Constants;
import com.calverex.social.amazon.presenter.AmazonBindPresenter;
import com.calverex.social.amazon.view.IAlexaBindView;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.utils.PreferencesGlobalUtil;
import com.calverex.test.service.amazon_login.R;

/**
 * The Alexa link page. "goto_link": a button asks the cloud for Amazon's sign-in link and opens it (in the
 * Alexa app when installed, else in the web page); "bind_result": Amazon's code comes back and is bound to
 * the account; "bind_status_true": the account is linked already.
 */
public class AmazonBindProcessActivity extends BaseActivity implements IAlexaBindView {
    private AmazonBindPresenter mPresenter;
    private TextView mStateTv;
    private LoadingButton mLinkBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.amazon_bind_process_activity);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        mStateTv = findViewById(R.id.amazon_bind_tv_state);
        mLinkBtn = findViewById(R.id.amazon_bind_btn_link);
        // The button shows loading until the presenter answers with the link or an error.
        mLinkBtn.setOnClickListener(v -> {
            mLinkBtn.setLoading(true);
            mPresenter.obtainAmazonUrl();
        });
        // The presenter must exist before handle runs, because a bind result calls it at once.
        mPresenter = new AmazonBindPresenter(this, this);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        String type = intent.getStringExtra(Constants.KEY_TYPE);
        // Any other type, or none at all, falls through to the plain link view.
        if (Constants.TYPE_BIND_STATUS_TRUE.equals(type)) {
            showBindSuccessView(intent.getStringExtra("skill"));
        } else if (Constants.TYPE_BIND_RESULT.equals(type)) {
            String error = intent.getStringExtra(Constants.KEY_ERROR);
            // A redirect that carries an error has no code to bind, so the error is shown and the
            // link button is offered again.
            if (error != null) {
                showError(error, intent.getStringExtra(Constants.KEY_ERROR_DESC));
                showBindErrorView();
            } else {
                // The code Amazon sent back goes to the presenter.
                mPresenter.isBindAlexa(intent.getStringExtra("code"));
            }
        } else {
            initBindView();
        }
    }

    @Override
    public void getAmazonUrlSuccess(AmazonUrlBean amazonUrlBean) {
        mLinkBtn.setLoading(false);
        // The Alexa app is used only when it supports app-to-app linking and the cloud sent a link
        // for it. Otherwise the fallback web link is opened.
        boolean inAlexaApp = AlexaAppUtil.doesAlexaAppSupportAppToApp(this) && !TextUtils.isEmpty(amazonUrlBean.getAlexaAppUrl());
        String url = inAlexaApp ? amazonUrlBean.getAlexaAppUrl() : amazonUrlBean.getLwaFallbackUrl();
        // the redirect must bring back this state, else it is not the answer to this request
        PreferencesGlobalUtil.set(Constants.Alexa.ALEXA_URL_STATE, Uri.parse(url).getQueryParameter(Constants.Alexa.AUTH_QUERY_PARAMETER_KEY_STATE));
        if (inAlexaApp) {
            // setPackage sends the link to the Alexa app alone rather than to any app that could
            // open it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage("com.amazon.dee.app"));
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("Uri", url);
            // The web link opens in the app's own web page through the router, with the URL under
            // "Uri".
            UrlRouter.execute(UrlRouter.makeBuilder(this, "thingweb", bundle));
        }
    }

    @Override
    public void showError(String errorCode, String error) {
        mLinkBtn.setLoading(false);
        // An empty message falls back to the code, so the toast still shows something.
        ToastUtil.shortToast(this, TextUtils.isEmpty(error) ? errorCode : error);
    }

    @Override
    public void initBindView() {
        // No state text yet, only the button that starts linking.
        show("", View.VISIBLE);
    }

    @Override
    public void binding() {
        // The link button is hidden while binding runs.
        show(getString(R.string.social_alexa_linking), View.GONE);
    }

    @Override
    public void showBindSuccessView(String skillName) {
        show(getString(R.string.social_alexa_linked, skillName), View.GONE);
    }

    @Override
    public void showBindErrorView() {
        show(getString(R.string.social_alexa_link_failed), View.VISIBLE);
    }

    /** The link state in words, and whether the link button is offered. */
    private void show(CharSequence state, int linkVisibility) {
        mStateTv.setText(state);
        mLinkBtn.setVisibility(linkVisibility);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
