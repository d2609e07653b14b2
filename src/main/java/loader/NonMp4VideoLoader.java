package loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.loader.content.AsyncTaskLoader;

import utils.FileUtils;

import com.calvoto.videocompressorandconverter.model.NonMp4Video;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's videos from the media store whose file is not an ".mp4" (the extension is
 * compared ignoring case). Rows whose file is gone are left out.
 */
public class NonMp4VideoLoader extends AsyncTaskLoader<List<NonMp4Video>> {
    private static final String[] PROJECTION = new String[]{"_data", "_display_name", "date_added",
            "duration", "_size", "mime_type", "resolution"};

    private List<NonMp4Video> videos;
    private final ForceLoadContentObserver observer = new ForceLoadContentObserver();

    public NonMp4VideoLoader(Context context) {
        super(context);
        getContext().getContentResolver().registerContentObserver(Uri.parse("content://" + MediaStore.AUTHORITY), true, observer);
    }

    /**
     * The rule the gallery lists by: a video file whose extension is not ".mp4".
     */
    public static boolean isNonMp4Video(String path) {
        return FileUtils.isVideoFile(path) && !".mp4".equalsIgnoreCase(FileUtils.getExtension(path));
    }

    @Override
    public List<NonMp4Video> loadInBackground() {
        List<NonMp4Video> list = new ArrayList<>();
        Cursor cursor = getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, null, null, null);
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (TextUtils.isEmpty(path) || !isNonMp4Video(path) || !new File(path).isFile()) {
                    continue;
                }
                NonMp4Video video = new NonMp4Video();
                video.path = path;
                video.name = TextUtils.isEmpty(cursor.getString(1)) ? FileUtils.getFileName(path) : cursor.getString(1);
                video.dateAdded = cursor.getLong(2);
                video.duration = cursor.getLong(3);
                video.size = cursor.getLong(4);
                video.mimeType = cursor.getString(5);
                video.resolution = cursor.getString(6);
                list.add(video);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    @Override
    public void deliverResult(List<NonMp4Video> data) {
        videos = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        // A kept result is handed back at once; a new one is loaded when none is kept or the
        // media store changed since.
        if (videos != null) {
            deliverResult(videos);
        }
        if (takeContentChanged() || videos == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        getContext().getContentResolver().unregisterContentObserver(observer);
        videos = null;
    }
}
