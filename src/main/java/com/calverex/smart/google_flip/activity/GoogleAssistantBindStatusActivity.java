/*
 * Shows the screen for an already linked Google Assistant account. onCreate reads four intent
 * extras (the dp link, device id, other link and skill name), builds the views, and forwards taps
 * to a GoogleFlipAuthPresenter. The toolbar's right-hand text restarts linking with the dp link.
 * The speech text opens the other-connection link, and the back button closes the screen. The
 * extras must be read before initView, because initView picks text from mDevId and formats mSkill
 * into the warning. The presenter is created at the end of onCreate and released in onDestroy.
 */
package com.calverex.smart.google_flip.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.calverex.smart.google_flip.presenter.GoogleFlipAuthPresenter;
import com.calverex.smart.google_flip.view.IGoogleFlipAuthView;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.component.loadingButton.LoadingButton;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.test.service.google_flip.R;

public class GoogleAssistantBindStatusActivity extends BaseActivity implements IGoogleFlipAuthView {
    /**
     * Intent extra names for the values read in onCreate; the launching intent must use the same
     * names or the fields stay null.
     */
    private static final String KEY_DEV_ID = "devId";
    private static final String KEY_DP_LINK = "dp_link";
    private static final String KEY_OTHER_LINK = "other_link";
    private static final String KEY_SKILL = "skill";
    private LoadingButton mBackBtn;
    private GoogleFlipAuthPresenter mGoogleFlipAuthPresenter;
    private TextView mMoreSpeech;
    private String mDpLink;
    private String mDevId;
    private String mOtherLink;
    private String mSkill;
    private TextView mWarnTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_bind_status);
        // Any extra that the intent does not carry comes back as null, so each field may be null
        // from here on.
        Intent intent = getIntent();
        this.mDpLink = intent.getStringExtra("dp_link");
        this.mDevId = intent.getStringExtra("devId");
        this.mOtherLink = intent.getStringExtra(KEY_OTHER_LINK);
        this.mSkill = intent.getStringExtra(KEY_SKILL);
        hideTitleBarLine();
        initToolbar();
        initMenu();
        initView();
        initListener();
        initPresenter();
        // This must run after initView, since it sets the background on mBackBtn, which initView
        // looks up.
        setNormalGrayBackground();
    }

    private void setNormalGrayBackground() {
        // Loads the back-button background and tints it with the theme's grey for the B6 color, so
        // the button follows the current theme.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.google_back_button);
        ColorStateList colorStateList = ColorStateList.valueOf(ThingTheme.INSTANCE.greyColor(ThingTheme.INSTANCE.getB6()));
        Drawable coloredDrawable = tintDrawable(drawable, colorStateList);
        mBackBtn.setBackground(coloredDrawable);
    }

    private Drawable tintDrawable(Drawable drawable, ColorStateList colorStateList) {
        // Wrapping lets DrawableCompat apply the tint across platform levels. mutate gives this
        // drawable its own state, so the tint does not spread to other users of the same resource.
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        final Drawable mutableDrawable = wrappedDrawable.mutate();
        DrawableCompat.setTintList(mutableDrawable, colorStateList);
        // SRC_IN keeps the drawable's shape (its alpha) and replaces every visible pixel's color
        // with the tint.
        DrawableCompat.setTintMode(mutableDrawable, PorterDuff.Mode.SRC_IN);
        return mutableDrawable;
    }

    private void initPresenter() {
        this.mGoogleFlipAuthPresenter = new GoogleFlipAuthPresenter(this, this);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // The click reads mGoogleFlipAuthPresenter at tap time, so it only needs to be set by
        // initPresenter before the user can tap. The presenter opens the dp link in the external
        // app or the web fallback.
        setDisplayRightBlackText(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mGoogleFlipAuthPresenter.linkGoogleAssistantAuthor(mDpLink);
            }
        }).setText(getString(R.string.alexa_relink));

    }

    private void initMenu() {
        setDisplayHomeAsUpEnabled();
    }

    private void initView() {
        this.mBackBtn = (LoadingButton) findViewById(R.id.btn_back);
        this.mMoreSpeech = (TextView) findViewById(R.id.tv_speech_exm);
        mWarnTv = findViewById(R.id.tv_warn);
        // A null or empty device id selects more_connect_type, otherwise more_connect_and_voice.
        // This matches the presenter, which adds the device id to the other link only when it is
        // non-empty.
        if (TextUtils.isEmpty(this.mDevId)) {
            this.mMoreSpeech.setText(getString(R.string.more_connect_type));
        } else {
            this.mMoreSpeech.setText(getString(R.string.more_connect_and_voice));
        }
        // A missing skill is formatted as empty text rather than "null".
        String text = String.format(getString(R.string.thing_google_flip_how_to_remove_link_with_auth_manager),mSkill == null ? "" : mSkill);
        mWarnTv.setText(text);

    }

    private void initListener() {
        this.mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Passes the other link and the device id; the presenter appends the id as a deviceid
        // query parameter when it is non-empty.
        this.mMoreSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mGoogleFlipAuthPresenter.linkMoreOtherStyle(mOtherLink, mDevId);
            }
        });
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter always exists here because onCreate creates it. Destroying it tears down
        // its model and drops its context.
        this.mGoogleFlipAuthPresenter.onDestroy();
    }

    @Override
    public void getGoogleFlipAuthCodeSuccess(String authCode) {

    }

    @Override
    public void getGoogleFlipAuthCodeError(String errorCode, String errorMsg) {

    }
}
