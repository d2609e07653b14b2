/*
 * Extends Glide's RequestBuilder only to narrow return types. Each override calls the same method
 * on the superclass and casts the result to ImageRequestBuilder, so a chain of calls keeps this
 * type. No state is added, and every option lives in the superclass. The casts hold only while the
 * superclass returns this builder or an object of the same runtime class.
 */
package app.imageloader;

import COM1.cOm9_2;
import COM1.lPt6_2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;

import lpt2.throws__2;

import package_.LpT4_2;
import package_.coM1_2;

/**
 * A custom {@link RequestBuilder} whose chained calls return {@link ImageRequestBuilder}.
 */
public class ImageRequestBuilder extends RequestBuilder {

    /**
     * Package-private, so only classes in app.imageloader, such as ImageRequestManager.as, can
     * create one.
     */
    ImageRequestBuilder(
        Glide glide, RequestManager requestManager, Class resourceClass, Context context) {
        super(glide, requestManager, resourceClass, context);
    }

    @Override
    public ImageRequestBuilder ഭ(lpT2.private__2 someRequestListener) {
        return (ImageRequestBuilder) super.ഭ(someRequestListener);
    }

    @Override
    public ImageRequestBuilder override(int width, int height) {
        return (ImageRequestBuilder) super.override(width, height);
    }

    @Override
    public ImageRequestBuilder ʸ(boolean isModelChanged) {
        return (ImageRequestBuilder) super.ʸ(isModelChanged);
    }

    @Override
    public ImageRequestBuilder ழ(LpT4_2 signature) {
        return (ImageRequestBuilder) super.ழ(signature);
    }

    @Override
    public ImageRequestBuilder ଡ଼() {
        return (ImageRequestBuilder) super.ଡ଼();
    }

    @Override
    public ImageRequestBuilder priority(Priority priority) {
        return (ImageRequestBuilder) super.priority(priority);
    }

    @Override
    public ImageRequestBuilder О(cOm9_2 option, Object value) {
        return (ImageRequestBuilder) super.О(option, value);
    }

    @Override
    public ImageRequestBuilder ࡣ(boolean onlyRetrieveFromCache) {
        return (ImageRequestBuilder) super.ࡣ(onlyRetrieveFromCache);
    }

    @Override
    public ImageRequestBuilder clone() {
        // The cast succeeds as long as the superclass copies by way of Object.clone, which keeps
        // the runtime class.
        return (ImageRequestBuilder) super.clone();
    }

    @Override
    public ImageRequestBuilder ř(float sizeMultiplier) {
        return (ImageRequestBuilder) super.ř(sizeMultiplier);
    }

    @Override
    public ImageRequestBuilder פ(int resourceId) {
        return (ImageRequestBuilder) super.פ(resourceId);
    }

    @Override
    public ImageRequestBuilder load(String url) {
        // Both load overloads return the narrowed type, so a caller can keep chaining after
        // choosing the model.
        return (ImageRequestBuilder) super.load(url);
    }

    @Override
    public ImageRequestBuilder ց(Drawable drawable) {
        return (ImageRequestBuilder) super.ց(drawable);
    }

    @Override
    public ImageRequestBuilder ǝ(int resourceId) {
        return (ImageRequestBuilder) super.ǝ(resourceId);
    }

    @Override
    public ImageRequestBuilder ൔ() {
        return (ImageRequestBuilder) super.ൔ();
    }

    @Override
    public ImageRequestBuilder ɛ(COM1.LpT4_2 transitionFactory) {
        // The parameter type is written out as COM1.LpT4_2 because the simple name LpT4_2 is
        // already imported from package_ for ழ.
        return (ImageRequestBuilder) super.ɛ(transitionFactory);
    }

    @Override
    public ImageRequestBuilder ߝ(int resourceId) {
        return (ImageRequestBuilder) super.ߝ(resourceId);
    }

    @Override
    public ImageRequestBuilder decode(Class resourceClass) {
        return (ImageRequestBuilder) super.decode(resourceClass);
    }

    @Override
    public ImageRequestBuilder Ƒ(Object model) {
        return (ImageRequestBuilder) super.Ƒ(model);
    }

    @Override
    public ImageRequestBuilder ࢫ(coM1_2 options) {
        return (ImageRequestBuilder) super.ࢫ(options);
    }

    @Override
    public ImageRequestBuilder ဥ() {
        return (ImageRequestBuilder) super.ဥ();
    }

    @Override
    public ImageRequestBuilder ܩ(throws__2 requestOptionsFactory) {
        return (ImageRequestBuilder) super.ܩ(requestOptionsFactory);
    }

    @Override
    public ImageRequestBuilder ϗ(Drawable drawable) {
        return (ImageRequestBuilder) super.ϗ(drawable);
    }

    @Override
    public ImageRequestBuilder load(Uri uri) {
        return (ImageRequestBuilder) super.load(uri);
    }

    @Override
    public ImageRequestBuilder տ(lPt6_2 downsampleStrategy) {
        return (ImageRequestBuilder) super.տ(downsampleStrategy);
    }

    /**
     * Follows the same pattern as the others; a method overridden in the superclass without a
     * matching wrapper here returns the RequestBuilder type, and the chain loses
     * ImageRequestBuilder.
     */
    @Override
    public ImageRequestBuilder ಫ(Drawable drawable) {
        return (ImageRequestBuilder) super.ಫ(drawable);
    }

}
