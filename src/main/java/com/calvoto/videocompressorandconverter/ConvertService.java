package com.calvoto.videocompressorandconverter;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.SparseArray;
import android.widget.RemoteViews;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.ServiceCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import utils.BuildFlags;
import utils.FileUtils;

import com.calvoto.ffmpeg.model.Command;
import com.calvoto.ffmpeg.model.FFmpegProcess;
import com.calvoto.ffmpeg.nativehelper.InfoGrabber;
import com.calvoto.videocompressorandconverter.activity.PermissionsRequestActivity;
import com.calvoto.videocompressorandconverter.activity.ProcessingActivity;
import com.calvoto.videocompressorandconverter.database.MediaRepository;
import com.calvoto.videocompressorandconverter.helper.BitmapUtils;
import com.calvoto.videocompressorandconverter.helper.MediaFileUtils;
import com.calvoto.videocompressorandconverter.helper.AppPreferences;
import com.calvoto.videocompressorandconverter.inapp.InApp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import media.ffmpeg.FFmpegManager;
import media.ffmpeg.ShellCommand;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;

/**
 * Runs a queue of FFmpeg commands one at a time on a worker thread. eventHandler carries every
 * listener call and notification update back to the main thread.
 */
public class ConvertService extends Service {
    /**
     * These lists are static and shared by every instance. processList holds every process of the
     * current run, pendingProcesses the ones waiting, and finishedProcesses the completed ones,
     * mostly as copies.
     */
    private static final List<ConvertListener> listeners=new ArrayList<>();
    private static final List<String> usedProcessIds = new ArrayList<>(); // Mark processes with its id
    private static final List<FFmpegProcess> processList=new ArrayList<>();
    private static final List<FFmpegProcess> pendingProcesses=new ArrayList<>();
    private static final List<FFmpegProcess> finishedProcesses=new ArrayList<>();

    private static volatile boolean serviceRunning=false;
    private static volatile boolean cancelled=false;
    private Context appContext;
    private Thread workerThread;
    private Handler workerHandler;
    private FFmpegManager ffmpegController;
    private MediaRepository mediaHistoryDatabase;
    private volatile Process ffmpegShellProcess;
    private final Object lock =new Object();
    /**
     * Static, so the extras of the run outlive the service instance until they are replaced.
     */
    private static Bundle intentExtras;
    /**
     * Lowercased once so output lines can be compared without regard to case.
     */
    private static final String noSpaceMessage="No space left on device".toLowerCase();
    private boolean noSpaceError;
    private static FFmpegProcess currentProcess;
    private PowerManager.WakeLock wakeLock;
    private Class parentClass;
    private final int smallIconRes=R.drawable.ic_small_notification;
    private final int largeIconRes=R.drawable.ic_large_notification;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Interface để các lớp khác lắng nghe tiến trình hoặc lỗi của ConvertService
     */
    public interface ConvertListener {
        // Tiến trình hiện tại đã bắt đầu chạy
        void onCurrentProcessChanged(FFmpegProcess oldProcess, FFmpegProcess updatedProcess);

        // Progress update
        void onProgress(FFmpegProcess ffmpegProcess, int progressPercentage);

        // 1 tiến trình đã kết thúc
        void onProcessUpdated(FFmpegProcess finishedProcess);

        // Dịch vụ dừng (hết hàng đợi hoặc lỗi)
        void onServiceError(Exception error, List finishedProcesses);

        // Tiến trình đã được xóa khỏi hàng đợi
        void onProcessRemoved(FFmpegProcess cancelledProcess);

        // Các tiến trình đã được đưa vào hàng đợi
        void onProcessesQueued(List queuedProcesses);

        // Dịch vụ đã bắt đầu xử lý
        void onServiceStarted(List queue);
    }

    /**
     * Returns the live list; it is cleared when a run ends.
     */
    public static List getProcessList() {
        return processList;
    }

    /**
     * Xóa bỏ một người nghe khỏi danh sách của ConvertService
     *
     * @param target người nghe cần xóa
     */
    public static void removeListener(ConvertListener target) {
        for (Iterator it = listeners.iterator(); it.hasNext(); ) {
            ConvertListener l = (ConvertListener) it.next();
            if (l == target) {
                it.remove();
            }
        }
    }

    public static boolean containsListener(ConvertListener target) {
        for (ConvertListener l : listeners) {
            if (l == target) {
                return true;
            }
        }
        return false;
    }

    private boolean hasProcess(Process p) {
        if (p != null) {
            return true;
        }
        return false;
    }

    public static boolean isConverting() {
        return serviceRunning && !cancelled;
    }

    /**
     * Only sets the flag; worker steps and callbacks return at their next check.
     */
    public static void markCancelled() {
        cancelled = true;
    }

    private void cancelCurrentProcess() {
        if (currentProcess == null) {
            dispatchNextProcess();
            return;
        }

        // Thiết lập trạng thái "CANCEL" cho tiến trình hiện tại.
        // Sau đó, xóa tất cả các tin nhắn liên quan đến tiến trình này trong hàng đợi.
        FFmpegProcess.Status canceledStatus = FFmpegProcess.Status.CANCEL;

        // The CANCEL status goes on first so onExit, onOutput and onStart, which
        // require RUNNING, ignore the process being killed.
        currentProcess.status = canceledStatus;
        if (workerHandler != null) {
            workerHandler.removeMessages(1);
        }
        eventHandler.removeMessages(MSG_UPDATE_PROGRESS);
        eventHandler.removeMessages(MSG_PROCESS_STARTED);
        eventHandler.removeMessages(MSG_ON_PROCESS_FINISHED);

        // Hủy bỏ quá trình hiện tại
        if (hasProcess(ffmpegShellProcess)) {
            ffmpegShellProcess.destroy();
        }

        ffmpegShellProcess = null;
        FFmpegProcess cancelledProcess = FFmpegProcess.copy(currentProcess);
        cancelledProcess.status = canceledStatus;
        finishedProcesses.add(cancelledProcess);
        currentProcess = null;

        // Xóa tệp đầu ra dở dang
        FileUtils.deleteFile(cancelledProcess.outputPath);
        notifyListenersOfChange(cancelledProcess);
        dispatchNextProcess();
    }

    /**
     * Hiển thị thông báo tiến trình nếu dịch vụ chưa chạy ở foreground
     */
    private final Runnable foregroundRetryTask = () -> {
        if (!this.foregroundStarted) {
            showProgressNotification();
        }
    };

    /**
     * Tạo mới intent chuyển đổi
     */
    public static Intent createConvertIntent(Context context, Bundle arguments) {
        // nếu không có context, trả về null
        if (context == null) {
            return null;
        }

        if (arguments == null) {
            arguments = new Bundle();
        }

        // Tạo một intent mới liên kết với ConvertService và hành động là ACTION_CONVERT
        return new Intent(context, ConvertService.class)
                .setAction("ConvertService.ACTION_CONVERT")
                .putExtras(arguments);
    }

    /**
     * Tạo mới Intent để hủy bỏ quá trình chuyển đổi.
     * Nếu context không được cung cấp (null), hàm trả về null.
     * Nếu không, hàm tạo ra một Intent mới liên kết với ConvertService, đặt hành động là ACTION_CANCEL_PROCESS,
     * và thêm một tham số vào Intent để chỉ định ID của quá trình cần hủy bỏ.
     *
     * @param context   Ngữ cảnh của ứng dụng.
     * @param processId ID của quá trình cần hủy bỏ.
     * @return Intent mới hoặc null nếu context không được cung cấp.
     */
    public static Intent createCancelProcessIntent(Context context, String processId) {
        if (context == null) {
            return null;
        }

        return new Intent(context, ConvertService.class)
                .setAction("ConvertService.ACTION_CANCEL_PROCESS")
                .putExtra("ARG_PROCESS_ID", processId);
    }

    /**
     * Tạo intent hủy bỏ tất cả các quá trình chuyển đổi
     */
    public static Intent createCancelAllIntent(Context context) {
        if (context == null) {
            return null;
        }

        return new Intent(context, ConvertService.class)
                .setAction("ConvertService.ACTION_CANCEL_ALL");
    }

    /**
     * Xử lý các hành động chuyển đổi, hủy một tiến trình và hủy tất cả.
     *
     * @param intent intent nhận được, có thể null khi dịch vụ được khởi động lại
     */
    private void handleIntent(Intent intent) {

        // If intent is null, stop service if it is not running
        if (intent == null) {
            // A null intent only stops an idle service; a running queue is left alone.
            if (!serviceRunning) {
                mainHandler.removeCallbacks(foregroundRetryTask);

                ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE);
                releaseWakeLock();
                stopSelf();
            }
            return;
        }

        if (intentExtras == null) {
            intentExtras = new Bundle();
        }

