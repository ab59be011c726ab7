/*
 * Turns a base icon URL into a template icon name or a template-instance icon name by appending a
 * fixed suffix.
 */
package net.torlatix.shared.utils.icon;

public class A3DIconUtils {

	public static String OBJ_TEMPLATE_ICO_SUFFIX = "_type.png";
	public static String OBJ_TEMPLATE_INS_ICO_SUFFIX = "_inst.png";
	
	public static String completeObjTemplateIcon(String urlIcon) {
		// A null or empty base gives null rather than a bare suffix.
		return (urlIcon == null || urlIcon.isEmpty()) ? null : urlIcon + OBJ_TEMPLATE_ICO_SUFFIX;
	}

	public static String completeObjTemplateInstanceIcon(String urlIcon) {
		return (urlIcon == null || urlIcon.isEmpty()) ? null : urlIcon + OBJ_TEMPLATE_INS_ICO_SUFFIX;
	}
}
