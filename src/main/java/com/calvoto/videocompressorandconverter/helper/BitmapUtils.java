/*
 * Provides static helpers that write a Bitmap to a content Uri, read an image's width and height
 * from a Uri without decoding its pixels, test that size with ImageSizeChecker, recycle a bitmap,
 * and encode one to JPEG bytes. saveBitmap uses the caller's Context, while getImageSize and
 * isSupportedImage use the MyApp singleton's content resolver. Failures come back as false or null
 * instead of exceptions.
 */
package com.calvoto.videocompressorandconverter.helper;

import imaging.ImageSizeChecker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;

import com.calvoto.videocompressorandconverter.MyApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class BitmapUtils {
    /**
     * Only a MIME type equal to "image/png", ignoring case, gives PNG. Null and every other value,
     * "image/webp" among them, give JPEG, because the string is replaced by a format name before
     * the switch runs.
     */
    private static Bitmap.CompressFormat toCompressFormat(String format) {
        if (format != null && format.equalsIgnoreCase("image/png")) {
            format = Bitmap.CompressFormat.PNG.name();
        } else {
            format = Bitmap.CompressFormat.JPEG.name();
        }
        switch (format) {
            case "PNG": {
                return Bitmap.CompressFormat.PNG;
            }

            case "JPEG": {
                return Bitmap.CompressFormat.JPEG;
            }

            case "WEBP": {
                return Bitmap.CompressFormat.WEBP;
            }

            default: {
                return Bitmap.CompressFormat.JPEG;
            }
        }
    }

    /**
     * Returns false if opening the stream or compressing throws or fails. The finally block still
     * closes the stream in that case. A failed flush still returns true.
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, Uri outputUri, String mimeType) {
        // Both checks run before any stream is opened, so a null bitmap or Uri returns false
        // without touching the content resolver.
        if (bitmap == null || outputUri == null) {
            return false;
        }
        OutputStream os = null;
        try {
            try {
                os = context.getContentResolver().openOutputStream(outputUri);
                // Quality 100 is the top of the 0 to 100 range; Android ignores it for lossless
                // PNG.
                if (!bitmap.compress(toCompressFormat(mimeType), 100, os)) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }

            try {
                os.flush();
            } catch (Exception e) {
                //Ignore. At least, bitmap.compress() is invoked.
            }
        } finally {
            // A failure to close is only printed, so the method can still return true after it.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    public static Point getImageSize(Uri outputUri) {
        if (outputUri == null) {
            return null;
        }
        BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
        // Only the header is read, so no pixel memory is allocated and decodeStream returns null.
        // Android fills in outWidth and outHeight, or sets them to -1 when the data cannot be
        // decoded.
        bmpOptions.inJustDecodeBounds = true;
        InputStream inputStream = null;
        try {
            // Reads through the application singleton's resolver, not through a Context passed in
            // by the caller.
            inputStream = MyApp.getInstance().getContentResolver().openInputStream(outputUri);
            BitmapFactory.decodeStream(inputStream, null, bmpOptions);
            return new Point(bmpOptions.outWidth, bmpOptions.outHeight);
        } catch (Throwable t) {
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    //ignore
                }
            }
        }
    }

    public static boolean isSupportedImage(Uri outputUri) {
        Point imageSize = getImageSize(outputUri);
        // A null size, from a null Uri or an unreadable stream, counts as unsupported without
        // calling the checker.
        return imageSize != null && ImageSizeChecker.isSupportedSize(imageSize.x, imageSize.y);
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap == null) return;
        try {
            bitmap.recycle();
        } catch (Throwable e) {
            //ignore
        }
    }

    public static byte[] compressToJpegBytes(Bitmap bitmap, int jpegImageQuality) {
        if (bitmap == null) {
            return null;
        }
        // 64 KB is only the starting capacity; the buffer grows as compress writes. The result of
        // compress is not checked, so the returned array holds whatever was written.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(64 * 1024);
        bitmap.compress(Bitmap.CompressFormat.JPEG, jpegImageQuality, outputStream);
        return outputStream.toByteArray();
    }
}
