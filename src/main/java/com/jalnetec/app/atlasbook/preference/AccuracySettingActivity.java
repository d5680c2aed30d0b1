/*
 * Lets the user switch a mocked uncertain-GPS mode on or off and set the accuracy used with it,
 * both stored through AppPreferences2. onCreate fills the checkbox and the text field from the
 * stored values. The button's click handler writes them back and closes the screen only after a
 * parsable accuracy has been saved.
 */
package com.jalnetec.app.atlasbook.preference;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.ActionBarHelper;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.util.AddressFormatter;
import com.alvedor.SCHI535.R;

public class AccuracySettingActivity extends BaseActivity implements View.OnClickListener
{

    public void onClick(View view)
    {
        // The checkbox state is saved before the accuracy is checked, so it is kept even when the
        // accuracy input is rejected and the screen stays open.
        boolean checked = ((CheckBox)findViewById(R.id.uncertain_gps_switch)).isChecked();
        AppPreferences2.getInstance(this).setUncertainGpsMock(Boolean.valueOf(checked));
        TextView text = (TextView)findViewById(R.id.accuracy);
        // Null, empty or whitespace-only input skips parsing and shows the prompt. For example,
        // "12.5" is stored as 12.5f, while "abc" throws, shows the prompt and leaves the stored
        // accuracy unchanged.
        if ((text.getText() != null) && (!text.getText().toString().trim().equals("")))
        {
            Float accuracy;
            try
            {
                accuracy = new Float(text.getText().toString());
            }
            catch (NumberFormatException e)
            {
                AddressFormatter.showToast(this, "Please input accuracy number and then click save");
                return;
            }
            AppPreferences2.getInstance(this).setUncertainGpsAccuracy(accuracy.floatValue());
            finish();
        }
        else
        {
            AddressFormatter.showToast(this, "Please input accuracy number and then click save");
        }
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accuracy_setting);
        ((CheckBox)findViewById(R.id.uncertain_gps_switch)).setChecked(AppPreferences2.getInstance(this).isUncertainGpsMock());
        ((Button)findViewById(R.id.btn)).setOnClickListener(this);
        TextView text = (TextView)findViewById(R.id.accuracy);
        float accuracy = AppPreferences2.getInstance(this).getUncertainGpsAccuracy();
        text.setText(new Float(accuracy).toString());
        // The stored accuracy, rendered as text, is also passed as the action bar title.
        ActionBarHelper.getInstance().setupActionBar(this, 11, new Float(accuracy).toString());
    }
}
