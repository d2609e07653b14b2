package com.calvoto.videocompressorandconverter.mediabrowse;

import java.io.File;

/**
 * Implemented by the activity hosting BrowseMediaFragment: told of each clicked row, and asked
 * whether rows show a check box and which files are checked.
 */
public interface BrowseCallback {
    void onFileClicked(File file);

    boolean isMultipleAllowed();

    boolean isFileChecked(File file);
}
