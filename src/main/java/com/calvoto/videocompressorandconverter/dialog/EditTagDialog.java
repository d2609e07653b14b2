/*
 * Shows a dialog for editing audio tag fields and a genre spinner, and posts the edited tag back
 * through a Message. show() packs the tag, the reply message and the theme into the fragment
 * arguments, which onCreate reads back; onCreateDialog then binds the views, builds the genre
 * spinner and fills the fields. The spinner lists an unknown entry, the predefined and stored
 * custom genres, and a trailing custom entry that opens a second dialog for adding a genre, while
 * the drop-down offers edit and delete for custom genres. The lastSelectedGenre field lets the
 * spinner return to its previous choice when that second dialog closes.
 */
package com.calvoto.videocompressorandconverter.dialog;

import tag.AudioTag;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.calvoto.videocompressorandconverter.R;
import com.calvoto.videocompressorandconverter.helper.MediaFileUtils;
import com.calvoto.videocompressorandconverter.helper.ThrottledClickListener;
import com.calvoto.videocompressorandconverter.helper.AppPreferences;
import com.calvoto.videocompressorandconverter.helper.TextWatcherAdapter;
import com.calvoto.videocompressorandconverter.widget.FixedKeyboardEditText;

import base.BaseDialogFragment;

import utils.BuildFlags;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class EditTagDialog extends BaseDialogFragment
{
    @BindView(R.id.title)
    EditText editTitle;

    @BindView(R.id.artist)
    EditText editArtist;

    @BindView(R.id.album)
    EditText editAlbum;

    @BindView(R.id.track_number)
    EditText editTrackNo;

    @BindView(R.id.album_number)
    EditText editAlbumNo;

    @BindView(R.id.year)
    EditText editYear;

    @BindView(R.id.genres_spinner)
    AppCompatSpinner spinGenres;

    /**
     * Field labels whose trailing colons are stripped once the views are bound.
     */
    @BindViews({R.id.txt_title, R.id.txt_album, R.id.txt_artist, R.id.txt_track_number,
            R.id.txt_album_number, R.id.txt_year, R.id.txt_genre})
    List<TextView> txtTitles;

    /**
     * Style resource passed to setStyle; it stays 0 when the fragment has no arguments.
     */
    private int theme;
    /**
     * Index of the last real genre choice, never the trailing custom entry; the custom-genre
     * dialog's dismiss listener restores the spinner to it.
     */
    private int lastSelectedGenre;
    /**
     * Reply target for the edited tag; saveTag sends only when this and its target are set.
     */
    private Message replyMessage;

    /**
     * Replaced by a new adapter on each setupGenreSpinner call, so index lookups must follow any
     * rebuild.
     */
    GenreAdapter genreAdapter;

    /**
     * Initial values for the fields; null leaves them empty and the spinner on its first entry.
     */
    private AudioTag audioTag;

    public EditTagDialog()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle arg = getArguments();

        if (null != arg) {
            // API 33 and later use the typed overloads of getParcelable and getSerializable; older
            // levels use the untyped calls and a cast.
            if (BuildFlags.atLeastApi33) {
                replyMessage = arg.getParcelable("ARG_REPLY_MSG", Message.class);
                audioTag = arg.getSerializable("ARG_AUDIO_TAG", AudioTag.class);
            }
            else {
                replyMessage = arg.getParcelable("ARG_REPLY_MSG");
                audioTag = (AudioTag) arg.getSerializable("ARG_AUDIO_TAG");
            }

            theme = arg.getInt("ARG_THEME");
        }

        // Runs whether or not arguments exist, so a missing bundle gives theme 0.
        setStyle(STYLE_NO_TITLE, theme);
    }

    /**
     * Builds a fresh list on every call, so it also serves to refresh the spinner after a custom
     * genre is added, renamed or deleted.
     */
    final void setupGenreSpinner()
    {
        List<String> genreList = new ArrayList<>(AudioTag.predefinedGenres);
        List<String> customGenres = AppPreferences.getCustomGenres();
        genreList.addAll(customGenres);
        // Add unknown item to the top of the spinner
        genreList.add(0, getString(R.string.unknown));
        // Add custom item to the end of the spinner
        genreList.add(getString(R.string.custom));

        genreAdapter = new GenreAdapter(activity, genreList);
        spinGenres.setAdapter(genreAdapter);

        spinGenres.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener()
        {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking the last item opens the add dialog instead of recording a choice, so
                // lastSelectedGenre keeps the previous index for the dismiss listener to restore.
                if (position == parent.getCount() - 1) // Custom genre item
                {
                    showCustomGenreDialog(null);
                }
                else {
                    lastSelectedGenre = position;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // no op
            }
        });
    }

    /**
     * Collects the trimmed field texts into a new tag and posts it; the dialog is dismissed in
     * every case, even when there is no reply target.
     */
    private void saveTag()
    {
        if (replyMessage != null && replyMessage.getTarget() != null)
        {
            AudioTag audioTag = new AudioTag();
            audioTag.title = editTitle.getText().toString().trim();
            audioTag.artist = editArtist.getText().toString().trim();
            audioTag.album = editAlbum.getText().toString().trim();
            audioTag.trackNo = editTrackNo.getText().toString().trim();
            audioTag.albumNo = editAlbumNo.getText().toString().trim();
            audioTag.year = editYear.getText().toString().trim();
            audioTag.genre = (String) spinGenres.getSelectedItem();

            // Position 0 is the localized unknown label, so the tag gets an empty genre instead of
            // that label.
            if (spinGenres.getSelectedItemPosition() == 0) {
                audioTag.genre = "";
            }

            replyMessage.obj = audioTag;
            replyMessage.sendToTarget();
        }

        dismiss();
    }

    /**
     * Removes one trailing colon from each label, so a label reading Title: becomes Title.
     */
    private void stripTitleColons() {
        for (TextView textView : txtTitles) {
            String text = textView.getText().toString();
            if (text.endsWith(":")) {
                String newText = text.substring(0, text.length() - 1);
                textView.setText(newText);
            }
        }
    }

    /**
     * Dismisses and removes any dialog already shown under the same tag; commitNow runs the
     * removal at once, before show adds the new instance.
     */
    private static void dismissExisting(@NonNull FragmentManager fm)
    {
        Fragment prev = fm.findFragmentByTag("EditTagDialog");

        if (prev != null) {
            ((DialogFragment) prev).dismiss();
            fm.beginTransaction().remove(prev).commitNow();
        }
    }

    /**
     * Builds a new dialog with its arguments and adds it under a fixed tag after clearing any
     * earlier one, so only one instance is shown at a time.
     */
    public static void show(@NonNull AppCompatActivity activity,
                            @StyleRes int theme,
                            @Nullable AudioTag audioTag,
                            @Nullable Message replyMessage)
    {
        DialogFragment df = new EditTagDialog();
        Bundle bundle = new Bundle();
        // Null tag or reply message is simply left out of the bundle; onCreate then reads null for
        // that key.
        if (audioTag != null)
            bundle.putSerializable("ARG_AUDIO_TAG", audioTag);

        if (null != replyMessage)
            bundle.putParcelable("ARG_REPLY_MSG", replyMessage);

        bundle.putInt("ARG_THEME", theme);

        df.setArguments(bundle);

        FragmentManager fm = activity.getSupportFragmentManager();
        dismissExisting(fm);
        FragmentTransaction trans = fm.beginTransaction();
        trans.add(df, "EditTagDialog");
        trans.commit();
    }

    /**
     * Opens the add dialog when originalGenre is null or empty, and the rename dialog when it
     * holds an existing custom genre name.
     */
    final void showCustomGenreDialog(final String originalGenre) {

        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.custom_genre_name_dialog, null);
        // The listeners below are created before the dialog exists, so they reach it through this
        // reference, which is filled just before the dialog is shown.
        final AtomicReference<Dialog> dialogRef = new AtomicReference<>();

        final FixedKeyboardEditText genreNameEdit = view.findViewById(R.id.genre_name);
        genreNameEdit.setText(originalGenre);
        genreNameEdit.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                AlertDialog dialog = (AlertDialog) dialogRef.get();
                if (dialog != null) {
                    String newText = s.toString().trim();
                    // Saving needs a non-empty trimmed name that differs from the original, so for
                    // an original of Lofi the input " Lofi " keeps the button disabled.
                    boolean saveBtnEnabled = !TextUtils.isEmpty(newText)
                            && !TextUtils.equals(originalGenre, newText);
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(saveBtnEnabled);
                }
            }
        });

        Dialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.custom_genre_name)
                .setView(view)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // no op
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // no op
                    }
                })
                .create();

        // Closing the dialog by any route puts the spinner back on the last real choice, undoing
        // the selection of the trailing custom entry.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (spinGenres.getSelectedItemPosition() != lastSelectedGenre) {
                    spinGenres.setSelection(lastSelectedGenre);
                }
            }
        });

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                AlertDialog alertDialog = (AlertDialog) dialogRef.get();
                if (alertDialog != null) {
                    Button saveBtn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    Button cancelBtn = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

                    if (cancelBtn != null) {
                        cancelBtn.setOnClickListener(new ThrottledClickListener() {
                            @Override
                            public void onThrottledClick(View v) {
                                Dialog dialog = (AlertDialog) dialogRef.get();
                                if (dialog != null) {
                                    dialog.cancel();
                                }
                            }
                        });
                    }

                    if (saveBtn != null) {
                        // Sets the initial enabled state with the same rule as the text watcher,
                        // since the watcher fires only on later edits.
                        String newText = genreNameEdit.getText().toString().trim();
                        boolean saveBtnEnabled = !TextUtils.isEmpty(newText)
                                && !TextUtils.equals(originalGenre, newText);
                        saveBtn.setEnabled(saveBtnEnabled);

                        saveBtn.setOnClickListener(new ThrottledClickListener() {
                            @Override
                            public void onThrottledClick(View v) {
                                // With no adapter or no items there is nothing to check against,
                                // so the dialog just closes.
                                if (genreAdapter == null || genreAdapter.isEmpty())
                                {
                                    AlertDialog newDialog = (AlertDialog) dialogRef.get();
                                    if (newDialog != null) {
                                        newDialog.cancel();
                                    }
                                    return;
                                }

                                String genre = genreNameEdit.getText().toString().trim();
                                // The check covers every entry but the trailing custom one; a
                                // duplicate shows a toast and leaves the dialog open for another
                                // name.
                                if (genreAdapter.genres.subList(0, genreAdapter.getCount() - 1)
                                        .contains(genre))
                                {
                                    MediaFileUtils.showToastById(activity, R.string.genre_name_exists, true);
                                }
                                else if ("<unknown>".equals(genre)) {
                                    lastSelectedGenre = 0;
                                    spinGenres.setSelection(0);

                                    AlertDialog newDialog = (AlertDialog) dialogRef.get();
                                    if (newDialog != null) {
                                        newDialog.dismiss();
                                    }
                                }
                                else {
                                    // Adds the name when there is no original and renames
                                    // otherwise; when nothing changed, the dialog stays open.
                                    boolean changed;
                                    if (TextUtils.isEmpty(originalGenre)) {
                                        // Add a new custom genre
                                        changed = AppPreferences.addCustomGenre(genre);
                                    }
                                    else {
                                        // Rename existing custom genre
                                        changed = AppPreferences.renameCustomGenre(originalGenre, genre);
                                    }

                                    if (changed) {
                                        // The selection is read before the rebuild, which replaces
                                        // the adapter and resets the spinner.
                                        String selectedGenre = (String) spinGenres.getSelectedItem();
                                        setupGenreSpinner();

                                        // If the renamed genre was the selected one, its new name
                                        // is looked up instead of the old one.
                                        if (TextUtils.equals(selectedGenre, originalGenre)) {
                                            selectedGenre = genre;
                                        }

                                        // After an add the new genre is selected; after a rename
                                        // the earlier selection is kept by name.
                                        int index = genreAdapter.genres.indexOf(TextUtils.isEmpty(originalGenre)
                                                ? genre
                                                : selectedGenre);

                                        // A name missing from the rebuilt list gives -1, which is
                                        // clamped to the unknown entry at 0.
                                        lastSelectedGenre = Math.max(index, 0);
                                        spinGenres.setSelection(lastSelectedGenre);

                                        AlertDialog newDialog = (AlertDialog) dialogRef.get();
                                        if (newDialog != null) {
                                            newDialog.dismiss();
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });

        // Stored before show, so the show, text and click listeners all find the dialog.
        dialogRef.set(dialog);

        // Skips showing when the activity is finishing or destroyed, or the fragment state is
        // already saved.
        if (activity.isFinishing() || activity.isDestroyed() || isStateSaved()) {
            // Do nothing if the activity is going away or the state is already saved
        }
        else {
            genreNameEdit.requestKeyboard();
            dialog.show();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.edit_tag, null, false);

        // Binding must come before any field or label access below.
        ButterKnife.bind(this, view);
        stripTitleColons();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.edit_tag)
                .setView(view)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                saveTag();
            }
        })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dismiss();
            }
        });

        // The spinner is built before the fields are filled, because the tag's genre is looked up
        // in the new adapter.
        setupGenreSpinner();

        if (audioTag != null)
        {
            editTitle.setText(audioTag.title);
            editArtist.setText(audioTag.artist);
            editAlbum.setText(audioTag.album);
            editTrackNo.setText(audioTag.trackNo);
            editAlbumNo.setText(audioTag.albumNo);
            editYear.setText(audioTag.year);

            // An empty genre maps to the unknown entry; a genre missing from the list gives -1,
            // which is clamped to 0.
            int position = TextUtils.isEmpty(audioTag.genre)
                    ? 0
                    : genreAdapter.genres.indexOf(audioTag.genre);

            spinGenres.setSelection(Math.max(position, 0));
        }

        Dialog dialog = builder.create();
        // Keeps the keyboard hidden when the dialog first opens.
        if (dialog.getWindow() != null)
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        return dialog;
    }

    class GenreAdapter extends ArrayAdapter<String> {
        final List<String> genres;

        public GenreAdapter(@NonNull Context context, @NonNull List<String> objects) {
            super(context, android.R.layout.simple_spinner_item, objects);
            // Keeps its own copy of the list, used by callers for indexOf and duplicate checks.
            genres = new ArrayList<>(objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return super.getView(position, convertView, parent);
        }

        @Override
        public View getDropDownView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.genere_dropdown_item, parent, false);
            }

            String genre = getItem(position);

            TextView genreText = convertView.findViewById(R.id.genre_txt);
            genreText.setText(genre);

            // The more button appears only between the unknown entry and the custom entry, and
            // only for non-predefined names; with 3 predefined and 2 custom genres that is
            // positions 4 and 5.
            boolean showMoreOptions = position > 0
                    && position < getCount() - 1
                    && !AudioTag.predefinedGenres.contains(genre);

            FrameLayout moreBtn = convertView.findViewById(R.id.btn_more);

            if (showMoreOptions) {
                moreBtn.setVisibility(View.VISIBLE);
                // A new listener is set on each bind, because recycled views would otherwise keep
                // an old position.
                moreBtn.setOnClickListener(new MoreButtonListener(position));
            }
            else {
                moreBtn.setVisibility(View.GONE);
            }

            return convertView;
        }

        @Nullable
        @Override
        public String getItem(int position) {
            // Null items are shown and compared as an empty string.
            String genre = super.getItem(position);
            return genre == null
                    ? "" : genre;
        }

        class MoreButtonListener extends ThrottledClickListener {
            final int position;

            MoreButtonListener(int position) {
                this.position = position;
            }

            @Override
            public void onThrottledClick(View v) {
                PopupMenu popupMenu = new PopupMenu(getContext(), v);
                popupMenu.inflate(R.menu.custom_genre_options);
                popupMenu.setOnMenuItemClickListener(new MenuItemListener());
                popupMenu.show();
            }

            class MenuItemListener implements PopupMenu.OnMenuItemClickListener {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.action_edit) {
                        // Opens the dialog with this genre as the original, which takes the rename
                        // path.
                        showCustomGenreDialog(getItem(position));
                        return true;
                    }
                    else if (item.getItemId() == R.id.action_delete) {
                        // After a removal the spinner is rebuilt and the earlier selection is
                        // found by name; if the deleted genre was selected, indexOf gives -1 and
                        // position 0 is chosen.
                        if (AppPreferences.removeCustomGenre(getItem(position))) {
                            String selectedGenre = (String) spinGenres.getSelectedItem();
                            setupGenreSpinner();

                            int index = genreAdapter.genres.indexOf(selectedGenre);
                            spinGenres.setSelection(Math.max(index, 0));
                            return true;
                        }
                    }

                    return false;
                }
            }
        }
    }
}
