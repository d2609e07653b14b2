/*
 * Subclasses cOm9_2 so that each chained call returns ImageRequestOptions instead of the base
 * type. Each override calls the superclass and casts its result. ImageRequestManager relies on it
 * by wrapping options of any other type in a new instance through ࢫ. It holds no fields of its
 * own.
 */
package app.imageloader;

import COM1.LpT4_2;
import COM1.lPt6_2;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;

import lpt2.throws__2;

import package_.cOm9_2;
import package_.coM1_2;

/**
 * Being final, no subclass can return a different type from these chains; the casts hold only
 * while the superclass returns this object or a copy of it.
 */
public final class ImageRequestOptions extends cOm9_2 {

    @Override
    public ImageRequestOptions ࢫ(coM1_2 options) {
        // ImageRequestManager calls this on a new instance to take in options of another type; the
        // cast lets the result be passed on as ImageRequestOptions.
        return (ImageRequestOptions) super.ࢫ(options);
    }

    @Override
    public ImageRequestOptions ɛ(LpT4_2 transitionFactory) {
        return (ImageRequestOptions) super.ɛ(transitionFactory);
    }

    @Override
    public ImageRequestOptions ǝ(int errorId) {
        return (ImageRequestOptions) super.ǝ(errorId);
    }

    @Override
    public ImageRequestOptions ଡ଼() {
        return (ImageRequestOptions) super.ଡ଼();
    }

    @Override
    public ImageRequestOptions ϗ(Drawable errorDrawable) {
        return (ImageRequestOptions) super.ϗ(errorDrawable);
    }

    @Override
    public ImageRequestOptions פ(int placeholderId) {
        return (ImageRequestOptions) super.פ(placeholderId);
    }

    @Override
    public ImageRequestOptions ဥ() {
        return (ImageRequestOptions) super.ဥ();
    }

    @Override
    public ImageRequestOptions ഭ(lpT2.private__2 requestListener) {
        return (ImageRequestOptions) super.ഭ(requestListener);
    }

    @Override
    public ImageRequestOptions ց(Drawable fallbackDrawable) {
        return (ImageRequestOptions) super.ց(fallbackDrawable);
    }

    @Override
    public ImageRequestOptions priority(Priority priority) {
        return (ImageRequestOptions) super.priority(priority);
    }

    @Override
    public ImageRequestOptions ʸ(boolean skipMemoryCache) {
        return (ImageRequestOptions) super.ʸ(skipMemoryCache);
    }

    @Override
    public ImageRequestOptions ࡣ(boolean onlyRetrieveFromCache) {
        return (ImageRequestOptions) super.ࡣ(onlyRetrieveFromCache);
    }

    /**
     * The option parameter is COM1.cOm9_2, a different type from the package_.cOm9_2 this class
     * extends; the qualified name keeps the two apart.
     */
    @Override
    public ImageRequestOptions О(COM1.cOm9_2 option, Object value) {
        return (ImageRequestOptions) super.О(option, value);
    }

    @Override
    public ImageRequestOptions ܩ(throws__2 requestOptionsFactory) {
        return (ImageRequestOptions) super.ܩ(requestOptionsFactory);
    }

    @Override
    public ImageRequestOptions override(int overrideWidth, int overrideHeight) {
        // The override dimensions pass through to the superclass unchanged.
        return (ImageRequestOptions) super.override(overrideWidth, overrideHeight);
    }

    @Override
    public ImageRequestOptions ಫ(Drawable drawable) {
        return (ImageRequestOptions) super.ಫ(drawable);
    }

    @Override
    public ImageRequestOptions ř(float sizeMultiplier) {
        return (ImageRequestOptions) super.ř(sizeMultiplier);
    }

    @Override
    public ImageRequestOptions տ(lPt6_2 strategy) {
        return (ImageRequestOptions) super.տ(strategy);
    }

    @Override
    public ImageRequestOptions ߝ(int fallbackId) {
        return (ImageRequestOptions) super.ߝ(fallbackId);
    }

    @Override
    public ImageRequestOptions ϣ() {
        return (ImageRequestOptions) super.ϣ();
    }

    @Override
    public ImageRequestOptions ࣁ() {
        return (ImageRequestOptions) super.ࣁ();
    }

    @Override
    public ImageRequestOptions ൔ() {
        return (ImageRequestOptions) super.ൔ();
    }

    @Override
    public ImageRequestOptions decode(Class resourceClass) {
        return (ImageRequestOptions) super.decode(resourceClass);
    }

    @Override
    public ImageRequestOptions clone() {
        // The cast succeeds as long as the superclass copies by way of Object.clone, which keeps
        // the runtime class.
        return (ImageRequestOptions) super.clone();
    }
}
