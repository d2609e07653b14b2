/*
 * Holds a process-wide LRU cache of bitmaps capped at 4 MiB, where each entry weighs its bitmap's
 * byte count, along with a weak reference to a context.
 */
package com.calvoto.videocompressorandconverter.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.lang.ref.WeakReference;

public class BitmapCache {
    /**
     * Weak, so this object does not keep the context alive.
     */
    private WeakReference<Context> contextRef;

    private static final LruCache<Object, Bitmap> cache = new LruCache<Object, Bitmap>(4 * 1024 * 1024){
        @Override
        protected int sizeOf(Object key, Bitmap value){
            return bitmapSize(key, value);
        }

        protected int bitmapSize(Object key, Bitmap value){
            return value != null ? value.getByteCount() : 1;
        }
    };

    public BitmapCache(Context context) {
        this.contextRef = new WeakReference<>(context);
    }
}
