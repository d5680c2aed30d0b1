/*
 * Lists received or sent messages, as chosen by the "type" extra, with a search box, tap actions,
 * a context menu and delete confirmations. onCreate builds the views, the listeners and the
 * handler, while onResume and onRestoreInstanceState each install a new PlaceMsgListAdapter that
 * gets messageType and that handler. A context-menu pick stores selectedMessage, which the
 * per-message dialogs built in onCreateDialog read later. notifyResult reports a deletion count to
 * the handler, and the cursors registered through startManagingCursor are kept in a list until
 * onDestroy closes them.
 */
package com.jalnetec.app.atlasbook.share;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.atlasbook.commonui.LocationCacheManager;
import com.jalnetec.app.atlasbook.commonui.SearchEditTextView;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.messages.MessageItem;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.AppNavigator;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.app.util.LogHelper.Logger;
import com.jalnetec.nb.data.Location;
import com.alvedor.SCHI535.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Sent or received message listing activity.
 * The "type" extra selects whether received or sent messages are listed.
 */
public class MsgBoxActivity extends BaseActivity
{
	/**
	 * Set by onContextItemSelected before any per-message action or dialog; onCreateDialog
	 * declines to build dialogs 0 and 4 while it is null.
	 */
	MessageItem	selectedMessage;
	/**
	 * Read from the "type" extra, with TYPE_SENDER as the default; it picks what the adapter
	 * loads, which delete-all confirmation opens and which number buildOptionNames offers.
	 */
	int messageType;
	/** received message list 0 **/
	public static final int TYPE_SENDER = 0;
	/** sent message list 1 **/
	public static final int TYPE_RECIPIENT = 1;
	
	Context context;
	/**
	 * Given to setSelection each time a new adapter is installed.
	 */
	int savedSelection = 0;
	private final int ACTION_DELETE_SENT_NONE = 0;
	
	/**
	 * Each id picks one confirmation in onCreateDialog: the received list uses DIALOG_DELETE_INBOX
	 * and the sent list uses DIALOG_DELETE_SENT.
	 */
	private final int DIALOG_DELETE_SENT = 2;
	private final int DIALOG_DELETE_INBOX = 3;
	private final int DIALOG_DELETE_ONE = 4;
	
	/**
	 * Bundle key under which notifyResult records whether more than one message was deleted.
	 */
	String pluralDeletedKey = "PLURAL_DELETED";

	private SearchEditTextView searchView;
	CustomListView messageList;
	Handler handler;
	
	/** cursors managed by startManagingCursor. **/
	private ArrayList managedCursors = new ArrayList();

	/**
	 * Context-menu ids count up from 0, so MENU_REPLY (0) and MENU_FORWARD (1) equal TYPE_SENDER
	 * and TYPE_RECIPIENT, and performItemAction's switch matches on those values.
	 */
	private static final int MENU_REPLY = 0;
	private static final int MENU_FORWARD = MENU_REPLY + 1;
	private static final int MENU_CALL = MENU_REPLY + 2;
	private static final int MENU_DELETE = MENU_REPLY + 3;
	private static final int MENU_DELETE_ALL = MENU_REPLY + 4;
	private static final int MENU_RESEND = MENU_REPLY + 5;
	
