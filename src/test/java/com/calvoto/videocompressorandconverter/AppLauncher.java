package com.calvoto.videocompressorandconverter;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's start: boots Robolectric (which creates MyApp), does the device's part (TestDevice),
 * launches the launcher intent as a phone does when the icon is tapped, follows each activity the
 * app starts (a finished one returns its result to the one beneath), runs each service it starts
 * and gives each shown video view its surface, as the system does, and prints each screen.
 * -Dtaps=a,b taps those, in order, on the screens where they show (the user's part): a view id
 * name, else a shown text (a list row's duration, an open spinner's choice, a dialog button),
 * else a menu item's title.
 * A permission request is answered "allow", as the system dialog would be.
 * -Dmedia=a.mp4,b.mkv first puts those files in the device's shared storage, as a user would.
 * Not matched by surefire's includes: `mvn -q test-compile exec:exec@launch`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(AppLauncher.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        TestDevice.install();
        for (String media : System.getProperty("media", "").split(",")) {
            if (!media.isEmpty()) System.out.println("device storage: " + TestDevice.addMedia(new File(media)));
        }
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Deque<String> taps = new ArrayDeque<>();
        String given = System.getProperty("taps", "");
        if (!given.isEmpty()) taps.addAll(Arrays.asList(given.split(",")));
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        // the task's back stack: a finished screen returns to the one beneath with its result
        Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        while (true) {
            Activity activity;
            if (intent != null) {
                if (!stack.isEmpty()) {
                    ActivityController<? extends Activity> below = stack.peek();
                    below.pause().stop();
                    if (below.get().isFinishing()) stack.pop().destroy();
                }
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                stack.push(Robolectric.buildActivity(cls, intent).setup().visible());
                activity = stack.peek().get();
            } else if (stack.size() > 1 && stack.peek().get().isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop();
                activity = stack.peek().get();
                shadowOf(activity).receiveResult(done.getIntent(), shadowOf(done.get()).getResultCode(),
                        shadowOf(done.get()).getResultIntent());
                done.pause().stop().destroy();
                stack.peek().restart().resume();
            } else {
                break;
            }
            intent = settle(activity);
            print(activity);
            while (intent == null && !taps.isEmpty() && !activity.isFinishing()) {
                View v = find(activity, taps.peek());
                if (v == null) break;
                System.out.println("tap \"" + taps.pop() + "\"");
                v.performClick();
                intent = settle(activity);
                if (intent == null) print(activity);
            }
            if (intent == null && !activity.isFinishing()) break;
        }
    }

    private static ShadowActivity.PermissionsRequest answered;

    /** Runs the main looper (and waits for the app's threads) until a new activity is started, 15 s at most. */
    private static Intent settle(Activity activity) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        for (int i = 0; i < 300; i++) {
            // the main looper's clock moves with real time, so the app's delayed messages come due
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            if (request != null && request != answered) {
                answered = request;
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                int[] results = new int[request.requestedPermissions.length];
                Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                System.out.println("system dialog: allowed " + Arrays.toString(request.requestedPermissions));
            }
            runStartedServices();
            createSurfaces(activity.getWindow().getDecorView());
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(activity.getPackageName())) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static final Set<SurfaceView> surfaces = Collections.newSetFromMap(new IdentityHashMap<>());

    /** Gives each shown SurfaceView its surface, once, as the device's compositor does. */
    private static void createSurfaces(View v) {
        if (v instanceof SurfaceView && v.isShown() && surfaces.add((SurfaceView) v)) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) v).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, PixelFormat.RGBA_8888, v.getWidth(), v.getHeight());
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) createSurfaces(((ViewGroup) v).getChildAt(i));
        }
    }

    /**
     * Creates each service the app starts, once, and hands it every start intent; destroys one as
     * soon as it has stopped itself, as the system does.
     */
    @SuppressWarnings("unchecked")
    private static void runStartedServices() {
        services.values().removeIf(service -> {
            boolean stopped = shadowOf(service.get()).isStoppedBySelf();
            if (stopped) service.destroy();
            return stopped;
        });
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                String name = intent.getComponent().getClassName();
                ServiceController<? extends Service> service = services.get(name);
                if (service == null) {
                    service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                    services.put(name, service);
                }
                service.withIntent(intent).startCommand(0, ++startId);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private static int startId;

    /** The view to tap: in a shown popup (a spinner's list) or dialog first, then on the screen; a menu item by its title. */
    private static View find(Activity activity, String tap) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        int id = activity.getResources().getIdentifier(tap, "id", activity.getPackageName());
        View popup = popup(activity);
        View v = popup != null ? findText(popup, tap) : null;
        if (v == null && root != null && id != 0) v = root.findViewById(id);
        if (v == null && root != null) v = findText(root, tap);
        if (v == null && id != 0) v = activity.findViewById(id);
        if (v == null) v = findText(activity.getWindow().getDecorView(), tap);
        Toolbar bar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        for (int i = 0; v == null && bar != null && i < bar.getMenu().size(); i++) {
            MenuItem item = bar.getMenu().getItem(i);
            if (item.isVisible() && tap.contentEquals(item.getTitle())) {
                v = new View(activity);
                v.setOnClickListener(x -> shadowOf(activity).clickMenuItem(item.getItemId()));
            }
        }
        return v;
    }

    /** The first shown view with that text, or its nearest clickable parent. */
    private static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            View c = v;
            while (!c.isClickable() && c.getParent() instanceof View) {
                if (c.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) c.getParent();
                    return itemTap(list, c, list.getPositionForView(c));
                }
                c = (View) c.getParent();
            }
            return c.isClickable() ? c : v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // a list's row that is not laid out yet: scrolled to, as a user would
        for (int p = 0; v instanceof ListView && p < ((ListView) v).getCount(); p++) {
            if (text.contentEquals(String.valueOf(((ListView) v).getItemAtPosition(p)))) return itemTap((ListView) v, null, p);
        }
        return null;
    }

    /** A tap on the list's row at that position (its view, or null when it isn't laid out). */
    private static View itemTap(AdapterView<?> list, View row, int position) {
        View tap = new View(list.getContext());
        tap.setOnClickListener(x -> list.performItemClick(row, position, list.getItemIdAtPosition(position)));
        return tap;
    }

    /** The shown window on top that is neither the screen nor a dialog: a popup, such as a spinner's list. */
    private static View popup(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        View top = windows.isEmpty() ? null : windows.get(windows.size() - 1);
        boolean other = top != null && top != activity.getWindow().getDecorView()
                && (dialog == null || top != dialog.getWindow().getDecorView());
        return other && top.isShown() ? top : null;
    }

    private static void print(Activity activity) {
        System.out.println("== screen: " + activity.getClass().getName() + " title=\"" + activity.getTitle() + "\"");
        dump(activity.getWindow().getDecorView(), "  ");
        View popup = popup(activity);
        if (popup != null) {
            System.out.println("  popup:");
            dump(popup, "    ");
        }
        if (ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("  dialog:");
            dump(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "    ");
        }
    }

    private static String name(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return Integer.toHexString(v.getId());
        }
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) sb.append(" #").append(name(v));
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        System.out.println(sb);
        if (v instanceof Toolbar) {
            Menu menu = ((Toolbar) v).getMenu();
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).isVisible()) System.out.println(indent + "  menu item \"" + menu.getItem(i).getTitle() + "\"");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
