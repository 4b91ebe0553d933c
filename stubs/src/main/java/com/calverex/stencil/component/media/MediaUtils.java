// Stand-in for the platform's media helper (com.calverex.stencil.component.media.MediaUtils): stops the push sound.
package com.calverex.stencil.component.media;

import android.content.Context;
import android.content.Intent;

public class MediaUtils {
    public static void stopMedia(Context context) {
        context.stopService(new Intent(context, PlayMediaService.class));
    }
}
