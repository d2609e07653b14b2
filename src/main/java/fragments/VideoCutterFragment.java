/*
 * Supplies the out-folder tab for cut videos: media type 3, an intent that opens VideoGallery in
 * cutter mode for a new task, the output folders of that type and the video extension list shared
 * with VideoCompressFragment.
 */
package fragments;

import android.content.Intent;

import com.calvoto.videocompressorandconverter.MyApp;
import com.calvoto.videocompressorandconverter.activity.VideoGallery;
import com.calvoto.videocompressorandconverter.outfolder.fragment.OutVideoFragment;

import java.io.File;

/**
 * Out-folder tab of cut videos (type 3).
 */
public class VideoCutterFragment extends OutVideoFragment {

    @Override
    protected int getMediaType() {
        return 3;
    }

    @Override
    protected Intent getNewTaskIntent() {
        return new Intent(getActivity(), VideoGallery.class).setAction("com.calvoto.videocompressorandconverter.cutter");
    }

    @Override
    protected File[] getDirectories() {
        // Folders are looked up by type, so they follow whatever getMediaType returns.
        return MyApp.getOutputPaths(getMediaType());
    }

    @Override
    protected String[] getExtensions() {
        return VideoCompressFragment.VIDEO_EXTENSIONS;
    }
}
