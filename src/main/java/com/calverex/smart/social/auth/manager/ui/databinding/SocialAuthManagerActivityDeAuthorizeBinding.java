/*
 * Binds the de-authorize layout's views. inflate builds the layout without a parent. The private
 * constructor then looks up six child views by id, once, into public final fields. getRoot hands
 * back the LinearLayout root, for example for setContentView.
 */
package com.calverex.smart.social.auth.manager.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.smart.social.auth.manager.ui.R;

/**
 * The views of social_auth_manager_activity_de_authorize.xml, as view binding names them.
 */
public final class SocialAuthManagerActivityDeAuthorizeBinding {
    /**
     * Kept private and exposed only as a View through getRoot.
     */
    private final LinearLayout rootView;
    public final ImageView thingSocialAuthPlatformIc;
    public final TextView thingSocialAuthPlatformName;
    public final TextView thingSocialAuthAuthorizationTs;
    public final TextView thingSocialAuthAuthorizationContentOne;
    public final TextView thingSocialAuthAuthorizationContentTwo;
    public final TextView thingSocialAuthDeAuthorize;

    /**
     * findViewById gives null for an id the layout lacks, and the fields are stored without any
     * check.
     */
    private SocialAuthManagerActivityDeAuthorizeBinding(LinearLayout rootView) {
        this.rootView = rootView;
        thingSocialAuthPlatformIc = rootView.findViewById(R.id.thing_social_auth_platform_ic);
        thingSocialAuthPlatformName = rootView.findViewById(R.id.thing_social_auth_platform_name);
        thingSocialAuthAuthorizationTs = rootView.findViewById(R.id.thing_social_auth_authorization_ts);
        thingSocialAuthAuthorizationContentOne = rootView.findViewById(R.id.thing_social_auth_authorization_content_one);
        thingSocialAuthAuthorizationContentTwo = rootView.findViewById(R.id.thing_social_auth_authorization_content_two);
        thingSocialAuthDeAuthorize = rootView.findViewById(R.id.thing_social_auth_de_authorize);
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * With a null parent and attachToRoot false, the root's layout params from the XML are not
     * applied here. The cast needs the layout's root element to be a LinearLayout, or it throws
     * ClassCastException.
     */
    public static SocialAuthManagerActivityDeAuthorizeBinding inflate(LayoutInflater inflater) {
        return new SocialAuthManagerActivityDeAuthorizeBinding(
                (LinearLayout) inflater.inflate(R.layout.social_auth_manager_activity_de_authorize, null, false));
    }
}
