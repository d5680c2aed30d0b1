package com.jalnetec.app.atlasbook.feature;

import android.app.Activity;

import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.theme.dialog.DialogHelper;
import com.alvedor.SCHI535.R;

/**
 * Manages the installed features in the application. A {@link FeatureHandler}
 * handles each possible outcome.
 * 
 * <p>
 * 1. Feature is available. 2. Feature has been disabled. 3. Feature is expired.
 * 4. Feature is not available.
 * </p>
 * 
 */
public final class FeatureManager
{

    /**
     * Placeholder for outcomes that should do nothing, so handler slots can be filled without null
     * checks.
     */
    public static FeatureHandler NO_OP_HANDLER = new NoOpHandler();

    private FeatureHandler disableHandler;

    private FeatureHandler expiredHandler;

    private FeatureHandler upgradeHandler;

    private FeatureHandler unavailableHandler;

    private static FeatureManager INSTANCE = new FeatureManager();

    /**
     * Both operands are literals, so the Gbb handler set is always chosen.
     */
    private FeatureManager()
    {
        if (!"11".equals("5"))
            useGbbHandlers();
        else
            useV5Handlers();
    }

    public static FeatureManager getInstance()
    {
        return INSTANCE;
    }

    /**
     * Shows feature.
     * 
     * @param featureId
     *            the feature id
     * @param defaultHandler
     *            the default handler
     * @param disabledHandler
     *            the disabled handler
     * @param expiredHandler
     *            the expired handler
     */
    public void showFeature(int actionId, String featureId,
            FeatureHandler defaultHandler, FeatureHandler disabledHandler,
            FeatureHandler expiredHandler)
    {
        // (String) null passes a one-element array holding null, not a null array. The same holds
        // for every (String) null below.
        showFeatureBasic(actionId, featureId, false, defaultHandler,
                disabledHandler, expiredHandler, false, NO_OP_HANDLER,
                (String) null);
    }

    /**
     * Shows feature.
     * 
     * @param actionId
     *            the action id used to request to AppContext
     * @param featureId
     *            the feature id
     * @param defaultHandler
     *            the default handler
     * @param disabledHandler
     *            the disabled handler
     * @param expiredHandler
     *            the expired handler
     * @param enabled
     *            whether the upgradable handler is kept as active
     * @param upgradeHandler
     *            the upgradable handler
     * @param countryCodes
     *            the country codes
     */
    public void showFeature(int actionId, String featureId,
            FeatureHandler defaultHandler, FeatureHandler disabledHandler,
            FeatureHandler expiredHandler, boolean enabled,
            FeatureHandler upgradeHandler, String... countryCodes)
    {
        // Full form: the upgrade handler is kept, and it becomes active on expiry when enabled is
        // true.
        showFeatureFull(actionId, featureId, false, defaultHandler,
                disabledHandler, expiredHandler, enabled, upgradeHandler,
                true, null, countryCodes);
    }

    /**
     * Shows feature.
     * 
     * @param actionId
     * @param featureId
     * @param defaultHandler
     * @param enabled
     * @param upgradeHandler
     * @param fallbackHandler
     * @param sourceActivity
     */
    public void showFeature(int actionId, String featureId,
            FeatureHandler defaultHandler, boolean enabled,
            FeatureHandler upgradeHandler, FeatureHandler fallbackHandler,
            Activity sourceActivity)
    {
        // Null disabled and expired handlers are replaced by the manager's own handlers in
        // showFeatureFull.
        showFeatureFull(actionId, featureId, false, defaultHandler, null, null,
                enabled, upgradeHandler, false, fallbackHandler, (String) null);
    }

    /**
     * Shows feature.
     * 
     * @param actionId
     *            the action id
     * @param featureId
     *            the feature id
     * @param defaultHandler
     *            the default handler
     * @param upgradeHandler
     *            the upgradable handler
     * @param countryCodes
     *            the country codes
     */
    public void showFeature(int actionId, String featureId,
            FeatureHandler defaultHandler, boolean enabled,
            FeatureHandler upgradeHandler, String... countryCodes)
    {
        // this.upgradeHandler is the manager's own handler, used here for the expired outcome; the
        // bare upgradeHandler is the caller's and fills the upgrade slot.
        showFeatureFull(actionId, featureId, false, defaultHandler,
                disableHandler, this.upgradeHandler, enabled, upgradeHandler, true,
                null, countryCodes);
    }

    /**
     * Shows feature.
     * 
     * @param actionId
     *            the action id
     * @param featureId
     *            the feature id
     * @param defaultHandler
     *            the default handler
     * @param countryCodes
     *            the country codes
     */
    public void showFeature(int actionId, String featureId,
            FeatureHandler defaultHandler, String... countryCodes)
    {
        // The manager's upgrade handler fills the expired slot. A null fallback becomes the
        // manager's expired handler.
        showFeatureBasic(actionId, featureId, false, defaultHandler,
                disableHandler, upgradeHandler, true, null, countryCodes);
    }

