/*
 * Keeps the app's settings in the default SharedPreferences behind static getters and setters:
 * purchase state, media playback choice, output folders, a history of used output folders and
 * user-defined genres. init creates the shared instance and forwards its change events to a
 * listener list. It also migrates the old package-named preferences once and seeds the folder
 * history. The accessors read prefs directly, so init or getPreferences must have run first.
 * Writes use commit, which blocks until the value is saved and returns whether it succeeded.
 */
package com.calvoto.videocompressorandconverter.helper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.calvoto.videocompressorandconverter.MyApp;
import com.calvoto.videocompressorandconverter.inapp.PurchaseState;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public abstract class AppPreferences {

    public enum StorageLocation{
        INTERNAL,
        SD_CARD
    }

    public enum PlayMediaOption{
        SHOW_OPTIONS, INTERNAL, EXTERNAL;

        /**
         * Maps a stored ordinal back to a value, and throws IllegalArgumentException for any
         * ordinal outside 0..2.
         */
        public static PlayMediaOption fromOrdinal(int ord) {
            for(PlayMediaOption pmo : PlayMediaOption.values()){
                if(pmo.ordinal() == ord) return pmo;
            }
            throw new IllegalArgumentException();
        }
    }

    /**
     * The single instance created by init; it is null until then.
     */
    private static SharedPreferences prefs;
    /**
     * Receives every change forwarded by the one listener that init registers; access is guarded
     * by synchronizing on this list.
     */
    private static final List<SharedPreferences.OnSharedPreferenceChangeListener> listeners = new ArrayList<>();

    public static void init(){
        // Double-checked so that concurrent first calls create and register only one instance.
        if(prefs == null) {
            synchronized (AppPreferences.class) {
                if (prefs == null) {
                    prefs = PreferenceManager.getDefaultSharedPreferences(MyApp.getInstance());
                    prefs.registerOnSharedPreferenceChangeListener(new SharedPreferences.OnSharedPreferenceChangeListener() {
                        @Override
                        public void onSharedPreferenceChanged(SharedPreferences sp, String s) {
                            // Forwards under the list lock and skips null entries.
                            synchronized (listeners) {
                                for (SharedPreferences.OnSharedPreferenceChangeListener lis : listeners) {
                                    if(lis != null) lis.onSharedPreferenceChanged(sp, s);
                                }
                            }
                        }
                    });
                }
            }
        }
        // One-time migration from the preferences file named after the package. The flag stores
        // the copy result, so a failed copy is retried on the next init.
        if(!prefs.getBoolean("pref_preferences_migrated", false)) {
            boolean copied = copyPreferences(getPackagePreferences(), prefs);
            prefs.edit().putBoolean("pref_preferences_migrated", copied).commit();
        }
        // Seeds the folder history once. With an empty default, getOutputFolder writes nothing,
        // and if no folder is stored, addLegacyOutPath rejects the empty path. The key then stays
        // absent, so this step runs again next time.
        if(!prefs.contains("pref_legacy_out_paths")) {
            addLegacyOutPath(getOutputFolder(""));
        }
    }

    /**
     * Initialises lazily on first use, unlike the other accessors.
     */
    public static SharedPreferences getPreferences(){
        if(prefs == null) init();
        return prefs;
    }

    public static boolean hasSkippedNotificationPermission() {
        return prefs.getBoolean("pref_user_skipped_notification_permission", false);
    }

    public static void setSkippedNotificationPermission(){
        prefs.edit().putBoolean("pref_user_skipped_notification_permission", true).commit();
    }
    public static PurchaseState getPurchaseStatus(){
        // valueOf throws IllegalArgumentException if the stored name matches no PurchaseState
        // constant.
        if(prefs.contains("pref_in_app_purchase")){
            return PurchaseState.valueOf(prefs.getString("pref_in_app_purchase", PurchaseState.UNKNOWN.name()));
        }
        return PurchaseState.UNKNOWN;
    }

    public static boolean savePurchaseStatus(PurchaseState state){
        return prefs.edit().putString("pref_in_app_purchase", state.name()).commit();
    }

    public static PlayMediaOption getPlayMedia(){
        return PlayMediaOption.valueOf(prefs.getString("pref_play_media", PlayMediaOption.SHOW_OPTIONS.name()));
    }

    public static void setPlayMedia(PlayMediaOption op){
        prefs.edit().putString("pref_play_media", op.name()).commit();
    }

    public static int getFfmpegVersionCode(){
        // Defaults to 1 when nothing has been stored.
        return prefs.getInt("pref_ffmpeg_version_code", 1);
    }

    public static void setFfmpegVersionCode(int v){
        prefs.edit().putInt("pref_ffmpeg_version_code", v).commit();
    }

    /**
     * Example with an SD card dir /sd: a stored /sd/out is returned as is, while a stored
     * /other/out gives /sd. If no SD card dir is found, def is returned. On internal storage, the
     * stored folder is used unless useDefaultOutputFolder forces def.
     */
    public static String getWritableOutputFolder(String def){
        boolean onSdCard = StorageLocation.SD_CARD.equals(getStorageLocation());
        // getOutputFolder may persist def here if no folder has been stored yet.
        String current = getOutputFolder(def);
        if(onSdCard) {
            File sdCardDir = utils.FileUtils.getSdCardDir(MyApp.getInstance());
            if (sdCardDir != null) {
                if (utils.FileUtils.isChildPath(sdCardDir.getAbsolutePath(), current)) {
                    return current;
                }
                return sdCardDir.getAbsolutePath();
            }
            return def;
        }
        return !utils.BuildFlags.useDefaultOutputFolder ? current : def;
    }

    public static void setOutputFolder(String path, boolean publish){
        // The broadcast is sent only when the folder write commits, publish is true and the
        // history append also commits.
        if(prefs.edit().putString("output_folder", path).commit()){
            if(publish && addLegacyOutPath(path)) {
                MyApp.getInstance().sendBroadcast(new Intent("BaseOutFragment.NEW_PATH_ACTION").setPackage(MyApp.getInstance().getPackageName()));
            }
        }
    }

    /**
     * Appends the absolute path to a colon-separated list without checking for repeats;
     * getLegacyOutPaths removes duplicates when reading. Null or empty input returns false and
     * writes nothing.
     */
    public static boolean addLegacyOutPath(String path) {
        if(TextUtils.isEmpty(path)) return false;
        String paths = prefs.getString("pref_legacy_out_paths", "");
        File file = new File(path);
        if(TextUtils.isEmpty(paths)){
            paths = file.getAbsolutePath();
        } else{
            paths += (":" + file.getAbsolutePath());
        }
        return prefs.edit().putString("pref_legacy_out_paths", paths).commit();
    }

    public static void setAllFileAccessMsgShown(boolean shown){
        prefs.edit().putBoolean("pref_permission_all_file_access_show_msg", shown).commit();
    }

    public static StorageLocation getStorageLocation() {
        // A null default keeps getOutputFolder from writing anything.
        String folder = getOutputFolder(null);
        // Any non-empty folder outside the primary external storage directory counts as SD card;
        // with no stored folder the result is INTERNAL.
        if(!TextUtils.isEmpty(folder) && !utils.FileUtils.isChildPath(Environment.getExternalStorageDirectory().getAbsolutePath(), folder)){
            return StorageLocation.SD_CARD;
        }
        return StorageLocation.INTERNAL;
    }

    public static String getOutputFolder(String def){
        // The first non-empty default seen is saved, so later calls with a different default
        // return that first one.
        if(!TextUtils.isEmpty(def) && !prefs.contains("output_folder")){
            prefs.edit().putString("output_folder", def).commit();
        }
        String folder = prefs.getString("output_folder", def);
        // A stored empty string also falls back to def.
        if(TextUtils.isEmpty(folder)) folder = def;
        return folder;
    }

    private static SharedPreferences getPackagePreferences(){
        // Returns null on any failure, which makes copyPreferences report false.
        try {
            return MyApp.getInstance().getSharedPreferences(MyApp.getInstance().getPackageName(), Context.MODE_PRIVATE);
        } catch (Exception e){
            return null;
        }
    }

    private static boolean copyPreferences(SharedPreferences from, SharedPreferences to){
        if(from == null || to == null) return false;
        Map<String, ?> map = from.getAll();
        // An empty source counts as a successful migration.
        if(map == null || map.isEmpty()) return true;
        SharedPreferences.Editor editor = to.edit();
        for(Map.Entry<String, ?> entry : map.entrySet()){
            String key = entry.getKey();
            Object value = entry.getValue();
            // Copies Boolean, String, Float, Integer and string-set values; entries of any other
            // type are left out.
            if(value instanceof Boolean){
                editor.putBoolean(key, (Boolean) value);
            } else if(value instanceof String){
                editor.putString(key, (String) value);
            } else if(value instanceof Float){
                editor.putFloat(key, (Float) value);
            } else if(value instanceof Integer){
                editor.putInt(key, (Integer) value);
            } else if(value instanceof Set){
                editor.putStringSet(key, (Set<String>) value);
            }
        }
        return editor.commit();
    }

    public static boolean addCustomGenre(String genre){
        // Each genre gets its own key, suffixed with the current time in milliseconds, and
        // getCustomGenres sorts on that suffix.
        String key = "pref_custom_genre_" + System.currentTimeMillis();
        return prefs.edit().putString(key, genre).commit();
    }

    public static boolean renameCustomGenre(String old, String genre){
        // Renames only the first entry whose value equals old, in getAll iteration order, and
        // returns false when none matches.
        for(Map.Entry<String, ?> entry : prefs.getAll().entrySet()){
            if(entry.getKey().startsWith("pref_custom_genre")){
                if(entry.getValue().equals(old)){
                    return prefs.edit().putString(entry.getKey(), genre).commit();
                }
            }
        }
        return false;
    }

    public static boolean removeCustomGenre(String genre){
        for(Map.Entry<String, ?> entry : prefs.getAll().entrySet()){
            if(entry.getKey().startsWith("pref_custom_genre")){
                // Removes only the first matching key and returns false when none matches.
                if(TextUtils.equals((CharSequence)entry.getValue(), genre)){
                    return prefs.edit().remove(entry.getKey()).commit();
                }
            }
        }
        return false;
    }

    public static List<String> getLegacyOutPaths() {
        String paths = prefs.getString("pref_legacy_out_paths", "");
        if(TextUtils.isEmpty(paths)) return Collections.emptyList();
        List<String> list = new ArrayList<>(Arrays.asList(paths.split(":")));
        if(list.size() > 1) {
            // drop duplicates, keeping each path at its last position
            List<String> old = new ArrayList<>(list);
            list.clear();
            // Example: a:b:a:c scanned from the end collects c, a, b, and reversing gives b, a, c.
            for(int i=old.size()-1; i>=0; --i){
                String str = old.get(i);
                if(!list.contains(str)){
                    list.add(str);
                }
            }
            Collections.reverse(list);
        }
        return list;
    }

    public static List<String> getCustomGenres(){
        List<String> list = new ArrayList<>();
        // Maps each genre to the timestamp in its key; for example, key pref_custom_genre_1700
        // gives 1700. A genre stored under two keys keeps whichever timestamp is seen last.
        final Map<String, Long> map = new LinkedHashMap<>();
        for(Map.Entry<String, ?> entry : prefs.getAll().entrySet()){
            if(entry.getKey().startsWith("pref_custom_genre")){
                list.add((String)entry.getValue());
                map.put((String)entry.getValue(), Long.parseLong(entry.getKey().replace("pref_custom_genre_", "")));
            }
        }
        if(list.size() > 1) {
            // Sorts oldest first, because getAll promises no order; genres without a timestamp
            // sort first.
            Collections.sort(list, new Comparator<String>() {
                @Override
                public int compare(String s, String t1) {
                    return compareLong(map.get(s), map.get(t1));
                }

                public int compareLong(Long s, Long e) {
                    if(Objects.equals(s, e)) return 0;
                    if (s == null) return -1;
                    if (e == null) return 1;
                    return Long.compare(s, e);
                }
            });
        }
        return list;
    }

}
