/*
 * Serves as the app's settings object: most getters delegate to the data provider, config store or
 * preferences reached through AppContext, and many keep the result in a field until clearCaches or
 * refresh resets it. Unset cached values are marked by -1, 0, null or an empty string. Server auth
 * tokens are parsed from a comma-separated properties asset into per-server two-slot arrays, and
 * setAuthToken pushes the slot chosen by setTokenIndex into the lazily created client config.
 * Fileset names come from numeric ids plus the current locale, which is taken from preferences,
 * then chooseLocale, then US English. Phone number and device id come from the telephony service,
 * with several fallbacks each.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.Fileset;
import com.jalnetec.ab.fileset.FilesetException;
import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.app.atlasbook.DebugFlags;
import com.jalnetec.app.atlasbook.config2.AppClientConfig;
import com.jalnetec.app.atlasbook.config.AutocompleteConfig;
import com.jalnetec.app.atlasbook.config.BuildingLandmarkSettings;
import com.jalnetec.app.atlasbook.config.CameraProfile;
import com.jalnetec.app.atlasbook.config.DeviceDpiConfig;
import com.jalnetec.app.atlasbook.config.MapScale;
import com.jalnetec.app.atlasbook.config.PoiCategory;
import com.jalnetec.app.atlasbook.config.VoiceLanguage;
import com.jalnetec.app.atlasbook.config.VoiceStyle;
import com.jalnetec.app.atlasbook.feature.ServiceCode;
import com.jalnetec.app.atlasbook.navigation.NavigationConstants;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.AppException;
import com.jalnetec.app.util.LocaleUtil;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.client.IClientConfig;
import com.alvedor.SCHI535.R;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.Vector;

public class AtlasBookConfig {

	/**
	 * Maps each server name to a two-element String array of tokens, filled by loadTokens; it
	 * stays null until the first load, and afterwards it is an empty map if the tokens file could
	 * not be opened.
	 */
	private HashMap serverTokens;	
	
	static final String TOKENS_PATH = "data/tokens.properties";
	private static final int MODE_1 = 1;
	private static final int MODE_2 = 2;
	private static final int MODE_3 = 3;

	/**
	 * Bitmaps keyed by their resource name string, so weather codes that share a resource share
	 * one decoded bitmap; emptied and recycled only by clearBitmapCache.
	 */
	private Hashtable bitmapCache = new Hashtable();
	private IClientConfig clientConfig;
	private Context context;
	private String encoding = "UTF-8";
	private String localeName;
	private List mListCache;
	private Map mMapCache;
	/**
	 * Starts at 256 in the constructor and changes only through setTileSize; getZoomBits derives
	 * its value from this field the first time it runs.
	 */
	private volatile int tileSize;
	private int maxLevel;
	private int minLevel;
	private List scaleTable;
	private int defaultLevel;
	private Hashtable vectorTable;
	private Hashtable stringArrayTable;
	/**
	 * -1 means not loaded yet; loadDensity fills this and densityDpi together.
	 */
	private float density = -1.0f;
	private int densityDpi = -1;
	
	/**
	 * Lazily filled from the map config; -1 marks unset here, while cachedWidth uses 0 as its
	 * unset marker instead.
	 */
	private int cachedHeight = -1;
	private int cachedWidth;
	private int trayHandleWidth = -1;
	private int bubbleWidth = -1;
	private int arrowWidth = -1;
	private int zoomBits = -1;
	private int tileCount = -1;
	
	/**
	 * An empty string means not fetched yet, so the getter asks the data provider again until it
	 * returns a non-empty value.
	 */
	private String cachedCountry = "";
	private String cachedRegion = "";
	
	private int cachedFirstWidth = -1;
	
	private int cachedThirdWidth = -1;
	
	/**
	 * Package-private, so instances come from elsewhere in this package; it only stores the
	 * context and the default tile size of 256, and everything else loads on first use.
	 */
	AtlasBookConfig(Context ctx) {
		
		tileSize = 256;
		context = ctx;
	}

	/**
	 * Returns the device's phone number without '+' or a leading '1'; when no usable number is
	 * found, excludeDefault decides between returning "" and using a stored or fixed fallback.
	 */
	public static String getPhoneNumber(Context context, boolean excludeDefault) {
		String mdn = null;
        
	   	 // In test mode, a non-empty fake MDN from the preferences is returned as is, skipping the
	   	 // telephony lookup and the later normalising.
	   	 if (DebugFlags.isTestModeEnabled()) {
    		 mdn = AppPreferences2.getInstance(context).getFakeMdn();
    		 if (!mdn.equals(""))
    			 return mdn;
    	 }
	   	    
        try
        {
		 TelephonyManager tm = (TelephonyManager)context
         .getSystemService(Context.TELEPHONY_SERVICE);

		mdn = tm.getLine1Number();
        // All '+' characters are removed, so "+1" followed by ten digits becomes an eleven-digit
        // string starting with '1'.
        if (mdn != null && mdn.startsWith("+")) {
        	mdn = mdn.replaceAll("\\+", "");
        }
        } finally {
        	// After the lookup, a null value, an empty value or either of two fixed numbers counts
        	// as no number. Then excludeDefault returns "", and otherwise the last used MDN from
        	// the preferences is taken, or a fixed default if that is empty too.
        	if (mdn == null || mdn.equals("") || mdn.equals("15555218135") || mdn.equals("0000000000")) {
        		if (excludeDefault)
        			return "";
        		else {
        			mdn = AppPreferences2.getInstance(context).getMdnLastUsed();
        			if (mdn == null || mdn.equals(""))
        				mdn = "9999991234";
        		}
        	}
        }          
        
        String prefix = "1";
        // Only the first character is cut, and only when it is '1': "1" plus ten digits leaves the
        // ten digits, and any value starting with '1' loses that digit.
        if (mdn.startsWith("1")) {
        	mdn = mdn.substring(prefix.length());
        }
		return mdn; 	   
	}	
	 
	/**
	 * Builds a new string by keeping every character except c; for example, "a-b-c" with '-' gives
	 * "abc". An empty input gives "".
	 */
	public static String removeChar( String str, char c) {
		 String output = "";
		 for (int i =0; i<str.length();i++) {
			 if (str.charAt(i) != c) {
		 		output += str.charAt(i);
			 }
		 }
		 return output;
	 }
	
	/**
	 * Rebuilds serverTokens from the tokens file, replacing any earlier map. Each data line is
	 * "server, environment, type, token", and only the environments "vnav_android" and "all" are
	 * kept.
	 */
	private void loadTokens() {
		 
		Scanner configIn;
		// The map is created before the file is opened, so an open failure leaves an empty map
		// rather than null, and getTokenForServer does not try to load again.
		serverTokens = new HashMap();
		 
		 try {
         
			 if (DebugFlags.isTestModeEnabled() && !"prod".equalsIgnoreCase("prod")) {
		         File externalfile = new File(context.getFilesDir(), getTokensFileName());
		         if (context.getFileStreamPath(getTokensFileName()).exists())
		        	 configIn = new Scanner(externalfile);
			 	 else
			 		configIn = null;
			 } else {
		    	 configIn = null;
			 }
	         
	         // When nothing was opened above, the bundled asset at TOKENS_PATH is read.
	         if (configIn == null)
	        	 configIn = new Scanner(context.getAssets().open(TOKENS_PATH));
		 }
         catch (Exception e)
         {
        	 // If the file cannot be opened, the method returns quietly and serverTokens stays
        	 // empty.
        	 return;
         }
		 
		 String line;
		 String []tokens;
		 String server;
		 String serverType;
		 String environment;
		 String token;
		 
		 while (configIn.hasNextLine())
         {
			 line = configIn.nextLine();
             // Empty lines and lines starting with '#' are skipped.
             if (line.length() > 0 && line.charAt(0) != '#')
             {
                 tokens = line.split(",");
                 // Lines without exactly four comma-separated fields are ignored, and each field
                 // is trimmed before use.
                 if (tokens.length != 4)
                     continue;
                 for (int i = 0; i != tokens.length; i++)
                 	 tokens[i] = tokens[i].trim();
                 environment = tokens[1];
                 if (!environment.equals("vnav_android") && !environment.equals("all"))
                     continue;
                 
                 token = tokens[3];
                 server = tokens[0];
                 serverType = tokens[2];
                 
                 // A server seen before has its existing array updated in place, so a later line
                 // overwrites the earlier token in the same slot.
                 if (serverTokens.get(server) != null)
                 {
                	 if (serverType.equalsIgnoreCase("gbb"))
                		 ((String [])serverTokens.get(server))[1] = token;
                	 else if (serverType.equalsIgnoreCase("nongbb"))                		 
                		 ((String [])serverTokens.get(server))[0] = token; 
                	 else if (serverType.equalsIgnoreCase("all")) {
                		 ((String [])serverTokens.get(server))[0] = token; 
                		 ((String [])serverTokens.get(server))[1] = token; 
                	 } else
                	 {
                		 Logger.e(this, "Invaild token type:" + serverType + " for server:" + server);
                	 }
                 }
                 else
                 {
                 //Tokens: index 0: nongbb, 1: gbb
                	 String tokenArray[] = new String[2]; 
                	 // gbb fills slot 1, nongbb fills slot 0, and all fills both; for example,
                	 // "s1, all, gbb, t" gives s1 -> {null, "t"}.
                	 if (serverType.equalsIgnoreCase("gbb"))
                    	tokenArray[1] = token;
                	 else if (serverType.equalsIgnoreCase("nongbb"))                		
                    	tokenArray[0] = token;                  	 
                     else if (serverType.equalsIgnoreCase("all")) {
                    	tokenArray[0] = token;                  	 
                    	tokenArray[1] = token;                    	 
                     } else
                     {
                    	 Logger.e(this, "Invaild token type:" + serverType + " for server:" + server);
                     }
                	 
                	 // The array is stored even when the type was unknown, so that server then
                	 // maps to {null, null}.
                	 serverTokens.put(server, tokenArray);
                 }
             }
         }     
		 configIn.close();
	}
	
	/**
	 * Fills both density fields in one call, so the first call to either getter loads both.
	 */
	private void loadDensity() {
		density = AppContext.getAppContext(context).getDataProvider().getDensity();
		densityDpi = AppContext.getAppContext(context).getDataProvider().getDensityDpi();

	}
	
	 /**
	  * Copies str without any '-' or ' ' characters; for example, "AB-12 C" gives "AB12C".
	  */
	 public static String stripSeparators( String str )
	 {
		 String output = "";
		 for( int i = 0; i < str.length(); i++ )
			 if( str.charAt( i ) != '-' && str.charAt( i ) != ' ' )
				 output += str.charAt( i );
		 return output;
	 }

	/**
	 * For an IMEI the id must be 14 or 15 decimal digits; otherwise it must be exactly 14 hex
	 * digits in either case. A null id is never valid.
	 */
	private boolean isValidDeviceId(String deviceId, boolean isImei)
	{
		return deviceId != null &&
		(!isImei || (deviceId.length() >= 14 && deviceId.length() <= 15 && deviceId.matches("[0-9]+")))
		&&
		(isImei || (deviceId.length() == 14 && deviceId.matches("[a-fA-F0-9]+")));
	}
	
	public float getDensity() {			
		if (density < 0)
			loadDensity();	
		return density;	
	}
	
	public int getDensityDpi() {			
		if (densityDpi < 0)
			loadDensity();	
		return densityDpi;
	}
	

    /**
     * Created on first call from the AppContext singleton's context, not from this object's
     * context; setClientConfig can replace it.
     */
    public IClientConfig getClientConfig() 
    {
    	if (clientConfig == null)
    	{
   			Context ctx = AppContext.getInstance().getContext(); 
   			clientConfig = new AppClientConfig(ctx);
    	}
    	
   	 	return clientConfig;
    }
    
    /**
     * Calls getClientConfig first so that the client config exists before the NBContext is handed
     * out.
     */
    public NBContext getNbContext() {
		getClientConfig();
		return AppContext.getInstance().getNbContext();
	}
    
    public void setClientConfig(IClientConfig clientConfig) {
		this.clientConfig = clientConfig;
	}    

	public String getBaseUrl() {
		return AppContext.getAppContext(context).getDataProvider().getMapConfig().baseUrl;
	}

	public String getSecondaryUrl() {
		return AppContext.getAppContext(context).getDataProvider().getMapConfig().secondaryUrl;
	}

	public String getTertiaryUrl() {
		return AppContext.getAppContext(context).getDataProvider().getMapConfig().tertiaryUrl;
	} 
	
	public int getTileSize() {
		return tileSize;
	}
	
	/**
	 * Decodes the drawable once to read its width, recycles the bitmap, and caches the width; -1
	 * marks it as not measured yet.
	 */
	public int getTrayHandleWidth() {
		if (trayHandleWidth == -1) {
			Bitmap temp = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.tray_handle_collapsed);
			trayHandleWidth = temp.getWidth();
			temp.recycle();
		}
		
		return trayHandleWidth;
	}
	
	public int getBubbleWidth() {
		if (bubbleWidth == -1) {
			Bitmap temp = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.bubble_right);
			bubbleWidth = temp.getWidth();
			temp.recycle();
		}
		
		return bubbleWidth;
	}
	
	/**
	 * Caches three times the width of the left-arrow drawable; for example, a 20-pixel image gives
	 * 60.
	 */
	public int getArrowWidth() {
		if (arrowWidth == -1) {
			Bitmap temp = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.btn_arrow_left);
			arrowWidth = 3*temp.getWidth();
			temp.recycle();
		}
		return arrowWidth;
	}
	
	/**
	 * Gives log2 of the tile size, truncated, so 256 gives 8. It is computed once, so a later
	 * setTileSize does not change the cached value.
	 */
	public int getZoomBits(){
		if (zoomBits == -1){
			zoomBits = (int)(Math.log((double)getTileSize())/Math.log(2.0));
		}
		return zoomBits;
	}
	
	public int getTileCount(){
		if (tileCount == -1){
			tileCount = AppContext.getAppContext(context).getDataProvider().getMapConfig().tileCount;			
		}	
		return tileCount;
	}
	
	public int getTileSizeDpi(){
		return AppContext.getAppContext(context).getDataProvider().getMapConfig().minZoom;
	}
	
	
	
	/**
	 * Unlike the other cached sizes, the unset marker here is 0, so a map-config width of 0 is
	 * fetched again on every call; setCachedWidth can preset the value.
	 */
	public int getCachedWidth(){
		if (cachedWidth == 0){
		cachedWidth = AppContext.getAppContext(context).getDataProvider().getMapConfig().width;
		}
		return cachedWidth;
	}
	
	public int getCachedHeight(){
		if (cachedHeight == -1){
			cachedHeight = AppContext.getAppContext(context).getDataProvider().getMapConfig().height;
		}
		return cachedHeight;
	}
	
	
	public int getMinZoom(){
		
		return AppContext.getAppContext(context).getDataProvider().getMapConfig().minZoom;
	}
	
	
	public int getCachedFirstWidth(){
		if (cachedFirstWidth == -1){
		cachedFirstWidth = AppContext.getAppContext(context).getDataProvider().getMapConfig().width; 
		}
		return cachedFirstWidth;
	}
	
	public int getThirdWidth(){
		if (cachedThirdWidth == -1){
			cachedThirdWidth = AppContext.getAppContext(context).getDataProvider().getMapConfig().thirdWidth;
		}
		return cachedThirdWidth;
	}
	
	public int getWidthA(){
		return AppContext.getAppContext(context).getDataProvider().getMapConfig().width;
	}
	
	public int getWidthB(){
		return AppContext.getAppContext(context).getDataProvider().getMapConfig().height;
	}
	
	
	/**
	 * Reads the "config" element of fileset 9 ("config") with the configured encoding, clears the
	 * fileset cache after parsing, and returns the autocomplete amount. On a fileset or app error
	 * it logs and returns AutocompleteConfig.defaultAmount.
	 */
	public int loadConfigValue() {
		int amount;
		  try
	        {
		         Fileset fileset = AppContext.getInstance().getFilesetHelper().getFilesetManager().getFileset(new FilesetProperty(AppContext.getInstance().getConfig().getFilesetName(9)));
	                 fileset.getProperty().setEncoding(AppContext.getInstance().getConfig().getEncoding());
	                 ConfigElement element = fileset.getConfigData("config");
	                 AutocompleteConfig config = new AutocompleteConfig(element);
	                 fileset.clearCache();
	                 amount = config.getAmount();

	        }
		  	catch (FilesetException fe)
	        {
				Logger.e(this, fe.getMessage());
				amount = AutocompleteConfig.defaultAmount;
	        }
		  	catch (AppException ae)
	        {
				Logger.e(this, ae.getMessage());
				amount = AutocompleteConfig.defaultAmount;
			}
		  	return amount;
	}
	
	/**
	 * Makes sure the client config exists, then sets its network auth token to the token that
	 * getTokenForServer picks for the chosen server and token index.
	 */
	public void setAuthToken() {
		if (clientConfig == null)
			getClientConfig();
		
		clientConfig.getNetworkConfig().setAuthenticationToken(getTokenForServer());
	}
	
	public String getLocaleCode() {
		return AppContext.getInstance().getDataProvider().getLocaleCode();
	}
	public String getLocaleName() {
		return AppContext.getInstance().getDataProvider().getLocaleName();
	}	
	public String getLocaleRegion() {
		return AppContext.getInstance().getDataProvider().getLocaleRegion();
	}		
	
	/**
	 * Same read path as loadConfigValue but for the "device" element; on any caught error, the
	 * tempDpi passed in is returned unchanged as the fallback.
	 */
	public float loadDeviceScale(float tempDpi) {
		try
        {
	         Fileset fileset = AppContext.getInstance().getFilesetHelper().getFilesetManager().getFileset(new FilesetProperty(AppContext.getInstance().getConfig().getFilesetName(9)));
                 fileset.getProperty().setEncoding(AppContext.getInstance().getConfig().getEncoding());
                 ConfigElement element = fileset.getConfigData("device");
                 DeviceDpiConfig config = new DeviceDpiConfig(element);
                 fileset.clearCache();
                 tempDpi = config.getDpi();

        }
	  	catch (FilesetException fe)
        {
			Logger.e(this, fe.getMessage());
	        }
	  	catch (AppException ae)
        {
			Logger.e(this, ae.getMessage());
			}
	 
	  	return tempDpi;
	}
	
	/**
	 * Loads the scale list once, then searches it linearly for an entry whose level equals level;
	 * if no entry matches, a fixed fallback scale is returned.
	 */
	public float getScaleFor( int level )
	{
		if( scaleTable == null )
			scaleTable = AppContext.getAppContext(context).getDataProvider().getScales();

		for( Iterator iterator = scaleTable.iterator(); iterator.hasNext();)
		{
			MapScale s = (MapScale)iterator.next();
			if( level == s.level )
				return s.scale;
		}

		return 219.61719f;
	}
	
	/**
	 * Bitmaps are cached by resource name rather than by weather code, so codes naming the same
	 * resource share one bitmap.
	 */
	public Bitmap getBitmapFor( String code, String key ) {

		// An unknown code gives an empty map, so both a missing condition and a missing key return
		// null.
		HashMap m = findWeatherCondition(code);
		if (m.get(key) == null)
			return null;

		Bitmap b = (Bitmap) bitmapCache.get(m.get(key));
		if (b == null) {
			b = AppContext.getAppContext(context).getDataProvider().getBitmap((String)m.get(key));
			bitmapCache.put(m.get(key), b);
		}

		return b;

	}


	public CameraProfile getGeoTile(int zoomLevel, int direction) {
		CameraProfile prof;
			prof = AppContext.getInstance().getDataProvider().getCameraProfile(zoomLevel, direction);
		
		return prof;
	}
	
	/**
	 * Loads the tokens on first use, then picks the slot given by tokenIndex from the array of the
	 * server named by the server-switch preference. A missing server, a malformed array or an
	 * unfilled slot gives "" or null.
	 */
	public String getTokenForServer() {
		if (serverTokens == null)
			loadTokens();
		
		String server = AppPreferences2.getInstance(context).getServerSwitch();
		String tokenPair[] = (String[]) serverTokens.get(server);		
		String token = "";
		
		if (tokenPair == null || tokenPair.length != 2) {
			Logger.e(this,"the token for server:" + server + " is incorrect");
		} else {
		
			token = tokenPair[tokenIndex];
    	}
		
		return token;
		
	}

	
	/**
	 * When isFromPreference is set, the stored voice type wins if it contains voiceName without
	 * dashes: "en-US" matches a name containing "enUS".
	 */
	public String getVoiceFileset(String voiceName, boolean isFromPreference) {
		
		String filesetName;
		
		if (isFromPreference) {
			filesetName = AppPreferences2.getInstance(context).getVoiceType();
			
			if (filesetName != null && !filesetName.equals("") && filesetName.contains(voiceName.replace("-", "")) )
				return filesetName;
		}
			
		VoiceLanguage lang = AppContext.getInstance().getDataProvider().getVoiceLanguage(voiceName);
		
		// Otherwise the language's default style supplies the fileset; without styles a path is
		// built, so "en-US" gives "filesets/navigation/voices/aac/enUS-female-3".
		if (lang != null && lang.getStyles() != null && lang.getStyles().size() > 0) {
			int id = lang.getDefaultStyle();
			filesetName = ((VoiceStyle) lang.getStyles().get(id)).getFilesetName();
		} else {
			Logger.d(this, "No fileset name for voice found");
			filesetName = "filesets/navigation/voices/aac/" + voiceName.replace("-", "") + "-female-3";
		}
		
		return filesetName;
		
		
	}
	
	
	public String getPhoneNumberOrDefault(boolean excludeDefault) {
		return AtlasBookConfig.getPhoneNumber(context, excludeDefault);
	}

	/**
	 * The token passed in is not used; setAuthToken works out the token again from the tokens file
	 * and the token index.
	 */
	public void onAuthTokenChanged(String token) {
		setAuthToken();
	   
	}

	/**
	 * Recycles every cached bitmap that is not already recycled, then empties the cache, so
	 * bitmaps handed out earlier by getBitmapFor must not be drawn afterwards.
	 */
	public void clearBitmapCache() {
		Bitmap b;

		Set set = bitmapCache.keySet();

		for ( Iterator iterator = set.iterator();iterator.hasNext();) {

			b = (Bitmap)bitmapCache.get(iterator.next());
			if (b != null && !b.isRecycled()) {
				b.recycle();
			}

		}
		bitmapCache.clear();
	}

	/**
	 * Maps ids 0 to 12 to fileset names, and any other id gives "". Locale-specific ids append
	 * getCurrentLocale, so id 2 under "en-US" gives "directions-en-US", while id 5 resolves
	 * through the voice preference.
	 */
	public String getFilesetName(int id)
    {
        switch(id){
        case 0: 
            return "languages";
        case 1:
            return "admin-" + getCurrentLocale();
        case 2:
            return "directions-" + getCurrentLocale();
        case 3:
            return "routing-images";
        case 4:
            return "poi-categories-" + getCurrentLocale();
        case 5:
            return getVoiceFileset(getCurrentLocale(), true);
        case 6:
            return "airports";
        case 7:
            return "weather-" + getCurrentLocale();
        case 8:
            return "countries";
        case 9:
            return "config";
        case 10:
            return "filesets/navigation/guidanceconfig";
        case 11:
            return "poi-extension";
        case 12:
            return "filesets/navigation/guidancefont";
        default:
            return "";
        }
    }
	
	/**
	 * Reads the tokens file again on every call and returns the new map.
	 */
	public HashMap getTokens() {
		loadTokens();
		return serverTokens;
		
	}

	public String getEncoding() {
		return encoding;
	}

	public void setCachedCountry(String country) {
		cachedCountry = country;		
	}

	public void setTileSize(int size) {
		tileSize = size;
	}

	/**
	 * Takes the part after the first '/', so "data/tokens.properties" gives "tokens.properties".
	 */
	public String getTokensFileName() { return TOKENS_PATH.split("/")[1]; }

	public void setCachedRegion(String region) {
		cachedRegion = region;
	}

	public void setCachedWidth(int width) {
		cachedWidth = width;
	}

	public String getCarrierName() {			
		return "Verizon";
	}

	/**
	 * The first call fills both the map cache and the list cache in one provider load. An unknown
	 * key falls back to the entry stored under the default locale's code.
	 */
	public String getLocalizedString(String key) {
		if (mMapCache == null) {
			mMapCache = new LinkedHashMap();;
			mListCache = new Vector();
			AppContext.getAppContext(context).getDataProvider().loadLocalizedStrings(mMapCache, mListCache);
		}

		String s = (String) mMapCache.get(key);
		if (s == null) {
			s = (String) mMapCache.get(AppContext.getAppContext(context).getDataProvider().getDefaultLocale());			
		}
		return s;
	}

	private int tokenIndex = 0;
	/**
	 * val counts from 1, so 1 picks slot 0 (nongbb) and 2 picks slot 1 (gbb). When the preferences
	 * fix the index, the call does nothing; otherwise the new token is pushed at once.
	 */
	public void setTokenIndex( int val ) {
		if( !AppPreferences2.getInstance(context).isTokenIndexFixed() ) {
			tokenIndex = val - 1;

			setAuthToken();
		}
	}

	public String getCarrierId() {
		return AppPreferences2.getInstance(context).getCarrierId();
	}

	public int getServerCode( String name ) {
		return AppContext.getAppContext(context).getDataProvider().getServerCode( name );
	}

	public PoiCategory getCategory( int category )
	{
		return AppContext.getInstance().getDataProvider().getCategory( category );
	}

	public int getMaxLevel() {
		return AppPreferences2.getInstance(context).getMaxLevel();
	}

	/**
	 * Returns the first weather condition whose "code" matches ignoring case, or a new empty map
	 * when none matches.
	 */
	public HashMap findWeatherCondition(String code) {
		Iterator iterator = AppContext.getAppContext(context).getDataProvider().getWeatherConditions().iterator();

		while (iterator.hasNext()) {
			HashMap h = (HashMap)iterator.next();
			if (((String)h.get("code")).equalsIgnoreCase(code)) {
				return h;				
			}
		}		
		return new HashMap();
	}

	public String getModel()
   	{
	    return stripSeparators(Build.MODEL);
   	}
	
	/**
	 * Loads the vector table once; a name it lacks falls back to the vector stored under the
	 * default locale.
	 */
	public Vector getVectorFor(String name) {

		if (vectorTable == null)			
			vectorTable = AppContext.getAppContext(context).getDataProvider().getVectorTable();

		Vector v = (Vector) vectorTable.get(name);
		if (v == null) {	
			v = (Vector) vectorTable.get(AppContext.getAppContext(context).getDataProvider().getDefaultLocale());
		}

		return v;

	}
	
	public String getPlatformName() {			
		return "SCHI535";
	}

	/**
	 * Returns null both when the provider has no table and when the key is absent.
	 */
	public String[] getStringArrayFor(String key) {		
		if (stringArrayTable == null)
			stringArrayTable = AppContext.getAppContext(context).getDataProvider().getStringArrayTable();
		
		if (stringArrayTable != null) {
			return (String[])stringArrayTable.get(key);
		} else {
			return null;
		}
	}


	/**
	 * Sets localeName from the system locale when it is supported, otherwise to the first
	 * supported locale; a null or empty list leaves localeName unchanged.
	 */
	public void chooseLocale()
    {
    	Locale locale = Locale.getDefault();
   
        // The system locale's language and country are joined with '-' and then canonicalised
        // before the lookup, so language "en" and country "US" give "en-US".
        String code = locale.getLanguage()+"-"+locale.getCountry();
        
        code = LocaleUtil.toCanonicalLocale(code);
        
        List codes = AppContext.getAppContext(context).getDataProvider().getSupportedLocales();
        
        if (codes != null) {
            if (codes.contains(code)) {
            	localeName = code;
            } else {
                if (codes.size() > 0)
                	localeName = (String)codes.get(0);
            }
        }
    }
	
	/**
	 * Returns true only when a style of the current locale's voice language has exactly this
	 * fileset name.
	 */
	public boolean hasVoiceFileset(String filesetName) {
		Iterator iterator;
		
		String locale = getCurrentLocale();
		VoiceLanguage lang = AppContext.getInstance().getDataProvider().getVoiceLanguage(locale);
		if (lang != null && lang.getStyles() != null && lang.getStyles().size() > 0) {
			iterator = lang.getStyles().iterator();
			while (iterator.hasNext())
			{
				VoiceStyle temp = (VoiceStyle)iterator.next();
				if (temp.getFilesetName().equals(filesetName))
					return true;
			}
		}
		return false;
	}

	/**
	 * Uses the language preference first, then the locale picked by chooseLocale, and finally US
	 * English, which gives "en-US".
	 */
	public String getCurrentLocale() {
		String s = AppPreferences2.getInstance(context).getLanguage();

		if (s == null || s.equals("")) {
			if (localeName == null) {
				Locale locale = Locale.US;
				s = locale.getLanguage()+"-"+locale.getCountry();
			} else {
				s = localeName;
			}
		}

		return s;
	}

	public String getLocaleLabel(String locale) {		
		return (String) AppContext.getAppContext(context).getDataProvider().getLocaleLabels().get(locale);
		
	}

	public int getDefaultLevel() {
		return defaultLevel;
	}

	public int getMinLevel() {
		return minLevel;
	}

	public int getMaxLevelValue() {
		return maxLevel;
	}

	public String getPhoneNumberDefault() {				
		return getPhoneNumberOrDefault(false);
	}

	/**
	 * Finds the device id through up to three telephony calls, each tried only if the previous
	 * result fails isValidDeviceId. The result may still be invalid or null.
	 */
	public  String getDeviceId2()
	{
		String deviceID = null;
		TelephonyManager tm = (TelephonyManager) AppContext.getAppContext(context).getContext().getSystemService(Context.TELEPHONY_SERVICE);
			
		String meidDevices = "VS410PP, VS840PP, ADR6330VW, SCHI500, ADR6300, ADR6325, ADR6350, C771";

		// Models on the listed string are treated as MEID devices, and all other models as IMEI
		// devices.
		boolean isImei = !AddressFormatter.matchesDeviceModel(meidDevices);
					
		try
		{
			Class<?> classType = Class.forName( "android.telephony.TelephonyManager" );
			java.lang.reflect.Method getDeviceId = classType.getDeclaredMethod( "getDeviceId", new Class[] { Integer.TYPE } );
			// The reflected getDeviceId(int) is called with 2 for IMEI devices and 1 for MEID
			// devices; if it is missing or throws, the id becomes null.
			deviceID = (String) getDeviceId.invoke( tm, new Object[] { new Integer( isImei ? 2 : 1 ) } );
			Logger.i( this, isImei ? "IMEI: " : "MEID: " + deviceID );
		}
		catch( final Exception e )
		{
			Logger.i( this, "VZ API getDeviceId(int) unavailable through reflection" );
			deviceID = null;
		}

		// Only IMEI devices try the reflected getDeviceImei as a second source.
		if( !isValidDeviceId( deviceID, isImei ) && isImei )
		{
			try
			{
				Class<?> classType = Class.forName( "android.telephony.TelephonyManager" );
				java.lang.reflect.Method getDeviceId = classType.getDeclaredMethod( "getDeviceImei", new Class[] {} );
				deviceID = (String) getDeviceId.invoke( tm, new Object[] {} );
				Logger.i( this, "LG IMEI: " + deviceID );
			}
			catch( final Exception e )
			{
				Logger.i( this, "LG API getDeviceImei unavailable through reflection" );
				deviceID = null;
			}
		}

		// The standard getDeviceId() is the last fallback; a failure here is logged and leaves
		// null.
		if( !isValidDeviceId( deviceID, isImei ) ) try
		{
			deviceID = tm.getDeviceId(); //Get imei for gsm , MEID for cdma
		}
		catch( final Exception e )
		{
			deviceID = null;
			Logger.e( this, "Get device id failed!" );
			Logger.logException( e );
		} 
		
		Logger.i( this, "deviceID: " + deviceID + " valid: " + isValidDeviceId( deviceID, isImei ) );
		
		return deviceID;
	}
	
	public Hashtable getSettings() {		
		return AppContext.getInstance().getDataProvider().getSettings();
	}

	public String getCachedCountry() {
		if (cachedCountry.length() == 0)
			cachedCountry = AppContext.getAppContext(context).getDataProvider().getCountry();
		return cachedCountry;
	}

	public String getCachedRegion() {
		if (cachedRegion.length() == 0)
			cachedRegion = AppContext.getAppContext(context).getDataProvider().getRegion();
		return cachedRegion;
	}

	public List getListCache() {
		
		if (mListCache == null) 
			mListCache = AppContext.getAppContext(context).getDataProvider().loadList();
		
		return mListCache;
		
	}
	
	public Map getMapCache() {
		if (mMapCache == null) {
			mMapCache = AppContext.getAppContext(context).getDataProvider().loadMap(); 
		}
		return mMapCache;
		
	}

	public String getDefaultLocale() {
		return AppContext.getAppContext(context).getDataProvider().getDefaultLocale();
	}

	public void clearCaches() {
		mListCache = null;
		mMapCache = null;
		scaleTable = null;
		vectorTable = null;
		stringArrayTable = null;
		cachedRegion = "";
		cachedCountry = "";
	}

	public String getAdminFilesetName() {			
		return getFilesetName(5);
	}		

	/**
	 * Builds the branded-icon paths and removes duplicates through a HashSet, so the order of the
	 * result is not tied to the order of brandedIcons.
	 */
	public String[] getFilesetNames() {
		String[] result = new String[DebugFlags.brandedIcons.length];
		  
		  for (int i = 0;i<result.length;i++) {
			  result[i] = NavigationConstants.BRANDED_ICONS_PATH + (String)DebugFlags.brandedIcons[i][1];
		  }
		  
		  List list = Arrays.asList(result);
		  
		  return (String[])new HashSet(list).toArray(new String[0]);

	}		
	
 /**
  * Joins fileset 11's name, the brand prefix and the UI version:
  * "poi-extension/<brandPrefix>/poi-extension-<uiVersion>".
  */
 public String buildFilesetPath()
 {
     return new StringBuffer().append(AppContext.getInstance().getConfig().getFilesetName(11)).append("/").append(DebugFlags.brandPrefix).append("/").append(AppContext.getInstance().getConfig().getFilesetName(11)).append("-").append(DebugFlags.uiVersion).toString();
 }
 

	/* ------------------------------------------------------------------
	 * Values the client config, the map, the search controllers and the
	 * enhanced-data download read. Most come from the config store.
	 * ------------------------------------------------------------------ */

	private AtlasConfigStore store() {
		return AppContext.getAppContext(context).getConfigStore();
	}

	/** The token for the chosen server, or "" while the test settings ignore tokens. */
	public String getAuthenticationToken() {
		if (AppPreferences2.getInstance(context).isIgnoreToken()) {
			return "";
		}
		return getTokenForServer();
	}

	/**
	 * The token for the chosen server. reload rereads the tokens file first.
	 */
	public String getToken(boolean reload) {
		if (reload) {
			loadTokens();
		}
		return getTokenForServer();
	}

	public String getCarrier() {
		return getCarrierName();
	}

	/** The host of the chosen server: "<server switch>.navserver.invalid". */
	public String getHostName() {
		return AppPreferences2.getInstance(context).getServerSwitch() + ".navserver.invalid";
	}

	/** 443 while SSL is on, 80 otherwise. */
	public int getHostPort() {
		return AppPreferences2.getInstance(context).isSsl() ? 443 : 80;
	}

	public String getDevice() {
		return getModel();
	}

	public String getDeviceSerialNumber() {
		return getDeviceId2();
	}

	public String getLocale() {
		return getCurrentLocale();
	}

	public String getLanguage() {
		return getCurrentLocale();
	}

	/** The language part of the current locale: "en-US" gives "en". */
	public String getLanguageCode() {
		String locale = getCurrentLocale();
		int dash = locale.indexOf('-');
		return dash < 0 ? locale : locale.substring(0, dash);
	}

	public String getMdn() {
		return getPhoneNumberDefault();
	}

	/**
	 * The servlet mapping of the config fileset, overridden by the mappings stored in the
	 * preferences, as "name=servlet" pairs joined by ','.
	 */
	public String getServlets() {
		// Fileset mappings go in first and stored ones second, so for a name present in both, the
		// stored servlet wins.
		Hashtable table = new Hashtable();
		Hashtable fromFileset = store().getServletMappings();
		if (fromFileset != null) {
			table.putAll(fromFileset);
		}
		Hashtable stored = store().getStoredServletMappings();
		if (stored != null) {
			table.putAll(stored);
		}
		StringBuffer sb = new StringBuffer();
		// Each pair is written as name=servlet and pairs are separated by commas, giving for
		// example "a=x,b=y"; the pair order follows the Hashtable's iteration order.
		for (Iterator it = table.keySet().iterator(); it.hasNext();) {
			Object key = it.next();
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(key).append('=').append(table.get(key));
		}
		return sb.toString();
	}

	/** How many servers a request may pass through ("max-hop" in the config table, default 3). */
	public String getMaxHop() {
		return String.valueOf(store().getConfigInt("max-hop", 3));
	}

	public String getOnDemandCacheSize() {
		return store().getOnDemandCacheSize();
	}

	public String getOnDemandOverheadSignCacheSize() {
		return store().getOverheadSignCacheSize();
	}

	/** The free space the enhanced-data download keeps, as the config gives it; null if unset. */
	public String getOnDemandSize() {
		return store().getMinimumLimit();
	}

	public String getMaxMotorwayJunctionsCacheSize() {
		return store().getOnDemandCacheSize();
	}

	public String getMaxRealisticSignsCacheSize() {
		return store().getOverheadSignCacheSize();
	}

	public int getMaxSpeedLimitSignsCacheSize() {
		return store().getSpeedLimitsCacheSize();
	}

	/** The app's data folder, ending in a separator, under which the enhanced data's folders go. */
	public String getEnhancedDataRootPath() {
		return context.getFilesDir().getAbsolutePath() + File.separator;
	}

	public String getRealisticSignsPath() {
		return store().getSarPath();
	}

	public String getSpeedLimitSignsPath() {
		return store().getSpeedLimitsPath();
	}

	public BuildingLandmarkSettings getBuildingLandmarkSettings() {
		return store().getLandmarkSettings();
	}

	/** How long each carousel card stays, in milliseconds. */
	public int getCarouselInterval() {
		return store().getCarouselInterval();
	}

	public String getCountryCode() {
		return getCachedCountry();
	}

	/** The key the fuel searches pass on: the carrier id of the settings. */
	public String getCurrentKey() {
		return getCarrierId();
	}

	/**
	 * The features the app has before the server sent a list: each enabled, by its code.
	 */
	public Hashtable getDefaultFeatures() {
		// Builds a fresh table on each call, holding one enabled ServiceCode with a zero byte for
		// each of the four codes in DEFAULT_FEATURES.
		Hashtable features = new Hashtable();
		for (int i = 0; i < DEFAULT_FEATURES.length; i++) {
			features.put(DEFAULT_FEATURES[i], new ServiceCode(DEFAULT_FEATURES[i], (byte) 0, true));
		}
		return features;
	}

	static final String[] DEFAULT_FEATURES = { "NGBASE", "NMAP", "LNGD", "SPDL" };

	public int getDefaultNightModeBrightness() {
		return store().getDefaultBrightnessValue();
	}

	public int getMinBrightness() {
		return store().getMinBrightnessValue();
	}

	public int getMaxBrightness() {
		return store().getMaxBrightnessValue();
	}

	/** The zoom level the map uses for a kind of search result ("addr", "city", ...). */
	public int getDefaultZoom(String kind) {
		return store().getZoomLevel(kind);
	}

	/** Country code to "metric" or "", from the countries fileset. */
	public Map getDistanceUnits() {
		return store().getMetricCodes();
	}

	/** Where the filesets live on the device. */
	public String getFilesetPath() {
		return new File(context.getFilesDir(), "filesets").getAbsolutePath();
	}

	/** The fileset name for an id, see getFilesetName. */
	public String getPath(int id) {
		return getFilesetName(id);
	}

	public String getImagePath() {
		return getFilesetName(3);
	}

	public String getVoicePropertiesPath() {
		return getFilesetName(5);
	}

	public String getStoragePath() {
		return AppPreferences2.getInstance(context).getStoragePath();
	}

	/** The map's edge margins, in pixels: the tray handle on the left, the arrows on the right. */
	public int getLeftMargin() {
		return getTrayHandleWidth();
	}

	public int getRightMargin() {
		return getArrowWidth();
	}

	public int getMaxZoom() {
		return store().getMapConfig().maxZoom;
	}

	public int getMaxZoomLevel() {
		return getMaxZoom();
	}

	public int getMinZoomLevel() {
		return getMinZoom();
	}

	/** Traffic is drawn from the traffic zoom up to the map's highest zoom. */
	public int getMinTrafficZoom() {
		return store().getMapConfig().trafficZoom;
	}

	public int getMaxTrafficZoom() {
		return getMaxZoom();
	}

	public int getTrafficMinZoomLevel() {
		return getMinTrafficZoom();
	}

	public int getTrafficMaxZoomLevel() {
		return getMaxTrafficZoom();
	}

	public int getTileSizeShift() {
		return getZoomBits();
	}

	public int getTileSizeBits() {
		return getZoomBits();
	}

	public int getZoomShift() {
		return getZoomBits();
	}

	/** The map tiles' revision ("tile-revision" in the config table, default 1). */
	public int getTileRevision() {
		return store().getConfigInt("tile-revision", 1);
	}

	public int getMaxTileRetries() {
		return store().getMapConfig().retryLimit;
	}

	/** The route line's colour, from the map config; blue when unset or malformed. */
	public int getRouteColor() {
		String color = store().getMapConfig().currentColor;
		try {
			if (color != null && color.length() > 0) {
				// A value without a leading '#' gets one, so "3366CC" is parsed as "#3366CC"; an
				// unparsable value is logged, and the fallback below is used.
				return Color.parseColor(color.startsWith("#") ? color : "#" + color);
			}
		} catch (IllegalArgumentException e) {
			Logger.e(this, "bad route colour " + color);
		}
		return 0xFF3366CC;
	}

	/** Speeds below this (m/s) show no heading ("speed-threshold", default 2). */
	public int getSpeedThreshold() {
		return store().getConfigInt("speed-threshold", 2);
	}

	/** Speeds below this (m/s) show as "--" ("minimum-speed", default 1). */
	public float getMinimumSpeed() {
		// The integer config value is widened to a float.
		return store().getConfigInt("minimum-speed", 1);
	}

	/** How many POIs along a route a search returns ("poi-result-count", default 10). */
	public int getPoiResultCount() {
		return store().getConfigInt("poi-result-count", 10);
	}

	/** The numbered properties of the client config. */
	public IClientConfig getProperties() {
		return getClientConfig();
	}

	/** The running session: the hub, whose destroy ends the SDK context. */
	public AppContext getSession() {
		return AppContext.getAppContext(context);
	}

	/** Rereads the settings: the cached tables go, and the token is pushed again. */
	public void refresh() {
		// The local caches and the config store are reset before the token is pushed again, so
		// later reads load fresh data.
		clearCaches();
		store().reset();
		setAuthToken();
	}

	public void setPrivacyConfirmed(boolean confirmed) {
		AppPreferences2.getInstance(context).setPrivacyConfirmed(confirmed);
	}

	/** The bigger image caches are used on Wi-Fi. */
	public boolean useAlternativeImageConfig() {
		return AppContext.getAppContext(context).getDeviceMonitor().getNetworkAvailability()[0];
	}
}
