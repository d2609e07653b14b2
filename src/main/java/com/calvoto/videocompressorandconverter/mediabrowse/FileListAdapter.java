/*
 * Turns a list of files into rows, each with a title, a type icon and a selection checkbox;
 * BrowseCallback says whether multiple selection is on and which files are checked. setItems takes
 * a list, reorders it in place with the current sort comparator and redraws. setSortType re-sorts
 * the current items. Audio and video icons come from ImageLoader with fixed placeholders; other
 * rows get fixed drawables.
 */
package com.calvoto.videocompressorandconverter.mediabrowse;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import utils.FileUtils;

import com.calvoto.videocompressorandconverter.R;
import com.calvoto.videocompressorandconverter.widget.CheckableFrameLayout;
import com.bumptech.glide.Glide;

import app.imageloader.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class FileListAdapter extends BaseAdapter {
    private List<File> items = new ArrayList<File>();
    private BrowseCallback callback;

    /**
     * Sort comparator id, where 0 disables sorting. The id is stored even when the list is empty,
     * so setItems applies it to the next list.
     */
    private int sortType = R.id.sort_type;

    private final LayoutInflater inflater;
    private final Context context;

    public FileListAdapter(Activity context, BrowseCallback callback) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.callback = callback;
    }

    private void setIconForFile(String file, ImageView icon) {
        final File f = new File(file);
        if (f.isDirectory()) {
            // Clearing first cancels any image load still pending for this recycled view, so a
            // late thumbnail can't replace the folder icon.
            Glide.with(context).clear(icon);
            icon.setImageResource(R.drawable.ic_browser_folder_48);
        } else {
            // Any type other than audio or video gets the generic file icon.
            final int fileType = FileUtils.getFileType(file);
            switch (fileType) {
                case 2: // audio
                    ImageLoader.loadWithPlaceholder(context, file, icon, R.drawable.ic_browser_audio_48, R.drawable.ic_browser_audio_48, R.drawable.ic_browser_audio_48);
                    break;
                case 3: // video
                    ImageLoader.loadWithPlaceholder(context, file, icon, R.drawable.ic_browser_video_48, R.drawable.ic_browser_video_48, R.drawable.ic_browser_video_48);
                    break;
                default:
                    Glide.with(context).clear(icon);
                    icon.setImageResource(R.drawable.ic_browser_file_48);
                    break;
            }
        }
    }

    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View rootView = view;
        // Rows are recycled, so every field below is set on each bind, not only when a row is
        // inflated.
        if (rootView == null) {
            rootView = inflater.inflate(
                    R.layout.media_browse_file_item, parent, false);
        }

        TextView titleView = (TextView) rootView.findViewById(R.id.text);
        ImageView icon = (ImageView) rootView.findViewById(R.id.icon);
        CheckableFrameLayout cbFrame = (CheckableFrameLayout) rootView.findViewById(R.id.check);

        File f = getItem(position);
        // getItem gives null for an out-of-range position, and the row is then returned unchanged.
        if (f == null) {
            return rootView;
        }
        String fileName = FileUtils.getFileName(f.toString());
        // The external storage root is shown under the internal storage label instead of its
        // folder name.
        if (TextUtils.equals(f.getAbsolutePath(), Environment.getExternalStorageDirectory().getAbsolutePath())) {
            fileName = context.getString(R.string.internal_storage);
        }
        String title = FileUtils.getTitle(context, f.toString());

        // A non-empty title from FileUtils.getTitle takes precedence over the file name or storage
        // label.
        titleView.setText(TextUtils.isEmpty(title) ? fileName : title);
        setIconForFile(f.toString(), icon);
        // The checkbox appears only when the callback allows multiple selection and the row is a
        // file; directories never show one.
        cbFrame.setVisibility((callback != null && callback.isMultipleAllowed() && !f.isDirectory()) ? View.VISIBLE : View.GONE);
        // The checked state is set on every bind, even while hidden, so a recycled row never keeps
        // another file's check.
        cbFrame.setChecked((callback != null && callback.isFileChecked(f)));
        return rootView;
    }

    @Override
    public File getItem(int position) {
        // Negative or too-large positions give null instead of throwing.
        return (items == null || position < 0 || position >= items.size()) ? null : items.get(position);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setSortType(int id) {
        sortType = id;
        // Sorting runs only for a non-empty list and a non-zero id, and it reorders the list
        // object in place, which after setItems is the caller's list.
        if (!items.isEmpty() && id != 0) {
            final Comparator<File> cmp = FileSorter.getComparator(id);
            Collections.sort(items, cmp);
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the caller's list reference instead of copying it. The view is notified even when
     * setSortType sorted nothing.
     */
    public void setItems(List<File> items) {
        this.items = items;
        // Applies the stored order to the new list before the redraw below.
        setSortType(sortType);
        notifyDataSetChanged();
    }
}
