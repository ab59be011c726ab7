/*
 * Narrows the read-only profile to the user account object type, putting its id "4" in the
 * object-type rights map. Instances come from getA3DKnowledgeAdviser through getA3DCoreAdviser,
 * which keeps one instance per argument set and re-runs init on every call. initRightsMap first
 * applies the inherited read-only action bans, then fills the father and son link tables: a father
 * entry under key "1" and son lists under keys "5", "45" and "164". Adding necessary attribute
 * types and changing an object type's composition are both refused.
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

public class A3DBDCUserAccountViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser  
{
	/**
	 * Separate field from the read-only parent, holding the adviser last returned by
	 * getA3DCoreAdviser; the private constructor keeps creation to getA3DCoreAdviser.
	 */
	protected static IA3DBdcGtpAdviser pA3DknAD	= null;

	private A3DBDCUserAccountViewLayerAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) 
	{
		super(objType, relType, isDescendant, fatherObjType);
	}
	
	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) 
	{
		// The class passed to the lookup is this subclass, not the read-only parent.
		pA3DknAD = getKeptAdviser(A3DBDCUserAccountViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		if(pA3DknAD==null)
			pA3DknAD = keepAdviser(new A3DBDCUserAccountViewLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
		
		// Cast to the view adviser type, the ancestor that provides init.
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
		// Key and value are both the type id; the map belongs to the adviser, so the entry stays
		// after this method returns.
		Map<String, String> a3dObjRightsMap = this.getA3dObjTypeRightsMap();
		a3dObjRightsMap.put("4", "4"); //A3DUserAccountObject
		a3dObjRightsMap.putAll(a3dObjRightsMap);	
	}
	
	/**
	 * Both checks return false in every state, so this profile never permits either change.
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
		// The parent's call comes first so that the read-only BDC_SPECIAL_KEYS bans are recorded
		// for this profile too; without it only the link tables below would be set.
		super.initRightsMap();
		
		Map<String, String> notUnLinkableFatherRelTypeMap = this.getNotUnLinkableFatherRelTypeMap();
		Map<String, String> notLinkableFatherRelTypeMap = this.getNotLinkableFatherRelTypeMap();

		// Both father maps get the same pair, key "1" mapped to "5"; these maps hold one value per
		// key, so a later put under "1" replaces it.
		notUnLinkableFatherRelTypeMap.put("1", "5");
		notLinkableFatherRelTypeMap.put("1", "5");
		
		Map<String, List<String>> notUnLinkableSonRelTypeMap = this.getNotUnLinkableSonRelTypeMap();
		Map<String, List<String>> notLinkableSonRelTypeMap = this.getNotLinkableSonRelTypeMap();
		
		// Two lists with the same contents are built so the two son maps never share one list
		// object, and a later change to one map's list leaves the other alone.
		List<String> notUnlinkableSons = new ArrayList<String>();
		List<String> notLinkableSons = new ArrayList<String>();
		
		notUnlinkableSons.add("18"); //Org
		notUnlinkableSons.add("21"); //Org Agent

		notUnlinkableSons.add("419"); //ProjectUserAccountObject
		notUnlinkableSons.add("416"); //UserGroupACLObject
		notUnlinkableSons.add("418"); //UserAccountACLObject
		notUnlinkableSons.add("461"); //TeamplayDaemonConfig
		notUnlinkableSons.add("464"); //WakePassConfigObject
		
		notUnlinkableSons.add("486"); //UserDepartment
		notUnlinkableSons.add("480"); //RouterComponentDocImport_Type
		notUnlinkableSons.add("484"); //WebserviceDefCompDocImport_Type

		notUnlinkableSons.add("475"); //CleanLinkMIMTypeObject
		
		notUnlinkableSons.add("462"); //HayaServiceDaemonConf
		notUnlinkableSons.add("487"); //A3DSessionManagementConfig
		notUnlinkableSons.add("465"); //TeamplaysharedDaemonConfig
		notUnlinkableSons.add("489"); //A3DAllConfiguration
		
		notUnlinkableSons.add("427"); //Lifecycle and Version 
		notUnlinkableSons.add("473"); //WorkflowManager Service config
		
		notUnlinkableSons.add("467"); //WSJA3DTPDaemonUser
		
		notUnlinkableSons.add("510"); //IGTPAttributeExtensionType
		
		// Mirrors the unlink list entry for entry, 19 ids each; a change to one list needs the
		// same change in the other to keep linking and unlinking rules matched.
		notLinkableSons.add("18"); //Org
		notLinkableSons.add("21"); //Org Agent
		
		notLinkableSons.add("419"); //ProjectUserAccountObject
		notLinkableSons.add("416"); //UserGroupACLObject
		notLinkableSons.add("418"); //UserAccountACLObject
		notLinkableSons.add("461"); //TeamplayDaemonConfig
		notLinkableSons.add("464"); //WakePassConfigObject
		
		notLinkableSons.add("486"); //UserDepartment
		notLinkableSons.add("480"); //RouterComponentDocImport_Type
		notLinkableSons.add("484"); //WebserviceDefCompDocImport_Type

		notLinkableSons.add("475"); //CleanLinkMIMTypeObject
		
		notLinkableSons.add("462"); //HayaServiceDaemonConf
		notLinkableSons.add("487"); //A3DSessionManagementConfig
		notLinkableSons.add("465"); //TeamplaysharedDaemonConfig
		notLinkableSons.add("489"); //A3DAllConfiguration
		
		notLinkableSons.add("427"); //Lifecycle and Version 
		notLinkableSons.add("473"); //WorkflowManager Service config
		
		notLinkableSons.add("467"); //WSJA3DTPDaemonUser
		
		notLinkableSons.add("510"); //IGTPAttributeExtensionType
		
		// put replaces any list already stored under key "5", so entries placed there before this
		// override ran are dropped.
		notUnLinkableSonRelTypeMap.put("5", notUnlinkableSons);
		notLinkableSonRelTypeMap.put("5", notLinkableSons);
		
		// New lists are required here; adding "51" to the old ones would also change the lists
		// already stored under "5".
		notUnlinkableSons = new ArrayList<String>();
		notLinkableSons = new ArrayList<String>();
		
		notUnlinkableSons.add("51");//A3DUser

		notLinkableSons.add("51");//A3DUser
		
		notUnLinkableSonRelTypeMap.put("45", notUnlinkableSons);
		notLinkableSonRelTypeMap.put("45", notLinkableSons);
		
		notUnlinkableSons = new ArrayList<String>();
		notLinkableSons = new ArrayList<String>();
		
		notUnlinkableSons.add("511");//A3DUserAccountVirtualGrpObjectType

		notLinkableSons.add("511");//A3DUserAccountVirtualGrpObjectType
		
		// Key "164" gets a one-element list holding "511" in both maps, built the same way as for
		// "45".
		notUnLinkableSonRelTypeMap.put("164", notUnlinkableSons);
		notLinkableSonRelTypeMap.put("164", notLinkableSons);
	}
}
