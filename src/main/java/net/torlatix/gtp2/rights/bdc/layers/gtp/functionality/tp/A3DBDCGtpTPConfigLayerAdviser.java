package net.torlatix.gtp2.rights.bdc.layers.gtp.functionality.tp;

import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

public class A3DBDCGtpTPConfigLayerAdviser extends A3DBDCGtpLayerAdviser 
{
	/**
	 * The adviser last returned by getA3DCoreAdviser; the static field hides the parent class's
	 * field of the same name.
	 */
	protected static IA3DBdcGtpAdviser pA3DknAD	= null;

	protected A3DBDCGtpTPConfigLayerAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) 
	{
		super(objType, relType, isDescendant, fatherObjType);
	}
	
	/**
	 * Creates one instance per set of arguments lazily on its first call, then re-runs init with
	 * those arguments on every call, so callers with the same arguments get the same object.
	 */
	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) 
	{
		pA3DknAD = getKeptAdviser(A3DBDCGtpTPConfigLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		if(pA3DknAD==null)
			pA3DknAD = keepAdviser(new A3DBDCGtpTPConfigLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
		
		A3DBDCGtpLayerAdviser a3dBdcGtpAdviser = ((A3DBDCGtpLayerAdviser)pA3DknAD);
		a3dBdcGtpAdviser.init(objType, relType, isDescendant, fatherObjType);
		
		return pA3DknAD;
	}
	
	public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType)
	{
		return getA3DCoreAdviser(objType, relType, isDescendant, fatherObjType);
	}
	
	@Override
	protected void initA3DObjTypeRightsMap() 
	{
		Map<String, String> a3dObjRightsMap = this.getA3dObjTypeRightsMap();
		a3dObjRightsMap.put("460", "460"); //A3DTeamplaySynchroObject
		// Putting a map into itself adds no entries; only the put above has an effect.
		a3dObjRightsMap.putAll(a3dObjRightsMap);	
	}
	
	@Override
	public boolean isAddingNecessaryAttTypeAllowed()
	{
		// This layer never allows adding necessary attribute types or changing object type
		// composition.
		return false;
	}
	
	@Override
	public boolean isModifyingObjectTypeCompositionAllowed()
	{
		return false;
	}
}