        final String action = intent.getAction();
        // Nếu hành động là "ACTION_CONVERT", xử lý danh sách lệnh FFmpeg.
        if ("ConvertService.ACTION_CONVERT".equals(action)) {
            String uuid = intent.getStringExtra("ARG_CALL_UUID");
            List uuids = loadCallUuids();
            // A convert intent is served once per ARG_CALL_UUID, so a redelivered intent does not
            // queue the same list again. Only the 10 most recent uuids are remembered (see
            // saveCallUuid).
            if (!uuids.contains(uuid)) { // Register new uuid, otherwise ignore
                // save received uuid
                saveCallUuid(uuid);

                // Get processes list from storage
                List newProcesses = loadProcessListFromPrefs(uuid);

                Logger.log("ConvertService", "Received Uuid is not served: " + uuid + ", uuid count: " + uuids.size());
                // An empty or missing list stops the service only when it is idle. A running queue
                // just carries on.
                if (newProcesses == null || newProcesses.isEmpty()) {
                    if (!serviceRunning) {
                        Message msg = Message.obtain();
                        msg.what = MSG_STOP;
                        msg.obj = new IllegalArgumentException("Invalid command list");
                        eventHandler.sendMessage(msg);
                    }
                    return;
                }

                if (intentExtras == null) {
                    intentExtras = new Bundle();
                }

                // firstNewIndex is the index in processList where this call's processes begin.
                // onProcessesQueued then gets only the newly added sublist. An idle service resets
                // all lists first, so it starts at 0.
                int firstNewIndex;
                // Update intent extras (Only when service is sleeping)
                if (serviceRunning) {
                    firstNewIndex = processList.size();
                } else {
                    // Extras from a new intent are merged only while the service is idle, so a
                    // running queue keeps the extras it started with.
                    intentExtras.putAll(intent.getExtras());
                    firstNewIndex = 0;
                    synchronized (lock) { // Reset the process lists to accept the new lists
                        processList.clear();
                        pendingProcesses.clear();
                        finishedProcesses.clear();
                        usedProcessIds.clear(); // Reset used ids
                    }
                }

                boolean updated = false;

                for (FFmpegProcess newProcess : (List<FFmpegProcess>) newProcesses) {
                    // Make sure process limit is not exceeded
                    int maxProcesses = getMaxConcurrentProcesses();
                    // With a limit (10 while a purchase is needed), adding stops once processList
                    // holds that many processes. The count includes processes of this run that
                    // have already finished.
                    if (maxProcesses > 0) {
                        int currentProcessesSize = processList.size();
                        if (currentProcessesSize == maxProcesses) {
                            showToast(MyApp
                                    .getAppResources()
                                    .getString(R.string.converter_max_processing_msg,
                                            maxProcesses));
                            break;
                        }
                    }

                    if (newProcess == null) {
                        continue;
                    }
                    try {

                        // Generate a unique process id
                        do {
                            newProcess.id = UUID.randomUUID().toString();
                            Logger.log("ConvertService:", "New Process Id: " + newProcess.id);
                        } while (usedProcessIds.contains(newProcess.id));
                        // Update used ids
                        usedProcessIds.add(newProcess.id);

                        // Reset state
                        newProcess.status = FFmpegProcess.Status.PENDING;

                        // Add uuid to track caller information
                        newProcess.callUuid = uuid;

                        // Reset progress
                        newProcess.progress = 0;

                        // Everything OK, process added
                        synchronized (lock) {
                            processList.add(newProcess);
                            pendingProcesses.add(newProcess);
                            updated = true;
                        }

                    } catch (ClassCastException e) {
                        continue;
                    }
                }

                if (processList.isEmpty()) {
                    // Send error message, exit service
                    Message msg = Message.obtain();
                    msg.what = MSG_STOP;
                    msg.obj = new IllegalArgumentException("Invalid command list");
                    eventHandler.sendMessage(msg);
                    return;
                }

                // parentClass is taken from the first intent that carries it and copied into
                // intentExtras. The notification methods fall back to that copy.
                if (parentClass == null) {
                    parentClass = (Class) intent.getSerializableExtra("ARG_PARENT_CLASS");
                    intentExtras.putSerializable("ARG_PARENT_CLASS", parentClass);
                }

                // Service not active, start it
                if (!serviceRunning) {
                    eventHandler.removeMessages(MSG_STOP); // Ignore pending stop event
                    currentProcess = null; // Clear current process reference
                    startWorkerThread();
                    return;
                }

                // Queue updated
                if (updated) {
                    // Clears a cancel-all that left the service running, so the newly queued
                    // processes can run.
                    cancelled = false;
                    boolean skipUpdate = false;
                    // A stop is pending: continue the queue, or restart the worker if it is gone
                    if (eventHandler.hasMessages(MSG_STOP)) {
                        eventHandler.removeMessages(MSG_STOP);
                        if (workerHandler != null) {
                            dispatchNextProcess();
                        } else {
                            currentProcess = null; // Clear current process reference
                            startWorkerThread();
                            skipUpdate = true;
                        }
                    }

                    if (!skipUpdate) {
                        // Notify listeners of changes
                        for (ConvertListener l : listeners) {
                            if (l != null) {
                                l.onProcessesQueued(processList.subList(firstNewIndex, processList.size()));
                            }
                        }
                        // do update
                        updateProgressNotification(lastProgress, true);
                    }
                }
            } else {
                Logger.log("ConvertService", "Received Uuid already served -> ignore: " + uuid + ", uuid count: " + uuids.size());
                if (!serviceRunning) {
                    Message msg = Message.obtain();
                    msg.what = MSG_STOP;
                    msg.obj = new IllegalStateException("process list is already converted");
                    eventHandler.sendMessage(msg);
                }
            }
        } // end if ACTION_CONVERT
        // handle process cancel action
        else if ("ConvertService.ACTION_CANCEL_PROCESS".equals(action)) {
            if (!serviceRunning) {
                mainHandler.removeCallbacks(foregroundRetryTask);
                ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE);
                releaseWakeLock();
                stopSelf();
                return;
            }

            if (cancelled) {
                return;
            }


