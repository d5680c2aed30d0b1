/*
 * Holds one feature request: its id, optional country codes, an enabled flag and up to six outcome
 * handlers. FeatureManager creates one per request, fills its handlers through initAllHandlers or
 * initHandlers, and passes it to AppContext.requestFeature. Each show or activate method then
 * hands this object to the chosen handler through setFeature before calling apply, so the handler
 * can read the id and codes. Handlers must be set before any show method runs; otherwise the
 * handler field is null and the call throws NullPointerException.
 */
package com.jalnetec.app.atlasbook.feature;

import com.jalnetec.app.atlasbook.AppGlobalState;

public class Feature2
{
	
	Feature2(final String featureId)
	{
		this.featureId = featureId;
	}

	Feature2(final String featureId, final String[] countryCodes)
	{
		this.featureId = featureId;
		this.countryCodes = countryCodes;
	}

	public void activate()
	{
		defaultHandler.setFeature(this);
		defaultHandler.apply();
	}

	/**
	 * Sets all six handlers and is used by FeatureManager.showFeatureFull; this is the only method
	 * here that sets the upgrade handler.
	 */
	void initAllHandlers(final FeatureHandler defaultHandler,
						 final FeatureHandler disabledHandler,
						 final FeatureHandler expiredHandler,
						 final FeatureHandler unavailableHandler,
						 final FeatureHandler upgradeHandler,
						 final FeatureHandler fallbackHandler)
	{
		this.defaultHandler = defaultHandler;
		this.disabledHandler = disabledHandler;
		this.expiredHandler = expiredHandler;
		this.unavailableHandler = unavailableHandler;
		this.upgradeHandler = upgradeHandler;
		this.fallbackHandler = fallbackHandler;
	}

	/**
	 * Works like initAllHandlers but leaves upgradeHandler untouched, so on a new object it stays
	 * null.
	 */
	void initHandlers(final FeatureHandler defaultHandler,
			 final FeatureHandler disabledHandler,
			 final FeatureHandler expiredHandler,
			 final FeatureHandler unavailableHandler,
			 final FeatureHandler fallbackHandler)
	{
		this.defaultHandler = defaultHandler;
		this.disabledHandler = disabledHandler;
		this.expiredHandler = expiredHandler;
		this.unavailableHandler = unavailableHandler;
		this.fallbackHandler = fallbackHandler;
	}
	
	public void setEnabled(final boolean enabled)
	{
		this.enabled = enabled;
	}
	
	public void showDisabled()
	{
		disabledHandler.setFeature(this);
		disabledHandler.apply();
	}
	
	public void showExpired()
	{
		// Only an enabled feature records its upgrade handler as the app-wide active handler,
		// which FeatureManager.getActive reads and clearActive resets; when the flag is false, the
		// active handler is left as it was.
		if (enabled)
		{
			AppGlobalState.featureV = upgradeHandler;
		}
		
		expiredHandler.setFeature(this);
		expiredHandler.apply();
	}
	
	public void showUnavailable()
	{
		unavailableHandler.setFeature(this);
		unavailableHandler.apply();
	}
	
	public void showFallback()
	{
		fallbackHandler.setFeature(this);
		fallbackHandler.apply();
	}
	
	public String getFeatureId()
	{
		return featureId;
	}

	public String[] getCountryCodes()
	{
		return countryCodes;
	}
	
	public String getName()
	{
		return featureId;
	}

	/**
	 * The first country code, or null when none was given.
	 */
	public String getCountryCode()
	{
		return countryCodes == null || countryCodes.length == 0 ? null : countryCodes[0];
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	private boolean enabled;

	/** The defaultHandler. */
	private FeatureHandler defaultHandler;
	
	/** The disabledHandler. */
	private FeatureHandler disabledHandler;
	
	/** The expiredHandler. */
	private FeatureHandler expiredHandler;
	
	/** The unavailableHandler. */
	private FeatureHandler unavailableHandler;

	/** The upgradeHandler. */
	private FeatureHandler upgradeHandler;

	/** The fallbackHandler. */
	private FeatureHandler fallbackHandler;

	
	/** The featureId. */
	private final String featureId;
	
	
	/** The countryCodes. */
	private String[] countryCodes;
}
