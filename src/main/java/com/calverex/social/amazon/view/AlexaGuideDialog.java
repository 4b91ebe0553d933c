/*
 * Shows a guide dialog that starts Alexa linking when the set button is tapped. The tap fetches a
 * list of third-party entries and picks those whose attribute key is "ECHO_SUPPORT". For each one,
 * the widget URL is first offered to SpeechSkillAuthManager. If that manager does not handle it, a
 * bind URL is built, possibly with account query parameters, and passed to
 * AmazonManager.alexaBind. Every close path runs through the overridden dismiss, which also
 * releases the AmazonBusiness instance.
 */
package com.calverex.social.amazon.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.speech.skill.auth.manager.SpeechSkillAuthManager;
import com.calverex.smart.speech.skill.auth.manager.bean.ThirdPartyInfoBean;
import com.calverex.smart.theme.ThingTheme;
import com.calverex.smart.uispecs.component.loadingButton.LoadingButton;
import com.calverex.social.amazon.AmazonManager;
import com.calverex.social.amazon.business.AmazonBusiness;
import com.calverex.stencil.app.Wgine;
import com.calverex.test.service.amazon_login.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * All three constructors run the same setup, so a new field that needs creating must be added to
 * each of them.
 */
public class AlexaGuideDialog extends Dialog implements View.OnClickListener {
    private ImageView ivClose;
    private LoadingButton btnSet;
    /**
     * This is kept separately from getContext() because the bind path casts it to Activity, so the
     * dialog must be built with an Activity to reach alexaBind.
     */
    private Context context;
    private AmazonBusiness business;
    private SpeechSkillAuthManager speechSkillAuthManager;

    public AlexaGuideDialog(Context context) {
        super(context);
        this.context = context;
        business = new AmazonBusiness();
        speechSkillAuthManager = new SpeechSkillAuthManager();
    }

    public AlexaGuideDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        business = new AmazonBusiness();
        speechSkillAuthManager = new SpeechSkillAuthManager();
    }

    protected AlexaGuideDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        business = new AmazonBusiness();
        speechSkillAuthManager = new SpeechSkillAuthManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taps outside the dialog do not close it. It closes through the close icon, the
        // set-button callbacks, or a back press, because the dialog stays cancelable.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_alexa_guide);
        ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        btnSet = findViewById(R.id.btn_set);
        btnSet.setOnClickListener(this);
        ImageView imageView = findViewById(R.id.imageView);
        // The theme colour b4 picks the icon set. A dark b4 gets the dark variants of the logo and
        // the close icon, so they stay visible against it.
        if (ThingTheme.INSTANCE.isDarkColor(getContext().getResources().getColor(R.color.thing_theme_color_b4))) {
            imageView.setImageResource(R.drawable.social_alexa_icon_dark);
            ivClose.setImageResource(R.drawable.social_alexa_guide_close_dark);
        } else {
            imageView.setImageResource(R.drawable.social_alexa_icon);
            ivClose.setImageResource(R.drawable.social_alexa_guide_close);
        }
        // A transparent window background means only the layout's own background is drawn, not the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_set) {
            // The request is asynchronous, and the dialog stays open until one of the callbacks
            // dismisses it.
            speechSkillAuthManager.getThirdPartyInfoBean(new Business.ResultListener<ArrayList<ThirdPartyInfoBean>>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, ArrayList<ThirdPartyInfoBean> bizResult, String apiName) {
                    L.e("AlexaGuideDialog", "onFailure :" + bizResponse.getErrorCode());
                    // Any failure closes the dialog without retrying. Only the error code is
                    // logged.
                    dismiss();
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, ArrayList<ThirdPartyInfoBean> bizResult, String apiName) {
                    // If no entry has the key "ECHO_SUPPORT", neither branch below runs and the
                    // dialog stays open.
                    for (ThirdPartyInfoBean bean : bizResult) {
                        if ("ECHO_SUPPORT".equals(bean.getAttributeKey())) {
                            // When dealWithSkillOperate returns true, the widget URL was handled
                            // there and no bind URL is built.
                            if (!speechSkillAuthManager.dealWithSkillOperate(context, bean.getWidgetUrl())) {
                                Uri.Builder builder = Uri.parse(bean.getUrl()).buildUpon();
                                // Parameters are added only when the entry asks for them. For
                                // example, with an English default locale and no family service,
                                // the base URL gains clientId=<Wgine.appId>, lang=en and homeId=0,
                                // appended after any query it already has.
                                if (bean.isIsNeedDeal()) {
                                    AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
                                    // A missing family service falls back to home id 0 rather than
                                    // failing.
                                    long currentHomeId = absFamilyService != null ? absFamilyService.getCurrentHomeId() : 0;
                                    builder.appendQueryParameter("clientId", Wgine.appId)
                                            .appendQueryParameter("lang", Locale.getDefault().getLanguage())
                                            .appendQueryParameter("homeId", String.valueOf(currentHomeId));
                                }

                                String result = builder.build().toString();
                                AmazonManager.getAmazonManagerInstance().alexaBind(((Activity) context), result, bean.getRemark());
                            }
                            // The dialog closes after a matching entry whichever branch ran.
                            dismiss();
                        }
                    }
                }
            });
        } else if (id == R.id.iv_close) {
            dismiss();
        }
    }

    /**
     * Dialog.cancel also ends in dismiss, so the AmazonBusiness cleanup runs however the dialog
     * closes.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (business != null) {
            business.onDestroy();
        }
    }
}
