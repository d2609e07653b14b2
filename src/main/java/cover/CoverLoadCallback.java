/*
 * Glide target that hands the outcome of a cover load back to the thread blocked in
 * CoverSaveTask.loadBitmap. Every outcome takes the same three steps: it stores a Bitmap or an
 * IOException in the loader's Message, clears task.loading, then calls notifyAll on task.lock. The
 * waiting thread loops until loading is false and keeps the Message object only if it is a Bitmap.
 */
package cover;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.IOException;

class CoverLoadCallback extends CustomTarget {

    final CoverLoader loader;

    CoverLoadCallback(CoverLoader loader) {
        this.loader = loader;
    }

    public void onBitmapLoaded(Bitmap bitmap, Transition source) {
        loader.message.obj = bitmap;
        loader.task.loading = false;
        synchronized (loader.task.lock) {
            loader.task.lock.notifyAll();
        }
    }

    @Override
    public void onResourceReady(Object resource, Transition source) {
        // The unchecked cast relies on the asBitmap() request in CoverLoader.
        onBitmapLoaded((Bitmap) resource, source);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        loader.message.obj = new IOException("load cover cancelled");
        loader.task.loading = false;
        synchronized (loader.task.lock) {
            loader.task.lock.notifyAll();
        }
    }

    @Override
    public void onLoadFailed(Drawable placeholder) {
        loader.message.obj = new IOException("unable to load cover");
        loader.task.loading = false;
        synchronized (loader.task.lock) {
            loader.task.lock.notifyAll();
        }
    }
}
