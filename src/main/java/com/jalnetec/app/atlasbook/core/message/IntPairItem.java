/*
 * Holds two ints as a callback result whose type code is always 0; either value can be replaced
 * after construction.
 */
package com.jalnetec.app.atlasbook.core.message;

import com.jalnetec.app.atlasbook.core.callback.CallbackResult;

/*
 * This class holds a pair of integers
 */
public class IntPairItem implements CallbackResult {

	private int first;
	private int second;
	
	@Override
	public int getType() {
		return 0;
	}
	
	/**
	 * The one-argument form leaves second at the int default of 0.
	 */
	public IntPairItem (int first) {
		this.first = first;
	}
	
	public IntPairItem (int first, int second) {
		this.first = first;
		this.second = second;
	}
	
	public void setFirst(int first) {
		this.first = first;
	}

	public int getFirst() {
		return first;
	}
	
	public void setSecond(int second) {
		this.second = second;
	}

	public int getSecond() {
		return second;
	}

}
