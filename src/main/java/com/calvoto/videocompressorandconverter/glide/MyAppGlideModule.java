package com.calvoto.videocompressorandconverter.glide;

import android.content.Context;

import com.calvoto.videocompressorandconverter.MyApp;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;

import app.imageloader.AlbumArtModelLoader;

import default_.cOm2_2;
import default_.lPT2_2;
import default_.lPT7_2;

import java.io.InputStream;
import java.lang.ref.WeakReference;

import logging.Logger;

/**
 * Registers a factory that handles String models with InputStream data through
 * AlbumArtModelLoader.
 */
public class MyAppGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry){
        Logger.log("MyAppGlideModule","registerComponents:1");
        super.registerComponents(context, glide, registry);
        registry.ༀ(String.class, InputStream.class, new GlideStreamFactory(context.getApplicationContext()));
    }

    private static class GlideStreamFactory implements lPT2_2 {
        /**
         * Holds the application context weakly. If it has been cleared, MyApp.getInstance() is
         * used instead.
         */
        private final WeakReference<Context> contextRef;

        public GlideStreamFactory(Context context) {
            contextRef = new WeakReference<>(context.getApplicationContext());
        }

        @Override
        public cOm2_2 Ⱥ(lPT7_2 unused) {
            // Each call builds a new AlbumArtModelLoader.
            return new AlbumArtModelLoader(contextRef.get() != null ? contextRef.get() : MyApp.getInstance());
        }

    }

}
