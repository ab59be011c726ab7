/*
 * Row holder for the files table: one attribute, its display type and a mutable tick flag that
 * starts false.
 */
package net.torlatix.no.graphics.syncmanager.wizardpages.gtpfiles.table;

import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;

public class A3DGtpFilesWrapper {

	public final static String GTP_FILE = "Fichier";
	public final static String GTP_URL = "URL";
	
	private IGTPAttribute attribut;
	private String attValueType;
	private boolean attValueChecked;

	public A3DGtpFilesWrapper(IGTPAttributeType cType, IGTPAttribute attValue) {
		super();
		setAttribut(attValue);
		setAttValueChecked(false);
		// The type comes from the attribute's own attribute type, not from cType: isFile() true
		// gives "Fichier", otherwise "URL".
		setAttValueType(attValue.getAttributeType().isFile() ? GTP_FILE : GTP_URL);
	}

	public IGTPAttribute getAttribut() { return this.attribut; }
	public String getAttValueType() { return this.attValueType; }
	public boolean isAttValueChecked() { return this.attValueChecked; }

	public void setAttribut(IGTPAttribute attValue) { this.attribut = attValue; }
	/**
	 * The table model writes this on edits, on reads of mandatory rows and in
	 * restoreCheckedValues.
	 */
	public void setAttValueChecked(boolean attValueChecked) { this.attValueChecked = attValueChecked; }

	public void setAttValueType(String attValueType) { this.attValueType = attValueType; }
}