	@Override
	protected void onDestroy()
	{
		// Closes every cursor registered through startManagingCursor before the superclass
		// teardown runs.
		this.closeManagedCursors();
		super.onDestroy();
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		UiUtils.hideWindowTitle(this);
		
		setContentView(R.layout.loc_wizard_choose_list_activity);

		// find views
		context = this;
		TextView rootTextView = (TextView) findViewById(R.id.loc_wizard_list_name);
		String msgBoxTitle = getIntent().getStringExtra("box_title");
		UiUtils.showStatusMessage(this, rootTextView, msgBoxTitle, 11);	
		
		// get message type to load
		messageType = this.getIntent().getIntExtra("type", TYPE_SENDER);
		
		// if the inbox holds more than 100 messages, reset the sync state and restart SMS sync
		if(messageType == TYPE_SENDER && AppPreferences2.getInstance(this).getUnreadSmsContentTotal() > 100)
		{
			AppPreferences2.getInstance(context).setSyncState(false);
			// reset the unread SMS counts
			AppPreferences2.getInstance(context).setUnreadSmsCounts(0, 0);
			AppContext.getGlobalInstance().getMessageSync().startSync(getApplicationContext());
		}
		
		searchView = (SearchEditTextView) findViewById(R.id.loc_wizard_list_text);
		searchView.setEllipsize(TextUtils.TruncateAt.END);
		ImageView airportSearch = (ImageView) findViewById(R.id.air_port_search);
		// The shared layout carries an airport search icon that this list hides.
		airportSearch.setVisibility(View.GONE);

		this.setUpSearchView();
		
		// setup message list
		messageList = (CustomListView) findViewById(R.id.loc_wizard_list);
		TextView emptyText = (TextView) findViewById(R.id.loc_wizard_list_empty_text);
		emptyText.setText(R.string.IDS_NO_MESSAGES);
		// The empty view shows IDS_NO_MESSAGES whenever the adapter has no rows.
		messageList.setEmptyView(emptyText);		
		messageList.setHeaderViewEnabled(true);
		
		messageList.setOnItemClickListener(new MsgBoxItemClickListener(this)); 
		this.messageList.setOnCreateContextMenuListener(UiUtils.getThemedContextMenuListener(
				this, new MsgBoxContextMenuListener(this)));
		
		// Created last; onResume and onRestoreInstanceState pass it to each new adapter, and
		// notifyResult posts to it.
		this.handler = new MsgBoxHandler(this);
	}

	/***************************************************************************************************
	 *
	 * For Option Menus
	 *                                                                                                 *
	 ***************************************************************************************************/
	private MenuItem deleteAllItem;
	
	@Override
	public void populateMenu(Menu menu)
	{
		// The item is kept so prepareMenu can switch it on or off from the adapter's row count.
		deleteAllItem = menu.add(0, MENU_DELETE_ALL, 0, R.string.IDS_DELETE_ALL)
				.setIcon(R.drawable.menu_erase_all);
		
		getMenuInflater().inflate(R.menu.basic_option_menu, menu);
	}
	
    @Override
	public void prepareMenu(Menu menu)
	{
    	if (deleteAllItem != null)
    	{
    		// Reads the adapter installed in onResume; with zero rows, delete-all is greyed out.
    		if (this.messageList.getAdapter().getCount() == 0)
        	{
        		deleteAllItem.setEnabled(false);
        	}
        	else
        	{
        		deleteAllItem.setEnabled(true);
        	}
    	}
	}
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The superclass is called first, but its result is ignored, and only the ids below count
		// as handled.
		boolean handled = true;
		super.onOptionsItemSelected(item);

