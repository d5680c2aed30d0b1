package com.jalnetec.bluetooth;

/**
 * The stored state of one Bluetooth device: its name, address, the hash code of the platform
 * device object and the audio type found for it (-1 while not characterized).
 */
public class BluetoothDeviceEntry {
	public String name;
	public String address;
	public int hashCode;
	public int type;
}
