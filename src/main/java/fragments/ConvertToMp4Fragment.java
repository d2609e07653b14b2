/*
 * Configures the shared OutVideoFragment for the MP4 conversion tab. Media type 2 picks its output
 * folders from MyApp, only files ending in mp4 are listed, and starting a new task opens
 * ConvertMp4GalleryActivity.
 */
package fragments;

import android.content.Intent;

import com.calvoto.videocompressorandconverter.MyApp;
import com.calvoto.videocompressorandconverter.activity.ConvertMp4GalleryActivity;
import com.calvoto.videocompressorandconverter.outfolder.fragment.OutVideoFragment;

import java.io.File;

/**
 * Out-folder tab of videos converted to MP4 (type 2).
 */
public class ConvertToMp4Fragment extends OutVideoFragment {

    @Override
    protected int getMediaType() {
        return 2;
    }

    @Override
    protected Intent getNewTaskIntent() {
        return new Intent(getActivity(), ConvertMp4GalleryActivity.class);
    }

    @Override
    protected File[] getDirectories() {
        // The folders come from getMediaType, so the tab's type and folders always match.
        return MyApp.getOutputPaths(getMediaType());
    }

    @Override
    protected String[] getExtensions() {
        return new String[]{"mp4"};
    }
}
