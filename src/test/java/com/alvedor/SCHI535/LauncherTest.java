/*
 * Checks, under Robolectric, what the app's manifest launcher does when started with a home-screen
 * style intent. A shared launch helper resolves the launcher activity through the package manager,
 * builds it with the caller's intent and runs it through setup. Every test therefore sees the
 * activity after it has decided where to go. Each test sets the device model through ShadowBuild
 * before launching, then inspects the next started activity, whether the launcher is finishing,
 * and the latest dialog with its message text.
 */
package com.alvedor.SCHI535;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.BlankNavActivity;
import com.jalnetec.app.atlasbook.StartupScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: the launcher the manifest names goes on to the startup screen on the model the app
 * is built for, and on another model shows its own dialog and starts nothing; another build of the
 * maker's installed beside it is to be removed first; a one-touch shortcut's launch runs the
 * shortcut.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /** Starts the manifest's launcher as the home screen does. */
    private static Activity launch() throws Exception {
        // Lets the launch-path tests share the intent setup; the shortcut test passes its own
        // intent carrying extras.
        return launch(new Intent(Intent.ACTION_MAIN));
    }

    private static Activity launch(Intent intent) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Category, package and flags are added to the caller's intent, so any extras it already
        // holds go with the launch.
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Precondition: the manifest declares a launcher activity in this package; otherwise
        // resolveActivity finds nothing and the next line fails.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(app, launcher.activityInfo.name);
        // setup runs the create, start and resume steps, so any activity start, finish or dialog
        // has already happened when this returns.
        return Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class),
                intent).setup().get();
    }

    @Test
    public void onTheModelItIsBuiltForTheLauncherGoesOnToTheStartupScreen() throws Exception {
        ShadowBuild.setModel("SCH-I535");
        Activity launcher = launch();

        // This is the first activity the launcher started; null would mean it started none.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(StartupScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void onAnotherModelItShowsItsOwnDialogAndStartsNothing() throws Exception {
        ShadowBuild.setModel("Pixel 8");
        Activity launcher = launch();

        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertFalse(launcher.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's message view is read by id, so a layout without R.id.message would fail the
        // cast or lookup here.
        assertEquals(launcher.getString(R.string.IDS_INCORRECT_VERSION_OF_PRODUCT),
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void anotherBuildOfTheMakerInstalledIsToBeRemovedFirst() throws Exception {
        ShadowBuild.setModel("SCH-I535");
        PackageInfo other = new PackageInfo();
        other.packageName = "com.alvedor.XT912";
        other.applicationInfo = new android.content.pm.ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        // Registers the second package with the shadow package manager, so it is visible to the
        // launcher's checks during launch.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(other);

        // The model is the one from the first test, so the dialog comes from the second package
        // alone.
        Activity launcher = launch();

        assertNull(shadowOf(launcher).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(launcher.getString(R.string.IDS_THIS_VERSION_OF_PRODNAME_IS_NOT),
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void aOneTouchShortcutLaunchRunsTheShortcut() throws Exception {
        ShadowBuild.setModel("SCH-I535");
        Activity launcher = launch(new Intent(Intent.ACTION_MAIN).putExtra("one_touch", true)
                .putExtra("context", "alvedor:app2app?commands=N&lat=45.5&lon=-122.6"));

        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(BlankNavActivity.class.getName(), next.getComponent().getClassName());
        // The shortcut's context extra must reach the started activity unchanged.
        assertEquals("alvedor:app2app?commands=N&lat=45.5&lon=-122.6", next.getStringExtra("context"));
    }
}
