package net.torlatix.gtp2.rights.bdc.layers.gtp.view.ef;

import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

public class A3DBDCClimaticSiteViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser{
	
	/**
	 * One instance per class and set of arguments; each lookup re-initialises it with those
	 * arguments. This field holds the one returned last.
	 */
	protected static IA3DBdcGtpAdviser pA3DknAD;
	
	private A3DBDCClimaticSiteViewLayerAdviser(IGTPObjectType objType, IGTPRelationType relType, 
			boolean isDescendant, IGTPObjectType fatherObjType){
		super(objType, relType, isDescendant, fatherObjType);
	}
		
	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType){
		pA3DknAD = getKeptAdviser(A3DBDCClimaticSiteViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		if (pA3DknAD == null){
			pA3DknAD = keepAdviser(new A3DBDCClimaticSiteViewLayerAdviser(objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
		}
		// The cast assumes the superclass chain reaches A3DBDCGtpViewLayerAdviser; init runs
		// on every call, not just on creation, with the arguments the instance was built for.
		A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser)pA3DknAD;
		a3dBdcGtpAdviser.init(objType, relType, isDescendant, fatherObjType);
		return pA3DknAD;
	}
	
	public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType){
		return getA3DCoreAdviser(objType, relType, isDescendant, fatherObjType);
	}
	
	@Override
	protected void initA3DObjTypeRightsMap() {
		// Registers object type "446" as the type this adviser governs; putAll of the map into
		// itself changes nothing.
		Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();
		a3dObjRightsMap.put("446","446");
		
		a3dObjRightsMap.putAll(a3dObjRightsMap);
	}
	
	@Override
	protected void initRightsMap() {
		// Parent rules come first so the entries below add to, or override, the inherited ones for
		// key "78".
		super.initRightsMap();
		
		Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
		Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();
		
		// Under relation "78" a father of type "445" can be neither linked nor unlinked.
		notUnLinkableFatherRelTypeMap.put("78", "445");
		notLinkableFatherRelTypeMap.put("78", "445");
	}

}
