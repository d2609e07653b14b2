package com.calvoto.videocompressorandconverter.mediabrowse;

import java.io.File;
import java.util.Comparator;

/**
 * Orders browser rows: directories first, then by name ignoring case. R.id.sort_type, the one
 * order the browser sets, is this one.
 */
class FileSorter {

    private static final Comparator<File> byName = new Comparator<File>() {
        @Override
        public int compare(File f1, File f2) {
            if (f1.isDirectory() != f2.isDirectory()) {
                return f1.isDirectory() ? -1 : 1;
            }
            return f1.getName().compareToIgnoreCase(f2.getName());
        }
    };

    static Comparator<File> getComparator(int id) {
        return byName;
    }
}
