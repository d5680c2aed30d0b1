/*
 * Supplies a category spinner with the place-tray categories. collectPlaceTrays takes the parent
 * nodes from the category table, then appends the placeholder categories whose codes are not among
 * them yet. getItems returns that list through getPlaceTrays.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.Context;

import com.jalnetec.app.atlasbook.config.CategoryNode;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.util.ArrayJoiner;
import com.alvedor.SCHI535.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class PlaceTraySpinner extends CategorySpinner {

	public PlaceTraySpinner(Context context, String selectedValue) {
		super(context, R.string.IDS_MAP_TRAY_OPTIONS, selectedValue, true);
	}

    /**
     * The cast expects the base class to keep its items in a List.
     */
    public List getPlaceTrays() {
		return (List) super.getItems();
	}

	@Override
	protected Collection collectPlaceTrays() {
		// collect the parent category nodes
		Hashtable htParentCatNodes = AppContext.from(context).getCategoryManager().getCategoryTable();

		List allPlaceTrayNodes = new ArrayList();
		// Reads the table by the Integer keys 0 to size-1 in turn, so the list order follows those
		// keys.
		for(int i = 0; i< htParentCatNodes.size(); i++){
			allPlaceTrayNodes.add( (CategoryNode) htParentCatNodes.get(Integer.valueOf(i)));
		}

        String placeHolderCodes = "AE;ACC;AA;";
		// Splitting "AE;ACC;AA;" gives {"AE", "ACC", "AA"}; split drops the trailing empty piece.
		String[] placeHolderArray = placeHolderCodes.trim().split(";");
		ArrayJoiner acj = new ArrayJoiner();
		String[] phCodes = (String[]) acj.join(placeHolderArray, "PLACE_HOLDER", new String[] {} );


		// add the place holder category nodes that are not in the list yet
		for( int i =0;  i< phCodes.length; i++){
			String phcode = phCodes[i];

			boolean hasPhCode = false;
			// Linear scan by code, so a placeholder already present as a parent node is not added
			// twice.
			for( Iterator itr = allPlaceTrayNodes.iterator(); itr.hasNext(); ) {
				CategoryNode tempNode = (CategoryNode)itr.next();
				if( tempNode.getCode().equals( phcode ) ) {
					hasPhCode = true;
					break;
				}
			}

			if( !hasPhCode ) {
				// Missing placeholders are looked up by code and go after all the table nodes.
				allPlaceTrayNodes.add(
						AppContext.from(context).getCategoryManager().getCategoryByCode(phcode));
			}

		}

		return allPlaceTrayNodes;
	}

	@Override
	public Collection getItems() {
		return getPlaceTrays();
	}
}
