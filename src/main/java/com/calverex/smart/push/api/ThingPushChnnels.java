/*
 * Defines the push notification channel ids, their localized names and the numeric sound codes,
 * and maps a sound file path to its code. channelIds, channelNames and medialFileTypes are
 * parallel five-entry arrays in the same order: common/default, short bell, long bell, door bell,
 * warn bell. The channel names are read from the application's string resources while the class
 * initializes.
 */
package com.calverex.smart.push.api;

import com.calverex.smart.api.MicroContext;

public class ThingPushChnnels {
    public static final int CHANNEL_SOUND_SHORTBELL_NUM = 12;

    public static final int CHANNEL_SOUND_LONGBELL_NUM = 13;

    public static final int CHANNEL_SOUND_DOORBELL_NUM = 15;

    public static final int CHANNEL_SOUND_WARNBELL_NUM = 17;

    public static final int CHANNEL_SOUND_DEFAULT_NUM = 100;

    /**
     * Built once at class initialization by reversing a literal; every entry of channelIds starts
     * with it.
     */
    public static final String CHANNEL_PREFIX = new StringBuilder("ayut").reverse().toString();

    public static final String CHANNEL_SOUND_SHORTBELL_FILE = "/raw/shortbell";

    public static final String CHANNEL_SOUND_LONGBELL_FILE = "/raw/longbell";

    public static final String CHANNEL_SOUND_DOORBELL_FILE = "/raw/doorbell";

    public static final String CHANNEL_SOUND_WARNBELL_FILE = "/raw/thing_warnbell";

    public static final String[] channelIds = new String[]
            {
                    CHANNEL_PREFIX + "_common",
                    CHANNEL_PREFIX + "_shortbell",
                    CHANNEL_PREFIX + "_longbell",
                    CHANNEL_PREFIX + "_doorbell",
                    CHANNEL_PREFIX + "_warnbell"
            };

    /**
     * Loading this class calls getString on MicroContext.getApplication(), so the application must
     * exist before any member here is first touched.
     */
    public static final String[] channelNames = new String[]
            {
                    MicroContext.getApplication().getString(R.string.push_channel_common),
                    MicroContext.getApplication().getString(R.string.push_channel_shortbell),
                    MicroContext.getApplication().getString(R.string.push_channel_longbell),
                    MicroContext.getApplication().getString(R.string.push_channel_doorbell),
                    MicroContext.getApplication().getString(R.string.push_channel_warnbell)
            };

    /**
     * Made from CHANNEL_SOUND_WARNBELL_FILE by replacing its "thing" text, giving a second path
     * that transferSound also maps to the warn bell code.
     */
    public static final String CHANNEL_SOUND_WARNBELL_FILE_OLD = CHANNEL_SOUND_WARNBELL_FILE.replace("thing", new StringBuilder("yt").reverse().toString());

    public static final int[] medialFileTypes = new int[]{CHANNEL_SOUND_DEFAULT_NUM, CHANNEL_SOUND_SHORTBELL_NUM, CHANNEL_SOUND_LONGBELL_NUM, CHANNEL_SOUND_DOORBELL_NUM, CHANNEL_SOUND_WARNBELL_NUM};

    /**
     * Matches the path exactly, so sound must not be null: a String switch throws
     * NullPointerException on null. "/raw/doorbell" gives 15, and any unlisted path such as
     * "/raw/chime" gives 1, which is neither a listed code nor CHANNEL_SOUND_DEFAULT_NUM.
     */
    public static int transferSound(String sound) {
        switch (sound) {

            case ThingPushChnnels.CHANNEL_SOUND_SHORTBELL_FILE:
                return ThingPushChnnels.CHANNEL_SOUND_SHORTBELL_NUM;

            case ThingPushChnnels.CHANNEL_SOUND_LONGBELL_FILE:
                return ThingPushChnnels.CHANNEL_SOUND_LONGBELL_NUM;

            case ThingPushChnnels.CHANNEL_SOUND_DOORBELL_FILE:
                return ThingPushChnnels.CHANNEL_SOUND_DOORBELL_NUM;

            case ThingPushChnnels.CHANNEL_SOUND_WARNBELL_FILE:
                return ThingPushChnnels.CHANNEL_SOUND_WARNBELL_NUM;
        }

        if (ThingPushChnnels.CHANNEL_SOUND_WARNBELL_FILE_OLD.equals(sound)) {
            return ThingPushChnnels.CHANNEL_SOUND_WARNBELL_NUM;
        }

        return 1;
    }
}
