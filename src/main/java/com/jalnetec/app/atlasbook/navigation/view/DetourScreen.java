package com.jalnetec.app.atlasbook.navigation.view;

import android.app.Dialog;
import android.text.InputType;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.atlasbook.theme.dialog.ManagedDialog;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.nb.navigation.DetourParameters;
import com.jalnetec.nb.navigation.ITrip;
import com.alvedor.SCHI535.R;

import java.util.ArrayList;

/**
 * Asks for a detour (screen type 7): the traffic ahead to avoid, chosen in the list, or, with
 * nothing chosen, a stretch of road ahead of the given length (dialog 1011). The choice is
 * confirmed (dialog 1014) before the detour is requested; a trip without anything to avoid gets
 * dialog 1012.
 */
public class DetourScreen extends LinearLayout implements NavScreen {
	final NavigationMainActivity navActivity;
	final ArrayList items = new ArrayList();
	final SparseBooleanArray checked = new SparseBooleanArray();
	private final ListView list;
	Button detourButton;
	Button cancelButton;
	EditText lengthInput;

	public DetourScreen(NavigationMainActivity activity) {
		super(activity);
		this.navActivity = activity;
		setOrientation(VERTICAL);
		TextView title = new TextView(activity);
		title.setText(R.string.IDS_DETOUR);
		addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		list = new ListView(activity);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setOnItemClickListener(new DetourItemListener(this));
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout buttons = new LinearLayout(activity);
		DetourClickListener clicks = new DetourClickListener(this);
		detourButton = new Button(activity);
		detourButton.setText(R.string.IDS_DETOUR);
		detourButton.setOnClickListener(clicks);
		buttons.addView(detourButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		cancelButton = new Button(activity);
		cancelButton.setText(R.string.IDS_CANCEL);
		cancelButton.setOnClickListener(clicks);
		buttons.addView(cancelButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		updateTrip(activity.getTrip());
	}

	/**
	 * The traffic ahead on the trip, none chosen.
	 */
	public void updateTrip(ITrip trip) {
		items.clear();
		checked.clear();
		if (trip != null) {
			BaseAdapter adapter = TripUtils.createTrafficIncidentAdapter(navActivity, trip, items, checked);
			if (adapter != null) {
				list.setAdapter(adapter);
			}
		}
	}

	boolean hasSelection() {
		for (int i = 0; i < checked.size(); i++) {
			if (checked.valueAt(i)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Requests the detour around the chosen traffic.
	 */
	void requestSelectedDetour() {
		ITrip trip = navActivity.getTrip();
		if (trip == null) {
			return;
		}
		DetourParameters parameters = TripUtils.createDetourParametersForSelection(checked, trip, items);
		navActivity.getNavTripSession().setDetourType(3);
		navActivity.requestDetour(parameters);
	}

	/**
	 * Requests the detour around the stretch of the given length ahead of the trip's position.
	 */
	void requestRangeDetour(double length) {
		ITrip trip = navActivity.getTrip();
		if (trip == null || length <= 0) {
			navActivity.showDialog(1012);
			return;
		}
		DetourParameters parameters = TripUtils.createDetourParametersForRange(trip, TripUtils.getTraveledDistance(trip), length);
		navActivity.getNavTripSession().setDetourType(0);
		navActivity.requestDetour(parameters);
	}

	/**
	 * The length of road ahead to avoid, in metres.
	 */
	public Dialog createInputDialog() {
		lengthInput = new EditText(navActivity);
		lengthInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		return DialogFactory.createBuilder(navActivity, true).setTitle(R.string.IDS_DETOUR).setView(lengthInput)
				.setPositiveButton(R.string.IDS_OK, new DetourDialogListener(this, 1011))
				.setNegativeButton(R.string.IDS_CANCEL, null).create();
	}

	public Dialog createLabelDialog() {
		return DialogFactory.createBuilder(navActivity, true).setMessage(R.string.IDS_ERROR_NO_DETOUR)
				.setPositiveButton(R.string.IDS_OK, null).create();
	}

	public Dialog createCompareDialog() {
		return DialogFactory.createBuilder(navActivity, true).setTitle(R.string.IDS_DETOUR)
				.setMessage(R.string.IDS_PLEASE_CONFIRM_YOUR_SELECTION)
				.setPositiveButton(R.string.IDS_YES, new DetourDialogListener(this, 1014))
				.setNegativeButton(R.string.IDS_NO, null).create();
	}

	public void prepareInputDialog(ManagedDialog dialog) {
		if (lengthInput != null) {
			lengthInput.setText("");
		}
	}

	/**
	 * The notice needs nothing of the moment.
	 */
	public void prepareLabelDialog(ManagedDialog dialog) {
	}

	public void prepareCompareDialog(ManagedDialog dialog) {
		dialog.setMessage(navActivity.getString(R.string.IDS_PLEASE_CONFIRM_YOUR_SELECTION));
	}

	/**
	 * Only chosen traffic can be confirmed; without a choice the dialog closes.
	 */
	public void prepareCompareOptions(ManagedDialog dialog) {
		if (!hasSelection()) {
			dialog.dismiss();
		}
	}

	/**
	 * Leaves the detour screen for the screen before it.
	 */
	public void cancel() {
		navActivity.getNavController().showCurrentView();
	}

	public void destroy() {
		items.clear();
		checked.clear();
	}

	public void populateMenu(Menu menu) {
	}

	public void updateMenu(Menu menu) {
		menu.clear();
	}
}
