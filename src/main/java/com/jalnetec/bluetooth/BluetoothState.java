/*
 * Keeps the per-device Bluetooth types known to BluetoothManager as a set of entries matched by
 * address, ignoring case. Type -1 marks a device not yet characterized, and getTypeOf also returns
 * -1 for unknown addresses.
 */
package com.jalnetec.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.jalnetec.app.util.LogHelper.Logger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Holds the stored Bluetooth state. Each BluetoothDeviceEntry represents the
 * state of one device.
 * 
 */
public class BluetoothState {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Set only by the constructor and setDevices; entries added by updateDevice do not change it,
	 * so getCount and toString can show fewer than devices holds.
	 */
	private int deviceCount = 0;
	
	public HashSet<BluetoothDeviceEntry> devices;
	
	public BluetoothState() {
	}

	/**
	 * Copies name, address and hash code from each device and starts every entry at type -1.
	 */
	public BluetoothState(Set bluetoothDevices) {
		devices = new HashSet();
		deviceCount = bluetoothDevices.size();
		for (Iterator i = bluetoothDevices.iterator(); i.hasNext(); ) {
			BluetoothDevice device = (BluetoothDevice) i.next();
			BluetoothDeviceEntry entry = new BluetoothDeviceEntry();
			entry.name = device.getName();
			entry.address = device.getAddress();
			entry.hashCode = device.hashCode();
			entry.type = -1;
			devices.add(entry);
		}
	}

	public int getCount() {
		return deviceCount;
	}

	/**
	 * Updates every entry whose address matches; if none matches, a new entry with the given type
	 * is added.
	 */
	public void updateDevice(BluetoothDevice connectedDevice, int saveType) {
		boolean notCharacterized = true;
		for(Iterator it = devices.iterator(); it.hasNext();){
			BluetoothDeviceEntry dev = (BluetoothDeviceEntry)it.next();
			if(dev.address.equalsIgnoreCase(connectedDevice.getAddress())){
				notCharacterized  = false;
				dev.type = saveType;
			}
		}
		
		if(notCharacterized){
			BluetoothDeviceEntry entry = new BluetoothDeviceEntry();
			entry.name = connectedDevice.getName();
			entry.address = connectedDevice.getAddress();
			entry.hashCode = connectedDevice.hashCode();
			entry.type = saveType;
			devices.add(entry);
		}
	}

	/**
	 * Keeps the given set itself, so later changes to it show in this state.
	 */
	public void setDevices(HashSet devices) {
		deviceCount = devices.size();
		this.devices = devices;
	}

	public boolean containsAddress(String add) {
		Iterator it = devices.iterator();
		while(it.hasNext()){
			BluetoothDeviceEntry dev = (BluetoothDeviceEntry)it.next();
			Logger.debug(this, "containsAdd add = "+dev.address);
			
			if(dev.address.equalsIgnoreCase(add)){
				return true;
			}
		}

		return false;
	}
	
	public boolean isUncharacterized(String add) {
		Iterator it = devices.iterator();
		while(it.hasNext()){
			BluetoothDeviceEntry dev = (BluetoothDeviceEntry)it.next();
			Logger.debug(this, "containsAdd add = "+dev.address + " type = "+dev.type);			
			// A stored address with type -1 counts as uncharacterized; an absent address does not.
			if(dev.address.equalsIgnoreCase(add) && dev.type == -1){
				return true;
			}
		}

		return false;
	}

	public int getTypeOf(String mac) {
		Iterator it = devices.iterator();
		while(it.hasNext()){
			BluetoothDeviceEntry dev = (BluetoothDeviceEntry)it.next();			
			if(dev.address.equalsIgnoreCase(mac)){
				return dev.type;
			}
		}

		return -1;

	}
	
	@Override
	public String toString(){
		String str = "num = "+deviceCount;
		Iterator it = devices.iterator();
		while(it.hasNext()){
			BluetoothDeviceEntry entry = (BluetoothDeviceEntry) it.next();
			str += "name = "+entry.name;
			str += "address = "+entry.address;
			str += "hashcode = "+entry.hashCode;
			str += "type = "+entry.type;
		}
		
		return str;
	}
}
