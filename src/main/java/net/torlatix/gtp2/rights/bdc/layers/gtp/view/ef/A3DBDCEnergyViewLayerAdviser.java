/*
 * Supplies a read-only adviser whose rights tables are filled by two overridden hooks.
 * getA3DKnowledgeAdviser delegates to the synchronized getA3DCoreAdviser, which fetches or creates
 * the kept instance and calls init on it with the caller's arguments. initA3DObjTypeRightsMap
 * registers object type "433" in the object-type rights map. initRightsMap adds father pairs and
 * one son list on top of what the superclass puts in.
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
 * Read-only profile adviser that keeps one instance per set of arguments; each accessor call
 * re-runs init on it with those arguments.
 */
@SuppressWarnings("unchecked")
public class A3DBDCEnergyViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {
	
	/**
	 * Holds the adviser from the most recent call and is overwritten on each one. It is written
	 * inside the synchronized getA3DCoreAdviser, which holds the class lock, so no other call can
	 * replace it between its assignment and its return.
	 */
	protected static IA3DBdcGtpAdviser pA3DknAD = null;
    private A3DBDCEnergyViewLayerAdviser( IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
        super( objType, relType, isDescendant, fatherObjType);
    }

    protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
        // Each set of arguments has its own instance; the constructor and init below both receive
        // those arguments.
        pA3DknAD = getKeptAdviser(A3DBDCEnergyViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
        // A null from getKeptAdviser means nothing is stored yet. The new instance goes through
        // keepAdviser, and the value keepAdviser returns, not the raw new object, becomes the
        // result.
        if ( pA3DknAD == null) {
        	pA3DknAD = keepAdviser(new A3DBDCEnergyViewLayerAdviser( objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
        }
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

		a3dObjRightsMap.put( "433", "433");

        a3dObjRightsMap.putAll(a3dObjRightsMap);
    }
    
    @Override
    protected void initRightsMap() {
    	// The superclass entries are put in first, so any of the same keys below replace its
    	// values rather than being replaced by them.
    	super.initRightsMap();
    	
    	Map<String, String> notUnLinkableFatherRelTypeMap = this.getNotUnLinkableFatherRelTypeMap();
    	Map<String, String> notLinkableFatherRelTypeMap = this.getNotLinkableFatherRelTypeMap();

    	//SourceObject
        notUnLinkableFatherRelTypeMap.put("69", "28");
        // Each pair goes into both father maps with the same key and value, so the not-unlinkable
        // and not-linkable tables stay in step. A father map keeps one string per key, so a later
        // put with "69" would replace "28".
        notLinkableFatherRelTypeMap.put("69", "28");
        
    	//CountingPoint
        notUnLinkableFatherRelTypeMap.put("98", "436");
        notLinkableFatherRelTypeMap.put("98", "436");

        //Outputs
        notUnLinkableFatherRelTypeMap.put("101", "450");
        notLinkableFatherRelTypeMap.put("101", "450");
        notUnLinkableFatherRelTypeMap.put("99", "449");
        notLinkableFatherRelTypeMap.put("99", "449");
        
        Map<String, List<String>> notUnLinkableSonRelTypeMap = this.getNotUnLinkableSonRelTypeMap();
        Map<String, List<String>> notLinkableSonRelTypeMap = this.getNotLinkableSonRelTypeMap();

        //energie delivery point
        List<String> notUnlinkableSons = new ArrayList<String>();
    	// Two separate lists are built so the two son maps do not share one list; adding to one
    	// later leaves the other unchanged.
    	List<String> notLinkableSons = new ArrayList<String>();
    	notUnlinkableSons.add("434");
    	notLinkableSons.add("434");
        notUnLinkableSonRelTypeMap.put("67", notUnlinkableSons);
        notLinkableSonRelTypeMap.put("67", notLinkableSons);
    }
}
