/*
 * Hands out the app's database stores, creating each one on first request under the stored context
 * and then reusing that instance. Many alias getters return the same favourites, recents, history,
 * message and place-table stores under other names. closeAll closes the primary through octonary
 * stores and the place columns' database. destroy then drops all ten references so the next
 * request builds new instances, and reload also swaps the context those new instances use.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;

import com.jalnetec.app.atlasbook.core.messages.BaseTable;
import com.jalnetec.app.atlasbook.core.messages.DenaryStore;
import com.jalnetec.app.atlasbook.core.messages.NonaryStore;
import com.jalnetec.app.atlasbook.core.messages.OctonaryStore;
import com.jalnetec.app.atlasbook.core.messages.PlaceColumns;
import com.jalnetec.app.atlasbook.core.messages.PlaceMessageStore;
import com.jalnetec.app.atlasbook.core.messages.PrimaryStore;
import com.jalnetec.app.atlasbook.core.messages.QuinaryStore;
import com.jalnetec.app.atlasbook.core.messages.SecondaryStore;
import com.jalnetec.app.atlasbook.core.messages.SeptenaryStore;
import com.jalnetec.app.atlasbook.core.messages.TertiaryStore;

/**
 * Creates each store on first request and reuses it afterwards.
 */
public class StoreProvider {
	
	/**
	 * The context given to every store constructor; it is replaced only by reload.
	 */
	private Context context;
	
	private PrimaryStore primaryStore;
	private SecondaryStore secondaryStore;
	private TertiaryStore tertiaryStore;	
	private PlaceMessageStore placeMessageStore;	
	private SeptenaryStore septenaryStore;
	private DenaryStore denaryStore;
	
	private OctonaryStore octonaryStore;
	private PlaceColumns placeColumns;
	private NonaryStore nonaryStore;
	private QuinaryStore quinaryStore;
	
	StoreProvider(Context context) {
		this.context = context;
	}
	
	/**
	 * Skips stores that were never created.
	 */
	private void closeStore( BaseTable store ) {
		if( store != null )
			store.close();
	}
		
	public NonaryStore getNonaryStore() {
		if (nonaryStore == null)
			nonaryStore = new NonaryStore(this.context);
			
		return nonaryStore;
	}
	
	public OctonaryStore getOctonaryStore() {
		if (octonaryStore == null)
			octonaryStore = new OctonaryStore(this.context);
			
		return octonaryStore;
	}
	
	public PlaceColumns getPlaceColumns() {
		if (placeColumns == null)
			placeColumns = new PlaceColumns(this.context);
			
		return placeColumns;
	}
	
	public PrimaryStore getPrimaryStore() {
		if( this.primaryStore == null )
			this.primaryStore = new PrimaryStore(this.context);
		
		return this.primaryStore;
	}
	
	public SecondaryStore getSecondaryStore() {
		if( this.secondaryStore == null )
			this.secondaryStore = new SecondaryStore(this.context);
		
		return this.secondaryStore;
	}
	
	public QuinaryStore getQuinaryStore() {
		if (this.quinaryStore == null)
			this.quinaryStore = new QuinaryStore(this.context);
		
		return this.quinaryStore;
	}
	
	public TertiaryStore getTertiaryStore() {
		if( this.tertiaryStore == null )
			this.tertiaryStore = new TertiaryStore(this.context);
		
		return this.tertiaryStore;
	}
	
	/**
	 * The placeMessageStore field backs this getter and all the message-box aliases below, so they
	 * share one instance.
	 */
	public PlaceMessageStore getSenaryStore() {
		if( this.placeMessageStore == null )
			this.placeMessageStore = new PlaceMessageStore(this.context);
		
		return this.placeMessageStore;
	}
	
	public SeptenaryStore getSeptenaryStore() {
		if (this.septenaryStore == null)
			this.septenaryStore = new SeptenaryStore(this.context);
		
		return this.septenaryStore;
	}
	
	public DenaryStore getDenaryStore() {
		if (this.denaryStore == null)
			this.denaryStore = new DenaryStore(this.context);
		
		return this.denaryStore;
	}
	
