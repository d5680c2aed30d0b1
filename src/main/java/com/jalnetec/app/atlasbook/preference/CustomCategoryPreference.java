/*
 * Lists the user's custom POI categories and lets one be deleted after a yes/no confirmation.
 * onResume reloads the names from AppPreferences2 and attaches a CategoryClickListener.
 * onCreateDialog builds the confirmation for deleteDialogId with YesClickListener and
 * NoClickListener. deleteCategory removes both the preference entry and the matching fileset. The
 * activity pushes itself onto AppGlobalState.sharedHelper on create and removes itself in finish.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.jalnetec.ab.fileset.FilesetException;
import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.commonui.Refreshable;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.LogHelper.Logger;
import com.alvedor.SCHI535.R;

import java.util.List;

public class CustomCategoryPreference extends ListActivity {
	/**
	 * Category names currently shown; reassigned in onResume and again after each successful
	 * fileset delete.
	 */
	String[] categories;

	String selectedCategory;

	/**
	 * Dialog id matched in onCreateDialog; any other id falls through to the superclass.
	 */
	int deleteDialogId = 0;

	/**
	 * Removes the category from preferences first, then deletes the fileset whose name comes from
	 * AddressFormatter.getFilesetName(category). If no categories remain the activity closes;
	 * otherwise the list is rebound to the new names. A FilesetException is logged and leaves the
	 * shown list unchanged. The fileset state is refreshed through finally, whether the delete
	 * succeeded or not.
	 */
	final void deleteCategory(String category) {
		AppPreferences2 pref = AppPreferences2.getInstance(getApplicationContext());
		pref.removeCustomPoi(category);
		try {
			AppContext.getInstance().getFilesetController().getFilesetManager()
					.getFileset(
							new FilesetProperty(AddressFormatter
									.getFilesetName(category))).delete();
			categories = AppPreferences2.getInstance(getApplicationContext())
					.getAvailableCustomPois();
			if (categories.length == 0) {
				finish();
			} else {
				setListAdapter(new ArrayAdapter(this,
						R.layout.custom_list_item, categories));
			}
		} catch (FilesetException e) {
			Logger.error(this, "remove custorm category fail");
			Logger.logException(e);
		} finally {
			AppContext.getInstance().getFilesetState().refresh();
		}
	}
	
	private TitleAdapter titleBar = new TitleAdapter(
			CustomCategoryPreference.this, R.layout.pref_fake_title);

	public void finish() {
		AppGlobalState.sharedHelper.remove(this);
		Logger.debug(getClass().getName(), "mActHistory stack:"
				+ AppGlobalState.sharedHelper);
		super.finish();
	}

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);        
    }
    
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppGlobalState.sharedHelper.push(this);
		for (Refreshable ref : (List<Refreshable>) AppGlobalState.pendingList) {
			Logger.debug(this, "mActHistory stack listener:" + ref);
			ref.refresh();
		}
		
		// Placeholder adapter with a single empty item; onResume, which runs after onCreate,
		// replaces it with the stored categories.
		setListAdapter(new ArrayAdapter(this, R.layout.custom_list_item,
				new String[] { "" }));
	}

	protected Dialog onCreateDialog(int id) {
		if (id == deleteDialogId) {
			return DialogFactory.createDialogBuilder(this, true)
					.setIcon(android.R.drawable.ic_dialog_alert).setTitle(
							getString(R.string.IDS_DELETE_CUSTOM_CATEGORY))
					.setMessage(
							getString(R.string.IDS_DO_YOU_WANT_TO_DELETE_SELECTED))
					.setPositiveButton(R.string.IDS_YES,
							new YesClickListener(this)).setNegativeButton(
							R.string.IDS_NO,
							new NoClickListener(this)).create();
		}
		return super.onCreateDialog(id);
	}

	protected void onResume() {
		AppContext.getInstance().getThemeHelper().applyTheme(getWindow());
		categories = AppPreferences2.getInstance(getApplicationContext())
				.getAvailableCustomPois();
		setListAdapter(new ArrayAdapter(this, R.layout.custom_list_item,
				categories));
		// The click listener is attached again on every resume, right after the adapter is
		// replaced.
		getListView().setOnItemClickListener(new CategoryClickListener(this));
		super.onResume();
	}
}
