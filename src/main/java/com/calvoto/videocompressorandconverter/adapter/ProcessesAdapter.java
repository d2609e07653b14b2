/*
 * Feeds a RecyclerView with rows that show the state of FFmpeg conversion processes and turns row
 * clicks into actions. onCreateViewHolder inflates a row, and ViewHolder.bind sets its texts, its
 * progress and which controls are visible from the process status. Cancel, share and open clicks
 * go out through ProcessListener. The more button opens a menu whose choice comes back as a
 * message to a main-thread Handler, which opens, shares, renames, deletes or shows details for the
 * output file, or starts the VideoCutter or ToAudioConverter screen with it. Rename and delete
 * write their result into the process object and then call updateProcess, which redraws the row
 * with the same id.
 */
package com.calvoto.videocompressorandconverter.adapter;

import ui.DetailsDialog;
import ui.FileOpener;
import ui.MenuHelper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import base.BaseListAdapter;
import utils.FileUtils;

import com.calvoto.ffmpeg.model.FFmpegProcess;
import com.calvoto.videocompressorandconverter.R;
import com.calvoto.videocompressorandconverter.activity.RenameFileActivity;
import com.calvoto.videocompressorandconverter.activity.ToAudioConverter;
import com.calvoto.videocompressorandconverter.activity.VideoCutter;
import com.calvoto.videocompressorandconverter.database.MediaRepository;
import com.calvoto.videocompressorandconverter.helper.FileOperations;
import com.calvoto.videocompressorandconverter.helper.MediaFileUtils;
import com.calvoto.videocompressorandconverter.helper.ThrottledClickListener;

import logging.Logger;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Shows a list of FFmpeg processes, one row per process, with actions chosen by the process
 * status. The row for a process is found by its id.
 */
public class ProcessesAdapter extends BaseListAdapter {
    /**
     * Built once from the activity and used for every row inflation.
     */
    private final LayoutInflater inflater;
    /**
     * Optional; while it is null, cancel, share and open clicks do nothing.
     */
    private ProcessListener listener;
    /**
     * Host for dialogs, the menu, started screens and toasts; several paths skip their work when
     * it is finishing.
     */
    private AppCompatActivity activity;
    /**
     * Used only by the delete task, to remove the record of a deleted file by its path.
     */
    private MediaRepository database;
    /**
     * Has no state, so one static instance serves every adapter.
     */
    private final static ProcessDiffCallback diffCallback = new ProcessDiffCallback();

    /**
     * Both base-class hooks are empty, so a change to the items or a clear triggers no extra work
     * in this adapter.
     */
    @Override
    protected void onItemsChanged(List items) {

    }

    @Override
    protected void onItemsCleared(List items) {

    }


    /**
     * Rows match by id. A row counts as changed only when outputPath, progress, duration or
     * status differ, so a change to details or extras alone does not redraw it.
     */
    private static class ProcessDiffCallback extends DiffUtil.ItemCallback<FFmpegProcess> {

        @Override
        public boolean areItemsTheSame(FFmpegProcess oldItem, FFmpegProcess newItem) {
            // TextUtils.equals treats two null ids as equal, so rows without ids all match each
            // other.
            return TextUtils.equals(oldItem.id, newItem.id);
        }

        @Override
        public boolean areContentsTheSame(FFmpegProcess oldItem, FFmpegProcess newItem) {
            // status.equals is called on the old item, so the old item's status must not be null.
            return TextUtils.equals(oldItem.outputPath, newItem.outputPath) &&
                    oldItem.progress == newItem.progress &&
                    oldItem.duration == newItem.duration &&
                    oldItem.status.equals(newItem.status);

        }
    }

    public ProcessesAdapter(AppCompatActivity activity, List<FFmpegProcess> items) {
        // The items list and the shared diff callback go to the base class; the repository is
        // opened from the activity so that deletions can update it.
        super(items, diffCallback);
        inflater = LayoutInflater.from(activity);

        this.activity = activity;
        database = new MediaRepository(activity);
    }

