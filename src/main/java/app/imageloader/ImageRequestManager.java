/*
 * Makes Glide hand out ImageRequestBuilder objects and ImageRequestOptions. as creates the custom
 * builder, and the load and other builder-returning overrides cast what the superclass returns. ဇ
 * converts any plain options to ImageRequestOptions before passing them on.
 */
package app.imageloader;

import Lpt3.catch__2;
import Lpt3.continue__2;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.RequestManager;

import package_.cOm9_2;

/**
 * A custom {@link RequestManager} that hands out
 * {@link ImageRequestBuilder} instances and {@link ImageRequestOptions}.
 */
public class ImageRequestManager extends RequestManager {

    public ImageRequestManager(
        com.bumptech.glide.Glide glide, catch__2 requestTracker, continue__2 lifecycle,
        Context context) {
        super(glide, requestTracker, lifecycle, context);
    }

    @Override
    public ImageRequestBuilder as(Class resourceClass) {
        // The casts in the overrides below depend on the superclass creating its builders through
        // this method.
        return new ImageRequestBuilder(this.glide, this, resourceClass, this.context);
    }

    @Override
    public ImageRequestBuilder ߝ() {
        return (ImageRequestBuilder) super.ߝ();
    }

    @Override
    public ImageRequestBuilder load(String string) {
        return (ImageRequestBuilder) super.load(string);
    }

    @Override
    public ImageRequestBuilder ϗ() {
        return (ImageRequestBuilder) super.ϗ();
    }

    @Override
    public ImageRequestBuilder load(Uri uri) {
        return (ImageRequestBuilder) super.load(uri);
    }

    @Override
    protected void ဇ(cOm9_2 options) {
        if (options instanceof ImageRequestOptions) {
            super.ဇ(options);
        } else {
            // Copies the given options into a fresh ImageRequestOptions through ࢫ, so the
            // superclass only ever receives that type here.
            super.ဇ(new ImageRequestOptions().ࢫ(options));
        }
    }
}
