/*
 * Loads an image from a file path or an http(s) URL into an ImageView through Glide, with resource
 * ids or with Drawables for the placeholder, error and fallback images. Both public entry points
 * share buildRequest, which picks the model type and attaches a signature from computeSignature.
 * Signatures are cached per path in a map shared across threads, so a changed file gets a new key
 * while an unchanged one reuses the stored key.
 */
package app.imageloader;

import com.bumptech.glide.load.Key;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import android.webkit.URLUtil;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import com.bumptech.glide.signature.ObjectKey;

/**
 * A helper class for loading images with Glide more easily
 */
public abstract class ImageLoader {
    /**
     * Maps each path string to the last ObjectKey made for it; every access is guarded by
     * synchronizing on the map itself.
     */
    private static final Map signatureCache = new HashMap<>();
    public static void loadWithPlaceholder(Context context, String filePath, ImageView imageView,
                                           int placeholder,
                                           int error,
                                           int fallback){
        // A null builder means the path was empty or the Activity is finishing or destroyed, so
        // nothing is loaded and the ImageView is left as it was.
        RequestBuilder requestBuilder = buildRequest(context,filePath);
        if (requestBuilder != null) {
            requestBuilder = (RequestBuilder) requestBuilder.placeholder(placeholder);
            requestBuilder = (RequestBuilder) requestBuilder.error(error);
            requestBuilder = (RequestBuilder) requestBuilder.fallback(fallback);
            requestBuilder.into(imageView);
        }
    }

    // The signature changes whenever the file's size or modification time changes.
    private static Key computeSignature(String filePath) {
        synchronized (signatureCache) {
            File f = new File(filePath);
            ObjectKey oldKey = (ObjectKey) signatureCache.get(filePath);
            // For a 2048-byte file last modified at 5000, the key is "2048@5000". A missing file
            // and a network URL both give "0@0", since File reports zero for length and
            // lastModified.
            ObjectKey newKey = new ObjectKey(f.length()+"@"+f.lastModified());
            if (newKey.equals(oldKey)) {
                return oldKey;
            } else {
                signatureCache.put(filePath, newKey);
                return newKey;
            }
        }
    }

    public static void loadWithDrawables(Context context, String filePath, ImageView imageView,
                                           Drawable placeholder,
                                           Drawable error,
                                           Drawable fallback){
        RequestBuilder requestBuilder = buildRequest(context,filePath);
        if (requestBuilder != null) {
            requestBuilder = (RequestBuilder) requestBuilder.placeholder(placeholder);
            requestBuilder = (RequestBuilder) requestBuilder.fallback(fallback);
            requestBuilder = (RequestBuilder) requestBuilder.error(error);
            requestBuilder.into(imageView);
        }
    }


    private static RequestBuilder buildRequest(Context context, String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // Glide.with rejects a destroyed Activity, so the request is dropped here before
                // it reaches Glide.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return null;
                }
            }
            RequestManager requestManager = Glide.with(context);
            RequestBuilder requestBuilder;
            // isNetworkUrl accepts only http and https; anything else is treated as a local path
            // and turned into a file URI.
            if (URLUtil.isNetworkUrl(filePath)) {
                requestBuilder = requestManager.load(filePath);
            } else {
                requestBuilder = requestManager.load(Uri.fromFile(new File(filePath)));
            }
            requestBuilder = (RequestBuilder) requestBuilder.signature(computeSignature(filePath));
            return requestBuilder;
        }
        return null;
    }
}
