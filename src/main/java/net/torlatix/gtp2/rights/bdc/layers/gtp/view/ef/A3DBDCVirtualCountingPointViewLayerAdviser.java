/*
 * Supplies a read-only adviser that registers object type "450" and, beyond the rights maps filled
 * in initRightsMap, narrows linking and unlinking on the son side by relation type group.
 * getA3DKnowledgeAdviser delegates to the synchronized getA3DCoreAdviser, which fetches or keeps
 * the instance and calls init with the caller's arguments. isLinkable and isUnLinkable apply the
 * same rule: the superclass decides first, and a true answer is turned to false when the
 * relation's group id is "21", "22" or "58".
 */
package net.torlatix.gtp2.rights.bdc.layers.gtp.view.ef;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.shared.constants.A3DFixedConstants;

@SuppressWarnings( "unchecked")
public class A3DBDCVirtualCountingPointViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser {
	
	/**
	 * Overwritten by each getA3DCoreAdviser call, so it holds the latest adviser handed out by
	 * this class.
	 */
	protected static IA3DBdcGtpAdviser pA3DknAD = null;
    private A3DBDCVirtualCountingPointViewLayerAdviser( IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
        super( objType, relType, isDescendant, fatherObjType);
    }

    protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser(IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType) {
        // Each set of arguments has its own instance; the constructor and init below both receive
        // those arguments.
        pA3DknAD = getKeptAdviser(A3DBDCVirtualCountingPointViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
        if ( pA3DknAD == null) {
        	pA3DknAD = keepAdviser(new A3DBDCVirtualCountingPointViewLayerAdviser( objType, relType, isDescendant, fatherObjType), objType, relType, isDescendant, fatherObjType);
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

		a3dObjRightsMap.put( "450", "450");

        a3dObjRightsMap.putAll(a3dObjRightsMap);
    }
    
	@Override
	protected boolean isLinkable(IGTPObjectType fatherOrSonObjType, IGTPRelationType relType, boolean isFather) {
		// The superclass answer is computed first; the checks below can only turn true into false,
		// never false into true.
		boolean res = super.isLinkable(fatherOrSonObjType, relType, isFather);
		
		// Only the son side is narrowed. With isFather true, or with a null type or relation, the
		// superclass answer stands.
		if ( res && (fatherOrSonObjType != null) && (relType != null) && ( ! isFather)) {
	    	// The group is looked up through the data manager by the relation's group id; if no
	    	// group is found, the superclass answer is kept.
	    	IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(relType.getRelationTypeGroupId());
	    	if ( relTypeGroup != null) {
				// The literal is on the left of equals, so a null A3D id on the group simply fails
				// the test. Example: superclass true, isFather false and group id "22" give false;
				// group id "30" gives true.
				if ( "21".equals(relTypeGroup.getA3DId())) {
					return false;
				}
				if ( "22".equals(relTypeGroup.getA3DId())) {
					return false;
				}
				if ( "58".equals(relTypeGroup.getA3DId())) {
					return false;
				}
	    	}
		}
		return res;
	}
	
	@Override
	protected boolean isUnLinkable(IGTPObjectType fatherOrSonObjType, IGTPRelationType relType, boolean isFather) {
		// Mirrors isLinkable with the same three group ids. With non-null arguments and isFather
		// false, both methods answer false for a relation in group "21", "22" or "58", whatever
		// the superclass says.
		boolean res = super.isUnLinkable(fatherOrSonObjType, relType, isFather);

		if ( res && (fatherOrSonObjType != null) && (relType != null) && ( ! isFather)) {
	    	IGTPRelationTypeGroup relTypeGroup = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationTypeGroup(relType.getRelationTypeGroupId());
	    	if ( relTypeGroup != null) {
				if ( "21".equals(relTypeGroup.getA3DId())) {
					return false;
				}
				if ( "22".equals(relTypeGroup.getA3DId())) {
					return false;
				}
				if ( "58".equals(relTypeGroup.getA3DId())) {
					return false;
				}
	    	}
		}
		return res;
	}
	
    @Override
    protected void initRightsMap() {
    	super.initRightsMap();
    	
    	Map<String, String> notUnLinkableFatherRelTypeMap = this.getNotUnLinkableFatherRelTypeMap();
    	Map<String, String> notLinkableFatherRelTypeMap = this.getNotLinkableFatherRelTypeMap();

        //Building
        notUnLinkableFatherRelTypeMap.put("27", "28");
        // Father pairs are put into both maps with equal keys and values. Key "71" also appears in
        // the son maps below, where it holds a list instead.
        notLinkableFatherRelTypeMap.put("27", "28");

        //Virtual Counting Point
        notUnLinkableFatherRelTypeMap.put("71", "450");
        notLinkableFatherRelTypeMap.put("71", "450");
    	
    	Map<String, List<String>> notUnLinkableSonRelTypeMap = this.getNotUnLinkableSonRelTypeMap();
    	Map<String, List<String>> notLinkableSonRelTypeMap = this.getNotLinkableSonRelTypeMap();

    	List<String> notUnlinkableSons = new ArrayList<String>();
    	List<String> notLinkableSons = new ArrayList<String>();

    	//Element
    	notUnlinkableSons = new ArrayList<String>();
    	notLinkableSons = new ArrayList<String>();
    	// The son id here comes from a shared constant rather than a literal, so it follows
    	// whatever that constant holds.
    	notUnlinkableSons.add(A3DFixedConstants.A3D_OBJ_EF_DERIVE_A3D_ID);
    	notLinkableSons.add(A3DFixedConstants.A3D_OBJ_EF_DERIVE_A3D_ID);
        notUnLinkableSonRelTypeMap.put("106", notUnlinkableSons);
        notLinkableSonRelTypeMap.put("106", notLinkableSons);

    	notUnlinkableSons = new ArrayList<String>();
    	notLinkableSons = new ArrayList<String>();
    	notUnlinkableSons.add("28");
    	notLinkableSons.add("28");
    	notUnlinkableSons.add("450");
    	notLinkableSons.add("450");
    	notUnlinkableSons.add("449");
    	notLinkableSons.add("449");
        // Key "71" lists three sons, "28", "450" and "449"; "450" is also the type this class
        // registers.
        notUnLinkableSonRelTypeMap.put("71", notUnlinkableSons);
        notLinkableSonRelTypeMap.put("71", notLinkableSons);

        //Energy Use
    	notUnlinkableSons = new ArrayList<String>();
    	notLinkableSons = new ArrayList<String>();
    	notUnlinkableSons.add("448");
    	notLinkableSons.add("448");
        // The son ids under "89" and "101" are the types registered by the energy-use and energy
        // advisers, "448" and "433".
        notUnLinkableSonRelTypeMap.put("89", notUnlinkableSons);
        notLinkableSonRelTypeMap.put("89", notLinkableSons);


        //Energy
    	notUnlinkableSons = new ArrayList<String>();
    	notLinkableSons = new ArrayList<String>();
    	notUnlinkableSons.add("433");
    	notLinkableSons.add("433");
        notUnLinkableSonRelTypeMap.put("101", notUnlinkableSons);
        notLinkableSonRelTypeMap.put("101", notLinkableSons);
    }
}
