package base;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.calvoto.videocompressorandconverter.activity.BaseLaunchActivity;

/**
 * Base for screens that set themselves up in onCreateActivity and show a folder in the action
 * bar: its name as the title (path label) and the path above it as the subtitle (path text).
 */
public abstract class BaseActivity extends BaseLaunchActivity {

    protected abstract void onCreateActivity(Bundle savedInstanceState);

    @Override
    protected void onCreate2(Bundle savedInstanceState) {
        onCreateActivity(savedInstanceState);
    }

    public void setPathLabel(CharSequence label) {
        setTitle(label);
    }

    /**
     * Null clears the subtitle.
     */
    public void setPathText(CharSequence text) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(text);
        }
    }
}
