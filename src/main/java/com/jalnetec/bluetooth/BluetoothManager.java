/*
 * Tracks Bluetooth headset audio for the app: it decides whether the connected headset should be
 * treated as stereo (A2DP), mono (SCO) or speaker, starts or stops SCO to match, and picks an
 * audio stream type. A global btType setting can force a mode, while per-device types chosen by
 * the user are stored in a BluetoothState and saved to a private file. The headset proxy, adapter,
 * listener set and broadcast receiver are static, so the receiver and service-listener classes
 * share them with the single instance. getInstance must run before the listener methods, and
 * release undoes its registrations.
 */
package com.jalnetec.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import com.jalnetec.app.util.LogHelper.Logger;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * One instance per process through getInstance; it keeps the Context from the first call, which
 * every later method uses for system services and file access.
 */
public class BluetoothManager {
	public static final int TYPE_STEREO = 1;
	public static final int TYPE_SPEAKER = 0;
	public static final int TYPE_MONO = 2;
	public static final int TYPE_UNKNOWN = -1;
	public static final int STATUS_NONE = 0;
	public static final int STATUS_STEREO_CONNECTED = 1;
	public static final int STATUS_MONO_CONNECTED = 2;
	/**
	 * Default for btType; in this mode isStereo and isMono follow AudioManager's A2DP flag and
	 * ignore the stored types and device classes.
	 */
	public static final int TYPE_AUTO = 10;

	/**
	 * MODE_* values are what getBtStatus returns; MODE_UNKNOWN (-1) also covers speaker routing
	 * and wired headsets.
	 */
	public static final int MODE_STEREO = 1;
	public static final int MODE_MONO = 2;
	public static final int MODE_UNKNOWN = -1;

	private static BluetoothAdapter adapter;

	static String TAG = "BTManager";

	private static BluetoothManager instance = null;

	/**
	 * Filled asynchronously by HeadsetServiceListener once the profile proxy connects, or on
	 * demand by createHeadset; it can still be null when status methods run.
	 */
	static BluetoothHeadset headset = null;
	/**
	 * Global type; setType may set any TYPE_* value, and TYPE_UNKNOWN means each device's stored
	 * type and class decide.
	 */
	private int btType = TYPE_AUTO;

	/**
	 * Replaced by hasNewDevices through loadState, or created by saveType; while it is null,
	 * getTypeForAddress returns btType.
	 */
	BluetoothState state = null;

	/**
	 * Set only while this class itself turned the speakerphone on, so switching off undoes only
	 * that change.
	 */
	boolean routeSpeaker = false;

	public static String STATE_FILE_NAME = "bt";

	Context context;
	private HashSet loadedDevices;

	/**
	 * Created only in getInstance; addListener and removeListener dereference it, so they need
	 * getInstance to have run first.
	 */
	static Set listeners = null;

	static int profileId = -1;

	static String HEADSET_STATE_ACTION = "android.bluetooth.headset.action.STATE_CHANGED";

	static BroadcastReceiver receiver = new BluetoothStateReceiver();

	public BluetoothManager(Context context) {
		this.context = context;
	}

	/**
	 * Only the first call registers the receiver, creates the listener set and requests the
	 * profile proxy; after release clears instance, the next call does all three again.
	 */
	public static BluetoothManager getInstance(Context ctx) {
		if (instance == null) {
			instance = new BluetoothManager(ctx);
			ctx.registerReceiver(receiver, new IntentFilter(HEADSET_STATE_ACTION));
			listeners = new HashSet();
			initProfileProxy(ctx);
		}
		return instance;
	}

