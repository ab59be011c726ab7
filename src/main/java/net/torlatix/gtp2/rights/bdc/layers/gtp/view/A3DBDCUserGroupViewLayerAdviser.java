/*
 * Narrows the read-only profile to the user group object type, putting its id "5" in the
 * object-type rights map. Instances come from getA3DKnowledgeAdviser through getA3DCoreAdviser,
 * which keeps one instance per argument set and re-initialises it on each call. initRightsMap adds
 * two son entries to both son link maps on top of the inherited read-only bans. Unlike the user
 * account profile, it leaves the father maps untouched.
 */
package net.torlatix.gtp2.rights.bdc.layers.gtp.view;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

public class A3DBDCUserGroupViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser 
{
	/**
	 * Separate from the parent's static field; it holds the adviser last handed out by
	 * getA3DCoreAdviser.
	 */
	protected static IA3DBdcGtpAdviser pA3DknAD	= null;

	private A3DBDCUserGroupViewLayerAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) 
	{
		super(objType, relType, isDescendant, fatherObjType);
	}
	
	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) 
	{
		pA3DknAD = getKeptAdviser(A3DBDCUserGroupViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		if(pA3DknAD==null)
			pA3DknAD = keepAdviser(new A3DBDCUserGroupViewLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
		
		A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = ((A3DBDCGtpViewLayerAdviser)pA3DknAD);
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
		a3dObjRightsMap.put("5", "5"); //A3DUserGroupObject
		a3dObjRightsMap.putAll(a3dObjRightsMap);	
	}
	
	/**
	 * Both checks return false in every state, matching the user account profile.
	 */
	@Override
	public boolean isAddingNecessaryAttTypeAllowed()
	{
		return false;
	}
	
	@Override
	public boolean isModifyingObjectTypeCompositionAllowed()
	{
		return false;
	}
	
	@Override
	protected void initRightsMap()
	{
		// Runs the read-only bans first. Then key "1" gets a one-element list holding "4" in both
		// son maps, and key "50" gets one holding "417".
		super.initRightsMap();
		
		Map<String, List<String>> notUnLinkableSonRelTypeMap = this.getNotUnLinkableSonRelTypeMap();
		Map<String, List<String>> notLinkableSonRelTypeMap = this.getNotLinkableSonRelTypeMap();
		
		// One list per map, so the two maps never share a list object.
		List<String> notUnlinkableSons = new ArrayList<String>();
		List<String> notLinkableSons = new ArrayList<String>();
		
		notUnlinkableSons.add("4"); //A3DUserAccountObject
		
		notLinkableSons.add("4"); //A3DUserAccountObject
		
		// put replaces any list already stored under key "1".
		notUnLinkableSonRelTypeMap.put("1", notUnlinkableSons);
		notLinkableSonRelTypeMap.put("1", notLinkableSons);
		
		// Fresh lists keep "417" out of the lists just stored under "1".
		notUnlinkableSons = new ArrayList<String>();
		notLinkableSons = new ArrayList<String>();
		
		notUnlinkableSons.add("417");//A3DUserGrpBuilderConfig
		
		notLinkableSons.add("417");//A3DUserGrpBuilderConfig
		
		notUnLinkableSonRelTypeMap.put("50", notUnlinkableSons);
		notLinkableSonRelTypeMap.put("50", notLinkableSons);
	}
}