            String processId = intent.getStringExtra("ARG_PROCESS_ID");
            if (!TextUtils.isEmpty(processId)) {

                if (currentProcess != null
                        && TextUtils.equals(currentProcess.id, processId)) {
                    // At 100%, or with a finished event already queued, the process is completing,
                    // so the cancel request is ignored.
                    if (lastProgress != 100 && !eventHandler.hasMessages(MSG_ON_PROCESS_FINISHED)) {
                        eventHandler.removeMessages(MSG_UPDATE_PROGRESS);

                        cancelCurrentProcess();
                    }
                    return;
                }

                synchronized (lock) {
                    for (Iterator it = pendingProcesses.iterator(); it.hasNext(); ) {
                        FFmpegProcess toRemove = (FFmpegProcess) it.next();
                        if (toRemove != null && TextUtils.equals(toRemove.id, processId)) {
                            toRemove.status = FFmpegProcess.Status.CANCEL;
                            it.remove(); // Remove it from queue

                            finishedProcesses.add(toRemove);

                            // Xóa tệp rỗng
                            File output = new File(toRemove.outputPath);
                            // Only an empty leftover file is deleted for a waiting process, so a
                            // file that already has content at that path is kept.
                            if (output.exists() && output.length() == 0) {
                                FileUtils.deleteFile(output.getAbsolutePath());
                            }

                            // Do update
                            updateProgressNotification(lastProgress, true);

                            // Notify listener on main thread
                            notifyListenersOfChange(toRemove);

                            break;
                        }
                    } // end for pendingProcesses
                } // end synchronized block
            } // end if processId is not empty
        } // end if ACTION_CANCEL_PROCESS
        // handle cancel all
        else if ("ConvertService.ACTION_CANCEL_ALL".equals(action)) {
            // cancelled is set before anything else so every worker step and FFmpeg callback
            // returns at its next check.
            cancelled=true;
            if (!serviceRunning) {
                mainHandler.removeCallbacks(foregroundRetryTask);
                ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE);
                releaseWakeLock();
                stopSelf();
                return;
            }

            // Remove all waiting tasks
            if (workerHandler != null) {
                workerHandler.removeMessages(1);
            }
            eventHandler.removeMessages(MSG_UPDATE_PROGRESS);
            eventHandler.removeMessages(MSG_PROCESS_STARTED);
            eventHandler.removeMessages(MSG_PROCESS_REMOVED);
            eventHandler.removeMessages(MSG_ON_PROCESS_FINISHED);
            eventHandler.removeMessages(MSG_STOP);
            synchronized (lock) {
                for (Iterator it = pendingProcesses.iterator(); it.hasNext(); ) {
                    FFmpegProcess toRemove = (FFmpegProcess) it.next();
                    if (toRemove == null) {
                        continue;
                    }
                    toRemove.status = FFmpegProcess.Status.CANCEL;
                    it.remove(); // Remove it from queue
                    finishedProcesses.add(toRemove);

                    // Notify listeners on main thread
                    notifyListenersOfChange(toRemove);
                }
                // cancelCurrentProcess takes the same lock again through dispatchNextProcess. Java
                // monitors are reentrant, so this does not block.
                cancelCurrentProcess();
            }

        } else {
            if (!serviceRunning) {
                mainHandler.removeCallbacks(foregroundRetryTask);
                ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE);
                releaseWakeLock();
                stopSelf();
            }
        }
    }

    private MediaRepository getMediaHistoryDatabase() {
        if (mediaHistoryDatabase == null) {
            mediaHistoryDatabase = new MediaRepository(this);
        }
        return mediaHistoryDatabase;
    }

    /**
     * Picks an output name that is free on disk and in the media store. When the name changes, it
     * rewrites the command, updates both lists and posts a 0% update so listeners see the new
     * path. Any cancel check that trips leaves the process unchanged.
     */
    private void prepareOutputFile(FFmpegProcess process) {
        if (cancelled) {
            return;
        }
        String outputPath = process.outputPath;
        // Get path, name and extension
        String outputDir = FileUtils.getParentPath(outputPath);
        String baseName = FileUtils.getBaseName(outputPath);
        String extension = FileUtils.getExtension(outputPath);
        boolean nameChanged = false;
        if (!BuildFlags.scopedStorage) {
            int mediaType = MyApp.getMediaTypeForExtension(extension);
            // Outside scoped storage, ".3gp" outputs, and extensions for which
            // getMediaTypeForExtension gives 3, are moved into the folder from
            // MyApp.getOutputFile.
            if (".3gp".equalsIgnoreCase(extension) || mediaType == 3) {
                outputDir = MyApp.getOutputFile(mediaType, MyApp.getTypeLabel(process.mediaType)).getAbsolutePath();

                outputPath = new File(outputDir, baseName + extension).getAbsolutePath();

                // update output path
                nameChanged = true;
            }
        }
        int c = 1; // counter for suffix
        if (cancelled) {
            return;
        }
        File outputFile = new File(outputPath);
        // Appends " (1)", " (2)", ... to the base name until no file exists. "clip" with ".mp4"
        // becomes "clip (1).mp4", and so on.
        while (outputFile.exists()) {
            if (cancelled) {
                return;
            }
            // Reconstruct new name
            outputFile = new File(outputDir, baseName + " (" + c + ")" + extension);
            c++;
            nameChanged = true;
        }

        // Ensure it is not in media store
        if (cancelled) {
            return;
        }

        // A media store entry may still exist for a file that is gone: delete it
        while (true) {
            if (cancelled) {
                break;
            }
            Uri fileUri = FileUtils.findMediaUri(this, outputFile.getAbsolutePath());
            if (cancelled) {
                return;
            }
            if (fileUri != null) {
                int rows = 0;
                try {
                    rows = getContentResolver().delete(fileUri, null, null);

                } catch (IllegalArgumentException | SecurityException e) {
                    // pass
                }

                if (rows <= 0) {
                    // Nếu xóa không thành công, chuyển sang tên kế tiếp chưa tồn tại
                    do {
                        if (cancelled) {
                            return;
                        }
                        // Reconstruct new name
                        outputFile = new File(outputDir, baseName + " (" + c + ")" + extension);
                        c++;
                    } while (outputFile.exists());

                    // continue to ensure new filename is valid
                    nameChanged = true;
                    continue;
                }
            }
            break;
        }

        if (cancelled) {
            return;
        }
        outputPath = outputFile.getAbsolutePath();

        // Update process
        if (nameChanged) {
            process.outputPath = outputPath;

            // Replace the output (last argument)
            Command.Builder builder = Command
                    .Builder
                    .from(process.command);
            // The output path must be the last argument of the command. It is replaced in place,
            // not appended, so the command keeps a single output.
            builder.remove(builder.size() - 1).add(outputPath);
            process.command = builder.build();

            // Update in running list
            for (FFmpegProcess p : processList) {
                if (TextUtils.equals(p.id, process.id)) {
                    p.command = process.command;
                    p.outputPath = process.outputPath;
                    break;
                }
            }

            for (FFmpegProcess p : pendingProcesses) {
                if (cancelled) {
                    return;
                }
                if (TextUtils.equals(p.id, process.id)) {
                    p.command = process.command;
                    p.outputPath = process.outputPath;
                    break;
                }
            }

            // Notify listener of progress update
            if (cancelled) {
                return;
            }
            // A copy is posted so the main thread gets a snapshot, not the object the worker keeps
            // changing.
            FFmpegProcess updatedProcess = FFmpegProcess.copy(process);
            Message progressMessage = Message.obtain();
            progressMessage.what = MSG_UPDATE_PROGRESS;
            progressMessage.obj = updatedProcess;
            progressMessage.arg1 = 0;

            if (cancelled) {
                return;
            }
            eventHandler.sendMessage(progressMessage);
        }
    }

    private boolean ensureOutputDirectory(String outputPath) {
        if (TextUtils.isEmpty(outputPath)) {
            return false;
        }

        File outputDir = new File(FileUtils.getParentPath(outputPath));
        // The last exists() covers the directory being created between the first check and
        // mkdirs(), which returns false for a directory that is already there.
        return (outputDir.exists() && outputDir.isDirectory())
                || outputDir.mkdirs()
                || outputDir.exists();
    }

    /**
     * Turns "hh:mm:ss.SS" into milliseconds. "01:02:03.50" gives 3600 + 120 + 3.5 = 3723.5 s, or
     * 3723500.0. Fewer than three fields or a non-numeric field gives -1, and fields after the
     * third are ignored.
     */
    private double parseTimeToMillis(String timeText) {
        // A null time string is treated as empty (and rejected below)
        if (timeText == null) {
            timeText = "";
        }

        String[] parts = timeText.split(":");
        if (parts.length < 3) {
            return -1;
        }

        double hours;
        double minutes;
        double seconds;
        try {
            hours = Double.parseDouble(parts[0]) * 60 * 60;
            minutes = Double.parseDouble(parts[1]) * 60;
            seconds = Double.parseDouble(parts[2]);
        } catch (NumberFormatException e) {
            return -1;
        }
        double timeMs = hours + minutes + seconds;
        timeMs *= 1000; // Convert to ms
        return timeMs;
    }

    private long lastUpdate = -1;

    private static final int MSG_PROCESS_STARTED = 1;
    private static final int MSG_UPDATE_PROGRESS = 2;
    private static final int MSG_PROCESS_REMOVED = 3;
    private static final int MSG_ON_PROCESS_FINISHED = 4;
    private static final int MSG_STOP = 5;

    /**
     * Đọc danh sách tiến trình đã lưu theo trang trong {@link SharedPreferences} của ứng dụng
     *
     * @param callId uuid của lần gọi
     * @return danh sách tiến trình
     */
    public static List loadProcessListFromPrefs(String callId) {

        // Read processes from preference
        List processList = new ArrayList();
        String keyPrefix = "ConvertService_proclist_" + callId;
        String pagePrefix = keyPrefix + "_";
        Map allPrefs = AppPreferences.getPreferences().getAll();

        // Check if there is data
        if (allPrefs == null || allPrefs.isEmpty()) {
            return processList;
        }

        // Read data by pages
        SparseArray partPages = new SparseArray();
        // Page keys look like "ConvertService_proclist_<callId>_<page>". A suffix that is not an
        // integer is skipped through the NumberFormatException.
        for (Object o : allPrefs.entrySet()) {
            Map.Entry entry = (Map.Entry) o;

            // Check key
            String currentKey = (String) entry.getKey();
            if (currentKey.startsWith(pagePrefix)) {
                String pageId = currentKey.replace(pagePrefix, "").trim();
                try {
                    int pageIndex = Integer.parseInt(pageId);
                    String processListJson = (String) entry.getValue();
                    Logger.log("ConvertService",
                            "getProcessListFromPref: " + currentKey
                                    + ", page= " + pageIndex
                                    + ", json= " + processListJson
                    );
                    List partProcessList = parseProcessList(processListJson);
                    if (partProcessList != null && !partProcessList.isEmpty()) {
                        partPages.put(pageIndex, partProcessList);
                    }
                } catch (NumberFormatException e) {
                    // Pass
                }
            } // end if startWith
        } // end for all pref

        // Pages are looked up by index 0 .. count-1, where count is the number of pages found.
        // Page keys must therefore run from 0 without gaps, which is how saveProcessList writes
        // them.
        int size = partPages.size();
        for (int i = 0; i < size; i++) {
            List partList = (List) partPages.get(i);
            if (partList != null) {
                processList.addAll(partList);
            }
        }

        return processList;
    }

    /**
     * Chuyển mảng tiến trình thành chuỗi json
     *
     * @param processes các tiến trình
     * @return json string, hoặc chuỗi rỗng nếu không có tiến trình
     */
    public static String toJsonString(FFmpegProcess[] processes) {
        if (processes == null || processes.length == 0) {
            return "";
        }
        JSONArray json = new JSONArray();
        for (FFmpegProcess process : processes) {
            JSONObject jsonObj = process.toJson();
            if (jsonObj != null) {
                json.put(jsonObj);
            }
        }
        Logger.log("ConvertService", "Json= " + json);
        return json.toString();
    }

    // Json: String -> JSONArray -> List<FFmpegProcess>
    public static List parseProcessList(String json) {
        // Blank or malformed JSON returns null. An array with no usable entries returns an empty
        // list instead.
        if (json == null || json.trim().isEmpty()) {
            return null;
        }

        List list = new ArrayList();
        try {
            JSONArray jsonArr = new JSONArray(json.trim());
            int size = jsonArr.length();
            for (int i = 0; i < size; i++) {
                FFmpegProcess p = FFmpegProcess.fromJson(jsonArr.optJSONObject(i));
                if (p != null) {
                    list.add(p);
                }
            } // end for
            Logger.log("ConvertService", "fromJson: " + json + ", listSize=" + list.size());
            return list;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Lưu các tiến trình vào {@link SharedPreferences} của ứng dụng theo định dạng json, mỗi trang 50 tiến trình
     *
     * @param uuid      uuid
     * @param processes các tiến trình cần lưu
     */
    public static void saveProcessList(String uuid, FFmpegProcess[] processes) {
        if (processes == null || processes.length == 0) {
            return;
        }

        List processList = Arrays.asList(processes);

        // Save to editor
        String keyPrefix = "ConvertService_proclist_" + uuid;
        int DATA_PAGE_SIZE = 50;
        int size = processes.length;
        // Example: 120 processes give 2 full pages plus 1 partial page. The keys _0, _1 and _2
        // hold items [0,50), [50,100) and [100,120).
        int pageCount = size / DATA_PAGE_SIZE;
        if (size % DATA_PAGE_SIZE != 0) { // Include last odd page
            pageCount++;
        }
        String pagePrefix = keyPrefix + "_";
        SharedPreferences.Editor editor = AppPreferences.getPreferences().edit();
        for (int i = 0; i < pageCount; i++) {
            // Update page limits
            int from = i * DATA_PAGE_SIZE;
            from = Math.min(from, size - 1);
            int to = (i + 1) * DATA_PAGE_SIZE;
            to = Math.min(to, size);

            // collect process sub list
            List pageData = processList.subList(from, to);

            // Json
            String json = toJsonString((FFmpegProcess[]) pageData.toArray(new FFmpegProcess[0]));

            // Store
            String prefKey = pagePrefix + i;
            editor.putString(prefKey, json);

            // Log
            Logger.log("ConvertService",
                    "storeProcessListInPref: Page: " + i
                            + ", size= " + pageData.size()
                            + ", prefKey: " + prefKey
            );
        }
        // commit() writes synchronously, so all pages are stored before this returns and before a
        // service intent can try to read them.
        editor.commit();
    }

    /**
     * Xóa các danh sách tiến trình đã lưu khỏi {@link SharedPreferences} của ứng dụng
     */
    public static void clearProcessListPrefs() {

        SharedPreferences preferences = AppPreferences.getPreferences();
        Map allPref = preferences.getAll();
        if (allPref == null || allPref.isEmpty()) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();

        for (Object o : allPref.entrySet()) {

            Map.Entry entry = (Map.Entry) o;
            String key = (String) entry.getKey();

            // Removes the pages of every call uuid. Report lists stored under
            // "ConvertService_reportlist_" do not match this prefix and are kept.
            if (key.startsWith("ConvertService_proclist_")) {
                editor.remove(key);
            }
        }
        editor.commit();
    }

    /**
     * A partial wake lock keeps the CPU running with the screen off during conversion. A new one
     * is taken only when none is held.
     */
    private void acquireWakeLock() {
        if (wakeLock == null || !wakeLock.isHeld()) {
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            if (powerManager == null) {
                return;
            }

            // hold wakelock during processing, release after
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WakeLock: ConvertService");
            wakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    public static Object getExtraValue(String key) {
        return intentExtras == null ? null : intentExtras.get(key);
    }

    /**
     * Kiểm tra tệp phương tiện được tạo (chỉ các tệp âm thanh và video) và lấy thời lượng nếu chưa có
     *
     * @param process Process for media file to probe
     * @return true nếu tệp có luồng âm thanh hoặc video
     */
    private boolean probeMediaDuration(FFmpegProcess process) {
        InfoGrabber.MediaInfo mediaInfo = InfoGrabber.from(
                new File(process.outputPath)
        );
        if (mediaInfo == null || (!mediaInfo.hasAudioStream() && !mediaInfo.hasVideoStream())) {
            return false;
        }

        // Get media duration as a fallback if duration is not set
        if (process.duration <= 0) {
            double durationInMilliSeconds = mediaInfo.getDuration() * 1000.0;
            // Seconds are rounded to the nearest millisecond: 12.3456 s becomes 12345.6 + 0.5,
            // which truncates to 12346.
            process.duration = (int) (durationInMilliSeconds + 0.5);
        }

        return true;
    }

    /**
     * A new uuid is drawn until it differs from the stored recent ones. It is also used for report
     * preference keys.
     */
    public static synchronized String generateCallUuid() {
        List uuids = loadCallUuids();
        String uuid;
        do {
            uuid = UUID.randomUUID().toString();
        } while (uuids.contains(uuid));
        return uuid;
    }

    private static synchronized List loadCallUuids() {
        SharedPreferences preferences = AppPreferences.getPreferences();
        String rawCallUuidValues = preferences.getString("pref_call_uuids", "");
        List tempUuids = new ArrayList();
        // An empty stored value gives an empty list rather than a list holding one empty string.
        if (!rawCallUuidValues.isEmpty()) {
            String[] uuids = rawCallUuidValues.split(";");
            tempUuids = new ArrayList(Arrays.asList(uuids));
        }
        return tempUuids;
    }

    // Chỉ lưu 10 uuid gần đây
    private void saveCallUuid(String uuid) {
        // Uuids are stored newest first, joined by ";", and cut to the 10 most recent.
        SharedPreferences preferences = AppPreferences.getPreferences();
        List uuids = loadCallUuids();

        uuids.add(0, uuid);
        List subList = uuids.size() > 10 ? uuids.subList(0, 10) : uuids;
        String toSave = TextUtils.join(";", subList);

        // save to preferences
        preferences.edit()
                .putString("pref_call_uuids", toSave)
                .commit();
    }

    Runnable workerRunnable = new Runnable() {
        @Override
        public void run() {
            // Handle processes inside the thread
            if (cancelled) {
                return;
            }

            // Prepare a Looper for the current thread
            Looper.prepare();
            if (ffmpegController == null) {
                // Create an instance of FFmpeg controller for the current thread
                try {
                    ffmpegController = FFmpegManager.getInstance(appContext);
                } catch (Throwable e) {
                    // Notify that thread started
                    starting = false;
                    try {
                        synchronized (lock) {
                            lock.notifyAll();
                        }
                    } catch (IllegalMonitorStateException e1) {
                        // ignore
                    }
                    ffmpegController = null;
                    return;
                }
            }

            // The handler is assigned before starting is cleared and the lock is notified, so
            // startWorkerThread sees a non-null workerHandler once its wait ends.
            workerHandler = new WorkerHandler(Looper.myLooper());

            // Set priority for the task thread
            try {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
            } catch (Throwable e) {
                // Unable to set priority, keep the default one
            }

            // Notify that thread started
            starting = false;
            try {
                synchronized (lock) {
                    lock.notifyAll();
                }
            } catch (IllegalMonitorStateException e) {
                // ignore
            }

            // start queue processing loop
            Looper.loop();

        }
    };

    /**
     * Handles message 1, which means start the next pending process. Only dispatchNextProcess
     * sends it, and cancels remove it.
     */
    private class WorkerHandler extends Handler {
        private WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Fast exit (check on each step to return immediately)
                if (cancelled) {
                    return;
                }

                // Wait for other pending messages
                do {
                    if (cancelled) {
                        return;
                    }
                } while (
                        eventHandler.hasMessages(MSG_PROCESS_REMOVED)
                                || eventHandler.hasMessages(MSG_PROCESS_STARTED)
                                || eventHandler.hasMessages(MSG_UPDATE_PROGRESS)
                                || eventHandler.hasMessages(MSG_ON_PROCESS_FINISHED));

                // Get next process, if available
                if (cancelled) {
                    return;
                }

                // The spin above keeps this worker thread busy until the main thread has delivered
                // every queued started, progress, removed and finished event. Only then is the
                // next process taken, so listeners never see a process start before the previous
                // one's events.
                currentProcess = pollPendingProcess();
                if (currentProcess == null) {
                    // Process queue is completed
                    eventHandler.sendEmptyMessage(MSG_STOP);
                    return;
                }

                // Without storage permission the whole queue stops. The stop goes to the front of
                // the main queue, and no further worker runs are scheduled.
                if (!PermissionsRequestActivity.hasAllStoragePermissions(appContext)) {
                    if (cancelled) {
                        return;
                    }
                    removeMessages(1);
                    Message msg2 = Message.obtain();
                    msg2.obj = new IOException("Storage permission not granted");
                    msg2.what = MSG_STOP;
                    if (cancelled) {
                        return;
                    }
                    eventHandler.sendMessageAtFrontOfQueue(msg2);
                    return;
                }

                // Reset last progress value
                lastProgress = -1;

                // Reset error state
                noSpaceError = false;

                // Set output file and ensure its directory exists
                try {
                    if (cancelled) {
                        return;
                    }
                    currentProcess.status = FFmpegProcess.Status.RUNNING;
                    if (cancelled) {
                        return;
                    }
                    prepareOutputFile(currentProcess);
                    if (cancelled) {
                        return;
                    }
                    if (!ensureOutputDirectory(currentProcess.outputPath)) {
                        if (cancelled) {
                            return;
                        }
                        handleProcessFailure();
                        return;
                    }
                } catch (Throwable e) {
                    if (cancelled) {
                        return;
                    }
                    if (currentProcess == null) {
                        if (cancelled) {
                            return;
                        }
                        dispatchNextProcess();
                    } else {
                        if (cancelled) {
                            return;
                        }
                        handleProcessFailure();
                    }
                    return;
                }

                if (cancelled) {
                    return;
                }
                // Trích xuất bìa
                extractCoverArt(currentProcess);

                // The command starts on a later turn of this looper. A cancel can arrive in
                // between, so the status is checked again inside.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelled) {
                            return;
                        }

                        try {
                            if (currentProcess == null
                            || currentProcess.status != FFmpegProcess.Status.RUNNING
                            ) {
                                if (cancelled) {
                                    return;
                                }
                                dispatchNextProcess();
                                return;
                            }

                            if (cancelled) {
                                return;
                            }
                            String tOutputPath = currentProcess.outputPath;
                            if (TextUtils.isEmpty(tOutputPath)) {
                                if (cancelled) {
                                    return;
                                }
                                handleProcessFailure();
                                return;
                            }

                            // With scoped storage the output file is created here
                            if (cancelled) {
                                return;
                            }
                            // With scoped storage the output file is created before ffmpeg runs. A
                            // failure is only logged.
                            if (BuildFlags.scopedStorage) {
                                try {
                                    if (cancelled) {
                                        return;
                                    }
                                    Logger.log("ConvertService", "createNewFile: created? " + (new File(tOutputPath)).createNewFile());
                                } catch (Exception e) {
                                    Logger.log("ConvertService", "createNewFile: error: " + e.getMessage());
                                }
                            }
                            // run the command
                            if (cancelled) {
                                return;
                            }
                            ffmpegController.runCommand(currentProcess.command, ffmpegCallback);
                        } catch (Throwable e) {
                            if (cancelled) {
                                return;
                            }
                            // If a shell process exists, the error is handled as a cancel of the
                            // running process; otherwise the process is failed.
                            if (hasProcess(ffmpegShellProcess)) {
                                cancelCurrentProcess();
                            } else {
                                if (cancelled) {
                                    return;
                                }
                                handleProcessFailure();
                            }

                        }

                    }
                });
            } // end pending process found
        } // end handleMessage
    } // end WorkerHandler

    /**
     * Lắng nghe tiến trình FFmpeg shell và chuyển sự kiện về {@link #eventHandler}
     */
    private final ShellCommand ffmpegCallback = new ShellCommand() {

        @Override
        public void onExit(int exitCode) {

            // Ignore if process is not running (e.g canceled)
            if (currentProcess == null || currentProcess.status != FFmpegProcess.Status.RUNNING) {
                return;
            }

            if (cancelled) {
                return;
            }

            // Success needs exit code 0 and an output that has at least one audio or video stream.
            if (exitCode == 0 && probeMediaDuration(currentProcess)) {
                markCurrentSucceeded();
            } else {
                if (cancelled) {
                    return;
                }
                handleProcessFailure();
            }
        }


        @Override
        public void onOutput(String message) {

            Logger.log("FFmpegShell", message);

            if (cancelled) {
                return;
            }

            // Ignore updates for not running (e.g. cancelled)
            if (currentProcess == null || currentProcess.status != FFmpegProcess.Status.RUNNING) {
                return;
            }

            if (cancelled) {
                return;
            }

            if (TextUtils.isEmpty(message) || TextUtils.isEmpty(message.trim())) {
                return;
            }
            // remember a "no space left" error
            if (message.toLowerCase().contains(noSpaceMessage)) {
                noSpaceError = true;
            }

            if (cancelled) {
                return;
            }

            parseProgressLine(message);
        }

        @Override
        public void onStart(Process shellProcess) {
            // The shell process is stored before the cancel check so cancelCurrentProcess and
            // shutdownOnError can destroy it.
            ffmpegShellProcess = shellProcess;


            if (cancelled) {
                if (hasProcess(ffmpegShellProcess)) {
                    ffmpegShellProcess.destroy();
                }
                ffmpegShellProcess = null;
                return;
            }

            // Reset time for resume updates
            lastUpdate = -1;

            if (currentProcess == null
                    || currentProcess.status != FFmpegProcess.Status.RUNNING) {
                // Ignore if process is not running (e.g canceled)
                return;
            }

            if (cancelled) {
                if (hasProcess(ffmpegShellProcess)) {
                    ffmpegShellProcess.destroy();
                }
                ffmpegShellProcess = null;
                return;
            }


            final FFmpegProcess runningProcess = FFmpegProcess
                    .copy(currentProcess);
            Message message = Message.obtain();
            message.what = MSG_PROCESS_STARTED;
            message.obj = runningProcess;

            if (cancelled) {
                if (ffmpegShellProcess != null) {
                    ffmpegShellProcess.destroy();
                }
                ffmpegShellProcess = null;
                return;
            }

            // Announce the started process on the main thread
            eventHandler.sendMessage(message);
        }

    }; // end ffmpegCallback


    private void parseProgressLine(String input) {

        if (cancelled) {
            return;
        }
        if (input == null) {
            return;
        }

        input = input.toLowerCase().trim();

        boolean relatedMessage = input.startsWith("frame=")
                || input.startsWith("size=");
        if (!relatedMessage) {
            return;
        }

        if (cancelled) {
            return;
        }

        // time value after "time=", format hh:mm:ss.SS
        Pattern pattern = Pattern.compile("(?<=time=)[ ]*[\\d:.]*");
        Matcher m = pattern.matcher(input);
        if (!m.find()) { // Chỉ tiếp tục nếu có time=
            return;
        }

        // Process info
        String time = m.group().trim();
        double timeMs = parseTimeToMillis(time);


        // If we can't extract time, this is not a progress message
        if (timeMs < 0) {
            return;
        }

        // Read once: a cancel on the main thread may clear currentProcess while this line is parsed.
        final FFmpegProcess process = currentProcess;
        if (process == null) {
            return;
        }

        int totalTimeMs = process.duration;

        if (cancelled) {
            return;
        }

        double progressValue = 0;

        // If total time not found fix progress at zero
        if (totalTimeMs > 0) {
            // Example: time=00:00:30.00 with a duration of 120000 ms gives 30000 / 120000 * 100 =
            // 25.
            progressValue = timeMs / totalTimeMs * 100;

            // clamp to 100 and report the total time
            if (progressValue > 100) {
                time = MediaFileUtils.formatDate(
                        // hh:mm:ss.SS sample= 00:00:02.73
                        "HH:mm:ss.SS",
                        totalTimeMs
                );
                progressValue = 100;
            }
        }

        if (cancelled) {
            return;
        }

        // Throttle updates to a lower frequency to avoid unnecessary UI/notification churn.
        final long now = nowMillis();
        // Progress other than 100% passes at most once per 1000 ms since lastUpdate. lastUpdate is
        // set after each notification update and reset to -1 on process start and process change,
        // so the first line of a process always passes. 100% always passes.
        if (progressValue < 0 || (progressValue != 100 && now - lastUpdate < 1000)) {
            return;
        }


        // Last time string parsed if process completed, will be just equal to total time
        process.progress = (int) parseTimeToMillis(time);

        if (currentProcess == null) {
            return;
        }
        FFmpegProcess progressProcess = FFmpegProcess
                .copy(process);
        Message progressMessage = Message.obtain();
        progressMessage.what = MSG_UPDATE_PROGRESS;
        progressMessage.obj = progressProcess;
        progressMessage.arg1 = (int) progressValue;

        if (cancelled) {
            return;
        }

        // Always update listeners in the Main thread
        eventHandler.sendMessage(progressMessage);
    }

    /// Notify listeners and update native notification progress
    private int lastProgress = -1;
    private boolean foregroundStarted = false;

    private void updateProgressNotification(int progress, boolean force) {
        synchronized (lock) {

            if (!serviceRunning || cancelled) {
                return;
            }

            // Unless forced, a repeated percentage does not rebuild the notification.
            if (!force
                    && lastProgress == progress) {
                return;
            }

            // Don't show any progress notifications if no currentProcess, or process is not running
            if (currentProcess == null) {
                return;
            }

            if (currentProcess.status != FFmpegProcess.Status.RUNNING) {
                return;
            }
            try {

                createNotificationChannel("com.calvoto.PROGRESS_CHANNEL_ID");

                String ticker = MyApp.getAppResources().getString(R.string.notif_converting_ticker);
                String text = FileUtils.getFileName(currentProcess.outputPath);

                lastProgress = progress;


                final RemoteViews progressView = new RemoteViews(
                        getPackageName(),
                        R.layout.convert_progress_notification
                );

                // set up progress notification
                synchronized (lock) {
                    int listSize = processList.size();
                    // Finished count is total minus waiting. With 5 processes and 2 waiting, the
                    // string receives 3 and 5.
                    progressView.setTextViewText(R.id.notif_title, listSize == 1
                            ? MyApp
                            .getAppResources()
                            .getString(R.string.notif_converting_title)
                            : MyApp
                            .getAppResources()
                            .getString(R.string.notif_multi_converting_title,
                                    listSize - pendingProcesses.size(), // finished process count
                                    listSize // total count
                            )
                    );
                }
                progressView.setTextViewText(R.id.subtitle, text);
                progressView.setImageViewResource(R.id.small_icon, largeIconRes);

                progressView.setTextViewText(R.id.timestamp,
                        DateUtils.formatDateTime(
                                this,
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                        )
                );
                // Without a known duration the percentage is blank and the bar is indeterminate.
                progressView.setTextViewText(R.id.txt_convert_percent, currentProcess.duration <= 0 ? "" : progress + "%");
                progressView.setProgressBar(R.id.progress_bar, 100, progress, currentProcess.duration <= 0);

                Intent intent = new Intent(this, ProcessingActivity.class);
                intent.putExtra("fromNotification", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // The launch intent uses request code 1. Both cancel intents use 0 but have
                // different actions, so they stay separate PendingIntents. FLAG_CANCEL_CURRENT
                // replaces the previous cancel intent so the button carries the current process
                // id.
                PendingIntent launchIntent = PendingIntent
                        .getActivity(
                                this,
                                1,
                                intent,
                                BuildFlags.immutableIntents
                                        ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT
                                        : PendingIntent.FLAG_CANCEL_CURRENT
                        );


                NotificationCompat.Builder notificationBuilder = buildNotification(
                        "com.calvoto.PROGRESS_CHANNEL_ID",
                        ticker,
                        "progress",
                        false,
                        launchIntent,
                        progressView
                );

                // cancel action
                Intent cancelProcessIntent = createCancelProcessIntent(this, currentProcess.id);
                Intent cancelAllIntent = createCancelAllIntent(this);

                PendingIntent cancelProcessActionIntent;
                PendingIntent cancelAllActionIntent;

                int immutabilityFlag = BuildFlags.immutableIntents
                        ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT
                        : PendingIntent.FLAG_CANCEL_CURRENT;

                // On API 26 and later the cancel buttons start the service through
                // getForegroundService, which onStartCommand answers by showing the progress
                // notification at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    cancelProcessActionIntent = PendingIntent.getForegroundService(
                            this,
                            0,
                            cancelProcessIntent,
                            immutabilityFlag
                    );
                    cancelAllActionIntent = PendingIntent.getForegroundService(
                            this,
                            0,
                            cancelAllIntent,
                            immutabilityFlag
                    );
                } else {
                    cancelProcessActionIntent = PendingIntent.getService(
                            this,
                            0,
                            cancelProcessIntent,
                            immutabilityFlag
                    );
                    cancelAllActionIntent = PendingIntent.getService(
                            this,
                            0,
                            cancelAllIntent,
                            immutabilityFlag
                    );
                }

                // add cancel this button
                notificationBuilder.addAction(
                        new NotificationCompat.Action(
                                null,
                                MyApp.getAppResources().getString(R.string.cancel),
                                cancelProcessActionIntent
                        )
                );
                // add cancel all button
                if (processList.size() > 1) {
                    notificationBuilder.addAction(
                            new NotificationCompat.Action(
                                    null,
                                    MyApp.getAppResources().getString(R.string.cancel_all),
                                    cancelAllActionIntent
                            )
                    );
                }

                // Update notification
                Notification notification = notificationBuilder.build();
                // The first notification of a run also puts the service in the foreground. Later
                // ones replace notification 1 while notification permission is held.
                if (foregroundStarted && PermissionsRequestActivity.hasNotificationPermission(this)) {
                    getNotificationCompat().notify(1, notification);
                } else {
                    startForegroundWith(notification);
                    foregroundStarted = true;
                }
                // record the time
                lastUpdate = nowMillis();

            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * With a worker and waiting processes, ask for the next run. Otherwise stop the queue with a
     * null cause.
     */
    private void dispatchNextProcess() {
        synchronized (lock) {
            if (workerHandler != null && !pendingProcesses.isEmpty()) {
                workerHandler.sendEmptyMessage(1);
            } else {
                // Nothing to do
                // Make sure no more tasks pending
                if (workerHandler != null) {
                    workerHandler.removeMessages(1);
                }
                eventHandler.sendEmptyMessage(MSG_STOP);
            }
        }

    }

    /**
     * Notifies listeners (on main thread) that a process was removed from the queue
     *
     * @param updatedProcess removed process
     */
    private void notifyListenersOfChange(FFmpegProcess updatedProcess) {

        // Always update listeners in the Main thread
        if (Looper.myLooper() == eventHandler.getLooper()) {
            for (ConvertListener l : listeners) {
                if (l != null) {
                    l.onProcessRemoved(updatedProcess);
                }
            }
        } else {
            Message msg = Message.obtain();
            msg.what = MSG_PROCESS_REMOVED;
            msg.obj = updatedProcess;
            // Removal events go to the front of the main queue so listeners learn of a removal
            // before any progress still queued for it.
            eventHandler.sendMessageAtFrontOfQueue(msg);
        }
    }

    // Receive worker thread events on the main thread
    private final Handler eventHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A process started: notify listeners with the last finished one
                case MSG_PROCESS_STARTED: {
                    synchronized (lock) {
                        FFmpegProcess runningProcess = (FFmpegProcess) msg.obj;
                        // Notify listeners
                        for (ConvertListener l : listeners) {
                            if (l != null) {
                                l.onCurrentProcessChanged(
                                        finishedProcesses.size() > 0
                                                ? finishedProcesses.get(finishedProcesses.size() - 1)
                                                : null
                                        ,
                                        runningProcess
                                );
                            }
                        }
                    }
                    break;
                }
                // Progress of the current process
                case MSG_UPDATE_PROGRESS: {
                    FFmpegProcess running = (FFmpegProcess) msg.obj;
                    int progressValue = msg.arg1;

                    updateProgressNotification(progressValue, false);

                    // Notify listeners
                    for (ConvertListener l : listeners) {
                        if (l != null) {
                            l.onProgress(running, progressValue);
                        }
                    }
                    break;
                }

                // A process was removed from the queue
                case MSG_PROCESS_REMOVED: {
                    FFmpegProcess removed = (FFmpegProcess) msg.obj;
                    notifyListenersOfChange(removed);
                    break;
                }

                // A process ended: notify listeners and run the next one
                case MSG_ON_PROCESS_FINISHED: {

                    FFmpegProcess endedProcess = (FFmpegProcess) msg.obj;

                    if (endedProcess != null) {
                        dispatchProcessChanged(endedProcess);
                        dispatchNextProcess();
                    }
                    break;
                }

                // Queue ended or an error occurred: fail the remaining processes and stop
                case MSG_STOP: {

                    // Ignore any related pending updates
                    removeMessages(MSG_UPDATE_PROGRESS);
                    removeMessages(MSG_ON_PROCESS_FINISHED);
                    removeMessages(MSG_PROCESS_REMOVED);
                    removeMessages(MSG_PROCESS_STARTED);

                    // Then mark all remaining tasks as failed
                    for (FFmpegProcess pendingProcess : pendingProcesses) {
                        if (pendingProcess == null) {
                            continue;
                        }

                        pendingProcess.status = FFmpegProcess.Status.FAIL;

                        dispatchProcessChanged(pendingProcess);
                    }

                    synchronized (lock) {
                        // Set current process fail if it exists
                        if (currentProcess != null && currentProcess.status == FFmpegProcess.Status.RUNNING) {
                            FFmpegProcess.Status failStatus = FFmpegProcess.Status.FAIL;
                            currentProcess.status = failStatus;
                            FFmpegProcess failedProcess = FFmpegProcess.copy(currentProcess);
                            failedProcess.status = failStatus;

                            // Add failed result to the completed tasks
                            finishedProcesses.add(failedProcess);

                            dispatchProcessChanged(failedProcess);
                        }

                        // Move all pending to the finished list
                        finishedProcesses.addAll(pendingProcesses);
                        pendingProcesses.clear();
                    }

                    // clear current process reference
                    currentProcess = null;

                    // msg.obj is null when the queue simply ran out, because dispatchNextProcess
                    // and the worker send an empty MSG_STOP. It is an Exception when the stop
                    // comes from an error, so listeners receive null on normal completion.
                    shutdownOnError((Exception) msg.obj);

                    break;
                }

            }

        } // end handleMessage method

    }; // end eventHandler


    private void handleProcessFailure() {

        if (cancelled) {
            return;
        }
        // Ignore if process is not running (e.g canceled)
        if (currentProcess == null
                || currentProcess.status != FFmpegProcess.Status.RUNNING) {
            return;
        }

        if (cancelled) {
            return;
        }


        // Set flag to current one
        if (noSpaceError) {
            currentProcess.status = FFmpegProcess.Status.NO_LEFT_SPACE_ERROR;
        } else {
            currentProcess.status = FFmpegProcess.Status.FAIL;
        }


        // The output of a failed process is deleted.
        FileUtils.deleteFile(currentProcess.outputPath);

        FFmpegProcess failedProcess = FFmpegProcess
                .copy(currentProcess);

        if (cancelled) {
            return;
        }


        if (noSpaceError) {
            failedProcess.status = FFmpegProcess.Status.NO_LEFT_SPACE_ERROR;
        } else {
            failedProcess.status = FFmpegProcess.Status.FAIL;
        }

        synchronized (lock) {
            // Move to completed list
            finishedProcesses.add(failedProcess);
        }

        // process finished
        eventHandler.removeMessages(MSG_UPDATE_PROGRESS); // Can be waiting in events message queue

        Message failMessage = eventHandler.obtainMessage();
        failMessage.what = MSG_ON_PROCESS_FINISHED;
        failMessage.obj = failedProcess;
        if (cancelled) {
            return;
        }
        eventHandler.sendMessage(failMessage);
    } // end handleProcessFailure()

    private void extractCoverArt(FFmpegProcess process) {
        if (cancelled) {
            return;
        }

        // Only for processes that ask for an embedded cover
        if (!process.embedCover) {
            return;
        }

        // Check if it is is audio file
        if (!FileUtils.isAudioFile(process.outputPath)) {
            return;
        }

        final List inputs = process
                .getInputs();
        if (inputs.isEmpty()) {
            return;
        }

        if (cancelled) {
            return;
        }
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();

        Bitmap bitmap = null;

        try {
            if (cancelled) {
                return;
            }
            // Cover work happens only while the process is still RUNNING. It stops at any cancel
            // or status change.
            if (process.status == FFmpegProcess.Status.RUNNING) {

                metadataRetriever.setDataSource((String) inputs.get(0));
                byte[] pictureBuffer = metadataRetriever.getEmbeddedPicture();

                if (pictureBuffer == null) {
                    return;
                }
                if (cancelled) {
                    return;
                }

                // Do not continue from offline process
                if (process.status != FFmpegProcess.Status.RUNNING) {
                    return;
                }


                bitmap = decodeCoverBitmap(pictureBuffer);
                if (cancelled) {
                    return;
                }

                // Do not continue from offline process
                if (process.status != FFmpegProcess.Status.RUNNING) {
                    return;
                }


                if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                    // fall back to the first frame
                    BitmapUtils.recycleBitmap(bitmap);
                    bitmap = metadataRetriever.getFrameAtTime();
                }
                if (cancelled) {
                    return;
                }

                // Do not continue from offline process
                if (process.status != FFmpegProcess.Status.RUNNING) {
                    return;
                }

                if (cancelled) {
                    return;
                }

                if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                    if (cancelled) {
                        return;
                    }

                    // This loop repeats only when the random temp file name already exists. Every
                    // other path through the body ends in a return.
                    do {
                        if (cancelled) {
                            return;
                        }
                        File file = new File(MyApp
                                .getPrivateDataDir(),
                                FileUtils.toSafeFileName("cover_" + UUID.randomUUID().toString() + ".jpg"));

                        if (file.exists()) {
                            continue;
                        }

                        Uri uri = Uri.fromFile(file);
                        int attempts = 0;

                        // write the cover, retry 3 times
                        while (true) {
                            if (cancelled) {
                                return;
                            }
                            // Do not continue from offline process
                            if (process.status != FFmpegProcess.Status.RUNNING) {
                                return;
                            }
                            boolean written = BitmapUtils.saveBitmap(this, bitmap, uri, "image/jpeg");
                            if (process.status != FFmpegProcess.Status.RUNNING) {
                                return;
                            }
                            if (cancelled) {
                                return;
                            }

                            if (!written || !BitmapUtils.isSupportedImage(uri)) {
                                // failed? delete it and retry
                                FileUtils.deleteMediaUri(this, uri);

                                if (cancelled) {
                                    return;
                                }

                                // Do not continue from offline process
                                if (process.status != FFmpegProcess.Status.RUNNING) {
                                    return;
                                }

                                // The write is tried at most 3 times. attempts reaches 3 only when
                                // every try failed to write a readable image.
                                if (++attempts < 3) {
                                    continue;
                                }
                            }
                            break;
                        }

                        // it is totally failed
                        if (attempts >= 3) {
                            if (cancelled) {
                                return;
                            }
                            FileUtils.deleteMediaUri(this, uri);
                            return;
                        }

                        String coverPath = uri.getPath();
                        List arguments = process.command
                                .getArgs();

                        // List.remove(Object) drops only the first "-vn" in the argument list.
                        arguments.remove("-vn");

                        // Insert the cover input and its options after the last input
                        boolean coverAdded = false;
                        // Scan backwards for the last "-i". The cover input is inserted at i + 2,
                        // right after that input's path. For example "-i a.mp3 out.m4a" becomes
                        // "-i a.mp3 -i <cover> -vcodec mjpeg -map:v 1:v -map 0:a -metadata:s:v ...
                        // out.m4a".
                        int inputIndex = arguments.size() - 1;
                        for (int i = inputIndex; i >= 0; i--) {
                            if (cancelled) {
                                return;
                            }
                            String current = (String) arguments.get(i);
                            if ("-i".equals(current)) {
                                int toAddAtIndex = i + 2;

                                // Add art input
                                arguments.add(toAddAtIndex, "-i");
                                toAddAtIndex++;
                                arguments.add(toAddAtIndex, coverPath);

                                // Add art codec
                                toAddAtIndex++;
                                arguments.add(toAddAtIndex, "-vcodec");
                                toAddAtIndex++;
                                arguments.add(toAddAtIndex, "mjpeg");

                                // map the cover input as video stream
                                toAddAtIndex++;
                                arguments.add(toAddAtIndex, "-map:v");
                                toAddAtIndex++;
                                // ffmpeg numbers inputs from 0 in command order, so the cover
                                // added after all original inputs gets the index inputs.size().
                                // With one input the mapping is "1:v".
                                int coverInputIndex = inputs.size();
                                arguments.add(toAddAtIndex, coverInputIndex + ":v");
                                // An explicit map turns off ffmpeg's own stream choice, so the
                                // audio of the first input is mapped as well.
                                toAddAtIndex++;
                                arguments.add(toAddAtIndex, "-map");
                                toAddAtIndex++;
                                arguments.add(toAddAtIndex, "0:a");

                                // add metadata
                                toAddAtIndex++;
                                arguments.add(toAddAtIndex, "-metadata:s:v");
                                toAddAtIndex++;
                                arguments.add(toAddAtIndex, "comment=Cover (front)");

                                toAddAtIndex++;
                                arguments.add(toAddAtIndex, "-metadata:s:v");
                                toAddAtIndex++;
                                arguments.add(toAddAtIndex, "title=Album cover");

                                // update command
                                process.command = Command.Builder.fromArgs(arguments).build();

                                // cover is now embedded by the command
                                process.embedCover = false;

                                coverAdded = true;
                                break;
                            }
                        }

                        // Update process in both lists with new command
                        if (cancelled) {
                            return;
                        }

                        if (!coverAdded) {
                            return;
                        }

                        if (cancelled) {
                            return;
                        }
                        if (process.status != FFmpegProcess.Status.RUNNING) {
                            return;
                        }

                        // update in process list
                        if (cancelled) {
                            return;
                        }
                        for (FFmpegProcess p : processList) {
                            if (cancelled) {
                                return;
                            }
                            if (TextUtils.equals(process.id, p.id)) {
                                p.command = process.command;
                                p.embedCover = process.embedCover;
                                break;
                            }
                        }

                        // update in pending list
                        if (cancelled) {
                            return;
                        }
                        if (process.status != FFmpegProcess.Status.RUNNING) {
                            return;
                        }
                        if (cancelled) {
                            return;
                        }
                        for (FFmpegProcess p2 : pendingProcesses) {
                            if (cancelled) {
                                return;
                            }
                            if (TextUtils.equals(process.id, p2.id)) {
                                p2.command = process.command;
                                p2.embedCover = process.embedCover;
                                break;
                            }
                        }

                        if (cancelled) {
                            return;
                        }
                        if (process.status != FFmpegProcess.Status.RUNNING) {
                            return;
                        }

                        // Notify listener of progress update
                        if (cancelled) {
                            return;
                        }
                        FFmpegProcess updatedProcess = FFmpegProcess.copy(process);
                        Message progressMessage = Message.obtain();
                        progressMessage.what = MSG_UPDATE_PROGRESS;
                        progressMessage.obj = updatedProcess;
                        progressMessage.arg1 = 0;
                        if (cancelled) {
                            return;
                        }
                        eventHandler.sendMessage(progressMessage);
                        return;
                    } while (!cancelled);
                } else {
                    BitmapUtils.recycleBitmap(bitmap);
                } // end if bitmap is found


            } // end if running
        } catch (Exception e) {
            //pass
        } finally {
            BitmapUtils.recycleBitmap(bitmap);
            try {
                metadataRetriever.release();
            } catch (Exception ignored) {
            }
        } // end try-catch-finally
    }// end extractCoverArt

    private static Bitmap decodeCoverBitmap(byte[] pictureBuffer) {
        if (cancelled) {
            return null;
        }

        final int maxTries = 10;
        Bitmap coverBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The picture is decoded at full size in ARGB_8888. inSampleSize 1 is the starting point
        // for the retries after OutOfMemoryError.
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inDither = false;
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];
        options.inSampleSize = 1;

        if (cancelled) {
            return null;
        }

        for (int i = 0; i < maxTries; i++) {
            if (cancelled) {
                return null;
            }
            try {
                // decodeByteArray returns null for undecodable data, and that ends the loop at
                // once. Only an OutOfMemoryError retries, each time with a larger inSampleSize (2,
                // 3, ...), for at most 10 tries.
                coverBitmap = BitmapFactory.decodeByteArray(pictureBuffer, 0, pictureBuffer.length, options);
                return coverBitmap;
            } catch (OutOfMemoryError error) {
                BitmapUtils.recycleBitmap(coverBitmap);
                // decode at a smaller size
                options.inSampleSize++;

                if (cancelled) {
                    return null;
                }
            }
        }

        // failed
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!foregroundStarted) {
                showProgressNotification();
            }
            // If the service is still not in the foreground 4000 ms after creation, the progress
            // notification is tried again.
            mainHandler.postDelayed(foregroundRetryTask, 4000);
        }
    }

    private void showProgressNotification() {
        String title = MyApp.getAppResources().getString(R.string.notif_converting_ticker);
        String message = MyApp.getAppResources().getString(R.string.preparing);

        final RemoteViews progressView = new RemoteViews(
                getPackageName(),
                R.layout.convert_progress_notification
        );
        createNotificationChannel("com.calvoto.PROGRESS_CHANNEL_ID");

        // set up progress notification
        synchronized (lock) {
            int listSize = processList.size();
            progressView.setTextViewText(R.id.notif_title, listSize == 1
                    ? MyApp
                    .getAppResources()
                    .getString(R.string.notif_converting_title)
                    : MyApp
                    .getAppResources()
                    .getString(R.string.notif_multi_converting_title,
                            listSize - pendingProcesses.size(), // finished process count
                            listSize // total count
                    )
            );
        }
        progressView.setTextViewText(R.id.subtitle, message);
        progressView.setImageViewResource(R.id.small_icon, largeIconRes);

        progressView.setTextViewText(R.id.timestamp,
                DateUtils.formatDateTime(
                        this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                )
        );
        progressView.setTextViewText(R.id.txt_convert_percent, "");
        progressView.setProgressBar(R.id.progress_bar, 100, 0, false);


        NotificationCompat.Builder notificationBuilder = buildNotification(
                "com.calvoto.PROGRESS_CHANNEL_ID",
                title,
                "progress",
                false,
                null,
                progressView
        );
        try {
            startForegroundWith(notificationBuilder.build());
            foregroundStarted = true;
        } catch (Throwable ignored) {
        }
    }

    /**
     * Common setup for every notification. Progress notifications pass autoCancel as false;
     * completion and report notifications pass true.
     */
    private NotificationCompat.Builder buildNotification(String channelId, String ticker, String category, boolean autoCancel, PendingIntent launchIntent, RemoteViews progressView) {
        return new NotificationCompat.Builder(
                getApplicationContext(),
                channelId
        )
                .setCategory(category)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(progressView)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(smallIconRes)
                .setTicker(ticker)
                .setAutoCancel(autoCancel)
                .setOngoing(!autoCancel)
                .setColor(ContextCompat.getColor(this, R.color.colorAccent))
                .setContentIntent(launchIntent)
                .setOnlyAlertOnce(true)
                .setShowWhen(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A service started with startForegroundService must call startForeground soon, so on API
        // 26 and later the notification is shown before the intent is handled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!foregroundStarted) {
                showProgressNotification();
            }
        }
        handleIntent(intent);

        // The service is not restarted with a null intent after the system kills it.
        return START_NOT_STICKY;
    }

    /**
     * Hủy tất cả các người nghe và dừng dịch vụ (sau khi tất cả các quá trình được gửi)
     *
     * @param errorCause Nguyên nhân dừng
     */
    private void shutdownOnError(Exception errorCause) {

        // Clean up worker
        if (workerHandler != null) {
            synchronized (lock) {
                if (pendingProcesses != null) {
                    pendingProcesses.clear();
                }
            }
            if (hasProcess(ffmpegShellProcess)) {
                ffmpegShellProcess.destroy();
            }
            ffmpegShellProcess = null;

            // Quit the worker looper before joining. Looper.loop() in workerRunnable returns only
            // after quit, so without this the join below would wait forever.
            Looper workerLooper = workerHandler.getLooper();
            if (workerLooper != null) {
                workerLooper.quit();
            }

        }

        // First join the thread (must)
        if (workerThread != null) {
            try {
                // This blocks the calling thread (the main thread when it comes from eventHandler)
                // until the worker finishes the message it is handling and leaves its loop.
                workerThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        serviceRunning = false;
        mainHandler.removeCallbacks(foregroundRetryTask);
        // Foreground ends before the report is posted. The report reuses notification id 1.
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE);

        // Notify listeners of error
        List processListCopy = new ArrayList();
        for (FFmpegProcess p : processList) {
            processListCopy.add(FFmpegProcess.copy(p));
        }

        // Send a report notification
        showReportNotification(processListCopy);

        for (ConvertListener l : listeners) {
            // Each listener gets its own list with the same process objects.
            List rawListCopy = new ArrayList(processList);
            if (l != null) {
                l.onServiceError(errorCause, rawListCopy);
            }
        }

        // Reset variables
        foregroundStarted = false;
        workerHandler = null;
        workerThread = null;

        synchronized (lock) {
            // Remove references from memory
            listeners.clear();

            pendingProcesses.clear();

            processList.clear();

            finishedProcesses.clear();

            usedProcessIds.clear();
        }

        // Release wake lock
        releaseWakeLock();

        // Stop service
        stopSelf();
    }

    /**
     * Đánh dấu tiến trình hiện tại là thành công và gửi kết quả về luồng chính.
     */
    private void markCurrentSucceeded() {
        if (cancelled) {
            return;
        }
        // Kiểm tra xem có tiến trình nào đang chạy hay không.
        if (currentProcess == null || currentProcess.status != FFmpegProcess.Status.RUNNING) {
            return;
        }

        if (cancelled) {
            return;
        }

        // Thiết lập trạng thái SUCCESS cho tiến trình hiện tại
        FFmpegProcess.Status successStatus = FFmpegProcess.Status.SUCCESS;
        currentProcess.status = successStatus;

        // Nếu thời lượng chưa được thiết lập, lấy nó từ tệp đầu ra
        if (currentProcess.duration <= 0) {
            File outputFile = new File(currentProcess.outputPath);
            InfoGrabber.MediaInfo info = InfoGrabber.from(outputFile);

            double durationInMilliSeconds = info
                    .getDuration() * 1000.0;
            // The same rounding as in probeMediaDuration. Progress is set to the full duration so
            // the finished process reads as complete.
            currentProcess.duration = (int) (durationInMilliSeconds + 0.5);
            currentProcess.progress = currentProcess.duration; // Thiết lập tiến độ bằng thời lượng đã biết.
        } else {
            // Đảm bảo rằng thời gian đã qua bằng thời lượng tổng cộng.
            currentProcess.progress = currentProcess.duration;
        }

        final String outputPath = currentProcess.outputPath;

        if (cancelled) {
            return;
        }


        // Xóa các cập nhật tiến độ còn chờ trong hàng đợi.
        eventHandler.removeMessages(MSG_UPDATE_PROGRESS);

        FFmpegProcess finishedProcess
                = FFmpegProcess.copy(currentProcess);
        finishedProcess.status = successStatus;

        // Thêm tệp đầu ra vào media store
        MediaFileUtils.addFileToMediaStore(appContext, outputPath);

        showCompletedNotification(finishedProcess);

        Message finishMsg = Message.obtain();
        finishMsg.obj = finishedProcess;
        finishMsg.what = MSG_ON_PROCESS_FINISHED;

        if (cancelled) {
            return;
        }
        // Gửi thông báo kết thúc đến luồng chính để gọi lại các người lắng nghe.
        eventHandler.sendMessage(finishMsg);
    }

    /**
     * Hiển thị thông báo khi một quá trình đã hoàn thành, với các nút phát và chia sẻ.
     *
     * @param finishedProcess Một đối tượng FFmpegProcess đã hoàn thành.
     */
    private void showCompletedNotification(FFmpegProcess finishedProcess) {
        // Without notification permission no completion notification is posted.
        if (!PermissionsRequestActivity.hasNotificationPermission(this)) {
            return;
        }

        try {
            createNotificationChannel("com.calvoto.FINISH_CHANNEL_ID");

            if (parentClass == null) {
                parentClass = (Class
                        ) intentExtras.getSerializable("ARG_PARENT_CLASS");
            }
            RemoteViews finishedProgressView = new RemoteViews(
                    getPackageName(),
                    R.layout.convert_completed_notification
            );

            // Intent mở tệp đầu ra
            Intent intent = MediaFileUtils
                    .createOpenFileIntent(this, finishedProcess.outputPath);

            PendingIntent playIntent = PendingIntent
                    .getActivity(
                            this,
                            3,
                            intent,
                            BuildFlags.immutableIntents
                                    ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT
                                    : PendingIntent.FLAG_CANCEL_CURRENT
                    );

            PendingIntent shareIntent = PendingIntent
                    .getActivity(
                            this,
                            3,
                            MediaFileUtils.createSendIntentForPath(this, finishedProcess.outputPath),
                            !BuildFlags.immutableIntents
                                    ? PendingIntent.FLAG_CANCEL_CURRENT
                                    : PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT
                    );

            finishedProgressView.setImageViewResource(R.id.small_icon, largeIconRes);
            String notifyTitle = MyApp.getAppResources().getString(R.string.notif_convert_completed);

            finishedProgressView.setTextViewText(R.id.title, notifyTitle);
            finishedProgressView.setTextViewText(R.id.subtitle, FileUtils.getFileName(finishedProcess.outputPath));
            finishedProgressView.setTextViewText(R.id.timestamp,
                    DateUtils.formatDateTime(
                            this,
                            System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME
                    )
            );
            // Tạo thông báo
            NotificationCompat.Builder builder = buildNotification(
                    "com.calvoto.FINISH_CHANNEL_ID",
                    null,
                    null,
                    true,
                    playIntent,
                    finishedProgressView
            );

            builder.addAction(
                    new NotificationCompat.Action(
                            null,
                            MyApp.getAppResources().getString(R.string.play),
                            playIntent
                    )
            );

            builder.addAction(
                    new NotificationCompat.Action(
                            null,
                            MyApp.getAppResources().getString(R.string.share),
                            shareIntent
                    )
            );

            // Completion notifications use id 2, so they do not replace the progress notification,
            // which uses id 1.
            getNotificationCompat()
                    .notify(
                            2,
                            builder.build()
                    );
        } catch (Throwable ignored) {

        }
    }

    /**
     * Hiển thị thông báo báo cáo khi hàng đợi kết thúc
     *
     * @param completedList Danh sách các quá trình đã xử lý
     */
    public void showReportNotification(List completedList) {
        try {
            if (!PermissionsRequestActivity.hasNotificationPermission(this)) {
                return;
            }

            createNotificationChannel("com.calvoto.FINISH_CHANNEL_ID");
            if (parentClass == null) {
                parentClass = (Class
                        ) intentExtras.getSerializable("ARG_PARENT_CLASS");
            }

            RemoteViews finishedProgressView = new RemoteViews(
                    getPackageName(),
                    R.layout.convert_completed_notification
            );

            finishedProgressView.setImageViewResource(R.id.small_icon, largeIconRes);
            String notifyTitle = MyApp.getAppResources().getString(R.string.notif_process_finished);

            finishedProgressView.setTextViewText(R.id.title, notifyTitle);
            finishedProgressView.setTextViewText(R.id.subtitle, MyApp.getAppResources().getString(R.string.notif_click_here));
            finishedProgressView.setTextViewText(R.id.timestamp,
                    DateUtils.formatDateTime(
                            this,
                            System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME
                    )
            );

            // Tạo một Intent để mở ProcessingActivity với báo cáo
            Intent intent = new Intent(this, ProcessingActivity.class);
            intent.putExtra("fromNotification", true);

            intent.putExtra("report", true);

            // Lưu trữ toàn bộ danh sách vào preferences thay vì trong Intent
            FFmpegProcess[] completedListArray = new FFmpegProcess[completedList.size()];
            // The full list is stored in preferences under a fresh key. Only that key goes into
            // the intent, which keeps the intent small.
            completedListArray = (FFmpegProcess[]) completedList.toArray(completedListArray);
            String finishedListAsJson = toJsonString(completedListArray);
            String prefId = "ConvertService_reportlist_" + generateCallUuid();
            AppPreferences.getPreferences()
                    .edit()
                    .putString(prefId, finishedListAsJson)
                    .commit();
            intent.putExtra("reportListPrefKey", prefId);

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PendingIntent reportIntent = PendingIntent
                    .getActivity(
                            this,
                            2,
                            intent,
                            BuildFlags.immutableIntents
                                    ? PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
                                    : PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT
                    );


            // Tạo thông báo
            NotificationCompat.Builder builder = buildNotification(
                    "com.calvoto.FINISH_CHANNEL_ID",
                    MyApp.getAppResources().getString(R.string.notif_process_finished),
                    null,
                    true,
                    reportIntent,
                    finishedProgressView
            );

            getNotificationCompat()
                    .notify(
                            1,
                            builder.build()
                    );
        } catch (Throwable ignored) {
        }
    }

    private NotificationManagerCompat getNotificationCompat() {
        return NotificationManagerCompat.from(this);
    }

    /**
     * Static, so it uses the application context. It does nothing unless
     * BuildFlags.channelsSupported is true. Creating a channel whose id already exists updates its
     * name and description.
     */
    private static void createNotificationChannel(String id) {
        if (!BuildFlags.channelsSupported) {
            return;
        }

        NotificationManager notificationManager = (NotificationManager)
                MyApp.getInstance().getSystemService(NOTIFICATION_SERVICE);

        boolean isProgressChannel = "com.calvoto.PROGRESS_CHANNEL_ID".equals(id);

        CharSequence name = isProgressChannel
                ? MyApp.getAppResources().getString(R.string.notification_channel_converter)
                : MyApp.getAppResources().getString(R.string.notification_channel_completion);

        String description = isProgressChannel
                ? MyApp.getAppResources().getString(R.string.notification_channel_converter_des)
                : MyApp.getAppResources().getString(R.string.notification_channel_completion_des);

        // Progress uses high importance; completion uses default importance with no sound.
        int importance = isProgressChannel
                ? NotificationManager.IMPORTANCE_HIGH
                : NotificationManager.IMPORTANCE_DEFAULT;

        // Add/update channel
        NotificationChannel channel = new NotificationChannel(id, name, importance);

        // Configure channel
        channel.enableLights(false);
        channel.enableVibration(false);
        if (!isProgressChannel) { // Completion notifications are silent.
            channel.setSound(null, null); // (no sound)
        }

        channel.setDescription(description);

        // Add channel to manager, or update if exists
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Tạo các Channel cho FFmpeg
     */
    public static void createNotificationChannels() {
        createNotificationChannel("com.calvoto.PROGRESS_CHANNEL_ID");
        createNotificationChannel("com.calvoto.FINISH_CHANNEL_ID");
    }

    // UI thread
    private void dispatchProcessChanged(FFmpegProcess updatedProcess) {
        lastUpdate = -1;
        // Always update listeners in the Main thread
        if (Looper.myLooper() == eventHandler.getLooper()) {
            for (ConvertListener l : listeners) {
                if (l != null) {
                    l.onProcessUpdated(updatedProcess);
                }
            }

            // save in db
            if (updatedProcess != null && updatedProcess.status == FFmpegProcess.Status.SUCCESS) {
                getMediaHistoryDatabase().insert(
                        System.currentTimeMillis(),
                        updatedProcess.duration,
                        updatedProcess.outputPath,
                        updatedProcess.mediaType
                );

                // Announce the new media file
                sendBroadcast(new Intent("com.calvoto.videocompressorandconverter.newmedia")
                        .setPackage(getPackageName())
                        .putExtra("media_type", updatedProcess.mediaType)
                        .putExtra("media_path", updatedProcess.outputPath));
            }

        } // end if main looper

        // worker thread
        else {
            // Off the main thread the change is posted as MSG_ON_PROCESS_FINISHED. On the main
            // thread that message calls this method again and then starts the next process.
            Message msg = Message.obtain();
            msg.what = MSG_ON_PROCESS_FINISHED;
            msg.obj = updatedProcess;
            eventHandler.sendMessage(msg);
        }
    }

    /**
     * Chạy dịch vụ ở chế độ foreground với thông báo đã cho.
     *
     * @param notification thông báo foreground
     */
    private void startForegroundWith(Notification notification) {
        startForeground(1, notification);
    }

    private void startWorkerThread() {

        acquireWakeLock();

        serviceRunning = true;
        cancelled = false;

        // Notify that thread is starting
        synchronized (lock) {
            starting = true;
        }

        // Start worker thread
        workerThread = new Thread(workerRunnable);
        workerThread.start();

        synchronized (lock) {
            // Wait until the worker thread is ready
            while (starting && !cancelled && serviceRunning) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    // pass
                }
            }
        }

        for (ConvertListener l : listeners) {
            if (l != null) {
                l.onServiceStarted(processList);
            }
        }


        // A null workerHandler here means FFmpegManager.getInstance threw on the worker thread, so
        // the queue is stopped with a prepare error.
        if (workerHandler != null) {
            dispatchNextProcess();
        } else {
            reportPrepareFailure();
        }
    }

    /**
     * Notifies that the FFmpeg controller could not be initialized.
     */
    private void reportPrepareFailure() {
        Message msg = Message.obtain();
        msg.obj = new RuntimeException("Preparing ffmpeg error");
        msg.what = MSG_STOP;
        eventHandler.sendMessage(msg);
    }

    private boolean starting = false;

    /**
     * Lấy tiến trình tiếp theo (khác null) khỏi hàng đợi
     *
     * @return tiến trình bị xóa khỏi hàng đợi, hoặc null nếu hàng đợi rỗng
     */
    private FFmpegProcess pollPendingProcess() {
        synchronized (lock) {
            while (!pendingProcesses.isEmpty()) {
                // Null entries are removed and skipped. Null is returned only when the queue is
                // empty.
                FFmpegProcess p = pendingProcesses.remove(0);
                if (p != null) {
                    return p;
                }
            }
            return null;
        }
    }

    /**
     * Thêm người nghe nếu không tồn tại trong danh sách
     *
     * @param listener người nghe
     */
    public static void addListener(ConvertListener listener) {
        // Listeners are compared by identity, so the same instance is added once.
        if (!containsListener(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Tìm {@link FFmpegProcess} có tệp đầu ra là {@link File} đã cho
     *
     * @param file tệp đầu ra
     * @return tiến trình, hoặc null nếu không tìm thấy
     */
    public static FFmpegProcess findProcessByFile(File file) {
        if (!processList.isEmpty() && file != null) {
            for (FFmpegProcess p : processList) {
                // File.equals compares the paths as written, so the path must match p.outputPath
                // exactly.
                if (file.equals(new File(p.outputPath))) {
                    return p;
                }
            }
        }
        return null;
    }

    /**
     * Số {@link FFmpegProcess} tối đa được phép trong {@link #processList}
     *
     * @return -1 nếu không giới hạn
     */
    public static int getMaxConcurrentProcesses() {
        // Returns 10 while a purchase is needed and -1 (no limit) otherwise.
        if (InApp
                .getInstance()
                .needsPurchase()) {
            return 10;
        }
        return -1;
    }

    public static File getCurrentOutputFile() {
        return currentProcess == null ? null : new File(currentProcess.outputPath);
    }

    private void showToast(String message) {
        MediaFileUtils.showToastText(getApplicationContext(), message, true);
    }

    private long nowMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        // When idle, only the static state is reset; there is no worker or shell process to stop.
        if (!serviceRunning) {
            // Clean up worker
            foregroundStarted = false;
            workerHandler = null;
            workerThread = null;
            synchronized (lock) {
                listeners.clear();
                pendingProcesses.clear();
                processList.clear();
                finishedProcesses.clear();
                usedProcessIds.clear();
            }

            currentProcess = null;
            return;
        }
        // Hủy bỏ các tin nhắn đang chờ
        eventHandler.removeMessages(MSG_UPDATE_PROGRESS);
        eventHandler.removeMessages(MSG_PROCESS_STARTED);
        eventHandler.removeMessages(MSG_PROCESS_REMOVED);
        synchronized (lock) {
            for (Iterator it = pendingProcesses.iterator(); it.hasNext(); ) {
                FFmpegProcess toRemove = (FFmpegProcess) it.next();
                if (toRemove == null) {
                    continue;
                }
                toRemove.status = FFmpegProcess.Status.CANCEL;
                it.remove(); // Remove it from queue
                finishedProcesses.add(toRemove);
                // Thông báo người nghe trên thread chính
                notifyListenersOfChange(toRemove);
            }
            // Waiting processes are cancelled first, and then the running one is stopped.
            cancelCurrentProcess();
        }
    }

}
