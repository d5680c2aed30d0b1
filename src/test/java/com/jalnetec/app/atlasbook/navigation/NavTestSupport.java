package com.jalnetec.app.atlasbook.navigation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alvedor.SCHI535.R;

import com.jalnetec.app.atlasbook.StartedApp;
import com.jalnetec.app.atlasbook.commonui.AppTestSupport;
import com.jalnetec.app.atlasbook.commonui.LocWizardChooseListActivity;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.messages.FavoritePlace;
import com.jalnetec.app.atlasbook.search.DetailViewActivity;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What the navigation and map tests share: the app as startup leaves it, waiting for the SDK
 * stand-ins' callbacks, and following the screens the app starts.
 */
public final class NavTestSupport {
	private NavTestSupport() {
	}

	/**
	 * The app as the start screen leaves it (StartedApp).
	 */
	public static AppContext startApp() throws Exception {
		return AppContext.getInstance(StartedApp.start());
	}

	/**
	 * Lets go of what startApp set up, so the tests after this one start clean.
	 */
	public static void stopApp() {
		StartedApp.stop();
	}

	/**
	 * The app started with one favorite, the place, and its details opened from the favorites
	 * list as the search screen opens it.
	 */
	public static DetailViewActivity favoriteDetails(String name, double latitude, double longitude) throws Exception {
		AppContext app = AppTestSupport.startApp();
		Location location = new Location();
		location.setLatLon(latitude, longitude);
		app.getDataManager().getFavoritesStore().addFavorite(new FavoritePlace(new Place(name, location)));
		Intent favorites = new Intent(RuntimeEnvironment.getApplication(), LocWizardChooseListActivity.class)
				.putExtra("SEARCH_ADDRESS_PLACE_MODE", true).putExtra("LOC_WIZARD_SELECTED_POSITION", 2);
		ListView rows = (ListView) Robolectric.buildActivity(LocWizardChooseListActivity.class, favorites)
				.setup().visible().get().findViewById(R.id.list_view);
		rows.performItemClick(rows.getChildAt(0), 0, rows.getItemIdAtPosition(0));
		return AppTestSupport.launch(AppTestSupport.nextStarted(2000));
	}

	/**
	 * A GPS fix at the place, accurate to 5 m.
	 */
	public static android.location.Location fix(double latitude, double longitude) {
		android.location.Location fix = new android.location.Location("gps");
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setAccuracy(5);
		fix.setTime(System.currentTimeMillis());
		return fix;
	}

	/**
	 * Runs the main looper until the condition holds, giving the stand-ins' worker time to answer;
	 * fails after five seconds.
	 */
	public static void settle(Callable<Boolean> condition) throws Exception {
		assertTrue("timed out", StartedApp.await(5, () -> {
			try {
				return condition.call();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}));
	}

	/**
	 * The activity the given one (or the application) started last, created and resumed; null when
	 * none was started.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		if (next == null) {
			return null;
		}
		Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/**
	 * Walk saved on the route options the screen just opened, the screen stopped under them and
	 * back with their result, as a phone plays it.
	 */
	public static void chooseWalk(ActivityController<? extends Activity> screen) throws Exception {
		Activity shown = screen.get();
		screen.pause().stop();
		Intent asked = shadowOf(shown).peekNextStartedActivityForResult().intent;
		RouteOptionActivity options = follow(shown);
		options.findViewById(R.id.nav_option_ped).performClick();
		options.findViewById(R.id.innav_route_option_save).performClick();
		screen.restart();
		shadowOf(shown).receiveResult(asked, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());
		screen.resume();
	}

	/** The first view of the type in the tree, or null. */
	public static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
