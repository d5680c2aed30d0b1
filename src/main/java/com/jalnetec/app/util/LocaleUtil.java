package com.jalnetec.app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.util.LogHelper.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Locale helpers for the application supported languages.
 */
public class LocaleUtil {

	public static final String ES_MX_LOCALE = "es-MX";
	public static final String ES_US_LOCALE = "es-US";
	public static final String ES_ES_LOCALE = "es-ES";
	

	/**
	 * Returns "" when the locale config has no name table or no entry for the key. ctx is not
	 * used.
	 */
	public static String getLanguageName(Context ctx, String key) {
		HashMap locales = AppContext.getInstance().getLocaleConfig().getLocaleNames();
		if (locales != null && locales.containsKey(key)) {
			return (String) locales.get(key);
		} else {
			return "";
		}
	}

	/**
	 * Maps es-MX to es-US; any other locale is returned unchanged.
	 */
	public static String toSupportedLocale(String localeStr) {
		// Only es-MX is remapped. localeStr must not be null.
		if (localeStr.equals(ES_MX_LOCALE)) {
			localeStr = ES_US_LOCALE;
		}
		return localeStr;
	}

	public static void applyLocale(Context ctx) {
		AppPreferences2 pref = AppPreferences2.getInstance(ctx);
		String locale = pref.getLanguage();
		if (locale != null && !locale.equals("")) {
			Resources currentResources = ctx.getApplicationContext()
					.getResources();
			Configuration config = currentResources.getConfiguration();
			DisplayMetrics displayMetrics = currentResources
					.getDisplayMetrics();
			String supportedLocaleToUse = toSupportedLocale(locale);

			// Codes look like "language-COUNTRY". For example, "es-US" splits to ["es","US"] and
			// gives Locale("es","US"), and "fr" gives Locale("fr"). Anything after a second hyphen
			// is ignored.
			String[] lang = supportedLocaleToUse.split("-");

			if (lang.length == 1) { // just language
				config.locale = new Locale(lang[0]);
			} else {
				config.locale = new Locale(lang[0], lang[1]);
			}
			// This changes the application-wide Resources configuration in place, so later lookups
			// through the application context see the new locale.
			currentResources.updateConfiguration(config, displayMetrics);
		}
	}

	/**
	 * Get the locale codes, ordered by their language names
	 */
	public static String[] getLocaleCodes() {
		HashMap<String, String> locales = AppContext.getInstance().getLocaleConfig()
				.getLocaleNames();

		// sort the language name
		ArrayList<String> languageNames = new ArrayList(locales.values());
		Collections.sort(languageNames);

		// find the relative code from the language
		List codes = new ArrayList();
		for (String language : languageNames) {
			for (String code : locales.keySet()) {
				// A sorted name is matched back to a code by exact name, and the first code found in
				// HashMap order wins. If two codes share a name, both entries can yield the same
				// code. The result always has one entry per name.
				if (language.equals(locales.get(code))) {
					codes.add(code);
					break;
				}
			}
		}

		return (String[]) codes.toArray(new String[codes
				.size()]);
	}

	/*
	 * Translate the languages name from the locale strings
	 */
	public static String[] translateLocaleNames(String[] localeCodes) {
		HashMap<String, String> locales = AppContext.getInstance().getLocaleConfig().getLocaleNames();
		int size = localeCodes.length;
		String[] languageNames = new String[size];

		for (int i = 0; i < size; i++) {
			// Unknown codes give "", so the result stays index-aligned with localeCodes.
			if (locales.containsKey(localeCodes[i])) {
				languageNames[i] = locales.get(localeCodes[i]);
			} else {
				languageNames[i] = "";
			}
		}

		return languageNames;
	}

	/*
	 * Get resource for per client locale language
	 */
	public static Resources getResourcesForLocale(Context ctx, String locale) {
		Resources localeResources;

		// A non-empty locale changes the application Resources configuration as a side effect, the
		// same as applyLocale. A null or empty locale returns ctx's own resources untouched.
		if (locale != null && !locale.equals("")) {
			localeResources = ctx.getApplicationContext().getResources();
			Configuration config = localeResources.getConfiguration();
			DisplayMetrics displayMetrics = localeResources
					.getDisplayMetrics();

			String[] lang = locale.split("-");
			if (lang.length == 1) { // just language
				config.locale = new Locale(lang[0]);
			} else {
				config.locale = new Locale(lang[0], lang[1]);
			}
			localeResources.updateConfiguration(config, displayMetrics);

		} else {
			localeResources = ctx.getResources();
		}

		return localeResources;
	}

	/*
	 * Maps es-US and es-ES to es-MX; any other locale is returned unchanged.
	 */
	public static String toCanonicalLocale(String localeStr) {
		// es-US and es-ES both become es-MX. So toSupportedLocale(toCanonicalLocale("es-ES"))
		// yields "es-US", not "es-ES".
		if (localeStr.equals(ES_US_LOCALE) || localeStr.equals(ES_ES_LOCALE) ) {
			localeStr = ES_MX_LOCALE;
		}
		return localeStr;
	}

	/*
	 * Refresh the locale only if the locale changed
	 */
	public static void refreshLocale(Context ctx) {
		try {
			Locale locale = ctx.getResources().getConfiguration().locale;
			// Only the language part is compared, so a country change within the same language
			// does not reapply. A null current locale always reapplies.
			if (locale == null || !locale.getLanguage().equals(AppPreferences2.getInstance(ctx).getLanguageCode())) {
				applyLocale(ctx);
			}
		} catch (Exception e) {
			// Any failure is logged and swallowed, and the current locale stays as it was.
			Logger.logException(e);
		}
	}
	
	/*
	 * Return the current locale
	 */
	public static Locale getCurrentLocale (Context ctx) {
		Locale locale = null;

		AppPreferences2 pref = AppPreferences2.getInstance(ctx);
		String localeStr = pref.getLanguage();
		if (localeStr != null && !localeStr.equals("")) {
			String[] lang = toSupportedLocale(localeStr).split("-");
			if (lang.length == 1) { // just language
				locale = new Locale(lang[0]);
			} else {
				locale = new Locale(lang[0], lang[1]);
			}
		}
		// null when no language preference is stored.
		return locale;
	}
}
