package net.torlatix.gtp2.rights.bdc.layers.gtp.view.sr;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

/**
 * Read-only view layer adviser that adds rights for one object type and locks some father and son
 * links in place.
 */
public class A3DBDCRegulationPrincipalFamilyViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser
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
	private A3DBDCRegulationPrincipalFamilyViewLayerAdviser( IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType )
	{
		super( objType, relType, isDescendant, fatherObjType );
	}

	/***********************************************************************/
	/***** Public methods ***** Public methods ***** Public methods ***** Public methods *****/
	/***********************************************************************/

	protected static synchronized IA3DBdcGtpAdviser getA3DCoreAdviser( IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType )
	{
		// One instance per set of arguments; the first call with them builds it, and each later
		// call with the same arguments reuses it and only re-runs init.
		pA3DknAD = getKeptAdviser(A3DBDCRegulationPrincipalFamilyViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		if ( pA3DknAD == null )
			pA3DknAD = keepAdviser(new A3DBDCRegulationPrincipalFamilyViewLayerAdviser( objType, relType, isDescendant, fatherObjType ), objType, relType, isDescendant, fatherObjType);
		// The cast assumes the instance is a view layer adviser; it holds because this
		// class is the only one that assigns it.
		A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser)pA3DknAD;
		a3dBdcGtpAdviser.init( objType, relType, isDescendant, fatherObjType );
		return pA3DknAD;
	}

	/**
	 * Public entry point that hands back the instance for these arguments after re-initialising
	 * it.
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
		Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();
		// The object type id is both key and value, so lookups by id return the id itself.
		a3dObjRightsMap.put( "469",
				"469" );
		// Putting the map into itself changes nothing; the put above is the only entry this method
		// adds.
		a3dObjRightsMap.putAll( a3dObjRightsMap );
	}
	@Override
	protected void initRightsMap()
	{
		// Parent rules load first so the entries below are added on top of them and, for equal
		// keys, override them.
		super.initRightsMap();

		// Each father entry maps a relation type id to a father object type id, and goes into both
		// maps so the link can neither be made nor removed.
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
		notUnLinkableFatherRelTypeMap.put( "125",
				"466" );
		notLinkableFatherRelTypeMap.put( "125",
				"466" );

		Map<String, List<String>> notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
		Map<String, List<String>> notLinkableSonRelTypeMap = getNotLinkableSonRelTypeMap();

		List<String> notUnlinkableSons;
		List<String> notLinkableSons;

		// Each son relation needs its own list instances; sharing one list between maps would let
		// a change in one map show up in the other.
		notUnlinkableSons = new ArrayList<String>();
		notLinkableSons = new ArrayList<String>();
		notUnlinkableSons.add( "478" );
		notLinkableSons.add( "478" );

		notUnLinkableSonRelTypeMap.put( "143",
				notUnlinkableSons );
		notLinkableSonRelTypeMap.put( "143",
				notLinkableSons );

		notUnlinkableSons = new ArrayList<String>();
		notLinkableSons = new ArrayList<String>();
		notUnlinkableSons.add( "468" );
		notLinkableSons.add( "468" );

		notUnLinkableSonRelTypeMap.put( "129",
				notUnlinkableSons );
		notLinkableSonRelTypeMap.put( "129",
				notLinkableSons );
	}
}
