package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Stand-in for Android-Image-Cropper's CropImage (com.theartofdev.edmodo:android-image-cropper),
 * which no registry serves. Only the members the app calls: the builder starts
 * {@link CropImageActivity}, which crops the picture without a crop window (the centre, at the
 * requested aspect ratio) and returns the written file as the activity result.
 */
public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The result handed to onActivityResult, or null when there is no result intent. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) return null;
        return new ActivityResult(data.getData(), (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    public static final class ActivityBuilder {
        private final Intent options = new Intent();

        ActivityBuilder(Uri source) {
            options.putExtra(EXTRA_SOURCE, source);
        }

        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            options.putExtra("fixAspectRatio", fixAspectRatio);
            return this;
        }

        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            options.putExtra("aspectRatioX", aspectRatioX).putExtra("aspectRatioY", aspectRatioY);
            return setFixAspectRatio(true);
        }

        // Crop window behaviour; there is no crop window here, so these are only kept.
        public ActivityBuilder setAutoZoomEnabled(boolean autoZoomEnabled) {
            options.putExtra("autoZoomEnabled", autoZoomEnabled);
            return this;
        }

        public ActivityBuilder setMultiTouchEnabled(boolean multiTouchEnabled) {
            options.putExtra("multiTouchEnabled", multiTouchEnabled);
            return this;
        }

        public ActivityBuilder setAllowRotation(boolean allowRotation) {
            options.putExtra("allowRotation", allowRotation);
            return this;
        }

        public ActivityBuilder setMinCropResultSize(int minCropResultWidth, int minCropResultHeight) {
            options.putExtra("minCropResultWidth", minCropResultWidth)
                    .putExtra("minCropResultHeight", minCropResultHeight);
            return this;
        }

        public ActivityBuilder setOutputCompressFormat(Bitmap.CompressFormat format) {
            options.putExtra("outputCompressFormat", format.name());
            return this;
        }

        public ActivityBuilder setOutputUri(Uri outputUri) {
            options.putExtra("outputUri", outputUri);
            return this;
        }

        public Intent getIntent(Activity activity) {
            return new Intent(options).setClass(activity, CropImageActivity.class);
        }

        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }

        public boolean isSuccessful() {
            return error == null;
        }
    }
}
