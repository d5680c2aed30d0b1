/*
 * Tracks the Bluetooth headset connection and decides how audio is streamed and routed.
 * getInstance creates one shared instance. It registers a broadcast receiver that notifies
 * HeadsetStateListener objects and requests a headset profile proxy, which is stored in a static
 * field. Most queries go through getState and getCurrentHeadset, which try several
 * BluetoothHeadset methods by reflection, one after another. Mono and stereo decisions depend on
 * btType from setbtType: automatic mode reads AudioManager's A2DP flag, while unknown mode
 * combines per-address types saved in a private file with Bluetooth class checks. DetectPairings
 * loads that file into saved, and saveType updates it and rewrites it.
 */
package com.jalnetec.pal.android.audio;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothProfile.ServiceListener;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import com.jalnetec.bluetooth.BluetoothDeviceEntry;
import com.jalnetec.bluetooth.BluetoothState;
import com.jalnetec.bluetooth.HeadsetStateListener;
import com.jalnetec.pal.android.util.Nimlog;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressLint("NewApi")
public class BTManager {
	static String TAG = "BTManager";
	private static BTManager instance = null;
	/**
	 * Static proxy shared by every instance. It is filled by the profile-proxy callback or lazily
	 * by getBluetoothHeadset, and cleanupBT sets it back to null.
	 */
	private static BluetoothHeadset mBluetoothHeadset = null;
	private static BluetoothAdapter mBluetoothAdapter;
	public static final int PROFILE_HEADSET = 0;
	public static final int PROFILE_A2DP = 1;
	public static final int PROFILE_OPP = 2;
	
	public static final int TYPE_SPEAKER = 0;
	public static final int TYPE_STEREO = 1;
	public static final int TYPE_MONO = 2;
	public static final int TYPE_UNKNOWN = -1;
	public static final int TYPE_AUTOMATIC = 10;
	/**
	 * Starts as TYPE_AUTOMATIC. TYPE_SPEAKER, TYPE_UNKNOWN, TYPE_STEREO and TYPE_MONO each select
	 * a different branch in isMono, isStereo, getBTStatus and getstreamType, and getType returns
	 * this value when nothing is saved.
	 */
	private int btType = TYPE_AUTOMATIC;
	
	/**
	 * Values returned by getBTStatus, which can also return TYPE_MONO for a mono headset; that
	 * constant shares the value 2 with BT_DISCONNECTED.
	 */
	public static final int BT_UNKNOWN = -1;
	public static final int BT_CONNECTED = 1;
	public static final int BT_DISCONNECTED = 2;
	
	/**
	 * Holds whichever reflected method getState tried last; each call overwrites it.
	 */
	private Method mBluetooth;
	Context mContext;
	
	/**
	 * Name of the app-private file that ReadData and SaveData use for per-device types.
	 */
	public static String FILENAME = "bt";
	private HashSet<BluetoothDeviceEntry> bt;
	/**
	 * Per-address types, set by DetectPairings or created by saveType. While it is null, getType
	 * falls back to btType.
	 */
	BluetoothState saved = null;
	/**
	 * Stays null until getInstance creates it, so addListener needs getInstance to have run first.
	 */
	static Set<HeadsetStateListener> listener = null;
	
	public void addListener(HeadsetStateListener stateListener){
    	listener.add(stateListener);
    }
    
    /**
     * Removes the listener only if it is present, logging the removal at error level.
     */
    public void removeListener(HeadsetStateListener stateListener){
    	if(listener.contains(stateListener)){
    		Nimlog.e(this,"removeListener "+stateListener.toString());
    		listener.remove(stateListener);
    	}
    }


	/**
	 * Whether we are streaming audio to a speaker path or headset path.
	 */
	boolean routeSpeaker = false;
	
