/*
 * Screen for writing and sending a place-sharing text message. It has a recipients field that
 * takes comma-separated phone numbers, email addresses or "Name (number)" entries, a message field
 * with a character counter, and a location drop-down button. hasInvalidRecipients checks the
 * recipients and parseRecipients splits them. They are then wrapped in ShareParameters and a
 * ShareItem, which goes to AppContext.sendRequest with a callback that holds this activity. The
 * progress, error and alert dialogs use managed-dialog ids, and onCreateDialog and onPrepareDialog
 * read dialogMessage, errorMessageId, showErrorDialog and lastException. Start values that
 * onCreate takes from the intent let hasUnsavedChanges decide whether back and home must ask
 * before leaving.
 */
package com.jalnetec.app.atlasbook.share;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import com.jalnetec.ab.share.PlaceMessage;
import com.jalnetec.ab.share.ShareMessageRecipient;
import com.jalnetec.ab.share.ShareMessageSender;
import com.jalnetec.ab.share.ShareParameters;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.LocWizardDropDownBtn;
import com.jalnetec.app.atlasbook.commonui.LocationCacheManager;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.core.ResultCallback2;
import com.jalnetec.app.atlasbook.core.message.ShareItem;
import com.jalnetec.app.atlasbook.core.messages.FavoritePlace;
import com.jalnetec.app.atlasbook.theme.dialog.DialogBuilder;
import com.jalnetec.app.atlasbook.theme.dialog.ManagedDialog;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedProgressDialog;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.ArrayJoiner;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.alvedor.SCHI535.R;

import java.util.ArrayList;

public class PlaceMsgNewActivity extends BaseActivity
{
    /**
     * Shown as the limit in the counter text only; nothing in this class cuts or blocks longer
     * input.
     */
    private static final int       MAX_MESSAGE_LENGTH = 130;
    /**
     * Managed-dialog ids for showDialogSafely, onCreateDialog and onPrepareDialog. As final ints
     * with constant values they are legal switch case labels.
     */
    private final int              progressDialogId   = 0;
    private final int              errorDialogId      = 1;
    private final int              alertDialogId      = 2;
    MultiAutoCompleteTextView      recipientsEdit;
    EditText                       messageEdit;
    Context                        context;
    private String                 dialogMessage;
    /**
     * When set, the next build of the error dialog gives a titled error with an OK button, and
     * onCreateDialog clears the flag after use. When clear, an auto-closing message is built
     * instead.
     */
    boolean                        showErrorDialog;
    LocWizardDropDownBtn           locationButton;
    Handler                        handler;
    /**
     * Raw list that listRecipients reads as ShareMessageRecipient entries; null gives an empty
     * list text.
     */
    ArrayList                      recipients;
    /**
     * Start values compared by hasUnsavedChanges. onCreate overwrites them with intent extras, so
     * they can become null, which that method treats like an empty string.
     */
    private String                 savedPhoneNumber   = "";
    private String                 savedMessage       = "";
    private String                 savedPreference    = "";
    private TextView               counterText;
    ThemedProgressDialog                progressDialog;
    /**
     * String resource id that chooses the body of the error dialog.
     */
    int                            errorMessageId;
    boolean                        sendFailed;
    NBException                    lastException;
    ResultCallback2            sendCallback;

    private final TextWatcher      textWatcher        = new CounterWatcher(this);
    private static final int CLEAR_ALL_MENU_ID=2;

