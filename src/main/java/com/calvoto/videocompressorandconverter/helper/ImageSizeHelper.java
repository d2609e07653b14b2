/*
 * Chooses a maximum image edge in pixels from the screen size and the VM's heap limit. Screen
 * metrics and heap limit are cached in static fields. They are filled when the class loads and
 * refreshed on each getMaxImageSize call, and they stay -1 while no application instance exists.
 */
package com.calvoto.videocompressorandconverter.helper;

import android.content.Context;
import android.util.DisplayMetrics;

import com.calvoto.videocompressorandconverter.MyApp;

public abstract class ImageSizeHelper {

    public static int screenHeight = -1;
    public static int screenWidth = -1;
    static double maxHeapMb = -1;
    static {
        loadDisplayMetrics(MyApp.getInstance());
    }

    private static void readMemoryInfo(double[] freeTotalMax){
        // Converts bytes to megabytes; the array slots are filled as max minus total, then total,
        // then max.
        double totalMb = Runtime.getRuntime().totalMemory() / 1048576.0;
        double maxMb = Runtime.getRuntime().maxMemory() / 1048576.0;
        double freeMb = maxMb - totalMb;

        freeTotalMax[0] = freeMb;
        freeTotalMax[1] = totalMb;
        freeTotalMax[2] = maxMb;
    }

    public static int getMaxImageSize(){
        loadDisplayMetrics(MyApp.getInstance());
        int dimen = Math.max(ImageSizeHelper.screenHeight, ImageSizeHelper.screenWidth);
        // Example: a 1080x2400 screen with a 256 MB heap gives min(2400, 1280) = 1280. A 40 MB
        // heap caps the result at 900, and anything below 32 MB caps it at 700.
        if(ImageSizeHelper.maxHeapMb >= 48){
            dimen = Math.min(dimen, 1280);
        } else if(ImageSizeHelper.maxHeapMb >= 32){
            dimen = Math.min(dimen, 900);
        } else {
            dimen = Math.min(dimen, 700);
        }
        return dimen;
    }

    private static void loadDisplayMetrics(Context context) {
        // Without a context, the cached values are left as they are.
        if(context==null) return;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        ImageSizeHelper.screenWidth = displayMetrics.widthPixels;
        ImageSizeHelper.screenHeight = displayMetrics.heightPixels;

        double[] outMb = new double[3];
        readMemoryInfo(outMb);
        ImageSizeHelper.maxHeapMb = outMb[2];
    }
}
