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
	 * Lazily creates one shared instance per class and re-runs init with the given arguments on
	 * every call, so each caller overwrites the state the previous caller saw. Callers must finish
	 * with the returned adviser before anyone requests it again. The null check and assignment are
	 * not synchronized.
	 */
	protected static IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant,
			IGTPObjectType fatherObjType) {
		// eine gemeinsame Instanz, die bei jedem Aufruf neu initialisiert wird
		if (pA3DknAD == null) {
			// The constructor arguments only matter on the first call; init below applies the
			// current arguments every time.
			pA3DknAD = new A3DBDCGtpMIConfigLayerAdviser(objType, relType, isDescendant, fatherObjType);
		}
		
		// The field is typed as the interface, so it is cast to the base class to reach init; it
		// only ever holds an instance of this class.
		A3DBDCGtpLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpLayerAdviser) A3DBDCGtpMIConfigLayerAdviser.pA3DknAD;
		a3dBdcGtpAdviser.init(objType, relType, isDescendant, fatherObjType);
				
		return A3DBDCGtpMIConfigLayerAdviser.pA3DknAD;
	}
	
	
	/** 
	 * Liefert die gemeinsame Instanz dieses Advisers, initialisiert mit den übergebenen Parametern.
	 * 
	 * @param objType Objekttyp, für den Berechtigungen ermittelt werden
	 * @param relType Beziehungstyp
	 * @param isDescendant Legt fest, ob das Objekt 'Nachkomme' ist
	 * @param fatherObjType <code>{@link IGTPObjectType}</code> des übergeordneten Objekts
	 * @return der initialisierte Adviser
	 */
	public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant,
			IGTPObjectType fatherObjType) {
		// Public entry point; it delegates to getA3DCoreAdviser and therefore returns the same
		// shared, re-initialised instance.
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
