/*
 * Splash screen: onCreate updates stored version and data flags, loads the splash bitmaps, binds
 * them to the views, fades in the icon and logo, starts the app core and starts
 * ScreenListenService. Startup then moves forward from outside: the first window focus dispatches
 * command 30031 with this activity, and the TaskListener cancel callback leads to proceedToMain,
 * which opens MainViewActivity. Dialogs come from the PrivacyManager given to setDialogFactory,
 * and setPendingDialog and showPendingDialog defer one dialog until the splash layout is back.
 * onDestroy recycles the bitmaps.
 */
package com.jalnetec.app.atlasbook;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalnetec.app.atlasbook.commonui.ActionBarHelper;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.service.ScreenListenService;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.mainmenu.NavigationExitRequest;
import com.jalnetec.app.atlasbook.mainmenu.privacy.PrivacyManager;
import com.jalnetec.app.atlasbook.startup.TaskListener;
import com.jalnetec.app.atlasbook.theme.manager.ThemeManager;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LocaleUtil;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.app.util.UiUtils;
import com.alvedor.SCHI535.R;

public class StartupScreen extends BaseActivity implements TaskListener {

	private RelativeLayout splashLayout;

	private ImageView splashIconView;

	private ImageView splashLogoView;

	private ImageView brandView;

	private ImageView backgroundView;

	private BitmapDrawable gradientDrawable;

	private Bitmap splashIconBitmap;

	private Bitmap logoBitmap;
	private Bitmap brandBitmap;
	private Bitmap backgroundBitmap;

	private boolean focusHandled = false;

	/**
	 * Needed by onCreateDialog. It must be set before any dialog is shown, because it is used
	 * there without a null check.
	 */
	private PrivacyManager dialogFactory;

	private void proceedToMain(boolean startupFailed) {

		AppPreferences2 pref = AppPreferences2.getInstance(getApplicationContext());

		// When the launch-create flag is set, "main_exit" is put on this intent before
		// launchMainView, so the copied extras carry it. An exit request is then dispatched and
		// the flag cleared, and this activity does not finish itself in that branch.
		if (pref.isLaunchCreateOtn()) {
			getIntent().putExtra("main_exit", true);
			launchMainView();
			NavigationExitRequest exitRequest = new NavigationExitRequest();
			AppContext.getInstance(getApplicationContext()).getExitDispatcher().dispatchExit(exitRequest);
			pref.setLaunchCreateOtn(false);
		} else {
			launchMainView();
			this.finish();
		}
	}

	private void updateDataVersionState() {

		String currentApVersion = AppPreferences2.getInstance(getApplicationContext())
				.getAppVersionNum();

		// Only runs when the stored version differs from the hard-coded current version.
		if (currentApVersion == ""
				|| !currentApVersion.equals("9.0.7.48")) {
			AppPreferences2 pref = AppPreferences2.getInstance(getApplicationContext());

			if (currentApVersion.indexOf(".") > 0
					&& !new String(currentApVersion.substring(0, currentApVersion.lastIndexOf(".")))
							.trim().equals("9.0.7")) {
				pref.setFreshInstall(false);

				// Judge is or not 3D data existing
				String path = AppPreferences2.getInstance(getApplicationContext())
						.getStoragePath();
				// An empty stored path is replaced by the default and saved before the existence
				// check.
				if (path.equals("")) {
					path = AddressFormatter.getDefaultStoragePath();
					AppPreferences2.getInstance(getApplicationContext()).setStoragePath(path);
				}

				LogHelper.Logger.debug(this, "Path: " + path);
				if (AddressFormatter.isPathPresent(path) && AddressFormatter.isPathReadable(path)) {
					LogHelper.Logger.debug(this, "Exist original 3d data! ");
					pref.setExistOriginal3dData(true);
				} else {
					LogHelper.Logger.debug(this, "Not exist original 3d data! ");
					pref.setExistOriginal3dData(false);
				}
			}

			// On any version change: first boot is set, last gen is reset to 0 and a resource
			// update is flagged.
			AppPreferences2.getInstance(AppContext.getGlobal().getAppContext()).setFirstBoot(true);

			AppPreferences2.getInstance(AppContext.getGlobal().getAppContext()).setLastGen(0L);
			AppPreferences2.getInstance(AppContext.getGlobal().getAppContext())
					.setNbgmResourceNeedUpdate(true);
		}
	}

