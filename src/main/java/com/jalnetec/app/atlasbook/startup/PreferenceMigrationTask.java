/*
 * Migrates stored preferences at startup when PrefsMigrationCondition holds. execute runs, in
 * order, the navigation preference conversion, a trim of the map category list, a rewrite of the
 * carousel preference and a default voice style choice, and completes the task whether or not the
 * condition held. getLanguage combines the saved language with preferredLanguage, which
 * selectDefaultLanguage fills from the device locale.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;
import android.content.SharedPreferences;

import com.jalnetec.app.atlasbook.config.VoiceLanguage;
import com.jalnetec.app.atlasbook.config.VoiceStyle;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.ArrayJoiner;
import com.jalnetec.app.util.LocaleUtil;
import com.jalnetec.nb.NBException;
import com.jalnetec.util.StringUtil;
import com.alvedor.SCHI535.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class PreferenceMigrationTask extends BaseTask {

	/**
	 * Set only by selectDefaultLanguage; while it is null, getLanguage falls back to en-US.
	 */
	private String preferredLanguage;
	
	/**
	 * A set of migration run during application launch
	 */
	
	private Activity activity;
	PreferenceMigrationTask(TaskHost host) {
		super(new PrefsMigrationCondition(host), host);
		activity = host.getActivity();
	}

	private SharedPreferences getPrefs(String prefs) {
		// A name that StringUtil.stringEmpty reports empty selects the app's default preference
		// file.
		return StringUtil.stringEmpty(prefs) ? activity
				.getSharedPreferences("com.alvedor.SCHI535_preferences", Activity.MODE_PRIVATE)
				: activity.getSharedPreferences(prefs, Activity.MODE_PRIVATE);
	}
	
	private String encodeList(String[] carouselItems) {
		return AddressFormatter.format((String[]) new ArrayJoiner().join(carouselItems,
				"", new String[0]));
	}


	private boolean containsPref(String pref, String filename) {
		return getPrefs(filename).contains(pref);
	}
	
	private void updateCarouselList() {
		// split drops the trailing empty entry, so the default has three items and the saved list
		// is cut to at most three; for example five categories keep their first three.
		String[] defCarousel = "AE;ACC;AA;".trim().split(";");
		AppPreferences2 prefs = AppPreferences2.getInstance(activity);
		String[] carouselItems = prefs.getMapCategories();
		List <String> newCarousel = new ArrayList<String>(
				Arrays.asList(carouselItems));	
		while(newCarousel.size() > defCarousel.length) {
			newCarousel.remove(newCarousel.size() - 1);
		}
		String[] mapCarousel = newCarousel.toArray(new String[newCarousel.size()]);
		String stringMapCarousel = encodeList(mapCarousel);
		AppPreferences2.getInstance(activity).setMapCategory(stringMapCarousel);
	}
	
	
	private void updateCarouselPref() {
		SharedPreferences sp = activity.getSharedPreferences("com.alvedor.SCHI535_preferences", Activity.MODE_PRIVATE);
		String carousel = sp.getString("preferences.carousel",
				AddressFormatter.format(activity.getResources().getStringArray(R.array.carousel_default_code), true));
		String covertCarousel = carousel;
		// lists with six entries get one more category id in front
		if(covertCarousel.split(";").length == 6) {
			// Which id is prepended depends on whether PLACE_HOLDER appears anywhere in the
			// string; for example "A;B;C;D;E;F" becomes "CAROUSEL_VALUE_RSA;A;B;C;D;E;F".
			if(covertCarousel.contains("PLACE_HOLDER")){
				covertCarousel = "PLACE_HOLDER;" + covertCarousel;
			}else {
				covertCarousel = "CAROUSEL_VALUE_RSA;" + covertCarousel;
			}
		}
		
		AppPreferences2 prefs = AppPreferences2.getInstance(activity);
		// The whole semicolon list is stored as a single array element.
		prefs.setCarouselItems(new String[]{covertCarousel});
	}
	
	
	private void migrateNavPrefs() {
		SharedPreferences sharedPref;
		SharedPreferences.Editor prefsEditor;

		// migrate nav_show entries
		if (containsPref("navigation_option_show_overhead_signs", "com.alvedor.SCHI535.NAV_PREFER")){
			sharedPref = getPrefs("com.alvedor.SCHI535.NAV_PREFER");
			boolean overSigns = sharedPref.getBoolean("navigation_option_show_overhead_signs", true);
			boolean signs3d = sharedPref.getBoolean("navigation_option_show_3d_freeways", true);
			boolean cityModels = sharedPref.getBoolean("navigation_option_show_3d_cities", true);
			boolean places = sharedPref.getBoolean("nav_places", true);

			// Starts with all four bits set, clearing bit 1 when overhead signs are off; bits 2, 4
			// and 8 then follow the 3D freeway, 3D city and places flags. Example: true, false,
			// true, false gives 15, then 13, 13 and 5.
			int shows = overSigns ? 15	: 14;
			shows = signs3d ? (shows | 2) : (shows & ~2);
			shows = cityModels ? (shows | 4) : (shows & ~4);
			shows = places ? (shows | 8)	: (shows & ~8);

			prefsEditor = sharedPref.edit().putInt("nav_show", shows);
			prefsEditor.remove("navigation_option_show_overhead_signs");
			prefsEditor.remove("navigation_option_show_3d_freeways");
			prefsEditor.remove("navigation_option_show_3d_cities");
			// The old keys go in the same commit, so the presence check skips this block on later
			// launches.
			prefsEditor.remove("nav_places").commit();
		}

		// migrate nav_avoid entries
		if (containsPref("nav_avoid_highway", "com.alvedor.SCHI535.NAV_PREFER")){
			sharedPref = getPrefs("com.alvedor.SCHI535.NAV_PREFER");
			boolean highway = sharedPref.getBoolean("nav_avoid_highway", false);
			boolean toll = sharedPref.getBoolean("nav_avoid_toll", false);
			boolean hov = sharedPref.getBoolean("nav_avoid_hov", true);
			boolean ferry = sharedPref.getBoolean("nav_avoid_ferries", false);

			// Bit 4 comes only from the highway flag; bits 2, 1 and 0x10 follow toll, HOV and
			// ferries, so the start value's bit 1 is always replaced. Example: highway and ferries
			// only gives 5, then 5, 4 and 20.
			int avoids = highway ? 5
					: 1;
			avoids = toll ? (avoids | 2) : (avoids & ~2);
			avoids = hov ? (avoids | 1) : (avoids & ~1);
			avoids = ferry ? (avoids | 0x10)	: (avoids & ~0x10);

			prefsEditor = sharedPref.edit().putInt("nav_avoid", avoids);
			prefsEditor.remove("nav_avoid_highway");
			prefsEditor.remove("nav_avoid_toll");
			prefsEditor.remove("nav_avoid_hov");
			prefsEditor.remove("nav_avoid_ferries").commit();
		}

		// migrate nav_cameras from boolean type to int type
		if (containsPref("nav_cameras", "com.alvedor.SCHI535.NAV_PREFER")){
			sharedPref = getPrefs("com.alvedor.SCHI535.NAV_PREFER");
			boolean cameras = false;
			try {
				// fail if nav_cameras is boolean type; success if it is int type
				sharedPref.getInt("nav_cameras", 0);
			}
			// only if nav_cameras is boolean type gets here; 
			catch (ClassCastException e) {
				// The boolean is rewritten as 1 or 0 under the same key; an int value is left as
				// it is.
				cameras = sharedPref.getBoolean("nav_cameras", false);
				prefsEditor = sharedPref.edit().putInt("nav_cameras", cameras ? 1 : 0);
				prefsEditor.commit();
			}
		}

	}
	
	
	private void applyLanguageSelection() {
		VoiceLanguage vl = AppContext.get(activity).getVoice().getCurrentVoiceLanguage();
		String saveVoiceStyle;

		// Without a current voice language nothing changes.
		if (vl != null) {
			int num = vl.getStyles().size();
			String[] styles = new String[num];
			String[] filesets = new String[num];
			int selected = 0;
			// selected ends as the index of the last style whose fileset equals the saved voice
			// type, or stays 0 with no match.
			for (int i = 0; i < num; i++) {				
				styles[i] = ((VoiceStyle) vl.getStyles().get(i)).getDisplayName();
				filesets[i] = ((VoiceStyle) vl.getStyles().get(i)).getFilesetName();
				saveVoiceStyle = AppPreferences2.getInstance(activity).getVoiceType();
				if(filesets[i].equals(saveVoiceStyle)){//already selected
					selected = i;
				}
			}
			// The default style is set on the language looked up for getLanguage(), not on the
			// voice language read above.
			vl = AppContext.getInstance().getLanguageManager().getVoiceLanguage(getLanguage());
			
			// Indices 0, 2 and 3 give style 0, indices 1 and 4 give style 1, and higher indices
			// leave the default unchanged; a match at index 4, for example, sets style 1.
			if(selected == 0 || selected == 2 || selected == 3){
				vl.setDefaultStyle(0); 
			}else if(selected == 1 || selected == 4){
				vl.setDefaultStyle(1); 
			}
		}
	}
		
	@Override
	public void onError(int step, NBException exp) {
	}

	public void selectDefaultLanguage() {
	    Locale def = Locale.getDefault();
	    // Builds a language-country tag from the default locale and canonicalizes it before
	    // matching it against the supported list.
	    String language = LocaleUtil.toCanonicalLocale(def.getLanguage()+"-"+def.getCountry());
	    List<String> langs = AppContext.get(activity).getLanguageManager().getLanguages();
	    
	    // Uses the tag when supported, otherwise the first supported language; a null or empty
	    // list leaves preferredLanguage unchanged.
	    if(langs != null) {
	      if(langs.contains(language)) {
	        preferredLanguage = language;
	      } else if(langs.size() > 0) {
	        preferredLanguage = langs.get(0);
	      }
	    }
	 }
	 	
	 public String getLanguage() {
		 AppPreferences2 prefs = AppPreferences2.getInstance(activity);
	     String language = prefs.getLanguage();
	     	     
	     // A null or empty saved language falls back to preferredLanguage, or to en-US built from
	     // Locale.US when none was chosen.
	     if((language == null) || language.equals("")) { //set default language
	    	 if(preferredLanguage == null) {
				 Locale defaultLocale = Locale.US;
			     language = defaultLocale.getLanguage()+"-"+defaultLocale.getCountry();
	    	 } else {
	    		 language = preferredLanguage;
	    	 }
	     }
    	 return language;
	}
	 
	@Override
	public void execute() {
		// Both branches complete the task, so startup continues even when migration is skipped on
		// a fresh install.
		if (checkCondition()) {
			migrateNavPrefs();
			updateCarouselList();
			updateCarouselPref();
			applyLanguageSelection();
		    host().complete(this);
		} else {
			host().complete(this);
		}
	}

}
