package net.torlatix.gtp2.rights.bdc.layers.gtp.functionality.mi;

import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

/**
 * Adviser for one configuration layer: registers object type "16" in its object-type rights map
 * and switches off adding necessary attribute types and changing an object type's composition.
 */
public class A3DBDCGtpMIConfigLayerAdviser 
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

	protected A3DBDCGtpMIConfigLayerAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant,
			IGTPObjectType fatherObjType) {
		super(objType, relType, isDescendant, fatherObjType);
	}

	
	/**
	 * Lazily creates one instance per set of arguments and re-runs init with them on every call,
	 * so a later call with other arguments leaves the state an earlier caller saw unchanged.
	 */
	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant,
			IGTPObjectType fatherObjType) {
		// eine Instanz je Parametersatz, die bei jedem Aufruf neu initialisiert wird
		pA3DknAD = getKeptAdviser(A3DBDCGtpMIConfigLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		if (pA3DknAD == null) {
			// Built once for these arguments; init below applies them again on every call.
			pA3DknAD = keepAdviser(new A3DBDCGtpMIConfigLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
		}
		
		// The field is typed as the interface, so it is cast to the base class to reach init; it
		// only ever holds an instance of this class.
		A3DBDCGtpLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpLayerAdviser) A3DBDCGtpMIConfigLayerAdviser.pA3DknAD;
		a3dBdcGtpAdviser.init(objType, relType, isDescendant, fatherObjType);
				
		return A3DBDCGtpMIConfigLayerAdviser.pA3DknAD;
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
		// Public entry point; it delegates to getA3DCoreAdviser and therefore returns the
		// re-initialised instance for these arguments.
		return getA3DCoreAdviser(objType, relType, isDescendant, fatherObjType);
	}
	
	
	@Override
	protected void initA3DObjTypeRightsMap() {
		// The map is obtained from the base class and filled in place, so entries put here become
		// part of the adviser's rights.
		Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();

		// Key and value are the same object type id.
		a3dObjRightsMap.put("16", "16");
		
		// Copies the map into itself; this changes no entries.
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
		// Always false: this layer never allows adding necessary attribute types, whatever the
		// object type.
		return false;
	}

	
	@Override
	public boolean isModifyingObjectTypeCompositionAllowed() {
		// Always false: the composition of the object type cannot be modified through this layer.
		return false;
	}

	
		
	/////////////////////////////////////////////////
	//End of ACTION switches
	//////////////////////////////////////////////	
	
}
