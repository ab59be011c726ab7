package net.torlatix.gtp2.rights.bdc.layers.gtp.functionality.sr;

import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

/**
 * Adviser for one configuration layer: registers object type "476" and switches off adding
 * necessary attribute types and changing an object type's composition.
 */
public class A3DBDCGtpSRConfigLayerAdviser 
	extends A3DBDCGtpLayerAdviser {

	///////////////////////////////////////////////
	//CONSTRUCTION
	///////////////////////////////////////////////

	/** instance of this A3DKnowledgeAdviser
	 */
	protected static IA3DBdcGtpAdviser pA3DknAD;
	
	
	/**
	 * Erzeugt neue Instanz eines <code>A3DKnowledgeAdviser</code>.
	 * 
	 * @param objType Objekttyp, für den dieser Adviser Berechtigungen zu vergeben hat
	 * @param relType Beziehungstyp
	 * @param isDescendant Legt fest, ob das Objekt 'Nachkomme' ist (<b><code>true</code></b>) oder nicht
	 * @param fatherObjType <code>{@link IGTPObjectType}</code> des übergeordneten Objekts
	 */

	protected A3DBDCGtpSRConfigLayerAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant,
			IGTPObjectType fatherObjType) {
		super(objType, relType, isDescendant, fatherObjType);
	}

	
	/**
	 * Lazily creates one instance per set of arguments and re-runs init with them on every call,
	 * so holders of a reference keep their own arguments.
	 */
	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant,
			IGTPObjectType fatherObjType) {
		// eine Instanz je Parametersatz, die bei jedem Aufruf neu initialisiert wird
		pA3DknAD = getKeptAdviser(A3DBDCGtpSRConfigLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		if (pA3DknAD == null) {
			pA3DknAD = keepAdviser(new A3DBDCGtpSRConfigLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
		}
		
		A3DBDCGtpLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpLayerAdviser) A3DBDCGtpSRConfigLayerAdviser.pA3DknAD;
		a3dBdcGtpAdviser.init(objType, relType, isDescendant, fatherObjType);
				
		return A3DBDCGtpSRConfigLayerAdviser.pA3DknAD;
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
		// Delegates to getA3DCoreAdviser and returns the instance for these arguments.
		return getA3DCoreAdviser(objType, relType, isDescendant, fatherObjType);
	}
	
	
	@Override
	protected void initA3DObjTypeRightsMap() {
		Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();

		a3dObjRightsMap.put("476", "476");
		
		// Copies the map into itself; this has no effect on its entries.
		a3dObjRightsMap.putAll(a3dObjRightsMap);
	}
	
		
	///////////////////////////////////////////////
	//End of CONTRSTION
	///////////////////////////////////////////////
	
	
	///////////////////////////////////////////////
	//ACTION switches
	///////////////////////////////////////////////

	
	@Override
	public boolean isAddingNecessaryAttTypeAllowed() {
		// Always false for this layer.
		return false;
	}

	
	@Override
	public boolean isModifyingObjectTypeCompositionAllowed() {
		// Always false for this layer.
		return false;
	}

	
	
	/////////////////////////////////////////////////
	//End of ACTION switches
	//////////////////////////////////////////////	
	
	
}
