/*
 * Runs the Login with Amazon authorization-code flow inside a blank activity and reports the
 * outcome to AvsLoginAuthorize before finishing. onCreate checks the three intent extras, creates
 * a RequestContext with a listener, and calls AuthorizationManager.authorize with the alexa:all
 * scope and the PKCE challenge. A successful authorization starts a profile fetch, and both its
 * success and its failure end in onResultSuccess. SDK errors end in onResultError and
 * cancellations end in onResultCancel. Resuming after a pause starts a 1000 ms timer that reports
 * cancellation unless a result clears the handler first.
 */
package com.calverex.smart.avs.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;
import com.amazon.identity.auth.device.api.authorization.AuthCancellation;
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager;
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest;
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;
import com.amazon.identity.auth.device.api.authorization.ScopeFactory;
import com.amazon.identity.auth.device.api.authorization.User;
import com.amazon.identity.auth.device.api.workflow.RequestContext;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.avs.login.AvsLoginAuthorize;

import org.json.JSONObject;

public class AvsLoginEmptyActivity extends Activity {

    private static final String TAG = "AvsLoginEmptyActivity";

    /**
     * Main-thread handler that only carries the delayed cancel posted in onResume. Each result
     * path clears it with removeCallbacksAndMessages(null), so a pending cancel does not also fire
     * after a result.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private RequestContext mRequestContext;
    /**
     * Set by any onPause, such as when the authorization screen covers this activity. It lets
     * onResume tell a return to this activity apart from the first resume after onCreate.
     */
    private boolean onFromOnPause = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.i(TAG, "onCreate: ");

        // An empty View keeps this activity blank while the authorization UI is shown.
        setContentView(new View(this));

        onFromOnPause = false;

