/*
 * Handles an account-linking request from another app: it checks the caller, asks the user to
 * confirm, and returns an authorization code or an error as the activity result. onCreate sends a
 * logged-out user to login and caches the incoming client id in global preferences. Once the user
 * is logged in, init runs either directly or from onNewIntent when login returns to this activity.
 * Verification compares the client id with a configured value, and the calling package and its
 * SHA-256 certificate fingerprint with constants; on a mismatch it finishes with result -2. On
 * confirm the presenter fetches a code and reports back through the IGoogleFlipAuthView callbacks.
 */
package com.calverex.smart.google_flip.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.api.login.AbsLoginEventService;
import com.calverex.smart.google_flip.presenter.GoogleFlipAuthPresenter;
import com.calverex.smart.google_flip.utils.GoogleStatUtils;
import com.calverex.smart.interior.api.IThingUserPlugin;
import com.calverex.smart.speech.skill.auth.manager.SpeechSkillAuthManager;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.thingpackconfig.PackConfig;
import com.calverex.smart.uispecs.component.loadingButton.LoadingButton;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.utils.ActivityUtils;
import com.calverex.stencil.utils.PreferencesGlobalUtil;
import com.calverex.test.service.google_flip.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class GoogleFlipAuthActivity extends BaseActivity implements IGoogleFlipAuthView, View.OnClickListener {
    private static final String TAG = GoogleFlipAuthActivity.class.getName();
    public static final String GOOGLE_FLIP_IS_FROM_GOOGLE = "google_flip_is_from_google";
    public static final String GOOGLE_FLIP_CLIENT_ID = "google_flip_client_id";
    private static final String EXPECTED_PACKAGE = "com.google.android.googlequicksearchbox";
    /**
     * Stored as uppercase hex pairs separated by colons, the same format bytesToHex produces, so a
     * plain string equality check works.
     */
    private static final String EXPECTED_FINGERPRINT = "F0:FD:6C:5B:41:0F:25:CB:25:C3:B5:33:46:C8:97:2F:AE:30:F8:EE:74:11:DF:91:04:80:AD:6B:2D:60:DB:83";
    private static final String ALGORITHM = "SHA-256";
    private LoadingButton authButton;
    private LoadingButton btnCancel;
    private GoogleFlipAuthPresenter presenter;
    private Context mContext;
    private TextView tvAuthInfo;
    private SpeechSkillAuthManager mSpeechSkillAuthManager;
    /**
     * Start time in whole seconds; onDestroy subtracts it from the end time to report how long the
     * page stayed open.
     */
    private long mStarTime;

    /**
     * Set from the "fromLogin" extra; when true, the client id is read from the preference cache
     * instead of the intent.
     */
    boolean isFromLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.i(TAG, "onCreate:" + this);

        mContext = this;
        mStarTime = System.currentTimeMillis() / 1000;

        mSpeechSkillAuthManager = new SpeechSkillAuthManager();
        setContentView(R.layout.activity_google_flip);
        initViews();

        initPresenter();

        // If the user plugin is absent, the else branch runs and verification starts at once, as
        // if the user were logged in.
        IThingUserPlugin userPlugin = PluginManager.service(IThingUserPlugin.class);
        if (userPlugin != null && !userPlugin.getUserInstance().isLogin()) {
            AbsLoginEventService absLoginEventService = (AbsLoginEventService) MicroContext.findServiceByInterface(AbsLoginEventService.class.getName());
            if (absLoginEventService != null) {
                // The flag and client id are persisted because verification happens later, after
                // the login flow returns; initGoogleDate then reads the cached id.
                setIsFromGoogleButNotLogin(true);
                String clientId = getIntent().getStringExtra("CLIENT_ID");
                saveClientId(clientId);
                Bundle bundle = new Bundle();
                bundle.putBoolean("IS_FROM_GOOGLE", true);
                absLoginEventService.goLogin(this, bundle);
            }
        } else {
            // Logged-in path: verify now, then restyle the cancel button. The logged-out path
            // verifies later from onNewIntent.
            init(getIntent());
            setNormalGrayBackground();
        }
    }

    private void setNormalGrayBackground() {
        // Picks the dark or light button asset according to whether theme colour B6 counts as
        // dark, then tints it with the grey derived from that same colour.
        boolean isDarkTheme = ThingTheme.INSTANCE.isDarkColor(ThingTheme.INSTANCE.getB6());
        int normalBackground = isDarkTheme ? R.drawable.google_back_button_dark : R.drawable.google_back_button;
        Drawable normalDrawable = ContextCompat.getDrawable(mContext, normalBackground);
        normalDrawable = tintDrawable(normalDrawable, ColorStateList.valueOf(
                ThingTheme.INSTANCE.greyColor(ThingTheme.INSTANCE.getB6())));
        btnCancel.setNormalDrawable(normalDrawable);
    }

    private Drawable tintDrawable(Drawable drawable, ColorStateList tintList) {
        // mutate() keeps the tint from spreading to other drawables loaded from the same resource.
        // SRC_IN keeps the drawable's shape and alpha but replaces its colour with the tint.
        drawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTintList(drawable, tintList);
        DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs verification once the login flow comes back logged in; while still logged out the
        // new intent is ignored.
        IThingUserPlugin userPlugin = PluginManager.service(IThingUserPlugin.class);
        if (userPlugin == null || userPlugin.getUserInstance().isLogin()) {
            init(intent);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void init(Intent intent) {
        // Clears the stored "came from Google but not logged in" flag, since the user is now past
        // the login step.
        setIsFromGoogleButNotLogin(false);
        mContext = this;
        isFromLogin = intent.getBooleanExtra("fromLogin", false);
        initGoogleDate();
    }

    private void initGoogleDate() {
        String clientId;
        if (isFromLogin) {
            // The cached id is cleared right after it is read, so it serves only one verification.
            clientId = getClientIdFromCache();
            clearClientCache();
        } else {
            // This reads the activity's stored intent, not the intent passed to init; onNewIntent
            // here does not call setIntent.
            clientId = getIntent().getStringExtra("CLIENT_ID");
        }

        L.i(TAG, "clientId: " + clientId);

        // The expected id comes from pack config, with the string resource as the default.
        String localClientId = PackConfig.getString(GOOGLE_FLIP_CLIENT_ID,
                mContext.getString(R.string.google_flip_client_id));
        L.i(TAG, "localClientId: " + localClientId);
        // equals is called on the configured id, so a null incoming id simply fails the check.
        // Fingerprint checking runs only if the ids match.
        if (localClientId.equals(clientId) && verifyFingerprint()) {
            L.i(TAG, "verifyFingerprint success! ");
        } else {
            L.i(TAG, "verifyFingerprint fail!");
            Intent data = new Intent();
            data.putExtra("ERROR_TYPE", 1);
            data.putExtra("ERROR_CODE", 8);
            data.putExtra("ERROR_DESCRIPTION", "CLIENT_VERIFICATION_FAILED");
            // -2 is a custom result code, distinct from RESULT_OK (-1) and RESULT_CANCELED (0);
            // the extras give error type 1, code 8.
            setResult(-2, data);
            finish();
        }
    }

    private boolean verifyFingerprint() {

        // getCallingPackage is non-null only when this activity was started for a result, so a
        // plain start fails here.
        String callingPackage = getCallingPackage();
        if (!EXPECTED_PACKAGE.equals(callingPackage)) {
            L.i(TAG, "callingPackage: " + callingPackage);
            return false;
        }

        try {
            PackageInfo pi;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From API 28+ you can use the following to check for signatures.
                final Signature[] sigs;
                pi = getPackageManager().getPackageInfo
                        (EXPECTED_PACKAGE, PackageManager.GET_SIGNING_CERTIFICATES);
                // Only the first certificate in the returned array is hashed and compared.
                sigs = pi.signingInfo.getSigningCertificateHistory();
                byte[] signature = sigs[0].toByteArray();
                InputStream input = new ByteArrayInputStream(signature);
                CertificateFactory cf = null;
                try {
                    cf = CertificateFactory.getInstance("X509");
                    X509Certificate c = (X509Certificate) cf.generateCertificate(input);
                    MessageDigest md = MessageDigest.getInstance(ALGORITHM);
                    // The SHA-256 digest covers the whole encoded certificate, not just the public
                    // key. It yields 32 bytes, which bytesToHex renders as a 95-character string
                    // for the comparison.
                    byte[] publicKey = md.digest(c.getEncoded());

                    String gotHash = (bytesToHex(publicKey));
                    if (EXPECTED_FINGERPRINT.equals(gotHash)) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Deprecated for API 28+
                final android.content.pm.Signature[] sigs;
                pi = getPackageManager().getPackageInfo
                        (EXPECTED_PACKAGE, PackageManager.GET_SIGNATURES);
                // Pre-P path: reads the older signatures array and applies the same parse, hash
                // and compare steps.
                sigs = pi.signatures;
                byte[] signature = sigs[0].toByteArray();

                InputStream input = new ByteArrayInputStream(signature);
                CertificateFactory cf = null;
                try {
                    cf = CertificateFactory.getInstance("X509");
                    X509Certificate c = (X509Certificate) cf.generateCertificate(input);
                    MessageDigest md = MessageDigest.getInstance(ALGORITHM);
                    byte[] publicKey = md.digest(c.getEncoded());

                    String gotHash = (bytesToHex(publicKey));
                    if (EXPECTED_FINGERPRINT.equals(gotHash)) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void initPresenter() {
        presenter = new GoogleFlipAuthPresenter(this, this);
    }

    private void initViews() {

        initToolbar();

        // The toolbar up action reports RESULT_CANCELED with error type 1 and LINKING_ABANDONED,
        // then navigates back.
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleStatUtils.setActionsEvent(GoogleStatUtils.EVENT_GOOGLE_FLIP_AUTH_ACTION, GoogleStatUtils.ACTION_BACK);
                Intent data = new Intent();
                data.putExtra("ERROR_TYPE", 1);
                data.putExtra("ERROR_DESCRIPTION", "LINKING_ABANDONED");
                setResult(RESULT_CANCELED, data);
                if (mContext != null)
                    ActivityUtils.back((Activity) mContext);
            }
        });

        authButton = findViewById(R.id.btn_auth);
        authButton.setEnabled(true);
        authButton.setOnClickListener(this);
        btnCancel = findViewById(R.id.btn_cancle);
        btnCancel.setOnClickListener(this);
        TextView useOtherAccountTV = findViewById(R.id.google_login_use_another_account);
        useOtherAccountTV.setOnClickListener(this);

        // Whether the "use another account" link shows comes from pack config, with the bool
        // resource as the default.
        boolean isShow = PackConfig.getBoolean("is_show_google_oem_account",
                MicroContext.getApplication().getResources().getBoolean(R.bool.is_show_google_oem_account));
        if (isShow) {
            useOtherAccountTV.setVisibility(View.VISIBLE);
        } else {
            useOtherAccountTV.setVisibility(View.GONE);
        }

        tvAuthInfo = findViewById(R.id.tv_auth_info);
        String authInfo = getResources().getString(R.string.google_flip_auth_info);
        String appName = MicroContext.getLauncherApplicationAgent().getAppName();
        try {
            // Inserts the launcher app name into the resource text; if formatting throws, the
            // unformatted text is shown.
            authInfo = String.format(authInfo, appName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvAuthInfo.setText(authInfo);
    }

    @Override
    protected String getPageName() {
        return GoogleFlipAuthActivity.class.getName();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_auth) {
            GoogleStatUtils.setActionsEvent(GoogleStatUtils.EVENT_GOOGLE_FLIP_AUTH_ACTION, GoogleStatUtils.ACTION_CONFIRM);
            // The spinner stays on until the presenter calls one of the two view callbacks, and
            // each of them turns it off.
            authButton.setLoading(true);
            presenter.getAuthCode();
        } else if (v.getId() == R.id.btn_cancle) {
            GoogleStatUtils.setActionsEvent(GoogleStatUtils.EVENT_GOOGLE_FLIP_AUTH_ACTION, GoogleStatUtils.ACTION_DENY);
            // The user's denial is reported as error type 2, code 13, through authError.
            authError(2, 13, "AUTHENTICATION_DENIED_BY_USER");
        } else if (v.getId() == R.id.google_login_use_another_account) {
            GoogleStatUtils.setActionsEvent(GoogleStatUtils.EVENT_GOOGLE_FLIP_AUTH_ACTION, GoogleStatUtils.ACTION_ANOTHER);
            // Unlike the other exits, this result carries only ERROR_TYPE 1, with no code or
            // description.
            Intent data = new Intent();
            data.putExtra("ERROR_TYPE", 1);
            setResult(RESULT_CANCELED, data);
            if (mContext != null)
                ActivityUtils.back((Activity) mContext);
        }
    }

    /**
     * Sets result -2 with the given type, code and description, then navigates back through
     * ActivityUtils rather than calling finish.
     */
    private void authError(int errorType, int errCode, String errorDes) {
        Intent data = new Intent();
        data.putExtra("ERROR_TYPE", errorType);
        data.putExtra("ERROR_CODE", errCode);
        data.putExtra("ERROR_DESCRIPTION", errorDes);
        setResult(-2, data);

        if (mContext != null)
            ActivityUtils.back((Activity) mContext);
    }

    @Override
    public void getGoogleFlipAuthCodeError(String code, String errorMessage) {
        authButton.setLoading(false);
        // The activity stays open after the message is shown, so the user can press confirm again.
        ToastUtil.shortToast(this, errorMessage);
    }

    @Override
    public void getGoogleFlipAuthCodeSuccess(String authorizationCode) {
        authButton.setLoading(false);
        Intent data = new Intent();
        data.putExtra("AUTHORIZATION_CODE", authorizationCode);
        // A successful result carries only the authorization code, and the screen then closes.
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Sixteen hex digits followed by ':', whose last index bytesToHex uses as the separator.
     */
    private static final char[] HEX_ARRAY = "0123456789ABCDEF:".toCharArray();

    /**
     * Each byte becomes two uppercase hex characters, with ':' between bytes but not after the
     * last, giving 3n-1 characters. For {0x0A, 0xFF}: 0x0A gives 0 and A, and 0xFF masked to 255
     * gives F and F, so the result is "0A:FF", five characters. An empty array gives a length of
     * -1, so array creation throws.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 3 - 1];
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF turns a negative byte into 0..255, so both index expressions stay
            // within 0..15.
            int v = bytes[j] & 0xFF;
            hexChars[j * 3] = HEX_ARRAY[v >>> 4];
            hexChars[j * 3 + 1] = HEX_ARRAY[v & 0x0F];
            if (j != bytes.length - 1)
                hexChars[j * 3 + 2] = HEX_ARRAY[HEX_ARRAY.length - 1];
        }
        return new String(hexChars);
    }

    private void setIsFromGoogleButNotLogin(boolean flag) {
        PreferencesGlobalUtil.set(GOOGLE_FLIP_IS_FROM_GOOGLE, flag);
    }

    private void saveClientId(String clientId) {
        PreferencesGlobalUtil.set(GOOGLE_FLIP_CLIENT_ID, clientId);
    }

    private String getClientIdFromCache() {
        return PreferencesGlobalUtil.getString(GOOGLE_FLIP_CLIENT_ID);
    }

    private void clearClientCache() {
        // Clears by writing an empty string; the key itself stays in preferences.
        saveClientId("");
    }

    @Override
    protected void onDestroy() {
        L.d(TAG, "onDestroy :" + this);
        super.onDestroy();

        mSpeechSkillAuthManager.onDestroy();

        long endTime = System.currentTimeMillis() / 1000;
        long consumption_time;
        // The duration is in whole seconds, and the event is sent only when both timestamps are
        // positive.
        if (mStarTime > 0 && endTime > 0) {
            consumption_time = endTime - mStarTime;
            GoogleStatUtils.setPageTimeEvent(GoogleStatUtils.EVENT_GOOGLE_FLIP_AUTH_STATISTICS, consumption_time);
        }
    }

    @Override
    public boolean needLogin() {
        return false;
    }

}
