/*
 * Lazily created singleton that the ijk player uses to load native libraries. When
 * MyApp.getInstance() is available it loads through LibraryLoader with the app context, and
 * otherwise it falls back to System.loadLibrary.
 */
package com.calvoto.ffmpeg.nativehelper;

import loader.LibraryLoader;

import com.calvoto.videocompressorandconverter.MyApp;

import tv.danmaku.ijk.media.player.IjkLibLoader;

public final class NLibraryLoader implements IjkLibLoader {
    private static NLibraryLoader sInstance;

    private NLibraryLoader() {
    }

    public static NLibraryLoader getInstance() {
        if (sInstance == null) {
            sInstance = new NLibraryLoader();
        }

        return sInstance;
    }

    /**
     * Synchronized so that concurrent loads on this instance run one at a time.
     */
    public synchronized void loadLibrary(String libName) {
        MyApp myApp = MyApp.getInstance();
        if (myApp != null) {
            LibraryLoader.load(myApp, libName);
        } else {
            System.loadLibrary(libName);
        }
    }
}
