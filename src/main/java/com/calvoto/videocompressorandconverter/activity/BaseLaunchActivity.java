/*
 * Gates the start-up of every activity derived from it and applies the app's chosen language. The
 * final onCreate decides whether this launch is a proper entry and relaunches the app otherwise.
 * It then honours a "finish" extra and requires writable mounted external storage. Only after that
 * does it initialise preferences, record the language and call the subclass's onCreate2. Contexts
 * are wrapped with MyApp.language, and onStart restarts the activity when that language has
 * changed since creation.
 */
package com.calvoto.videocompressorandconverter.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.calvoto.videocompressorandconverter.MyApp;
import com.calvoto.videocompressorandconverter.R;
import com.calvoto.videocompressorandconverter.helper.AppPreferences;
import com.calvoto.videocompressorandconverter.helper.MediaFileUtils;

public abstract class BaseLaunchActivity extends AppCompatActivity
{
    /**
     * This field is static, so it is shared by every activity in the process. It starts true, the
     * first entry-point activity clears it, and nothing here sets it back, so later internal
     * screens pass the check.
     */
    public static boolean isLauncherMode = true;
    private String savedLanguage;

    /**
     * Starts the package's launcher intent with NEW_TASK and CLEAR_TASK, replacing the current
     * task with a fresh start. Nothing happens if no launcher intent resolves.
     */
    private void relaunchApp()
    {
        PackageManager pm = getPackageManager();
        String packageName = getPackageName();
        Intent intent = pm.getLaunchIntentForPackage(packageName);

        if (intent != null && intent.resolveActivity(pm) != null)
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    private Context wrapLocale(Context base)
    {
        String language = MyApp.language;

        // A null or empty language leaves the context on the system locale.
        if (!TextUtils.isEmpty(language))
        {
            return MyApp.applyLocale(base, language);
        }

        return base;
    }

    @Override protected void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(wrapLocale(newBase));
    }

    /**
     * Wrapped as well, so strings fetched through the application context, such as the toast texts
     * below, follow the chosen language.
     */
    @Override public Context getApplicationContext()
    {
        return wrapLocale(super.getApplicationContext());
    }

    protected abstract void onCreate2(@Nullable Bundle savedInstanceState);

    @Override protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String action = intent.getAction();

        boolean isEntryPoint = this instanceof LauncherActivity
            || this instanceof MainActivity
            || Intent.ACTION_VIEW.equals(action)
            || Intent.ACTION_SEND.equals(action)
            || intent.getBooleanExtra("fromNotification", false);

        // Only a proper entry point may start the app; anything else relaunches it from the launcher
        if (isEntryPoint)
        {
            isLauncherMode = false;
        }

        if (isLauncherMode)
        {
            relaunchApp();
            finish();
            return;
        }

        // A "finish" extra closes the activity right after the entry check, before the storage
        // checks and before onCreate2.
        if (getIntent().getBooleanExtra("finish", false))
        {
            finish();
            return;
        }

        String state = Environment.getExternalStorageState();

        // With read-only storage, the launcher screen shows a toast and closes; any other screen
        // relaunches the app and closes.
        if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY))
        {
            if (this instanceof LauncherActivity)
            {
                MediaFileUtils.showToastText(getApplicationContext(), getString(R.string.sdcard_readonly),
                    true);
            }
            else
            {
                relaunchApp();
            }

            finish();
            return;
        }

        // Any state other than mounted, such as removed or unmounted, is handled the same way as
        // read-only storage, with a different message.
        if (!state.equals(Environment.MEDIA_MOUNTED))
        {
            if (this instanceof LauncherActivity)
            {
                MediaFileUtils.showToastText(getApplicationContext(), getString(R.string.no_sdcard), true);
            }
            else
            {
                relaunchApp();
            }

            finish();
            return;
        }

        AppPreferences.init();
        // Recorded so that onStart can detect a language change made while this activity was in
        // the background.
        savedLanguage = MyApp.language;
        onCreate2(savedInstanceState);
    }

    @Override protected void onPause()
    {
        super.onPause();
    }

    @Override protected void onResume()
    {
        super.onResume();
    }

    @Override protected void onStart()
    {
        super.onStart();

        // TextUtils.equals treats two nulls as equal. A change restarts the activity so its
        // resources reload in the new locale.
        if (!TextUtils.equals(savedLanguage, MyApp.language))
        {
            MediaFileUtils.restartActivity(this);
        }
    }

    /**
     * Used by the back and Up handling of subclasses. A screen opened by a share or view intent,
     * or one that is alone in its task, counts as standalone.
     */
    protected boolean isStandaloneEntry()
    {
        Intent intent = getIntent();
        String action = intent.getAction();
        boolean standalone = Intent.ACTION_SEND.equals(action) || Intent.ACTION_VIEW.equals(action);
        return standalone || isTaskRoot();
    }
}
