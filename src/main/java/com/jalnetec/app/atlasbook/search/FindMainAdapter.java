/*
 * After SimpleAdapter binds a main menu row, sets that row's lock icon. Rows whose R3 value is 11
 * or 10 are checked through FeatureManager under EVT or MOV, with a hide task for one outcome and
 * a show task for the other three. Every other row hides the lock.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.alvedor.SCHI535.R;

import java.util.Hashtable;
import java.util.List;

class FindMainAdapter extends SimpleAdapter {
	final FindMainView view;
	public FindMainAdapter(FindMainView mainView, Context context, List data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		view=mainView;
	}
	public View getView(int pos, View convertView, ViewGroup parent) {
		View itemView=super.getView(pos, convertView, parent);		
		LockIconShowTask showLock=new LockIconShowTask(this, itemView);
		LockIconHideTask hideLock=new LockIconHideTask(this, itemView);
		// Each item must be a Hashtable holding an Integer under R3, or the casts throw.
		Hashtable item=(Hashtable)this.getItem(pos);
        String featureName = null;
        switch(((Integer)item.get("R3")).intValue()){
        	case 11:{
        		 featureName="EVT";
        	}break;
        	case 10:{
        		featureName="MOV";
        	}break;
        	default:{
        		 // Other rows never show a lock.
        		 itemView.findViewById(R.id.lock_icon).setVisibility(View.GONE);
        	}
        }
        if(featureName!=null){
        	FeatureManager.getInstance().showFeature(featureName, hideLock, showLock, showLock, showLock);
        }
		return itemView;
	}
}
