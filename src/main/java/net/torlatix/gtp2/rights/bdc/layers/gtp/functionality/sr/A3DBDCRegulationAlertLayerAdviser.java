package net.torlatix.gtp2.rights.bdc.layers.gtp.functionality.sr;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

/**
 * Ein <code>A3DBDCRegulationAlertLayerAdviser</code> bietet Informationen bzgl. der 
 * Berechtigungen für reglementarische Hinweise.
 */
public class A3DBDCRegulationAlertLayerAdviser 
	extends A3DBDCGtpLayerAdviser {

	///////////////////////////////////////////////
	//CONSTRUCTION
	///////////////////////////////////////////////

	/** instance of this A3DKnowledgeAdviser
	 */
	protected static IA3DBdcGtpAdviser pA3DknAD;

	
	/**
	 * Erzeugt neue Instanz eines <code>A3DKnowledgeAdviser</code>.
	 * Kann ausschließlich von {@link #getA3DCoreAdviser(IGTPObjectType, IGTPRelationType, boolean, IGTPObjectType)} aufgerufen werden.
	 * @param objType Objekttyp, für den dieser Adviser Berechtigungen zu vergeben hat
	 * @param relType Beziehungstyp
	 * @param isDescendant Legt fest, ob das Objekt 'Nachkomme' ist (<b><code>true</code></b>) oder nicht
	 * @param fatherObjType <code>{@link IGTPObjectType}</code> des übergeordneten Objekts
	 */

	private A3DBDCRegulationAlertLayerAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant,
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
		pA3DknAD = getKeptAdviser(A3DBDCRegulationAlertLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		if (pA3DknAD == null) {
			pA3DknAD = keepAdviser(new A3DBDCRegulationAlertLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
		}
		
		A3DBDCGtpLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpLayerAdviser) A3DBDCRegulationAlertLayerAdviser.pA3DknAD;
		a3dBdcGtpAdviser.init(objType, relType, isDescendant, fatherObjType);
				
		return A3DBDCRegulationAlertLayerAdviser.pA3DknAD;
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

	
	@Override
	protected void initRightsMap() {
		// Must run first, so that the negative rights below extend the base-class entries rather
		// than being replaced by them.
		super.initRightsMap();

		Map<String, List<String>> attTypeNegRightsMap = this.getAttTypeNegRightsMap();

		// diese Attributtypen sind nicht änderbar
		List<String> lstAttTypeNegActions;

		// Unlike the instance layer, this single list object is stored for every key that is not
		// yet present: "9", "536", "13", "6", "142", "10" and "340". A later addAll on any one of
		// those keys also changes the list seen by every other key that received it.
		lstAttTypeNegActions = new ArrayList<String>();
		lstAttTypeNegActions.add("BDC_SPECIAL_KEYS.GTP_ATTRIBUTE_EDIT");
		// If the key already exists, the action is appended to the existing list, which keeps the
		// base-class entries; a repeated call can therefore add duplicates.
		if (attTypeNegRightsMap.get("9") == null) {
			attTypeNegRightsMap.put("9", lstAttTypeNegActions);
		} else {
			attTypeNegRightsMap.get("9").addAll(lstAttTypeNegActions);
		}

		if (attTypeNegRightsMap.get("536") == null) {
			attTypeNegRightsMap.put("536", lstAttTypeNegActions);
		} else {
			attTypeNegRightsMap.get("536").addAll(lstAttTypeNegActions);
		}

		if (attTypeNegRightsMap.get("13") == null) {
			attTypeNegRightsMap.put("13", lstAttTypeNegActions);
		} else {
			attTypeNegRightsMap.get("13").addAll(lstAttTypeNegActions);
		}

		if (attTypeNegRightsMap.get("6") == null) {
			attTypeNegRightsMap.put("6", lstAttTypeNegActions);
		} else {
			attTypeNegRightsMap.get("6").addAll(lstAttTypeNegActions);
		}

		if (attTypeNegRightsMap.get("142") == null) {
			attTypeNegRightsMap.put("142", lstAttTypeNegActions);
		} else {
			attTypeNegRightsMap.get("142").addAll(lstAttTypeNegActions);
		}

		if (attTypeNegRightsMap.get("10") == null) {
			attTypeNegRightsMap.put("10", lstAttTypeNegActions);
		} else {
			attTypeNegRightsMap.get("10").addAll(lstAttTypeNegActions);
		}

		if (attTypeNegRightsMap.get("340") == null) {
			attTypeNegRightsMap.put("340", lstAttTypeNegActions);
		} else {
			attTypeNegRightsMap.get("340").addAll(lstAttTypeNegActions);
		}

		//end of ATTRIBUTTYPE_NEGATIVERECHTE_ABBILDUNG
	}
	
	@Override
	protected void initA3DObjTypeRightsMap() {
		// Registers object type "471" as the only object-type right this layer adds.
		Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();

		a3dObjRightsMap.put("471", "471");
		
		// Copies the map into itself; this has no effect on its entries.
		a3dObjRightsMap.putAll(a3dObjRightsMap);
	}
	
	///////////////////////////////////////////////
	//End of CONTRSTION
	///////////////////////////////////////////////
	
}
