/*
 * Recognizes a VIEW intent for the Alexa bind redirect. The data URI's host must contain one of
 * three domain fragments, and its path must be exactly "/triple/alexa". A null intent, null data
 * or null host returns false.
 */
package com.calverex.social.amazon.triple;

import android.content.Intent;
import android.net.Uri;

public class AlexaBindRedirectAppLinks implements IAppLinks {
    @Override
    public boolean isAppLinks(Intent intent) {
        if(intent == null) return false;
        String action = intent.getAction();
        Uri data = intent.getData();

        if(data == null) return false;
        String host = data.getHost();
        String path = data.getPath();

        return Intent.ACTION_VIEW.equals(action) && host != null
                && (host.contains(".app.brand.example") || host.contains(getReplacedHost())
                    || host.contains(".applink.partner.example"))
                && "/triple/alexa".equals(path);
    }

    private String getReplacedHost() {
        // replaceAll treats "brand" as a regular expression, which here matches just that literal
        // word. The result is the first domain fragment with the word swapped for the generated
        // name.
        return ".app.brand.example".replaceAll("brand", getOldLogoName());
    }

    private String getOldLogoName() {
        // Builds the name by appending one char for each fixed character code in the array, in
        // order.
        StringBuilder sb = new StringBuilder();
        int[] letters = new int[]{116, 117, 121, 97};
        for(int i = 0; i < letters.length; i++) {
            sb.append((char)letters[i]);
        }
        return sb.toString();
    }
}
