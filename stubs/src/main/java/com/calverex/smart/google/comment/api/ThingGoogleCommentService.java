// Stand-in for the platform's store-review prompt (com.calverex.smart.google.comment.api.ThingGoogleCommentService);
// the service table names none.
package com.calverex.smart.google.comment.api;

import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.api.service.MicroService;

public abstract class ThingGoogleCommentService extends MicroService {
    public abstract void LaunchGoogleCommentGuide(Context context, Bundle bundle);
}
