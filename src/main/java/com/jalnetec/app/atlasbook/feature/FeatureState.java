/*
 * putValues and getValues share one Hashtable of string arrays keyed by name, built on first use,
 * and putValues also overwrites the current key. The other methods are plain setter and getter
 * pairs over single fields, including three independent boolean flags and two record vectors.
 * Setters replace the previous value without merging, so the last writer wins for every caller.
 */
package com.jalnetec.app.atlasbook.feature;

import com.jalnetec.ab.auth.OptinInfo;
import com.jalnetec.ab.servermessage.ServerMessage;
import com.jalnetec.app.atlasbook.AppGlobalState;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Static accessors over state kept in AppGlobalState's static fields. Every value here is
 * shared process-wide, not per screen.
 */
public class FeatureState
{

	public final static String CANCEL_CODE = "CNCL";
	
	public static void setCount(final int count)
	{
		AppGlobalState.countN = count;
	}

	public static void setOptinInfo(final OptinInfo optinInfo)
	{
		AppGlobalState.optinInfo = optinInfo;
	}

	public static void setServerMessage(final ServerMessage message)
	{
		AppGlobalState.serverMessage = message;
	}

	public static void setKey(final String text)
	{
		AppGlobalState.textT = text;
	}

	/**
	 * The key is stored first and the entry is then written under that stored key, so
	 * putValues("a", "x", "y") leaves getKey() as "a" and getValues("a") as {"x", "y"}. An
	 * existing entry for the key is replaced, and Hashtable throws NullPointerException for a null
	 * key or a null values array.
	 */
	public static void putValues(final String key, final String ... values)
	{
		setKey(key);
		FeatureState.getValueMap().put(AppGlobalState.textT, values);
	}

	public static void setRecords(final Vector vector)
	{
		AppGlobalState.vectorR = vector;
	}

	public static void setPrimaryFlag(final boolean primaryFlag)
	{
		AppGlobalState.flagW = primaryFlag;
	}

	public static boolean isPrimaryFlag()
	{
		return AppGlobalState.flagW;
	}

	public static void setPendingMessage(final ServerMessage serverMessage)
	{
		AppGlobalState.pendingServerMessage = serverMessage;
	}

	public static void setSecondaryRecords(final Vector vector)
	{
		AppGlobalState.vectorS = vector;
	}

	public static void setSecondaryFlag(final boolean secondaryFlag)
	{
		AppGlobalState.flagX = secondaryFlag;
	}

	public static boolean isSecondaryFlag()
	{
		return AppGlobalState.flagX;
	}

	public static String[] getValues(final String key)
	{
		// Returns null for a key that was never put; a null key throws NullPointerException from
		// Hashtable.
		return (String[]) FeatureState.getValueMap().get(key);
	}

	public static OptinInfo getOptinInfo()
	{
		return AppGlobalState.optinInfo;
	}

	public static void setTertiaryFlag(final boolean tertiaryFlag)
	{
		AppGlobalState.flagY = tertiaryFlag;
	}

	public static boolean isTertiaryFlag()
	{
		return AppGlobalState.flagY;
	}

	public static ServerMessage getServerMessage()
	{
		return AppGlobalState.serverMessage;
	}

	public static ServerMessage getPendingMessage()
	{
		return AppGlobalState.pendingServerMessage;
	}

	public static Vector getRecords()
	{
		return AppGlobalState.vectorR;
	}

	public static Vector getSecondaryRecords()
	{
		return AppGlobalState.vectorS;
	}

	public static int getCount()
	{
		return AppGlobalState.countN;
	}

	public static String getKey()
	{
		return AppGlobalState.textT;
	}

	public static Hashtable getValueMap()
	{
		// The map is created on first use, so a read before any put sees an empty map rather than
		// null.
		if (AppGlobalState.hashtableU == null)
		{
			AppGlobalState.hashtableU = new Hashtable<String, String[]>();
		}

		return AppGlobalState.hashtableU;
	}
	
	/**
	 * The mode of the feature flow, MODE_DEFAULT or MODE_ALTERNATE.
	 */
	public static void setMode(final int mode)
	{
		// The value is narrowed to byte, so only values from -128 to 127 are kept as given;
		// setMode(257) stores 1.
		FeatureState.mode = (byte) mode;
	}

	private static byte mode;

	public static final byte MODE_DEFAULT = 0;
	public static final byte MODE_ALTERNATE = 1;

}
