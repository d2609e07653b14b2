/*
 * Lists audio output files and gives each one a popup menu, including actions to set it as the
 * default ringtone or notification sound. The loader made by createLoader turns each found File
 * into an OutAudio record, and createAdapter supplies the adapter that displays them. When a
 * settings action is picked without permission to write system settings, a dialog opens the
 * write-settings screen with request code 100 or 101. onActivityResult then checks the permission
 * again and applies the action to the copy kept in selectedAudio, so that copy must be stored
 * before the dialog is shown.
 */
package com.calvoto.videocompressorandconverter.outfolder.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.filewatch.FileWatchLoader.SortOrderProvider;

import utils.FileUtils;

import com.calvoto.videocompressorandconverter.R;
import com.calvoto.videocompressorandconverter.activity.PermissionsRequestActivity;
import com.calvoto.videocompressorandconverter.helper.MediaFileUtils;
import com.calvoto.videocompressorandconverter.helper.RingtoneHelper;
import com.calvoto.videocompressorandconverter.outfolder.adapter.OutAudioAdapter;
import com.calvoto.videocompressorandconverter.outfolder.adapter.OutFileAdapter;
import com.calvoto.videocompressorandconverter.outfolder.model.OutAudio;

import java.io.File;

public abstract class OutAudioFragment extends BaseOutFragment<OutAudio> {
    /**
     * Copy of the audio most recently picked from a popup menu; onActivityResult reads it when the
     * user comes back from the settings screen, and it stays null until some menu item is clicked.
     */
    private OutAudio selectedAudio;

    /**
     * Loader that builds an OutAudio record from the metadata of each file it finds.
     */
    private static class AudioScanner extends OutFileLoader {
        protected AudioScanner(Context context, File[] searchFor, String[] extensions,
                               SortOrderProvider sortOrderProvider) {
            super(context, searchFor, extensions, sortOrderProvider);
        }

        @Override
        protected OutAudio createOutFile(File f) {
            // Only file metadata is filled in here, so title and artist stay null; for example, if
            // getExtension gives ".mp3", the record ends up with extension "mp3", and the length
            // check keeps substring(1) from throwing on an empty extension.
            OutAudio audio = new OutAudio();
            audio.path = f.getAbsolutePath();
            audio.mimeType = FileUtils.getMimeType(f.getAbsolutePath());
            audio.size = f.length();
            audio.dateModified = f.lastModified();
            audio.extension = FileUtils.getExtension(f.getAbsolutePath());
            // strip the leading dot of the extension
            if (audio.extension.length() > 0)
                audio.extension = audio.extension.substring(1);
            return audio;
        }
    }

    /**
     * Binds one popup menu to the audio it was opened for, so each new popup gets its own
     * listener.
     */
    private class AudioMenuListener implements PopupMenu.OnMenuItemClickListener {

        private final OutAudio audio;

        private AudioMenuListener(OutAudio audio) {
            this.audio = audio;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            FragmentActivity activity = getActivity();
            // Returning false leaves the click unhandled when the fragment is no longer attached
            // to an activity.
            if (activity == null || audio == null)
                return false;
            // The copy is stored before any branch runs because the settings round trip returns
            // later with only a request code, and onActivityResult needs this copy to know which
            // file to apply.
            selectedAudio = audio.copy();
            if (handleFileAction(item, selectedAudio))
                return true;

            // Item ids matched by neither case do nothing here but are still reported as handled.
            switch (item.getItemId()) {
                case R.id.action_default_notification: {
                    // With write-settings permission the ringtone change is applied at once;
                    // without it the user is first sent to grant it.
                    if (PermissionsRequestActivity.canWriteSettings(activity)) {
                        setDefaultNotification(audio.path);
                    } else {
                        // 101: request code for the notification sound
                        showSettingsDialog(getString(R.string.msg_need_write_notification_settings), 101);
                    }
                }
                break;
                case R.id.action_default_ringtone: {
                    if (PermissionsRequestActivity.canWriteSettings(activity)) {
                        setDefaultRingtone(audio.path);
                    } else {
                        // 100: request code for the ringtone
                        showSettingsDialog(getString(R.string.msg_need_write_ringtone_settings), 100);
                    }
                }
                break;
            }
            return true;
        }
    }

