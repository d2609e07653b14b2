package ui;

import android.content.DialogInterface;
import android.os.Message;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.calvoto.videocompressorandconverter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The action list for a finished file. The picked action goes back through the message:
 * what = 0 open, 1 share, 2 cut, 3 to audio, 4 rename, 5 delete, 6 details. Cut and to audio are
 * offered only when message.arg1 is 1 (a video file).
 */
public final class MenuHelper {

    private MenuHelper() {
    }

    public static void show(AppCompatActivity activity, final Message message) {
        if (activity == null || activity.isFinishing() || message == null)
            return;
        boolean video = message.arg1 == 1;
        final List<Integer> codes = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        int[] names = {R.string.open, R.string.share, R.string.cut, R.string.video_to_mp3,
                R.string.rename, R.string.delete, R.string.details};
        for (int what = 0; what < names.length; what++) {
            if (!video && (what == 2 || what == 3))
                continue;
            codes.add(what);
            labels.add(activity.getString(names[what]));
        }
        new AlertDialog.Builder(activity)
                .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        message.what = codes.get(which);
                        message.sendToTarget();
                    }
                }).create().show();
    }
}
