package net.torlatix.gtp2.rights.bdc.layers.gtp.functionality.cw;

import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

/**
 * Layer adviser that allows only object type "411" statically, and refuses to add necessary
 * attribute types or change object type composition.
 */
public class A3DBDCGtpCWConfigLayerAdviser 
    extends A3DBDCGtpLayerAdviser{
	
	// --------------------------------------------------------------------------------------------------------------
	// CLASS VARIABLES
	protected static IA3DBdcGtpAdviser pA3DknAD;
	
	// --------------------------------------------------------------------------------------------------------------
	// CONSTRUCTORS
	protected A3DBDCGtpCWConfigLayerAdviser(IGTPObjectType objType,IGTPRelationType relType,boolean isDescendant,IGTPObjectType fatherObjType)
	{
		super(objType, relType, isDescendant, fatherObjType);
	}
		    
	// --------------------------------------------------------------------------------------------------------------
	// CLASS METHODS
	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType,IGTPRelationType relType,boolean isDescendant,IGTPObjectType fatherObjType)
	{		 
		// Each set of arguments has its own instance, created on its first call only. Later calls
		// with the same arguments reuse it.
		pA3DknAD = getKeptAdviser(A3DBDCGtpCWConfigLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		if (pA3DknAD == null )
	    {	
			pA3DknAD = keepAdviser(new A3DBDCGtpCWConfigLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
	    }
		
		// init runs on every call, with the arguments the instance was created for.
		A3DBDCGtpLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpLayerAdviser) pA3DknAD;
		a3dBdcGtpAdviser.init( objType, relType, isDescendant, fatherObjType);
	    return pA3DknAD;
	}
	
	
	public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(IGTPObjectType objType,IGTPRelationType relType,boolean isDescendant,IGTPObjectType fatherObjType)
	{	 
		// call core method
	    return getA3DCoreAdviser(objType, relType, isDescendant, fatherObjType);
	}
	
	
	@Override
	protected void initA3DObjTypeRightsMap()
	{
		// A3DObjType allowed to use or edit statically in GTP
		Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();
		// Registers object type "411" as allowed.
		a3dObjRightsMap.put("411", "411");		
		
		a3dObjRightsMap.putAll(a3dObjRightsMap);
	}
	
	@Override
	public boolean isAddingNecessaryAttTypeAllowed() {
		return false;
	}	
	@Override
	public boolean isModifyingObjectTypeCompositionAllowed() {
		return false;
	}
		
}
