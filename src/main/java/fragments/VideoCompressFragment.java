/*
 * Configures the shared OutVideoFragment for the compressed-video tab. Media type 1 picks its
 * output folders from MyApp, files are listed when they carry any of the video extensions below,
 * and starting a new task opens VideoGallery with the compress action.
 */
package fragments;

import android.content.Intent;

import com.calvoto.videocompressorandconverter.MyApp;
import com.calvoto.videocompressorandconverter.activity.VideoGallery;
import com.calvoto.videocompressorandconverter.outfolder.fragment.OutVideoFragment;

import java.io.File;

/**
 * Out-folder tab of compressed videos (type 1).
 */
public class VideoCompressFragment extends OutVideoFragment {

    /** Video containers listed on the video tabs. */
    static final String[] VIDEO_EXTENSIONS = {"mp4", "mkv", "avi", "mov", "3gp", "3g2", "webm",
            "flv", "wmv", "mpg", "mpeg", "m4v", "ts", "mts", "m2ts", "vob", "ogv", "asf", "f4v"};

    @Override
    protected int getMediaType() {
        return 1;
    }

    @Override
    protected Intent getNewTaskIntent() {
        // The action string is carried on the intent to VideoGallery.
        return new Intent(getActivity(), VideoGallery.class).setAction("com.calvoto.videocompressorandconverter.compress");
    }

    @Override
    protected File[] getDirectories() {
        // The folders come from getMediaType, so the tab's type and folders always match.
        return MyApp.getOutputPaths(getMediaType());
    }

    @Override
    protected String[] getExtensions() {
        // The extensions are written without a leading dot, for example "mp4".
        return VIDEO_EXTENSIONS;
    }
}
