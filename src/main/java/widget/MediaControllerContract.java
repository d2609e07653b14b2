package widget;

import android.view.View;
import android.widget.MediaController;

/**
 * The playback controls IjkVideoView drives. android.widget.MediaController has every member.
 */
public interface MediaControllerContract {

    void setEnabled(boolean enabled);

    void show();

    void show(int timeout);

    void hide();

    boolean isShowing();

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void setAnchorView(View view);
}
