/*
 * Registers a Glide loader factory so that String models are turned into InputStreams by
 * AlbumArtModelLoader, placed by prepend ahead of Glide's built-in String loaders. The
 * @GlideModule annotation lets Glide's annotation processor find this module.
 */
package com.calvoto.videocompressorandconverter.glide;

import android.content.Context;

import com.calvoto.videocompressorandconverter.MyApp;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

import app.imageloader.AlbumArtModelLoader;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.lang.ref.WeakReference;

import logging.Logger;

@GlideModule
public class MyAppGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry){
        Logger.log("MyAppGlideModule","registerComponents:1");
        super.registerComponents(context, glide, registry);
        registry.prepend(String.class, InputStream.class, new GlideStreamFactory(context.getApplicationContext()));
    }

    private static class GlideStreamFactory implements ModelLoaderFactory<String, InputStream> {
        /**
         * Holds the application context weakly; build falls back to MyApp.getInstance() if the
         * reference has been cleared.
         */
        private final WeakReference<Context> contextRef;

        public GlideStreamFactory(Context context) {
            contextRef = new WeakReference<>(context.getApplicationContext());
        }

        @Override
        public ModelLoader build(MultiModelLoaderFactory unused) {
            return new AlbumArtModelLoader(contextRef.get() != null ? contextRef.get() : MyApp.getInstance());
        }

        /**
         * Nothing to release, since each build call creates a fresh loader and the factory holds
         * no other resources.
         */
        @Override
        public void teardown() {
        }
    }

}
