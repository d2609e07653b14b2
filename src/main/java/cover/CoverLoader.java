/*
 * Starts the Glide request for one CoverSaveTask, and CoverLoadCallback fills the given Message
 * with the result. When the task's context is an Activity that is destroyed or finishing, the
 * request is skipped. The loader then only clears loading and wakes the waiting thread, leaving
 * message.obj unset so loadBitmap returns null.
 */
package cover;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

class CoverLoader implements Runnable {

    final CoverSaveTask task;
    final Message message;

    CoverLoader(CoverSaveTask task, Message msg) {
        this.task = task;
        this.message = msg;
    }

    @Override
    public void run() {
        Context context = task.getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                task.loading = false;
                synchronized (task.lock) {
                    task.lock.notifyAll();
                }
                return;
            }
        }
        // The memory cache is skipped and disk caching is left to Glide's automatic choice; the
        // callback keeps this loader to reach the task and the Message.
        Glide.with(context)
                .asBitmap()
                .load(task.imageName)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(new CoverLoadCallback(this));
    }
}
