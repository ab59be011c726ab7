/*
 * Supplies a read-only adviser that registers object type "438" and adds one son entry and one
 * father pair. getA3DKnowledgeAdviser delegates to the synchronized getA3DCoreAdviser, which
 * returns the kept instance or keeps a new one, always calling init with the caller's arguments
 * first. initRightsMap lets the superclass fill the maps, then puts a seven-id son list under key
 * "75" and the father pair "77" to "437".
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
public class A3DBDCRateSubPeriodViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {
	
	/**
	 * The most recent result of getA3DCoreAdviser; every call overwrites it, so it does not stay
	 * on the first instance built.
	 */
	protected static IA3DBdcGtpAdviser pA3DknAD = null;
    private A3DBDCRateSubPeriodViewLayerAdviser( IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
        super( objType, relType, isDescendant, fatherObjType);
    }

    protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
        // Each set of arguments has its own instance; the constructor and init below both receive
        // those arguments.
        pA3DknAD = getKeptAdviser(A3DBDCRateSubPeriodViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
        if ( pA3DknAD == null) {
        	pA3DknAD = keepAdviser(new A3DBDCRateSubPeriodViewLayerAdviser( objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
        }
        // The kept object is cast to A3DBDCGtpViewLayerAdviser to reach init, while the result
        // itself is returned with its interface type.
        A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser)pA3DknAD;
        a3dBdcGtpAdviser.init(objType, relType, isDescendant, fatherObjType);
        return pA3DknAD;
    }

    public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
        return getA3DCoreAdviser(objType, relType, isDescendant, fatherObjType);
    }
    
    @Override
    protected void initA3DObjTypeRightsMap() {
    	Map<String, String> a3dObjRightsMap = this.getA3dObjTypeRightsMap();

		a3dObjRightsMap.put( "438", "438");

        a3dObjRightsMap.putAll(a3dObjRightsMap);
    }
    
    @Override
    protected void initRightsMap() {
    	// Superclass entries go in first; the puts under "75" and "77" below replace any value the
    	// superclass left under those keys.
    	super.initRightsMap();
    	
        Map<String, List<String>> notUnLinkableSonRelTypeMap = this.getNotUnLinkableSonRelTypeMap();
        Map<String, List<String>> notLinkableSonRelTypeMap = this.getNotLinkableSonRelTypeMap();

        List<String> notUnlinkableSons = new ArrayList<String>();
    	List<String> notLinkableSons = new ArrayList<String>();
    	// Each id is added to both lists in turn, so the two lists end with the same seven ids in
    	// the same order: 452, 440, 442, 441, 439, 443, 444.
    	notUnlinkableSons.add("452");
    	notLinkableSons.add("452");
    	notUnlinkableSons.add("440");
    	notLinkableSons.add("440");
    	notUnlinkableSons.add("442");
    	notLinkableSons.add("442");
    	notUnlinkableSons.add("441");
    	notLinkableSons.add("441");
    	notUnlinkableSons.add("439");
    	notLinkableSons.add("439");
    	notUnlinkableSons.add("443");
    	notLinkableSons.add("443");
    	notUnlinkableSons.add("444");
    	notLinkableSons.add("444");
        notUnLinkableSonRelTypeMap.put("75", notUnlinkableSons);
        notLinkableSonRelTypeMap.put("75", notLinkableSons);

    	Map<String, String> notUnLinkableFatherRelTypeMap = this.getNotUnLinkableFatherRelTypeMap();
    	Map<String, String> notLinkableFatherRelTypeMap = this.getNotLinkableFatherRelTypeMap();

        //Rate Period
        notUnLinkableFatherRelTypeMap.put("77", "437");
        // Key "77" here maps to the father "437", the type that the rate-period adviser registers,
        // and that adviser's own son list under "77" holds "438", the type this class registers.
        notLinkableFatherRelTypeMap.put("77", "437");
    }
}
