/*
 * A settings screen for smooth map movement and frame-rate data. onCreate fills the views from
 * AppPreferences2: the extrap count, the fps and continual-render checkboxes, fps statistics and
 * three smooth-move thresholds. The single button's onClick writes every editable value back and
 * closes the screen. Each text field is parsed on its own, so bad input in one field leaves only
 * that stored value unchanged. The checkbox states are always saved.
 */
package com.jalnetec.app.atlasbook.preference;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.alvedor.SCHI535.R;

public class SmoothMoveSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smooth_move_setting);
        Button savebutton = (Button) findViewById(R.id.btn);
        savebutton.setOnClickListener(this);

        // Holds the extrap count; onClick parses it back as an int.
        TextView extrapCountBox = (TextView) findViewById(R.id.extrap_count);
        extrapCountBox.setText(Integer.toString(AppPreferences2.getInstance(this).getExtrapCount()));

        final CheckBox fpsCheckBox = (CheckBox) findViewById(R.id.fpsEnable);
        fpsCheckBox.setChecked(AppPreferences2.getInstance(this).isFpsEnabled());
        fpsCheckBox.setOnCheckedChangeListener(this);
        onCheckedChanged(fpsCheckBox, fpsCheckBox.isChecked());

        CheckBox continuRnder = (CheckBox) findViewById(R.id.continualRender);
        continuRnder.setChecked(AppPreferences2.getInstance(this).isContinualRender());
        continuRnder.setOnCheckedChangeListener(this);
        onCheckedChanged(continuRnder, continuRnder.isChecked());

        ((TextView) findViewById(R.id.maxFpsInfo))
                .setText("max fps: " + AppPreferences2.getInstance(this).getMaxFps());
        ((TextView) findViewById(R.id.minFpsInfo))
                .setText("min fps: " + AppPreferences2.getInstance(this).getMinFps());
        ((TextView) findViewById(R.id.aveFpsInfo))
                .setText("average fps: "
                        + AppPreferences2.getInstance(this).getTotalFrame() * 1000
                                / AppPreferences2.getInstance(this).getNavigationTime());

        ((TextView) findViewById(R.id.backward_threshold)).setText(""+AppPreferences2.getInstance(this).getSmmBackwardsThreshold());
        ((TextView) findViewById(R.id.speed_threshold)).setText(""+AppPreferences2.getInstance(this).getSmmSpeedThreshold());
        ((TextView) findViewById(R.id.lag_threshold)).setText(""+AppPreferences2.getInstance(this).getSmmGpsLagThreshold());
    }

    @Override
    public void onClick(View v) {
        TextView extrapCountBox = (TextView) findViewById(R.id.extrap_count);
        // Blank text skips the parse, so the stored extrap count is kept.
        if (extrapCountBox.getText() != null &&
                !extrapCountBox.getText().toString().trim().equals("")) {
            try {
                int count = Integer.valueOf(extrapCountBox.getText().toString().trim());
                AppPreferences2.getInstance(this).setExtrapCount(count);
            } catch (NumberFormatException e) {
            }
        }
        final CheckBox fpsCheckBox = (CheckBox) findViewById(R.id.fpsEnable);
        // Checkbox states are saved regardless of whether the text fields parsed.
        AppPreferences2.getInstance(this).setFpsEnabled(
                fpsCheckBox.isChecked());

        CheckBox continuRnder = (CheckBox) findViewById(R.id.continualRender);
        AppPreferences2.getInstance(this).setContinualRender(
                continuRnder.isChecked());

        TextView backward_threshold = (TextView) findViewById(R.id.backward_threshold);
        // There is no blank check here, but empty text makes Integer.valueOf throw, and the catch
        // leaves the stored threshold unchanged.
        if (backward_threshold.getText() != null) {
            try {
                int value = Integer.valueOf(backward_threshold.getText().toString().trim());
                AppPreferences2.getInstance(this).setSmmBackwardsThreshold(value);
            } catch (NumberFormatException e) {
            }
        }

        TextView speed_threshold = (TextView) findViewById(R.id.speed_threshold);
        if (speed_threshold.getText() != null) {
            try {
                // The text is not trimmed, but Float.valueOf ignores surrounding whitespace
                // itself, so " 2.5 " stores 2.5; unparsable text is caught and the value kept.
                float value = Float.valueOf(speed_threshold.getText().toString());
                AppPreferences2.getInstance(this).setSmmSpeedThreshold(value);
            } catch (NumberFormatException e) {
            }
        }

        TextView lag_threshold = (TextView) findViewById(R.id.lag_threshold);
        if (lag_threshold.getText() != null) {
            try {
                // Parsed the same way as the speed threshold: " 1.5 " stores 1.5, and unparsable
                // text keeps the stored value.
                float value = Float.valueOf(lag_threshold.getText().toString());
                AppPreferences2.getInstance(this).setSmmGpsLagThreshold(value);
            } catch (NumberFormatException e) {
            }
        }

        // The screen closes even when some fields were rejected.
        finish();

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }
}