    /**
     * Shows feature.
     * 
     * @param featureId
     *            the feature id
     * @param defaultHandler
     *            the default handler
     */
    public void showFeature(String featureId, FeatureHandler defaultHandler)
    {
        // Disabled and expired outcomes do nothing; this overload uses action id 2.
        showFeature(featureId, defaultHandler, NO_OP_HANDLER, NO_OP_HANDLER);
    }

    /**
     * Shows feature.
     * 
     * @param featureId
     *            the feature id
     * @param defaultHandler
     *            the default handler
     * @param disabledHandler
     *            the disabled handler
     * @param expiredHandler
     *            the expired handler
     */
    public void showFeature(String featureId, FeatureHandler defaultHandler,
            FeatureHandler disabledHandler, FeatureHandler expiredHandler)
    {
        // Overloads that start with the feature id default to action id 2, except the two that use
        // 1.
        showFeatureBasic(2, featureId, false, defaultHandler, disabledHandler,
                expiredHandler, false, NO_OP_HANDLER, (String) null);
    }

    /**
     * Shows feature.
     * 
     * @param featureId
     *            the feature id
     * @param defaultHandler
     *            the default handler
     * @param disabledHandler
     *            the disabled handler
     * @param expiredHandler
     *            the expired handler
     * @param fallbackHandler
     *            the fallback handler
     */
    public void showFeature(String featureId, FeatureHandler defaultHandler,
            FeatureHandler disabledHandler, FeatureHandler expiredHandler,
            FeatureHandler fallbackHandler)
    {
        showFeatureBasic(2, featureId, false, defaultHandler, disabledHandler,
                expiredHandler, false, fallbackHandler, (String) null);
    }

    /**
     * Shows feature.
     * 
     * @param featureId
     *            the feature id
     * @param defaultHandler
     *            the default handler
     * @param disabledHandler
     *            the disabled handler
     * @param expiredHandler
     *            the expired handler
     * @param fallbackHandler
     *            the fallback handler
     * @param ccs
     *            the country codes
     */
    public void showFeature(String featureId, FeatureHandler defaultHandler,
            FeatureHandler disabledHandler, FeatureHandler expiredHandler,
            FeatureHandler fallbackHandler, String... ccs)
    {
        showFeatureBasic(2, featureId, false, defaultHandler, disabledHandler,
                expiredHandler, true, fallbackHandler, ccs);
    }

    /**
     * Shows feature.
     * 
     * @param featureId
     *            the feature id
     * @param defaultHandler
     *            the default handler
     * @param disabledHandler
     *            the disabled handler
     * @param expiredHandler
     *            the expired handler
     * @param enabled
     *            whether the upgradable handler is kept as active
     * @param upgradeHandler
     *            the upgradable handler
     */
    public void showFeature(String featureId, FeatureHandler defaultHandler,
            FeatureHandler disabledHandler, FeatureHandler expiredHandler,
            boolean enabled, FeatureHandler upgradeHandler)
    {
        showFeatureFull(2, featureId, false, defaultHandler, disabledHandler,
                expiredHandler, enabled, upgradeHandler, false, null,
                (String) null);
    }

    /**
     * Shows feature.
     * 
     * @param featureId
     *            the feature id
     * @param defaultHandler
     *            the default handler
     * @param disabledHandler
     *            the disabled handler
     * @param expiredHandler
     *            the expired handler
     * @param upgradeHandler
     *            the upgradable handler
     * @param countryCodes
     *            the country codes
     */
    public void showFeature(String featureId,
            FeatureHandler defaultHandler, FeatureHandler disabledHandler,
            FeatureHandler expiredHandler, boolean enabled,
            FeatureHandler upgradeHandler, String... countryCodes)
    {

        showFeatureFull(1, featureId, false, defaultHandler,
                disabledHandler, expiredHandler, enabled, upgradeHandler, true,
                null, countryCodes);

    }

    /**
     * Shows feature.
     * 
     * @param featureId
     *            the feature id
     * @param defaultHandler
     *            the default handler
     * @param countryCode
     *            the country code
     */
    public void showFeature(String featureId, FeatureHandler defaultHandler,
            String countryCode)
    {
        // The single code becomes a one-element country-code array.
        showFeatureBasic(2, featureId, false, defaultHandler, NO_OP_HANDLER,
                NO_OP_HANDLER, true, NO_OP_HANDLER, countryCode);
    }

