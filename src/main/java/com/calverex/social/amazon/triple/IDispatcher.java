/*
 * Routes an incoming intent to whatever handling applies to it.
 */
package com.calverex.social.amazon.triple;

import android.content.Intent;

public interface IDispatcher {
    /**
     * dispatch inComingIntent
     */
    void dispatch(Intent inComingIntent);
}