    /**
     * Sends the place message to every non-blank recipient in the field. It records the chosen
     * place if it is a favorite and shows the progress dialog. Parse errors are only logged, with
     * no dialog, so hasInvalidRecipients() should have rejected bad input before this runs.
     */
    void sendPlaceMessage(PlaceMessage placeMessage)
    {
        ShareItem retValue = null;
        ShareMessageSender sender = new ShareMessageSender(
                AppContext.getInstance().getProfile().getPhoneNumber(), "");
        String[] splitedPhoneNo = null;
        try
        {
            splitedPhoneNo = parseRecipients(recipientsEdit);
        }
        catch (Exception e)
        {
            LogHelper.Logger.error(this, "splitePhoneEdit error");
            return;
        }
        final int numberOfPhoneNos = splitedPhoneNo.length;
        ShareParameters parameters = null;
        for (int i = 0; i < numberOfPhoneNos; i++)
        {
            if (splitedPhoneNo[i].trim().length() != 0)
            {
                if (parameters == null)
                {
                    ShareMessageRecipient recipient = new ShareMessageRecipient(
                            splitedPhoneNo[i]);
                    parameters = new ShareParameters(sender, recipient,
                            placeMessage);
                }
                else
                {
                    parameters.addRecipient(new ShareMessageRecipient(
                            splitedPhoneNo[i]));
                }
            }
        }

        // With no recipient there is nothing to send, so the method returns before any dialog is
        // shown.
        if (parameters != null)
        {
            parameters.setWantMessageId(true);
            retValue = new ShareItem(parameters);
        }
        else
        {
            return;
        }

        // The progress dialog is shown only when it does not exist yet or is not showing.
        if (progressDialog == null)
        {
            showDialogSafely(progressDialogId);
        }
        else if (progressDialog != null && progressDialog.isShowing() == false)
        {
            showDialogSafely(progressDialogId);
        }

        // The place comes from the drop-down at send time, not from placeMessage. Only a
        // FavoritePlace is recorded through AddressFormatter.
        Place place = locationButton.resolvePlace();

        if (place instanceof FavoritePlace)
        {
            FavoritePlace favPlace = (FavoritePlace) place;
            AddressFormatter.recordSharedPlace(this,favPlace);
        }

        // Request 10001 carries the single ShareItem, and PlaceMessageSendCallback handles the
        // result.
        AppContext.from(context).sendRequest(10001,
                new Object[]
        { retValue }, new PlaceMessageSendCallback(this));
    }

    /**
     * Shows the progress dialog and sends request 8001 with the latitude and longitude boxed as
     * Doubles. The callback comes from createSendCallback, which also keeps it in sendCallback.
     */
    void sendLocation(Location loc)
    {
        showDialogSafely(progressDialogId);

        AppContext.getInstance().sendRequest(8001, new Object[]
        { new Double(loc.getLatitude()), new Double(loc.getLongitude()) },
                createSendCallback());

    }

    /**
     * Sets the counter to the current length over the limit, so 42 characters gives "42 / 130",
     * and makes it visible. The text itself is not limited here.
     */
    final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        counterText.setText(s.length() + " / " + MAX_MESSAGE_LENGTH);
        counterText.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the recipients field for a number passed in at start. The first contact whose third
     * column equals the normalized number gives "Name (number)", using the number as passed in. If
     * the field is still empty afterwards, it gets the bare number. Needs context to be set first.
     */
    private void loadContactName(String phoneNo)
    {
        Cursor contactCursor = AddressFormatter.queryContacts(context);

        // moveToFirst here only detects and logs an empty contact list.
        if (!contactCursor.moveToFirst())
        {
            LogHelper.Logger.debug(this, "contact list is empty on device");
        }
        // rewind so the loop below also checks the first contact
        contactCursor.moveToPosition(-1);

        while (contactCursor.moveToNext())
        {
            final String pNo = AddressFormatter.normalizePhoneNumber(phoneNo);
            if (contactCursor.getString(2).equalsIgnoreCase(pNo))
            {
                String sbDisplayString = contactCursor.getString(0);
                    recipientsEdit.setText(sbDisplayString + " (" + phoneNo
                            + ")");
                    recipientsEdit.setSelection(recipientsEdit.getText()
                            .length());
                break;
            }
        }
        contactCursor.close();

        if (recipientsEdit.getText().toString().length() == 0)
        {
            recipientsEdit.setText(phoneNo);
            recipientsEdit.setSelection(phoneNo.length());
        }
    }

