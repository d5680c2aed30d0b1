package com.jalnetec.app.atlasbook.feature;

import com.jalnetec.ab.auth.OptinInfo;
import com.jalnetec.ab.servermessage.ServerMessage;
import com.jalnetec.app.atlasbook.ActivityStackManager;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Static accessors over state kept in ActivityStackManager's static fields. Every value here is
 * shared process-wide, not per screen.
 */
public class FeatureState
{

	public final static String CANCEL_CODE = "CNCL";
	
	public static void setCount(final int count)
	{
		ActivityStackManager.count = count;
	}

	public static void setOptinInfo(final OptinInfo optinInfo)
	{
		ActivityStackManager.optinInfo = optinInfo;
	}

	public static void setServerMessage(final ServerMessage message)
	{
		ActivityStackManager.serverMessage = message;
	}

	public static void setKey(final String text)
	{
		ActivityStackManager.key = text;
	}

	/**
	 * Sets the current key first, then stores the values under it. A null key throws from
	 * Hashtable.put after the key has already been changed.
	 */
	public static void putValues(final String key, final String ... values)
	{
		setKey(key);
		// The varargs array is stored as passed. A call with no values stores an empty array, not
		// null.
		FeatureState.getValueMap().put(ActivityStackManager.key, values);
	}

	public static void setRecords(final Vector vector)
	{
		ActivityStackManager.records = vector;
	}

	public static void setPrimaryFlag(final boolean primaryFlag)
	{
		ActivityStackManager.primaryFlag = primaryFlag;
	}

	public static boolean isPrimaryFlag()
	{
		return ActivityStackManager.primaryFlag;
	}

	public static void setPendingMessage(final ServerMessage serverMessage)
	{
		ActivityStackManager.pendingMessage = serverMessage;
	}

	public static void setSecondaryRecords(final Vector vector)
	{
		ActivityStackManager.secondaryRecords = vector;
	}

	public static void setSecondaryFlag(final boolean secondaryFlag)
	{
		ActivityStackManager.secondaryFlag = secondaryFlag;
	}

	public static boolean isSecondaryFlag()
	{
		return ActivityStackManager.secondaryFlag;
	}

	/**
	 * Returns null for an unknown key. A non-String[] stored under the key through getValueMap
	 * throws ClassCastException here.
	 */
	public static String[] getValues(final String key)
	{
		return (String[]) FeatureState.getValueMap().get(key);
	}

	public static OptinInfo getOptinInfo()
	{
		return ActivityStackManager.optinInfo;
	}

	public static void setTertiaryFlag(final boolean tertiaryFlag)
	{
		ActivityStackManager.tertiaryFlag = tertiaryFlag;
	}

	public static boolean isTertiaryFlag()
	{
		return ActivityStackManager.tertiaryFlag;
	}

	public static ServerMessage getServerMessage()
	{
		return ActivityStackManager.serverMessage;
	}

	public static ServerMessage getPendingMessage()
	{
		return ActivityStackManager.pendingMessage;
	}

	public static Vector getRecords()
	{
		return ActivityStackManager.records;
	}

	public static Vector getSecondaryRecords()
	{
		return ActivityStackManager.secondaryRecords;
	}

	public static int getCount()
	{
		return ActivityStackManager.count;
	}

	public static String getKey()
	{
		return ActivityStackManager.key;
	}

	/**
	 * Creates the map lazily on first use, so callers never see null. Hashtable rejects null keys
	 * and values.
	 */
	public static Hashtable getValueMap()
	{
		if (ActivityStackManager.valueMap == null)
		{
			ActivityStackManager.valueMap = new Hashtable<String, String[]>();
		}

		return ActivityStackManager.valueMap;
	}
	
	public static final byte MODE_DEFAULT = 0;
	public static final byte MODE_ALTERNATE = 1;

}