	/**
	 * STEREO and SPEAKER accept any device with the RENDER service bit and otherwise check a list
	 * of audio device classes; MONO accepts OBJECT_TRANSFER or a computer or phone class; any
	 * other type gives false. For example, car audio without the RENDER bit passes both STEREO and
	 * SPEAKER.
	 */
	private boolean isDeviceOfType(BluetoothDevice dev, int type) {

		boolean result = false;
		if (type == BluetoothManager.TYPE_STEREO) {
			/**
			 * first check the class bits, then the device class
			 */
			if (hasClassBits(dev, BluetoothClass.Service.RENDER)) {
				result = true;
			} else {
				int devClass = dev.getBluetoothClass().getDeviceClass();
				switch (devClass) {
					case BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER :
					case BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES :
					case BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO :
					case BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO :
						result = true;
						break;
					default :
						result = false;
						break;
				}
			}
		} else if (type == BluetoothManager.TYPE_SPEAKER) {
			if (hasClassBits(dev, BluetoothClass.Service.RENDER)) {
				result = true;
			} else {
				int devClass = dev.getBluetoothClass().getDeviceClass();
				switch (devClass) {
					case BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO :
					case BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET :
					case BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE :
						result = true;
						break;
					default :
						result = false;
						break;
				}
			}
		} else if (type == BluetoothManager.TYPE_MONO) {
			/**
			 * first check the class bits, then the device class
			 */
			if (hasClassBits(dev, BluetoothClass.Service.OBJECT_TRANSFER)) {
				result = true;
			} else {
				int devClass = dev.getBluetoothClass().getDeviceClass();

				switch (devClass) {
					case BluetoothClass.Device.COMPUTER_UNCATEGORIZED :
					case BluetoothClass.Device.COMPUTER_DESKTOP :
					case BluetoothClass.Device.COMPUTER_SERVER :
					case BluetoothClass.Device.COMPUTER_LAPTOP :
					case BluetoothClass.Device.COMPUTER_HANDHELD_PC_PDA :
					case BluetoothClass.Device.COMPUTER_PALM_SIZE_PC_PDA :
					case BluetoothClass.Device.COMPUTER_WEARABLE :
					case BluetoothClass.Device.PHONE_UNCATEGORIZED :
					case BluetoothClass.Device.PHONE_CELLULAR :
					case BluetoothClass.Device.PHONE_CORDLESS :
					case BluetoothClass.Device.PHONE_SMART :
					case BluetoothClass.Device.PHONE_MODEM_OR_GATEWAY :
					case BluetoothClass.Device.PHONE_ISDN :
						result = true;
						break;
					default :
						result = false;
						break;
				}
			}
		}

		return result;

	}