    /**
     * Splits the field text on commas and cuts each "Name (number)" entry down to the text between
     * the last "(" and last ")", without dashes and spaces, so "Ann Lee (555-123 4567)" becomes
     * "5551234567". An entry is rewritten only when its first "(" comes before its first ")". An
     * empty entry, such as the middle one in "a,,b" or the result of "Ann ()", throws, and callers
     * treat that as invalid input. A trailing comma gives no entry, since String.split drops
     * trailing empty strings.
     */
    private String[] parseRecipients(EditText phoneEdit) throws Exception
    {
        final String PhoneStringNoTrim = phoneEdit.getEditableText().toString()
                .trim();
        String[] splitedPhoneNo = ArrayJoiner.trimAll(PhoneStringNoTrim.split(","));

        int i = 0;
        for (; i < splitedPhoneNo.length; i++)
        {
            if (splitedPhoneNo[i].contains("("))
            {
                if (splitedPhoneNo[i].contains(")"))
                {
                    if (splitedPhoneNo[i].indexOf("(") < splitedPhoneNo[i]
                            .indexOf(")"))
                    {
                        splitedPhoneNo[i] = splitedPhoneNo[i].substring(
                                splitedPhoneNo[i].lastIndexOf("(") + 1,
                                splitedPhoneNo[i].lastIndexOf(")"));
                        splitedPhoneNo[i] = splitedPhoneNo[i].replaceAll("-",
                                "");
                        splitedPhoneNo[i] = splitedPhoneNo[i].replaceAll(" ",
                                "");
                    }
                }
            }
        }

        // Runs after the rewrite, so entries whose parentheses held nothing are caught too.
        for (int index = 0; index < splitedPhoneNo.length; index++)
        {
            String element = splitedPhoneNo[index];
            if (element.length() == 0)
            {
                throw new Exception();
            }
        }
        return splitedPhoneNo;
    }

    private void startContactLoader()
    {
        // The loader thread gets this activity and runs apart from the UI thread.
        final ContactLoaderThread contactLoaderThread = new ContactLoaderThread(this);
        contactLoaderThread.start();
    }

    /**
     * Returns true and sets dialogMessage for the alert dialog when the field is blank, cannot be
     * parsed, holds more than ten entries, or has an entry that fails the phone and email rules.
     * False means the recipients may be sent.
     */
    final boolean hasInvalidRecipients()
    {
        if (recipientsEdit.getText().toString().trim().equals(""))
        {
            dialogMessage = getString(R.string.IDS_SPECIFY_AT_LEAST_ONE_RECIPIENT);
            return true;
        }
        else
        {
            String[] splitedPhoneNo = null;
            try
            {
                splitedPhoneNo = parseRecipients(recipientsEdit);
            }
            catch (Exception e)
            {
                dialogMessage = getString(R.string.IDS_THE_PHONE_NUMBER_OR_EMAIL_ENTERED);
                return true;
            }

            // Up to ten entries are allowed; eleven entries get the recipients-limit message.
            if (splitedPhoneNo.length <= 10)
            {
                boolean isPhoneNumber = true;

                int index;
                String element;
                for (index = 0; index < splitedPhoneNo.length; index++)
                {
                    element = splitedPhoneNo[index];
                    // An entry passes if it is a phone number, or if it contains "@" and is a
                    // valid email address.
                    if (!AddressFormatter.isPhoneNumber(element.trim())
                            && (!element.contains("@") || !AddressFormatter
                                    .isEmailAddress(element.trim())))
                    {
                        isPhoneNumber = false;
                        break;
                    }
                }

                if (!isPhoneNumber)
                {
                    dialogMessage = getString(R.string.IDS_THE_PHONE_NUMBER_OR_EMAIL_ENTERED);
                    return true;
                }
                else
                {

                    boolean valid = true;

                    for (index = 0; index < splitedPhoneNo.length; index++)
                    {
                        element = splitedPhoneNo[index];
                        // A non-email entry of 12 or more characters must start with "1".
                        // "442071234567" (12 characters) is rejected, while "12125551234" (11
                        // characters) and "1442071234567" pass this rule.
                        if (!element.startsWith("1") && element.length() >= 12
                                && (!element.contains("@") || !AddressFormatter
                                        .isEmailAddress(element.trim())))
                        {
                            valid = false;
                            break;
                        }
                    }

                    if (!valid)
                    {
                        dialogMessage = getString(R.string.IDS_THE_PHONE_NUMBER_OR_EMAIL_ENTERED);
                        return true;
                    }

                    return false;
                }
            }
            else
            {
                dialogMessage = getString(R.string.IDS_RECIPIENTS_LIMIT_IS_REACHED);
                return true;
            }
        }
    }

