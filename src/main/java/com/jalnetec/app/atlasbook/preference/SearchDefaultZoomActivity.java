/*
 * Edits the map search zoom level stored in AppPreferences2. onCreate shows the current value in a
 * text box. Save stores the typed value only when it is an integer inside the zoom config's min
 * and max. Reset stores the config's default zoom for "addr". Both buttons close the screen,
 * except when the input is rejected.
 */
package com.jalnetec.app.atlasbook.preference;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.alvedor.SCHI535.R;

public class SearchDefaultZoomActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_zoom_tool);
		EditText zoomLevelBox = (EditText) findViewById(R.id.current_zoom_level);
		zoomLevelBox.setText(Integer.toString(AppPreferences2.getInstance(this).getMapSearchZoom()));
		Button savebutton = (Button) findViewById(R.id.save_btn);
		savebutton.setOnClickListener(this);
		
		Button resetbutton = (Button) findViewById(R.id.reset_btn);
		resetbutton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_btn:
			TextView zoomLevelBox = (TextView) findViewById(R.id.current_zoom_level);
			// Blank input skips saving but still reaches finish, so the stored zoom is left
			// unchanged.
			if(zoomLevelBox.getText()!=null && !zoomLevelBox.getText().toString().trim().equals("")){
				
				int zoom;
				try {
					// Text that is not an integer, such as "abc" or a number beyond int range,
					// shows the toast and returns without finishing, so the user can correct it.
					zoom = Integer.valueOf(zoomLevelBox.getText().toString().trim());
				} catch (NumberFormatException e) {
					Toast.makeText(getBaseContext(), "Zoom level too high / low", Toast.LENGTH_SHORT).show();
					return;
				}
				int maxZoom = AppContext.getInstance().getZoomConfig().getMaxZoom();
				int minZoom = AppContext.getInstance().getZoomConfig().getMinZoom();
				// Both bounds are inclusive: with min 3 and max 18, 18 is saved and 19 is rejected
				// with the toast.
				if(zoom<minZoom || zoom>maxZoom){
					Toast.makeText(getBaseContext(), "Zoom level too high / low", Toast.LENGTH_SHORT).show();
					return;
				}
				else
					AppPreferences2.getInstance(this).setMapSearchZoom(zoom);	
			}
			break;
		case R.id.reset_btn:
			AppPreferences2.getInstance(this).setMapSearchZoom(AppContext.getInstance().getZoomConfig().getDefaultZoom("addr"));

			break;
		}
		// Reached after a valid save, a blank save or a reset; the rejection paths have already
		// returned.
		finish();		
	}
}