        String productId = null, serialNumber = null, codeChallenge = null;
        Intent intent = getIntent();
        if (intent != null) {
            productId = intent.getStringExtra("key_avs_login_product_id");
            serialNumber = intent.getStringExtra("key_avs_login_serial_number");
            codeChallenge = intent.getStringExtra("key_avs_login_code_challenge");
        }
        // A missing or empty extra ends the request at once with code -1, and the SDK is not
        // called.
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(serialNumber) || TextUtils.isEmpty(codeChallenge))
        {
            onResultError(-1, "params ars missing");
            return;
        }

        // Results of the authorize call arrive at AuthorizeListenerImpl through this
        // RequestContext, and onResume forwards each resume event to it.
        mRequestContext = RequestContext.create(this);
        mRequestContext.registerListener(new AuthorizeListenerImpl());

        amazonLogin(productId, serialNumber, codeChallenge);
    }


    public void amazonLogin(String productId, String serialNumber, String codeChallenge) {

        // The scope data carries the product id and the device serial, e.g. productId P1 and
        // serial SN1 give
        // {"productInstanceAttributes":{"deviceSerialNumber":"SN1"},"productID":"P1"}.
        JSONObject scopeData = new JSONObject();
        try {
            JSONObject productInstanceAttributes = new JSONObject();
            productInstanceAttributes.put("deviceSerialNumber", serialNumber);

            scopeData.put("productInstanceAttributes", productInstanceAttributes);
            scopeData.put("productID", productId);

            // Asks for an authorization code rather than a token. The caller's challenge is marked
            // S256, so the code can only be exchanged with the matching verifier.
            // shouldReturnUserData also requests profile data.
            AuthorizationManager.authorize(new AuthorizeRequest.Builder(mRequestContext)
                    .addScopes(ScopeFactory.scopeNamed("alexa:all", scopeData))
                    .forGrantType(AuthorizeRequest.GrantType.AUTHORIZATION_CODE)
                    .withProofKeyParameters(codeChallenge, "S256")
                    .shouldReturnUserData(true)
                    .build()
            );
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while building the JSON or the request is reported as code -4, and the
            // activity closes without waiting for a listener callback.
            AvsLoginAuthorize.INSTANCE.onLoginError(-4, e.getLocalizedMessage());
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onFromOnPause = true;

    }

    @Override
    protected void onResume() {
        super.onResume();

        L.d(TAG, "onResume() called onFromOnPause= " + onFromOnPause);

        // Passing the resume on to the RequestContext is what lets the SDK deliver a finished
        // authorization to AuthorizeListenerImpl.
        mRequestContext.onResume();

        // A resume after a pause is treated as the user coming back from the authorization screen.
        // If no listener result clears the handler within 1000 ms, the request is reported as
        // cancelled. The first resume after onCreate has the flag false and posts nothing.
        if (onFromOnPause) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onResultCancel();
                }
            }, 1000);
        }
    }

    private void onResultSuccess(String authorizationCode, String redirectUri,
                                 String clientId,String userName,String userEmail) {

        // Drops the pending cancel so this request is not also reported as cancelled.
        handler.removeCallbacksAndMessages(null);

        L.e(TAG
                , "redirectUri：" + redirectUri + "   clientId：" + clientId
                + "   userName："+userName+"  userEmail："+userEmail);

        // userName and userEmail are empty strings when the profile fetch failed.
        AvsLoginAuthorize.INSTANCE.onLoginResult(authorizationCode, redirectUri, clientId,userName,userEmail);
        finish();
    }

    private void onResultError(int code, String msg) {
        L.d(TAG, "onResultError() called with: code = [" + code + "], msg = [" + msg + "]");
        // Error codes used here: -1 missing extras, -2 null authorize result, -3 SDK error, -4
        // exception while building the request.
        handler.removeCallbacksAndMessages(null);
        AvsLoginAuthorize.INSTANCE.onLoginError(code, msg);
        finish();
    }

    private void onResultCancel() {
        L.d(TAG, "onResultCancel() called");

        handler.removeCallbacksAndMessages(null);
        AvsLoginAuthorize.INSTANCE.onLoginCancel();
        finish();
    }


    private void fetchUserProfile(String authorizationCode, String redirectUri, String clientId) {

        // Both callbacks move to the UI thread with runOnUiThread before reporting, which keeps
        // onResultSuccess and its handler calls on the main thread. The authorization values are
        // taken from this method's parameters.
        User.fetch(this, new Listener<User, AuthError>() {
            /**
             * Called when the user profile has been fetched.
             * @param user User object which contains the user information, including name and email
             */
            @Override
            public void onSuccess(final User user) {
                String userName = user.getUserName();
                String userEmail = user.getUserEmail();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onResultSuccess(authorizationCode, redirectUri, clientId,userName,userEmail);
                    }
                });
            }

            /**
             * Called when the user profile could not be fetched.
             * @param authError Object which contains the error details
             */
            @Override
            public void onError(AuthError authError) {
                // The profile is optional; the login still succeeds without user data
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onResultSuccess(authorizationCode, redirectUri, clientId,"","");
                    }
                });
            }
        });
    }

    private class AuthorizeListenerImpl extends AuthorizeListener {

        @Override
        public void onSuccess(AuthorizeResult authorizeResult) {
            L.e(TAG, "AuthorizeListenerImpl onSuccess: ");

            // A null result is reported as error -2 rather than as success.
            if(authorizeResult == null){
                onResultError(-2,"authorizeResult is null");
                return;
            }

            final String authorizationCode = authorizeResult.getAuthorizationCode();
            final String redirectUri = authorizeResult.getRedirectURI();
            final String clientId = authorizeResult.getClientId();


            // The profile fetch can outlast the 1000 ms resume timer, so the pending cancel is
            // cleared before it starts.
            handler.removeCallbacksAndMessages(null);
            fetchUserProfile(authorizationCode, redirectUri, clientId);
        }

        @Override
        public void onError(AuthError ae) {
            L.e(TAG, "onError: " + ae);
            // The SDK error is reported as code -3, with its toString text as the message.
            onResultError(-3, ae.toString());
        }

        @Override
        public void onCancel(AuthCancellation authCancellation) {
            L.e(TAG, "onCancel: ");
            // Cancellation from the SDK and the resume timer both end in onResultCancel.
            onResultCancel();
        }
    }

}
