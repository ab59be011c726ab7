/*
 * Supplies a read-only adviser built through the synchronized getA3DCoreAdviser, to which
 * getA3DKnowledgeAdviser delegates. On each call it fetches or builds the kept instance and runs
 * init with the caller's arguments. initA3DObjTypeRightsMap registers object type "435".
 * initRightsMap adds one father pair, key "68" to "434", and one son entry, key "67" to a list
 * holding "434".
 */
package net.torlatix.gtp2.rights.bdc.layers.gtp.view.ef;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

/**
 * Read-only profile adviser that keeps one instance per set of arguments, re-initialised through
 * init on every accessor call.
 */
@SuppressWarnings("unchecked")
public class A3DBDCPrimaryEnergyViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {
	
	/**
	 * Holds the adviser from the most recent getA3DCoreAdviser call on this class, whatever its
	 * arguments were.
	 */
	protected static IA3DBdcGtpAdviser pA3DknAD = null;
    private A3DBDCPrimaryEnergyViewLayerAdviser( IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
        super( objType, relType, isDescendant, fatherObjType);
    }

    protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
        // Each set of arguments has its own instance; the constructor and init below both receive
        // those arguments.
        pA3DknAD = getKeptAdviser(A3DBDCPrimaryEnergyViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
        if ( pA3DknAD == null) {
        	pA3DknAD = keepAdviser(new A3DBDCPrimaryEnergyViewLayerAdviser( objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
        }
        A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser)pA3DknAD;
        // init runs on found and new instances alike, so a reused adviser receives the arguments
        // of the current call, not only those it was built with.
        a3dBdcGtpAdviser.init(objType, relType, isDescendant, fatherObjType);
        return pA3DknAD;
    }

    public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
        return getA3DCoreAdviser(objType, relType, isDescendant, fatherObjType);
    }
    
    @Override
    protected void initA3DObjTypeRightsMap() {
    	Map<String, String> a3dObjRightsMap = this.getA3dObjTypeRightsMap();

		a3dObjRightsMap.put( "435", "435");

        a3dObjRightsMap.putAll(a3dObjRightsMap);
    }
    
    @Override
    protected void initRightsMap() {
    	// Runs the superclass setup before the puts below, so keys set here override its values
    	// for the same keys.
    	super.initRightsMap();
    	
    	Map<String, String> notUnLinkableFatherRelTypeMap = this.getNotUnLinkableFatherRelTypeMap();
    	Map<String, String> notLinkableFatherRelTypeMap = this.getNotLinkableFatherRelTypeMap();

    	//Counting Point
        notUnLinkableFatherRelTypeMap.put("68", "434");
        notLinkableFatherRelTypeMap.put("68", "434");
        
        Map<String, List<String>> notUnLinkableSonRelTypeMap = this.getNotUnLinkableSonRelTypeMap();
        Map<String, List<String>> notLinkableSonRelTypeMap = this.getNotLinkableSonRelTypeMap();

        //energie delivery point
        List<String> notUnlinkableSons = new ArrayList<String>();
    	// The son lists are distinct objects, one per map, though they hold the same ids.
    	List<String> notLinkableSons = new ArrayList<String>();
    	notUnlinkableSons.add("434");
    	notLinkableSons.add("434");
        notUnLinkableSonRelTypeMap.put("67", notUnlinkableSons);
        notLinkableSonRelTypeMap.put("67", notLinkableSons);
    }
}
