// Stand-in for the platform's crop page (com.calverex.smart.multimedia.crop.CropActivity): it takes the centre
// square of the image it is given (intent data), scaled to outputX x outputY, and answers it as the "data" bitmap
// (return-data) or as a file in the cache; without an image it answers cancelled.
package com.calverex.smart.multimedia.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getData();
        Bitmap image = source == null ? null : BitmapFactory.decodeFile(source.getPath());
        if (image == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int side = Math.min(image.getWidth(), image.getHeight());
        Bitmap square = Bitmap.createBitmap(image, (image.getWidth() - side) / 2, (image.getHeight() - side) / 2, side, side);
        Bitmap cropped = Bitmap.createScaledBitmap(square, getIntent().getIntExtra("outputX", side),
                getIntent().getIntExtra("outputY", side), true);
        Intent answer = new Intent();
        if (getIntent().getBooleanExtra("return-data", false)) {
            answer.putExtra("data", cropped);
        } else {
            File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            } catch (IOException e) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            answer.setData(Uri.fromFile(out));
        }
        setResult(RESULT_OK, answer);
        finish();
    }
}
