/*
 * Turns the memory monitor on or off and sets its dump threshold. The threshold field follows the
 * checkbox, and Apply validates, stores and starts or stops MemoryMonitor before closing the
 * screen.
 */
package com.jalnetec.app.atlasbook.preference;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.MemoryMonitor;
import com.jalnetec.app.util.AddressFormatter;
import com.alvedor.SCHI535.R;

public class MemoryMonitorActivity extends BaseActivity implements View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pref_memory_monitor_setting);

    CheckBox checkBox = (CheckBox)findViewById(R.id.monitorEnable);
    boolean enable = AppPreferences2.getInstance(this).isMemoryMonitorEnabled();
    checkBox.setChecked(enable);
    // The field state is set from the stored flag before the listener is attached, so this first
    // setChecked does not go through onCheckedChanged.
    setThresholdEnabled(checkBox.isChecked());
    checkBox.setOnCheckedChangeListener(this);

    findViewById(R.id.apply).setOnClickListener(this);
  }

  private void setThresholdEnabled(boolean enable) {
    EditText threshold = (EditText)findViewById(R.id.threshold);
    // An enabled field shows the stored threshold; a disabled one is emptied.
    if (enable) {
      threshold.setEnabled(true);
      threshold.setText("" + AppPreferences2.getInstance(this).getMemoryDumpThreshold());
    } else {
      threshold.setEnabled(false);
      threshold.setText("");
    }
  }

  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    setThresholdEnabled(isChecked);
  }

  public void onClick(View v) {
    // Apply the changes
    CheckBox checkBox = (CheckBox)findViewById(R.id.monitorEnable);
    boolean enable = checkBox.isChecked();
    // When enabled, the text must parse as a float above zero. "0" or "-1" shows the first toast
    // and "abc" throws and shows the second; both return with the screen open and nothing saved.
    // "2.5" is stored and the monitor started. Unchecking just stops the monitor. The enabled flag
    // is written only after these checks pass.
    if (enable) {
      EditText threshold = (EditText)findViewById(R.id.threshold);
      try {
        float f = Float.parseFloat(threshold.getText().toString());
        if (f <= 0) {
          AddressFormatter.showToast(this, "The value of threshold must be a valid float number");
          return;
        }
        AppPreferences2.getInstance(this).setMemoryDumpThreshold(f);

        MemoryMonitor.getInstance().start();
      } catch (Exception e) {
        AddressFormatter.showToast(this, "The value of threshold must be a valid number");
        return;
      }
    } else {
      MemoryMonitor.getInstance().stop();
    }

    AppPreferences2.getInstance(this).setMemoryMonitor(enable);
    finish();
  }

}
