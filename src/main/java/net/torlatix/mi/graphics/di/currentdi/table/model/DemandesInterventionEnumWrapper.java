/*
 * Wraps one enumerated attribute value of an intervention request so a table cell can show it as
 * an icon, with the text as its tooltip. The value comes either from an IGTPEnumValue or from a
 * display string plus an enumeration id. toString picks the text and drives ordering, equality and
 * hashing, while getIcon looks the id up in a static map.
 */
package net.torlatix.mi.graphics.di.currentdi.table.model;

import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.alerts.wrapper.interfaces.IIconWrapper;
import net.torlatix.shared.constants.A3DFixedConstants;

public class DemandesInterventionEnumWrapper implements Comparable<DemandesInterventionEnumWrapper>, IIconWrapper {

	private IGTPEnumValue						enumValue	= null;
	/**
	 * Shared by all instances and filled once. The NOT_ level ids map to green, the plain level
	 * ids to orange and the VERY_ level ids to red; any other id gets no icon.
	 */
	private static Map<String, ImageIcon>	icons		= new HashMap<String, ImageIcon>();

	private String								enumStringValue;
	private String								enumValueA3DID;

	static {
		icons.put(A3DFixedConstants.A3D_ENU_VAL_DI_NOT_BLOCKING, ImgResources.getImageIcon(ImgResources.F_GMAO_SPHERE_GREEN));
		icons.put(A3DFixedConstants.A3D_ENU_VAL_DI_NOT_DANGEROUS, ImgResources.getImageIcon(ImgResources.F_GMAO_SPHERE_GREEN));
		icons.put(A3DFixedConstants.A3D_ENU_VAL_DI_NOT_URGENT, ImgResources.getImageIcon(ImgResources.F_GMAO_SPHERE_GREEN));
		icons.put(A3DFixedConstants.A3D_ENU_VAL_DI_BLOCKING, ImgResources.getImageIcon(ImgResources.F_GMAO_SPHERE_ORANGE));
		icons.put(A3DFixedConstants.A3D_ENU_VAL_DI_DANGEROUS, ImgResources.getImageIcon(ImgResources.F_GMAO_SPHERE_ORANGE));
		icons.put(A3DFixedConstants.A3D_ENU_VAL_DI_URGENT, ImgResources.getImageIcon(ImgResources.F_GMAO_SPHERE_ORANGE));
		icons.put(A3DFixedConstants.A3D_ENU_VAL_DI_VERY_BLOCKING, ImgResources.getImageIcon(ImgResources.F_GMAO_SPHERE_RED));
		icons.put(A3DFixedConstants.A3D_ENU_VAL_DI_VERY_DANGEROUS, ImgResources.getImageIcon(ImgResources.F_GMAO_SPHERE_RED));
		icons.put(A3DFixedConstants.A3D_ENU_VAL_DI_VERY_URGENT, ImgResources.getImageIcon(ImgResources.F_GMAO_SPHERE_RED));
	}

	public DemandesInterventionEnumWrapper() {
	}

	public DemandesInterventionEnumWrapper(IGTPEnumValue enumValue) {
		this.enumValue = enumValue;
	}

	public DemandesInterventionEnumWrapper(String enumStringValue, String enumValueA3DID) {
		this.enumStringValue = enumStringValue;
		this.enumValueA3DID = enumValueA3DID;
	}

	@Override
	public String toString() {
		// enumValue takes precedence over the string fields. With neither set, a single space is
		// returned, so an empty wrapper never yields null or an empty string.
		if (enumValue != null)
			return enumValue.getValue();
		else if (A3DStringUtils.stringNotNullOrEmpty(enumStringValue)) {
			return enumStringValue;
		} else {
			return " ";
		}
	}

	@Override
	public int compareTo(DemandesInterventionEnumWrapper o) {
		// Compares display text only. Two wrappers with the same text but different ids are
		// therefore equal and sort together, and all empty wrappers read " " and compare equal.
		return toString().compareTo(o.toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof DemandesInterventionEnumWrapper) {
			return this.toString().equals(obj.toString());
		}
		return false;
	}

	/**
	 * Leaves enumValue untouched, so if one was set earlier, toString and getIcon keep preferring
	 * it over these strings.
	 */
	public void setValue(String enumStringValue, String enumValueA3DID) {
		this.enumStringValue = enumStringValue;
		this.enumValueA3DID = enumValueA3DID;
	}

	public void setValue(IGTPEnumValue val) {
		this.enumValue = val;
		// A null value clears enumValue but keeps the previous strings, which then become the
		// source of both text and icon.
		if (val != null) {
			enumStringValue = val.getValue();
			enumValueA3DID = val.getA3DId();
		}
	}

	@Override
	public ImageIcon getIcon() {
		ImageIcon icon = null;
		// Falls back to the stored id when enumValue is absent or has an empty id. Returns null
		// when no id is found or when the map has no entry for it.
		if (enumValue != null && A3DStringUtils.stringNotNullOrEmpty(enumValue.getA3DId())) {
			icon = icons.get(enumValue.getA3DId());
		} else if (A3DStringUtils.stringNotNullOrEmpty(enumValueA3DID)) {
			icon = icons.get(enumValueA3DID);
		}
		return icon;
	}

	// IIconWrapper
	@Override
	public String getDisplayText() {
		// Gives no text; the value is exposed through the tooltip method instead.
		return "";
	}

	@Override
	public String getDiplayTooltipText() {
		return toString();
	}

	@Override
	public int getAlignment() {
		return JLabel.CENTER;
	}

}
