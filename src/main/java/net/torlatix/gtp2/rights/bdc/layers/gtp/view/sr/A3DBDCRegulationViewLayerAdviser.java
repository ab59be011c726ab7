/*
 * Supplies a read-only view-layer adviser whose rights tables hold one object type entry and a set
 * of father and son relation entries, each written to both the not-linkable and not-unlinkable
 * maps. Callers go through getA3DKnowledgeAdviser, which delegates to the synchronized
 * getA3DCoreAdviser. That method looks up a kept instance for the four arguments, creates and
 * keeps one if none is found, then runs init on it before returning it. The two overridden hooks
 * write into maps obtained from parent getters, so their entries add to the parent's and, for an
 * equal key, replace them.
 */
package net.torlatix.gtp2.rights.bdc.layers.gtp.view.sr;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

public class A3DBDCRegulationViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser
{
	/***********************************************************************/
	/***** Static declarations ***** Static declarations ***** Static declarations ******/
	/***********************************************************************/

	protected static IA3DBdcGtpAdviser pA3DknAD;

	/***********************************************************************/
	/***** Constructor ***** Constructor ***** Constructor ***** Constructor ******/
	/***********************************************************************/

	/**
	* Private constructor, only for the static getA3DCoreAdviser()
	*/
	private A3DBDCRegulationViewLayerAdviser( IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType )
	{
		super( objType, relType, isDescendant, fatherObjType );
	}

	/***********************************************************************/
	/***** Public methods ***** Public methods ***** Public methods ***** Public methods *****/
	/***********************************************************************/

	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser( IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType )
	{
		// One instance per set of arguments; later calls with the same arguments reuse it and only
		// re-run init.
		pA3DknAD = getKeptAdviser(A3DBDCRegulationViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		// A null from getKeptAdviser means nothing is kept yet for this class and argument set;
		// the new instance goes to keepAdviser, and whatever keepAdviser returns becomes the
		// result and the static field's value.
		if ( pA3DknAD == null )
			pA3DknAD = keepAdviser(new A3DBDCRegulationViewLayerAdviser( objType, relType, isDescendant, fatherObjType ), objType, relType, isDescendant, fatherObjType);
		// The cast throws ClassCastException if the kept instance is not an
		// A3DBDCGtpViewLayerAdviser; init is called through that type.
		A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser)pA3DknAD;
		// Re-initialised on every call, with the arguments it was built with.
		a3dBdcGtpAdviser.init( objType, relType, isDescendant, fatherObjType );
		return pA3DknAD;
	}

	/**
	 * Public entry point; the lookup, creation, locking and init all happen in getA3DCoreAdviser.
	 */
	public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser( IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType )
	{
		return getA3DCoreAdviser( objType, relType, isDescendant, fatherObjType );
	}

	/***********************************************************************/
	/***** Protected methods ***** Protected methods ***** Protected methods *****/
	/***********************************************************************/

	@Override
	protected void initA3DObjTypeRightsMap()
	{
		// Adds one entry whose key and value are the same id string, into the map returned by the
		// parent getter.
		Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();
		a3dObjRightsMap.put( "472",
				"472" );
		a3dObjRightsMap.putAll( a3dObjRightsMap );
	}
	@Override
	protected void initRightsMap()
	{
		// The parent fills its entries first, so each put below adds to them or, for a key the
		// parent already used, replaces its value.
		super.initRightsMap();

		// A father map holds one value per key, so a second put for a key would replace the first;
		// each key here goes into both maps with the same value.
		Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
		Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();

		notUnLinkableFatherRelTypeMap.put( "140",
				"477" );
		notLinkableFatherRelTypeMap.put( "140",
				"477" );
		notUnLinkableFatherRelTypeMap.put( "117",
				"465" );
		notLinkableFatherRelTypeMap.put( "117",
				"465" );
		notUnLinkableFatherRelTypeMap.put( "130",
				"468" );
		notLinkableFatherRelTypeMap.put( "130",
				"468" );

		Map<String, List<String>> notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
		Map<String, List<String>> notLinkableSonRelTypeMap = getNotLinkableSonRelTypeMap();

		List<String> notUnlinkableSons;
		List<String> notLinkableSons;

		// Two separate lists are built so the unlinkable and linkable son maps never share one
		// list object; adding to one later cannot change the other.
		notUnlinkableSons = new ArrayList<String>();
		notLinkableSons = new ArrayList<String>();
		notUnlinkableSons.add( "478" );
		notLinkableSons.add( "478" );

		// Keyed by "143"; a son list can carry several ids, here only "478".
		notUnLinkableSonRelTypeMap.put( "143",
				notUnlinkableSons );
		notLinkableSonRelTypeMap.put( "143",
				notLinkableSons );
	}
}