    /**
     * Shows feature.
     * 
     * @param featureId
     *            the feature id
     * @param defaultHandler
     *            the default handler
     * @param countryCodes
     *            the country codes
     */
    public void showFeature(String featureId, FeatureHandler defaultHandler,
            String... countryCodes)
    {
        // Uses action id 1, unlike the sibling overload with one country code, which uses 2.
        showFeatureBasic(1, featureId, false, defaultHandler, disableHandler,
                upgradeHandler, true, null, countryCodes);
    }

    /**
     * Runs the handler when the feature is available; its disabled and expired outcomes do
     * nothing.
     */
    public void checkFeature(String featureId, FeatureHandler enabledHandler)
    {
        showFeature(featureId, enabledHandler);
    }

    /**
     * Runs the handler that fits the feature's state: enabled, disabled, expired, or the fallback.
     */
    public void checkFeature(String featureId, FeatureHandler enabledHandler,
            FeatureHandler disabledHandler, FeatureHandler expiredHandler,
            FeatureHandler fallbackHandler)
    {
        showFeature(featureId, enabledHandler, disabledHandler, expiredHandler, fallbackHandler);
    }

    /**
     * Opens the feature for the countries given, or offers it when it is not bought.
     */
    public void launchFeature(String featureId, FeatureHandler handler, String[] countryCodes)
    {
        showFeature(featureId, handler, countryCodes);
    }

    /**
     * Run on every path that ends a feature flow: dialog buttons, cancel, and screen close.
     */
    public void clearActive()
    {
        AppGlobalState.featureV = null;
    }

    public FeatureHandler getActive()
    {
        return AppGlobalState.featureV;
    }

    /**
     * Builds the feature with all six handlers and the enabled flag, then passes it to AppContext.
     * A null disabled handler is replaced by the manager's own, and a null expired handler by the
     * manager's upgrade handler. A null fallback is replaced by the manager's expired handler,
     * which shows the not-available dialog.
     */
    private void showFeatureFull(int actionId, String featureId,
            boolean critical, FeatureHandler defaultHandler,
            FeatureHandler disabledHandler, FeatureHandler expiredHandler,
            boolean enabled, FeatureHandler upgradeHandler,
            boolean isSimpleManner, FeatureHandler fallbackHandler,
            String... countryCodes)
    {
        Feature2 feature = new Feature2(featureId, countryCodes);

        feature.setEnabled(enabled);

        feature.initAllHandlers(defaultHandler,
                null == disabledHandler ? this.disableHandler : disabledHandler,
                null == expiredHandler ? this.upgradeHandler : expiredHandler,
                critical ? this.unavailableHandler : defaultHandler,
                upgradeHandler,
                null == fallbackHandler ? this.expiredHandler : fallbackHandler);

        AppContext.getInstance().requestFeature(actionId, feature, isSimpleManner, countryCodes);
    }

    /**
     * Like showFeatureFull, but enabled stays false and no upgrade handler is set, so showExpired
     * never changes the active handler for these features.
     */
    private void showFeatureBasic(int actionId, final String featureId,
            boolean critical, FeatureHandler defaultHandler,
            FeatureHandler disabledHandler, FeatureHandler expiredHandler,
            boolean isSimpleManner, FeatureHandler fallbackHandler,
            String... countryCodes)
    {
        Feature2 feature = new Feature2(featureId, countryCodes);

        feature.initHandlers(defaultHandler,
                null == disabledHandler ? this.disableHandler : disabledHandler,
                null == expiredHandler ? this.upgradeHandler : expiredHandler,
                critical ? this.unavailableHandler : defaultHandler,
                null == fallbackHandler ? this.expiredHandler : fallbackHandler);

        AppContext.getInstance().requestFeature(actionId, feature, isSimpleManner, countryCodes);
    }

    private void useGbbHandlers()
    {
        disableHandler = new GbbDisabledHandler(this);
        expiredHandler = new GbbExpiredHandler(this);
        upgradeHandler = new GbbUpgradeHandler(this);
        unavailableHandler = new GbbUnavailableHandler(this);
    }

    private void useV5Handlers()
    {
        disableHandler = new V5DisabledHandler(this);
        upgradeHandler = new V5UpgradeHandler(this);
        unavailableHandler = new V5UnavailableHandler(this);
    }

    /**
     * OK is in the second button slot here and the first in showNotAvailableIn. Both callbacks
     * clear the active handler on every button, so the slot does not change the outcome.
     */
    void showNotAvailable()
    {
        DialogHelper.showDialog(AppContext.getInstance().getContext()
                .getString(R.string.IDS_THIS_FEATURE_IS_NOT_AVAILABLE),
                0, R.string.IDS_OK,
                new FeatureUnavailableCallback(this));
    }

    void showNotAvailableIn()
    {
        DialogHelper.showDialog(AppContext.getInstance().getContext()
                .getString(R.string.IDS_THIS_FEATURE_IS_NOT_AVAILABLE_IN),
                R.string.IDS_OK, 0,
                new FeatureNotAvailableCallback(this));
    }

}
