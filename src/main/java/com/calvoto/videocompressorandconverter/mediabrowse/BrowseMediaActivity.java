package com.calvoto.videocompressorandconverter.mediabrowse;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;

import com.calvoto.videocompressorandconverter.R;
import com.calvoto.videocompressorandconverter.activity.BaseAdActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Lets the user walk the storage from its root and pick media files. Each folder opens in its own
 * BrowseMediaFragment on the back stack, so back goes up one folder. The picked paths return as
 * the "extra_files" list, the first one also as the result's data.
 */
public class BrowseMediaActivity extends BaseAdActivity implements BrowseCallback {

    public enum MediaType {
        AUDIO,
        VIDEO
    }

    private MediaType mediaType;
    private String[] extensions;
    private int maxFiles;
    private final ArrayList<String> checkedFiles = new ArrayList<>();

    /**
     * @param extensions file extensions to list, null for every file of the media type
     * @param maxFiles   how many files are picked before the result returns
     */
    public static Intent createIntent(Context context, MediaType mediaType, String[] extensions, int maxFiles) {
        return new Intent(context, BrowseMediaActivity.class)
                .putExtra("media", mediaType)
                .putExtra("extensions", extensions)
                .putExtra("max_files", maxFiles);
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        setContentView(R.layout.activity_browse_media);
        setupToolbar(null);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.browse_media_title);

        mediaType = (MediaType) getIntent().getSerializableExtra("media");
        extensions = getIntent().getStringArrayExtra("extensions");
        maxFiles = Math.max(1, getIntent().getIntExtra("max_files", 1));

        // A recreated activity gets its fragments back from the FragmentManager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, BrowseMediaFragment.newInstance(
                            Environment.getExternalStorageDirectory().getPath(), mediaType, extensions))
                    .commit();
        }
    }

    @Override
    public void onFileClicked(File file) {
        if (file.isDirectory()) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, BrowseMediaFragment.newInstance(file.getPath(), mediaType, extensions))
                    .addToBackStack(file.getPath())
                    .commit();
            return;
        }

        // A second click on a checked file unchecks it.
        if (!checkedFiles.remove(file.getPath())) {
            checkedFiles.add(file.getPath());
        }

        if (checkedFiles.size() < maxFiles) {
            BrowseMediaFragment fragment = (BrowseMediaFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (fragment != null) {
                fragment.getAdapter().notifyDataSetChanged();
            }
            return;
        }

        Intent result = new Intent()
                .setData(Uri.fromFile(new File(checkedFiles.get(0))))
                .putStringArrayListExtra("extra_files", checkedFiles);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public boolean isMultipleAllowed() {
        return maxFiles > 1;
    }

    @Override
    public boolean isFileChecked(File file) {
        return checkedFiles.contains(file.getPath());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
