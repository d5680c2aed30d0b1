/*
 * Builds and caches the app's category lookups from the config store reached through AppContext.
 * fillCategoryTable turns the YP category tree into a display tree and a display-index table that
 * ends with a roadside assistance entry. getCategoryByCode and getEventCategoryByCode resolve
 * codes against the display tree and the event tree, and they memoise their hits. Most getters
 * call ensureLoaded when their table or config is still empty, so the first read triggers loading.
 * The class also supplies locations tagged with a location_level extra, a bitmap cache, lazily
 * built config data and sort values, and reset and reload.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Location;
import android.os.Bundle;
import android.util.StateSet;

import com.jalnetec.ab.fileset.FilesetHandler;
import com.jalnetec.app.atlasbook.config.CategoryConfig;
import com.jalnetec.app.atlasbook.config.CategoryNode;
import com.jalnetec.app.atlasbook.config.MapScale;
import com.jalnetec.app.atlasbook.config.VoiceLanguage;
import com.jalnetec.app.util.AppException;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.IConfigData;
import com.alvedor.SCHI535.R;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class CategoryProvider {

    private static final String EMPTY = "";

    private Context context;

    private CategoryConfig categoryInfo;

    private CategoryNode displayCategories;

    private CategoryNode lastCategory;

    /**
     * Maps a display index (an Integer from 0) to a top-level CategoryNode; the roadside entry
     * always takes the slot after the last real category.
     */
    private Hashtable categoriesByIndex = new Hashtable();

    /**
     * Maps a requested code to the node findByCode resolved for it, prefix matches included; it is
     * cleared on every table rebuild.
     */
    private Hashtable categoriesByCode = new Hashtable();

    /**
     * Maps an event code to the node found under the event tree; misses are not stored.
     */
    private Hashtable eventCategoriesByCode = new Hashtable();

    /**
     * App state value 2 for which configData was last built; null forces a rebuild.
     */
    private String configKey;

    private Hashtable settingsTable;

    private Hashtable bitmapCache = new Hashtable();

    /**
     * Scale of each configured MapScale in list order; it is built once and kept across reset and
     * reload.
     */
    private float[] sortValues;

    /**
     * Six config sets in a fixed slot order; the array position is the only tag each set has.
     */
    private IConfigData[] configData;

    /**
     * Guards getCategoryTable only; fillCategoryTable synchronizes on the instance instead.
     */
    private Object lock = new Object();

    CategoryProvider(Context context) {
        this.context = context;
    }

    /**
     * Depth-first search for the node whose code equals code, otherwise for a node whose non-empty
     * code is a prefix of it. Any child result replaces the node's own prefix match. Among the
     * children, the last non-null result wins unless an exact match stops the loop early. Example:
     * looking up 1234 under a node coded 12, with children 123 and 19, returns 123, because 19 is
     * not a prefix and 123 outranks 12. The result is null when no config is loaded or nothing
     * matches.
     */
    private CategoryNode findByCode(CategoryNode category, String code) {
        if (categoryInfo == null) {
            return null;
        }
        
        if (category.getCode().equals(code)) {
            return category;
        }
        
        CategoryNode result = null;
        CategoryNode bestResult = null;
        // a node with an empty code never counts as a prefix match
        if (!category.getCode().equals("")) {
            if ( code.startsWith(category.getCode()) ) {
                result = category;
            }
        }
        
        for (int i = 0, count = category.getChildCount(); i < count; i++) {
            CategoryNode childResult = findByCode(category.getChild(i), code);
            if (childResult != null) {
                bestResult = childResult;
                if (childResult.getCode().equals(code)) {
                    // this is the best match
                    break;
                }
            }
        }
        
        // if have better result from children, use  it
        if ( bestResult != null ) {
            result = bestResult;
        }
        
        return result;
    }

    /**
     * Builds a fresh root that copies subTree's caption, name and code. Its children are the YP
     * categories of every category config, in reverse list order, followed by subTree's own
     * children, except that an empty-coded leaf child moves to the very front. Example: configs A
     * and B with children x, an empty leaf and y give empty leaf, B, A, x, y. With no category
     * configs, subTree is returned unchanged.
     */
    private CategoryNode prepareCategoryTree(CategoryNode subTree) {
        List categoryInfos = AppContext.from(context).getConfigStore().getCategoryConfigs();
        List source = new ArrayList();
        for (int i = categoryInfos.size() - 1; i >= 0; i--) {
            CategoryConfig info = (CategoryConfig) categoryInfos.get(i);
            source.add(info.getYpCategory());
        }
        if (source.size() == 0) {
            return subTree;
        }
        for (int i = 0; i < subTree.getChildCount(); i++) {
            if (subTree.getChild(i).getCode().equalsIgnoreCase(EMPTY)
                    && subTree.getChild(i).getChildCount() == 0) {
                source.add(0, subTree.getChild(i));
            } else {
                source.add(subTree.getChild(i));
            }
        }
        String caption = subTree.getCaption();
        String name = subTree.getName();
        String code = subTree.getCode();
        subTree = new CategoryNode();
        subTree.setCaption(caption);
        subTree.setName(name);
        subTree.setCode(code);
        for (Iterator it = source.iterator(); it.hasNext();) {
            subTree.addChild((CategoryNode) it.next());
        }
        return subTree;
    }

    /**
     * Fetches categoryInfo only when none is held, so ensureLoaded assigns it first to force fresh
     * config. Throws NullPointerException when the store has no category config.
     */
    private synchronized void fillCategoryTable() {
        if (categoryInfo == null) {
            categoryInfo = AppContext.from(context).getConfigStore().getCategoryConfig();
        }

        if (categoryInfo == null)
            throw new NullPointerException("fillCategoryTable init error");

        // All three lookup tables start empty, so cached code matches never outlive a rebuild.
        categoriesByIndex.clear();
        categoriesByCode.clear();
        eventCategoriesByCode.clear();

        displayCategories = prepareCategoryTree(categoryInfo.getYpCategory());

        boolean skipedCategory = false;
        int realIdx = 0;
        int count = displayCategories.getChildCount();
        // Only the first empty-coded child is left out, and the indexes close the gap. Example:
        // children empty, A and B map 0 to A and 1 to B, and the roadside entry then lands at 2.
        for (int viewIdx = 0; viewIdx < count; viewIdx++) {
            CategoryNode category = displayCategories.getChild(viewIdx);
            if (!skipedCategory
                    && category.getCode().equalsIgnoreCase(EMPTY)) {
                skipedCategory = true;
                continue;
            }
            if (viewIdx == (count - 1)) {
                lastCategory = category;
            }
            categoriesByIndex.put(realIdx, category);
            realIdx++;
        }

        // add roadside assistance as the last entry
        CategoryNode roadside = new CategoryNode();
        roadside.setName(context
                .getString(R.string.IDS_ROADSIDE_ASSISTANCE));
        roadside.setCode(context
                .getString(R.string.IDS_ROADSIDE_ASSISTANCE));
        StateListDrawable drawable = new StateListDrawable();
        drawable
                .addState(
                        new int[] { android.R.attr.state_pressed },
                        AppContext
                                .instance()
                                .getContext()
                                .getResources()
                                .getDrawable(
                                        R.drawable.roadside_assistance_pressed));
        drawable
                .addState(
                        new int[] { android.R.attr.state_focused },
                        AppContext
                                .instance()
                                .getContext()
                                .getResources()
                                .getDrawable(
                                        R.drawable.roadside_assistance_pressed));
        drawable
                .addState(
                        new int[] { android.R.attr.state_selected },
                        AppContext
                                .instance()
                                .getContext()
                                .getResources()
                                .getDrawable(
                                        R.drawable.roadside_assistance_pressed));
        // StateListDrawable uses the first state set that matches, so the WILD_CARD normal image
        // must be added last or it would shadow the pressed, focused and selected images.
        drawable
                .addState(
                        StateSet.WILD_CARD,
                        AppContext
                                .instance()
                                .getContext()
                                .getResources()
                                .getDrawable(
                                        R.drawable.roadside_assistance_normal));
        roadside.setIcon(drawable);
        categoriesByIndex.put(realIdx, roadside);
    }

    /**
     * Android cannot draw a recycled bitmap, so views must stop using cached bitmaps before this
     * runs.
     */
    public void recycleBitmaps() {
        for (Enumeration en = bitmapCache.elements(); en.hasMoreElements();) {
            Bitmap bitmap = (Bitmap) en.nextElement();
            if (null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        bitmapCache.clear();
    }

    /**
     * An index with no entry yields null.
     */
    public CategoryNode getCategoryAt(int tabIndex) {
        if (categoriesByIndex.size() == 0) {
            ensureLoaded();
        }
        return (CategoryNode) categoriesByIndex.get(tabIndex);
    }

    /**
     * Copies the trimmed code of the first child whose trimmed caption equals the localized All
     * string, ignoring case, onto allCategory itself. This changes the shared node; with no such
     * child, the node is returned unchanged.
     */
    public CategoryNode trimAllLabel(CategoryNode allCategory) {
        for (int i = 0, childCount = allCategory.getChildCount(); i < childCount; i++) {
            CategoryNode child = allCategory.getChild(i);
            if (context.getString(R.string.IDS_ALL).equalsIgnoreCase(child.getCaption().trim())) {
                allCategory.setCode(child.getCode().trim());
                return allCategory;
            }
        }
        return allCategory;
    }

    /**
     * A null code yields null and an empty code yields the config root. Any other code goes
     * through the code cache and then through findByCode's exact-or-prefix search over the display
     * tree.
     */
    public final CategoryNode getCategoryByCode(String categoryCode) {
        // lastCategory is null before the first load and after reset, so this check also reloads
        // after reset.
        if (lastCategory == null) {
            ensureLoaded();
        }
        Logger.debug(this, "getCategoryByCode: " + categoryCode);
        CategoryNode category = null;
        if (categoryInfo == null) {
            ensureLoaded();
        }
        if (categoryCode != null && categoryInfo != null) {
            if (categoryCode.equals(EMPTY)) {
                return categoryInfo.getRootCategory();
            }
            // first, try to find the exact
            category = (CategoryNode) categoriesByCode.get(categoryCode);
            // if not found, find the best match
            if (category == null) {
                if (displayCategories == null) {
                    fillCategoryTable();
                }
                category = findByCode(displayCategories, categoryCode);
                if (category != null) {
                    // cached under the requested code so the next lookup skips the search.
                    categoriesByCode.put(categoryCode, category);
                }
            }
        }
        return category;
    }

    public String getConfigString(String itemCode, String defaultValue) {
        String result = AppContext.instance().getConfigStore().getPropertyValue(itemCode);
        // A missing property and an empty one both yield defaultValue.
        if (result == null || result.length() == 0) {
            result = defaultValue;
        }
        return result;
    }

    /**
     * Always re-reads the category config before rebuilding, which fillCategoryTable alone does
     * not.
     */
    void ensureLoaded() {
        categoryInfo = AppContext.from(context).getConfigStore().getCategoryConfig();
        fillCategoryTable();
    }

    public void cacheBitmap(String key, Bitmap bitmap) {
        bitmapCache.put(key, bitmap);
    }

    /**
     * Lists the children of the event tree that getRootCategories returns, leaving out a child
     * whose code is exactly All. With removeAllLabelOnMapList set, each kept child first takes the
     * code of its All child through trimAllLabel, and that change is visible to every later
     * caller.
     */
    public CategoryNode[] getSelectableCategories(
            boolean removeAllLabelOnMapList) {

        ArrayList list = new ArrayList();

        // collect the root categories except the "All" entry
        CategoryNode root = getRootCategories();
        for (int i = 0, numberRootCategories = root.getChildCount(); i < numberRootCategories; i++) {

            CategoryNode child = root.getChild(i);
            if (!"All".equals(child.getCode())) {
                if (removeAllLabelOnMapList) {
                    trimAllLabel(child);
                }
                list.add(child);
            }

        }
        return (CategoryNode[]) list.toArray(new CategoryNode[] {});

    }

    /**
     * Never returns null: a null, empty or unknown code gets a new empty CategoryNode. Only a hit
     * is cached, taken from the first event subtree that finds the code.
     */
    public CategoryNode getEventCategoryByCode(String categoryCode) {
        CategoryNode category = null;
        if (categoryInfo == null) {
            ensureLoaded();
        }
        Logger.debug(this, "getEventCategoryByCode: " + categoryCode);
        if (categoryCode == null || categoryCode.equals(EMPTY)) {
            category = new CategoryNode();
        } else {
            category = (CategoryNode) eventCategoriesByCode.get(categoryCode);
            if (category == null) {
                for (int i = 0; i < categoryInfo.getEtCategory().getChildCount(); i++) {
                    category = categoryInfo.getEtCategory().getChild(i).findByCode(categoryCode);
                    if (category != null) {
                        eventCategoriesByCode.put(categoryCode, category);
                        break;
                    }
                }
            }
            if (null == category) {
                category = new CategoryNode();
            }
        }
        return category;
    }

    /**
     * Returns the live table rather than a copy, so callers also see the clear at the start of
     * each rebuild.
     */
    public Hashtable getCategoryTable() {
        synchronized (lock) {
            if (categoriesByIndex.size() == 0) {
                ensureLoaded();
            }
            return categoriesByIndex;
        }
    }

    /**
     * Child 0 of the display tree can be the empty-coded leaf that prepareCategoryTree moves to
     * the front, which getCategoryAt(0) skips.
     */
    public CategoryNode getDefaultCategory() {
        if (displayCategories == null) {
            ensureLoaded();
        }
        return displayCategories.getChild(0);
    }

    public byte[] getCategoryBytes(String key) throws AppException {
        return AppContext.from(context).getConfigStore().readBytes(key);
    }

    public Bitmap getBitmap(String key) {
        return (Bitmap) bitmapCache.get(key);
    }

    public CategoryConfig getCategoryRoot() {
        if (categoriesByIndex.size() == 0) {
            ensureLoaded();
        }
        return categoryInfo;
    }

    public final String getPlaceholder() {
        return null;
    }

    /**
     * 
     * @return - the best location among last known location, stored location and
     *         the default location.
     */
    public final Location getBestLocation() {

        // Tries the location provider, then the stored preference location, then the configured
        // map center. Each result gets a new extras Bundle that replaces any extras it carried.
        // The first two take their location_level from the app state's addr level, and the map
        // center gets level 3.
        Location lastKnown = AppContext.from(context).getLocationProvider().getLastLocation();
        if (lastKnown != null) {
            Bundle extras = new Bundle();
            extras.putInt("location_level", AppContext.instance().getAppState()
                    .getLocationLevel("addr"));
            lastKnown.setExtras(extras);
        } else {
            lastKnown = getStoredLocation();
            if (lastKnown == null) {
                lastKnown = new Location("tmp");
                float[] mapCenter = AppContext.instance().getConfigStore()
                        .getCenterPoint();
                lastKnown.setLatitude(mapCenter[0]);
                lastKnown.setLongitude(mapCenter[1]);
                Bundle extras = new Bundle();
                extras.putInt("location_level", 3);
                lastKnown.setExtras(extras);
            } else {
                Bundle extras = new Bundle();
                extras.putInt("location_level", AppContext
                        .instance().getAppState().getLocationLevel("addr"));
                lastKnown.setExtras(extras);

            }
        }

        return lastKnown;
    }

    /**
     * Get last known location, falling back to the stored location
     */
    public final Location getLastKnownLocation() {
        // Unlike getBestLocation, this adds no extras and returns null when neither source has a
        // location.
        Location lastKnown = AppContext.from(context).getLocationProvider().getLastLocation();
        if (lastKnown == null) {
            lastKnown = getStoredLocation();
        }
        if (lastKnown != null) {
            Logger.debug(this, "read gpx from preference latitude:"
                    + lastKnown.getLatitude() + ", longitude:"
                    + lastKnown.getLongitude());
        } else {
            Logger
                    .debug(this,
                            "read gpx from preference. There NO last known client position!");
        }
        return lastKnown;
    }

    /**
     * This method generates a location using the map center coordinates
     */
    public final Location getDefaultLocation() {
        Location mapCenter = new Location("tmp");
        float[] mapCenterCoordinates = AppContext.instance().getConfigStore().getCenterPoint();
        mapCenter.setLatitude(mapCenterCoordinates[0]);
        mapCenter.setLongitude(mapCenterCoordinates[1]);
        Bundle mapCntExtras = new Bundle();
        mapCntExtras.putInt("location_level", 3);
        mapCenter.setExtras(mapCntExtras);
        return mapCenter;
    }

    public Location getStoredLocation() {
        return AppPreferences2.getInstance(
                AppContext.from(context).getContext()).getSavedLocation();
    }

    /**
     * After a load, index 0 always has an entry: the first category, or the roadside entry when
     * there are none.
     */
    public Drawable getFirstIcon() {
        if (this.categoriesByIndex.size() == 0) {
            ensureLoaded();
        }
        return ((CategoryNode) categoriesByIndex.get(0)).getIcon();
    }

    public CategoryNode getRootCategories() {
        if (categoryInfo == null) {
            ensureLoaded();
        }
        return categoryInfo.getEtCategory();
    }

    public VoiceLanguage getCategoryMeta() {
        String key = AppContext.instance().getAppState()
                .getLanguageCode();
        return AppContext.from(context).getConfigStore().getVoiceLanguage(key);
    }

    public String[] getCategoryNames() {
        List list = AppContext.from(context).getConfigStore()
                .getCategoryNameList();
        return (String[]) list.toArray(new String[list.size()]);
    }

    public float[] getSortValues() {
        if (sortValues == null) {
            List mapScales = AppContext.instance().getConfigStore().getMapScales();
            sortValues = new float[mapScales.size()];
            for (int i = 0; i < mapScales.size(); i++) {
                MapScale ms = (MapScale) mapScales.get(i);
                sortValues[i] = ms.scale;
            }
        }
        return sortValues;
    }

    public String[] getAvailableNames() {
        List configList = AppContext.instance().getConfigStore().getConfigList();
        // A null config list yields a one-element array holding EMPTY rather than an empty array.
        if (configList == null) {
            return new String[] { EMPTY };
        } else {
            return (String[]) configList.toArray(new String[configList.size()]);
        }
    }

    /**
     * The display tree and code caches are rebuilt only by the next load that a getter triggers.
     */
    public void reset() {
        recycleBitmaps();
        AppContext.instance().getConfigStore().reset();
        AppContext.instance().getAppState().resetState();
        categoriesByIndex.clear();
        lastCategory = null;
        categoryInfo = null;
    }

    public HashMap getSettingsMap() {
        return AppContext.instance().getConfigStore().getMapTypes();
    }

    /**
     * categoryInfo is kept, so fillCategoryTable reuses the same root config, while
     * prepareCategoryTree reads the category config list again.
     */
    public void reload() {
        AppContext.instance().getConfigStore().categories = null;
        categoriesByIndex.clear();
        categoriesByCode.clear();
        fillCategoryTable();
    }

    public IConfigData[] getConfigData() {
        synchronized (configLock) {
            String str = AppContext.instance().getAppState().getValue(2);
            // Example: when app state value 2 changes, all six slots are loaded again into a new
            // array.
            if (configData == null || !str.equals(configKey)) {
                // The key is stored before loading. After an NBException, the partly filled array
                // is returned and the key is cleared so the set is rebuilt on the next call.
                configKey = str;
                try {
                    FilesetHandler handler = AppContext.instance().getFilesetManager()
                            .getFilesetHandler();
                    AtlasConfigStore store = AppContext.instance().getConfigStore();
                    configData = new IConfigData[6];
                    configData[0] = store.getDirectionsConfig(handler);
                    configData[1] = store.getImagesConfig(handler);
                    configData[2] = store.getVoiceConfig(handler);
                    configData[3] = store.getVoiceProperties(handler);
                    configData[4] = store.getTtfMapping(handler);
                    configData[5] = store.getHovMapping(handler);
                } catch (NBException exc) {
                    Logger.logException(exc);
                    configKey = null;
                }
            }
            return configData;
        }
    }

    Object configLock = new Object();

    /**
     * Fetched once and kept; reset and reload do not refresh it.
     */
    public Hashtable getSettingsTable() {
        if (null == settingsTable)
            settingsTable = AppContext.instance().getConfigStore().getConfigTable();
        return settingsTable;
    }

    public String getRootVersion() {
        if (categoryInfo == null) {
            ensureLoaded();
        }
        return categoryInfo.getScheme();
    }

    public void release() {
        recycleBitmaps();
    }


    /* ------------------------------------------------------------------
     * The names the search screens and the carousel use.
     * ------------------------------------------------------------------ */

    /** The category of a code (see getCategoryByCode); null when unknown. */
    public CategoryNode find(String code) {
        return getCategoryByCode(code);
    }

    /** The event types: the events group of the categories (see getEventCategoryByCode). */
    public CategoryNode getEventCategoryRoot() {
        if (categoryInfo == null) {
            ensureLoaded();
        }
        // Finds the events group by its localized name; with no config, no event tree or no such
        // group, a new empty node is returned.
        CategoryNode events = categoryInfo == null || categoryInfo.getEtCategory() == null ? null
                : categoryInfo.findEtCategoryByName(context.getString(R.string.IDS_EVENTS));
        return events == null ? new CategoryNode() : events;
    }

    /** The event category a carousel card stands for (see getEventCategoryByCode). */
    public CategoryNode getEventPlace(String key) {
        return getEventCategoryByCode(key);
    }

    /**
     * The names a search box suggests: the event categories for type 1, the POI categories
     * otherwise.
     */
    public String[] getSuggestions(int type) {
        // Both branches read the event tree: type 1 takes the events group inside it, and any
        // other type takes its root.
        CategoryNode root = type == 1 ? getEventCategoryRoot() : getRootCategories();
        ArrayList names = new ArrayList();
        // Children with a null or empty name are skipped, so positions in the result need not
        // match child indexes.
        for (int i = 0; root != null && i < root.getChildCount(); i++) {
            String name = root.getChild(i).getName();
            if (name != null && name.length() > 0) {
                names.add(name);
            }
        }
        return (String[]) names.toArray(new String[names.size()]);
    }

    /** The category of a code (see getCategoryByCode); null when unknown. */
    public CategoryNode findByCode(String code) {
        return getCategoryByCode(code);
    }

    /** The top-level categories by display index (see getCategoryTable). */
    public Hashtable getParentCategories() {
        return getCategoryTable();
    }

    public CategoryNode getCategory(String code) {
        return getCategoryByCode(code);
    }
}
