/*
 * Deletes the file paths passed in the start intent: it confirms with the user, gets any storage
 * access the deletion needs, deletes on a background task and reports the outcome. After
 * confirmation, deleteOrRequestAccess picks a route. It can delete directly, send a system
 * MediaStore delete request under scoped storage, or ask the user to pick an SD card tree in the
 * document-tree picker. onActivityResult resumes the flow from either request, and DeleteFilesTask
 * deletes each path, counts successes and failures and sets the result. The last result code is
 * kept in a field so finish can pass it, with the paths, to the static ResultListener.
 */
package com.calvoto.videocompressorandconverter.activity;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calvoto.videocompressorandconverter.R;
import com.calvoto.videocompressorandconverter.database.MediaRepository;
import com.calvoto.videocompressorandconverter.helper.FileOperations;
import com.calvoto.videocompressorandconverter.helper.MediaFileUtils;

import utils.BuildFlags;
import utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeleteFileActivity extends BasePermissionActivity {

    /**
     * Mirror of the last code passed to setResult, read by finish to build the listener message;
     * onCreate2 starts it at RESULT_CANCELED.
     */
    private int resultCode;
    /**
     * One static callback shared by all instances; it must be set before the activity finishes and
     * is cleared in finish right after it is called.
     */
    private static ResultListener resultListener;
    private String[] paths;
    private AlertDialog permissionDialog;
    private ProgressDialog progressDialog;
    private DeleteFilesTask deleteTask;
    private MediaRepository database;
    /**
     * When true, each path that is deleted or already missing also has its MediaRepository row
     * removed.
     */
    private boolean deleteFromDb;

    /**
     * Paths travel under "path_list"; starting with no paths makes onCreate2 finish at once with
     * RESULT_OK.
     */
    public static void start(Context ctx, boolean deleteFromDb, String... paths) {
        ctx.startActivity(new Intent(ctx, DeleteFileActivity.class)
                .putExtra("path_list", paths)
                .putExtra("delete_from_db", deleteFromDb));
    }

    /**
     * The plural message is sized by the number of paths. Delete continues to
     * deleteOrRequestAccess, while the cancel button and a dismiss by back or outside touch both
     * finish with RESULT_CANCELED.
     */
    private void showConfirmDialog() {
        if (!isFinishing()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this)

                    .setMessage(getResources().getQuantityString(R.plurals.delete_file_alert_msg, paths.length, paths.length))
                    .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            deleteOrRequestAccess();
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setResultAndKeep(RESULT_CANCELED, getIntent());
                            finish();
                        }
                    })
                    .setCancelable(true)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {

                            setResultAndKeep(RESULT_CANCELED, getIntent());
                            finish();
                        }
                    });
            alertDialogBuilder.create().show();
        }
    }

    /**
     * OK opens the tree picker, whose reply arrives in onActivityResult with request code 1. The
     * dialog is kept in permissionDialog so a successful grant there can dismiss it.
     */
    private void showGrantPermissionDialog() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.grant_sdcard_wirte_permission_alert,
                null);
        ((TextView) view.findViewById(R.id.msg)).setText(getResources().getQuantityString(
                R.plurals.grant_sdcard_write_perm_msg,
                paths.length,
                paths.length));
        final Button btnOk = view.findViewById(R.id.ok);
        final Button btnCancel = view.findViewById(R.id.cancel);

        btnOk.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openDocumentTree();
                    }
                });

        btnCancel.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        setResultAndKeep(RESULT_CANCELED, getIntent());
                        finish();
                    }
                });

        if (!isFinishing()) {
            permissionDialog =
                    new AlertDialog.Builder(this)

                            .setView(view)
                            .setTitle(R.string.grant_sdcard_write_perm_title)
                            .setCancelable(true)
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    setResultAndKeep(RESULT_CANCELED, getIntent());
                                    finish();
                                }
                            })
                            .create();
            permissionDialog.show();
        }
    }

    /**
     * True when tree URIs are unsupported or the path lies under primary external storage.
     * Otherwise it is true only when the tree URI saved in preferences matches a persisted write
     * grant and a test write through it succeeds.
     */
    private boolean hasWritePermission(Uri uri) {
        if (!FileOperations.isTreeUriSupported())
            return true;

        String path = FileUtils.getPath(this, uri);
        // check local uri.
        if (!TextUtils.isEmpty(path) && path.startsWith(Environment.getExternalStorageDirectory().getPath())) {
            return true;
        }

        String documentUri = FileOperations.getTreeUri(this);

        if (TextUtils.isEmpty(documentUri))
            return false;

        List<UriPermission> uriPermissions =
                getContentResolver().getPersistedUriPermissions();

        if (uriPermissions.isEmpty()) return false;

        for (UriPermission p : uriPermissions) {
            // The grant's URI string must equal the saved tree string exactly, so a write grant on
            // any other tree does not count.
            if (p != null && p.getUri() != null && p.getUri().toString().equals(documentUri) && p.isWritePermission()) {
                if (FileOperations.testWriteAccess(this, documentUri))
                    return true;
            }
        }

        return false;
    }

    /**
     * Every result change goes through here so resultCode stays in step with setResult for finish.
     */
    private void setResultAndKeep(int resultCode, Intent intent) {
        this.resultCode = resultCode;
        setResult(resultCode, intent);
    }

    public static void setResultListener(ResultListener resultListener) {
        DeleteFileActivity.resultListener = resultListener;
    }

    /**
     * Request code 1 marks the tree-picker reply; if no app handles the picker, the deletion is
     * abandoned as cancelled.
     */
    private void openDocumentTree() {

        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {
            setResultAndKeep(RESULT_CANCELED, getIntent());
            finish();
        }
    }

    /**
     * Returns true for an empty path or a file that no longer exists, so callers treat those as
     * done; after a successful delete, the path is rescanned so the media index can drop it.
     */
    public static boolean deleteFile(Context context, String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);

            if (!file.exists()) return true;

            if (FileOperations.deleteFile(context, file)) {
                FileOperations.scanFile(context, path);
                return true;
            }
            return false;
        }
        return true;
    }

    private boolean isDeleteTaskRunning() {
        return deleteTask != null && deleteTask.getStatus() == AsyncTask.Status.RUNNING;
    }

    /**
     * Every exit route reports here: message.what holds the kept result code and obj the original
     * path array. The listener is then cleared, so a second finish call reports nothing.
     */
    @Override
    public void finish() {
        if (DeleteFileActivity.resultListener != null) {
            Message message = new Message();
            message.what = resultCode;
            message.obj = paths;
            DeleteFileActivity.resultListener.onResult(message);
        }
        DeleteFileActivity.resultListener = null;
        super.finish();
    }

    /**
     * Code 2 is the system delete request: approval starts the task, which finds the approved
     * files gone and counts them as deleted, while refusal finishes with the result still
     * RESULT_CANCELED.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 2: MediaStore delete request, 1: SD card tree access
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                deleteTask = new DeleteFilesTask();
                deleteTask.execute();
            } else
                finish();
        } else if (requestCode == 1 && resultCode == RESULT_OK && data.getData() != null) {

            // Only a tree whose path ends in ':' and lacks "primary" is accepted; for example
            // "/tree/1234-5678:" passes while "/tree/primary:" is ignored.
            Uri treeUri = data.getData();

            if (treeUri.getPath().endsWith(":") && !treeUri.getPath().contains("primary")) {
                try {
                    // Persisting the grant keeps it across restarts, and the string stored under
                    // "tree_uri" is what hasWritePermission later compares against.
                    getContentResolver().takePersistableUriPermission(treeUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);


                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("tree_uri", treeUri.toString()).commit();

                } catch (SecurityException e) {
                    return;
                }

                // Deletion starts only if a test write through the new tree succeeds; otherwise
                // the grant dialog stays up for another try.
                if (FileOperations.testWriteAccess(this, treeUri.toString())) {
                    if (permissionDialog != null)
                        permissionDialog.dismiss();


                    deleteTask = new DeleteFilesTask();
                    deleteTask.execute();
                }
            }

        }
    }

    /**
     * Cancelling a running task makes showResult return early, so no result is set after
     * destruction, and open dialogs are dismissed with the window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (permissionDialog != null)
            permissionDialog.dismiss();

        if (isDeleteTaskRunning()) {
            deleteTask.cancel(true);
            deleteTask = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * The window is made transparent so only the dialogs are visible. The result starts as
     * RESULT_CANCELED so any early exit reports a cancel.
     */
    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        database = new MediaRepository(this);

        paths = getIntent().getStringArrayExtra("path_list");
        deleteFromDb = getIntent().getBooleanExtra("delete_from_db", false);

        setResultAndKeep(RESULT_CANCELED, getIntent());

        if (paths == null || paths.length == 0) {
            setResultAndKeep(RESULT_OK, getIntent());
            finish();
        } else {
            showConfirmDialog();
        }
    }

    public void deleteOrRequestAccess() {

        if (paths == null || paths.length == 0) {
            setResultAndKeep(RESULT_OK, getIntent());
            finish();
        } else {
            // Writable paths are collected for direct deletion and the rest are looked up as
            // MediaStore URIs; a path with no media URI is dropped. The local list only chooses
            // the route, because the task walks every entry of the paths field.
            if (BuildFlags.scopedStorage) {

                List<Uri> uriList = new ArrayList<>();
                List<String> paths = new ArrayList<>();

                for (String path : this.paths) {

                    if (MediaFileUtils.isWritable(new File(path))) {
                        paths.add(path);
                    } else {

                        Uri uri = FileUtils.findMediaUri(this, path);

                        if (uri == null)
                            continue;

                        uriList.add(uri);
                    }

                }

                // Nothing writable and nothing found in MediaStore: finish with the result left at
                // RESULT_CANCELED.
                if (uriList.isEmpty() && paths.isEmpty()) {
                    finish();
                    return;
                }

                if (uriList.isEmpty()) {
                    deleteTask = new DeleteFilesTask();
                    deleteTask.execute();
                    return;
                }

                // If any item needs a URI, the whole set waits on one system delete request, whose
                // reply arrives with request code 2.
                PendingIntent pi = MediaStore.createDeleteRequest(getContentResolver(), uriList);
                try {
                    startIntentSenderForResult(pi.getIntentSender(), 2,
                            null, 0, 0, 0);

                } catch (IntentSender.SendIntentException e) {
                    finish();
                }
            } else {
                // One existing file on an external root that is neither directly writable nor
                // covered by hasWritePermission is enough to ask for tree access before deleting
                // anything.
                boolean shouldGrabUriPermission = false;

                for (String path : paths) {
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);

                        if (file.exists()) {
                            if (FileOperations.hasExternalRoot(this, file)) {

                                if (MediaFileUtils.isWritable(file)) {
                                    continue;
                                }

                                Uri uri = Uri.fromFile(new File(path));

                                if (hasWritePermission(uri))
                                    continue;

                                shouldGrabUriPermission = true;
                                break;
                            }
                        }
                    }
                }

                if (!shouldGrabUriPermission) {

                    deleteTask = new DeleteFilesTask();
                    deleteTask.execute();
                    return;
                }

                showGrantPermissionDialog();

            }
        }
    }

    /**
     * Receives the outcome from finish as a Message holding the result code in what and the path
     * array in obj.
     */
    public interface ResultListener {
        void onResult(Message message);
    }

    /**
     * The Integer[] result holds the success count at index 0 and the failure count at index 1.
     */
    private class DeleteFilesTask extends AsyncTask<Void, Void, Integer[]> {
        private final int successIndex = 0;
        private final int failureIndex = 1;

        @Override
        protected Integer[] doInBackground(Void... voids) {
            return deleteFiles(voids);
        }

        @Override
        protected void onPostExecute(Integer[] integers) {
            showResult(integers);
        }

        /**
         * Any earlier spinner is replaced, and the new one cannot be cancelled, so the user waits
         * until showResult dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }


            progressDialog = new ProgressDialog(DeleteFileActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.deleting));
            progressDialog.setCancelable(false);
            progressDialog.setTitle(null);

            if (!isFinishing() && !isDestroyed())
                progressDialog.show();

        }

        /**
         * With one path, the result is OK only if that path counted as a success. With several
         * paths, it is always OK with a "done" toast: 3 paths with 1 success and 2 failures still
         * report RESULT_OK. OK results carry the paths under "EXTRA_PATHS".
         */
        protected void showResult(Integer[] result) {


            super.onPostExecute(result);

            // A cancelled task leaves the result untouched and does not call finish.
            if (isCancelled())
                return;

            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            if (DeleteFileActivity.this.paths.length == 1) {
                if (result[successIndex] == 1) {
                    MediaFileUtils.showToastById(getApplicationContext(), R.string.deleted, true);
                    setResultAndKeep(RESULT_OK, getIntent().putExtra("EXTRA_PATHS", paths));
                } else
                    setResultAndKeep(RESULT_CANCELED, getIntent().putExtra("EXTRA_PATHS", paths));

                finish();
                return;
            }
            MediaFileUtils.showToastById(getApplicationContext(), R.string.done, true);
            setResultAndKeep(RESULT_OK, getIntent().putExtra("EXTRA_PATHS", paths));
            finish();
        }


        /**
         * Cancellation is checked before each path, so onDestroy's cancel stops the loop between
         * files; an empty path counts as neither success nor failure.
         */
        protected Integer[] deleteFiles(Void... voids) {
            Integer[] result = {0, 0};

            if (isCancelled())
                return result;

            for (String path : DeleteFileActivity.this.paths) {

                if (isCancelled()) break;

                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        if (DeleteFileActivity.deleteFile(DeleteFileActivity.this, path)) {
                            if (deleteFromDb) {
                                database.deleteByPath(path);
                            }
                            result[successIndex]++;
                        } else
                            result[failureIndex]++;
                    } else {
                        // A file that is already missing (e.g. removed by the approved system
                        // delete request) counts as a success; its database row goes too when asked.
                        if (!TextUtils.isEmpty(path)) {
                            if (deleteFromDb)
                                database.deleteByPath(path);
                            result[successIndex]++;
                        }
                    }
                }
            }
            return result;

        }
    }
}
