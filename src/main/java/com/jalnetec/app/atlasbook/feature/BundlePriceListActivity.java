/*
 * Shows the price options of one purchasable bundle below its product description and carries the
 * steps that follow a purchase. onCreate reads the intent extras, may take a destination place
 * from the result cache, then calls selectBundle, which fills the title, subtitle and description
 * through fillDetailViews and adds a clickable row per price. buildFormattedHtml turns formatted
 * texts into HTML, and wrapTextToWidth breaks them into lines. Purchase results, cancel and loaded
 * city data can lead to onPurchaseDone, which applies and clears the active feature handler and
 * finishes with RESULT_OK. productDescription and currentText are shared fields that several
 * methods overwrite.
 */
package com.jalnetec.app.atlasbook.feature;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnetec.ab.auth.PurchaseOption;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.preference.CityDataSet;
import com.jalnetec.app.atlasbook.theme.dialog.ConfirmDialog;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedProgressDialog;
import com.jalnetec.app.atlasbook.theme.manager.ThemeManager;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.StorageUtils;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;
import com.jalnetec.nb.data.FormattedText;
import com.jalnetec.nb.data.FormattedTextBlock;
import com.jalnetec.nb.data.Place;
import com.alvedor.SCHI535.R;

import java.util.Hashtable;
import java.util.Vector;

public class BundlePriceListActivity extends BaseActivity {
    /**
     * Horizontal Margin in DP
     */
    private static final int HORIZONTAL_MARGIN_DP = 160;

    /**
     * Vertical Margin in DP
     */
    private static final int VERTICAL_MARGIN_DP = 210;

    /**
     * Ids handled by onCreateDialog; DIALOG_NOT_ENOUGH_SPACE and DIALOG_NO_MEMORY_CARD below are
     * private and shown only from onCityInfoLoaded.
     */
    public static final int DIALOG_VALIDATING = 10;
    public static final int DIALOG_NETWORK_ERROR = 11;
    public static final int DIALOG_UPGRADE_DONE = 12;
    public static final int DIALOG_NOT_AUTHORIZED = 13;
    public static final int DIALOG_DOWNLOADING = 14;

    /**
     * Request codes checked in onActivityResult: an OK purchase result calls onPurchaseDone, and
     * an OK screenshot result updates screenshotPosition.
     */
    public static final int REQUEST_PURCHASE = 1;
    public static final int REQUEST_SCREENSHOT = 2;
    /**
     * Shared by every price row that selectBundle creates.
     */
    protected View.OnKeyListener keyListener = new PriceListKeyListener(this);

    private static final int DIALOG_NOT_ENOUGH_SPACE = 15;

    private static final int DIALOG_NO_MEMORY_CARD = 16;

    private int timeoutSeconds = 30;

    /**
     * Space still needed for the city data, set in onCityInfoLoaded and -1 until then; it is
     * formatted into the DIALOG_NOT_ENOUGH_SPACE message.
     */
    private long downloadSize = -1;
    /**
     * Picks the DIALOG_VALIDATING message: 1 for subscription, 0 for license; any other value
     * leaves the message unset.
     */
    int validationMode;

    /**
     * Turned into text by ErrorMessages for DIALOG_NETWORK_ERROR.
     */
    NBException lastError;

    /**
     * Sent together with bundleName and the entered code by validatePromoCode.
     */
    String productCode;

    private String bundleName;

    private String bundleTitle;

    /**
     * Shown under bundleTitle in showChoiceDialog.
     */
    String bundleDescription;
    
    TextView promotionKeyView;
    
    /**
     * Price entries of the bundle chosen in selectBundle, each rendered as one row.
     */
    private Vector priceOptions;

    /**
     * Holds the server's product description for fillDetailViews, but selectBundle overwrites it
     * with each price's block while building rows, so it must be reloaded before the details are
     * drawn again.
     */
    FormattedTextBlock productDescription;
    /**
     * Last text handled by appendTextBlock or fillDetailViews; meaningful only inside those loops.
     */
    FormattedText currentText;

    private String requestedBundleName;

    private LinearLayout priceListLayout;

    /**
     * When set, the BACK key clears the active feature handler.
     */
    private boolean startDirectly;

    /**
     * Decides whether the free-directions button is shown and whether the destination extras are
     * read.
     */
    private boolean fromNavRequest;

