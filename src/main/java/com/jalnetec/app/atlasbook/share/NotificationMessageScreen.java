package com.jalnetec.app.atlasbook.share;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MergeCursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.AppGlobalState;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.Refreshable;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.util.AddressFormatter;
import com.jalnetec.app.util.LocaleUtil;
import com.jalnetec.app.util.UiUtils;
import com.jalnetec.app.util.LogHelper.Logger;
import com.alvedor.SCHI535.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Popup shown for a new message notification. It reads the server total, sender and text from the
 * notification extras.
 */
public class NotificationMessageScreen extends BaseActivity implements Refreshable
{
	// SMS Inbox is Full, if total content>90 then give a hint. 
	private final int fullThreshold = 90;
	
	/**
	 * server message content count
	 */
	private double totalMessageCount;
	
	/**
	 * package name for upper level task
	 */
	private String recentPackageName = "";
	
	/**
	 * cursors managed by startManagingCursor.
	 */
	private ArrayList managedCursors = new ArrayList();	
	
	/**
	 *  Opens the main activity to show the new messages.
	 */
	final void openMainActivity()
	{
		Intent i = new Intent();
        // Targets this package's ".SCHI535" activity. REORDER_TO_FRONT with SINGLE_TOP reuses a
        // running instance instead of stacking a new one.
        i.setClassName(this, NotificationMessageScreen.this.getPackageName().concat(".").concat("SCHI535")); 
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("sms_start_startupscreen", true);
        // The total is truncated to an int, e.g. 95.0 becomes 95.
        i.putExtra("sms_count_startupscreen", (int)(this.totalMessageCount));
        // open the inbox directly
        i.putExtra("view_now_click", true);
                                
        this.startActivity(i);
	}
	
