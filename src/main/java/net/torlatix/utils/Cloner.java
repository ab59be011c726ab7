/*
 * Calls an object's public no-argument clone method by reflection, returning null on any failure.
 */
package net.torlatix.utils;

import java.lang.reflect.Method;

public class Cloner {
	public static Object clone(Object o) {
		Object cloned = null;
		Class<? extends Object> clz = o.getClass();
		try {
			Method m = clz.getMethod("clone");
			cloned = m.invoke(o);
		}
		catch (Exception e) {
			cloned = null;
		}
		return cloned;
	}
}
