// Stand-in for kongzue DialogV2's DialogSettings (the library is not served): the global look settings the
// code sets; the plain dialogs of the stand-in draw no blur.
package com.kongzue.dialog.v2;

public class DialogSettings {
    public static boolean use_blur;
    public static int blur_alpha;
}