	/**
	 * Closes the stores but keeps the references, so a getter called afterwards returns the same
	 * closed instance until destroy clears it.
	 */
	public void closeAll() {
		
		closeStore(this.primaryStore);
		closeStore(this.secondaryStore);
		closeStore(this.tertiaryStore);
		closeStore(this.placeMessageStore);
		closeStore(this.septenaryStore);
		closeStore(this.denaryStore);
		
		closeStore(this.octonaryStore);
		
		// The place columns are closed through closeDatabase rather than through closeStore.
		if (this.placeColumns != null)
			this.placeColumns.closeDatabase();
	}

	/* ------------------------------------------------------------------
	 * The stores under the names their users ask for them by.
	 * ------------------------------------------------------------------ */

	/** The favourites (the user's saved places). */
	public PrimaryStore getFavoritesStore() {
		return getPrimaryStore();
	}

	public PrimaryStore getFavoriteStore() {
		return getPrimaryStore();
	}

	public PrimaryStore getFavorites() {
		return getPrimaryStore();
	}

	public PrimaryStore getFavoritePlaces() {
		return getPrimaryStore();
	}

	public PrimaryStore getFavoriteDatabase() {
		return getPrimaryStore();
	}

	public PrimaryStore getMyPlacesStore() {
		return getPrimaryStore();
	}

	public PrimaryStore getDatabaseHelper() {
		return getPrimaryStore();
	}

	public PrimaryStore favorites() {
		return getPrimaryStore();
	}

	/** The recent places. */
	public SecondaryStore getRecentsStore() {
		return getSecondaryStore();
	}

	public SecondaryStore getRecents() {
		return getSecondaryStore();
	}

	public SecondaryStore getRecentPlaces() {
		return getSecondaryStore();
	}

	public SecondaryStore getRecentPlaceTable() {
		return getSecondaryStore();
	}

	public SecondaryStore getRecentDatabase() {
		return getSecondaryStore();
	}

	public SecondaryStore recents() {
		return getSecondaryStore();
	}

	/** The search history. */
	public TertiaryStore getSearchHistory() {
		return getTertiaryStore();
	}

	public TertiaryStore getRecentSearches() {
		return getTertiaryStore();
	}

	public TertiaryStore getHistoryModel() {
		return getTertiaryStore();
	}

	public TertiaryStore getHistory() {
		return getTertiaryStore();
	}

	/** The airports table the location wizard searches. */
	public PlaceColumns getPlaceTable() {
		return getPlaceColumns();
	}

	public PlaceColumns search() {
		return getPlaceColumns();
	}

	/** The place messages and server messages of the message box. */
	public PlaceMessageStore getPlaceMessageStore() {
		return getSenaryStore();
	}

	public PlaceMessageStore getPlaceMsgManager() {
		return getSenaryStore();
	}

	public PlaceMessageStore getMessageStore() {
		return getSenaryStore();
	}

	public PlaceMessageStore getSms() {
		return getSenaryStore();
	}

	/** The store of the favorites, the one the place screens remove from. */
	public PrimaryStore getStore() {
		return getPrimaryStore();
	}

	/** Reading places out of cursors of the airports table. */
	public NonaryStore getCursorTools() {
		return getNonaryStore();
	}

	/** The location index of the map's pins. */
	public OctonaryStore getLocationIndex() {
		return getOctonaryStore();
	}

	/** The stores as one database, for destroy. */
	public StoreProvider getDatabase() {
		return this;
	}

	/** Closes every store and forgets them; the next request opens them again. */
	public synchronized void destroy() {
		closeAll();
		// Clearing the fields after closing makes each getter build a new store on its next call
		// instead of returning a closed one.
		primaryStore = null;
		secondaryStore = null;
		tertiaryStore = null;
		placeMessageStore = null;
		septenaryStore = null;
		denaryStore = null;
		octonaryStore = null;
		placeColumns = null;
		nonaryStore = null;
		quinaryStore = null;
	}

	/** Opens the stores again under this context, e.g. after the language changed. */
	public void reload(Context context) {
		// destroy runs before the context changes, so the old stores are closed first and the new
		// ones are created under the new context when next requested.
		destroy();
		this.context = context;
	}

	/** The name of the fileset with this id (see AtlasBookConfig.getFilesetName). */
	public String getPath(int id) {
		// Resolves through the AppContext for this provider's current context.
		return AppContext.getAppContext(context).getConfig().getFilesetName(id);
	}
}
