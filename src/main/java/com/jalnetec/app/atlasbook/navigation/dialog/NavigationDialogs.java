/*
 * Builds the navigation screen's dialogs through DialogFactory builders and attaches listener
 * objects that receive this instance, and usually the activity, to act on clicks, cancels and
 * keys. It also runs the retry flow. The retry count and countdown seconds live in the activity's
 * trip session, and createRetryDialog caches one dialog in retryDialog. updateRetryDialog restarts
 * the countdown and schedules retryTimer ticks. canRetry, incrementRetryCount and resetRetryState
 * read and write the same session values, so the retry dialog's text depends on the order in which
 * they are called. The LifecycleListener callbacks here do nothing.
 */
package com.jalnetec.app.atlasbook.navigation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.ConfirmStopNavigationDialogActivity;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.state.CallState;
import com.jalnetec.app.atlasbook.navigation.session.ConfirmStopAction;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder;
import com.jalnetec.app.atlasbook.theme.dialog.ManagedDialog;
import com.jalnetec.app.atlasbook.widget.TopDialog;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.LogHelper.Logger;
import com.alvedor.SCHI535.R;

public final class NavigationDialogs implements LifecycleListener {
	private static final int MAX_PROMPTS = 3;
	private static final int TICK_MS = 1000;
	private static final int RETRY_DELAY_MS = 5000;

	/**
	 * Handler bound to this instance; updateRetryDialog schedules its next tick TICK_MS (1000 ms)
	 * ahead.
	 */
	private RetryCountdownHandler retryTimer = new RetryCountdownHandler(this);
	/**
	 * Cached retry dialog: set on the first createRetryDialog call, returned unchanged afterwards,
	 * and given the plain error text by updateRetryDialog once retries run out.
	 */
	ManagedDialog retryDialog;
	/**
	 * Activity whose nav and trip sessions hold the call state and the retry counters used by the
	 * retry methods.
	 */
	AbsNavActivity activity;

