/*
 * Shows the account screen: purchase info lines, some made into tappable links, the license key,
 * and a list of each licensed feature with its expiry date. onResume() calls showPendingDialog(),
 * which sets the license and expiry views from preferences and the feature manager and then fills
 * the feature list through cancel(), so each return to the screen shows current data. Menu items
 * open the license panel, request an account update, go home or exit. The progress, message and
 * expiry dialogs are created on demand, and the message dialog reads the message field.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.LicensePanelActivity;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.feature.ServiceCode;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder;
import com.jalnetec.app.atlasbook.theme.dialog.ManagedDialog;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedProgressDialog;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.util.DateTimeUtil;
import com.alvedor.SCHI535.R;

import java.util.ArrayList;
import java.util.Hashtable;

public class MyAccountActivity extends BaseActivity {
  private static final String KEY_FEATURE_NAME = "feature_name";

  private static final String KEY_FEATURE_EXPIRATION = "feature_expiration";

  private static final int DIALOG_PROGRESS = 1;

  private static final int DIALOG_MESSAGE = 2;

  private static final int DIALOG_EXPIRED = 3;

  private static final int MENU_ENTER_LICENSE = 1;

  private static final int MENU_UPDATE_ACCOUNT = 2;

  private ThemedProgressDialog progressDialog;

  /**
   * Text for the message dialog, read when it is built and again each time it is prepared.
   */
  String message;

  Handler messageHandler = new MyAccountHandler(this);

  final void showPendingDialog() {
    // A non-empty license key is shown and the need-update notice hidden; with a key but no
    // service codes the expired notice appears. Without a key both the key and the expired notice
    // are hidden, and the need-update view keeps its layout state. The list is then rebuilt by
    // cancel().
    if (!AppPreferences2.getInstance(this).getLicenseKey().equals("")) {
      findViewById(R.id.my_account_license_key).setVisibility(View.VISIBLE);
      ((TextView)findViewById(R.id.my_account_license_key_text)).setText(AppPreferences2.getInstance(this).getLicenseKey());
      findViewById(R.id.my_account_need_update).setVisibility(View.GONE);

      if (AppContext.getInstance().getFeatureManager().getServiceCodes().size() == 0) {
        findViewById(R.id.my_account_expired_info).setVisibility(View.VISIBLE);
      } else {
        findViewById(R.id.my_account_expired_info).setVisibility(View.GONE);
      }
    } else {
      findViewById(R.id.my_account_license_key).setVisibility(View.GONE);
      findViewById(R.id.my_account_expired_info).setVisibility(View.GONE);
    }
    this.cancel();
  }

  private void cancel() {
    // One row per service code holds its name and its expiration time, converted from GPS time to
    // Java time and formatted as a date; SimpleAdapter maps the two keys to the name and
    // expiration views. No codes give an empty list.
    ListView lv = (ListView)findViewById(R.id.feature_list);
    ArrayList codes = AppContext.getInstance().getFeatureManager().getServiceCodes();
    ArrayList data_feature = new ArrayList();
    for (int ii = 0; ii < codes.size(); ii++) {
      Hashtable item = new Hashtable();
      item.put(KEY_FEATURE_NAME, ((ServiceCode)codes.get(ii)).getName());
      item.put(
          KEY_FEATURE_EXPIRATION,
          AddressFormatter.formatDate(DateTimeUtil.getJavaTimeFromGPSTime(((ServiceCode)codes
              .get(ii)).getExpirationTime()), 0));
      data_feature.add(item);
    }

    SimpleAdapter adapter_feature =
        new SimpleAdapter(this, data_feature, R.layout.feature_list, new String[]{KEY_FEATURE_NAME,
            KEY_FEATURE_EXPIRATION}, new int[]{R.id.feature_name, R.id.feature_expiration});
    lv.setAdapter(adapter_feature);
  }

  @Override
  public final void populateMenu(Menu menu) {
    // The two account items are added ahead of the shared items inflated from basic_option_menu.
    menu.add(0, MENU_UPDATE_ACCOUNT, 0,R.string.IDS_UPDATE_ACCOUNT).setIcon(R.drawable.menu_sync);
    menu.add(0, MENU_ENTER_LICENSE, 0, R.string.IDS_ENTER_LICENSE).setIcon(R.drawable.menu_key);
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.basic_option_menu, menu);
  }

  /** Called when the activity is first created. */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.my_account);
    TextView label = (TextView)findViewById(R.id.my_account_title);
    UiUtils.showStatusMessage(this, label, R.string.IDS_MY_ACCOUNT, 11);
    LinearLayout info = (LinearLayout)findViewById(R.id.my_account_purchase_info);
    if (AppPreferences2.getInstance(this).getPurchaseInfo() != null) {
      String[] data = AppPreferences2.getInstance(this).getPurchaseInfo();
      TextView text;
      // Purchase info is a flat array of label and link pairs, and getPurchaseInfoCount() gives
      // the pair count: with 2 pairs, entries 0 and 2 are labels and 1 and 3 their links.
      for (int ii = 0; ii < AppPreferences2.getInstance(this).getPurchaseInfoCount(); ii++) {
        text = (TextView)View.inflate(this, R.layout.purchase_info, null);
        text.setText(data[ii * 2]);
        if (data[ii * 2 + 1] != "") {
          final String warpurl = data[ii * 2 + 1];
          // A label with a link is set as spannable text and covered end to end by one
          // PurchaseLinkSpan; LinkMovementMethod is what passes taps on the text to that span.
          text.setText(data[ii * 2], TextView.BufferType.SPANNABLE);
          text.setMovementMethod(LinkMovementMethod.getInstance());
          Spannable s = (Spannable)text.getText();
          int start = 0;
          int end = text.getText().length();
          ClickableSpan span = new PurchaseLinkSpan(this, warpurl);
          s.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        info.addView(text);
      }
    }
  }

  @Override
  protected final Dialog onCreateDialog(int id) {
    // Ids with no case below leave dialog null.
    Dialog dialog = null;
    switch (id) {
      case DIALOG_PROGRESS:
        // Indeterminate, with UpdateCancelListener run when the user cancels it.
        progressDialog = DialogFactory.createProgressDialog(this, new UpdateCancelListener(this));
        progressDialog.setMessage(getString(R.string.IDS_UPDATE)
            + getString(R.string.IDS_ELLIPSIS));
        progressDialog.setIndeterminate(true);
        dialog = progressDialog.getDialog();
        break;
      case DIALOG_MESSAGE:
        DialogBuilder builder = DialogFactory.createBuilder(this, false);
        dialog =
            builder.setCancelable(false)
                .setMessage(message)
                .setPositiveButton(R.string.IDS_OK, new MessageDismissListener(this))
                .create();
        break;
      case DIALOG_EXPIRED:
        DialogBuilder builder2 = DialogFactory.createBuilder(this, true);
        dialog =
            builder2.setCancelable(false)
                .setMessage(getString(R.string.IDS_YOUR_SUBSCRIPTION_HAS_EXPIRED))
                .setPositiveButton(R.string.IDS_OK, new ExpiredDismissListener(this))
                .create();
        break;
      case 3927450:
        dialog = UiUtils.buildExitDialog(this);
        break;
    }
    return dialog;
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    // The base handler runs first for every item and its result is ignored; the switch decides the
    // return value, true for each handled id.
    super.onOptionsItemSelected(item);
    boolean result = true;
    switch (item.getItemId()) {
      case MENU_ENTER_LICENSE:
        startActivity(new Intent(this, LicensePanelActivity.class));
        break;
      case MENU_UPDATE_ACCOUNT:
        AppContext.getInstance().request(60002, null, new AccountUpdateListener(this));
        break;
      case R.id.menu_home:
        AppNavigator.goHome(this);
        break;
      case R.id.menu_exit:
        UiUtils.runIfConnected(this, new MyAccountExitListener(this));
        break;
      default:
        result = super.onContextItemSelected(item);
        break;
    }
    return result;
  }

  @Override
  protected final void onPrepareDialog(int id, Dialog dialog) {
    // Managed dialogs are created once and reused by showDialog(), so the message is set again
    // here to show the current text, not the text from the first creation.
    super.onPrepareDialog(id, dialog);
    switch (id) {
      case DIALOG_MESSAGE:
        ((ManagedDialog)dialog).setMessage(message);
        break;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    showPendingDialog();
  }

}
