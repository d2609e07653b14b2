/*
 * Lists video output files and gives each one a popup menu with actions to convert it to audio,
 * play it as audio or cut it. The loader made by createLoader turns each found File into an
 * OutVideo record, and createAdapter supplies the adapter that displays them. Menu clicks first go
 * to handleFileAction; ids it does not consume launch the converter, music player or cutter with
 * the file's path. No action waits for a result, so unlike the audio fragment there is no shared
 * selection state.
 */
package com.calvoto.videocompressorandconverter.outfolder.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import app.filewatch.FileWatchLoader.SortOrderProvider;

import utils.FileUtils;

import com.calvoto.videocompressorandconverter.R;
import com.calvoto.videocompressorandconverter.activity.ToAudioConverter;
import com.calvoto.videocompressorandconverter.activity.VideoCutter;
import com.calvoto.videocompressorandconverter.dialog.MusicPlayer;
import com.calvoto.videocompressorandconverter.outfolder.adapter.OutFileAdapter;
import com.calvoto.videocompressorandconverter.outfolder.adapter.OutVideoAdapter;
import com.calvoto.videocompressorandconverter.outfolder.model.OutVideo;

import java.io.File;

public abstract class OutVideoFragment extends BaseOutFragment<OutVideo> {
    /**
     * Loader that builds an OutVideo record from the metadata of each file it finds.
     */
    private static class VideoScanner extends OutFileLoader {
        protected VideoScanner(Context context, File[] searchFor, String[] extensions, SortOrderProvider sortOrderProvider) {
            super(context, searchFor, extensions, sortOrderProvider);
        }

        @Override
        protected OutVideo createOutFile(File f) {
            // Only file metadata is set, so title, artist and resolution stay null; an empty
            // extension is left unchanged, because substring(1) on an empty string would throw.
            OutVideo video = new OutVideo();
            video.path = f.getAbsolutePath();
            video.mimeType = FileUtils.getMimeType(f.getAbsolutePath());
            video.size = f.length();
            video.dateModified = f.lastModified();
            video.extension = FileUtils.getExtension(f.getAbsolutePath());
            // strip the leading dot of the extension
            if (video.extension.length() > 0)
                video.extension = video.extension.substring(1);
            return video;
        }
    }

    private class VideoMenuListener implements PopupMenu.OnMenuItemClickListener {
        private final OutVideo video;

        private VideoMenuListener(OutVideo video) {
            // Copying at construction gives the listener its own snapshot of the record, which the
            // menu actions then read.
            this.video = video.copy();
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            FragmentActivity activity = getActivity();
            // Returning false leaves the click unhandled when the fragment is no longer attached
            // to an activity.
            if (activity == null || video == null)
                return false;
            if (handleFileAction(item, video))
                return true;

            switch (item.getItemId()) {
                case R.id.action_convert_mp3: {
                    // The absolute path is parsed as it is, so the Uri given to the converter has
                    // no scheme and carries only the path.
                    startActivity(new Intent(activity, ToAudioConverter.class).setData(Uri.parse(video.path)));
                }
                break;
                case R.id.action_play_as_audio: {
                    // The cast requires the hosting activity to be an AppCompatActivity; any other
                    // activity type throws ClassCastException here.
                    MusicPlayer.show((AppCompatActivity) activity, video.path);
                }
                break;
                case R.id.action_cut: {
                    startActivity(new Intent(activity, VideoCutter.class).setData(Uri.parse(video.path)));
                }
                break;
            }
            return true;
        }
    }

    @Override
    protected BaseOutFragment.OutFileLoader createLoader(Context context, File[] dirs, String[] extensions,
                                                         SortOrderProvider sortOrderProvider) {
        return new VideoScanner(context, dirs, extensions, sortOrderProvider);
    }

    @Override
    protected OutFileAdapter createAdapter(Context context) {
        return new OutVideoAdapter(context);
    }

    /**
     * A new listener per popup binds the clicked video, and nothing is shown when the item, view
     * or activity is missing.
     */
    @Override
    protected void showItemMenu(OutVideo video, View view) {
        if (video == null || view == null || getActivity() == null)
            return;
        PopupMenu popup = new PopupMenu(getActivity(), view);
        popup.inflate(R.menu.out_folder_video_options);
        popup.setOnMenuItemClickListener(new VideoMenuListener(video));
        popup.show();
    }
}
