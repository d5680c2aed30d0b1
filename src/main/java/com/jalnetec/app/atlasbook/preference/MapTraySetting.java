/*
 * Edits the map tray order: a numbered column of category spinners, rebuilt from the stored order
 * each time the screen resumes, plus a Done button. loadSavedNames() reads the stored order and
 * SpinnerFactory builds spinners of the class named in spinnerClassName from it.
 * currentSelection() turns the chosen keys back into one joined string. Pressing back compares
 * that string with the stored order and asks whether to save when they differ. Subclasses can
 * change the count, spinner class, title and save target through the protected members.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.BaseUIActivity;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.ArrayJoiner;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.LocaleUtil;
import com.jalnetec.app.util.UiUtils;
import com.alvedor.SCHI535.R;

public class MapTraySetting extends BaseUIActivity {

  /**
   * Id of the save-changes prompt that onKeyDown() shows.
   */
  static private final int DIALOG_SAVE_CHANGES = 1000;

  // get spinner count for processing changes
  protected int spinnerCount = 6;

  // get main spinner object name, Subclasses can override this value to add their own spinners
  protected String spinnerClassName = "com.jalnetec.app.atlasbook.preference.PlaceTraySpinner";

  /**
   * Built anew in each onResume() and null before the first one, so currentSelection() cannot run
   * earlier.
   */
  protected CategorySpinner[] spinners = null;

  protected int getTitleStringId() {
    return R.string.IDS_MAP_TRAY;
  }

  protected void setTitleView(int id) {
    TextView label = (TextView)findViewById(id);
    UiUtils.showStatusMessage(this, label, getTitleStringId(), 11);
  }

  @Override
  public void populateMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.basic_option_menu, menu);
  }

  /**
   * Writes the joined tray order; being protected, a subclass can store it elsewhere.
   */
  protected void saveTrayOrder(String append) {
    AppPreferences2.getInstance(this).setMapTrayOrder(append);
  }

  @Override
  public void prepareMenu(Menu menu) {
    MenuItem home = menu.findItem(R.id.menu_home);
    if (AppPreferences2.getInstance(this).getHome().equals("map"))
      home.setVisible(false);
  }

  protected String[] loadSavedNames() {
    // Returns spinnerCount nulls when nothing is stored. A stored order shorter than spinnerCount
    // shrinks the array to that length, e.g. 4 stored names with spinnerCount 6 give 4 entries,
    // not 4 names followed by 2 nulls.
    String[] savedNames = new String[spinnerCount];
    for (int ii = 0; ii < spinnerCount; ii++) {
      savedNames[ii] = null;
    }

    Object stored = AppPreferences2.getInstance(this).getMapTrayOrder(new Boolean[0]);
    if (stored != null) {
      String[] arrStrStored = (String[])stored;
      if (arrStrStored.length < spinnerCount) {
        savedNames = new String[arrStrStored.length];
      }

      // display them
      for (int ii = 0; ii < arrStrStored.length; ii++) {
        savedNames[ii] = arrStrStored[ii];
      }
    }
    return savedNames;
  }

  protected void createSpinners() {
    spinners = SpinnerFactory.getInstance().createSpinners(spinnerClassName, this, loadSavedNames());
  }

  protected void addSpinnerViews() {
    LinearLayout spinnerContainer = (LinearLayout)findViewById(R.id.SPINER_CONTAINER);
    LinearLayout tml;
    // Each spinner is wrapped in an inflated row numbered from 1, so index 0 shows "1.", and rows
    // are appended in spinner order.
    for (int index = 0; index < spinners.length; index++) {
      View mapTrayItem =
          LayoutInflater.from(this).inflate(R.layout.map_tray_setting_item, null);

      TextView seqenceView = (TextView)mapTrayItem.findViewById(R.id.SEQUENCE_NUM);
      seqenceView.setText((index + 1) + ".");
      tml = (LinearLayout)mapTrayItem.findViewById(R.id.MAP_TRAY_ITEM);

      tml.addView(spinners[index], new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

      spinnerContainer.addView(mapTrayItem, new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    }
    spinnerContainer.invalidate();
  }

  protected void bindDoneButton() {
    // bind to done button
    Button btnDone = (Button)findViewById(R.id.BTN_DONE);
    btnDone.setOnClickListener(new TrayDoneClickListener(this));
    btnDone.invalidate();
  }

  protected String currentSelection() {
    // Takes each spinner's selected key in order, drops empty keys and joins the rest; every
    // spinner is expected to have a selected CategoryItem.
    String[] selection = new String[spinners.length];
    for (int index = 0; index < spinners.length; index++) {
      CategoryItem m = (CategoryItem)spinners[index].getSelectedItem();
      selection[index] = m.getKey();
    }
    ArrayJoiner ss = new ArrayJoiner();

    return AddressFormatter.join((String[])ss.removeValue(selection, "", new String[] {}));
  }

  @Override
  public Resources getResources() {
    // The locale and the formatter's resources are refreshed before each lookup, so labels follow
    // the current language setting.
    LocaleUtil.refreshLocale(this.getBaseContext());
    AddressFormatter.updateResources(this.getBaseContext());
    return super.getResources();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    UiUtils.hideWindowTitle(this);
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog dialog;
    switch (id) {

      // question prompt for saving changes.
      case DIALOG_SAVE_CHANGES:
        DialogBuilder builder = DialogFactory.createBuilder(this, false);
        builder.setMessage(R.string.IDS_DO_YOU_WANT_TO_SAVE_CHANGES);
        builder.setPositiveButton(R.string.IDS_YES, new SaveChangesListener(this));
        builder.setNegativeButton(R.string.IDS_NO, new DiscardChangesListener(this));
        // Cancelling dismisses the prompt without running either listener, leaving the screen
        // open.
        builder.setCancelable(true);
        dialog = builder.create();
        break;
      case 3927450:
        dialog = UiUtils.buildExitDialog(this);
        break;
      default:
        dialog = super.onCreateDialog(id);
    }

    return dialog;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The stored order is normalised like currentSelection(): nulls and empty names removed, then
    // joined, so stored a, empty, b matches spinners showing a, blank, b. Only a difference,
    // ignoring case, opens the prompt and consumes the key; otherwise back goes to the base class.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      String cur = currentSelection();
      String[] s = loadSavedNames();

      ArrayJoiner a = new ArrayJoiner();

      String mp = AddressFormatter.join((String[])a.removeValue((String[])a.removeNulls(s, new String[] {}), "",
          new String[] {}));

      if (cur != null && !cur.equalsIgnoreCase(mp)) {
        showDialog(DIALOG_SAVE_CHANGES);
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onMenuItemSelected(int featureId, MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_home:
        AppNavigator.goHome(this);
        break;
      case R.id.menu_exit:
        UiUtils.runIfConnected(this, new MapTrayExitListener(this));
        break;
    }
    return super.onMenuItemSelected(featureId, item);
  }

  @Override
  protected void onResume() {
    // Everything is rebuilt here rather than in onCreate(): setContentView() replaces the old
    // views, so spinners come from the latest stored order and are never added twice. The title
    // and theme are applied after the new content exists.
    setContentView(R.layout.map_tray_setting);
    setTitleView(R.id.MAP_TRAY_TITLE);
    // create spinner objects and add to the list
    this.createSpinners();

    // add the spinner to its containers within the main content screen
    this.addSpinnerViews();

    // bind to done button
    this.bindDoneButton();
    AppContext.getInstance().getThemeManager().applyTheme(this.getWindow());
    super.onResume();
  }
}
