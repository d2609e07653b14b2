/*
 * Shows a rename dialog for a file whose path arrives in the "path" extra, checks the typed name,
 * and renames the file on a background task. The task either moves the file on disk or, when
 * scoped storage blocks direct writes, changes the MediaStore display name after getting the
 * user's write consent through request code 10. On success the repository path is updated and the
 * old and new paths become the result extras. Every exit goes through finish(), which hands the
 * current result code and extras to a static listener once and then clears it.
 */
package com.calvoto.videocompressorandconverter.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import utils.BuildFlags;
import utils.FileUtils;

import com.calvoto.videocompressorandconverter.R;
import com.calvoto.videocompressorandconverter.helper.MediaFileUtils;
import com.calvoto.videocompressorandconverter.helper.ThrottledClickListener;
import com.calvoto.videocompressorandconverter.helper.FileOperations;
import com.calvoto.videocompressorandconverter.helper.TextWatcherAdapter;
import com.calvoto.videocompressorandconverter.widget.FixedKeyboardEditText;

import java.io.File;
import java.util.Collections;

public class RenameFileActivity extends BasePermissionActivity {

    /**
     * Callback for the rename outcome: the message's what field holds the activity result code and
     * its obj field holds the result extras bundle.
     */
    public interface RenameListener {
        public void onResult(Message msg);
    }

    private com.calvoto.videocompressorandconverter.database.MediaRepository database;
    /**
     * Static, so it outlives any one activity instance; finish() clears it, so a registration is
     * used at most once.
     */
    private static RenameListener sListener;

    private RenameTask renameTask;
    private ProgressDialog progressDialog;

    private String filePath;
    private File targetFile;
    /**
     * Kept next to resultCode so that finish() can forward the same result that was passed to
     * setResult.
     */
    private Intent resultIntent;
    private int resultCode;

    public static void setRenameListener(RenameListener listener) {
        sListener = listener;
    }

    public static void start(Context context,  String oldPath) {
        context.startActivity(new Intent(context, RenameFileActivity.class).putExtra("path", oldPath));
    }

    private void setResultState(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.resultIntent = data;
        setResult(resultCode, data);
    }