		switch (item.getItemId())
		{
			case MENU_DELETE_ALL:
				if (messageType == TYPE_SENDER)
				{
					this.showDialog(DIALOG_DELETE_INBOX);
				}
				else
				{
					this.showDialog(DIALOG_DELETE_SENT);
				}
				break;				
			case R.id.menu_home:
				AppNavigator.exitNavigationOrHome(this);
				break;
				
			case R.id.menu_exit:
				// The exit action is wrapped in runIfConnected together with a runnable.
				UiUtils.runIfConnected(this, new MsgBoxShowDialogRunnable(this));
				break;
			default:
				handled = false;
				break;
		}
		return handled;
	}
	
	 @Override
	 public boolean onContextItemSelected(MenuItem ctxitem)
	    {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) ctxitem
					.getMenuInfo();
			
			// Rows that are not MessageItem objects get no action, and true is returned so the
			// event counts as consumed.
			if (!(messageList.getAdapter().getItem(info.position) instanceof MessageItem)) {
				return true;
			}
			
			// Kept in a field because the delete and phone dialogs are built later and read it.
			selectedMessage = (MessageItem) messageList.getAdapter().getItem(info.position);
		
			switch (ctxitem.getItemId()) {
			case MENU_REPLY:
				this.performItemAction(MENU_REPLY, selectedMessage);
				break;
			case MENU_FORWARD:
				this.performItemAction(MENU_FORWARD, selectedMessage);
				break;
			case MENU_CALL:
				// buildOptionNames always adds IDS_NEW_NUMBER, so a count of 1 means no place,
				// sender or recipient number qualified. For example, a place with no phone numbers
				// and a sender containing "@" gives one option, and the dialer opens with an empty
				// number.
				int optionCount = this.buildOptionNames(selectedMessage).length;
				if(optionCount == 1) {
					UiUtils.dialPhone(this.context,
							"");
				} else {
					// phone number choice dialog, built afresh for this message
					this.removeDialog(0);
					this.showDialog(0);
				}				
                break;
			case MENU_DELETE:
				this.showDialog(DIALOG_DELETE_ONE);
				break;
			case MENU_DELETE_ALL:
				if(messageType == TYPE_SENDER)
				{
					this.showDialog(DIALOG_DELETE_INBOX);
				}
				else
				{
					this.showDialog(DIALOG_DELETE_SENT);
				}
				
                break;
			case MENU_RESEND:
				// Resend opens the compose screen with the old text, the old recipient and a new
				// location cache entry for the place.
				Intent intent = new Intent();
				
				intent.putExtra("msg_content",
						selectedMessage.getPlaceMessage().getMessage());
				
				intent.putExtra("clean_wizard",
						false);
				intent.putExtra("phone_number",
						selectedMessage.getSentMessage().getRecipient());
				intent.setClass(this, PlaceMsgNewActivity.class);

				// Airports are labelled "airport - area", for example "X - Y"; any other type uses
				// the formatted place address.
				String oldLable = selectedMessage.getPlaceMessage().getPlace()
						.getLocation().getType() == Location.TYPE_AIRPORT ? selectedMessage
						.getPlaceMessage().getPlace().getLocation().getAirport() + " - "
						+ selectedMessage.getPlaceMessage().getPlace().getLocation()
								.getAreaName()
						: AddressFormatter
								.formatPlaceAddress(selectedMessage.getPlaceMessage()
										.getPlace());

				// The cache key returned here is filled in with label, place and sort order 1,
				// then sent to the compose screen as the LOC_WIZARD_TYPE extra.
				String key = LocationCacheManager.getInstance(this).createEntry(
						2);

				LocationCacheManager.getInstance(this).updateLabel(key,
						oldLable).updatePlace(key,
						selectedMessage.getPlaceMessage().getPlace()).updateSortOrder(
						key,
						1);

				intent.putExtra("LOC_WIZARD_TYPE", key);
				this.startActivity(intent);	
				
				break;
			default:
				UiUtils.showUnsupportedToast(this);
				break;
			}
			// The item is handled above, and the superclass decides the return value.
			return super.onContextItemSelected(ctxitem);
	}

	/**
	 * An actionType of 0 opens compose with the sender's number, 1 opens compose with the old text
	 * and place, and any other value does nothing.
	 */
	private void performItemAction(int actionType, MessageItem msgItem)
	{
		Intent intent = new Intent();
		intent.setClass(this, PlaceMsgNewActivity.class);

		switch (actionType)
		{
		case TYPE_SENDER: {
			intent.putExtra("phone_number", msgItem
					.getReceivedMessage().getSenderNumber());
			this.startActivity(intent);
			break;
		}
		case TYPE_RECIPIENT: {
			intent.putExtra("msg_content",
					msgItem.getPlaceMessage().getMessage());
			intent
					.putExtra(
							"clean_wizard",
							false);
			
			// Builds the label the same way as resend, but the airport test compares against this
			// local value of 3.
			final int TYPE_AIRPORT = 3;
			String oldLable = msgItem.getPlaceMessage().getPlace().getLocation()
					.getType() == TYPE_AIRPORT ? msgItem.getPlaceMessage().getPlace()
					.getLocation().getAirport()
					+ " - "
					+ msgItem.getPlaceMessage().getPlace().getLocation().getAreaName()
					: AddressFormatter.formatPlaceAddress(msgItem.getPlaceMessage()
							.getPlace());

			String key = LocationCacheManager.getInstance(this)
					.createEntry(2);
			
			LocationCacheManager.getInstance(this)
					.updateLabel(key, oldLable)
					.updatePlace(key, msgItem.getPlaceMessage().getPlace())
					.updateSortOrder(
							key, 1);
			
			intent.putExtra("LOC_WIZARD_TYPE", key);
			
			this.startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * args[0] must be exactly an Integer: 3 gives plural true and 1 gives false. Any other input
	 * is logged as an error and still sends a message with false.
	 */
	void notifyResult(Object[] args)
	{
		boolean deletedPlural = false;
		if(args != null && 
		   args.length > 0 &&
		   args[0] != null &&
		   Integer.class == args[0].getClass())
		{
			deletedPlural = (((Integer) args[0]).intValue() > 1);
		}
		else
		{
			Logger.e(new IllegalStateException("Unexcpected Logic Branch!"), 
					 "should not get here!");
		}
		
		Message m = new Message();
		Bundle b = m.getData();
		b.putBoolean(pluralDeletedKey, deletedPlural);
		// The handler tells this case apart by what 2, and it reads the plural flag from the
		// message data.
		m.what = 2;
		this.handler.sendMessage(m);
	}
    
	/**
	 * Options come in a fixed order, place then sender or recipient then new number, so there are
	 * always between one and three entries.
	 */
	private String[] buildOptionNames(MessageItem msgItem)
	{
		ArrayList names = new ArrayList();
		
		if(msgItem.getPlaceMessage().getPlace().getPhoneNumberCount() > 0)
		{
			names.add(this.getString(R.string.IDS_PLACE));
		}
		
		// Sender numbers are left out when they contain "@" or are empty; recipients below are
		// left out only when they contain "@".
		if (messageType == TYPE_SENDER && !msgItem.getReceivedMessage().getSenderNumber().contains("@") && !msgItem.getReceivedMessage().getSenderNumber().equals("")) {
			names.add(this.getString(R.string.IDS_SENDER));
		}

		if (messageType == TYPE_RECIPIENT && !msgItem.getSentMessage().getRecipient().contains("@")) {
			names.add(this.getString(R.string.IDS_RECIPIENT));
		}

		names.add(this.getString(R.string.IDS_NEW_NUMBER));

		return (String[]) names.toArray(new String[names.size()]);
	}  
	
	/**
	 * Ids: 0 phone choice, 3927450 exit, 2, 3 and 4 the delete confirmations; any other id goes to
	 * the superclass. The dialogs of one message (0 and 4) are not built without a selected
	 * message, as when a rebuilt activity restores them.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		if ((id == 0 || id == DIALOG_DELETE_ONE) && this.selectedMessage == null)
		{
			return null;
		}
		if (id == 0)
		{
			// generate phone dialog
			final String[] items = buildOptionNames(this.selectedMessage);
		
			// The click listener gets the same items array, so a clicked index maps back to its
			// label.
			dialog = DialogFactory.createBuilder(this,
					false).setItems(items,
					new MsgBoxContactClickListener(this, items)).setTitle(
					getString(R.string.IDS_CALL_NUMBER) + "?").create();
		}
		else
		{
			// exit dialog
			if(id == 3927450)
			{
				dialog = UiUtils.buildExitDialog(this);
			}
			else if(id == DIALOG_DELETE_INBOX)
			{
			    // The inbox and single-delete confirmations use MsgBoxCancelListener on "no",
			    // while the sent-box one uses MsgBoxDismissCancelListener.
			    dialog = DialogFactory.createBuilder(this, false).setMessage(R.string.IDS_DELETE_ALL_MESSAGES_IN_INBOX)
			      .setPositiveButton(R.string.IDS_YES, new MsgBoxClearInboxListener(this))
			      .setNegativeButton(R.string.IDS_NO, new MsgBoxCancelListener(this))
			      .create();
			}
			else if(id == DIALOG_DELETE_SENT)
			{
			    dialog = DialogFactory.createBuilder(this, false).setMessage(R.string.IDS_DELETE_ALL_SENT_MESSAGES)
			      .setPositiveButton(R.string.IDS_YES, new MsgBoxClearSentboxListener(this))
			      .setNegativeButton(R.string.IDS_NO, new MsgBoxDismissCancelListener(this))
			      .create();
			}
			else if(id == DIALOG_DELETE_ONE)
			{
			    dialog = DialogFactory.createBuilder(this, false).setMessage(this.getString(R.string.IDS_DELETE_THIS_MESSAGE))
			      .setPositiveButton(R.string.IDS_YES, new MsgBoxDeleteClickListener(this))
			      .setNegativeButton(R.string.IDS_NO, new MsgBoxCancelListener(this))
			      .create();
			}
			else
			{
				// Unknown ids, including the one the exit runnable may show, fall through to
				// BaseActivity.
				dialog = super.onCreateDialog(id);
			}
		}
		return dialog;
	}
    
	private void setUpSearchView()
	{
		searchView.setHintRes(R.string.IDS_ENTER_PHONE_NUMBER_NAME_OR_ADDRESS);
		searchView.addTextChangedListener(new MsgBoxTextWatcher(this));
	}

	private void closeManagedCursors()
	{
		// Uses the same lock as start/stopManagingCursor. Cursors are closed but stay in the list.
		synchronized(this.managedCursors)
		{
			Cursor c = null;
			for(Iterator iter = this.managedCursors.iterator(); iter.hasNext();)
			{
				c = (Cursor)iter.next();
				c.close();
			}
		}
	}
	
	@Override
	protected void onResume()
	{
		// The search text is cleared before the list is reloaded.
		searchView.setText("");
		if (messageList != null)
		{
			// A new adapter on every resume reloads the list each time the activity returns to the
			// front.
			messageList.setAdapter(new PlaceMsgListAdapter(this, messageType, this.handler));
			messageList.setSelection(savedSelection);
		}
		super.onResume();
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		
		// When the extra is missing, the current type is kept. A different type restarts the
		// activity with the same extras and finishes this one, so onCreate reads the new type.
		int selectedType = intent.getIntExtra("type", messageType);
		if(selectedType != messageType){
			Intent i = new Intent();
			i.setClass(this, MsgBoxActivity.class);
			
			i.putExtras(intent);
			
			this.startActivity(i);
			this.finish();
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		if (messageList != null)
		{
			// Same reload as onResume, so a restored activity shows a fresh list.
			messageList.setAdapter(new PlaceMsgListAdapter(this, messageType, handler));
			messageList.setSelection(savedSelection);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#startManagingCursor(android.database.Cursor)
	 */
	@Override
	public void startManagingCursor(Cursor c)
	{
		// Does not call the superclass, so these cursors are closed only by closeManagedCursors() in onDestroy.
		// Adding the same cursor twice is ignored.
		synchronized(this.managedCursors)
		{
			// contains() compares with equals, so a cursor registered twice is stored once.
			if(!this.managedCursors.contains(c))
			{
				this.managedCursors.add(c);
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#stopManagingCursor(android.database.Cursor)
	 */
	@Override
	public void stopManagingCursor(Cursor c)
	{
		synchronized(this.managedCursors)
		{
			// Removing a cursor here does not close it; it is then no longer closed in onDestroy.
			this.managedCursors.remove(c);
		}
	}





}
