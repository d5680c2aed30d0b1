/*
 * Shows one text field prefilled with the profile's MDN and a save button; saving stores the typed
 * value as the last used MDN, closes the screen and restarts the app.
 */
package com.jalnetec.app.atlasbook.preference;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.AppNavigator;
import com.alvedor.SCHI535.R;

public class MDNInputActivity extends BaseActivity implements View.OnClickListener {

  @Override
  public void onClick(View view) {
    TextView textView = (TextView)findViewById(R.id.mdn);
    // Empty or whitespace-only text shows a toast and keeps the screen open. Otherwise the text is
    // stored as typed, without trimming, so " 555 " keeps its spaces, and then the screen closes
    // and the app restarts.
    if (textView.getText() == null || textView.getText().toString().trim().equals("")) {
      AddressFormatter.showToast(this, "Please input phone number and then click save");
    } else {
      AppPreferences2.getInstance(this).setMdnLastUsed(textView.getText().toString());
      finish();
      AppNavigator.restartApp(this);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.mdn_input);
    ((Button)findViewById(R.id.btn)).setOnClickListener(this);
    ((TextView)findViewById(R.id.mdn)).setText(AppContext.getInstance(this).getProfileManager().getMdn());

  }
}