    /**
     * Shows a success or failure toast depending on what RingtoneHelper reports; it uses the
     * activity's context, so callers must invoke it while the fragment is attached.
     */
    private void setDefaultNotification(String path) {
        if (RingtoneHelper.setAsNotification(getActivity(), path)) {
            MediaFileUtils.showToastById(getActivity().getApplicationContext(), R.string.default_notification_success_message, true);
        } else {
            MediaFileUtils.showToastById(getActivity().getApplicationContext(), R.string.failed_set_default_notification, true);
        }
    }

    private void setDefaultRingtone(String path) {
        if (RingtoneHelper.setAsRingtone(getActivity(), path)) {
            MediaFileUtils.showToastById(getActivity().getApplicationContext(), R.string.default_ringtone_success_message, true);
        } else {
            MediaFileUtils.showToastById(getActivity().getApplicationContext(), R.string.failed_set_default_ringtone, true);
        }
    }

    /**
     * Request codes 100 and 101 match the ones passed to showSettingsDialog; the permission is
     * checked again because the user may come back without granting it, and in that case a failure
     * toast is shown instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (PermissionsRequestActivity.canWriteSettings(getActivity())) {
                // Nothing is applied if no audio was stored by a menu click.
                if (selectedAudio != null)
                    setDefaultRingtone(selectedAudio.path);
            } else if (getActivity() != null) {
                MediaFileUtils.showToastById(getActivity().getApplicationContext(), R.string.failed_set_default_ringtone, true);
            }
        } else if (requestCode == 101) {
            if (PermissionsRequestActivity.canWriteSettings(getActivity())) {
                if (selectedAudio != null)
                    setDefaultNotification(selectedAudio.path);
            } else if (getActivity() != null) {
                MediaFileUtils.showToastById(getActivity().getApplicationContext(), R.string.failed_set_default_notification, true);
            }
        }
    }

    /**
     * Does nothing when the fragment is detached; the settings button forwards requestCode so
     * onActivityResult can tell ringtone from notification, while cancel or dismissing the dialog
     * applies nothing.
     */
    public void showSettingsDialog(final String msg, final int requestCode) {
        if (getActivity() == null || !isAdded()) return;
        new AlertDialog.Builder(getActivity())
                .setMessage(msg)
                .setPositiveButton(getString(R.string.settings), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This fragment is passed along with the request code, so the result can
                        // be matched in onActivityResult.
                        MediaFileUtils.openWriteSettings(OutAudioFragment.this, requestCode);
                    }

                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }

                })
                .setCancelable(true)
                .create()
                .show();
    }

    /**
     * Supplies the audio-specific loader to the base fragment's loading flow.
     */
    @Override
    protected BaseOutFragment.OutFileLoader createLoader(Context context, File[] dirs, String[] extensions,
                    SortOrderProvider sortOrderProvider) {
        return new AudioScanner(context, dirs, extensions, sortOrderProvider);
    }

    @Override
    protected OutFileAdapter createAdapter(Context context) {
        return new OutAudioAdapter(context);
    }

    /**
     * The ringtone and notification items are hidden unless RingtoneHelper recognizes the path as
     * audio, so only those files can be set as system sounds.
     */
    @Override
    protected void showItemMenu(OutAudio audio, View view) {
        if (audio == null || view == null || getActivity() == null)
            return;
        PopupMenu popup = new PopupMenu(getActivity(), view);
        popup.inflate(R.menu.out_folder_audio_options);
        boolean isAudio = RingtoneHelper.isAudioFile(audio.path);
        popup.getMenu().findItem(R.id.action_default_notification).setVisible(isAudio);
        popup.getMenu().findItem(R.id.action_default_ringtone).setVisible(isAudio);
        popup.setOnMenuItemClickListener(new AudioMenuListener(audio));
        popup.show();
    }
}
