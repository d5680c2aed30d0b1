/*
 * Edits the start counter used for the shortcut prompt, stored in AppPreferences2. The text box
 * shows the current count. Save stores the typed integer, Disable stores -1 and Reset stores 8.
 * Every button then closes the screen.
 */
package com.jalnetec.app.atlasbook.preference;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.alvedor.SCHI535.R;

public class ShortcutPromptToolActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shortcut_prompt_tool);

		AppPreferences2 pref = AppPreferences2.getInstance(this);
		EditText appStartCounterBox = (EditText) findViewById(R.id.start_app_count);
		// Shows the raw stored value, so a disabled counter appears as -1.
		appStartCounterBox.setText(Integer.toString( pref.getShortCutCounter()));
		Button savebutton = (Button) findViewById(R.id.save_btn);
		savebutton.setOnClickListener(this);

		Button disablebutton = (Button) findViewById(R.id.disable_btn);
		disablebutton.setOnClickListener(this);

		Button resetbutton = (Button) findViewById(R.id.reset_btn);
		resetbutton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_btn:
			TextView appStartCounterBox = (TextView) findViewById(R.id.start_app_count);
			// Blank or non-numeric input leaves the stored counter unchanged.
			if(appStartCounterBox.getText()!=null && !appStartCounterBox.getText().toString().trim().equals(""))
				try {
					// Integer.valueOf accepts negative numbers, so typing -1 has the same effect
					// as Disable; text beyond int range is caught and ignored.
					AppPreferences2.getInstance(this).setShortCutCounter(Integer.valueOf(appStartCounterBox.getText().toString().trim()));
				} catch (NumberFormatException e) {
				}
			break;
		case R.id.disable_btn:
			AppPreferences2.getInstance(this).setShortCutCounter(-1);
			break;
		case R.id.reset_btn:
			AppPreferences2.getInstance(this).setShortCutCounter(8);
			break;
		}
		// Every button ends here, including a save whose input was ignored.
		finish();		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}
}
