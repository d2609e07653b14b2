/*
 * List adapter that shows File objects by name, with a folder or file icon. setFiles replaces the
 * contents and clearFiles empties them, and each notifies attached views so the list redraws.
 */
package com.calvoto.videocompressorandconverter.folderchooser;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvoto.videocompressorandconverter.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class FileListAdapter extends BaseAdapter {
    private final Activity              activity;
    /**
     * setFiles keeps the caller's list itself rather than a copy, so a later clearFiles empties
     * that same list object.
     */
    private       List<File>            files = new ArrayList<>();
    private final BrowseFolderFragment.Callbacks listener;
    private final LayoutInflater        inflater;

    public FileListAdapter(Activity activity, BrowseFolderFragment.Callbacks callbacks) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.listener = callbacks;
    }

    public int getCount() {
        return this.files.size();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.folder_chooser_file_item, parent, false);
        }

        TextView nameView = convertView.findViewById(R.id.text);
        ImageView icon = convertView.findViewById(R.id.icon);
        File file = getItem(position);
        nameView.setText(file.getName());
        // The icon is chosen by calling isDirectory on the file system each time a row is bound.
        icon.setImageResource(file.isDirectory() ? R.drawable.ic_folder : R.drawable.ic_file);

        return convertView;
    }

    public File getItem(int position) {
        return this.files.get(position);
    }

    /**
     * Rows have no stable identity, so the position doubles as the id.
     */
    public long getItemId(int position) {
        return position;
    }

    public void clearFiles() {
        this.files.clear();
        notifyDataSetChanged();
    }

    public void setFiles(List<File> list) {
        this.files = list;
        notifyDataSetChanged();
    }
}