	/**
	 * Only the first call registers the receiver with the given context, creates the listener set
	 * and requests the headset proxy. Later calls return the same instance and ignore their
	 * context.
	 */
	public static BTManager getInstance(Context context) {
		if (instance == null) {
			instance = new BTManager(context);
			IntentFilter filter = new IntentFilter(BT_STATE_CHANGED);
			context.registerReceiver(mRec, filter);
			// The listener set is created after the receiver is registered; mRec checks for null,
			// so a broadcast arriving in between does nothing.
			listener = new HashSet<HeadsetStateListener>();
			initializeListener(context);
		}

		return instance;
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            The current context
	 */
	public BTManager(Context context) {			
		// Stores only the context. Constructing directly skips the receiver and proxy setup that
		// getInstance performs, while the static fields are still shared.
		mContext = context;
		
	}
	/**
	 * Last profile id reported by onServiceConnected; it is -1 until the proxy connects.
	 */
	static int profile = -1;
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private static void initializeListener(Context context){
		// Below Honeycomb no proxy is requested, so mBluetoothHeadset stays null until the getters
		// build one by reflection.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    	ServiceListener mBluetoothHeadsetServiceListener = new ServiceListener() {
    		// Runs asynchronously after getProfileProxy, so callers that run earlier see a null
    		// proxy and fall back to getBluetoothHeadset.
    		public void onServiceConnected(int profile, BluetoothProfile proxy) {
    			Log.e(TAG, "BluetoothProfile is "+profile);
    			BTManager.profile = profile;
                mBluetoothHeadset = (BluetoothHeadset)proxy;
    		}
    		
    		// Only logs; the stored proxy reference is kept.
    		public void onServiceDisconnected(int profilex) {
    			Nimlog.d(TAG, "mBluetoothHeadsetServiceListener onServiceDisconnected()");
    		}
    	};
    	// The default adapter is null on a device without Bluetooth, and then no proxy is
    	// requested.
    	mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    	if (mBluetoothAdapter != null) {
            mBluetoothAdapter.getProfileProxy(context,mBluetoothHeadsetServiceListener,BluetoothProfile.HEADSET);
		}
		}
	}

	static String BT_STATE_CHANGED = "android.bluetooth.headset.action.STATE_CHANGED";
	static BroadcastReceiver mRec = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Ignores the intent's contents; each listener must query the new state itself.
			Nimlog.e(this, "BT_STATE_CHANGED");
			if(listener!=null){
				for(HeadsetStateListener e : listener){
					e.onHeadsetStateChanged();
				}
			}
		}
	};
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private boolean doesClassMatch(BluetoothDevice dev, int type) {
		int RENDER = 0x40000;
		int OBJECT_TRANSFER = 0x100000;
		boolean deviceMatches = true;
		
		if (type == PROFILE_A2DP) {
			if(!hasService(dev, RENDER))
			{
				switch (dev.getBluetoothClass().getDeviceClass()) {
				case BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO:
				case BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES:
				case BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER:
				case BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO:
					break;
				default:
					deviceMatches = false;
				}
			}
		} else if (type == PROFILE_HEADSET) {
			if(!hasService(dev, RENDER))
			{
				switch (dev.getBluetoothClass().getDeviceClass()) {
				case BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO:
				case BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE:
				case BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET:
					break;
				default:
					deviceMatches = false;
				}
			}
		} else if (type == PROFILE_OPP) {
			if(!hasService(dev, OBJECT_TRANSFER))
			{
				switch (dev.getBluetoothClass().getDeviceClass()) {
				case BluetoothClass.Device.PHONE_CELLULAR:
				case BluetoothClass.Device.PHONE_CORDLESS:
				case BluetoothClass.Device.PHONE_ISDN:
				case BluetoothClass.Device.PHONE_SMART:
				case BluetoothClass.Device.PHONE_UNCATEGORIZED:
				case BluetoothClass.Device.PHONE_MODEM_OR_GATEWAY:
				case BluetoothClass.Device.COMPUTER_WEARABLE:
				case BluetoothClass.Device.COMPUTER_UNCATEGORIZED:
				case BluetoothClass.Device.COMPUTER_DESKTOP:
				case BluetoothClass.Device.COMPUTER_HANDHELD_PC_PDA:
				case BluetoothClass.Device.COMPUTER_LAPTOP:
				case BluetoothClass.Device.COMPUTER_PALM_SIZE_PC_PDA:
				case BluetoothClass.Device.COMPUTER_SERVER:
					break;
				default:
					deviceMatches = false;
				}
			}
		} else
			deviceMatches = false;

		return deviceMatches;
	}

	/**
	 * Returns whether the currently connected bluetooth device is mono
	 * 
	 * @param dev
	 *            the bluetooth device
	 * @return true if the currently connected bluetooth device is mono
	 */
	public boolean isMono(BluetoothDevice dev) {
		// Automatic mode ignores saved types: the result is true only when dev is non-null and
		// A2DP is off. For example, with a device present and A2DP off it returns true; with A2DP
		// on it returns false.
		AudioManager mgr = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		if (btType == TYPE_AUTOMATIC) {
			boolean mono_type=false;
			if(dev==null){
				mono_type=false;
			}
			else {
				mono_type=true;
			}
			if(mgr.isBluetoothA2dpOn()){
				mono_type=false;
			}
			Nimlog.d(TAG, "isMono returned " + mono_type);
			return mono_type;
		} else {
			Nimlog.d(TAG, "isMono btType = "+btType);
			// The null check keeps the log line from calling getAddress on a missing device.
			Nimlog.d(TAG, "isMono BTUtil.getInstance(mContext).getType(dev.getAddress()) = "+(dev == null ? null : getType(dev.getAddress())));
			// In unknown mode the device counts as mono if its saved type is TYPE_MONO, or if it
			// matches the headset profile but not A2DP. With saved null, getType returns -1, so
			// only the class check applies. Any other btType is simply compared with TYPE_MONO,
			// which makes TYPE_SPEAKER false.
			if(btType == TYPE_UNKNOWN)
			return	((dev != null && getType(dev.getAddress()) == TYPE_MONO) || (dev != null && !doesClassMatch(
							dev, PROFILE_A2DP) && doesClassMatch(dev,
							PROFILE_HEADSET)));
			else
				return btType == TYPE_MONO;
		}
	}

	/**
	 * Returns whether the currently connected bluetooth device is stereo
	 * 
	 * @param dev
	 *            the bluetooth device
	 * @return true if the currently connected bluetooth device is stereo
	 */
	public boolean isStereo(BluetoothDevice dev) {
		AudioManager mgr = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		// Automatic mode ignores dev and returns AudioManager's A2DP flag. Unknown mode needs a
		// saved TYPE_STEREO or a class that matches both profiles, and any other btType must equal
		// TYPE_STEREO.
		if (btType == TYPE_AUTOMATIC) {
			boolean mAudioManagerCheck;
			boolean isStereo=false;
			mAudioManagerCheck = mgr.isBluetoothA2dpOn();			
			isStereo=mAudioManagerCheck;
			Nimlog.d(TAG, "isStereo returned " + isStereo);
				return isStereo;
		} else
			if(btType == TYPE_UNKNOWN)
			return
					((dev != null && getType(dev.getAddress())==TYPE_STEREO) || (dev != null && doesClassMatch(
							dev, PROFILE_A2DP) && doesClassMatch(dev,
							PROFILE_HEADSET)));
			else
				return btType == TYPE_STEREO;
	}

	@TargetApi(Build.VERSION_CODES.ECLAIR)
	public void startBluetoothSco(BluetoothHeadset mBluetoothHeadset) {
		Method mStart;
		try {
			/*
			 * Try AudioManager.startBluetoothSco() first, then fall back to
			 * BluetoothHeadset.startBluetoothSco()
			 */
			mStart = AudioManager.class.getMethod("startBluetoothSco");
			AudioManager mgr = (AudioManager) mContext
					.getSystemService(Context.AUDIO_SERVICE);
			mStart.invoke(mgr);
			Nimlog.e(TAG, "AudioManager startBluetoothSco() success ");
		} catch (Exception e) {
			Nimlog.e(TAG, "AudioManager startBluetoothSco() failed ");
			try {
				mStart = BluetoothHeadset.class.getMethod("startBluetoothSco");
				mStart.invoke(mBluetoothHeadset);
				Nimlog.e(TAG, "BluetoothHeadset startBluetoothSco() success ");
			} catch (Exception e1) {
				Nimlog.e(TAG, "BluetoothHeadset startBluetoothSco() failed ");
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.ECLAIR)
	public void stopBluetoothSco(BluetoothHeadset mBluetoothHeadset) {
		Method mStop;
		try {
			/*
			 * Try AudioManager.stopBluetoothSco() first, then fall back to
			 * BluetoothHeadset.stopBluetoothSco()
			 */
			mStop = AudioManager.class.getMethod("stopBluetoothSco");
			AudioManager mgr = (AudioManager) mContext
					.getSystemService(Context.AUDIO_SERVICE);
			mStop.invoke(mgr);
			Nimlog.e(TAG, "AudioManager stopBluetoothSco() success ");
			if (BTManager.mBluetoothHeadset != null) {
				Nimlog.i(TAG,
						" stopBluetoothSco: Bluetooth Binder Clear");
				 close(BTManager.mBluetoothHeadset);	
			}
		} catch (Exception e) {
			Nimlog.e(TAG, "AudioManager stopBluetoothSco() failed ");
			try {
				mStop = BluetoothHeadset.class.getMethod("stopBluetoothSco");
				mStop.invoke(mBluetoothHeadset);
				if (BTManager.mBluetoothHeadset != null) {
					Nimlog.i(TAG,
							" stopBluetoothSco: Bluetooth Binder Clear");
					 close(BTManager.mBluetoothHeadset);
				}
				Nimlog.e(TAG, "BluetoothHeadset stopBluetoothSco() success ");
			} catch (Exception e1) {
				Nimlog.e(TAG, "BluetoothHeadset stopBluetoothSco() failed ");
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void close(BluetoothHeadset arg) {		
	}

	/**
	 * Tries getState(), then getState(BluetoothDevice), then getConnectionState(BluetoothDevice);
	 * the third is invoked on the static proxy. It returns -1 when all three fail, which never
	 * equals BluetoothProfile.STATE_CONNECTED.
	 */
	public int getState(BluetoothHeadset mBluetoothHeadset) {
		int state = -1;
		try {
			mBluetooth = BluetoothHeadset.class.getMethod("getState");
			state = (Integer) mBluetooth.invoke(mBluetoothHeadset);
			Nimlog.e(TAG, "F getState() success state = " + state);
		} catch (Exception e) {
			Nimlog.e(TAG,
					"getState() Not availaible try getState(Bluetoothdevice)" + e.toString());
			try {
				mBluetooth = BluetoothHeadset.class.getMethod("getState",
						BluetoothDevice.class);
				state = (Integer) mBluetooth.invoke(mBluetoothHeadset,
						getCurrentHeadset(mBluetoothHeadset));
				Nimlog.e(TAG, "GB getState(BTdevice) success" + state);
			} catch (Exception e1) {
				Nimlog.e(TAG,
						"getState(BTdevice) Not availaible return -1" + e1.toString());
				try {
					mBluetooth = BluetoothHeadset.class.getMethod(
							"getConnectionState", BluetoothDevice.class);
					state = (Integer) mBluetooth.invoke(BTManager.mBluetoothHeadset,
							getCurrentHeadset(mBluetoothHeadset));
					Nimlog.e(TAG, "ICS getState(BTdevice) success" + state);
				} catch (Exception e2) {
					Nimlog.e(TAG, "getState(BTdevice) Not availaible return -1" + e2.toString());
				}
			}
		}
		return state;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private BluetoothDevice getCurrentHeadset(BluetoothHeadset mBluetoothHeadset) {
		BluetoothDevice res = null;
		try {
			Method getCurrentHeadset = BluetoothHeadset.class
					.getMethod("getCurrentHeadset");
			res = (BluetoothDevice) getCurrentHeadset
					.invoke(mBluetoothHeadset);
		} catch (Exception e) {
			List<BluetoothDevice> l;
			if (BTManager.mBluetoothHeadset == null) {
				Nimlog.e(TAG, "mBluetoothHeadset is null");
				res = null;
			} else {
				l = BTManager.mBluetoothHeadset
						.getConnectedDevices();
				if (l != null && l.size() != 0) {
					for (BluetoothDevice d : l) {
						Nimlog.e(TAG, d.getName());
					}
					// When several devices are connected, the first in the platform's list is the
					// one used.
					res = l.get(0);
				}
			}
		}
		return res;
	}
	
	/**
	 * Checks the given service bits against the service class bits (13-23)
	 * of the device's class.
	 */
	private boolean hasService(BluetoothDevice dev, int type)
	{
		// 0xFFE000 keeps bits 13 to 23. RENDER (0x40000, bit 18) and OBJECT_TRANSFER (0x100000,
		// bit 20) lie inside it, so the result is true exactly when the device class has that bit
		// set.
		int	mask = 0xFFE000;
		return dev.getBluetoothClass().hasService(mask & type);
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public String getBTHeadsetName() {
		// Returns the name only when the proxy exists and reports STATE_CONNECTED; otherwise it
		// returns null.
		String st = null;
	
		if (mBluetoothHeadset == null)
			mBluetoothHeadset = getBluetoothHeadset();
		else
			Nimlog.d(TAG, "mBluetoothHeadset is already initialized");
		
		Nimlog.d(TAG, "mBluetoothHeadset " + mBluetoothHeadset);
		// Each debug line repeats the reflective lookups, so getState and getCurrentHeadset run
		// again on every call.
		Nimlog.d(TAG, "getState(mBluetoothHeadset) " + getState(mBluetoothHeadset));
		Nimlog.d(TAG, "mBluetoothHeadset.getCurrentHeadset() "	+ getCurrentHeadset(mBluetoothHeadset));
		
		if (mBluetoothHeadset != null && getState(mBluetoothHeadset) == BluetoothProfile.STATE_CONNECTED)
		{
			st = getCurrentHeadset(mBluetoothHeadset).getName();
		}
		
		return st;
	}

	/**
	 * Calls the first public constructor with the context and null. If no public constructor
	 * exists, indexing the empty array throws, which is caught, and null is returned.
	 */
	private BluetoothHeadset getBluetoothHeadset() {
		BluetoothHeadset mBTdevice = null;
		try {
			// Get the BluetoothHeadset.<init>() constructor
			final Class[] types = { Context.class, Object.class };
			final java.lang.reflect.Constructor[] tt = BluetoothHeadset.class
					.getConstructors();
			// Create a BluetoothHeadset instance
			final Object[] arg = { mContext, null };
			mBTdevice = (BluetoothHeadset) tt[0].newInstance(arg);
			Nimlog.e(TAG, "BluetoothHeadset const success");
		} catch (Exception e) {
			Nimlog.e(TAG, "BluetoothHeadset const failed");
			e.printStackTrace();
		}
		return mBTdevice;
	}
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public String getBTHeadsetAddress() {
		String st = null;
	
		if (mBluetoothHeadset == null)
			mBluetoothHeadset = getBluetoothHeadset();
		else
			Nimlog.d(TAG, "mBluetoothHeadset is already initialized");
		
		Nimlog.d(TAG, "mBluetoothHeadset " + mBluetoothHeadset);
		Nimlog.d(TAG, "getState(mBluetoothHeadset) " + getState(mBluetoothHeadset));
		Nimlog.d(TAG, "mBluetoothHeadset.getCurrentHeadset() "	+ getCurrentHeadset(mBluetoothHeadset));
		
		if (mBluetoothHeadset != null && getState(mBluetoothHeadset) == BluetoothProfile.STATE_CONNECTED)
		{
			st = getCurrentHeadset(mBluetoothHeadset).getAddress();
		}
		
		return st;
	}
	
	/**
	 * Fills the static proxy lazily and may return null if reflective construction fails.
	 */
	public BluetoothHeadset getBTHeadsetObject() {			
		if (mBluetoothHeadset == null)
			mBluetoothHeadset = getBluetoothHeadset();
		
		return mBluetoothHeadset;
	}
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public int getBTStatus(AudioManager mgr) {
		Nimlog.e(TAG, "getBTStatus mBluetoothHeadset : " + mBluetoothHeadset);
		if(btType == TYPE_SPEAKER || (mgr.isWiredHeadsetOn())){
			Nimlog.e(TAG, "getBTStatus TYPE_SPEAKER return -1");
			return BT_UNKNOWN;
		}	
		// Only a connected headset whose saved type is 0 or less, while btType is TYPE_UNKNOWN,
		// reaches the else branch and yields BT_UNKNOWN.
		if ((mBluetoothHeadset == null || getState(mBluetoothHeadset) != BluetoothProfile.STATE_CONNECTED || (getType(getCurrentHeadset(mBluetoothHeadset).getAddress()) > 0||btType!=TYPE_UNKNOWN ))) {
			int BTTYPE = BT_UNKNOWN;
			if (isStereo(getCurrentHeadset(mBluetoothHeadset))) {
				BTTYPE = BT_CONNECTED;
				Nimlog.e(TAG, "mBluetoothHeadset : " + mBluetoothHeadset);
				Nimlog.d(TAG, "Stereo Type mgr.isBluetoothScoOn()= " + mgr.isBluetoothScoOn());
				return BTTYPE;
			} else if (mBluetoothHeadset != null && getState(mBluetoothHeadset) == BluetoothProfile.STATE_CONNECTED
					&& isMono(getCurrentHeadset(mBluetoothHeadset))) {
				BTTYPE = TYPE_MONO;
				Nimlog.e(TAG, "mBluetoothHeadset : " + mBluetoothHeadset);
				/*
				 * Calling SCO Bluetooth API start
				 */
				Nimlog.e(TAG, "check mono headset connected : " + mgr.isBluetoothScoOn());
				// SCO is started only if it is not already on, and the calling thread then blocks
				// while polling.
				if (!mgr.isBluetoothScoOn()) {
					startBluetoothSco(mBluetoothHeadset);
					int MAX_WAIT_TIME_FOR_BT = 2000; // 2 seconds
					int WAIT_INCREMENT = 200; // 200 ms each interval
					int time = 0;
					try {
						// Polls every 200 ms and stops once SCO is on or 2000 ms have passed,
						// which is at most ten sleeps.
						while (time < MAX_WAIT_TIME_FOR_BT	&& !mgr.isBluetoothScoOn()) {
							Thread.sleep(WAIT_INCREMENT);
							time = time + WAIT_INCREMENT;
						}
						Nimlog.d(TAG, "Waited time in ms is " + time);
					} catch (InterruptedException e) {
						Nimlog.d(TAG, "Exception ServiceListener = "
								+ e.getMessage());
					}
				}
			}
			return BTTYPE;
		} else {
			Nimlog.e(TAG, "getBTStatus type " + btType);
			return BT_UNKNOWN;
		}
	}

	/**
	 * Speaker mode uses the ring stream, and so does a connected headset with a saved type of 0 or
	 * less while btType is TYPE_UNKNOWN. For example, with btType TYPE_UNKNOWN and nothing saved,
	 * getType returns -1, so the result is STREAM_RING.
	 */
	public int getstreamType() {
		if(btType == TYPE_SPEAKER){
			return AudioManager.STREAM_RING;
		}
		AudioManager mgr = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		if (mBluetoothHeadset != null && getState(mBluetoothHeadset) == BluetoothProfile.STATE_CONNECTED && getType(getCurrentHeadset(mBluetoothHeadset).getAddress()) <= 0 && btType == TYPE_UNKNOWN) {
			return AudioManager.STREAM_RING;
		}

		// A connected mono headset with no wired headset uses the voice-call stream, which goes
		// over SCO; every other case falls through to music.
		if (mBluetoothHeadset != null && !mgr.isWiredHeadsetOn()
				&& getState(mBluetoothHeadset) == BluetoothProfile.STATE_CONNECTED

				&& isMono(getCurrentHeadset(mBluetoothHeadset))) {
			return AudioManager.STREAM_VOICE_CALL;
		}
		return AudioManager.STREAM_MUSIC;
	}

	/**
	 * Routes to speaker as needed if stream type is ringer
	 * 
	 * @param streamType
	 *            The stream type
	 */
	public void routeToSpeakerIfNeeded(int streamType) {

		// The speaker is forced only when the ring stream is used in speaker mode.
		if (streamType == AudioManager.STREAM_RING && btType == TYPE_SPEAKER) {
			setRoutingSpeaker(true);
		}
	}

	/**
	 * Sets whether to play through the speaker or headset.
	 * 
	 * @param speaker
	 *            Whether to use the speaker or headset.
	 */
	public void setRoutingSpeaker(boolean speaker) {
		Log.d(TAG, "setRoutingSpeaker() = " + speaker);
		Log.d(TAG, "setRoutingSpeaker() routeSpeaker = " + routeSpeaker);
		AudioManager mgr = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		// routeSpeaker records that this class turned the speakerphone on, so a later false
		// request turns it off only in that case.
		if (speaker && !mgr.isSpeakerphoneOn()) {
			routeSpeaker = true;
			mgr.setSpeakerphoneOn(true);
		}

		else if (routeSpeaker == true) {
			routeSpeaker = false;
			mgr.setSpeakerphoneOn(false);
		}

	}
	
	/**
	 * Takes effect on the next query and is not written to the file.
	 */
	public void setbtType(int type){
		btType = type;
	}
	
	/**
	 * Stops SCO only while the proxy reports connected and SCO is on; for a mono headset it then
	 * waits for SCO to go off.
	 */
	public void stopBT(AudioManager mgr){		
		Nimlog.i(TAG, "AudioManager stopBT");

		// Stop Bluetooth SCO if we are using it
		if (mBluetoothHeadset != null)
		Nimlog.i(
				TAG,
				"mPlayer cleanup: mBluetoothHeadset" + mBluetoothHeadset
				+ "mBluetoothHeadset State : " + getState(mBluetoothHeadset));
		// The preceding null check guards only the log call above, so this line runs every time.
		Nimlog.i(TAG, "stopBT mgr.isBluetoothScoOn() = " + mgr.isBluetoothScoOn());

	
	if (mBluetoothHeadset != null &&(getState(mBluetoothHeadset) == BluetoothProfile.STATE_CONNECTED)&&mgr.isBluetoothScoOn()) 
	{
		stopBluetoothSco(mBluetoothHeadset);
		if (isMono(getCurrentHeadset(mBluetoothHeadset))) {
					int MAX_WAIT_TIME_FOR_BT = 1000;
					int WAIT_INCREMENT = 100;
					int time = 0;
					try {
						// Polls every 100 ms for at most 1000 ms, stopping early once SCO is off.
						while (time < MAX_WAIT_TIME_FOR_BT	&& mgr.isBluetoothScoOn()) {
							Thread.sleep(WAIT_INCREMENT);
							time = time + WAIT_INCREMENT;
						}
						Nimlog.d(TAG, "Waited time in ms is " + time);
					} catch (InterruptedException e) {
						Nimlog.d(TAG, "Exception ServiceListener = "
								+ e.getMessage());
					}
				}
			}
	}
	
	/**
	 * Unregisters mRec through this instance's context, which is the one getInstance registered it
	 * with. It then clears the static proxy and the instance, so the next getInstance registers
	 * again and replaces the listener set with an empty one.
	 */
	public void cleanupBT()
	{
		/* Following code may throw IllegalArgumentException
		 * if receiver is UnRegistered and we attempt to
		 * unregister again. To avoid that put it around
		 * try block
		 */
		
		
	try { if (instance != null){
			mContext.unregisterReceiver(mRec);
			
		}
	}
	catch (IllegalArgumentException e) {
		/*
		 * Thrown if this receiver was never previously
		 * registered with the Context
		*/
		Nimlog.d(TAG,
		"attempted to unregister unregistered receiver");
	}
		
	mBluetoothHeadset = null;
	instance = null;
	}
	
	/**
	 * Returns false when there is no proxy or no current device; otherwise it delegates to
	 * isMono(BluetoothDevice).
	 */
	public boolean isMono()
	{
		Nimlog.i(TAG, "BTManager isMono()");
		boolean monoValue = false;
		if(mBluetoothHeadset!=null && getCurrentHeadset(mBluetoothHeadset)!=null)
		{
			// The log line computes the result again, so getCurrentHeadset runs up to three times
			// in this method.
			Nimlog.i(TAG, "BTManager isMono() returning isMono(currentheadset) = "+isMono(getCurrentHeadset(mBluetoothHeadset)));
			monoValue = isMono(getCurrentHeadset(mBluetoothHeadset));
		}
		else
		{
			Nimlog.i(TAG, "BTManager isMono() returning false ");
		}
		return monoValue;
	}
	
	/**
	 * Looks up the saved type by address. Without saved data it returns btType for every address.
	 */
	public int getType(String add){
		if(saved==null)
			return btType;
		else
		{
			int type=saved.getTypeOf(add);
			Log.d(TAG, "BT TYPE IS " + type);
			return type;
		}
	}
	
	/**
	 * Fills the proxy lazily and returns the current device without checking the connection state,
	 * so the result may be null.
	 */
	public BluetoothDevice getBTDevice() {
		BluetoothDevice BTDEV=null;

		if (mBluetoothHeadset == null)
			mBluetoothHeadset = getBluetoothHeadset();
		else
			Nimlog.d(TAG, "mBluetoothHeadset is already initialized");
		
		Nimlog.d(TAG, "mBluetoothHeadset " + mBluetoothHeadset);
		Nimlog.d(TAG, "getState(mBluetoothHeadset) " + getState(mBluetoothHeadset));
		Nimlog.d(TAG, "mBluetoothHeadset.getCurrentHeadset() "	+ getCurrentHeadset(mBluetoothHeadset));
		
		BTDEV=getCurrentHeadset(mBluetoothHeadset);
		return BTDEV;
	}
	/**
	 * Returns true only while the adapter is on and a current headset address exists. In that case
	 * the result is true when nothing could be read, when the address is not saved, or when its
	 * saved entry is uncharacterized.
	 */
	public boolean DetectPairings() {
	//Check if Device added for the first time
		boolean addDetected = false;
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (mBluetoothAdapter!=null && mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
				Set<BluetoothDevice> bt = mBluetoothAdapter.getBondedDevices();
				String add=getBTHeadsetAddress();
				// Replaces saved on every call; a failed read leaves it null, so getType then
				// falls back to btType.
				saved = ReadData();
				if(saved!=null){
				if(add==null)
					Log.d(TAG, "No Current Headset");
				else {
				if(saved.containsAddress(add)){
					if(saved.isUncharacterized(add)){
						Log.d(TAG, "notCharacterized true");
						addDetected = true;
					}		
					else
						Log.d(TAG, "Matched so Return now");
				}
				else {
					Log.d(TAG, "containsAdd(add) false");
					addDetected = true;
				}
			}
			} else {
				if(add==null)
					Log.d(TAG, "No Current Headset");
				else
				{
					// The bonded set is used only for this size in the log.
					Log.d(TAG, "New devices Found size = " + bt.size());
					addDetected = true;
					}			
			}
		}
			return addDetected;
	}
	public void saveType(int i){
		// Each getBTDevice call here repeats the reflective lookups.
		Log.e(TAG, "saveType add = " +getBTDevice() + " type ="+ i);
		if(getBTDevice()==null)
			Log.e(TAG, "BT Device is null");
		else {
			Set<BluetoothDevice> btDev=new HashSet<BluetoothDevice>();
			btDev.add(getBTDevice());
			// With nothing loaded, a new state seeded with the current device is created before
			// its type is updated and the file is rewritten.
			if(saved==null){
				saved=new BluetoothState(btDev);
			}			
			saved.updateDevice(getBTDevice(), i);
			SaveData(saved);
		}
		}
	/**
	 * Reads a count, then for each entry a name and an address as UTF and a hash code and a type
	 * as ints. The order must match SaveData. Any exception, including a missing file, returns
	 * null. It also replaces the bt field.
	 */
	public 	BluetoothState ReadData() {
		BluetoothState bt_state;
		FileInputStream fin = null;
		ObjectInputStream in = null;
		try {
			fin = mContext.openFileInput(FILENAME);
			Log.e(TAG, "fin = " + fin);
			in = new ObjectInputStream(fin);
			Log.e(TAG, "in = " + in);
			int num = in.readInt();
			Log.d(TAG, "read num =" + num);
			bt = new HashSet<BluetoothDeviceEntry>();
			// A count of 0 or less skips the loop and yields a state with no devices; a count of 2
			// reads two entries.
			for (int counter = 0; counter < num; counter++) {
				BluetoothDeviceEntry toAdd = new BluetoothDeviceEntry();
				toAdd.name = in.readUTF();
				Log.d(TAG, "read name =" + toAdd.name);
				toAdd.address = in.readUTF();
				Log.d(TAG, "read address =" + toAdd.address);
				toAdd.hashCode = in.readInt();
				Log.d(TAG, "read hashcode =" + toAdd.hashCode);
				toAdd.type = in.readInt();
				Log.d(TAG, "read type =" + toAdd.type);
				bt.add(toAdd);
			}
			bt_state = new BluetoothState();
			bt_state.setDevices(bt);
			Log.e(TAG, "bt_state = " + bt_state);
		} catch (Exception e) {
			Log.e(TAG, "Exception in Reading data " + e.toString());
			bt_state = null;
		} finally {
			try {
				if (in != null)
					in.close();
				if (fin != null)
					fin.close();
			} catch (Exception e) {
			}
		}
		return bt_state;
	}
	
	/**
	 * Overwrites the private file with the layout that ReadData expects. A null state throws at
	 * the first log line and is caught before any file is opened. A null name or address throws
	 * inside writeUTF, which leaves a partial file that ReadData then cannot read.
	 */
	public  void SaveData(BluetoothState bt) {
		FileOutputStream fos = null;
		ObjectOutputStream out = null;
		try {
			Log.d(TAG, "BTState bt = " + bt.toString());
			fos = mContext.openFileOutput(FILENAME, Context.MODE_PRIVATE);
			out = new ObjectOutputStream(fos);
			Log.e(TAG, "bt =" + bt.devices);
			Log.e(TAG, "bt size=" + bt.devices.size());
			out.writeInt(bt.devices.size());
			for(BluetoothDeviceEntry b:bt.devices){
				Log.e(TAG, "bt name=" + b.name);
				out.writeUTF(b.name);
				Log.e(TAG, "bt address=" + b.address);
				out.writeUTF(b.address);
				Log.e(TAG, "bt hashcode=" + b.hashCode);
				out.writeInt(b.hashCode);
				Log.e(TAG, "bt type=" + b.type);
				out.writeInt(b.type);
			}
			Log.d(TAG, "Saving success");
		} catch (Exception e) {
			Log.d(TAG, "Exception in Saving data " + e.toString());
		} finally {

			try {
				if (out != null)
					out.close();
				if (fos != null)
					fos.close();
			} catch (Exception e) {
			}
		}
	}
	
}
