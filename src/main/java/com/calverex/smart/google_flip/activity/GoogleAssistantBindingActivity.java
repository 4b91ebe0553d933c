/*
 * Shows the entry screen for linking Google Assistant. onCreate reads the dp link, device id and
 * other link from the intent before building the views. The link button passes the dp link to
 * GoogleFlipAuthPresenter, which opens the external app or a web fallback. The "more connect" text
 * opens the other link through the same presenter, adding the device id when one is present. The
 * Google icon variant is chosen from how dark the theme's B6 color is. The presenter is created
 * last in onCreate and destroyed in onDestroy.
 */
package com.calverex.smart.google_flip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.smart.google_flip.presenter.GoogleFlipAuthPresenter;
import com.calverex.smart.google_flip.view.IGoogleFlipAuthView;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.component.loadingButton.LoadingButton;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.test.service.google_flip.R;

public class GoogleAssistantBindingActivity extends BaseActivity implements IGoogleFlipAuthView {


    private static final String KEY_DEV_ID = "devId";
    private static final String KEY_DP_LINK = "dp_link";
    private static final String KEY_OTHER_LINK = "other_link";
    private GoogleFlipAuthPresenter mGoogleFlipAuthPresenter;
    private String mDpLink;
    private String mDevId;
    private String mOtherLink;
    private LoadingButton mLinkButton;
    private TextView mMoreConnect;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_bind);
        Intent intent = getIntent();
        // Extras the intent lacks are null; initView and the click handlers tolerate a null or
        // empty device id.
        mDpLink = intent.getStringExtra(KEY_DP_LINK);
        mDevId = intent.getStringExtra(KEY_DEV_ID);
        mOtherLink = intent.getStringExtra(KEY_OTHER_LINK);
        hideTitleBarLine();
        initToolbar();
        initMenu();
        initView();
        initData();
        initListener();
        initPresenter();

    }





    @Override
    protected void initToolbar() {
        super.initToolbar();
        hideTitleBarLine();
    }

    private void initMenu() {
        setDisplayHomeAsUpEnabled();
    }

    private void initPresenter() {
        mGoogleFlipAuthPresenter = new GoogleFlipAuthPresenter(this,this);
    }

    /**
     * Both handlers read the presenter field when tapped, not when attached, so creating the
     * presenter after this call still works.
     */
    private void initListener() {
        mLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mGoogleFlipAuthPresenter.linkGoogleAssistantAuthor(mDpLink);
            }
        });
        mMoreConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mGoogleFlipAuthPresenter.linkMoreOtherStyle(mOtherLink,mDevId);
            }
        });
    }

    private void initView() {
        mLinkButton = (LoadingButton) findViewById(R.id.btn_link);
        mMoreConnect = (TextView) findViewById(R.id.tv_more_connect);
        // Empty or missing device id picks more_connect_type, otherwise more_connect_and_voice.
        if (TextUtils.isEmpty(mDevId)) {
            mMoreConnect.setText(getString(R.string.more_connect_type));
        } else {
            mMoreConnect.setText(getString(R.string.more_connect_and_voice));
        }
        ImageView iconGoogleIv = findViewById(R.id.iv_icon_google);
        // If the theme's B6 color counts as dark, the dark icon asset is used; otherwise the
        // default one.
        if(ThingTheme.INSTANCE.isDarkColor(ThingTheme.INSTANCE.getB6())){
            iconGoogleIv.setImageResource(R.drawable.google_assistant_dark);
        }else{
            iconGoogleIv.setImageResource(R.drawable.google_assistant);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter that was created at the end of onCreate.
        mGoogleFlipAuthPresenter.onDestroy();
    }

    private void initData() {
    }
    @Override
    public void getGoogleFlipAuthCodeError(String code, String error) {

    }

    @Override
    public void getGoogleFlipAuthCodeSuccess(String authCode) {

    }

    @Override
    protected String getPageName() {
        return "GoogleAssistantDpLinkActivity";
    }
}