    /**
     * Gives one line per recipient, each ending in a newline, for the not-delivered error text.
     */
    private String listRecipients()
    {
        StringBuilder finalRecipients = new StringBuilder();

        if (recipients == null)
        {
            return "";
        }
        else
        {
            for (ShareMessageRecipient recipient : (ArrayList<ShareMessageRecipient>) recipients) {
                finalRecipients.append(recipient.getRecipient());
                finalRecipients.append('\n');
            }
        }

        return finalRecipients.toString();
    }

    private ResultCallback2 createSendCallback()
    {
        // Each call makes a new SendCallbackImpl and replaces the one held in sendCallback.
        sendCallback = new SendCallbackImpl(this);
        return sendCallback;
    }

    /**
     * Sends the typed text to each parsed recipient with the request code 10000, which places it at
     * the current location. Nothing is sent, and no dialog appears, if parsing fails or every
     * entry is blank.
     */
    final void sendMessage()
    {
        // Unlike sendPlaceMessage, the message carries a new empty Place rather than one from the
        // drop-down, and it always gets the same banner id.
        final PlaceMessage pMessage = new PlaceMessage(new Place(), messageEdit
                .getText().toString());
        pMessage.setBannerID("vznavmob");
        final String number = AppContext.getInstance().getProfile().getPhoneNumber();
        final ShareMessageSender sender = new ShareMessageSender(number, "");
        String[] splitedPhoneNo = null;

        try
        {
            splitedPhoneNo = parseRecipients(recipientsEdit);
        }
        catch (Exception e)
        {
            LogHelper.Logger.error(this, "splitePhoneEdit exception");
            return;
        }

        ShareParameters parameters = null;

        for (String no : splitedPhoneNo)
        {
            if (no.trim().length() != 0)
            {
                // a 7-digit number gets the sender's area code
                if (no.trim().length() == 7)
                {
                    // With sender "2125551234" and recipient "5550199", this gives "2125550199".
                    no = number.substring(0, 3) + no;
                }

                if (parameters == null)
                {
                    ShareMessageRecipient recipient = new ShareMessageRecipient(
                            no);
                    parameters = new ShareParameters(sender, recipient, pMessage);
                }
                else
                {
                    ShareMessageRecipient recipient = new ShareMessageRecipient(
                            no);
                    parameters.addRecipient(recipient);
                }
            }
        }

        // The progress dialog is shown only once there is something to send. The reply goes to
        // PlaceMessageSendCallback, as for request 10001.
        if (parameters != null)
        {
            parameters.setWantMessageId(true);
            showDialogSafely(progressDialogId);
            final ShareItem shareItem = new ShareItem(parameters);
            AppContext.from(context).sendRequest(10000,
                    new Object[]
            { shareItem },
                    new PlaceMessageSendCallback(this));
        }
    }

    /**
     * Checks the recipients, the message and the location label in turn. If the start value is
     * non-empty, the field counts as changed when it differs; otherwise it counts as changed when
     * it is non-empty now. The first change found ends the checks, and if none is found the
     * drop-down's own change flag decides. A start message "Hi" edited to "Hi!" returns true
     * without reading the location.
     */
    private boolean hasUnsavedChanges()
    {
        boolean retValue = false;

        if( (savedPhoneNumber!=null)&&(!savedPhoneNumber.equals("")) )
        {
            retValue = !recipientsEdit.getText().toString().equals(savedPhoneNumber);
        }
        else retValue = (recipientsEdit.getText().length()!=0);

        if(!retValue)
        {
            if( (savedMessage!=null)&&(!savedMessage.equals("")) )
            {
                retValue = !messageEdit.getText().toString().equals(savedMessage);
            }
            else retValue = (messageEdit.getText().length()!=0);
        }

        if(!retValue)
        {
            // Reads the label from LocationCacheManager under the button's wizard key, the same
            // source that onCreate uses for savedPreference.
            String label = LocationCacheManager.getInstance(this).getLabel(locationButton.getWizardKey());

            if( (savedPreference!=null)&&(!savedPreference.equals("")))
            {
                retValue = !savedPreference.equals(label);
            }
            else retValue = (label!=null && (!label.equals("")) );
        }

        if(!retValue)
        {
            retValue = locationButton.isChangeFlag();
        }
        return retValue;
    }

