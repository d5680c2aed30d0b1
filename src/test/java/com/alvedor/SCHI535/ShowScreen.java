package com.alvedor.SCHI535;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import com.jalnetec.app.atlasbook.StartedApp;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app the way the phone would and shows each screen it reaches: the launcher (or the
 * activity given as -Dactivity=), then every activity that the app starts in turn, until it waits
 * for the user. Each screen is printed (views with ids and texts, the open dialog, the options
 * menu) and saved as target/screens/NN-Name.png.
 *
 *   mvn -q test -Dtest=ShowScreen [-Dactivity=com.jalnetec.app.atlasbook.StartupScreen] [-Dmodel=SCH-I535]
 *       [-Dlog=true: the app's log too]
 *
 * Excluded from the plain `mvn test` run by the Surefire configuration; -Dtest overrides that.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowScreen {

    /** How long the app may work in the background before it counts as waiting for the user. */
    private static final long QUIET_MILLIS = 10000;
    private static final int MAX_SCREENS = 12;

    @Test
    public void show() throws Exception {
        if (Boolean.getBoolean("log")) {
            ShadowLog.stream = System.out;
        }
        RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers", "w360dp-h640dp-mdpi"));
        if (System.getProperty("activity") != null) {
            // a screen of its own: on the app as the start leaves it, behind the licence check
            StartedApp.start();
        }
        ShadowBuild.setModel(System.getProperty("model", "SCH-I535"));
        String name = System.getProperty("activity", "com.alvedor.SCHI535.SCHI535");
        // as the home screen starts an app: a new task, brought forward if it is already running
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        for (int n = 1; intent != null && n <= MAX_SCREENS; n++) {
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            Activity activity = controller.setup().visible().windowFocusChanged(true).get();
            intent = settle();
            show(n, activity);
        }
    }

    /** Lets the main looper and the app's background work run until an activity is started or
     *  nothing happens for a while; returns the next started activity's intent, or null. */
    private static Intent settle() throws InterruptedException {
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < QUIET_MILLIS) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void show(int n, Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        StringBuilder out = new StringBuilder();
        out.append("=== ").append(n).append(' ').append(activity.getClass().getName())
                .append(" | title: ").append(activity.getTitle())
                .append(activity.isFinishing() ? " | finishing" : "").append('\n');
        dump(activity.getWindow().getDecorView().findViewById(android.R.id.content), 1, out);
        RoboMenu menu = new RoboMenu(activity);
        if (activity.onCreateOptionsMenu(menu)) {
            for (int i = 0; i < menu.size(); i++) {
                out.append("  [menu] ").append(menu.getItem(i).getTitle()).append('\n');
            }
        }
        View root = activity.getWindow().getDecorView();
        save(root, String.format("%02d-%s", n, name), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && ownerOf(dialog) == activity) {
            out.append("  [dialog]\n");
            View decor = dialog.getWindow().getDecorView();
            dump(decor, 2, out);
            save(decor, String.format("%02d-%s-dialog", n, name), out);
        }
        System.out.print(out);
    }

    /** The activity a dialog shows over: its owner, else the one its context wraps. */
    private static Context ownerOf(Dialog dialog) {
        Context context = dialog.getOwnerActivity() != null ? dialog.getOwnerActivity() : dialog.getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    private static void save(View root, String file, StringBuilder out) throws Exception {
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screens/" + file + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        out.append("  [png] ").append(png.getPath()).append('\n');
    }

    private static void dump(View v, int depth, StringBuilder out) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                out.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException e) {
                out.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(" \"").append(((TextView) v).getText()).append('"');
        }
        out.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
                .append(v.getWidth()).append('x').append(v.getHeight()).append("]\n");
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}