    /**
     * Replaces any earlier listener; passing null stops click forwarding.
     */
    public void setListener(ProcessListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = inflater.inflate(R.layout.converter_process_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates this adapter's ViewHolder.
        bindViewHolder((ViewHolder) holder, position);
    }


    public void bindViewHolder(ViewHolder holder, int position) {
        // The item is cast to FFmpegProcess, so each list item must be one or null; bind ignores a
        // null.
        holder.bind((FFmpegProcess) getItem(position));
    }

    public interface ProcessListener {
        void onCancel(FFmpegProcess process);
        void onShare(FFmpegProcess process);
        void onOpen(FFmpegProcess process);
    }

    public void addProcesses(List<FFmpegProcess> processes) {
        List<FFmpegProcess> orgItems = super.getItems();
        // A null list is ignored; an empty list still reaches the notify call, with a count of
        // zero.
        if (processes == null)
            return;

        // The size is read before addAll so it marks where the new rows begin; with 3 rows and 2
        // new processes, positions 3 and 4 are reported as inserted.
        int currentSize = super.getItemCount();
        orgItems.addAll(processes);
        super.notifyItemRangeInserted(currentSize, processes.size());
    }

    /**
     * Copies the fields of the given process into the matching row instead of replacing the row
     * object. Only the first row with the same id is updated, and null rows are skipped. If
     * nothing matches, nothing is added or redrawn.
     */
    public void updateProcess(FFmpegProcess fFmpegProcess) {
        if (fFmpegProcess == null)
            return;

        List<FFmpegProcess> orgItems = super.getItems();

        // find fFmpegProcess in current list
        int index = RecyclerView.NO_POSITION;
        for (int i = 0, n = orgItems.size(); i < n; ++i) {

            FFmpegProcess item = orgItems.get(i);

            if (item != null) {
                // Two null ids match here too, as in the diff callback.
                if (TextUtils.equals(item.id, fFmpegProcess.id)) {
                    index = i;
                    // The fields are copied into the existing row object, so the click listeners
                    // that bind gave this row, which keep that same reference, see the new values.
                    item.duration = fFmpegProcess.duration;
                    item.progress = fFmpegProcess.progress;
                    item.status = fFmpegProcess.status;
                    item.outputPath = fFmpegProcess.outputPath;
                    item.details = fFmpegProcess.details;
                    item.extras = fFmpegProcess.extras;
                    break;
                }
            }
        }

        // Uses notifyItemChanged on the found index rather than a list diff, because the list
        // contents were changed in place.
        if (index != RecyclerView.NO_POSITION) {
            Logger.debug("UpdateProcess:" , "using notifyItemChanged");
            super.notifyItemChanged(index);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.file_type)
        AppCompatTextView mFileType;
        @BindView(R.id.process_title)
        AppCompatTextView mTitle;
        @BindView(R.id.process_subtitle)
        AppCompatTextView mSubTitle;
        @BindView(R.id.progress_content)
        LinearLayout mProgressContent;
        @BindView(R.id.percent)
        AppCompatTextView mPercent;
        @BindView(R.id.process_progress)
        ProgressBar mProgressBar;
        @BindView(R.id.canceled_failed_content)
        FrameLayout mCanceledFailedContent;
        @BindView(R.id.txt_process_canceled_failed)
        AppCompatTextView mTxtProcessCanceledFailed;
        @BindView(R.id.cancel)
        FrameLayout mCancel;
        @BindView(R.id.more)
        FrameLayout mMore;
        @BindView(R.id.share)
        FrameLayout mShare;
        @BindView(R.id.open)
        FrameLayout mOpen;

        ViewHolder(View itemView) {
            super(itemView);

            if (itemView == null)
                return;

            // Must run before bind, which uses every view field without a null check.
            ButterKnife.bind(this, itemView);

        }

        /**
         * Redraws the whole row from one process. Rows are reused, so each status case sets the
         * visibility of every control again instead of relying on the layout. A null process
         * leaves the row showing what it held before.
         */
        void bind(FFmpegProcess process) {
            if (process == null || itemView == null)
                return;

            // New listeners are made on each bind, so clicks act on the process shown now and not
            // on one from an earlier use of this row.
            mOpen.setOnClickListener(new ActionClickListener(process));
            mShare.setOnClickListener(new ActionClickListener(process));
            mCancel.setOnClickListener(new ActionClickListener(process));
            mMore.setOnClickListener(new MoreClickListener(process));

            final Context context = itemView.getContext();
            String extension = FileUtils.getExtension(process.outputPath);
            // Drops the first character when the value is longer than one; for a value such as
            // ".mp4", the badge reads "MP4".
            if (extension.length() > 1)
                extension = extension.substring(1);

            mFileType.setText(extension.toUpperCase());
            mTitle.setText(FileUtils.getFileName(process.outputPath));


            FFmpegProcess.Status status = process.status;

            // Reset on every bind because the RUNNING case may disable it, and the holder can be
            // reused for another process.
            mCancel.setEnabled(true);
            // The switch has no default, so a status with no case keeps the views from the
            // previous bind.
            switch (status) {
                case PENDING:
                    SpannableStringBuilder text = new SpannableStringBuilder(context.getString(R.string.process_waiting));
                    text.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, text.length()
                            , Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    mSubTitle.setText(text);
                    mProgressBar.setVisibility(View.GONE);
                    // Progress is reset so that a reused row does not keep an old value while the
                    // bar is hidden.
                    mProgressBar.setProgress(0);
                    mCanceledFailedContent.setVisibility(View.GONE);
                    mMore.setVisibility(View.GONE);
                    mCancel.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the space of the percent label in the
                    // layout.
                    mPercent.setVisibility(View.INVISIBLE);
                    mProgressContent.setVisibility(View.VISIBLE);
                    mTxtProcessCanceledFailed.setText(null);
                    break;
                case RUNNING:
                    int percent = 0;
                    // The guard keeps percent at 0 when duration is 0 or unknown, with no divide.
                    // Example: progress 45000 and duration 60000 give 75.
                    if (process.duration > 0)
                        percent = (int) (((float) process.progress / (float) process.duration) * 100.0f);

                    // Cancel is disabled once the computed percent reaches 100; progress 60000
                    // with duration 60000 gives 100, so the button is disabled.
                    mCancel.setEnabled(percent < 100);

                    // Both values use the same pattern, so the subtitle reads processed time over
                    // total time.
                    String totalDuration = MediaFileUtils.formatDate("HH:mm:ss.SS", process.duration);
                    String processedDuration = MediaFileUtils.formatDate("HH:mm:ss.SS",process.progress);

                    mSubTitle.setText(String.format(Locale.US, "%s / %s", processedDuration, totalDuration));
                    mProgressBar.setProgress(percent);
                    mProgressBar.setVisibility(View.VISIBLE);
                    mCanceledFailedContent.setVisibility(View.GONE);
                    mMore.setVisibility(View.GONE);
                    mCancel.setVisibility(View.VISIBLE);
                    // The label reads the value back from the bar, so it shows the clamped value
                    // even when progress runs past duration.
                    mPercent.setText(String.format(Locale.US, "%d%%", mProgressBar.getProgress()));
                    mPercent.setVisibility(View.VISIBLE);
                    mProgressContent.setVisibility(View.VISIBLE);
                    mTxtProcessCanceledFailed.setText(null);
                    break;
                // Success shows only the total duration and the more button; cancel and progress
                // are hidden.
                case SUCCESS:
                    String exTime = MediaFileUtils.formatDate("HH:mm:ss.SS",  process.duration);
                    mSubTitle.setText(String.format(Locale.US, "%s", exTime));
                    mProgressBar.setVisibility(View.INVISIBLE);
                    mCanceledFailedContent.setVisibility(View.GONE);
                    mMore.setVisibility(View.VISIBLE);
                    mCancel.setVisibility(View.GONE);
                    mPercent.setVisibility(View.INVISIBLE);
                    mProgressContent.setVisibility(View.GONE);
                    mTxtProcessCanceledFailed.setText(null);
                    break;
                // CANCEL, FAIL and NO_LEFT_SPACE_ERROR share one layout: processed over total in
                // the subtitle and the status box shown, with only its text and color differing.
                case CANCEL:
                    totalDuration = MediaFileUtils.formatDate("HH:mm:ss.SS", process.duration);
                    processedDuration = MediaFileUtils.formatDate("HH:mm:ss.SS", process.progress);
                    mSubTitle.setText(String.format(Locale.US, "%s / %s", processedDuration, totalDuration));
                    mProgressBar.setVisibility(View.INVISIBLE);
                    mCanceledFailedContent.setVisibility(View.VISIBLE);
                    mMore.setVisibility(View.GONE);
                    mCancel.setVisibility(View.GONE);
                    mPercent.setVisibility(View.INVISIBLE);
                    mProgressContent.setVisibility(View.GONE);
                    mTxtProcessCanceledFailed.setText(context.getString(R.string.canceled));
                    mTxtProcessCanceledFailed.setTextColor(ContextCompat.getColor(context, R.color.converter_canceled_txt_color));
                    break;

                case FAIL:
                    totalDuration = MediaFileUtils.formatDate("HH:mm:ss.SS", process.duration);
                    processedDuration = MediaFileUtils.formatDate("HH:mm:ss.SS", process.progress);
                    mSubTitle.setText(String.format(Locale.US, "%s / %s", processedDuration, totalDuration));
                    mProgressBar.setVisibility(View.INVISIBLE);
                    mCanceledFailedContent.setVisibility(View.VISIBLE);
                    mMore.setVisibility(View.GONE);
                    mCancel.setVisibility(View.GONE);
                    mPercent.setVisibility(View.INVISIBLE);
                    mProgressContent.setVisibility(View.GONE);
                    mTxtProcessCanceledFailed.setText(context.getString(R.string.process_failed));
                    mTxtProcessCanceledFailed.setTextColor(ContextCompat.getColor(context, R.color.converter_failed_txt_color));
                    break;
                case NO_LEFT_SPACE_ERROR:
                    totalDuration = MediaFileUtils.formatDate("HH:mm:ss.SS", process.duration);
                    processedDuration = MediaFileUtils.formatDate("HH:mm:ss.SS", process.progress);
                    mSubTitle.setText(String.format(Locale.US, "%s / %s", processedDuration, totalDuration));
                    mProgressBar.setVisibility(View.INVISIBLE);
                    mCanceledFailedContent.setVisibility(View.VISIBLE);
                    mMore.setVisibility(View.GONE);
                    mCancel.setVisibility(View.GONE);
                    mPercent.setVisibility(View.INVISIBLE);
                    mProgressContent.setVisibility(View.GONE);
                    mTxtProcessCanceledFailed.setText(context.getString(R.string.converter_no_space_error));
                    mTxtProcessCanceledFailed.setTextColor(ContextCompat.getColor(context, R.color.converter_failed_txt_color));
                    break;
                // DELETED shows only the total duration and an italic label; the more button stays
                // hidden, so no file action can be chosen for the row.
                case DELETED:
                    String ex = MediaFileUtils.formatDate("HH:mm:ss.SS", process.duration);
                    mSubTitle.setText(String.format(Locale.US, "%s", ex));
                    mProgressBar.setVisibility(View.INVISIBLE);
                    mCanceledFailedContent.setVisibility(View.VISIBLE);
                    mMore.setVisibility(View.GONE);
                    mCancel.setVisibility(View.GONE);
                    mProgressContent.setVisibility(View.GONE);
                    mPercent.setVisibility(View.INVISIBLE);
                    SpannableString txt = new SpannableString(context.getString(R.string.deleted));
                    txt.setSpan(new StyleSpan(Typeface.ITALIC), 0, txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTxtProcessCanceledFailed.setText(txt);
                    mTxtProcessCanceledFailed.setTextColor(ContextCompat.getColor(context, R.color.converter_deleted_txt_color));
                    break;
            }
        }
    }

    /**
     * One listener type serves cancel, share and open; it tells them apart by the clicked view's
     * id and forwards the process it was created with.
     */
    private class ActionClickListener extends ThrottledClickListener {

        private FFmpegProcess process;

        private ActionClickListener(FFmpegProcess process) {
            this.process = process;
        }

        @Override
        public void onThrottledClick(View v) {
            int viewId = v.getId();
            // Each branch checks the listener, so clicks made before setListener are ignored.
            if (viewId == R.id.cancel) {
                if (listener != null)
                    listener.onCancel(process);
            } else if (viewId == R.id.share) {
                if (listener != null)
                    listener.onShare(process);
            } else if (viewId == R.id.open) {
                if (listener != null)
                    listener.onOpen(process);
            }
        }
    }

    /**
     * Opens the file menu for the process it was created with and carries out the chosen action.
     */
    private class MoreClickListener extends ThrottledClickListener {
        private FFmpegProcess process;

        public MoreClickListener(FFmpegProcess process) {
            this.process = process;
        }

        @Override
        public void onThrottledClick(View v) {
            // Nothing happens when the activity is null or finishing.
            if (activity != null && !activity.isFinishing()) {
                // handles the action picked from the menu
                Handler handler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message message) {
                        switch (message.what) {
                            case 0:
                                if (activity != null && !activity.isFinishing())
                                    FileOpener.openFile(activity, process.outputPath, FileUtils.getFileName(process.outputPath));

                                break;
                            case 4:
                                showRenameDialog(process);
                                break;
                            case 1:
                                if (activity != null && !activity.isFinishing()) {
                                    Intent shareIntent = MediaFileUtils.createSendIntentForPath(activity, process.outputPath);
                                    // The chooser starts only when the send intent exists and some
                                    // app can handle it; otherwise a toast says no app can share
                                    // the file.
                                    if (shareIntent != null && shareIntent.resolveActivity(activity.getPackageManager()) != null) {
                                        activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.share_using)));
                                    } else {
                                        MediaFileUtils.showToastText(activity.getApplicationContext(),
                                                activity.getString(R.string.intent_no_apps_share_file), true);
                                    }
                                }
                                break;
                            case 2:
                                Intent intent = new Intent(activity, VideoCutter.class);
                                // The output path is passed as the intent data through Uri.parse.
                                Uri uri = Uri.parse(process.outputPath);
                                activity.startActivity(intent.setData(uri));
                                break;
                            case 3:
                                intent = new Intent(activity, ToAudioConverter.class);
                                uri = Uri.parse(process.outputPath);

                                activity.startActivity(intent.setData(uri));
                                break;
                            case 5:
                                if (activity != null && !activity.isFinishing())
                                    new AlertDialog.Builder(activity)
                                            .setMessage(R.string.delete_file_alert_msg)
                                            .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Deletion runs only after the user confirms; the
                                                    // negative button only closes the dialog.
                                                    new DeleteProcessTask(process).execute();
                                                }
                                            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).create().show();
                                break;
                            case 6:
                                DetailsDialog.show(activity, process.outputPath, activity.getString(R.string.details));
                                break;
                        }
                    }
                };

                // These checks run before the menu opens: an empty path returns silently, while a
                // missing file shows a toast, so no action can be chosen for a file that is gone.
                String fPath = process.outputPath;
                if (TextUtils.isEmpty(fPath))
                    return;

                File file = new File(fPath);
                if (!file.exists()) {
                    MediaFileUtils.showToastById(v.getContext().getApplicationContext(), R.string.file_not_exist, true);
                    return;
                }
                // obtainMessage sets this handler as the message's target, so the menu's choice is
                // handled by handleMessage above.
                Message message = handler.obtainMessage();
                // arg1 is 1 for a video file and 0 otherwise, and goes to MenuHelper with the
                // message.
                message.arg1 = FileUtils.isVideoFile(process.outputPath)  ? 1 : 0;
                MenuHelper.show(activity, message);
            }
        }
    }

    /**
     * Starts the rename screen for the process's output file and receives its result through a
     * listener. Returns at once when the activity is gone or finishing or the process is null.
     */
    private void showRenameDialog(final FFmpegProcess process) {
        if (activity == null || activity.isFinishing() || process == null)
            return;
        String path = process.outputPath;
        // The listener is set before the screen starts, so it is already in place when the result
        // arrives.
        RenameFileActivity.setRenameListener(new RenameFileActivity.RenameListener() {
            @Override
            public void onResult(Message msg) {
                // Only RESULT_OK with a Bundle holding a non-empty new_path changes the row; any
                // other result leaves it as it is.
                if (msg.what == Activity.RESULT_OK) {
                    Object data = msg.obj;
                    if (data instanceof Bundle) {
                        Bundle bundle = (Bundle) data;
                        bundle.getString("old_path");
                        String newPath = bundle.getString("new_path");
                        if (!TextUtils.isEmpty(newPath)) {
                            // The new path goes into the row itself, then updateProcess redraws it
                            // by id.
                            process.outputPath = newPath;
                            updateProcess(process); // update item at adapter
                        }
                    }
                }
            }
        });

        RenameFileActivity.start(ProcessesAdapter.this.activity, path);
    }

    /**
     * Deletes the output file off the main thread while a spinner shows, then updates the
     * database, the process status and the row.
     */
    private class DeleteProcessTask extends AsyncTask<Void, Void, Boolean> {

        private ProgressDialog progressDialog;
        private FFmpegProcess process;

        private DeleteProcessTask(FFmpegProcess process) {
            this.process = process;
        }

        @Override
        protected void onPreExecute() {
            // The spinner is created only for a live activity, so progressDialog can stay null.
            if (activity != null && !activity.isFinishing()) {
                progressDialog = new ProgressDialog(activity, R.style.LightDialogTheme);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(activity.getString(R.string.deleting));
                if (!activity.isFinishing())
                    progressDialog.show();
            }
        }

        protected void onDeleted(Boolean deleted) {
            // No spinner when the activity was finishing, and none to dismiss once it is destroyed.
            if (progressDialog != null && !activity.isDestroyed())
                progressDialog.dismiss();
            if (deleted) {
                // The record is removed by path; the result is only logged, so the status still
                // becomes DELETED when no record matched.
                long res = database.deleteByPath(process.outputPath);
                Logger.debug("DBAction", "Delete: " +(res > 0));
                // DELETED is set before updateProcess, so the row redraws in its deleted layout.
                process.status  = FFmpegProcess.Status.DELETED;
                MediaFileUtils.addFileToMediaStore(activity, process.outputPath);
                MediaFileUtils.showToastById(activity.getApplicationContext(),
                        R.string.deleted, true);

                updateProcess(process);

            } else
                MediaFileUtils.showToastById(ProcessesAdapter.this.activity.getApplicationContext(),
                        R.string.unable_delete, true);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Runs on a background thread; the boolean result is passed to onPostExecute.
            return FileOperations.deleteFile(activity, new File(process.outputPath));
        }

        @Override
        protected void onPostExecute(Boolean deleted) {
            // onPostExecute runs on the main thread, so onDeleted can touch dialogs, toasts and
            // the adapter.
            onDeleted(deleted);
        }
    }
}
