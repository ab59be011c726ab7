package net.torlatix.gtp2.rights.bdc.layers.gtp.view.ef;

import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

/**
 * Read-only profile adviser; each call to the static accessors returns the instance kept for its
 * arguments.
 */
@SuppressWarnings("unchecked")
public class A3DBDCEnergyUseViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {
	
	/**
	 * The instance last returned by getA3DCoreAdviser; each set of arguments has its own.
	 */
	protected static IA3DBdcGtpAdviser pA3DknAD = null;
    private A3DBDCEnergyUseViewLayerAdviser( IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
        super( objType, relType, isDescendant, fatherObjType);
    }

    /**
     * Each set of arguments has its own instance, built on its first call; later calls with the
     * same arguments get it again, so a reference obtained earlier keeps its state.
     */
    protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
        pA3DknAD = getKeptAdviser(A3DBDCEnergyUseViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
        if ( pA3DknAD == null) {
        	pA3DknAD = keepAdviser(new A3DBDCEnergyUseViewLayerAdviser( objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
        }
        A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser)pA3DknAD;
        // init runs on every call, including the call that created the instance, so the returned
        // adviser always reflects the current arguments.
        a3dBdcGtpAdviser.init(objType, relType, isDescendant, fatherObjType);
        return pA3DknAD;
    }

    public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
        return getA3DCoreAdviser(objType, relType, isDescendant, fatherObjType);
    }
    
    @Override
    protected void initA3DObjTypeRightsMap() {
    	Map<String, String> a3dObjRightsMap = this.getA3dObjTypeRightsMap();

		// The object type id is both key and value in the rights map.
		a3dObjRightsMap.put( "448", "448");

        a3dObjRightsMap.putAll(a3dObjRightsMap);
    }
    
    @Override
    protected void initRightsMap() {
    	// The parent's rules are loaded first so the entries below override any parent entry with
    	// the same relation type key.
    	super.initRightsMap();
    	
    	Map<String, String> notUnLinkableFatherRelTypeMap = this.getNotUnLinkableFatherRelTypeMap();
    	Map<String, String> notLinkableFatherRelTypeMap = this.getNotLinkableFatherRelTypeMap();

    	//SourceObject
        notUnLinkableFatherRelTypeMap.put("70", "28");
        notLinkableFatherRelTypeMap.put("70", "28");

        notUnLinkableFatherRelTypeMap.put("89", "450");
        notLinkableFatherRelTypeMap.put("89", "450");

        notUnLinkableFatherRelTypeMap.put("100", "449");
        notLinkableFatherRelTypeMap.put("100", "449");
    }
}
