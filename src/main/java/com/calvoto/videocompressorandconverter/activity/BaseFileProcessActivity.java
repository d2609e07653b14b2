/*
 * Takes one media file from the launching intent, checks it, and passes it to a subclass before
 * FFmpeg work is queued. onCreate2 loads an interstitial and then either opens the intent file at
 * once or asks for storage access with request code 4, whose answer comes back through
 * onActivityResult. openIntentFile finds the URI, and loadFile resolves it to MediaInfo through
 * MediaInfoLoader.runWithProgress. Only an existing audio file, or a media file with video,
 * reaches onVideoReady as an FFmpegVideo, and any failure ends in an exit dialog. Subclasses then
 * call startCommand or launchProcesses, which go through the interstitial and on to
 * ProcessingActivity.
 */
package com.calvoto.videocompressorandconverter.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.core.app.ShareCompat;

import utils.FileUtils;

import com.calvoto.ffmpeg.model.Command;
import com.calvoto.ffmpeg.model.FFmpegProcess;
import com.calvoto.ffmpeg.model.FFmpegVideo;
import com.calvoto.videocompressorandconverter.R;
import com.calvoto.videocompressorandconverter.helper.MediaFileUtils;

import java.io.File;

import loader.MediaInfoLoader;

import media.MediaInfo;

public abstract class BaseFileProcessActivity extends BaseAdActivity
{
    /**
     * Chooses the storage-permission explanation in onCreate2: 1, 2 and 3 pick the compress,
     * convert-to-MP4 and cut messages, and any other value picks the to-audio message.
     */
    protected abstract int getOperationType();

    /**
     * Called from the loader callback, and only after the file has passed the size, type and
     * on-disk checks.
     */
    protected abstract void onVideoReady(FFmpegVideo video);

    private void openIntentFile()
    {
        Intent intent = getIntent();
        Uri uri;

        // A share intent carries the file in its stream extra, which ShareCompat reads; a view
        // intent carries it as the data URI.
        if (Intent.ACTION_SEND.equals(intent.getAction()))
        {
            uri = new ShareCompat.IntentReader(this).getStream();
        }
        else
        {
            uri = intent.getData();
        }

        // If neither place holds a URI, the screen closes through an exit dialog and nothing is
        // loaded.
        if (uri == null)
        {
            MediaFileUtils.showExitDialog(this, getString(R.string.error_open_file));
            return;
        }

        loadFile(uri);
    }

    private void startProcessing(FFmpegProcess[] processes)
    {
        Intent intent = ProcessingActivity.createIntent(this, MainActivity.class, processes);
        startActivity(intent);
        // Finishing removes this screen from the back stack once processing has been started.
        finish();
    }

    /**
     * This method is final so subclasses keep the rule. A screen opened by a share or view intent,
     * or one that is its task's root, has no parent below it, so Up goes to MainActivity.
     * Otherwise the declared parent is used, and CLEAR_TOP removes any activities above an
     * existing instance.
     */
    @Override @Nullable public final Intent getParentActivityIntent()
    {
        Intent intent;

        if (isStandaloneEntry())
        {
            intent = new Intent(this, MainActivity.class);
        }
        else
        {
            intent = super.getParentActivityIntent();
        }

        if (intent != null)
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        return intent;
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // 4 matches the request code given to requestStorageAccess in onCreate2. An OK result
        // retries opening the file, and any other result closes the screen.
        if (requestCode == 4)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                openIntentFile();
            }
            else
            {
                finish();
            }
        }
    }

    private void loadFile(Uri uri)
    {
        MediaInfoLoader.MediaInfoCallback callback = new MediaInfoLoader.MediaInfoCallback()
        {
            @Override public void onResult(MediaInfo... obj)
            {
                // Only the first result is examined.
                MediaInfo info = obj[0];

                // Rejects a missing result, a size of zero or less, and anything that is neither
                // audio nor a media-path file with a video stream. For example, a non-audio file
                // with no video stream fails even when its size is positive.
                if (info == null || info.size <= 0 || !(info.isAudio() ||
                    (FileUtils.isMediaFile(info.path) && info.hasVideo())))
                {
                    MediaFileUtils.showExitDialog(BaseFileProcessActivity.this, getString(R.string.error_open_file));
                    return;
                }

                File file = new File(info.path);

                // The resolved path is checked on disk separately, so a stale entry gets its own
                // "does not exist" message.
                if (!file.exists())
                {
                    MediaFileUtils.showExitDialog(BaseFileProcessActivity.this, getString(R.string.file_not_exist));
                }
                else
                {
                    FFmpegVideo video = FFmpegVideo.fromMediaInfo(BaseFileProcessActivity.this, info);
                    onVideoReady(video);
                }
            }

            @Override public void onError()
            {
                MediaFileUtils.showExitDialog(BaseFileProcessActivity.this, getString(R.string.error_open_file));
            }
        };

        MediaInfoLoader.runWithProgress(BaseFileProcessActivity.this, getString(R.string.loading_file), callback, uri);
    }

    @Override public void onBackPressed()
    {
        FullScreenCallback callback = new FullScreenCallback()
        {
            @Override public void onResult(int result)
            {
                finish();
            }
        };

        // Standalone entries never see the ad. Otherwise, if the ad is shown, finishing happens in
        // its callback and the default back handling is skipped. If no ad is ready, or it fails to
        // show, the default back applies.
        if (isStandaloneEntry() || !isInterstitialReady() || !showInterstitial(callback))
        {
            super.onBackPressed();
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            FullScreenCallback callback = new FullScreenCallback()
            {
                @Override public void onResult(int result)
                {
                    Intent parent = getParentActivityIntent();

                    if (parent != null)
                    {
                        startActivity(parent);
                    }

                    finish();
                }
            };

            // When no ad is shown, the callback is fired directly so Up navigation still happens.
            if (!isInterstitialReady() || !showInterstitial(callback))
            {
                callback.onDismissed();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    protected void launchProcesses(final FFmpegProcess[] processes)
    {
        FullScreenCallback callback = new FullScreenCallback()
        {
            @Override public void onResult(int result)
            {
                startProcessing(processes);
            }
        };

        // Processing starts either after the ad or straight away when no ad can be shown.
        if (!isInterstitialReady() || !showInterstitial(callback))
        {
            callback.onDismissed();
        }
    }

    @Override protected void onCreate2(@Nullable Bundle savedInstanceState)
    {
        super.onCreate2(savedInstanceState);
        // Loaded first so that an ad may be ready by the time the user starts a process or leaves.
        loadInterstitial();

        if (PermissionsRequestActivity.hasAllStoragePermissions(this))
        {
            openIntentFile();
        }
        else
        {
            String message;

            if (getOperationType() == 1)
            {
                message = getString(R.string.permission_storage_need_compress);
            }
            else if (getOperationType() == 2)
            {
                message = getString(R.string.permission_storage_need_convert_to_mp4);
            }
            else if (getOperationType() == 3)
            {
                message = getString(R.string.permission_storage_need_cut);
            }
            else
            {
                message = getString(R.string.permission_storage_need_to_audio);
            }

            int requestCode = 4;
            PermissionsRequestActivity.requestStorageAccess(this, message, requestCode);
        }
    }

    protected void startCommand(Command command, File outputFile, long duration, int outputType)
    {
        // Wraps the single command in a one-entry process list. The output is given by its
        // absolute path and the duration is cast to int.
        FFmpegProcess[] processes = ProcessingActivity.ProcessListBuilder.create().add(
            command,
            outputFile.getAbsolutePath(),
            (int) duration,
            outputType,
            false
        ).build();

        launchProcesses(processes);
    }
}
