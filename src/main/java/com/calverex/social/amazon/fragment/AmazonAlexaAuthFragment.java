/*
 * Shows the authorization page on which the user accepts or denies linking the account to Alexa.
 * OAuth values arrive through newInstance arguments and are read back in onCreate. The host bridge
 * is captured in onAttach, views are wired in onViewCreated, and the presenter is created in
 * onActivityCreated, where the fragment also registers itself with the bridge. A button press
 * calls the presenter with ACCEPT or DENY, and the presenter replies through onAmazonAlexaAuthSuc
 * or onAmazonAlexaAuthErr. On success the returned URI is opened in the Alexa app package. "Use
 * another account" reopens the activity's launch URI in a browser.
 */
package com.calverex.social.amazon.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.thingpackconfig.PackConfig;
import com.calverex.smart.uispecs.component.loadingButton.LoadingButton;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.social.amazon.presenter.AmazonAlexaAuthPresenter;
import com.calverex.social.amazon.view.IActivityTransactionBridge;
import com.calverex.social.amazon.view.IAmazonAlexaAuthView;
import com.calverex.social.amazon.view.IFragmentTransactionBridge;
import com.calverex.stencil.utils.ActivityUtils;
import com.calverex.test.service.amazon_login.R;

import java.util.List;

/**
 * The fragment who is responsible for the display of the Authorization page
 */