    boolean routeTypeSelectorEnabled;

    // id of the cached destination result
    private int navDestinationId;

    // the route options key if relevant
    int routeOptionsKey;

    // destination place taken from the cached result
    Place destinationPlace;
    // last position shown in the screenshot gallery
    int screenshotPosition = 0;
    
    /**
     * Wraps the given text in HTML tags for the font, style and link of the formatted text.
     */
    private String buildFormattedHtml(TextView view, FormattedText text, final String tempText) {
        String hyperlink = null;
        hyperlink = text.getHref();
        if (hyperlink != null) {
            if (!hyperlink.startsWith("http")) {
                StringBuffer orig = new StringBuffer(hyperlink);
                orig.insert(0, "http://");
                hyperlink = orig.toString();
            }
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
        StringBuffer buf = new StringBuffer();
        // The font size is truncated to an int; a colour of 0 means no colour attribute, and any
        // other colour is written as its decimal int value.
        int size = (int) text.getFontSize();
        if (text.getColor() != 0) {
            buf.append("<font color='" + text.getColor() + "' size='" + size + "'>");
        } else {
            buf.append("<font size='" + size + "'>");
        }

        // font style 1 is bold, 3 is italic
        if (text.getFontStyle() == 1) {
            buf.append("<b>");
        } else if (text.getFontStyle() == 3) {
            buf.append("<i>");
        }

        if (hyperlink != null) {
            // The text goes in unescaped, so any markup it contains is also read by Html.fromHtml.
            buf.append("<a href=" + hyperlink + ">" + tempText + "</a>");
        } else {
            buf.append(tempText);
        }

        // Closing tags mirror the opening ones so the markup stays balanced; style values other
        // than 1 and 3 get no tag.
        if (text.getFontStyle() == 1) {
            buf.append("</b>");
        } else if (text.getFontStyle() == 3) {
            buf.append("</i>");
        }

        buf.append("</font>");
        return buf.toString();
    }

    /**
     * Splits the text into lines separated by <br/> so that each line fits within the given width.
     * Once the given height is used up, lines are no longer limited in width. The patch message is
     * measured together with the first line only.
     */
    private String wrapTextToWidth(TextView view, String text, int width, int height, String patchMessage) {
        // The height budget is what is left of height after the view's current measured height.
        // While lineNumber times the line height is still inside that budget, a line takes words
        // as long as the measured width of the line plus the next word plus patchMessage stays
        // below width; after that the limit is Integer.MAX_VALUE, so all remaining words go on one
        // line.
        int finalViewWidth = Integer.MAX_VALUE;
        TextPaint tPaint = view.getPaint();
        Rect measuredTextWidth = new Rect();

        tPaint.getTextBounds(text, 0, text.length(), measuredTextWidth);
        // measure(0, 0) measures the view unconstrained with its current content so its height can
        // be read.
        view.measure(0, 0);
        int lineHeight = view.getLineHeight();
        int defaultViewHeight = view.getMeasuredHeight();

        int viewHeight = height - defaultViewHeight;

        String[] words = text.split(" ");
        StringBuffer tempString = new StringBuffer();

        finalViewWidth = viewHeight > 0 ? width : Integer.MAX_VALUE;

        int lineNumber = 0;
        for (int index = 0; index < words.length;) {
            int lineWidthCheck = viewHeight - lineHeight * lineNumber;
            finalViewWidth = lineWidthCheck > 0 ? width : Integer.MAX_VALUE;
            StringBuffer wordOfLine = new StringBuffer();
            // A word wider than width stops the line at once, giving an empty line; the outer loop
            // moves on to the next line number until the budget is spent and the word fits the
            // unlimited width, so the loop always ends.
            while (index < words.length) {
                String newLine = wordOfLine.toString() + words[index] + " ";
                newLine += patchMessage;
                tPaint.getTextBounds(newLine, 0, newLine.length(), measuredTextWidth);
                view.measure(0, 0);
                // Each accepted word keeps a trailing space.
                if (measuredTextWidth.width() < finalViewWidth) {
                    wordOfLine.append(words[index] + " ");
                } else {
                    break;
                }
                index++;
            }
            // Every line, the last one included, gets a closing break; the one after the last line
            // is removed below.
            tempString.append(wordOfLine.append("<br/>").toString());
            // patchMessage is only applied to the first line
            patchMessage = "";
            lineNumber++;
        }

        // Deletes from the last "<br/>" to the end, which is just that final break.
        if (tempString.lastIndexOf("<br/>") >= 0) {
            tempString.delete(tempString.lastIndexOf("<br/>"), tempString.length());
        }

        return tempString.toString();
    }

    /**
     * Shows a dialog with a title, message and Yes, No options
     */
    final void showChoiceDialog(Activity activity, int titleId, int positiveStringId, int negativeStringId) {
        // Buttons are added only for non-zero string ids; the message puts bundleTitle and
        // bundleDescription on two lines.
        DialogBuilder dialogBuilder = DialogFactory.createDialogBuilder(this, true);
        dialogBuilder.setTitle(titleId);
        dialogBuilder.setTitleVisible(true);
        dialogBuilder.setMessage(bundleTitle + " \n" + bundleDescription);
        dialogBuilder.setMessageGravity(Gravity.CENTER);

        if (positiveStringId != 0) {
            dialogBuilder.setPositiveButton(positiveStringId, new PriceConfirmNullListener(this));
        }
        if (negativeStringId != 0) {
            dialogBuilder.setNegativeButton(negativeStringId, new DialogDismissListener(this));
        }
        dialogBuilder.create().show();
    }

    /**
     * Appends every formatted text of the block to the view.
     */
    private void appendTextBlock(TextView tv, FormattedTextBlock ftb) {
        // Each new-line entry becomes a line break and every other entry its own formatted HTML;
        // with more than one entry the text is aligned to the top. A null block leaves the view
        // unchanged.
        if (ftb != null) {
            int textCount = ftb.getFormattedTextCount();
            for (int i = 0; i < textCount; i++) {
                currentText = ftb.getFormattedText(i);
                if (currentText.isNewLine()) {
                    tv.append(Html.fromHtml("<br/>"));
                } else {
                    tv.append(Html.fromHtml(buildFormattedHtml(tv, currentText, currentText.getText())));
                }
            }
            if (textCount > 1) {
                tv.setGravity(Gravity.TOP);
            }
        }
    }

    /**
     * Splits the block into a title (the first text that is not a new line), a subtitle (the next
     * such text) and a description (everything after), each wrapped with wrapTextToWidth. The
     * three views are cleared first, so a null block leaves them empty.
     */
    private void fillDetailViews(FormattedTextBlock ftb) {
        TextView title = (TextView) findViewById(R.id.bundleTitle);
        TextView subtitle = (TextView) findViewById(R.id.bundleSubTitle);
        TextView description = (TextView) findViewById(R.id.bundleDescription);
        
        boolean titleDone = false;
        boolean subtitleDone = false;
        // The height budget is VERTICAL_MARGIN_DP in pixels and shrinks by the measured height of
        // the title and then of the subtitle; the width is the screen width minus
        // HORIZONTAL_MARGIN_DP in pixels.
        int viewHeightAvailable = AddressFormatter.dipToPixels(this, VERTICAL_MARGIN_DP);
        int viewWidthAvailable = getResources().getDisplayMetrics().widthPixels
                - AddressFormatter.dipToPixels(this, HORIZONTAL_MARGIN_DP);
        title.setText("");
        subtitle.setText("");
        description.setText("");

        if (ftb == null) {
            return;
        }

        Vector vector = new Vector(1);
        int textCount = ftb.getFormattedTextCount();

        for (int i = 0; i < textCount; i++) {
            vector.add(ftb.getFormattedText(i));
        }

        // drop trailing new lines and empty texts
        for (int i = textCount - 1; i >= 0; i--) {
            // Walks back from the end and stops at the first text that is neither a new line nor
            // empty, so such entries in the middle are kept.
            FormattedText temp = (FormattedText) vector.elementAt(i);
            if (temp.isNewLine() || temp.getText().equalsIgnoreCase("")) {
                vector.removeElementAt(i);
            } else {
                break;
            }
        }

        int count = vector.size();
        // last wrapped text
        String previousTextBlock = "";
        for (int i = 0; i < count; i++) {
            currentText = (FormattedText) vector.elementAt(i);
            if (!titleDone) {
                if (currentText.isNewLine()) {
                    // New lines before the title are skipped.
                    continue;
                }
                previousTextBlock = wrapTextToWidth(title, currentText.getText(), viewWidthAvailable, viewHeightAvailable, "");
                title.setText(Html.fromHtml(buildFormattedHtml(title, currentText, previousTextBlock)));
                // the title takes only the first text
                titleDone = true;
                title.measure(0, 0);
                viewHeightAvailable = viewHeightAvailable - title.getMeasuredHeight();
            } else if (!subtitleDone) {
                if (currentText.isNewLine()) {
                    if (subtitle.getText().length() != 0) {
                        subtitle.append(Html.fromHtml("<br/>"));
                    }
                    continue;
                }
                previousTextBlock = wrapTextToWidth(subtitle, currentText.getText(), viewWidthAvailable, viewHeightAvailable,
                        "");
                subtitle.append(Html.fromHtml(buildFormattedHtml(subtitle, currentText, previousTextBlock)));
                subtitle.measure(0, 0);
                viewHeightAvailable = viewHeightAvailable - subtitle.getMeasuredHeight();
                subtitleDone = true;
            } else {
                if (!currentText.isNewLine()) {
                    // continue measuring from the last line of the previous text
                    String subStartPrefixStr = (previousTextBlock.lastIndexOf("<br/>") >= 0) ? previousTextBlock.substring(previousTextBlock.lastIndexOf("<br/>") + 5) : previousTextBlock;

                    // "+ 5" skips the five characters of "<br/>"; for example a previous block
                    // "ab<br/>cd" passes "cd". For the first description text, previousTextBlock
                    // is the subtitle's wrapped text, so measuring continues from the subtitle's
                    // last line.
                    previousTextBlock = wrapTextToWidth(description, currentText.getText(), viewWidthAvailable, viewHeightAvailable,
                            subStartPrefixStr);
                    description.append(Html.fromHtml(buildFormattedHtml(description, currentText, previousTextBlock)));
                } else {
                    // A new line after text that did not end in a break adds two breaks, a blank
                    // line between paragraphs; otherwise it adds one. previousTextBlock then ends
                    // in a break, so the next text passes an empty prefix and starts a fresh line.
                    if (!previousTextBlock.endsWith("<br/>") && description.getText().length() != 0) {
                        previousTextBlock = "<br/><br/>";
                        description.append(Html.fromHtml("<br/><br/>"));
                    } else {
                        previousTextBlock = "<br/>";
                        description.append(Html.fromHtml("<br/>"));
                    }

                }
            }
        }
    }

    // Stores the received city information and continues the purchase flow.
    void onCityInfoLoaded(Object[] arg) {
        // The cast requires arg to be an EnhancedDataCityInformation array. On a fresh install
        // every city is selected and the connection type is set to 1; otherwise the saved city
        // selection is restored.
        EnhancedDataCityInformation[] cities = (EnhancedDataCityInformation[]) arg;
        CityDataSet cityDataSet = null;
        if (AppPreferences2.getInstance(AppContext.getInstance().getContext()).isFreshInstall()) {
            cityDataSet = CityDataSet.create(cities);
            AppPreferences2.getInstance(this).setEcmConnectionType(1);
            int size = cityDataSet.getCount();
            for (int i = 0; i < size; i++) {
                cityDataSet.select(i);
            }

            cityDataSet.applySelection(cityDataSet.getSelection());
        } else {
            cityDataSet = CityDataSet.createWithSelection(cities,
                    AppPreferences2.getInstance(AppContext.getInstance().getContext()).getSelectedCities());
        }

        // The selection is saved and its file list sent with request 90005 before storage is
        // checked.
        AppPreferences2.getInstance(this).saveEcmCities(cityDataSet.getSelection());
        cityDataSet.release();
        AppContext.from(this).sendRequest(90005, cityDataSet.getFileList(), null);

        AppPreferences2.getInstance(this).markEcmInitial();
        // Without mounted storage the memory-card dialog shows; with it, a positive required space
        // opens the not-enough-space dialog with that size, and zero or less goes on to
        // onPurchaseDone.
        if (StorageUtils.isStorageMounted()) {
            downloadSize = cityDataSet.getRequiredSpace();
            if (downloadSize > 0) {
                // show not enough storage dialog
                showDialog(DIALOG_NOT_ENOUGH_SPACE);
            } else {
                // resume purchase flow
                onPurchaseDone();
            }
        } else {
            showDialog(DIALOG_NO_MEMORY_CARD);
        }
    }

    /**
     * Fills the details from the server description, then finds the record whose name equals
     * bundleName exactly and builds its rows. If none matches, no rows are added and the promotion
     * field stays hidden as set in onCreate.
     */
    private void selectBundle(String bundleName) {
        reloadProductDescription();
        
        fillDetailViews(productDescription);        

        for (int i = 0; i < FeatureState.getRecords().size(); i++) {
            PurchaseOption.Bundle bundle = (PurchaseOption.Bundle) FeatureState.getRecords().get(i);
            if (!bundle.getName().equals(bundleName)) {
                continue;
            }

            this.bundleName = bundle.getName();
            this.bundleTitle = bundle.getTitle();
            this.priceOptions = bundle.getPriceOptions();

            // Create price items TextView doesn't provide border so use divider instead
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // A divider leads the list and follows each row, so n prices give 2n + 1 children.
            priceListLayout.addView(createDivider(), lp);
            for (PurchaseOption.Price price : (Vector<PurchaseOption.Price>) priceOptions) {
                TextView tv = (TextView) View.inflate(this, R.layout.price_list_item, null);
                // Each price's own block replaces productDescription here; a price without one
                // shows its trimmed raw data instead.
                this.productDescription = null;
                this.currentText = null;
                this.productDescription = price.getFormattedTextBlock();
                if (this.productDescription != null) {
                    appendTextBlock(tv, productDescription);
                } else {
                    tv.setText(price.getData().trim());
                }
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_med_fnt_bold));
                // Associate text view with underlying price object.
                tv.setTag(price);
                // Focusable so a row can take key events through keyListener.
                tv.setFocusable(true);
                tv.setOnClickListener(new PriceSelectListener(this));
                tv.setOnKeyListener(keyListener);

                priceListLayout.addView(tv, lp);
                priceListLayout.addView(createDivider(), lp);
            }

            // The "VNM" bundle hides the promotion code field; other bundles show it with its hint.
            if (!this.bundleName.equalsIgnoreCase("VNM")) {
                promotionKeyView.setHint(R.string.IDS_PROMOTION_CODE);
                promotionKeyView.setVisibility(View.VISIBLE);
            } else {
                promotionKeyView.setVisibility(View.GONE);
            }
            break;
        }
    }

    /**
     * When the server message is null, productDescription keeps whatever it held, which may be the
     * last price's block.
     */
    private void reloadProductDescription() {
        // this should be called everytime to refresh layout on configuration change
        if(FeatureState.getServerMessage()!=null)
        {
            productDescription = FeatureState.getServerMessage().getProductDescFormattedText();
        }
    }

    /**
     * Drops the last character of the entered code, keeping the view's text state, and shows the
     * too-long notice; the field must hold at least one character.
     */
    private void trimPromotionCode() {
        Toast.makeText(this, R.string.IDS_PROMOTION_CODE_LONG, Toast.LENGTH_SHORT).show();
        promotionKeyView.setTextKeepState(promotionKeyView.getText().toString().subSequence(0, promotionKeyView.getText().toString().length()-1));
    }

    private ImageView createDivider() {
        ImageView div = new PriceListDivider(this,this);
        div.setImageResource(ThemeManager.getInstance().getDividerResId());
        return div;
    }

    /**
     * Applies and clears the active handler if there is one; showPendingDialog then sets RESULT_OK
     * and finishes the activity.
     */
    final void onPurchaseDone() {
        FeatureHandler handler = FeatureManager.getInstance().getActive();
        if (handler != null) {
            handler.apply();
            FeatureManager.getInstance().clearActive();
        }
        showPendingDialog();
    }

    /**
     * Returns true only when the PURCHASE_CODE service is present and the ECM initial flag is not
     * set; with the flag set it refreshes the license instead and returns false.
     */
    private boolean needsLicenseCheck() {
        boolean rt = false;
        if (AppContext.getInstance().getServices().hasService(ServiceCode.PURCHASE_CODE)) {
            if (AppPreferences2.getInstance(this).isEcmInitial()) {
                AppContext.from(this).getLicenseManager().refreshLicense();
            } else {
                rt = true;
            }
        }
        return rt;
    }

    public void validatePromoCode(String promoCode) {
        // The answer to request 70003 reaches PromoCodeListener; nothing is checked locally.
        AppContext.from(this).sendRequest(70003, new Object[] { bundleName, productCode, promoCode },
                new PromoCodeListener(this));
    }

    public void showPendingDialog() {
        setResult(RESULT_OK);
        finish();
    }

    public void cancel() {
        // When a license check is needed, request 90001 runs and LicenseValidateListener takes
        // over; otherwise the purchase is finished at once.
        if (needsLicenseCheck()) {
            // request license validation before finishing the purchase
            LicenseValidateListener listener = new LicenseValidateListener(this);
            AppContext.getInstance().sendRequest(90001, null, listener);
        } else {
            onPurchaseDone();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. A screenshot result is expected to carry an
        // Intent; a position of -1, which is also what a missing extra gives, keeps the previous
        // value.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PURCHASE) {
                onPurchaseDone();
            }
            else if (requestCode == REQUEST_SCREENSHOT) {
                int position = data.getIntExtra("purchase_screenshot_pos", -1);

                if (position != -1) {
                    screenshotPosition = position;
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The screen width changes on rotation, so the details are wrapped again; the description
        // is reloaded first because selectBundle may have left a price's block in
        // productDescription.
        reloadProductDescription();
        fillDetailViews(productDescription);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.price_list_view);

        TextView tvName = (TextView) findViewById(R.id.fb_name);
        UiUtils.updateTextPlaceholder(this, tvName, R.string.IDS_PURCHASE_INFO);

        priceListLayout = (LinearLayout) findViewById(R.id.price_list);
        promotionKeyView = (TextView) findViewById(R.id.promotion_key);
        promotionKeyView.setVisibility(View.GONE);

        Bundle extras = getIntent().getExtras();
        
        // The extras bundle is required; the name read here picks the record that selectBundle
        // shows.
        requestedBundleName = extras.getString("name_of_bundle");

        startDirectly = extras.getBoolean("start_directly");
        fromNavRequest = extras.getBoolean("from_nav_request", false);

        Button button = (Button) findViewById(R.id.Button02);
        button.setText(R.string.IDS_FREE_DIRECTIONS);

        this.routeTypeSelectorEnabled = getIntent().getExtras().getBoolean("nav_is_route_type_selector_enable", false);

        if (fromNavRequest)
        {
            // Both ids default to -1; only a destination id other than -1 is looked up in the
            // result cache.
            navDestinationId = extras.getInt("purchase_nav_dest", -1);
            routeOptionsKey = extras.getInt("purchase_route_optionsKey", -1);
            
            // if Nav is requested 
            if(fromNavRequest && navDestinationId != -1)
            {
                // get the cached data for the destination
                com.jalnetec.app.atlasbook.core.CacheEntry entry = AppContext.getInstance().getResultCache().getEntry(navDestinationId);
                if (entry != null)
                {
                    Hashtable places = entry.getResults();
                    if (places != null && places.size() > 0)
                    {
                        // only the first place is used as destination
                        destinationPlace = (Place)places.get(0);
                    }
                }    
            }
            
        }
        else
        {
            button.setVisibility(View.GONE);
        }
        // The listener is set even when the button is hidden.
        button.setOnClickListener(new FreeDirectionsListener(this));

        button = (Button) findViewById(R.id.Button01);
        // Unlike reloadProductDescription, this assumes a server message exists.
        button.setText(FeatureState.getServerMessage().getDeclineText());
        button.setOnClickListener(new BundlePriceCloseListener(this));
        // The decline button is hidden right after it is labelled.
        button.setVisibility(View.GONE);

        // Runs after the lookups above because it adds rows to priceListLayout and changes
        // promotionKeyView.
        selectBundle(requestedBundleName);

        ImageView purchaseImage = (ImageView) findViewById(R.id.gallery_thumbnail);
        purchaseImage.setOnClickListener(new GalleryOpenListener(this));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Android calls this once per id for dialogs opened with showDialog and reuses the dialog
        // afterwards, so text built here from validationMode, lastError, bundleTitle or
        // downloadSize reflects their values at the first showing.
        Dialog dialog = null;
        switch (id) {
                case 3927450:
                {
                    dialog = UiUtils.buildExitDialog(this);
                    break;
                }

                case DIALOG_VALIDATING:
                {
                    ThemedProgressDialog dlog = DialogFactory.createProgressDialog(this, null);
                    if (validationMode == 1) {
                        dlog.setMessage(getString(R.string.IDS_VALIDATING_SUBSCRIPTION) + getString(R.string.IDS_ELLIPSIS));
                    } else if (validationMode == 0) {
                        dlog.setMessage(getString(R.string.IDS_VALIDATING_LICENSE) + getString(R.string.IDS_ELLIPSIS));
                    }
                    // Not cancelable, so it stays up while validation runs.
                    dlog.setCancelable(false);
                    dialog = dlog.getDialog();
                    break;
                }

                case DIALOG_DOWNLOADING:
                {
                    ThemedProgressDialog dlog = DialogFactory.createProgressDialog(this, null);
                    dlog.setMessage(getString(R.string.IDS_DOWNLOADING_DATA) + getString(R.string.IDS_ELLIPSIS));
                    // Cancelable; cancelling runs PurchaseCancelListener.
                    dlog.setCancelable(true);
                    dlog.setOnCancelListener(new PurchaseCancelListener(this));
                    dialog = dlog.getDialog();
                    break;
                }

                case DIALOG_NETWORK_ERROR:
                    ConfirmDialog confirmDialog = ThemeManager.getInstance().createErrorDialog(this, new DismissResultListener(this), ErrorMessages.getErrorMessage(lastError));
                    dialog = confirmDialog;
                    confirmDialog.setOnCancelListener(new DialogCancelListener(this));
                    break;

                case DIALOG_UPGRADE_DONE:
                {
                    dialog = DialogFactory.createDialogBuilder(this, true).setMessage(AddressFormatter.formatString(getApplicationContext(),
                            R.string.IDS_CONGRATULATIONS_ON_YOUR_UPGRADE, new Object[] { bundleTitle })).setPositiveButton(R.string.IDS_OK,
                                    new PriceRetryListener(this)).create();
                    dialog.setOnCancelListener(new PriceRetryCancelListener(this));
                    break;
                }

                case DIALOG_NOT_AUTHORIZED:
                {
                    dialog = DialogFactory.createDialogBuilder(this, true).setMessage(R.string.IDS_PURCHASE_REQUEST_IS_NOT_AUTHORIZED).setPositiveButton(
                            R.string.IDS_YES, new DismissExitListener(this)).create();
                    dialog.setOnCancelListener(new PriceCancelListener(this));
                    break;
                }
                case DIALOG_NO_MEMORY_CARD:
                    dialog = DialogFactory.createAlertBuilder(this, R.string.IDS_D_CITIES, R.string.IDS_MUST_MOUNT_THE_MEMORY_CARD, new PriceReloadRetryListener(this)).create();
                    break;
                case DIALOG_NOT_ENOUGH_SPACE:
                    // The alert's message is replaced by the same string formatted with
                    // downloadSize.
                    dialog = DialogFactory.createAlertBuilder(this, R.string.IDS_D_CITIES, R.string.IDS_NOT_ENOUGH_SPACE, new PriceReloadListener(this)).setMessage(AddressFormatter.formatString(this, R.string.IDS_NOT_ENOUGH_SPACE, new Object[]{StorageUtils.formatSize(this, downloadSize, true)})).create();
                    break;

                default:
                {
                    // Ids not listed here go to the base class.
                    dialog = super.onCreateDialog(id);
                    break;
                }
        }

        return dialog;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // With startDirectly, BACK clears the active feature handler. If a promotion code was
        // typed, a confirmation dialog opens and the key is not passed on; with an empty field
        // BACK goes to super. Every other key returns false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (startDirectly) {
                FeatureManager.getInstance().clearActive();
            }
            // BACK key was pressed
            if (promotionKeyView.getText().length() > 0) {
                UiUtils.showDialogWithListeners(this, R.string.IDS_CHANGES_WILL_BE_LOST_CONTINUE, R.string.IDS_YES, R.string.IDS_NO, new PriceCancelFinishListener(this), null);
            } else {
                return super.onKeyDown(keyCode, event);
            }
            return false;
        }
        return false;
    }
}
