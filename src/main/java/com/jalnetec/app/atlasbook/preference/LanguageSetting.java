/*
 * Lets the user pick an app language from a list, then downloads that language's data in three
 * chained steps before committing the switch: first the admin, POI-category and directions
 * filesets, then the voice file, then weather. A list tap stores the new language at once and
 * calls startDownload(). getFilesetProperties() supplies the filesets for the current step, and
 * isRequestComplete() runs as each step finishes, moving step forward and starting the next
 * download. After the weather step, completeLanguageSwitch() saves the voice choice, refreshes
 * locale, data and sync, and closes the screen. Leaving earlier goes through finish() and
 * cleanup(), which restore the previous language and voice file through rollBackLanguageSwitch().
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.app.atlasbook.commonui.ActionBarHelper;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.feature.FeatureState;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.LocaleUtil;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.app.util.LogHelper.Logger;
import com.alvedor.SCHI535.R;

public class LanguageSetting extends DownloadFilesetPreferenceActivity {

  /**
   * The step constants give the download order; isRequestComplete() moves step from 0 to 1 to 2,
   * and getFilesetProperties() picks filesets by it.
   */
  static final private int STEP_ADMIN = 0;

  static final private int STEP_VOICE = 1;

  static final private int STEP_WEATHER = 2;

  /**
   * Language code chosen in the list; it stays set after a switch is abandoned, so the next
   * rollback can compare it with originalLanguage.
   */
  private String selectedLanguage;

  private String[] languages;

  /**
   * Language stored in preferences at the tap, read after rollBackLanguageSwitch() has restored
   * any earlier abandoned choice; a rollback writes it back, and a finished switch requests its
   * files.
   */
  private String originalLanguage;

  /**
   * Voice file name in preferences when the download started; rollBackLanguageSwitch() writes it
   * back if the voice step picked a different one.
   */
  private String previousVoiceFileName;

  /**
   * False while a download is running; volatile, so a write on one thread is seen by others.
   * completeLanguageSwitch() sets it before its own finish() call so finish() does not roll back,
   * and cleanup() sets it first so its rollback runs once.
   */
  private volatile boolean downloadFinished = false;

  private TitleAdapter titleAdapter = new TitleAdapter(this, R.layout.pref_fake_title);

  /**
   * Current download step; reset to STEP_ADMIN on every list tap.
   */
  private int step = STEP_ADMIN;

  private String voiceFileName;

  private String[] localizeNames(String[] namesToBeLocalized) {
    return LocaleUtil.translateLocaleNames(namesToBeLocalized);
  }

  /**
   * Fileset names are the locale code with a fixed prefix, e.g. locale "de" gives weather-de here
   * and admin-de, poi-categories-de and directions-de in adminFilesets().
   */
  private FilesetProperty[] weatherFilesets(String locale) {
    FilesetProperty[] filesets = new FilesetProperty[1];
    filesets[0] = new FilesetProperty("weather-" + locale);
    return filesets;
  }

  /**
   * Also records voiceFileName, which completeLanguageSwitch() and rollBackLanguageSwitch() read
   * later, so the voice step must run first.
   */
  private FilesetProperty[] voiceFilesets(String locale) {
    FilesetProperty[] filesets = new FilesetProperty[1];
    voiceFileName = AppContext.getInstance().getProfileManager().getVoiceFileName(locale, false);
    Logger.log(3, this.toString(), "new voice file name is:" + voiceFileName);
    filesets[0] = new FilesetProperty(voiceFileName);
    return filesets;
  }

  private FilesetProperty[] adminFilesets(String locale) {
    FilesetProperty[] filesets = new FilesetProperty[3];
    filesets[0] = new FilesetProperty("admin-" + locale);
    filesets[1] = new FilesetProperty("poi-categories-" + locale);
    filesets[2] = new FilesetProperty("directions-" + locale);
    return filesets;
  }

  /**
   * Runs once the weather step is done. It marks the download finished and the data files ready,
   * requests the previous language's admin and weather filesets, and requests the previously
   * stored voice file when it differs from the new one. Only then do the new voice file name and
   * voice setting replace the old ones in preferences.
   */
  private void completeLanguageSwitch() {
    downloadFinished = true;
    AppPreferences2.getInstance(this).setDataFilesReady(true);
    // request prev language data
    requestFilesets(adminFilesets(originalLanguage));
    // The stored voice name must be read here, before setVoiceFileName below overwrites it with
    // the new one.
    if (!voiceFileName.equals(AppPreferences2.getInstance(this).getVoiceFileName())) {
      requestFileset(AppPreferences2.getInstance(this).getVoiceFileName());
    }
    requestFilesets(weatherFilesets(originalLanguage));
    AppPreferences2.getInstance(this).setVoiceFileName(voiceFileName);
    AppPreferences2.getInstance(this).setVoiceSetting(AppContext.getInstance().getProfileManager().getVoiceSetting());
    if ("11".equals("5"))
      AppContext.getInstance().request(60002, new Object[] {}, new LanguageUpdateListener(this));
    else {
      FeatureState.setCount(0);
      AppContext.getInstance().request(70004, null, null);
    }

    // Going home and refreshing locale, data and sync all happen before finish(), which then sees
    // downloadFinished true and skips cleanup().
    AppNavigator.goHome(this);
    AppContext.getInstance().getLocaleManager().refresh();
    AppContext.getInstance(this).getDataManager().reload(getApplicationContext());
    AppContext.getInstance(this).getSyncManager().sync(false, false);
    finish();
  }

  /**
   * Undoes a started switch. The language part runs only when both codes are known and differ: it
   * puts the old language back, re-applies the locale and requests the abandoned language's admin
   * filesets. The voice part runs only after voiceFilesets() has recorded a name that differs from
   * the one saved at the tap. On the first tap both selectedLanguage and voiceFileName are null,
   * so only the locale refresh happens.
   */
  private void rollBackLanguageSwitch() {
    if (selectedLanguage != null && originalLanguage != null)
      if (!originalLanguage.equals(selectedLanguage)) {
        AppPreferences2.getInstance(this).setLanguage(originalLanguage);
        LocaleUtil.applyLocale(this);
        AppContext.getInstance().getLocaleManager().resetDeferredLanguage();
        requestFilesets(adminFilesets(selectedLanguage));
      }

    if (previousVoiceFileName != null && voiceFileName != null) {
      if (!voiceFileName.equals(previousVoiceFileName)) {
        requestFileset(voiceFileName);
        AppPreferences2.getInstance(this).setVoiceFileName(previousVoiceFileName);
      }
    }

    AppContext.getInstance().getLocaleManager().refresh();
  }

  /**
   * Filesets are always built for selectedLanguage; step is only ever assigned the three
   * constants, so the null start value is not returned.
   */
  @Override
  protected FilesetProperty[] getFilesetProperties() {
    FilesetProperty[] filesets = null;
    switch (step) {
      case STEP_ADMIN:
        filesets = adminFilesets(selectedLanguage);
        break;
      case STEP_VOICE:
        filesets = voiceFilesets(selectedLanguage);
        break;
      case STEP_WEATHER:
        filesets = weatherFilesets(selectedLanguage);
        break;
    }
    return filesets;
  }

  @Override
  protected boolean isRequestComplete() {
    // Each finished step starts the next download. Returns true only after the weather step, when
    // completeLanguageSwitch() has completed the switch.
    boolean complete = false;
    switch (step) {
      case STEP_ADMIN:
        // change language setting
        AppPreferences2.getInstance(this).setLanguage(selectedLanguage);
        AppContext.getInstance().getLocaleManager().resetDeferredLanguage();
        // Step must advance before startDownload(), so the next download's getFilesetProperties()
        // call sees STEP_VOICE.
        step = STEP_VOICE;
        startDownload();
        break;
      case STEP_VOICE:
        step = STEP_WEATHER;
        startDownload();
        break;
      case STEP_WEATHER:
        completeLanguageSwitch();
        complete = true;
        break;
    }
    return complete;
  }

  /**
   * Acts only on an unfinished switch: it marks it finished, marks data files ready again, rolls
   * back language and voice, and starts a sync.
   */
  @Override
  protected void cleanup() {
    if (!downloadFinished) {
      downloadFinished = true;
      AppPreferences2.getInstance(this).setDataFilesReady(true);
      rollBackLanguageSwitch();
      AppContext.getInstance(this.getApplicationContext()).getSyncManager().sync(false, false);
    }
  }

  @Override
  protected int getTitleResId() {
    return R.string.IDS_UPDATING_DATA_FILES;
  }

  @Override
  public void finish() {
    // Any finish() before completeLanguageSwitch() has run is logged and rolled back here.
    if (!downloadFinished) {
      Logger.error(this, "Download unfinished");
      cleanup();
    }
    super.finish();
  }

  @Override
  public Resources getResources() {
    // Applying the stored locale on each resource lookup makes strings follow the language written
    // by a tap, without recreating the activity.
    LocaleUtil.applyLocale(this);
    return super.getResources();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Re-applies the stored locale after the base class has handled the new configuration.
    LocaleUtil.applyLocale(this);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActionBarHelper.getInstance().setupActionBar(this, 11,
        getString(R.string.IDS_LANGUAGE));
    // List positions map straight back into languages, which onListItemClick() relies on; each
    // code gets a translated label.
    languages = LocaleUtil.getLocaleCodes();
    // translate names for every language
    String[] languagesLabels = localizeNames(languages);

    setListAdapter(new ArrayAdapter<String>(this, R.layout.custom_list_item, languagesLabels));
    setContentView(R.layout.preference_screen);
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog dialog = null;
    switch (id) {
      case 3927450:
        dialog = UiUtils.buildExitDialog(this);
        break;
      default:
        dialog = super.onCreateDialog(id);
    }

    return dialog;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu XML resource.
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.basic_option_menu, menu);
    UiUtils.applyThemeToActivity(this);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onListItemClick(ListView l, View v, int position, long id) {
    // Rolling back first undoes any switch still pending from an earlier tap, so originalLanguage
    // is read from the restored preference, not from the half-switched one. Tapping the current
    // language only resets step and starts nothing. Otherwise the language is written and applied
    // at once, the current voice file name is kept for rollback, and data files stay marked not
    // ready until the download ends.
    rollBackLanguageSwitch();
    selectedLanguage = languages[position];
    step = STEP_ADMIN;

    // remember the original language
    originalLanguage = AppPreferences2.getInstance(this).getLanguage();
    if (!originalLanguage.equals(selectedLanguage)) {
      AppPreferences2.getInstance(this).setLanguage(selectedLanguage);
      LocaleUtil.applyLocale(this);
      previousVoiceFileName = AppPreferences2.getInstance(this).getVoiceFileName();

      // start download
      AppPreferences2.getInstance(this).setDataFilesReady(false);
      downloadFinished = false;
      startDownload();
    }
  }

  @Override
  public boolean onMenuItemSelected(int featureId, MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_home:
        AppNavigator.goHome(this);
        break;
      case R.id.menu_exit:
        UiUtils.runIfConnected(this, new LanguageExitListener(this));
        break;
    }
    return super.onMenuItemSelected(featureId, item);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    MenuItem home = menu.findItem(R.id.menu_home);
    // The Home item is hidden when the map is already the home screen. getHome() must not
    // return null.
    if (AppPreferences2.getInstance(this).getHome().equals("map"))
      home.setVisible(false);
    return super.onPrepareOptionsMenu(menu);
  }

}