    private void showRenameDialog() {
        final String path = filePath;
        // The extension is split off here and appended again to whatever is typed, so the dialog
        // only edits the base name.
        final String extension = FileUtils.getExtension(path);
        final String name = FileUtils.getBaseName(path);
        final File parentDir = new File(path).getParentFile();

        View view = LayoutInflater.from(this).inflate(R.layout.rename_file_view, null);
        final FixedKeyboardEditText nameInput = view.findViewById(R.id.name);
        nameInput.setText(name);

        // Selecting the whole base name lets typing replace it at once; an empty name is skipped
        // because there is no range to select.
        if(!TextUtils.isEmpty(name)){
            nameInput.setSelection(0, name.length());
        }

        nameInput.requestKeyboard();

        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.rename)
                .setView(view)
                .setPositiveButton(R.string.rename, null)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RenameFileActivity.this.finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        RenameFileActivity.this.finish();
                    }
                }).setCancelable(true)
                .create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogInterface) {
                // The button only exists once the dialog is shown, which is why this wiring is
                // done in onShow.
                Button positiveButton = ((AlertDialog)dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);
                if(positiveButton == null) {
                    return;
                }

                // The button starts disabled because the text still equals the original name. It
                // is enabled only when the trimmed text is non-empty and differs, so for a name
                // "clip", typing " clip " keeps it disabled.
                positiveButton.setEnabled(false);
                nameInput.addTextChangedListener(new TextWatcherAdapter() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        positiveButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()) && !TextUtils.equals(name, s.toString().trim()));
                    }
                });

                positiveButton.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        String newName = nameInput.getText().toString().trim();
                        // Validity is checked on the full name with the extension, which is also
                        // the name that will be created.
                        if (!FileUtils.isValidFileName(newName + extension)) {
                            MediaFileUtils.showToastById(getApplicationContext(), R.string.file_rename_not_valid, true);
                            return;
                        }

                        targetFile = new File(parentDir, newName + extension);
                        // An existing target is refused so that the rename never replaces another
                        // file.
                        if (targetFile.exists()) {
                            MediaFileUtils.showToastById(getApplicationContext(), R.string.file_rename_is_exist, true);
                            return;
                        }

                        MediaFileUtils.dismissDialog(RenameFileActivity.this, (AlertDialog)dialogInterface);
                        // With scoped storage off, or when the file can be written directly, the
                        // task can move the file at once; otherwise the file's MediaStore Uri is
                        // needed.
                        if(!BuildFlags.scopedStorage || MediaFileUtils.isWritable(new File(path))){
                            renameTask  = new RenameTask();
                            renameTask.execute();
                        }else {
                            Uri uri = FileUtils.findMediaUri(RenameFileActivity.this, filePath);
                            if (uri == null) {
                                finish();
                                return;
                            }

                            // Checks whether write access to this Uri is already granted, in which
                            // case no consent prompt is needed.
                            boolean allowed = checkUriPermission(uri, Binder.getCallingPid(),
                                    Binder.getCallingUid(), Intent.FLAG_GRANT_WRITE_URI_PERMISSION) == PackageManager.PERMISSION_GRANTED;

                            if(allowed){
                                renameTask  = new RenameTask();
                                renameTask.execute();
                            }else{
                                // Ask the user for write access to the media item
                                PendingIntent pi = MediaStore.createWriteRequest(getContentResolver(), Collections.singleton(uri));
                                try {
                                    // Request code 10 is the value that onActivityResult matches
                                    // to resume the rename.
                                    startIntentSenderForResult(pi.getIntentSender(), 10, null,
                                            0, 0, 0);
                                } catch (IntentSender.SendIntentException e) {
                                    // If the prompt cannot be launched, the activity closes with
                                    // the default cancelled result set in onCreate2.
                                    finish();
                                }
                            }

                        }
                    }
                });
            }
        });

        // Skips showing the dialog on an activity that is already closing, which avoids a window
        // with no activity behind it.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private boolean isRenameTaskRunning() {
        // Only a task in the RUNNING state counts, so onDestroy does not cancel a task that is
        // still PENDING.
        return (renameTask != null && renameTask.getStatus() == AsyncTask.Status.RUNNING);
    }

    @Override
    public void finish() {
        // resultIntent was set by onCreate2 before any path can reach here, so its extras (the
        // original extras, plus old_path/new_path on success) are forwarded.
        if (sListener != null) {
            Message m = new Message();
            m.what =  resultCode;
            m.obj = resultIntent.getExtras();
            sListener.onResult(m);
        }
        // Cleared even when no listener was set, so the static field does not keep a listener
        // after this activity ends.
        sListener = null;
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 10){
            if(resultCode == RESULT_OK){

                // Consent was granted, so the task runs again and takes the MediaStore branch of
                // renameFile.
                renameTask  = new RenameTask();
                renameTask.execute();

            }else {
                MediaFileUtils.showToastById(getApplicationContext(), R.string.rename_failed, true);
                // A denied or dismissed consent is reported as a failure and closes with a
                // cancelled result.
                setResultState(Activity.RESULT_CANCELED, getIntent());
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (isRenameTaskRunning()){
            // cancel(true) may interrupt the background work, and onPostExecute is not delivered
            // for a cancelled task, so handleResult does not run.
            renameTask.cancel(true);
            renameTask = null;
        }

        // The spinner is dismissed here so its window does not outlive the activity.
        Dialog dialog = progressDialog;
        if (dialog != null) {
            dialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onCreate2(Bundle savedInstanceState) {

        // A transparent window makes only the dialog visible over the previous screen.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        database = new com.calvoto.videocompressorandconverter.database.MediaRepository(this);

        filePath = getIntent().getStringExtra("path");

        // A cancelled default is set first, so every early finish() reports a cancel together with
        // the launching intent's extras.
        setResultState(Activity.RESULT_CANCELED, getIntent());

        // A missing or empty path ends the activity at once without showing a dialog.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            setResultState(Activity.RESULT_CANCELED, getIntent());
            finish();
            return;
        }

        showRenameDialog();
    }


    /**
     * doInBackground runs renameFile off the main thread; onPreExecute and onPostExecute run on
     * the main thread and handle the spinner and the result.
     */
    private class RenameTask extends AsyncTask<Void, Void, Boolean>{

        @Override
        protected Boolean doInBackground(Void[] objects) {
            return renameFile(objects);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            handleResult(aBoolean);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Any earlier spinner is dismissed before a new one is made, so only one is ever
            // tracked.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            progressDialog = new ProgressDialog(RenameFileActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.wait));
            // The spinner cannot be cancelled, so the user cannot dismiss it while the rename is
            // in progress.
            progressDialog.setCancelable(false);
            progressDialog.setTitle(null);

            if(!RenameFileActivity.this.isFinishing() && !isDestroyed()){
                progressDialog.show();
            }

        }

        protected void handleResult(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            if (isCancelled()) {
                return;
            }

            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            if (Boolean.TRUE == aBoolean) {

                MediaFileUtils.showToastById(getApplicationContext(), R.string.rename_success, true);
                // The old and new absolute paths are added to the launching intent, and finish()
                // passes them to the listener.
                setResultState(Activity.RESULT_OK, getIntent().putExtra("old_path", filePath).putExtra("new_path", targetFile.getAbsolutePath()));

            } else {
                MediaFileUtils.showToastById(getApplicationContext(), R.string.rename_failed, true);
                setResultState(Activity.RESULT_CANCELED, getIntent());
            }

            finish();
        }

        protected Boolean renameFile(Void... voids) {
            // Guards against a cancelled task or a missing target or source before touching
            // storage.
            if (isCancelled() || targetFile == null || TextUtils.isEmpty(filePath)) {
                return Boolean.FALSE;
            }

            File file = new File(filePath);
            // Uses the same test as the dialog, so the file that needed consent is renamed through
            // MediaStore rather than moved.
            if(BuildFlags.scopedStorage && !MediaFileUtils.isWritable(file)) {
                Uri uri = FileUtils.findMediaUri(RenameFileActivity.this, filePath);
                if(uri == null){
                    return false;
                }

                ContentResolver resolver = getContentResolver();

                ContentValues values = new ContentValues();
                // The row is first marked pending; if this update throws IllegalArgumentException,
                // the rename fails before the name is touched.
                values.put(MediaStore.MediaColumns.IS_PENDING, 1);

                try {
                    resolver.update(uri, values, null, null);
                } catch (IllegalArgumentException ignored) {
                    return false;
                }

                values.clear();
                // The second update sets the new display name and clears the pending flag in one
                // call.
                values.put(MediaStore.Video.Media.DISPLAY_NAME, FileUtils.getFileName(targetFile.getAbsolutePath()));
                values.put(MediaStore.MediaColumns.IS_PENDING, 0);

                // Success requires at least one updated row; only then is the repository path
                // changed.
                if(resolver.update(uri, values, null, null) > 0){
                    database.updatePath(file.getAbsolutePath(),targetFile.getAbsolutePath());
                    return true;
                }
            }else {

                // The file is moved first; the repository update and media scan run only after the
                // move reports success.
                if(FileOperations.moveFile(RenameFileActivity.this, file, targetFile)){

                    database.updatePath(file.getAbsolutePath(),targetFile.getAbsolutePath());

                    // The scan lets the media index pick up the file at its new path.
                    FileOperations.scanFile(getApplicationContext(),targetFile.getAbsolutePath());
                    return true;
                }
            }

            // Reached when the move fails or the MediaStore update changes no rows.
            return false;
        }

    }

}
