package com.jalnetec.app.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * Array edits that return a new array of the type of the given sample, e.g.
 * (String[]) joiner.removeNulls(items, new String[0]).
 */
public class ArrayJoiner {

	private Object[] toArray(List<Object> values, Object[] type) {
		Object[] result = (Object[]) Array.newInstance(type.getClass().getComponentType(), values.size());
		return values.toArray(result);
	}

	/**
	 * The values with one more at the end.
	 */
	public Object[] join(Object[] values, Object value, Object[] type) {
		List<Object> result = new ArrayList<Object>();
		for (Object v : values) {
			result.add(v);
		}
		result.add(value);
		return toArray(result, type);
	}

	/**
	 * The values without those equal to value.
	 */
	public Object[] removeValue(Object[] values, Object value, Object[] type) {
		List<Object> result = new ArrayList<Object>();
		for (Object v : values) {
			if (v == null ? value != null : !v.equals(value)) {
				result.add(v);
			}
		}
		return toArray(result, type);
	}

	public Object[] removeNulls(Object[] values, Object[] type) {
		List<Object> result = new ArrayList<Object>();
		for (Object v : values) {
			if (v != null) {
				result.add(v);
			}
		}
		return toArray(result, type);
	}

	/**
	 * Trims every text in place and returns the same array.
	 */
	public static String[] trimAll(String[] values) {
		for (int i = 0; i < values.length; i++) {
			if (values[i] != null) {
				values[i] = values[i].trim();
			}
		}
		return values;
	}
}
