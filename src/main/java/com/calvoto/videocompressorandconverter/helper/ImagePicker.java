/*
 * Starts the gallery picker for an image and sends a chosen image to a square cropping screen. The
 * cropped result is saved to a fresh file in private app storage. The pick result returns to the
 * calling activity with the given request code.
 */
package com.calvoto.videocompressorandconverter.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.calvoto.videocompressorandconverter.MyApp;
import com.calvoto.videocompressorandconverter.R;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.util.UUID;

import utils.FileUtils;

public abstract class ImagePicker {

    public static void pickImage(Activity activity, int requestCode){
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException | SecurityException e){
            intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.open_with)), requestCode);
        }
    }

    /**
     * Returns null for a null extension; otherwise it adds a leading dot when missing, so jpg and
     * .jpg both give crop_<uuid>.jpg.
     */
    private static Uri createCropOutputUri(String ext){
        if(ext == null) return null;
        if(!ext.startsWith(".")) ext = "." + ext;
        File outDir = new File(MyApp.getPrivateDataDir(), "crop");
        // Falls back to the data dir itself when the crop subfolder cannot be created.
        if(FileUtils.createDirectory(outDir) == null) outDir = MyApp.getPrivateDataDir();
        File outFile;
        // Draws random names until one is not already taken.
        do{
            String fileName = FileUtils.toSafeFileName("crop_" + UUID.randomUUID().toString() + ext);
            outFile = new File(outDir, fileName);
        }while(outFile.exists());
        return Uri.fromFile(outFile);
    }

    public static void cropImage(Activity mActivity, Uri sourceUri) {
        Uri outUri = createCropOutputUri(".jpg");

        // A fixed 1:1 crop with a minimum result of 120x120 pixels, written to outUri.
        CropImage.activity(sourceUri)
            .setFixAspectRatio(true)
            .setAspectRatio(1, 1)
            .setAutoZoomEnabled(true)
            .setMultiTouchEnabled(true)
            .setAllowRotation(true)
            .setOutputCompressFormat(".jpg".endsWith("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG)
            .setMinCropResultSize(120 , 120)
            .setOutputUri(outUri)
            .start(mActivity);
    }
}
