/*
 * Lists ConvertService processes through ProcessesAdapter and turns the adapter's cancel, share
 * and open taps into service or viewer intents. In live mode it registers as a ConvertListener in
 * onActivityCreate and again in onStart. On first creation with a call uuid it also starts the
 * service in the foreground, and each listener callback redraws the matching rows. In report mode
 * it only parses the stored list and never listens. onDestroy unregisters the listener.
 */
package com.calvoto.videocompressorandconverter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvoto.ffmpeg.model.Command;
import com.calvoto.ffmpeg.model.FFmpegProcess;
import com.calvoto.videocompressorandconverter.ConvertService;
import com.calvoto.videocompressorandconverter.R;
import com.calvoto.videocompressorandconverter.adapter.ProcessesAdapter;
import com.calvoto.videocompressorandconverter.helper.AppPreferences;
import com.calvoto.videocompressorandconverter.helper.MediaFileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the processes of the running ConvertService queue and their progress, and cancels one or
 * all of them. Started by createIntent it also hands its process list to the service; started
 * from the finished notification ("report") it shows the list the service stored at the end.
 */
public class ProcessingActivity extends BaseAdActivity
        implements ConvertService.ConvertListener, ProcessesAdapter.ProcessListener {

    private ProcessesAdapter adapter;
    /**
     * True when opened from the finished notification: the list comes from a stored preference,
     * and neither the service listener nor cancel-all is used.
     */
    private boolean reportMode;

    /**
     * Stores the processes in the preferences under a new call uuid (see
     * ConvertService.saveProcessList); the intent carries only that uuid and the parent screen.
     */
    public static Intent createIntent(Context context, Class parentClass, FFmpegProcess[] processes) {
        // Only the uuid goes into the intent, so the process array itself is never put into the
        // extras.
        String uuid = ConvertService.generateCallUuid();
        ConvertService.saveProcessList(uuid, processes);
        return new Intent(context, ProcessingActivity.class)
                .putExtra("ARG_CALL_UUID", uuid)
                .putExtra("ARG_PARENT_CLASS", parentClass);
    }

    /**
     * Builds the process list for createIntent, one process per command.
     */
    public static class ProcessListBuilder {
        private final List<FFmpegProcess> processes = new ArrayList<>();

        public static ProcessListBuilder create() {
            return new ProcessListBuilder();
        }

        /**
         * @param duration  length of the output in ms, for the progress
         * @param mediaType the operation type (1 compress, 2 to MP4, 3 cut, 4 to audio)
         */
        public ProcessListBuilder add(Command command, String outputPath, int duration, int mediaType, boolean embedCover) {
            // Fields not set here keep the FFmpegProcess defaults: PENDING status, no id, no call
            // uuid and progress 0.
            FFmpegProcess process = new FFmpegProcess();
            process.command = command;
            process.outputPath = outputPath;
            process.duration = duration;
            process.mediaType = mediaType;
            process.embedCover = embedCover;
            processes.add(process);
            return this;
        }

        public FFmpegProcess[] build() {
            return processes.toArray(new FFmpegProcess[0]);
        }
    }

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_processing);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        reportMode = intent.getBooleanExtra("report", false);
        List<FFmpegProcess> processes;
        if (reportMode) {
            // The intent names the preference key that holds the stored list.
            processes = ConvertService.parseProcessList(AppPreferences.getPreferences()
                    .getString(intent.getStringExtra("reportListPrefKey"), null));
        } else {
            // Live mode starts from the service's current queue; onServiceStarted replaces it
            // later.
            processes = ConvertService.getProcessList();
        }

        RecyclerView recycler = findViewById(R.id.process_list);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ProcessesAdapter(this, processes);
        adapter.setListener(this);
        recycler.setAdapter(adapter);

        if (reportMode) {
            return;
        }
        // The listener goes on before the service starts: onServiceStarted fires while the
        // service handles the intent.
        ConvertService.addListener(this);
        // Only on first creation: after a rotation savedInstanceState is non-null, so the same
        // processes are not submitted twice. The whole extras bundle, with the uuid and the parent
        // class, goes to the service.
        if (savedInstanceState == null && intent.hasExtra("ARG_CALL_UUID")) {
            ContextCompat.startForegroundService(this, ConvertService.createConvertIntent(this, intent.getExtras()));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The service drops its listeners when a run ends
        if (!reportMode) {
            // Re-adds the listener each time the screen becomes visible, so updates from a later
            // run reach this screen again.
            ConvertService.addListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Removed in both modes; in report mode it was never added.
        ConvertService.removeListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.processing_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Cancel-all shows only on a live screen while the service is converting. onServiceStarted
        // and onServiceError call invalidateOptionsMenu so this check runs again.
        menu.findItem(R.id.action_cancel_all).setVisible(!reportMode && ConvertService.isConverting());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_cancel_all) {
            startService(ConvertService.createCancelAllIntent(this));
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            // The parent class comes from this intent, or else from the extras the service kept,
            // which covers intents that lack it. With neither, the screen just finishes.
            Class parent = (Class) getIntent().getSerializableExtra("ARG_PARENT_CLASS");
            if (parent == null) {
                parent = (Class) ConvertService.getExtraValue("ARG_PARENT_CLASS");
            }
            if (parent != null) {
                // CLEAR_TOP returns to an existing parent instance instead of stacking a new one
                // above this screen.
                startActivity(new Intent(this, parent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // ProcessesAdapter.ProcessListener

    @Override
    public void onCancel(FFmpegProcess process) {
        startService(ConvertService.createCancelProcessIntent(this, process.id));
    }

    @Override
    public void onShare(FFmpegProcess process) {
        // No chooser opens when the helper returns null.
        Intent share = MediaFileUtils.createSendIntentForPath(this, process.outputPath);
        if (share != null) {
            startActivity(Intent.createChooser(share, getString(R.string.share_using)));
        }
    }

    @Override
    public void onOpen(FFmpegProcess process) {
        Intent open = MediaFileUtils.createOpenFileIntent(this, process.outputPath);
        if (open != null) {
            startActivity(open);
        }
    }

    // ConvertService.ConvertListener

    @Override
    public void onServiceStarted(List queue) {
        adapter.setItems(queue);
        invalidateOptionsMenu();
    }

    @Override
    public void onProcessesQueued(List queuedProcesses) {
        adapter.addProcesses(queuedProcesses);
    }

    @Override
    public void onCurrentProcessChanged(FFmpegProcess oldProcess, FFmpegProcess updatedProcess) {
        // Both rows are redrawn: the process that stopped being current and the one that became
        // current.
        adapter.updateProcess(oldProcess);
        adapter.updateProcess(updatedProcess);
    }

    @Override
    public void onProgress(FFmpegProcess ffmpegProcess, int progressPercentage) {
        // The percentage is unused; the row reads its progress from the process itself.
        adapter.updateProcess(ffmpegProcess);
    }

    @Override
    public void onProcessUpdated(FFmpegProcess finishedProcess) {
        adapter.updateProcess(finishedProcess);
    }

    @Override
    public void onProcessRemoved(FFmpegProcess cancelledProcess) {
        adapter.updateProcess(cancelledProcess);
    }

    @Override
    public void onServiceError(Exception error, List finishedProcesses) {
        // Each finished process's row is refreshed, and then the menu is checked again so
        // cancel-all follows isConverting.
        for (Object process : finishedProcesses) {
            adapter.updateProcess((FFmpegProcess) process);
        }
        invalidateOptionsMenu();
    }
}