	/**
	 * Resets the unread counts, restarts the message sync and opens the inbox.
	 * 
	 * */
	final void eraseAndOpenInbox()
	{
		// Counts are reset and sync restarted before the inbox is opened, so the inbox opens after
		// both have been requested.
		AppPreferences2.getInstance(this).setUnreadSmsCounts(0, 0);
		AppContext appContext = AppContext.getInstance(getApplicationContext());
		appContext.getMessageSync().startSync(getApplicationContext());
		
		// A running main activity starts the share screen from its own context; otherwise
		// openMainActivity launches the main activity. This popup finishes in both cases.
		if (UiUtils.isMainActivityRunning(this))
		{
			Intent i = new Intent();
			i.setClass(this, PlaceMsgShareActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			i.putExtra("sync_new_message", true);
			i.putExtra("view_now_click", true);
			// update ui, recreate inbox
			AppContext.getGlobalInstance().getActivity().startActivity(i);
		}
		else
		{
			openMainActivity();
		}
		finish();
	}
	
	/**
	 * Get inbox full count. 
	 *  overflowCount= server total count - local inbox store count - deleted message count
	 * @return overflow count
	 */
	private int getOverflowCount()
	{
		int inboxCount = AppContext.getInstance(this).getInbox()
		                               .getStore().getCount();
		int deletedCount = 0;
		String[] deleted = AppPreferences2.getInstance(AppContext.getGlobalInstance().getActivity())
		                               .getPlaceMsgDeletes();
		if(deleted != null && deleted.length > 0)
		{
			deletedCount = deleted.length;
		}
		return (int)totalMessageCount - inboxCount - deletedCount;
	}
	
	/**
	 * Show Inbox is full dialog
	 */
	private void showInboxFullDialog()
	{
		((TextView)this.findViewById(R.id.alertTitle)).setText(R.string.IDS_PRODNAME );
		TextView inboxHint = (TextView) this.findViewById(R.id.msg_sms_hint);
		inboxHint.setVisibility(View.VISIBLE);
		// The full dialog always shows the fixed figure "100" rather than the actual total.
		inboxHint.setText(AddressFormatter.formatString(this, R.string.IDS_INBOX_IS_FULL, new Object[]
		{ "100" }));
		// when the sms is full , show error dialog.
		TextView mesageText = (TextView) this.findViewById(R.id.message_text);
		
		mesageText.setText(this.getString(R.string.IDS_YOUR_INBOX_IS_FULL) + " " + this.getString(R.string.IDS_ERASE_MESSAGES_FROM_INBOX_TO));
		Button yesButton = (Button)this.findViewById(R.id.yes_btn);
		yesButton.setText(R.string.IDS_ERASE_NOW);
		
		yesButton.setOnClickListener(new OnClickListener(){
			public void onClick(View v)
			{
				eraseAndOpenInbox();
			}
		});
		Button noButton = (Button)this.findViewById(R.id.no_btn);
		noButton.setText(R.string.IDS_ERASE_LATER);
		noButton.setOnClickListener(new OnClickListener(){
			public void onClick(View v)
			{
				// "Erase later" only clears the unread counts; sync is not restarted.
				AppPreferences2.getInstance(getApplicationContext()).setUnreadSmsCounts(0, 0);
				finish();
			}
		});
	}
	
	/**
	 * Returns to the application that was in front before, if its package is known.
	 */
	final void cancel()
	{
		// An empty package name, or a package with no launch intent, leaves the user here.
		if(this.recentPackageName.length() > 0)
		{
			Intent intent = this.getPackageManager().getLaunchIntentForPackage(this.recentPackageName);
			
			if(intent != null)
			{
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
				
				try
				{
					this.getApplicationContext().startActivity(intent);
				}
				catch (ActivityNotFoundException anfe)
				{
					Logger.e(this, anfe.getMessage());
				}
			}	
		}	
	}
	
	/**
	 * Get new sms senders information name or number.
	 * @param name sender name or number
	 * @return formatted sender information.
	 */
	private String lookupContactName(String name)
	{
		String contactName = name;
		
		String result = name.trim();
		String number = AddressFormatter.normalizePhoneNumber(name).trim();
		String mail = name.toString().trim();
		
		String where = null;
		String[] selectArgs;
		//Comparing strict phone compare
		where = "data1 = ? or data1 = ?";
		selectArgs = new String[] { result, number };
		
		Cursor cur = managedQuery(Phone.CONTENT_URI, AddressFormatter.PHONE_PROJECTION,
                where, selectArgs, "display_name ASC");
		
		//comparing email compare
		where = "mimetype=" + "'" + Email.CONTENT_ITEM_TYPE + "'"
              + " AND data1=?";
		selectArgs = new String[] {mail};
		
		Cursor curEmail = managedQuery(Email.CONTENT_URI, AddressFormatter.EMAIL_PROJECTION,
				                       where, selectArgs, "display_name ASC");

		// Phone matches precede email matches, so a phone contact name wins when both exist.
		Cursor mergedCursor = new MergeCursor(new Cursor[]{cur, curEmail});

		try
        {
			// No row or an empty name keeps the given name. A null name throws at length() and is
			// caught below with the same result.
			if (mergedCursor.moveToFirst() && mergedCursor.getString(0).length() != 0)
			{
				if(mergedCursor.getString(0) != null)
				{
					contactName = mergedCursor.getString(0);
				}
			}
        }
        catch(NullPointerException e)
        {
        	// fall back to the given name
        }
        finally
        {
        	mergedCursor.close();
        }

		return contactName;
	}
		
	/**
	 * Close the cursor when exit this page.
	 */
	private void closeManagedCursors()
	{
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
	
	/**
	 * Nothing to prepare here.
	 */
	@Override
	protected void prepareActivity()
    {

    }
	
	@Override
	public void refresh()
    {  
        // Closes the popup whenever it is no longer the top entry of the activity stack.
        if(AppGlobalState.sharedHelper.lastIndexOf(this.getClass()) != AppGlobalState.sharedHelper.size() -1)
        {           
            finish();
        }
    }
	
	@Override
	public Resources getResources()
	{
		// Locale and address formats are reloaded on every resource lookup, so text follows a
		// changed locale.
		LocaleUtil.refreshLocale(this.getBaseContext());
		AddressFormatter.reloadFormats(this.getBaseContext());
		return super.getResources();
	}
	
 	/**
	 * Called when the activity is first created. This is where you should do all
	 * of your normal static set up: create views, bind data to lists, and so
	 * on. This method is passed a Bundle object containing the activity's
	 * previous state, if that state was captured. Always followed by onStart().
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		this.setContentView(R.layout.notification_msg);
		// Popup width is the display width minus 24 dp.
		this.findViewById(R.id.parentPanel).setMinimumWidth(this.getWindowManager().getDefaultDisplay().getWidth() - AddressFormatter.dpToPx(this, 24));
		this.registerStackListener(this);
		
		if(getIntent().getStringExtra("notification_recent_pkgname") != null)
		{
			this.recentPackageName = this.getIntent().getStringExtra("notification_recent_pkgname");
		}
		
		// The extra must be present and numeric; a missing value throws NullPointerException and
		// text throws NumberFormatException.
		this.totalMessageCount = Double.valueOf(this.getIntent().getStringExtra("notification_total_number").trim()).doubleValue();
		
		Logger.info(this, "server count=" + totalMessageCount);
		if(this.totalMessageCount > 100)
		{
			this.showInboxFullDialog();
		}
		else
		{
			if(this.totalMessageCount >= fullThreshold)
			{
				TextView inboxHint = (TextView) this.findViewById(R.id.msg_sms_hint);
				inboxHint.setVisibility(View.VISIBLE);
				inboxHint.setText(AddressFormatter.formatString(this, R.string.IDS_INBOX_IS_FULL, new Object[]
				{ new DecimalFormat("##").format(this.totalMessageCount * 100.0 / 100) }));
			}
			
			String phoneNumber = getIntent().getStringExtra("notification_text");
			String inboxFormatHeadName = this.lookupContactName(phoneNumber);
			// Matches only when the whole name is exactly "-".
			if (inboxFormatHeadName != null && inboxFormatHeadName.matches("-")) {
				((TextView) this.findViewById(R.id.alertTitle)).setText(R.string.IDS_WEBSITE);
			} else {
				((TextView) this.findViewById(R.id.alertTitle)).setText(R.string.IDS_PRODNAME);
			}
			// take out title
			TextView notifySmsTitle = (TextView) this.findViewById(R.id.msg_header_title);
			if(notifySmsTitle != null)
				notifySmsTitle.setText(R.string.IDS_NEW_MESSAGE);
			
			// Only names made entirely of 9 to 11 digits are reformatted as phone numbers.
			if(inboxFormatHeadName != null && inboxFormatHeadName.matches("[0-9]{9,11}"))
			{
				inboxFormatHeadName = AddressFormatter.normalizePhoneNumber(inboxFormatHeadName).trim();
			}
			
			TextView mesageText = (TextView) this.findViewById(R.id.message_text);
			mesageText.setText(inboxFormatHeadName);
			
			TextView notifySmsData = (TextView) this.findViewById(R.id.msg_sms_data);
			notifySmsData.setText(getIntent().getStringExtra("notification_data"));
			
			Button yesButton = (Button)this.findViewById(R.id.yes_btn);
			yesButton.setOnClickListener(new OnClickListener(){
				public void onClick(View v)
				{ 
					((NotificationMessageScreen)v.getContext()).openMainActivity();
					((NotificationMessageScreen)v.getContext()).finish();
				}
			});
			
			Button noButton = (Button)this.findViewById(R.id.no_btn);
			noButton.setOnClickListener(new OnClickListener(){
				public void onClick(View v)
				{
					((NotificationMessageScreen)v.getContext()).finish();
				}
			});			
		}
			
	}
	
	/**
	 * Unregisters the stack listener and closes the managed cursors.
	 */
	@Override
	protected void onDestroy()
	{
		this.unregisterStackListener(this);
		this.closeManagedCursors();
		super.onDestroy();
	}

	/**
	 * Sets the sync state when the back key is pressed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back marks sync as active before the default handling finishes the popup.
			AppPreferences2.getInstance(this).setSyncState(true);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * On API level 7, waits before resuming when the main activity is running
	 * and another application was in front.
	 */
	@Override
	protected void onResume()
	{
		// On API level 7 only, resuming is held for up to 7000 ms on this object's monitor when
		// the main activity runs and another app was in front.
		if(Build.VERSION.SDK_INT == 7)
		{
			if(UiUtils.isMainActivityRunning(this) && (this.recentPackageName.length() > 0))
			{
				synchronized(this)
				{
					try
					{
						this.wait(7000);
					}
					catch(InterruptedException ie)
					{
						Logger.logException(ie);
					}
				}
			}
		}
		super.onResume();
		
		AppContext appContext = AppContext.getInstance(getApplicationContext());

		// pass the notification count and action type to the message sync
		appContext.getMessageSync().handleNotification(this, getIntent().getStringExtra("notification_total_number"), getIntent().getIntExtra("notification_action_type", 0));

	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#startManagingCursor(android.database.Cursor)
	 */
	@Override
	public void startManagingCursor(Cursor c)
	{
		synchronized(this.managedCursors)
		{
			// Does not call the superclass. Tracked cursors are closed in onDestroy, and
			// duplicates are ignored.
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
			this.managedCursors.remove(c);
		}
	}
}
