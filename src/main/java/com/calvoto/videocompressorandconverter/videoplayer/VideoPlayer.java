/*
 * Plays one local video file in a full-screen DialogFragment. play() stores the path and title in
 * the fragment's arguments and shows the dialog. onCreateView reads them back, connects an
 * IjkVideoView to a platform MediaController and starts playback at once. Playback pauses with the
 * fragment and stops when its view is destroyed.
 */
package com.calvoto.videocompressorandconverter.videoplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.calvoto.videocompressorandconverter.R;
import com.calvoto.videocompressorandconverter.videoplayer.ijkvideoview.IjkVideoView;

import java.io.File;

import widget.MediaControllerContract;

/**
 * The app's own video player: a full-screen dialog with an IjkVideoView and the platform's
 * playback controls.
 */
public class VideoPlayer extends DialogFragment {

    /**
     * This is set in onCreateView, which onPause and onDestroyView rely on having run.
     */
    private IjkVideoView videoView;

    /**
     * It adds no behaviour of its own; it only gives the platform controller the
     * MediaControllerContract type.
     */
    private static class Controller extends MediaController implements MediaControllerContract {
        Controller(Context context) {
            super(context);
        }
    }

    /** Shows the player for the file at path; a null title shows the file name. */
    public static void play(FragmentActivity activity, String path, String title) {
        VideoPlayer player = new VideoPlayer();
        // Fragment arguments keep the path and title when the fragment is recreated, which plain
        // fields would not.
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putString("title", title);
        player.setArguments(args);
        // The fullscreen theme without a title bar lets the video fill the screen.
        player.setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        player.show(activity.getSupportFragmentManager(), "VideoPlayer");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_player, container, false);
        // The path must be present, because new File(null) throws NullPointerException both here
        // and below.
        String path = requireArguments().getString("path");
        String title = requireArguments().getString("title");
        ((TextView) view.findViewById(R.id.title)).setText(title != null ? title : new File(path).getName());
        videoView = view.findViewById(R.id.video_view);
        videoView.setMediaController(new Controller(requireContext()));
        videoView.setVideoURI(Uri.fromFile(new File(path)));
        videoView.start();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This ends playback along with the view; videoView then refers to a discarded view until
        // onCreateView runs again.
        videoView.stopPlayback();
    }
}