	private void recycleBitmaps() {

		LogHelper.Logger.debug(this, "Recycle bitmap from splash");
		// The gradient's bitmap is taken first. Every bitmap is checked for null and for being
		// recycled, so a second call recycles nothing.
		Bitmap bg = gradientDrawable != null ? gradientDrawable.getBitmap() : null;
		if (splashIconBitmap != null && !splashIconBitmap.isRecycled()) {
			LogHelper.Logger.debug(this, "Recycle splash icon");
			splashIconBitmap.recycle();
		}
		if (logoBitmap != null && !logoBitmap.isRecycled()) {
			LogHelper.Logger.debug(this, "Recycle splash logo");
			logoBitmap.recycle();
		}
		if (brandBitmap != null && !brandBitmap.isRecycled()) {
			LogHelper.Logger.debug(this, "Recycle splash brand");
			brandBitmap.recycle();
		}
		if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
			LogHelper.Logger.debug(this, "Recycle splash bg image");
			backgroundBitmap.recycle();
		}
		if (bg != null && !bg.isRecycled()) {
			LogHelper.Logger.debug(this, "Recycle splash background");
			bg.recycle();
		}
	}

	private void launchMainView() {
		Intent main = new Intent(this, MainViewActivity.class);
		// putExtras then copies all of this intent's extras, so the -1 default stays only when the
		// key is missing here.
		main.putExtra("ecm_notification_fail", this.getIntent().getIntExtra("ecm_notification_fail", -1));
		main.putExtras(getIntent());
		startActivity(main);
	}

	@Override
	protected void populateMenu(Menu menu) {
	}

	public void setDialogFactory(PrivacyManager factory) {
		this.dialogFactory = factory;
	}

	/**
	 * Public so it can run again after the startup layout is restored, as showPendingDialog does.
	 * If the gradient failed to load, the layout gets a null background.
	 */
	public void bindSplashViews() {

		splashLayout = (RelativeLayout) findViewById(R.id.splash_layout);
		splashIconView = (ImageView) findViewById(R.id.splash_icon);
		splashLogoView = (ImageView) findViewById(R.id.splash_logo);
		brandView = (ImageView) findViewById(R.id.alvedor_brand);
		backgroundView = (ImageView) findViewById(R.id.splash_bg);

		splashLayout.setBackgroundDrawable(gradientDrawable);
		splashIconView.setImageBitmap(splashIconBitmap);
		splashLogoView.setImageBitmap(logoBitmap);
		brandView.setImageBitmap(brandBitmap);
		backgroundView.setImageBitmap(backgroundBitmap);

		ActionBarHelper.getInstance().hideActionBar(this);
	}

	@Override
	public void prepareMenu(Menu menu) {

		menu.clear();

		// The database dump item is added only in test mode. Otherwise the menu stays empty after
		// clear.
		if (DebugFlags.isTestModeEnabled()) {
			MenuItem dumpDBItem = menu.add(0, 0, Menu.NONE, "Dump Database");

			dumpDBItem.setOnMenuItemClickListener(new StartupScreenMenuItemListener(this));
		}

	}

	/**
	 * TaskListener callback: goes to the main view.
	 */
	@Override
	public void cancel() {

		proceedToMain(false);

	}

	@Override
	public void retry() {
	}

	@Override
	public void onBackPressed() {
		// Back does not close the splash. It dispatches command 30032 instead.
		AppContext.getGlobal().dispatchCommand(30032, null, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		AppContext.getInstance(getApplicationContext());
		updateDataVersionState();

		UiUtils.hideWindowTitle(this);

		// The window background is cleared before the content is set, because the splash layout
		// draws its own background.
		getWindow().setBackgroundDrawable(null);
		this.setContentView(R.layout.startupscreen_layout);

		// Each image is decoded only when missing or recycled. On a fresh instance the fields
		// start null, so all are loaded.
		if (gradientDrawable == null || gradientDrawable.getBitmap().isRecycled()) {
			try {
				LogHelper.Logger.debug(this, "create splash gradient background.");
				// On failure the error is logged and gradientDrawable stays null.
				gradientDrawable = (BitmapDrawable) UiUtils.loadDrawableFromXml(getResources(),
						R.drawable.splash_gradient_background);
			} catch (Exception e) {
				LogHelper.Logger.error(this, "create splash gradient background exception.", e);
			}
		}
		if (splashIconBitmap == null || splashIconBitmap.isRecycled()) {
			LogHelper.Logger.debug(this, "create splash icon.");
			splashIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.verizon_logo);
		}
		if (logoBitmap == null || logoBitmap.isRecycled()) {
			LogHelper.Logger.debug(this, "create logo.");
			logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tcs_logo);
		}
		if (brandBitmap == null || brandBitmap.isRecycled()) {
			LogHelper.Logger.debug(this, "create brand.");
			brandBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.alvedor_brand);
		}
		if (backgroundBitmap == null || backgroundBitmap.isRecycled()) {
			LogHelper.Logger.debug(this, "create bg image.");
			backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.splash_background);
		}
		// Binding has to wait until the bitmaps are loaded, or the views would get nulls.
		this.bindSplashViews();

		Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);

		ThemeManager.getInstance().fadeInViews(fadeIn, splashIconView, splashLogoView);

		LocaleUtil.applyLocale(this);
		AppContext.getInstance(getApplicationContext());
		// The core starts after the views are set up and the locale is applied. The service is
		// started last.
		AppContext.getGlobal().startup();
		Intent intent = new Intent(this, ScreenListenService.class);
		startService(intent);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Returns null when the factory has no dialog for the id.
		Dialog dialog = dialogFactory.createDialog(id);
		if (dialog == null) {
			return null;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		recycleBitmaps();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Merges the new extras into the current intent, so later getIntent reads, such as in
		// launchMainView, see them.
		getIntent().putExtras(intent);
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Command 30035 is dispatched on every resume.
		AppContext.getGlobal().dispatchCommand(30035, null, null);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		LogHelper.Logger.info(this, "[onWindowFocusChanged]" + "hasFocus:" + hasFocus
				+ "|hasFocused:" + focusHandled);

		// Only the first focus gain dispatches 30031 with this activity and 1. focusHandled blocks
		// repeats on later focus changes.
		if (!focusHandled && hasFocus) {
			this.focusHandled = true;
			AppContext.getInstance(getApplicationContext()).dispatchCommand(30031,
					new Object[] { this, Integer.valueOf(1) }, null);
		}
	}


	/** The dialog the startup flow asked for while another layout was showing; -1 for none. */
	private int pendingDialogId = -1;

	/** Keeps a dialog to show once the startup screen is back. */
	public void setPendingDialog(int id) {
		this.pendingDialogId = id;
	}

	/**
	 * Called after the startup layout was put back: binds the splash views to it again and shows
	 * the dialog kept with setPendingDialog, if any.
	 */
	public void showPendingDialog() {
		bindSplashViews();
		// The id is cleared before showDialog, so a later call does not show the same dialog
		// again.
		if (pendingDialogId >= 0) {
			int id = pendingDialogId;
			pendingDialogId = -1;
			showDialog(id);
		}
	}
}
