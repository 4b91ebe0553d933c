/*
 * Tests whether an intent is an app link for a flow.
 */
package com.calverex.social.amazon.triple;

import android.content.Intent;

public interface IAppLinks {
    boolean isAppLinks(Intent intent);
}
