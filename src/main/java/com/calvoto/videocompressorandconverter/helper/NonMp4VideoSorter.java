/*
 * Supplies comparators that order NonMp4Video items by modification date, duration, file size or
 * name, selected by a sort menu item id. The date and size comparators read the files on disk at
 * each comparison. The duration and name comparators use fields already held on the object.
 */
package com.calvoto.videocompressorandconverter.helper;

import android.text.TextUtils;

import com.calvoto.videocompressorandconverter.R;
import com.calvoto.videocompressorandconverter.model.NonMp4Video;

import java.io.File;
import java.util.Comparator;

public abstract class NonMp4VideoSorter {

    /**
     * Returns a raw Comparator: the name, size and duration ids select their own comparator, and
     * any other id falls back to date order.
     */
    public static Comparator forSortOption(int option){
        if(option == R.id.sort_name) return new NameComparator();
        if(option == R.id.sort_size) return new SizeComparator();
        if(option == R.id.sort_duration) return new DurationComparator();
        return new DateComparator();
    }

    public static class DateComparator implements Comparator<NonMp4Video> {

        @Override
        public int compare(NonMp4Video video, NonMp4Video t1) {
            return compareVideos(video, t1);
        }

        /**
         * Newest first, because the second file's time is compared against the first. Null or
         * path-less items come first, and File.lastModified gives 0 for a missing file, so it
         * sorts as oldest.
         */
        public int compareVideos(NonMp4Video video, NonMp4Video t1) {
            if (video == t1) return 0;
            if (video == null || TextUtils.isEmpty(video.path)) {
                return -1;
            }
            if (t1 == null || TextUtils.isEmpty(t1.path)) {
                return 1;
            }
            File file0 = new File(video.path);
            File file1 = new File(t1.path);
            return Long.compare(file1.lastModified(), file0.lastModified());
        }
    }

    public static class DurationComparator implements Comparator<NonMp4Video> {

        @Override
        public int compare(NonMp4Video video, NonMp4Video t1) {
            return compareVideos(video, t1);
        }

        /**
         * Null or path-less videos come first, then longer videos before shorter ones.
         */
        public int compareVideos(NonMp4Video video, NonMp4Video t1) {
            if (video == t1) return 0;
            if (video == null || TextUtils.isEmpty(video.path)) {
                return -1;
            }
            if (t1 == null || TextUtils.isEmpty(t1.path)) {
                return 1;
            }
            return Long.compare(t1.duration, video.duration);
        }
    }

    public static class SizeComparator implements Comparator<NonMp4Video> {

        @Override
        public int compare(NonMp4Video video, NonMp4Video t1) {
            return compareVideos(video, t1);
        }

        /**
         * Largest first. File.length gives 0 for a missing file, so it sorts last among items that
         * have paths.
         */
        public int compareVideos(NonMp4Video video, NonMp4Video t1) {
            if (video == t1) return 0;
            if (video == null || TextUtils.isEmpty(video.path)) {
                return -1;
            }
            if (t1 == null || TextUtils.isEmpty(t1.path)) {
                return 1;
            }
            File file0 = new File(video.path);
            File file1 = new File(t1.path);
            return Long.compare(file1.length(), file0.length());
        }
    }

    public static class NameComparator implements Comparator<NonMp4Video> {

        @Override
        public int compare(NonMp4Video video, NonMp4Video t1) {
            return compareVideos(video, t1);
        }

        /**
         * Unlike the other comparators, two items that both lack a name compare equal. compareTo
         * is case-sensitive by code point, so Zoo sorts before apple.
         */
        public int compareVideos(NonMp4Video video, NonMp4Video t1) {
            if (video == t1) return 0;
            if (video == null || TextUtils.isEmpty(video.name)) {
                return (t1 == null || TextUtils.isEmpty(t1.name)) ? 0 : -1;
            }
            if (t1 == null || TextUtils.isEmpty(t1.name)) {
                return 1;
            }
            return video.name.compareTo(t1.name);
        }
    }

}
