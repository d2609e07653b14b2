/*
 * Supplies the out-folder tab for audio made from videos. It reports media type 4, and builds an
 * intent that opens VideoGallery in to-audio mode for a new task. It lists that type's output
 * folders and filters them by the audio extensions below.
 */
package fragments;

import android.content.Intent;

import com.calvoto.videocompressorandconverter.MyApp;
import com.calvoto.videocompressorandconverter.activity.VideoGallery;
import com.calvoto.videocompressorandconverter.outfolder.fragment.OutAudioFragment;

import java.io.File;

/**
 * Out-folder tab of audio files made from videos (type 4).
 */
public class VideoToMp3Fragment extends OutAudioFragment {

    /** The formats the to-audio screen writes (the encoders' getFormat values). */
    private static final String[] AUDIO_EXTENSIONS = {"mp3", "aac", "m4a", "m4r", "wma", "opus",
            "amr", "3gp", "ogg", "oga", "flac", "ac3", "mp2", "wav", "gsm", "au", "caf", "wv",
            "dts", "spx", "w64", "voc", "ra", "tta"};

    @Override
    protected int getMediaType() {
        // Type 4 is also what getDirectories passes on, so it picks this tab's folders.
        return 4;
    }

    @Override
    protected Intent getNewTaskIntent() {
        return new Intent(getActivity(), VideoGallery.class).setAction("com.calvoto.videocompressorandconverter.videotomp3");
    }

    @Override
    protected File[] getDirectories() {
        return MyApp.getOutputPaths(getMediaType());
    }

    @Override
    protected String[] getExtensions() {
        // The same array object is returned on each call.
        return AUDIO_EXTENSIONS;
    }
}
