package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for Android-Image-Cropper's CropImageActivity. It shows no crop window: it cuts the
 * largest centred part of the picture with the requested aspect ratio (the whole picture when the
 * ratio is free), enlarges it to the minimum result size when it is smaller, writes it to the
 * output uri and finishes with RESULT_OK and that uri, or with the error result code.
 */
public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent options = getIntent();
        Uri source = options.getParcelableExtra(CropImage.EXTRA_SOURCE);
        Uri output = options.getParcelableExtra("outputUri");
        Intent result = new Intent();
        try {
            Bitmap picture;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                picture = BitmapFactory.decodeStream(in);
            }
            if (picture == null) throw new IOException("not a picture: " + source);
            int width = picture.getWidth(), height = picture.getHeight();
            if (options.getBooleanExtra("fixAspectRatio", false)) {
                int ratioX = options.getIntExtra("aspectRatioX", 1), ratioY = options.getIntExtra("aspectRatioY", 1);
                width = Math.min(width, height * ratioX / ratioY);
                height = width * ratioY / ratioX;
            }
            Bitmap cropped = Bitmap.createBitmap(picture, (picture.getWidth() - width) / 2,
                    (picture.getHeight() - height) / 2, width, height);
            float scale = Math.max(1f, Math.max(options.getIntExtra("minCropResultWidth", 0) / (float) width,
                    options.getIntExtra("minCropResultHeight", 0) / (float) height));
            if (scale > 1f) {
                cropped = Bitmap.createScaledBitmap(cropped, Math.round(width * scale), Math.round(height * scale), true);
            }
            Bitmap.CompressFormat format = Bitmap.CompressFormat.valueOf(
                    options.getStringExtra("outputCompressFormat") != null
                            ? options.getStringExtra("outputCompressFormat") : "JPEG");
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                if (!cropped.compress(format, 90, out)) throw new IOException("cannot write " + output);
            }
            setResult(RESULT_OK, result.setData(output));
        } catch (IOException | RuntimeException e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result.putExtra(CropImage.EXTRA_ERROR, e));
        }
        finish();
    }
}
