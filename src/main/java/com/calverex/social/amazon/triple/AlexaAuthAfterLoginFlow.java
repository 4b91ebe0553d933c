/*
 * Resumes an Alexa authorization after the user comes back from the login page. When the intent
 * has is_from_login set to true, the constructor reads the OAuth parameters and app link URL saved
 * in ParamsStorage before login and clears each one as it reads it, so the values are used only
 * once. access first lets SpeechSkillAuthManager try to open the bind page from the saved link,
 * and finishes the activity if it does. Otherwise it shows AmazonAlexaAuthFragment with the
 * restored parameters, reusing one already in the container.
 */
package com.calverex.social.amazon.triple;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.speech.skill.auth.manager.SpeechSkillAuthManager;
import com.calverex.social.amazon.FragmentManagerUtil;
import com.calverex.social.amazon.fragment.AmazonAlexaAuthFragment;
import com.calverex.test.service.amazon_login.R;

public class AlexaAuthAfterLoginFlow extends AbsFlow {
    private static final String TAG = "AlexaAuthAfterLoginFlow";
    private final SpeechSkillAuthManager mSpeechSkillAuthManager;

    private String mClientId;
    private String mResponseType;
    private String mState;
    private String mScope;
    private String mRedirectUri;
    private String AppLinkUrl;

    private boolean isFromLogin;

    public AlexaAuthAfterLoginFlow(AppCompatActivity activity, Intent intent) {
        super(activity, intent);
        mSpeechSkillAuthManager = new SpeechSkillAuthManager();
        initData(intent);
    }

    private void initData(Intent intent) {
        if (intent != null) {
            // Defaults to false, so a missing extra means this flow does not apply.
            isFromLogin = intent.getBooleanExtra("is_from_login",
                    false);
            if (isFromLogin) {
                // Alexa auth home start
                mClientId = ParamsStorage.getFromAlexaAuthParamsClientId();
                ParamsStorage.clearFromAlexaAuthParamsClientId();
                mResponseType = ParamsStorage.getFromAlexaAuthParamsResponseType();
                ParamsStorage.clearFromAlexaAuthParamsResponseType();
                mState = ParamsStorage.getFromAlexaAuthParamsState();
                ParamsStorage.clearFromAlexaAuthParamsState();
                mScope = ParamsStorage.getFromAlexaAuthParamsScope();
                ParamsStorage.clearFromAlexaAuthParamsScope();
                mRedirectUri = ParamsStorage.getFromAlexaAuthParamsRedirectUri();
                ParamsStorage.clearFromAlexaAuthParamsRedirectUri();
                AppLinkUrl = ParamsStorage.getFromAlexaAuthAppLinkUrl();
                ParamsStorage.clearFromAlexaAuthAppLinkUrl();
                // Alexa auth home end
            }
        }
    }

    @Override
    public boolean conditionMatch() {
        // Matches on the login flag alone; the restored parameters are not checked for null here.
        return isFromLogin;
    }

    @Override
    public void access() {
        L.d(TAG, "isRedirectFromLogin");
        // The saved link string is parsed back into a Uri, and the manager's boolean result
        // decides whether the bind page took over.
        if (mSpeechSkillAuthManager.dealWithOpenAlexaBindPage(
                mActivity,Uri.parse(AppLinkUrl))) {
            mActivity.finish();
        } else{
            // Alexa auth home start
            AmazonAlexaAuthFragment amazonAlexaAuthFragment = null;
            try {
                // Looks for a fragment already in the container; a failed lookup or cast is logged
                // and treated as none found.
                amazonAlexaAuthFragment = (AmazonAlexaAuthFragment) mActivity.getSupportFragmentManager().findFragmentById(R.id.amazon_login_fl_container);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null == amazonAlexaAuthFragment) {
                // "smart_home_skill" is passed as the skill type and an empty string as the last
                // argument, the same as AlexaAuthWithAppLinksFlow.
                amazonAlexaAuthFragment = AmazonAlexaAuthFragment.newInstance(
                        mClientId, mResponseType, mState, mScope, mRedirectUri, "smart_home_skill", "");
            } else {
                L.d(TAG, "reuse AmazonAlexaAuthFragment");
            }
            // New and reused fragments both go through the same replace call on the container.
            FragmentManagerUtil.replaceFragmentInActivity(mActivity.getSupportFragmentManager(),
                    amazonAlexaAuthFragment, R.id.amazon_login_fl_container);
            // Alexa auth home end
        }

    }
}