public class AmazonAlexaAuthFragment extends Fragment
        implements IAmazonAlexaAuthView, View.OnClickListener, IFragmentTransactionBridge {

    private static final String TAG = "AmazonAlexaAuthFragment";
    /**
     * The authAction values sent with the request: ACCEPT for the confirm button, DENY for the
     * cancel button.
     */
    private static final String USER_ACCEPT = "ACCEPT";
    private static final String USER_DENY = "DENY";
    /**
     * Bundle keys, used only for this fragment's own arguments.
     */
    private static final String PARAMETER_KEY_CLIENT_ID = "client_id";
    private static final String PARAMETER_KEY_RESPONSE_TYPE = "response_type";
    private static final String PARAMETER_KEY_STATE = "state";
    private static final String PARAMETER_KEY_SCOPE = "scope";
    private static final String PARAMETER_KEY_SKILL_TYPE = "skill_type";
    private static final String PARAMETER_KEY_FROM = "from";
    private static final String PARAMETER_KEY_REDIRECT_URI = "redirect_uri";

    private LoadingButton mAuthConfirmBtn;
    private TextView mUseAnotherAccountTv;
    private LoadingButton mAuthCancelBtn;
    private IActivityTransactionBridge mTransactionBridge;
    /**
     * Records which button was pressed last, so stopLoading clears the spinner on that same
     * button.
     */
    private boolean mIsAccept;
    /**
     * Stays null until onActivityCreated; onDestroy guards against that case.
     */
    private AmazonAlexaAuthPresenter mPresenter;

    // Complete the authorization data corresponding to the URI
    private String clientId;
    private String responseType;
    private String state;
    private String scope;
    private String skillType;
    private String from;
    private String redirectUri;

    /**
     * Stores the seven values in the arguments Bundle, so they survive when the system recreates
     * the fragment; onCreate reads them back. Null values are stored as null.
     */
    public static AmazonAlexaAuthFragment newInstance(String clientId,
                                                      String responseType,
                                                      String state,
                                                      String scope,
                                                      String redirectUri,
                                                      String skillType,
                                                      String from) {
        AmazonAlexaAuthFragment fragment = new AmazonAlexaAuthFragment();
        Bundle args = new Bundle();
        args.putString(PARAMETER_KEY_CLIENT_ID, clientId);
        args.putString(PARAMETER_KEY_RESPONSE_TYPE, responseType);
        args.putString(PARAMETER_KEY_STATE, state);
        args.putString(PARAMETER_KEY_SCOPE, scope);
        args.putString(PARAMETER_KEY_REDIRECT_URI, redirectUri);
        args.putString(PARAMETER_KEY_SKILL_TYPE, skillType);
        args.putString(PARAMETER_KEY_FROM, from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The bridge is set only when the host activity implements the interface; otherwise
        // onActivityCreated skips the registration.
        if (context instanceof IActivityTransactionBridge) {
            mTransactionBridge = (IActivityTransactionBridge) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, every OAuth field stays null and is sent to the presenter as null.
        if (getArguments() != null) {
            clientId = getArguments().getString(PARAMETER_KEY_CLIENT_ID);
            responseType = getArguments().getString(PARAMETER_KEY_RESPONSE_TYPE);
            state = getArguments().getString(PARAMETER_KEY_STATE);
            scope = getArguments().getString(PARAMETER_KEY_SCOPE);
            redirectUri = getArguments().getString(PARAMETER_KEY_REDIRECT_URI);
            skillType = getArguments().getString(PARAMETER_KEY_SKILL_TYPE);
            from = getArguments().getString(PARAMETER_KEY_FROM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.amazon_login_fragment_alexa_auth, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter gets the host activity, which is attached by this point; it must exist
        // before any button click reaches onClick.
        initPresenter();
        if (mTransactionBridge != null) {
            // A failure while registering is only printed, so the page still works without the
            // bridge.
            try {
                L.d(TAG, "setFragmentTransactionBridge");
                mTransactionBridge.setFragmentTransactionBridge(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initView(View view) {
        mAuthConfirmBtn = view.findViewById(R.id.amazon_login_btn_auth);
        mAuthConfirmBtn.setEnabled(true);
        mAuthConfirmBtn.setOnClickListener(this);

        mAuthCancelBtn = view.findViewById(R.id.amazon_login_btn_cancel);
        mAuthCancelBtn.setEnabled(true);
        mAuthCancelBtn.setOnClickListener(this);
        // Runs after mAuthCancelBtn is assigned, because it sets that button's drawable.
        setNormalGrayBackground();

        mUseAnotherAccountTv = view.findViewById(R.id.amazon_login_use_another_account);
        mUseAnotherAccountTv.setOnClickListener(this);
        TextView tvAuthInfo = view.findViewById(R.id.amazon_login_tv_auth_info);
        String authInfo = getResources().getString(R.string.alexa_flip_auth_info);
        String appName = MicroContext.getLauncherApplicationAgent().getAppName();
        // If formatting throws, the unformatted resource text is shown instead.
        try {
            authInfo = String.format(authInfo, appName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvAuthInfo.setText(authInfo);
        // The pack configuration value wins; the resource boolean is only the default.
        if (PackConfig.getBoolean("is_show_alexa_oem_account", MicroContext.getApplication().getResources().getBoolean(R.bool.is_show_alexa_oem_account))) {
            mUseAnotherAccountTv.setVisibility(View.VISIBLE);
        } else {
            mUseAnotherAccountTv.setVisibility(View.GONE);
        }
    }

    private void initPresenter() {
        mPresenter = new AmazonAlexaAuthPresenter(getActivity(), this);
    }


    private void setNormalGrayBackground() {
        if (isAdded() && (getContext() != null)) {
            // Uses the dark drawable when the theme's B6 colour counts as dark.
            int backResource = ThingTheme.INSTANCE.isDarkColor(ThingTheme.INSTANCE.getB6())
                    ? R.drawable.alexa_back_button_dark : R.drawable.alexa_back_button;
            // Tints the back icon with the grey that the theme derives from B6.
            Drawable backIcon = tintDrawable(ContextCompat.getDrawable(getContext(), backResource), ColorStateList.valueOf(ThingTheme.INSTANCE.greyColor(ThingTheme.INSTANCE.getB6())));
            mAuthCancelBtn.setNormalDrawable(backIcon);
        }
    }


    private Drawable tintDrawable(Drawable image, ColorStateList colorStateList) {
        // Wrapping and mutating stops the tint from spreading to other users of the same drawable
        // resource.
        Drawable tintIcon = DrawableCompat.wrap(image).mutate();
        DrawableCompat.setTintList(tintIcon, colorStateList);
        // SRC_IN keeps the icon's shape (its alpha) and replaces its colour with the tint.
        DrawableCompat.setTintMode(tintIcon,
                PorterDuff.Mode.SRC_IN);
        return tintIcon;
    }

    @Override
    public void onClick(View v) {
        // This runs on every click. It is true only for the confirm button, so the cancel button
        // and the other-account link both leave it false.
        mIsAccept = v.getId() == R.id.amazon_login_btn_auth;
        if (v.getId() == R.id.amazon_login_btn_auth
                || v.getId() == R.id.amazon_login_btn_cancel) {
            if (mIsAccept) {
                // Only the pressed button shows a spinner; it stays on until a presenter callback
                // calls stopLoading.
                mAuthConfirmBtn.setLoading(true);
            } else {
                mAuthCancelBtn.setLoading(true);
            }
            // Argument order is skillType, from, clientId, state, scope, redirectUri, then the
            // action.
            mPresenter.authAmazonAlexa(
                    skillType,
                    from,
                    clientId,
                    state,
                    scope,
                    redirectUri,
                    mIsAccept ? USER_ACCEPT : USER_DENY);
        } else if (v.getId() == R.id.amazon_login_use_another_account) {
                // Without an activity or a launch intent there is no URI to reopen; a toast
                // appears only if the activity exists.
                if (getActivity() == null || getActivity().getIntent() == null) {
                    if (getActivity() != null) {
                        ToastUtil.shortToast(getActivity(), getString(R.string.thing_can_not_use_another_account));
                    }
                    return;
                }
                // The launch link of this activity, which is reopened outside the app.
                Uri uri = getActivity().getIntent().getData();

                if (uri != null) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // Pins the intent to the browser component; when none is found the intent
                        // stays implicit and the system resolves it.
                        final ComponentName componentName = getDefaultBrowser(getActivity());
                        if(componentName != null) {
                            intent.setComponent(componentName);
                        } else {
                            L.e(TAG, "Aamazon_login_use_another_account error componentName = null");
                        }
                        // Any launch failure, such as no matching activity, is caught and the user
                        // sees a toast.
                        startActivity(intent);
                    } catch (Exception e) {
                        L.e(TAG, "Aamazon_login_use_another_account error");
                        ToastUtil.shortToast(getActivity(), getString(R.string.thing_can_not_use_another_account));
                    }
                } else {
                    ToastUtil.shortToast(getActivity(), getString(R.string.thing_can_not_use_another_account));
                }
        }
    }

    /**
     * Resolves a bare https view intent to find the browser. If the resolved package is "android",
     * meaning no default is set and the system resolver answered, it scans every handler instead.
     * Returns null when nothing resolves or every match is "android".
     */
    private ComponentName getDefaultBrowser(Context context) {
        ComponentName componentName = null;
        final PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(
                Intent.ACTION_VIEW, Uri.parse("https://"));
        ResolveInfo resolveInfo = pm.resolveActivity(
                intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo == null) {
            return null;
        }
        if (resolveInfo.activityInfo.packageName.equals("android")) {
            // No default browser set (system chooser resolved); pick a non-system handler instead
            List<ResolveInfo> infoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // The loop does not break, so the last handler wins: for handlers [android, A, B] the
            // result is B.
            for (ResolveInfo info : infoList) {
                if (!info.activityInfo.packageName.equals("android")) {
                    componentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
                }
            }
        } else {
            componentName = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        }
        return componentName;
    }

    /**
     * Relies on mIsAccept from the latest click to pick which button to reset.
     */
    private void stopLoading() {
        if (mIsAccept) {
            mAuthConfirmBtn.setLoading(false);
        } else {
            mAuthCancelBtn.setLoading(false);
        }
    }

    @Override
    public void onAmazonAlexaAuthErr(String code, String message) {
        // Callbacks can arrive after the activity is closing; the return skips all UI work in that
        // case.
        if (!isSafeActivity()) {
            return;
        }
        stopLoading();
        // Shows the presenter's message as given; the code is not used here.
        ToastUtil.showToast(getActivity(), message);
    }

    @Override
    public void onAmazonAlexaAuthSuc(String responseUri) {
        L.i(TAG, "Amazon alexa auth suc, responseUri: " + responseUri);
        if (!isSafeActivity()) {
            return;
        }
        stopLoading();
        // Loading stops before the URI opens, so the button is already reset when the user comes
        // back.
        openUrl(responseUri);
    }

    private void openUrl(String url) {
        if (!isSafeActivity()) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Restricts the view intent to the com.amazon.dee.app package; if launching throws,
            // for example because that app is missing, the error is swallowed and nothing is
            // shown.
            intent.setPackage("com.amazon.dee.app");
            ActivityUtils.startActivity(getActivity(), intent, 0, true);
        } catch (Exception e) {
            // no ui operation;
        }
    }

    /**
     * True only while the activity exists and is neither finishing nor destroyed.
     */
    private boolean isSafeActivity() {
        Activity activity = getActivity();
        return !(activity == null || activity.isDestroyed() || activity.isFinishing());
    }

    @Override
    public void onEvent(IFragmentTransactionBridge.Event event, int side) {
        if (IFragmentTransactionBridge.Event.BACK.equals(event)) {
            L.d(TAG, "onBack");
        } else if (IFragmentTransactionBridge.Event.MENU.equals(event)) {
            L.d(TAG, "onMenu");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before onActivityCreated created the
        // presenter.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