    @Override
    public void populateMenu(final Menu menu)
    {
        // Clear All goes in first, then the shared basic menu, whose home and exit items
        // onOptionsItemSelected handles.
        menu.add(0, CLEAR_ALL_MENU_ID, 0, R.string.IDS_CLEAR_ALL).setIcon(R.drawable.menu_clear_fields);
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.basic_option_menu, menu);
    }
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);

        UiUtils.hideWindowTitle(this);

        setContentView(R.layout.placemsg_new);

        UiUtils.showStatusMessage(this, (TextView) findViewById(R.id.title),
                R.string.IDS_SHARE_PLACE, 11);

        recipientsEdit = (MultiAutoCompleteTextView) findViewById(R.id.phone_num_edit);
        recipientsEdit.setHint(getString(R.string.IDS_TO) + " "
                + recipientsEdit.getHint());
        startContactLoader();

        final String startup = getIntent().getStringExtra(
                "LOC_WIZARD_TYPE");
        // context must be set before loadContactName runs below, because that method queries
        // contacts with it.
        context = this;
        handler = new MessageHandler(this);

        messageEdit = (EditText) findViewById(R.id.message_text);
        messageEdit.addTextChangedListener(textWatcher);
        counterText = (TextView) findViewById(R.id.text_counter);

        // Runs after counterText is found, because setting the text triggers the watcher added to
        // this field.
        messageEdit.setText(getIntent().getStringExtra("msg_content"));
        locationButton = (LocWizardDropDownBtn) findViewById(R.id.drop_down_button);

        // The wizard type comes from the LOC_WIZARD_TYPE extra. setType runs before the wizard key
        // is read for savedPreference.
        locationButton.setType(startup, 2);
        locationButton
                .setOnContentChangedListener(new ContentChangedListener(this));

        ((Button) findViewById(R.id.send_msg_btn))
                .setOnClickListener(new SendClickListener(this));

        // These are the start values for hasUnsavedChanges. The recipients value is replaced below
        // with the text that loadContactName writes into the field, which may be "Name (number)".
        savedPhoneNumber = getIntent().getStringExtra("phone_number");
        savedMessage = getIntent().getStringExtra("msg_content");
        savedPreference = LocationCacheManager.getInstance(this).
                getLabel(locationButton.getWizardKey());

        String phoneNumber = getIntent().getStringExtra("phone_number");

        // Without a phone_number extra, the recipients field stays empty and savedPhoneNumber
        // stays null.
        if( phoneNumber!=null )
        {
            loadContactName(phoneNumber);
            savedPhoneNumber = recipientsEdit.getText().toString();
        }
    }

    /**
     * Android's managed dialogs call this once per id until the dialog is removed. onPrepareDialog
     * refreshes the progress and alert text but has no case for the error dialog, so its content
     * is set only here.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog retValue = null;
        DialogBuilder builder = null;

        switch (id)
        {
            case progressDialogId:
                // The dialog is also kept in progressDialog, which sendPlaceMessage checks before
                // showing it again.
                progressDialog = DialogFactory.createProgressDialog(this, new CancelKeyListener(this));
                progressDialog.setMessage(getString(R.string.IDS_SENDING_MESSAGE)
                        + getString(R.string.IDS_ELLIPSIS));
                progressDialog.setIndeterminate(true);
                retValue = progressDialog.getDialog();
                break;
            case errorDialogId:
                builder=DialogFactory.createDialogBuilder(this, true).setCancelable(false);

                if (showErrorDialog)
                {
                    builder.setTitle(R.string.IDS_ERROR_SENDING_MESSAGE);
                    // The not-delivered error lists the failed recipients from listRecipients().
                    // Other errors use the stored message id or the last exception's text.
                    if (errorMessageId == R.string.IDS_MESSAGES_COULD_NOT_BE_DELIVERED)
                    {
                        builder.setMessage(getString(errorMessageId) + "\n"
                                + listRecipients());
                    }
                    else if (errorMessageId == R.string.IDS_THE_PHONE_NUMBER_ENTERED_IS)
                    {
                        builder.setMessage(getString(errorMessageId));
                    }
                    else if (lastException != null)
                    {
                        builder.setMessage(ErrorMessages
                                .getErrorMessage(lastException));
                    }

                    builder.setPositiveButton(R.string.IDS_OK,
                                    new ResultDialogClickListener(this));
                    showErrorDialog = false;
                }
                else
                {
                    // Without the error flag, the dialog shows the text of errorMessageId, closes
                    // itself and then runs ResultDismissRunnable.
                    builder.setMessage(getString(errorMessageId));
                    builder.setAutoClose(true);
                    builder.setOnClose(new ResultDismissRunnable(this));
                }
                retValue = builder.create();
                break;
            case alertDialogId:
                retValue=DialogFactory.createDialogBuilder(this, true)
                        .setMessage(dialogMessage)
                        .setPositiveButton(R.string.IDS_OK, new NoopNewActivityClickListener(this))
                        .setCancelable(false).create();
                break;

            // This id gets the exit dialog built by UiUtils.buildExitDialog.
            case 3927450:
                retValue = UiUtils.buildExitDialog(this);
                break;

            default:
                // Ids not handled here go to BaseActivity.
                retValue = super.onCreateDialog(id);
                break;

        }
        return retValue;
    }

    /**
     * Only the back key is handled. With unsaved changes it shows a confirm dialog and consumes
     * the key; otherwise the superclass handles it. Every other key returns false without reaching
     * the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean retValue = false;

        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if( hasUnsavedChanges() )
            {
                UiUtils.showConfirmDialog(this, R.string.IDS_CHANGES_WILL_BE_LOST_CONTINUE,
                        R.string.IDS_YES, R.string.IDS_NO);
                retValue=true;
            }
            else{
                retValue = super.onKeyDown(keyCode, event);
            }
        }

        return retValue;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean retValue = false;
        // The superclass runs first and its result is ignored, so the return value depends only on
        // the ids handled here.
        super.onOptionsItemSelected(item);
        switch (item.getItemId())
        {
        case CLEAR_ALL_MENU_ID:
        {
            // Clear All empties the location, recipients and message fields and then reloads the
            // drop-down.
            locationButton.clearLocation();
            locationButton.onComplete();
            recipientsEdit.setText("");
            messageEdit.setText("");
            locationButton.reload();
            retValue = true;
            break;
        }
        case R.id.menu_home:
           {
                if (hasUnsavedChanges())
                {
                    UiUtils.showDialogWithListeners(this, R.string.IDS_CHANGES_WILL_BE_LOST_CONTINUE,
                            R.string.IDS_YES, R.string.IDS_NO, new ExitConfirmListener(this),
                            null);
                }
                else
                {
                    AppNavigator.exitNavigationOrHome(this);
                }
            }
            retValue = true;
            break;

        case R.id.menu_exit:
            // Exit runs NewMessageExitRunnable through UiUtils.runIfConnected.
            UiUtils.runIfConnected(this, new NewMessageExitRunnable(this));
            retValue = true;
            break;
        }
        return retValue;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog)
    {
        super.onPrepareDialog(id, dialog);
        switch (id)
        {
            // Resets the text on reused dialogs. The alert picks up the dialogMessage last set by
            // hasInvalidRecipients.
            case progressDialogId:
                ((ThemedProgressDialog) dialog).setMessage(getString(R.string.IDS_SENDING_MESSAGE)
                        + getString(R.string.IDS_ELLIPSIS));
                break;
            case alertDialogId:
                ((ManagedDialog)dialog).setMessage(dialogMessage);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // The drop-down's onComplete runs on every resume, as Clear All also calls it after
        // clearing the location.
        locationButton.onComplete();
    }
}
