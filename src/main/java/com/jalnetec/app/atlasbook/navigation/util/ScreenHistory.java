package com.jalnetec.app.atlasbook.navigation.util;

import java.util.Stack;

/**
 * The navigation screens shown before the current one, by screen type, the last on top. Peeking or
 * popping an empty history gives -1.
 */
public class ScreenHistory {
	private final Stack stack = new Stack();
	private final byte limit;

	/**
	 * A limit above 0 keeps only that many screens, dropping the oldest; 0 keeps all.
	 */
	public ScreenHistory(byte limit) {
		this.limit = limit;
	}

	public void push(short screen) {
		stack.push(Short.valueOf(screen));
		if (limit > 0 && stack.size() > limit) {
			stack.remove(0);
		}
	}

	public short pop() {
		return stack.isEmpty() ? -1 : ((Short) stack.pop()).shortValue();
	}

	public short peek() {
		return stack.isEmpty() ? -1 : ((Short) stack.peek()).shortValue();
	}

	public boolean isEmpty() {
		return stack.isEmpty();
	}

	public void clear() {
		stack.clear();
	}

	@Override
	public String toString() {
		return stack.toString();
	}
}
