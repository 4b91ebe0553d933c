// Stand-in for the platform's push sounds (com.calverex.stencil.component.media.PlayMediaEnum): each sound code
// of the push channels with the sound file it plays; the phone's own notification and alarm sounds stand for
// the platform's bells.
package com.calverex.stencil.component.media;

import android.provider.Settings;

public enum PlayMediaEnum {
    COMMON(1, Settings.System.DEFAULT_NOTIFICATION_URI.toString()),
    SHORTBELL(12, Settings.System.DEFAULT_NOTIFICATION_URI.toString()),
    LONGBELL(13, Settings.System.DEFAULT_ALARM_ALERT_URI.toString()),
    DOORBELL(15, Settings.System.DEFAULT_RINGTONE_URI.toString()),
    WARNBELL(17, Settings.System.DEFAULT_ALARM_ALERT_URI.toString());

    public final int type;
    public final String medialFile;

    PlayMediaEnum(int type, String medialFile) {
        this.type = type;
        this.medialFile = medialFile;
    }

    /** The sound of this code; an unknown code plays the common one. */
    public static PlayMediaEnum to(int type) {
        for (PlayMediaEnum e : values()) {
            if (e.type == type) return e;
        }
        return COMMON;
    }
}
