/*
 * Keeps the app's place messages in one SQLite table, PlaceMsg, which holds three kinds of row:
 * server messages, place messages received through sync, and place messages the user sent. The
 * isSent flag splits the sent list from the inbox, and syncItemId decides how a row is read back
 * into a MessageItem. Writers turn each source object into ContentValues, encoding location,
 * categories and phones as byte blobs through FavoriteValidator, and cursorToMessage decodes them.
 * The constructor runs ensureSchema before any other call, so older tables gain the newer columns
 * first. Several updates and deletes go through rawQuery and then step the cursor.
 */
package com.jalnetec.app.atlasbook.core.messages;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jalnetec.ab.servermessage.ServerMessage;
import com.jalnetec.ab.share.PlaceMessage;
import com.jalnetec.ab.share.ShareInformation;
import com.jalnetec.ab.share.ShareMessageRecipient;
import com.jalnetec.ab.share.ShareMessageSender;
import com.jalnetec.ab.sync.SyncItem;
import com.jalnetec.app.atlasbook.core.AppContext;
import com.jalnetec.app.atlasbook.core.AppPreferences2;
import com.jalnetec.app.util.AppException;
import com.jalnetec.app.util.LogHelper;
import com.jalnetec.nb.data.Place;
import com.jalnetec.util.DateTimeUtil;
import com.jalnetec.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class PlaceMessageStore extends BaseTable {

	/**
	 * The table is only created when ensureSchema finds no PlaceMsg entry in sqlite_master. An
	 * existing table is not rebuilt from this statement; only its last four columns are added if
	 * they are missing.
	 */
	static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " +
			" PlaceMsg (messageId INTEGER PRIMARY KEY AUTOINCREMENT, " +
			"location BLOB, isSent INTEGER,isUnRead INTEGER,placeName VARCHAR,sendPhoneNum VARCHAR,message TEXT," +
			"recipient VARCHAR,sentTime LONG,syncItemId VARCHAR,bannerId VARCHAR,categories BLOB,phone BLOB,serverMessageTitle TEXT,serverMessageId VARCHAR,activation LONG,expiration LONG );";

	/**
	 * The order must match both the CREATE statement and the index fields below. Each index
	 * selects a name from this array, and saveSharedMessage reads messageId by position 0 from a
	 * query that returns all columns.
	 */
	private static final String[] COLUMN_NAMES = new String[] { "messageId",
	    "location", "isSent", "isUnRead", "placeName", "sendPhoneNum",
	    "message", "recipient", "sentTime", "syncItemId", "bannerId",
	    "categories", "phone", "serverMessageTitle",
	    "serverMessageId", "activation", "expiration" };

	/**
	 * These are positions in COLUMN_NAMES, not cursor positions. Apart from messageId at 0,
	 * cursors are read through getColumnIndex by name.
	 */
	private final int messageIdColumn = 0;
	private final int locationColumn = 1;
	private final int isSentColumn = 2;
	private final int isUnReadColumn = 3;
	private final int placeNameColumn = 4;
	private final int sendPhoneNumColumn = 5;
	private final int messageColumn = 6;
	private final int recipientColumn = 7;
	private final int sentTimeColumn = 8;
	private final int syncItemIdColumn = 9;
	private final int bannerIdColumn = 10;
	private final int categoriesColumn = 11;
	private final int phoneColumn = 12;
	private final int serverMessageTitleColumn = 13;
	private final int serverMessageIdColumn = 14;
	private final int activationColumn = 15;
	private final int expirationColumn = 16;

	/**
	 * These are the SQL types used when ensureSchema adds missing columns to an older table.
	 */
	private final String textType = "TEXT";
	private final String varcharType = "VARCHAR";
	private final String longType = "LONG";

	public PlaceMessageStore(Context context) {
		// messageId is passed to the base table as its key column; ensureSchema must run before
		// any query here.
		super(context, COLUMN_NAMES[0]);
		ensureSchema();
	}

	/**
	 * Builds an unread, received row for a server message, joining all formatted text pieces into
	 * one message string. If anything fails before the server id is stored, it returns null;
	 * otherwise it returns whatever was filled in.
	 */
	private ContentValues buildServerMessageValues(ServerMessage message) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAMES[isUnReadColumn], 1);
		values.put(COLUMN_NAMES[isSentColumn], 0);
		try {
			values.put(COLUMN_NAMES[serverMessageTitleColumn],
			    message.getTitle());
			String text = "";
			for (int i = 0; i < message.getFormattedTextBlock()
			    .getFormattedTextCount(); i++) {
				text += message.getFormattedTextBlock().getFormattedText(i)
				    .getText();
			}
			values.put(COLUMN_NAMES[messageColumn], text);
			values.put(COLUMN_NAMES[serverMessageIdColumn], message.getID());
			values.put(COLUMN_NAMES[expirationColumn], message
			    .getMessageInfo().getExpirationTime());
			values.put(COLUMN_NAMES[activationColumn], message.getMessageInfo()
			    .getActivationTime());

			// sentTime for server messages is stored in GPS server time derived from the device
			// clock, not in Java milliseconds as the place-message paths store it.
			long gpsServerTimeFromJavaTime = DateTimeUtil
			    .getGpsServerTimeFromJavaTime(System.currentTimeMillis());
			values.put(COLUMN_NAMES[sentTimeColumn],
			    gpsServerTimeFromJavaTime);
		} catch (Exception e) {
			e.printStackTrace();
			// A failure after the id was put keeps the partial values, so the row is still stored;
			// only a missing id drops it.
			if (StringUtil.stringEmpty((String) values
			    .get(COLUMN_NAMES[serverMessageIdColumn]))) {
				LogHelper.Logger.e(this,
				    e.toString() + ": no message id to insert");
				values = null;
			}
		}
		// Removing the received row with the same server id first makes a re-delivered server
		// message replace its earlier copy instead of adding a second row.
		if (values != null) {
			deleteServerMessage(message.getID());
		}
		return values;
	}

	/**
	 * Builds a sent row (isSent 1, isUnRead 0) for a place message the user shares, with sentTime
	 * taken from the current Java time. Place data is serialized into three separate blobs, and
	 * any IOException is wrapped as AppException code 5.
	 */
	private ContentValues buildPlaceMessageValues(ShareMessageSender sender,
	    ShareInformation shareInfo) throws AppException {
		ContentValues values = new ContentValues();
		PlaceMessage message = (PlaceMessage) shareInfo.getMessage();
		try {
			ByteArrayOutputStream locationBAOS = new ByteArrayOutputStream();
			FavoriteValidator.writeLocation(new DataOutputStream(locationBAOS),
			    message.getPlace().getLocation());
			values.put(COLUMN_NAMES[locationColumn],
			    locationBAOS.toByteArray());
			ByteArrayOutputStream categoriesBAOS = new ByteArrayOutputStream();
			FavoriteValidator.writeCategories(new DataOutputStream(categoriesBAOS),
			    message.getPlace());
			values.put(COLUMN_NAMES[categoriesColumn],
			    categoriesBAOS.toByteArray());
			ByteArrayOutputStream phoneBAOS = new ByteArrayOutputStream();
			FavoriteValidator.writePhones(new DataOutputStream(phoneBAOS),
			    message.getPlace());
			values.put(COLUMN_NAMES[phoneColumn], phoneBAOS.toByteArray());
		} catch (IOException e) {
			throw new AppException(5, e);
		}
		values.put(COLUMN_NAMES[placeNameColumn], message.getPlace()
		    .getName());
		values.put(COLUMN_NAMES[messageColumn], message.getMessage());
		values.put(COLUMN_NAMES[sendPhoneNumColumn], sender.getSenderNumber());
		values.put(COLUMN_NAMES[sentTimeColumn], System.currentTimeMillis());

		values.put(COLUMN_NAMES[isSentColumn], 1);

		values.put(COLUMN_NAMES[isUnReadColumn], 0);

		values.put(COLUMN_NAMES[bannerIdColumn], message.getBannerID());
		values.put(COLUMN_NAMES[recipientColumn], shareInfo.getRecipient()
		    .getRecipient());
		return values;
	}

	/**
	 * Maps a sync or server object to row values. A SyncItem becomes an unread, received place
	 * message, and a ServerMessage goes through buildServerMessageValues. Any other type yields
	 * empty values.
	 */
	private ContentValues syncItemToValues(Object obj) throws AppException {
		ContentValues values = new ContentValues();
		if (obj instanceof SyncItem) {
			SyncItem syncItem = (SyncItem) obj;

			PlaceMessage message = syncItem.getPlaceMessageInfo()
			    .getPlaceMessage();

			try {
				ByteArrayOutputStream locationBAOS = new ByteArrayOutputStream();
				// The blobs come from getSyncPlace, while the place name below comes from the
				// place message's own place.
				FavoriteValidator.writeLocation(new DataOutputStream(locationBAOS),
				    syncItem.getSyncPlace().getLocation());
				values.put(COLUMN_NAMES[locationColumn],
				    locationBAOS.toByteArray());
				ByteArrayOutputStream categoriesBAOS = new ByteArrayOutputStream();
				FavoriteValidator.writeCategories(new DataOutputStream(categoriesBAOS),
				    syncItem.getSyncPlace());
				values.put(COLUMN_NAMES[categoriesColumn],
				    categoriesBAOS.toByteArray());
				ByteArrayOutputStream phoneBAOS = new ByteArrayOutputStream();
				FavoriteValidator.writePhones(new DataOutputStream(phoneBAOS),
				    syncItem.getSyncPlace());
				values.put(COLUMN_NAMES[phoneColumn], phoneBAOS.toByteArray());
			} catch (IOException e) {
				throw new AppException(5, e);
			}
			values.put(COLUMN_NAMES[placeNameColumn], message.getPlace()
			    .getName());
			values.put(COLUMN_NAMES[messageColumn], message.getMessage());
			values.put(COLUMN_NAMES[sendPhoneNumColumn], syncItem
			    .getPlaceMessageInfo().getSender().getSenderNumber());
			values.put(COLUMN_NAMES[sentTimeColumn], syncItem
			    .getPlaceMessageInfo().getSendTime());
			values.put(COLUMN_NAMES[isUnReadColumn], 1);
			values.put(COLUMN_NAMES[isSentColumn], 0);
			values.put(COLUMN_NAMES[bannerIdColumn], syncItem
			    .getPlaceMessageInfo().getPlaceMessage().getBannerID());
			values.put(COLUMN_NAMES[recipientColumn], syncItem
			    .getPlaceMessageInfo().getRecipient().getRecipient());
		} else if (obj instanceof ServerMessage) {
			ServerMessage message = (ServerMessage) obj;
			values = buildServerMessageValues(message);
		}
		return values;
	}

	/**
	 * Creates the table when it is absent; otherwise it adds any of the four later columns that an
	 * older table lacks.
	 */
	private void ensureSchema() {
		String query = "SELECT DISTINCT tbl_name FROM sqlite_master where tbl_name='PlaceMsg'";
		Cursor c = db.rawQuery(query, null);
		if (c != null && c.getCount() > 0) {
			c.close();
			// Column names are known from the cursor even when the LIMIT 0,1 query returns no
			// rows, so an empty table is checked correctly.
			c = db.rawQuery("SELECT * FROM PlaceMsg LIMIT 0,1", null);
			if (c.getColumnIndex(COLUMN_NAMES[serverMessageTitleColumn]) == -1)
				db.execSQL("ALTER TABLE PlaceMsg ADD COLUMN "
				    + COLUMN_NAMES[serverMessageTitleColumn] + " "
				    + textType + "");
			if (c.getColumnIndex(COLUMN_NAMES[serverMessageIdColumn]) == -1)
				db.execSQL("ALTER TABLE PlaceMsg ADD COLUMN "
				    + COLUMN_NAMES[serverMessageIdColumn] + " "
				    + varcharType + "");
			if (c.getColumnIndex(COLUMN_NAMES[activationColumn]) == -1)
				db.execSQL("ALTER TABLE PlaceMsg ADD COLUMN "
				    + COLUMN_NAMES[activationColumn] + " " + longType
				    + "");
			if (c.getColumnIndex(COLUMN_NAMES[expirationColumn]) == -1)
				db.execSQL("ALTER TABLE PlaceMsg ADD COLUMN "
				    + COLUMN_NAMES[expirationColumn] + " "
				    + longType + "");

		} else {
			db.execSQL(CREATE_TABLE_SQL);
		}
		// This closes the second cursor when the table existed, or the sqlite_master cursor when
		// the table was just created.
		c.close();
	}

	/**
	 * Stores a sent message and returns the row id from replace. Sent rows are read oldest first
	 * by sentTime, so the first one is the row to reuse once the limit is reached.
	 */
	public long saveSharedMessage(ShareMessageSender sender,
	    ShareInformation shareInfo) throws AppException {
		ContentValues values = buildPlaceMessageValues(sender, shareInfo);
		String selection = "isSent = ?";
		String[] selectionArgs = new String[] { "1" };
		Cursor c = db.query(getTableName(), null, selection, selectionArgs,
		    null, null, "sentTime");
		int count = c.getCount();
		// From 100 sent messages on, the oldest sent row is overwritten
		if (count >= 100) {
			c.moveToFirst();
			values.put(COLUMN_NAMES[messageIdColumn],
			    c.getInt(messageIdColumn));
		}
		c.close();
		return db.replace(getTableName(), null, values);
	}

	@Override
	protected ContentValues toValues(Object obj) {
		MessageItem item = (MessageItem) obj;
		ContentValues values = newValues(item);

		return values;
	}

	@Override
	protected Object fromCursor(Cursor c) throws AppException {
		return cursorToMessage(c);
	}

	/**
	 * The cursor must be stepped, because rawQuery on Android runs the statement only when the
	 * cursor is first moved. Without moveToFirst, the update would not happen.
	 */
	public void updateSyncItemId(long id, String syncItemId) {
		String sqlStr = "UPDATE  PlaceMsg SET " + COLUMN_NAMES[syncItemIdColumn]
		    + " = ? WHERE " + COLUMN_NAMES[messageIdColumn]
		    + "=" + id;
		Cursor c = db.rawQuery(sqlStr, new String[] { String.valueOf(syncItemId) });
		c.moveToFirst();
		c.close();
	}

	/**
	 * Removes one received row: by server message id when the item has no sync id, otherwise by
	 * sync id. Exceptions are logged and not passed on.
	 */
	public void deleteMessage(MessageItem message) {
		Cursor c = null;
		try {
			if (message.getSyncItemId() == null) {
				String sqlStr = "DELETE FROM PlaceMsg WHERE "
				    + COLUMN_NAMES[isSentColumn] + " <> 1 and "
				    + COLUMN_NAMES[serverMessageIdColumn] + " = ?";
				c = db.rawQuery(sqlStr, new String[] { String.valueOf(message.getServerMessageId()) });
			} else {

				String[] syncItemIds = new String[] { message.getSyncItemId() };
				// The sync id is passed to appendPlaceMsgDelete before the local row is removed,
				// so that record is kept even if the delete then fails.
				AppPreferences2.getInstance(
				    AppContext.getInstance().getContext()).appendPlaceMsgDelete(
				    syncItemIds);

				String sqlStr = "DELETE FROM PlaceMsg WHERE "
				    + COLUMN_NAMES[isSentColumn] + " <> 1 and "
				    + COLUMN_NAMES[syncItemIdColumn] + " = ?";
				c = db.rawQuery(sqlStr, new String[] { message.getSyncItemId() });
			}

			c.moveToFirst();
		} catch (Exception e) {
			LogHelper.Logger.e(this, e.toString());
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	@Override
	protected String[] getColumnNames() {
		return COLUMN_NAMES;
	}

	/**
	 * Rebuilds a MessageItem from the current cursor row. The choice depends only on whether
	 * syncItemId is set, whatever isSent holds. Rows written by saveSharedMessage or insertMessage
	 * have no sync id until setServerId stores one, so until then they take the server-message
	 * branch.
	 */
	protected MessageItem cursorToMessage(Cursor c) throws AppException {
		MessageItem msg = null;
		// Rows with a sync item id hold place messages, the others server messages
		if (c.getString(c.getColumnIndex(COLUMN_NAMES[syncItemIdColumn])) != null) {
			Place place = new Place();

			PlaceMessage pm = new PlaceMessage(place, c.getString(c
			    .getColumnIndex(COLUMN_NAMES[messageColumn])));

			// The sender name is not stored, so it is rebuilt as an empty string.
			ShareMessageSender sender = new ShareMessageSender(c.getString(c
			    .getColumnIndex(COLUMN_NAMES[sendPhoneNumColumn])), "");

			ShareMessageRecipient recipient = new ShareMessageRecipient((c
			    .getString(c.getColumnIndex(COLUMN_NAMES[recipientColumn]))));
			msg = new MessageItem(sender, recipient, pm);

			try {
				place.setLocation(FavoriteValidator.readLocation(new DataInputStream(
				    new ByteArrayInputStream(c.getBlob(c
				        .getColumnIndex(COLUMN_NAMES[locationColumn]))))));

				FavoriteValidator.readCategories(new DataInputStream(new ByteArrayInputStream(c
				    .getBlob(c
				        .getColumnIndex(COLUMN_NAMES[categoriesColumn])))),
				    place);
				FavoriteValidator.readPhones(new DataInputStream(new ByteArrayInputStream(c
				    .getBlob(c.getColumnIndex(COLUMN_NAMES[phoneColumn])))),
				    place);

			} catch (IOException e) {
				// Blob decoding failures become AppException code 4.
				throw new AppException(4, this, e);
			}
			place.setName(c.getString(c
			    .getColumnIndex(COLUMN_NAMES[placeNameColumn])));

			msg.setBannerId(c.getString(c.getColumnIndex(COLUMN_NAMES[bannerIdColumn])));

			msg.setSyncItemId(c.getString(c
			    .getColumnIndex(COLUMN_NAMES[syncItemIdColumn])));
		} else {
			msg = new MessageItem(c.getString(c
			    .getColumnIndex(COLUMN_NAMES[messageColumn])));
			msg.setServerMessageId(c.getString(c
			    .getColumnIndex(COLUMN_NAMES[serverMessageIdColumn])));
			msg.setServerMessageTitle(c.getString(c
			    .getColumnIndex(COLUMN_NAMES[serverMessageTitleColumn])));
			msg.setExpiration(c.getLong(c
			    .getColumnIndex(COLUMN_NAMES[expirationColumn])));
			msg.setActivation(c.getLong(c
			    .getColumnIndex(COLUMN_NAMES[activationColumn])));

		}
		// Both kinds of row set sentTime and messageId, which are read after either branch.
		msg.setSentTime(c.getLong(c.getColumnIndex(COLUMN_NAMES[sentTimeColumn])));

		msg.setMessageId(c.getLong(c.getColumnIndex(COLUMN_NAMES[messageIdColumn])));
		return msg;
	}

	@Override
	protected String getTableName() {
		return "PlaceMsg";
	}

	/**
	 * Deletes sent rows by matching sentTime exactly, so every sent row with the same timestamp is
	 * removed together.
	 */
	public void deleteSentMessage(MessageItem msg) {
		Cursor c = null;
		try {
			String sqlStr = "DELETE FROM PlaceMsg WHERE "
			    + COLUMN_NAMES[isSentColumn] + " = 1 and "
			    + COLUMN_NAMES[sentTimeColumn]
			    + " ="
			    + msg.getSentTime();

			c = db.rawQuery(sqlStr, null);
			c.moveToFirst();
		} catch (Exception e) {
			LogHelper.Logger.e(this, e.getMessage());
		} finally {
			c.close();
		}
	}

	/**
	 * A null id is ignored. Only received rows (isSent not 1) with that server id are deleted, and
	 * errors are logged.
	 */
	public void deleteServerMessage(String id) {
		if (id != null) {
			try {
				String sqlStr = "DELETE FROM PlaceMsg WHERE "
				    + COLUMN_NAMES[isSentColumn] + " <> 1 and "
				    + COLUMN_NAMES[serverMessageIdColumn] + " = ?";
				Cursor c = db.rawQuery(sqlStr, new String[] { id });
				c.moveToFirst();
				c.close();
			} catch (Exception e) {
				LogHelper.Logger.e(this, e.toString());
			}
		}
	}

	/**
	 * Returns the id of the new row from SQLiteDatabase.insert. For a ServerMessage, any older
	 * copy has already been deleted while the values were built.
	 */
	public long insertMessage(Object obj) throws AppException {
		ContentValues values = syncItemToValues(obj);
		return db.insert(getTableName(), null, values);
	}

	/**
	 * The argument is not used; the result is the same as from getInboxMessages: received rows,
	 * newest sentTime first.
	 */
	public ArrayList getReceivedMessages(long realtimeMessageId) {
		String selection = COLUMN_NAMES[isSentColumn] + " <> 1";
		return super.query(selection, null, null,
		    COLUMN_NAMES[sentTimeColumn] + " DESC");
	}

	/**
	 * Clears the unread flag on matching received rows, chosen by server id or sync id the same
	 * way as in deleteMessage. As in updateSyncItemId, moveToFirst makes the update run.
	 */
	public void markAsRead(MessageItem msg) {
		Cursor c;
		if (msg.getSyncItemId() == null) {
			String sqlStr = "UPDATE PlaceMsg SET isUnRead = 0 WHERE "
			    + COLUMN_NAMES[isSentColumn] + " <> 1 and "
			    + COLUMN_NAMES[serverMessageIdColumn] + "= ?";
			c = db.rawQuery(sqlStr, new String[] { String.valueOf(msg.getServerMessageId()) });
		} else {
			String sqlStr = "UPDATE PlaceMsg SET isUnRead = 0 WHERE "
			    + COLUMN_NAMES[isSentColumn] + " <> 1 and "
			    + COLUMN_NAMES[syncItemIdColumn] + "= ?";
			c = db.rawQuery(sqlStr, new String[] { msg.getSyncItemId() });
		}
		c.moveToFirst();
		c.close();
	}

	/**
	 * Returns true only when a matching received row exists and its flag is exactly 1. With no
	 * match the result is false, and with several matches the first row decides.
	 */
	public boolean isUnread(MessageItem msg) {
		Cursor c;
		boolean isUnread = true;
		if (msg.getSyncItemId() == null) {
			String sql = "SELECT " + COLUMN_NAMES[isUnReadColumn] + " FROM "
			    + getTableName() + " WHERE " + COLUMN_NAMES[isSentColumn]
			    + " <> 1 and " + COLUMN_NAMES[serverMessageIdColumn]
			    + " = ?";
			c = db.rawQuery(sql, new String[] { String.valueOf(msg.getServerMessageId()) });
		} else {
			String sql = "SELECT " + COLUMN_NAMES[isUnReadColumn] + " FROM "
			    + getTableName() + " WHERE " + COLUMN_NAMES[isSentColumn]
			    + " <> 1 and " + COLUMN_NAMES[syncItemIdColumn] + " = ?";
			c = db.rawQuery(sql, new String[] { msg.getSyncItemId() });
		}
		if (c.moveToFirst()) {
			isUnread = !(c.getInt(0) != 1);
		} else {
			isUnread = false;
		}
		c.close();
		return isUnread;
	}

	/**
	 * Returns empty values whatever item is given; toValues relies on this.
	 */
	protected ContentValues newValues(MessageItem msg) {
		return new ContentValues();
	}

	public int countSent() {
		String sqlStr = "SELECT count(*) FROM PlaceMsg WHERE "
		    + COLUMN_NAMES[isSentColumn] + " = 1";
		Cursor c = db.rawQuery(sqlStr, null);
		int result = 0;
		if (c.moveToFirst()) {
			result = c.getInt(0);
		}
		c.close();
		return result;
	}

	/**
	 * Counts across all rows, but sent rows are always written with isUnRead 0 here, so in
	 * practice only received rows add to the count.
	 */
	public int countUnread() {
		String sqlStr = "SELECT count(*) FROM PlaceMsg WHERE "
		    + COLUMN_NAMES[isUnReadColumn] + " = 1";
		Cursor c = db.rawQuery(sqlStr, null);
		int result = 0;
		if (c.moveToFirst()) {
			result = c.getInt(0);
		}
		c.close();
		return result;
	}

	public int countInbox() {
		String sqlStr = "SELECT count(*) FROM PlaceMsg WHERE "
		    + COLUMN_NAMES[isSentColumn] + " <> 1";
		Cursor c = db.rawQuery(sqlStr, null);
		int result = 0;
		if (c.moveToFirst()) {
			result = c.getInt(0);
		}
		c.close();
		return result;
	}

	/**
	 * Records the sync ids of all inbox items through appendPlaceMsgDelete, then counts and
	 * deletes every received row. The return value is the count taken just before the delete.
	 * Server messages have no sync id and are skipped when ids are collected.
	 */
	public int deleteAllInbox() {
		Cursor c = null;

		ArrayList inbox = getInboxMessages();
		ArrayList inboxList = new ArrayList();
		for (Iterator iterator = inbox.iterator(); iterator.hasNext();) {
			MessageItem item = (MessageItem) iterator.next();
			if (item.getSyncItemId() != null) {
				inboxList.add(item.getSyncItemId());
			}
		}
		String[] inboxArray = new String[] {};
		inboxArray = (String[]) inboxList.toArray(inboxArray);
		AppPreferences2.getInstance(AppContext.getInstance().getContext())
		    .appendPlaceMsgDelete(inboxArray);
		int result = 0;
		// Exceptions are swallowed here, so a failed delete still returns the count taken before
		// it.
		try {
			String sqlStr = "select count(*) FROM PlaceMsg WHERE "
			    + COLUMN_NAMES[isSentColumn] + " <> 1";
			c = db.rawQuery(sqlStr, null);
			if (c.moveToFirst()) {
				result = c.getInt(0);
			}
			c.close();
			sqlStr = "DELETE FROM PlaceMsg WHERE "
			    + COLUMN_NAMES[isSentColumn] + " <> 1";
			c = db.rawQuery(sqlStr, null);
			c.moveToFirst();
		} catch (Exception e) {
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return result;
	}

	/**
	 * Counts, then deletes every sent row and returns the count taken before the delete. Unlike
	 * deleteAllInbox, no ids are recorded in the preferences.
	 */
	public int deleteAllSent() {
		Cursor c = null;
		int result = 0;
		try {
			String sqlStr = "select count(*) FROM PlaceMsg WHERE "
			    + COLUMN_NAMES[isSentColumn] + " = 1";
			c = db.rawQuery(sqlStr, null);
			if (c.moveToFirst()) {
				result = c.getInt(0);
			}
			c.close();
			sqlStr = "DELETE FROM PlaceMsg WHERE "
			    + COLUMN_NAMES[isSentColumn] + " = 1";
			c = db.rawQuery(sqlStr, null);
			c.moveToFirst();
		} catch (Exception e) {
			LogHelper.Logger.e(e, null);
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return result;
	}

	/**
	 * Sent rows, newest sentTime first, each decoded by fromCursor through cursorToMessage.
	 */
	public ArrayList getSentMessages() {
		String selection = COLUMN_NAMES[isSentColumn] + " = 1";
		return super.query(selection, null, null,
		    COLUMN_NAMES[sentTimeColumn] + " DESC");
	}

	/**
	 * Received rows of both kinds, newest sentTime first. deleteAllInbox uses this list to gather
	 * sync ids.
	 */
	public ArrayList getInboxMessages() {
		String selection = COLUMN_NAMES[isSentColumn] + " <> 1";
		return super.query(selection, null, null,
		    COLUMN_NAMES[sentTimeColumn] + " DESC");
	}

	/* The names the message screens and the sync use. */

	/** Stores a message the server sent; an earlier copy of it is replaced. */
	public long addMessage(ServerMessage message) throws AppException {
		return insertMessage(message);
	}

	/** Stores a place message the sync brought. */
	public long save(SyncItem item) throws AppException {
		return insertMessage(item);
	}

	/** Records the server's id of the stored message. */
	public void setServerId(long id, String syncItemId) {
		updateSyncItemId(id, syncItemId);
	}

	public int getInboxCount() {
		return countInbox();
	}

	public int getSentCount() {
		return countSent();
	}

	public int getUnreadCount() {
		return countUnread();
	}

	/** Whether the place of the message is among the favourites. */
	public boolean isSaved(MessageItem msg) {
		// Messages without a place message or a place, such as server messages, count as not
		// saved.
		if (msg.getPlaceMessage() == null || msg.getPlaceMessage().getPlace() == null) {
			return false;
		}
		Place place = msg.getPlaceMessage().getPlace();
		// A match is found by name and location together through indexOf on the primary store; a
		// result of 0 or more means the place was found.
		return AppContext.getInstance().getStoreProvider().getPrimaryStore()
		    .indexOf(place.getName(), place.getLocation()) >= 0;
	}
}