	private static void initProfileProxy(final Context ctx) {
		// Profile proxies exist only from API 11; on older systems, or with no adapter, headset
		// stays null until createHeadset fills it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			BluetoothProfile.ServiceListener mBluetoothHeadsetServiceListener = new HeadsetServiceListener();
			adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter != null) {
				// The call returns at once; the proxy arrives later in
				// HeadsetServiceListener.onServiceConnected.
				adapter.getProfileProxy(ctx, mBluetoothHeadsetServiceListener, BluetoothProfile.HEADSET);
			}
		}
	}

	/**
	 * Checks whether the device has one of the class bits. Only that class bit
	 * is checked in a bit mask.
	 * 
	 * @param device
	 * @param classBits
	 * @return true - if the device has the class bit set.
	 */
	private boolean hasClassBits(BluetoothDevice device, int classBits) {

		// On Android, BluetoothClass.hashCode returns the raw class-of-device integer, so this
		// reads all class bits at once.
		int bt_class = device.getBluetoothClass().hashCode();
		// The mask keeps bits 13 to 23, the service-class field, so a classBits value lying only
		// in the lower device bits always yields false.
		return ((bt_class & 0xFFE000 & classBits) != 0);

	}

	private void clearBinder(BluetoothHeadset headset) {
	}

	/**
	 * First tries the hidden getCurrentHeadset method on the argument; if that fails, it uses the
	 * static headset's connected list and returns its first entry, or null when there is none.
	 */
	private BluetoothDevice getCurrentDevice(BluetoothHeadset headset) {

		BluetoothDevice result = null;

		try {
			Method method = BluetoothHeadset.class.getMethod("getCurrentHeadset");
			result = (BluetoothDevice) method.invoke(headset);

		} catch (Exception e) {
			// The fallback reads the static headset, not the argument, so a null static proxy
			// gives null here even when an argument was passed.
			if (BluetoothManager.headset == null) {
				Logger.error(TAG, "mBluetoothHeadset is null");
			} else {

				List<BluetoothDevice> deviceList = BluetoothManager.headset.getConnectedDevices();
				if (deviceList == null || deviceList.size() == 0)
					return null;
				else {

					for (BluetoothDevice dev : deviceList) {
						Logger.error(TAG, dev.getName());
					}
					// if there are any, return the first one
					result = deviceList.get(0);
				}

			}

		}
		return result;
	}

	/**
	 * Builds a headset through the first public constructor, passing the context and null; any
	 * exception is logged and null returned, which leaves headset null for the callers that assign
	 * the result.
	 */
	private BluetoothHeadset createHeadset() {
		BluetoothHeadset result = null;

		try {

			Class[] paramTypes = new Class[2];
			paramTypes[0] = Context.class;
			paramTypes[1] = Object.class;

			Constructor constructor = BluetoothHeadset.class.getConstructors()[0];

			Object[] argList = new Object[2];
			argList[0] = context;
			argList[1] = null;

			result = (BluetoothHeadset) constructor.newInstance(argList);
			Logger.error(TAG, "BluetoothHeadset const success");
		} catch (Exception e) {
			Logger.error(TAG, "BluetoothHeadset const failed");
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Checks run in order: speaker type or wired headset gives MODE_UNKNOWN, then an unclassified
	 * connected device, then stereo, then mono; a mono result also starts SCO when it is off.
	 */
	public int getBtStatus(AudioManager mgr) {
		int retType = MODE_UNKNOWN;
		Logger.error(TAG, "getBTStatus mBluetoothHeadset : " + headset);
		if (btType == TYPE_SPEAKER || mgr.isWiredHeadsetOn()) {
			Logger.error(TAG, "getBTStatus TYPE_SPEAKER return -1");
			return retType;
		} else {
			// Example: in TYPE_UNKNOWN mode a connected device with stored type -1 or TYPE_SPEAKER
			// (0) gives MODE_UNKNOWN; stored TYPE_STEREO (1) falls through to the stereo check.
			if (headset != null && getHeadsetState(headset) == BluetoothHeadset.STATE_CONNECTED
					&& getTypeForAddress(getCurrentDevice(headset).getAddress()) <= 0 && btType == TYPE_UNKNOWN) {
				Logger.error(TAG, "getBTStatus type " + btType);
				retType = MODE_UNKNOWN;
			} else if (isStereo(getCurrentDevice(headset))) {
				Logger.error(TAG, "mBluetoothHeadset : " + headset);
				Logger.debug(TAG, "Stereo Type mgr.isBluetoothScoOn()= " + mgr.isBluetoothScoOn());
				retType = BluetoothManager.MODE_STEREO;

			} else if (headset != null && getHeadsetState(headset) == BluetoothHeadset.STATE_CONNECTED
					&& isMono(getCurrentDevice(headset))) {
				Logger.error(TAG, "mBluetoothHeadset : " + headset);
				Logger.error(TAG, "check mono headset connected : " + mgr.isBluetoothScoOn());
				retType = BluetoothManager.MODE_MONO;

				if (!mgr.isBluetoothScoOn()) {
					startSco(headset);
					int count = 0;

					try {
						// Each pass sleeps 200 ms and adds 200, so at most 10 passes (about 2 s);
						// MODE_MONO is returned even if SCO never comes on.
						while (count < 2000 && !mgr.isBluetoothScoOn()) {
							Thread.sleep(200);
							count = count + 200;
						}
						Logger.debug(TAG, "Waited time in ms is " + count);
					} catch (InterruptedException e) {
						Logger.debug(TAG, "Exception ServiceListener = " + e.getMessage());
					}
				}

			}
		}
		return retType;
	}
	
	/**
	 * Returns the stored type for the given address. If no state is loaded,
	 * the global bt type is returned.
	 * @param mac
	 * @return
	 */
	
	public int getTypeForAddress(String mac){
		// The result is btType when no state is loaded, else the stored type, which is -1 for
		// addresses not in the state.
		int type = -1;
		if(state == null){
			type = btType;
		}else{
			type = state.getTypeOf(mac);
			Log.d(TAG, "BT TYPE IS "+type);
		}
		return type;
	}

	public String getConnectedHeadsetName() {

		// Creates the headset lazily; the connection state and current device are then read
		// through reflection each time.
		if (headset == null) {
			headset = createHeadset();

		} else {
			Logger.debug(TAG, "mBluetoothHeadset is already initialized");
		}
		Logger.debug(TAG, "mBluetoothHeadset " + headset);
		Logger.debug(TAG, "getState(mBluetoothHeadset) " + getHeadsetState(headset));
		Logger.debug(TAG, "mBluetoothHeadset.getCurrentHeadset() " + getCurrentDevice(headset));

		if (headset != null && getHeadsetState(headset) == BluetoothHeadset.STATE_CONNECTED) {
			return getCurrentDevice(headset).getName();
		} else
			return null;
	}

	/**
	 * Routes the audio to the speaker when the stream type STREAM_RING is
	 * reported while the type is TYPE_SPEAKER.
	 */
	public void onRouteChanged(int streamType) {
		// Only a ring stream with the global speaker type forces the speakerphone on; other
		// combinations leave the routing unchanged.
		if(streamType == AudioManager.STREAM_RING && btType == BluetoothManager.TYPE_SPEAKER){
			setRoutingSpeaker(true);
		}
	}

	/**
	 * Calls AudioManager.startBluetoothSco through reflection and, if that throws, the same-named
	 * method on the given headset; failures are only logged.
	 */
	public void startSco(BluetoothHeadset mBluetoothHeadset) {
		try {
			AudioManager mgr = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			Method method = AudioManager.class.getMethod(
					"startBluetoothSco", new Class[]{});
			method.invoke(mgr, new Object[]{});
			Logger.error(TAG,
					"AudioManager startBluetoothSco() success ");
		} catch (Exception e1) {
			Logger.error(TAG,
					"AudioManager startBluetoothSco() failed ");

			try {
				Method method = BluetoothHeadset.class.getMethod(
						"startBluetoothSco", new Class[]{});
				method.invoke(mBluetoothHeadset, new Object[]{});
				Logger.error(TAG,
						"BluetoothHeadset startBluetoothSco() success ");
			} catch (Exception e2) {
				Logger.error(TAG,
						"BluetoothHeadset startBluetoothSco() failed ");
			}

		}
	}

	/**
	 * Add listener to get notified of headset events.
	 * 
	 * @param listener
	 *            the listener to be notified
	 */
	public void addListener(HeadsetStateListener listener) {
		// Duplicates are ignored because listeners is a HashSet; listeners are called by
		// BluetoothStateReceiver on each headset state broadcast.
		listeners.add(listener);
	}

	/**
	 * Save the current Bluetooth state to the private file STATE_FILE_NAME.
	 * 
	 * @param bt
	 *            the new state. Earlier state is overwritten
	 */
	public void saveState(BluetoothState bt) {

		// Each save overwrites the whole file; any exception, such as a null name in writeUTF, is
		// logged and swallowed, and the streams are still closed in finally.
		FileOutputStream fout = null;
		ObjectOutputStream out = null;
		try {
			Log.d(TAG, "BTState bt = " + bt.toString());
			fout = context.openFileOutput(STATE_FILE_NAME, Context.MODE_PRIVATE);
			out = new ObjectOutputStream(fout);

			Log.e(TAG, "bt =" + bt.devices);
			Log.e(TAG, "bt size=" + bt.devices.size());
			// File layout: an entry count, then per entry name, address, hash code and type;
			// loadState reads the same fields in the same order, so both must change together.
			out.writeInt(bt.devices.size());

			Iterator it = bt.devices.iterator();
			while (it.hasNext()) {
				BluetoothDeviceEntry entry = (BluetoothDeviceEntry) it.next();
				Log.e(TAG, "bt name=" + entry.name);
				out.writeUTF(entry.name);
				Log.e(TAG, "bt address=" + entry.address);
				out.writeUTF(entry.address);
				Log.e(TAG, "bt hashcode=" + entry.hashCode);
				out.writeInt(entry.hashCode);
				Log.e(TAG, "bt type=" + entry.type);
				out.writeInt(entry.type);
			}

			Log.d(TAG, "Saving success");

		} catch (Exception e) {
			Log.d(TAG, "Exception in Saving data " + e.toString());

		} finally {
			try {
				if (out != null)
					out.close();
				if (fout != null)
					fout.close();
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Turning on acts only if the speakerphone is off; any other call turns it off only when
	 * routeSpeaker shows this class turned it on.
	 */
	public void setRoutingSpeaker(boolean turnOn) {
		Log.d(TAG, "setRoutingSpeaker() = " + turnOn);
		Log.d(TAG, "setRoutingSpeaker() routeSpeaker = " + routeSpeaker);
		AudioManager mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		if (turnOn && !mAudioManager.isSpeakerphoneOn()) {
			routeSpeaker = true;
			mAudioManager.setSpeakerphoneOn(true);
		} else if (routeSpeaker) {
			routeSpeaker = false;
			mAudioManager.setSpeakerphoneOn(false);
		}

	}

	public boolean isMono(BluetoothDevice dev) {
		/**
		 * In auto mode the device is mono when A2DP is off. Otherwise the
		 * forced type decides, or for an unknown type the stored type and the
		 * device class.
		 */
		AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		boolean result = false;
		if (btType == BluetoothManager.TYPE_AUTO) {
			if (dev != null && !mgr.isBluetoothA2dpOn()) {
				result = true;
			}
			Logger.debug(TAG, "isMono returned " + result);
		} else {

			Logger.debug(TAG, "isMono btType = " + btType);
			Logger.debug(TAG,
					"isMono BTUtil.getInstance(mContext).getType(dev.getAddress()) = "
							+ (dev != null ? getTypeForAddress(dev.getAddress()) : TYPE_UNKNOWN));

			if (btType == TYPE_UNKNOWN) {
				// By operator precedence this is stored MONO, or else (not a stereo class and a
				// speaker class); a device with RENDER set passes the stereo check and so is not
				// mono on that path.
				if (dev != null && (getTypeForAddress(dev.getAddress()) == TYPE_MONO
						|| (!isDeviceOfType(dev, BluetoothManager.TYPE_STEREO))
						&& isDeviceOfType(dev, BluetoothManager.TYPE_SPEAKER))) {
					result = true;
				}
			} else if (btType == BluetoothManager.TYPE_MONO) {
				// TYPE_STEREO and TYPE_SPEAKER both leave result false here.
				result = true;
			}

		}
		return result;
	}

	public String getConnectedHeadsetAddress() {

		// Same lazy creation as getConnectedHeadsetName; returns the address only while
		// getHeadsetState reports STATE_CONNECTED.
		if (headset == null) {
			headset = createHeadset();
		} else {
			Logger.debug(TAG, "mBluetoothHeadset is already initialized");
		}

		Logger.debug(TAG, "mBluetoothHeadset " + headset);
		Logger.debug(TAG, "getState(mBluetoothHeadset) " + getHeadsetState(headset));
		Logger.debug(TAG, "mBluetoothHeadset.getCurrentHeadset() " + getCurrentDevice(headset));

		if (headset != null && getHeadsetState(headset) == BluetoothHeadset.STATE_CONNECTED) {
			return getCurrentDevice(headset).getAddress();
		} else
			return null;
	}

	/**
	 * Set the type to any of TYPE_STEREO, TYPE_MONO or TYPE_SPEAKER
	 * 
	 * @param type
	 *            the type for all Bluetooth devices
	 */
	public void setType(int type) {
		// TYPE_AUTO and TYPE_UNKNOWN are also handled by isStereo and isMono.
		btType = type;
	}

	/**
	 * Mirrors startSco: AudioManager first, then the headset's own stopBluetoothSco, each followed
	 * by clearBinder when the static headset is set.
	 */
	public void stopSco(BluetoothHeadset mBluetoothHeadset) {
		try {
			AudioManager mgr = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			Method method = AudioManager.class.getMethod(
					"stopBluetoothSco", new Class[]{});
			method.invoke(mgr, new Object[]{});
			Logger.error(TAG, "AudioManager stopBluetoothSco() success ");
			if(headset!=null)
			{
				Logger.info(TAG, " stopBluetoothSco: Bluetooth Binder Clear");
				clearBinder(headset);
			}
		} catch (Exception e1) {
			Logger.error(TAG,
					"AudioManager stopBluetoothSco() failed ");

			try {
				Method method = BluetoothHeadset.class.getMethod(
						"stopBluetoothSco", new Class[]{});
				method.invoke(mBluetoothHeadset, new Object[]{});
				if(headset!=null){
					Logger.info(TAG, " stopBluetoothSco: Bluetooth Binder Clear");
					clearBinder(headset);
				}
				
				
				Logger.error(TAG,
						"BluetoothHeadset stopBluetoothSco() success ");
			} catch (Exception e2) {
				Logger.error(TAG,
						"BluetoothHeadset stopBluetoothSco() failed ");
			}
		}
	}

	/**
	 * Stops SCO only for a connected headset whose SCO is on, and for a mono device waits for the
	 * audio system to report SCO off.
	 */
	public void stopBt(AudioManager mgr) {
		Logger.info(TAG, "AudioManager stopBT");
		if (headset != null)
			Logger.info(TAG, "mPlayer cleanup: mBluetoothHeadset" + headset + "mBluetoothHeadset State : "
					+ getHeadsetState(headset));
		Logger.info(TAG, "stopBT mgr.isBluetoothScoOn() = " + mgr.isBluetoothScoOn());

		if (headset != null && getHeadsetState(headset) == BluetoothHeadset.STATE_CONNECTED) {
			if (mgr.isBluetoothScoOn()) {
				stopSco(headset);

				/** Check if the routing was for MONO and wait */
				if (isMono(getCurrentDevice(headset))) {
					int count = 0;
					try {
						// Each pass sleeps 100 ms, so the wait is at most 10 passes (about 1 s).
						while (count < 1000 && mgr.isBluetoothScoOn()) {
							Thread.sleep(100);
							count = count + 100;
						}
						Logger.debug(TAG, "Waited time in ms is " + count);
					} catch (InterruptedException e) {
						Logger.debug(TAG, "Exception ServiceListener = " + e.getMessage());
					}

				}
			}
		}
	}

	public void removeListener(HeadsetStateListener listener) {
		// Removing a listener that was never added is a no-op; the receiver iterates over a copy,
		// so removal during a callback is allowed.
		if (listeners.contains(listener)) {
			Logger.error(this, "removeListener " + listener.toString());
			listeners.remove(listener);
		}

	}

	/**
	 * TYPE_AUTO follows the A2DP flag, TYPE_STEREO is always true, TYPE_UNKNOWN checks the device,
	 * and TYPE_MONO or TYPE_SPEAKER give false.
	 */
	public boolean isStereo(BluetoothDevice dev) {

		boolean result = false;

		AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (btType == BluetoothManager.TYPE_AUTO) {
			result = mgr.isBluetoothA2dpOn();
			Logger.debug(TAG, "isStereo returned " + result);
		} else if (btType == BluetoothManager.TYPE_STEREO) {
			result = true;
		} else if (btType == TYPE_UNKNOWN) {

			// By precedence this is stored STEREO, or else the device matches both the stereo and
			// speaker classes, for example any device with the RENDER bit.
			if (dev != null && (getTypeForAddress(dev.getAddress()) == TYPE_STEREO
					|| isDeviceOfType(dev, BluetoothManager.TYPE_STEREO)
					&& isDeviceOfType(dev, BluetoothManager.TYPE_SPEAKER))) {
				result = true;
			}

		}

		return result;
	}

	/**
	 * Tries getState(), then getState(device), then getConnectionState(device); the first that
	 * works gives the state, and -1 means all three failed.
	 */
	public int getHeadsetState(BluetoothHeadset headset) {
		int state = -1;
		try {

			stateMethod = BluetoothHeadset.class.getMethod("getState");
			state = (Integer) stateMethod.invoke(headset);

			Logger.error(TAG, "F getState() success state = " + state);
		} catch (Exception e1) {
			Logger.error(TAG, "getState() Not availaible try getState(Bluetoothdevice)" + e1.toString());

			try {

				stateMethod = BluetoothHeadset.class.getMethod("getState", BluetoothDevice.class);
				state = (Integer) stateMethod.invoke(headset, getCurrentDevice(headset));

				Logger.error(TAG, "GB getState(BTdevice) success" + state);
			} catch (Exception e2) {
				Logger.error(TAG, "getState(BTdevice) Not availaible return -1" + e2.toString());

				/**
				 * Fallback code for ICS
				 */
				try {

					stateMethod = BluetoothHeadset.class.getMethod("getConnectionState",
							BluetoothDevice.class);
					// This last attempt invokes the method on the static headset rather than the
					// argument.
					state = (Integer) stateMethod.invoke(BluetoothManager.headset, getCurrentDevice(headset));

					Logger.error(TAG, "ICS getState(BTdevice) success" + state);
				} catch (Exception e3) {
					Logger.error(TAG, "getState(BTdevice) Not availaible return -1" + e3.toString());
				}
			}
		}
		return state;
	}

	/**
	 * Holds the last reflected state method; it is looked up again on every getHeadsetState call.
	 */
	private Method stateMethod;

	public BluetoothHeadset getHeadset() {
		// Lazy creation only; an already connected proxy from HeadsetServiceListener is returned
		// unchanged.
		if (headset == null) {
			headset = createHeadset();
		}
		return headset;
	}

	/**
	 * Stores the type for the currently connected device and saves all known entries; with no
	 * connected device nothing changes.
	 */
	public void saveType(int type) {

		Log.e(TAG, "saveType add = " + getConnectedDevice() + " type =" + type);

		if (getConnectedDevice() == null) {
			Log.e(TAG, "BT Device is null");
		} else {
			Set devs = new HashSet();
			devs.add(getConnectedDevice());
			// A new state starts with the connected device at type -1; updateDevice then sets its
			// type.
			if (state == null)
				state = new BluetoothState(devs);
			state.updateDevice(getConnectedDevice(), type);
			saveState(state);
		}

	}

	/**
	 * Returns STREAM_RING for TYPE_SPEAKER, or for a connected headset with no usable stored type
	 * in TYPE_UNKNOWN mode. Returns STREAM_VOICE_CALL for a mono headset with no wired headset.
	 * Returns STREAM_MUSIC otherwise.
	 */
	public int getScoMode() {
		int result = AudioManager.STREAM_RING;
		if (btType != TYPE_SPEAKER) {
			AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			// Example: btType TYPE_UNKNOWN and a connected device with stored type -1 gives
			// STREAM_RING; the same device stored as TYPE_MONO with no wired headset gives
			// STREAM_VOICE_CALL.
			if (headset != null && getHeadsetState(headset) == BluetoothHeadset.STATE_CONNECTED
					&& getTypeForAddress(getCurrentDevice(headset).getAddress()) <= 0 && btType == TYPE_UNKNOWN) {
				result = AudioManager.STREAM_RING;
			} else if (headset != null && !mgr.isWiredHeadsetOn()
					&& getHeadsetState(headset) == BluetoothHeadset.STATE_CONNECTED
					&& isMono(getCurrentDevice(headset))) {
				result = AudioManager.STREAM_VOICE_CALL;
			} else
				result = AudioManager.STREAM_MUSIC;
		}

		return result;
	}

	/**
	 * Unregisters the receiver, closes the profile proxy and clears the shared headset and
	 * instance, so a later getInstance starts over.
	 */
	public void release() {

		try {
			// unregisterReceiver throws IllegalArgumentException when the receiver is not
			// registered, which is caught and logged.
			if (instance != null) {
				context.unregisterReceiver(receiver);
			}
		} catch (IllegalArgumentException e) {
			Logger.debug(TAG, "attempted to unregister unregistered receiver");
		}
		if (adapter != null && headset != null) {
			adapter.closeProfileProxy(BluetoothProfile.HEADSET, headset);
		}
		headset = null;
		instance = null;

	}

	public boolean isConnectedMono() {
		Logger.info(TAG, "BTManager isMono()");

		// Unlike the other status methods this does not create the headset, so it is false until a
		// proxy exists.
		if (headset == null || getCurrentDevice(headset) == null) {
			Logger.info(TAG, "BTManager isMono() returning false ");

			return false;
		}
		Logger.info(TAG, "BTManager isMono() returning isMono(currentheadset) = "
				+ isMono(getCurrentDevice(headset)));
		return isMono(getCurrentDevice(headset));
	}

	/**
	 * May return null when no headset is connected or the headset could not be created.
	 */
	public BluetoothDevice getConnectedDevice() {
		if (headset == null) {
			headset = createHeadset();

		} else {
			Logger.debug(TAG, "mBluetoothHeadset is already initialized");
		}

		Logger.debug(TAG, "mBluetoothHeadset " + headset);
		Logger.debug(TAG, "getState(mBluetoothHeadset) " + getHeadsetState(headset));
		Logger.debug(TAG, "mBluetoothHeadset.getCurrentHeadset() " + getCurrentDevice(headset));

		return getCurrentDevice(headset);
	}

	// true if the connected headset is not stored yet or not characterized
	public boolean hasNewDevices() {

		boolean result = false;

		// Get the local Bluetooth adapter
		BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();

		if (btAdapter != null && btAdapter.getState() == BluetoothAdapter.STATE_ON) {
			Set devices = btAdapter.getBondedDevices();
			String add = getConnectedHeadsetAddress();
			// Reloading here replaces any in-memory state, including types set by saveType but not
			// yet saved.
			state = loadState();
			if (state == null) {
				if (add == null) {
					Log.d(TAG, "No Current Headset");
				} else {
					Log.d(TAG, "New devices Found size = " + devices.size());
					result = true;
				}
			} else {
				if (add == null) {
					Log.d(TAG, "No Current Headset");

				} else {
					if (!state.containsAddress(add)) {
						Log.d(TAG, "containsAdd(add) false");
						result = true;
					} else if (state.isUncharacterized(add)) {
						Log.d(TAG, "notCharacterized true");
						result = true;
					} else
						Log.d(TAG, "Matched so Return now");
				}
			}

		}
		return result;
	}

	/**
	 * Reads the format written by saveState; any exception, including a missing file on first run,
	 * yields null.
	 */
	public BluetoothState loadState() {
		FileInputStream fin = null;
		BluetoothState bt_state = null;
		ObjectInputStream in = null;
		try {
			fin = context.openFileInput(STATE_FILE_NAME);
			Log.e(TAG, "fin = " + fin);
			in = new ObjectInputStream(fin);
			Log.e(TAG, "in = " + in);

			int size = in.readInt();
			Log.d(TAG, "read num =" + size);
			// A fresh set on each load becomes the devices set of the returned state.
			loadedDevices = new HashSet();
			for (int i = 0; i < size; i++) {
				BluetoothDeviceEntry entry = new BluetoothDeviceEntry();
				entry.name = in.readUTF();
				Log.d(TAG, "read name =" + entry.name);
				entry.address = in.readUTF();
				Log.d(TAG, "read address =" + entry.address);
				entry.hashCode = in.readInt();
				Log.d(TAG, "read hashcode =" + entry.hashCode);
				entry.type = in.readInt();
				Log.d(TAG, "read type =" + entry.type);
				loadedDevices.add(entry);
			}
			bt_state = new BluetoothState();
			bt_state.setDevices(loadedDevices);

			Log.e(TAG, "bt_state = " + bt_state);

		} catch (Exception ex) {
			bt_state = null;
			Log.e(TAG, "Exception in Reading data " + ex.toString());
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

}
