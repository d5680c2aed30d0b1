package tmpx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.content.res.Resources;

import com.jalnetec.app.atlasbook.StartedApp;
import com.jalnetec.app.atlasbook.core.AppPreferences2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    @Test
    public void explore() throws Exception {
        android.app.Application app = StartedApp.start();
        String home = System.getProperty("home");
        if (home != null) AppPreferences2.getInstance(app).setHome(home);
        AppPreferences2.getInstance(app).setCarouselItems(new String[] {"CAROUSEL_VALUE_RSA", "CAROUSEL_VALUE_FUEL"});
        String name = System.getProperty("act", "com.jalnetec.app.atlasbook.mainmenu.MainViewActivity");
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        Intent intent = new Intent().setClassName(app, name);
        Activity a = Robolectric.buildActivity(cls, intent).setup().visible().get();
        for (int i = 0; i < 20; i++) { StartedApp.idle(); Thread.sleep(100); }
        StringBuilder out = new StringBuilder();
        dump(a.getWindow().getDecorView(), 0, out);
        RoboMenu menu = new RoboMenu(a);
        if (a.onCreateOptionsMenu(menu)) { a.onPrepareOptionsMenu(menu);
            for (int i = 0; i < menu.size(); i++) out.append("[menu] ").append(menu.getItem(i).getTitle()).append(" id=").append(a.getResources().getResourceEntryName(menu.getItem(i).getItemId())).append(" vis=").append(menu.getItem(i).isVisible()).append('\n');
        }
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null) { out.append("[dialog showing=" + d.isShowing() + "]\n"); dump(d.getWindow().getDecorView(), 1, out); }
        Intent next = shadowOf(app).getNextStartedActivity();
        out.append("[next] " + next + "\n");
        System.out.println(out);
    }
    static void dump(View v, int depth, StringBuilder out) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        out.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) { try { out.append(" #").append(v.getResources().getResourceEntryName(v.getId())); } catch (Resources.NotFoundException e) { out.append(" #?"); } }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(" \"").append(((TextView) v).getText()).append('"');
        out.append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), depth + 1, out);
    }
}