	public NavigationDialogs(AbsNavActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Wraps a TopDialog whose window is pinned to the top of the screen and uses the platform
	 * toast animation; the attributes are read, changed and written back so the window applies
	 * them.
	 */
	public static Dialog createTopDialog(final Context context) {
		Dialog dialog = new TopDialog(context);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.gravity = Gravity.TOP;
		lp.windowAnimations = android.R.style.Animation_Toast;
		dialog.getWindow().setAttributes(lp);

		return dialog;
	}

	/**
	 * A dialog which displays navigation errors
	 * 
	 * @param context
	 *            The owning context
	 * @param code
	 *            The error code
	 */
	public Dialog createErrorDialog(AbsNavActivity context, short code) {
		DialogBuilder dialogBuilder = DialogFactory.createBuilder(context, true);
		String errorMsg = TripUtils.getErrorMessage(context, code);
		dialogBuilder.setMessage(errorMsg);
		dialogBuilder.setPositiveButton(
				context.getString(R.string.IDS_OK),
				new RemoveDialogClickListener(this, context));
		// Back presses and outside touches do not close it, so OK with its
		// RemoveDialogClickListener is the only way out.
		dialogBuilder.setCancelable(false);

		return dialogBuilder.create();
	}

	/**
	 * Yes and No each get their own listener, and a cancel such as back goes to
	 * StopDismissListener, so all three ways of leaving are handled separately.
	 */
	public Dialog createStopNavigationDialog(NavigationMainActivity navInn) {
		return DialogFactory
				.createBuilder(navInn, true)
				.setMessage(R.string.IDS_STOP_NAVIGATION)
				.setPositiveButton(R.string.IDS_YES,
						new YesStopListener(this, navInn))
				.setNegativeButton(R.string.IDS_NO, new NoStopListener(this, navInn))
				.setOnCancelListener(new StopDismissListener(this, navInn))
				.setDefaultButton(1).create();
	}

	/**
	 * Puts the retry flow back to its start: no call state, zero retries and a five-second
	 * countdown, the same value updateRetryDialog restarts from.
	 */
	public void resetRetryState() {
		activity.getNavSession().setCallState(CallState.NONE);
		activity.getNavTripSession().setRetryCount(0);
		activity.getNavTripSession().setRetrySeconds(5);
	}

	/**
	 * Opens the stop-confirmation activity with request code 2, so its answer comes back in the
	 * activity's onActivityResult under that code; the enum constant's name travels as the intent
	 * action.
	 */
	public void showConfirmStop(AbsNavActivity navActivity, ConfirmStopAction action) {
		Intent intent = new Intent(navActivity,
				ConfirmStopNavigationDialogActivity.class);
		intent.setAction(action.name());
		navActivity.startActivityForResult(intent, 2);
	}

	/**
	 * Fills the five camera fields of an already built dialog from the map camera's current
	 * settings and wires its update and reset buttons; each field is null-checked, so a layout
	 * without one of them still fills the others.
	 */
	public void setupCameraSettingsDialog(final NavigationMainActivity activity,
			final ManagedDialog dialog) {
		final EditText pGset_camera_dist = (EditText) dialog
				.findViewById(R.id.nav_avatar_to_camera_distance);
		final EditText pGset_camera_height = (EditText) dialog
				.findViewById(R.id.nav_avatar_to_camera_height);
		final EditText pGset_to_horizon = (EditText) dialog
				.findViewById(R.id.nav_avatar_to_horizon);
		final EditText pGset_ang_fov = (EditText) dialog
				.findViewById(R.id.nav_avatar_hfov);
		final EditText pGset_to_map_bounds = (EditText) dialog
				.findViewById(R.id.nav_avatar_to_map_bottom);
		// Try to read previous camera settings
		float[] settings = activity.getMapController().getCamera()
				.getCameraSettings();
		// With no settings the method only logs, and the buttons get no listeners.
		if (settings == null) {
			Logger.error(this, "");
		} else {
			// Only a six-value array is shown: indices 0 to 4 fill the fields and index 5 has no
			// field, while the whole array, whatever its length, still goes to
			// UpdateCameraListener below.
			if (settings.length == 6) {
				if (pGset_camera_dist != null) {
					pGset_camera_dist.setText(Float.toString(settings[0]));
				}

				if (pGset_camera_height != null) {
					pGset_camera_height.setText(Float.toString(settings[1]));
				}

				if (pGset_to_horizon != null) {
					pGset_to_horizon.setText(Float.toString(settings[2]));
				}

				if (pGset_ang_fov != null) {
					pGset_ang_fov.setText(Float.toString(settings[3]));
				}

				if (pGset_to_map_bounds != null) {
					pGset_to_map_bounds.setText(Float.toString(settings[4]));
				}
			}

			// Buttons are wired for any non-null settings, even when the length check above
			// skipped filling the fields.
			Button pBtn_notification = (Button) dialog
					.findViewById(R.id.nav_update_camera_button);
			pBtn_notification.setOnClickListener(new UpdateCameraListener(this,
					pGset_camera_dist, pGset_camera_height, pGset_to_horizon,
					pGset_ang_fov, pGset_to_map_bounds, settings, activity));

			Button pBtnClose = (Button) dialog
					.findViewById(R.id.nav_reset_camera_button);
			pBtnClose.setOnClickListener(new ResetCameraListener(this, activity));
		}
	}

	/**
	 * Called for each retry attempt. While canRetry holds, it restarts the countdown at 5 seconds,
	 * shows it in the given dialog and schedules the first tick one second later. Once retries are
	 * used up, the cached retryDialog gets the bare error message with no countdown; the dialog
	 * passed in is not the one changed.
	 */
	public void updateRetryDialog(final ManagedDialog dialog) {
		if (canRetry()) {
			activity.getNavTripSession().setRetrySeconds(5);

			dialog.setMessage((activity
					.getString(R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST) + AddressFormatter
					.format(
							activity,
							R.string.IDS_PRESS_OK_TO_RETRY_IN_SECONDS,
							new Object[] { activity.getNavTripSession().getRetrySeconds() })));
			retryTimer.scheduleNextTick(TICK_MS);
		} else {
			// retryDialog is still null if createRetryDialog was never called, and then nothing is
			// shown.
			if (retryDialog != null) {
				retryDialog
						.setMessage(activity
								.getString(R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST));
			}
		}
	}

	/**
	 * Built once; later calls return the cached instance and ignore the context passed, so its
	 * first text shows the retry seconds current at the time of creation.
	 */
	public Dialog createRetryDialog(Context context) {
		if (retryDialog == null) {
			retryDialog = DialogFactory
					.createBuilder(context, true)
					.setTitle(R.string.IDS_RETRY)
					.setMessage(context
							.getString(R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST)
							+ AddressFormatter.format(
									context,
									R.string.IDS_PRESS_OK_TO_RETRY_IN_SECONDS,
									new Object[] { activity
											.getNavTripSession().getRetrySeconds() }))
					.setCancelable(false)
					.setPositiveButton(R.string.IDS_OK,
							new RequestFixClickListener(this)).create();

		}

		return retryDialog;
	}

	/**
	 * Same shape as createErrorDialog, but OK goes to StateCheckClickListener instead of removing
	 * the dialog.
	 */
	public Dialog createStateErrorDialog(AbsNavActivity navInn, short code) {
		DialogBuilder dialogBuilder = DialogFactory.createBuilder(navInn, true);
		String errorMsg = TripUtils.getErrorMessage(navInn, code);
		dialogBuilder.setMessage(errorMsg);
		dialogBuilder.setPositiveButton(navInn.getString(R.string.IDS_OK),
				new StateCheckClickListener(this, navInn));
		dialogBuilder.setCancelable(false);

		return dialogBuilder.create();

	}

	/**
	 * Cancelable, including by a touch outside; a cancel goes to CancelNavListener while Yes and
	 * No use their own listeners.
	 */
	public Dialog createContinueDialog(NavigationMainActivity navInn) {
		return DialogFactory
				.createBuilder(navInn, true)
				.setTitle(R.string.IDS_CONFIRM)
				.setCanceledOnTouchOutside(true)
				.setCancelable(true)
				.setMessage(R.string.IDS_WOULD_YOU_LIKE_TO_CONTINUE)
				.setPositiveButton(R.string.IDS_YES,
						new CancelClickListener(this, navInn))
				.setNegativeButton(R.string.IDS_NO, new ExitNavClickListener(this, navInn))
				.setOnCancelListener(new CancelNavListener(this, navInn)).create();

	}

	/**
	 * True while the countdown has seconds left; zero or a negative value ends it.
	 */
	boolean hasRetrySecondsLeft() {
		return activity.getNavTripSession().getRetrySeconds() > 0;
	}

	/**
	 * Show menu to let user select among different navigation modes
	 */
	public ManagedDialog createNavigationViewDialog(NavigationMainActivity navInn) {
		// The item order is the index order NavModeChoiceListener receives, together with this
		// same array.
		final String[] itemStrs = { navInn.getString(R.string.IDS_3D_PERSPECTIVE),
				navInn.getString(R.string.IDS_2D_TOP_VIEW),
				navInn.getString(R.string.IDS_DASHBOARD),
				navInn.getString(R.string.IDS_LIST) };

		// the default setting
		final int defaultItem = 0;

		// The first item is always checked at the start, whatever mode is active.
		return DialogFactory.createBuilder(navInn, true).setTitle(R.string.IDS_NAVIGATION_VIEW)
				.setSingleChoiceItems(itemStrs, defaultItem, new NavModeChoiceListener(this,
						itemStrs, navInn)).create();

	}

	@Override
	public void onStart() {
	}

	/**
	 * Uses the builder overload without the boolean flag and sets no title or message here; only
	 * the buttons and the cancel handler are attached.
	 */
	public Dialog createConfirmDialog(NavigationMainActivity navInn) {
		DialogBuilder builder = DialogFactory.createBuilder(navInn);
		builder.setPositiveButton(R.string.IDS_YES,
				new ConfirmYesListener(this, navInn))
				.setNegativeButton(R.string.IDS_NO,
						new ConfirmNoListener(this, navInn))
				.setOnCancelListener(new ConfirmDismissListener(this, navInn));
		return builder.create();
	}

	@Override
	public void onCreate() {
	}

	/**
	 * Only OK is offered, and its listener receives the activity.
	 */
	public Dialog createRouteDownloadDialog(NavigationMainActivity navInn) {
		DialogBuilder builder = DialogFactory.createBuilder(navInn, false);
		builder.setMessage(R.string.IDS_ROUTE_DOWNLOAD_IN_PROGRESS_PLEASE).setPositiveButton(
				R.string.IDS_OK, new DownloadOkListener(this, navInn));
		return builder.create();
	}

	@Override
	public void onResume() {
	}

	/**
	 * Has no buttons, so it closes only by a cancel, which reaches CallOkListener.
	 */
	public Dialog createOnCallDialog(NavigationMainActivity navInn) {
		return DialogFactory
				.createBuilder(navInn, R.string.IDS_ON_A_CALL, false)
				.setMessage(R.string.IDS_PRODNAME_HAS_DETECTED_THAT_YOU)
				.setOnCancelListener(new CallOkListener(this, navInn)).create();

	}

	@Override
	public void onPause() {
	}

	/**
	 * Inflates the camera debug layout with no parent; its title is a literal string rather than a
	 * resource.
	 */
	public Dialog createCameraSettingDialog(NavigationMainActivity navInn) {
	    LayoutInflater inf = LayoutInflater.from(navInn);
	    View dlgView = inf.inflate(R.layout.nav_debug_change_camerasetting, null);
		return DialogFactory.createBuilder(navInn, true).setTitle("Change Camera Setting")
				.setOnCancelListener(new CameraSettingsListener(this, navInn)).setView(dlgView).create();
	}

	@Override
	public void onStop() {
	}

	/**
	 * Items come from the navigation_find_submenu array resource, and the clicked index goes to
	 * FindNearbyListener.
	 */
	public Dialog createFindNearbyDialog(NavigationMainActivity navInn) {
		return DialogFactory.createBuilder(navInn, true).setTitle(R.string.IDS_FINDING_NEARBY)
				.setItems(navInn.getResources().getStringArray(R.array.navigation_find_submenu),
						new FindNearbyListener(this, navInn))
				.setOnCancelListener(new FindDismissListener(this)).create();
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onRestart() {
	}

	/**
	 * The checkbox is cleared on every build, and both buttons hold the same checkbox, so each
	 * reads its state at click time.
	 */
	public Dialog createSpeakerphoneDialog(NavigationMainActivity navInn) {
		LayoutInflater inflater = (LayoutInflater) navInn
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_use_phone_speaker, null);
		final CheckBox checkDontShow = (CheckBox) layout.findViewById(R.id.check_dont_show);
		checkDontShow.setChecked(false);

		return DialogFactory
				.createBuilder(navInn, true)
				.setView(layout)
				.setOnCancelListener(new DismissOnCancelListener(this))
				.setNegativeButton(R.string.IDS_NO, new CheckBoxDisableListener(this, checkDontShow, navInn))
				.setPositiveButton(R.string.IDS_YES,
						new ConfirmCheckBoxListener(this, checkDontShow, navInn)).create();
				
				
	}
	
	
	/**
	 * Adds one to the session's retry count; starting from 0, four calls bring it to 4, where
	 * canRetry turns false.
	 */
	public void incrementRetryCount() {
		activity.getNavTripSession().setRetryCount(activity.getNavTripSession().getRetryCount() + 1);
	}

	/**
	 * Items from navigation_share_submenu go to RouteChoiceListener, and key presses go to
	 * MenuKeyDismissListener.
	 */
	public Dialog createShareDialog(NavigationMainActivity navInn) {
		return DialogFactory.createBuilder(navInn, true).setTitle(R.string.IDS_SHARE)
				.setItems(navInn.getResources().getStringArray(R.array.navigation_share_submenu),
						new RouteChoiceListener(this, navInn))
				.setOnKeyListener(new MenuKeyDismissListener(this)).create();

	}

	/**
	 * Allows a retry while the count is at most MAX_PROMPTS, so counts 0, 1, 2 and 3 pass and 4
	 * does not.
	 */
	public boolean canRetry() {
		return activity.getNavTripSession().getRetryCount() <= MAX_PROMPTS;
	}

	/**
	 * Title and message are literal strings; Yes, No and cancel each get a separate listener
	 * instance.
	 */
	public Dialog createTrafficAheadDialog(final NavigationMainActivity navInn) {
		return DialogFactory.createBuilder(navInn, true).setTitle("Traffic Reported Ahead!")
				.setMessage("Would you like a alternate route?")
				.setPositiveButton(R.string.IDS_YES, new NoOpDialogClickListener(this))
				.setNegativeButton(R.string.IDS_NO, new NoOpClickListener(this))
				.setOnCancelListener(new NoOpCancelListener(this)).create();

	}

	/**
	 * Returns a new listener on every call, bound to this instance and the given activity.
	 */
	public DialogInterface.OnDismissListener createDismissListener(NavigationMainActivity navInn) {
		return new DismissNavListener(this, navInn);
	}

	/**
	 * Combines an inflated traffic_feedback view with a single-choice list whose first entry
	 * starts checked; Send receives the inflated layout so it can read that view when pressed.
	 */
	public Dialog createTrafficFeedbackDialog(NavigationMainActivity ctx) {
		DialogBuilder b = DialogFactory.createBuilder(ctx, false);
		LinearLayout trafficFeedback = (LinearLayout) ctx.getLayoutInflater()
				.inflate(R.layout.traffic_feedback, null);
		b.setView(trafficFeedback);
		b.setCancelable(true);
		b.setTitle(R.string.IDS_TRAFFIC_FEEDBACK);
		b.setSingleChoiceItems(ctx.getResources().getStringArray(
				R.array.traffic_feedback_types), 0,
				new FeedbackTypeClickListener(this));
		b.setPositiveButton(R.string.IDS_SEND,
				new ContactMeClickListener(this, ctx, trafficFeedback));
		b.setNegativeButton(R.string.IDS_CANCEL,
				new DismissClickListener(this));

		return b.create();

	}
}
