/*
 * Accepts any VIEW intent whose data URI has a host. Unlike AlexaBindRedirectAppLinks, it checks
 * neither the host name nor the path, and it returns false for a null intent or null data.
 */
package com.calverex.social.amazon.triple;

import android.content.Intent;
import android.net.Uri;

public class AlexaAuthAppLinks implements IAppLinks {
    @Override
    public boolean isAppLinks(Intent intent) {
        if(intent == null) return false;
        String action = intent.getAction();
        Uri data = intent.getData();

        if(data == null) return false;
        String host = data.getHost();

        return Intent.ACTION_VIEW.equals(action) && host != null;
    }
}
