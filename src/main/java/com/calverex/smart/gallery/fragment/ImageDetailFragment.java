/*
 * Shows one image in a centered dialog. It loads the image through Fresco, rotates it with
 * ImageRotateProcessor using the stored orientation, and decodes it at a square the width of the
 * screen. Callers go through showImage, which stores the Uri and the orientation before calling
 * show, so onCreateDialog can read them. The two fields are written in onSaveInstanceState and
 * read back in onCreateDialog, so a recreated dialog shows the same image.
 */
package com.calverex.smart.gallery.fragment;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calverex.smart.gallery.R;
import com.calverex.smart.gallery.imageprocess.ImageRotateProcessor;

/**
 * 点击图片后显示的详情页
 */
public class ImageDetailFragment extends DialogFragment {
    private Uri mUri;
    private int mOrientation;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // After recreation the saved values replace the fields, which are otherwise set only by
        // showImage.
        if (savedInstanceState != null) {
            mUri = savedInstanceState.getParcelable("image_uri");
            mOrientation = savedInstanceState.getInt("image_orientation");
        }
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_AppCompat_Dialog);

        int widthPixels = getActivity().getResources().getDisplayMetrics().widthPixels;
        int heightPixels = (int) (getActivity().getResources().getDisplayMetrics().heightPixels * 0.5);
        // The window is made at least as tall as it is wide so the square image fits. For example,
        // on a 1080x1920 screen, 960 becomes 1080.
        heightPixels = Math.max(heightPixels, widthPixels);

        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.image_detail_ly, null);
        SimpleDraweeView imageView = contentView.findViewById(R.id.detail_image);
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // The image view is a square whose side is the screen width.
        lp.height = widthPixels;
        lp.width = widthPixels;

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams dialogWindowLp = dialogWindow.getAttributes();
        dialogWindow.setWindowAnimations(R.style.AlbumPickDialog_Animate);
        dialogWindowLp.gravity = Gravity.CENTER;
        dialogWindowLp.width = widthPixels;
        dialogWindowLp.height = heightPixels;

        ImageRequest builder = ImageRequestBuilder.newBuilderWithSource(mUri)
                .setPostprocessor(new ImageRotateProcessor(mUri,mOrientation))
                .setResizeOptions(new ResizeOptions(widthPixels, widthPixels))
                .build();
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(builder)
                .build();
        dialog.getWindow().setAttributes(dialogWindowLp);
        imageView.setController(draweeController);

        // The content height is the window height plus 40dp. At a density of 3 that is 1080 + 120
        // = 1200 pixels.
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(widthPixels, heightPixels + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getActivity().getResources().getDisplayMetrics())));
        return dialog;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("image_uri", mUri);
        outState.putInt("image_orientation", mOrientation);
    }

    /**
     * The fields must be set before show(), since onCreateDialog reads them when the dialog is
     * built.
     */
    public void showImage(FragmentManager fm, Uri uri, int orientasion) {
        mUri = uri;
        mOrientation = orientasion;
        show(fm, "ImageDetail");
    }
}
