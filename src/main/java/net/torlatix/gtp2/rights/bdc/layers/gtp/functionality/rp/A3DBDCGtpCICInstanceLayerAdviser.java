package net.torlatix.gtp2.rights.bdc.layers.gtp.functionality.rp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

/**
 * Adviser for an instance layer: it adds no object-type rights, but marks attribute types "60",
 * "78" and "333" as not editable.
 */
public class A3DBDCGtpCICInstanceLayerAdviser 
	extends A3DBDCGtpLayerAdviser {

	///////////////////////////////////////////////
	//CONSTRUCTION
	///////////////////////////////////////////////

	/** instance of this A3DKnowledgeAdviser
	 */
	protected static IA3DBdcGtpAdviser pA3DknAD;
	
	
	/**
	 * Erzeugt neue Instanz eines <code>A3DKnowledgeAdviser</code>.
	 * Kann ausschließlich von <code>{@link #getA3DCoreAdviser(IGTPObjectType, IGTPRelationType, boolean, IGTPObjectType)}</code> 
	 * aufgerufen werden.
	 * 
	 * @param objType Objekttyp, für den dieser Adviser Berechtigungen zu vergeben hat
	 * @param relType Beziehungstyp
	 * @param isDescendant Legt fest, ob das Objekt 'Nachkomme' ist (<b><code>true</code></b>) oder nicht
	 * @param fatherObjType <code>{@link IGTPObjectType}</code> des übergeordneten Objekts
	 */

	private A3DBDCGtpCICInstanceLayerAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant,
			IGTPObjectType fatherObjType) {
		super(objType, relType, isDescendant, fatherObjType);
	}

	
	/**
	 * One instance per set of arguments, lazily created and re-initialised with them on every call.
	 * The private constructor can only be reached from here.
	 */
	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant,
			IGTPObjectType fatherObjType) {
		// eine Instanz je Parametersatz, die bei jedem Aufruf neu initialisiert wird
		pA3DknAD = getKeptAdviser(A3DBDCGtpCICInstanceLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		if (pA3DknAD == null) {
			pA3DknAD = keepAdviser(new A3DBDCGtpCICInstanceLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
		}
		
		A3DBDCGtpLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpLayerAdviser) A3DBDCGtpCICInstanceLayerAdviser.pA3DknAD;
		a3dBdcGtpAdviser.init(objType, relType, isDescendant, fatherObjType);
				
		return A3DBDCGtpCICInstanceLayerAdviser.pA3DknAD;
	}
	
	
	/** 
	 * Liefert die Instanz dieses Advisers für die übergebenen Parameter, mit ihnen initialisiert.
	 * 
	 * @param objType Objekttyp, für den Berechtigungen ermittelt werden
	 * @param relType Beziehungstyp
	 * @param isDescendant Legt fest, ob das Objekt 'Nachkomme' ist
	 * @param fatherObjType <code>{@link IGTPObjectType}</code> des übergeordneten Objekts
	 * @return der initialisierte Adviser
	 */
	public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant,
			IGTPObjectType fatherObjType) {
		return getA3DCoreAdviser(objType, relType, isDescendant, fatherObjType);
	}
	
	/**
	 * The negative rights are added after the base initialisation, so they extend whatever the
	 * base class put into the map rather than being overwritten by it.
	 */
	@Override
	protected void initRightsMap() {

		// Must run first: the base class sets up the maps that are read below.
		super.initRightsMap();

		////// ATTRIBUTTYPE_NEGATIVERECHTE_ABBILDUNG
		Map<String, List<String>> attTypeNegRightsMap = this.getAttTypeNegRightsMap();

		// diese Attributtypen sind nicht änderbar
		List<String> lstAttTypeNegActions;

		// A fresh list is made for each attribute type so that no two map entries share a list; a
		// later addAll on one key would otherwise also change the others.
		lstAttTypeNegActions = new ArrayList<String>();
		lstAttTypeNegActions.add("BDC_SPECIAL_KEYS.GTP_ATTRIBUTE_EDIT");
		// If the key is already present, the action is appended to the existing list, which keeps
		// the base-class entries. A repeated call appends the action again, so the list can hold
		// duplicates.
		if (attTypeNegRightsMap.get("60") == null) {
			attTypeNegRightsMap.put("60", lstAttTypeNegActions);
		} else {
			attTypeNegRightsMap.get("60").addAll(lstAttTypeNegActions);
		}

		lstAttTypeNegActions = new ArrayList<String>();
		lstAttTypeNegActions.add("BDC_SPECIAL_KEYS.GTP_ATTRIBUTE_EDIT");
		if (attTypeNegRightsMap.get("78") == null) {
			attTypeNegRightsMap.put("78", lstAttTypeNegActions);
		} else {
			attTypeNegRightsMap.get("78").addAll(lstAttTypeNegActions);
		}

		lstAttTypeNegActions = new ArrayList<String>();
		lstAttTypeNegActions.add("BDC_SPECIAL_KEYS.GTP_ATTRIBUTE_EDIT");
		if (attTypeNegRightsMap.get("333") == null) {
			attTypeNegRightsMap.put("333", lstAttTypeNegActions);
		} else {
			attTypeNegRightsMap.get("333").addAll(lstAttTypeNegActions);
		}
	}
	
	/**
	 * Left empty on purpose: this layer registers no object-type rights.
	 */
	@Override
	protected void initA3DObjTypeRightsMap() {
		// keine Objekttyp-Rechte für diese Schicht
	}
		
	
	///////////////////////////////////////////////
	//End of CONTRSTION
	///////////////////////////////////////////////
	
}
