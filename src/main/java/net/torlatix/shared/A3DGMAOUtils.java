package net.torlatix.shared;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Object types and attribute types of the maintenance (GMAO) data.
 */
public class A3DGMAOUtils {

	/**
	 * The number of an object type given by its A3D id; -1 when the id is not a number.
	 */
	public static int getA3DTypeAsInt(String a3dId) {
		// The id is trimmed, so " 12 " gives 12; null and any text that is not an integer give -1.
		try {
			return a3dId != null ? Integer.parseInt(a3dId.trim()) : -1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * The attribute types that every CIC carries: A3D id of a category -> A3D ids of its
	 * attribute types. None are set in this build, so nothing is added to a CIC's composition.
	 */
	public static Map<String, List<String>> getCICCommonAttributeType() {
		// A new map at each call, so a caller that fills it changes no other caller's map.
		return new LinkedHashMap<String, List<String>>();
	}

	/**
	 * The common CIC attribute types that a calculation constraint may not use, in the same form.
	 * None are set in this build.
	 */
	public static Map<String, List<String>> getConstraintCalculForbiddenCICCommonAttributeType() {
		return new LinkedHashMap<String, List<String>>();
	}
}
