package com.calverex.smart.sim.util;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.calverex.commonFileProvider.ThingUniFileProvider;

import java.io.File;

/** The phone camera for the certification page: a photo (request 34) or a video (request 35) of the card holder. */
public class CameraPhotoUtils {

    /** Where the capture for the certification page is kept. */
    public static String getPicFilename(Context context, boolean isVideo) {
        File dir = new File(context.getCacheDir(), "iotcard");
        dir.mkdirs();
        return new File(dir, isVideo ? "certification.mp4" : "certification.jpg").getAbsolutePath();
    }

    /** The camera writes the capture to the file getPicFilename names. */
    public static void openCamera(Fragment fragment, boolean isVideo) {
        Intent intent = new Intent(isVideo ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, ThingUniFileProvider.getUriForFileWithDefaultAuthor(fragment.requireContext(),
                new File(getPicFilename(fragment.requireContext(), isVideo))));
        fragment.startActivityForResult(intent, isVideo ? 35 : 34);
    }
}
