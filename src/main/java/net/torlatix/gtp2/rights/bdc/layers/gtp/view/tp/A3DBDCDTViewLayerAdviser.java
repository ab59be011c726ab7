/*
 * Supplies a read-only view-layer adviser that, besides filling its rights maps, tightens the link
 * and unlink checks on the son side. isLinkable and isUnLinkable each start from the parent's
 * answer and can only turn true into false: when both the object type and relation type are
 * present and the call is not for a father, a relation whose group has A3D id "58", or whose own
 * A3D id is "138", is refused. The group is looked up through GTPDataFactory's data manager on
 * each such call. initRightsMap adds many father entries, some taken from A3DFixedConstants, to
 * both father maps, and two son lists to the son maps. Instances come from getA3DKnowledgeAdviser
 * via the synchronized getA3DCoreAdviser, which reuses or creates the kept instance for the four
 * arguments and re-runs init.
 */
package net.torlatix.gtp2.rights.bdc.layers.gtp.view.tp;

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

public class A3DBDCDTViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser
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
	private A3DBDCDTViewLayerAdviser( IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType )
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
		pA3DknAD = getKeptAdviser(A3DBDCDTViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		// Null means no instance is kept for this argument set; the new one is handed to
		// keepAdviser, whose return value is used from then on.
		if ( pA3DknAD == null )
			pA3DknAD = keepAdviser(new A3DBDCDTViewLayerAdviser( objType, relType, isDescendant, fatherObjType ), objType, relType, isDescendant, fatherObjType);
		// Throws ClassCastException if the kept instance is not an A3DBDCGtpViewLayerAdviser.
		A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser)pA3DknAD;
		a3dBdcGtpAdviser.init( objType, relType, isDescendant, fatherObjType );
		return pA3DknAD;
	}

	/**
	 * Public entry point; all work is in getA3DCoreAdviser.
	 */
	public static IA3DBdcGtpAdviser getA3DKnowledgeAdviser( IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType )
	{
		return getA3DCoreAdviser( objType, relType, isDescendant, fatherObjType );
	}

	/***********************************************************************/
	/***** Protected methods ***** Protected methods ***** Protected methods *****/
	/***********************************************************************/

	@Override
	protected boolean isLinkable( IGTPObjectType fatherOrSonObjType, IGTPRelationType relType, boolean isFather )
	{
		// The parent's answer is the base; every branch below either returns it unchanged or
		// returns false, so a pair the parent refuses is never allowed here.
		boolean res = super.isLinkable( fatherOrSonObjType, relType, isFather );

		// manually check main doc template son relation
		if ( res && ( fatherOrSonObjType != null ) && ( relType != null )
				&& ( !isFather ) )
		{
			// Reached only when the parent allowed the link, both arguments are non-null and
			// isFather is false; with isFather true, for example, the parent's answer is returned
			// untouched.
			final IGTPRelationTypeGroup relTypeGroup = GTPDataFactory
					.getGTPDataFactory().getDataManager().getRelationTypeGroup(
							relType.getRelationTypeGroupId() );
			// A null group skips this test and falls through to the relation's own id check; a
			// group with A3D id "58" refuses the link whatever the relation's own id.
			if ( ( relTypeGroup != null ) && "58"
					.equals( relTypeGroup.getA3DId() ) )
				return false;
			// Example: parent says true, isFather is false, relation A3D id is "138", so the
			// result is false.
			if ( "138"
					.equals( relType.getA3DId() ) )
				return false;
		}
		return res;
	}

	@Override
	protected boolean isUnLinkable( IGTPObjectType fatherOrSonObjType, IGTPRelationType relType, boolean isFather )
	{
		// Same checks as isLinkable, applied to unlinking: the parent's answer can only be
		// narrowed to false, never widened.
		boolean res = super.isUnLinkable( fatherOrSonObjType, relType, isFather );

		// manually check main doc template son relation
		if ( res && ( fatherOrSonObjType != null ) && ( relType != null )
				&& ( !isFather ) )
		{
			// Looked up again here rather than shared with isLinkable; each call queries the data
			// manager by the relation's group id.
			final IGTPRelationTypeGroup relTypeGroup = GTPDataFactory
					.getGTPDataFactory().getDataManager().getRelationTypeGroup(
							relType.getRelationTypeGroupId() );
			if ( ( relTypeGroup != null ) && "58"
					.equals( relTypeGroup.getA3DId() ) )
				return false;
			if ( "138"
					.equals( relType.getA3DId() ) )
				return false;
		}
		// Reached when the parent already said false, an argument was null, the call was for a
		// father, or neither id matched.
		return res;
	}

	@Override
	protected void initA3DObjTypeRightsMap()
	{
		// One entry keyed and valued by the same id string, added to the map from the parent
		// getter.
		Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();
		a3dObjRightsMap.put( "461",
				"461" );
		a3dObjRightsMap.putAll( a3dObjRightsMap );
	}
	@Override
	protected void initRightsMap()
	{
		// The parent's entries are in place first; any put below with a key the parent used
		// replaces that value.
		super.initRightsMap();

		Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
		Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();

		// Each father key gets the same value in both maps; since a map holds one value per key, a
		// repeated key would keep only the last value put for it.
		notUnLinkableFatherRelTypeMap.put( "108",
				"1" );
		notLinkableFatherRelTypeMap.put( "108",
				"1" );

		notUnLinkableFatherRelTypeMap.put( "109",
				"454" );
		notLinkableFatherRelTypeMap.put( "109",
				"454" );

		notUnLinkableFatherRelTypeMap.put( "110",
				"429" );
		notLinkableFatherRelTypeMap.put( "110",
				"429" );

		// The value comes from A3DFixedConstants rather than a literal, so changing that constant
		// changes this entry in both maps.
		notUnLinkableFatherRelTypeMap.put( "166",
				A3DFixedConstants.A3D_OBJ_EF_ALERT_SYSTEM_A3D_ID );
		notLinkableFatherRelTypeMap.put( "166",
				A3DFixedConstants.A3D_OBJ_EF_ALERT_SYSTEM_A3D_ID );

		notUnLinkableFatherRelTypeMap.put( "112",
				"51" );
		notLinkableFatherRelTypeMap.put( "112",
				"51" );

		notUnLinkableFatherRelTypeMap.put( "113",
				"419" );
		notLinkableFatherRelTypeMap.put( "113",
				"419" );

		notUnLinkableFatherRelTypeMap.put( "116",
				"464" );
		notLinkableFatherRelTypeMap.put( "116",
				"464" );

		notUnLinkableFatherRelTypeMap.put( "124",
				"471" );
		notLinkableFatherRelTypeMap.put( "124",
				"471" );

		notUnLinkableFatherRelTypeMap.put( "155",
				"15" );
		notLinkableFatherRelTypeMap.put( "155",
				"15" );

		notUnLinkableFatherRelTypeMap.put( "156",
				"470" );
		notLinkableFatherRelTypeMap.put( "156",
				"470" );

		notUnLinkableFatherRelTypeMap.put( "162",
				"489" );
		notLinkableFatherRelTypeMap.put( "162",
				"489" );

		// Last father entry; after it the father maps hold these twelve keys on top of whatever
		// the parent added.
		notUnLinkableFatherRelTypeMap.put( "5",
				"4" );
		notLinkableFatherRelTypeMap.put( "5",
				"4" );

		Map<String, List<String>> notUnLinkableSonRelTypeMap = getNotUnLinkableSonRelTypeMap();
		Map<String, List<String>> notLinkableSonRelTypeMap = getNotLinkableSonRelTypeMap();

		List<String> notUnlinkableSons;
		List<String> notLinkableSons;

		// The "138" son lists carry two ids, one from A3DFixedConstants and "450"; each map gets
		// its own list so editing one does not alter the other.
		notUnlinkableSons = new ArrayList<String>();
		notLinkableSons = new ArrayList<String>();
		notUnlinkableSons.add( A3DFixedConstants.A3D_OBJ_DELIVER_POINT_A3D_ID );
		notLinkableSons.add( A3DFixedConstants.A3D_OBJ_DELIVER_POINT_A3D_ID );
		notUnlinkableSons.add( "450" );
		notLinkableSons.add( "450" );

		notUnLinkableSonRelTypeMap.put( "138",
				notUnlinkableSons );
		notLinkableSonRelTypeMap.put( "138",
				notLinkableSons );

		// Fresh lists are needed here; reusing the previous ones would also add "528" to the "138"
		// entries, because the maps keep references to those lists.
		notUnlinkableSons = new ArrayList<String>();
		notLinkableSons = new ArrayList<String>();
		notUnlinkableSons.add( "528" );
		notLinkableSons.add( "528" );

		notUnLinkableSonRelTypeMap.put( "167",
				notUnlinkableSons );
		notLinkableSonRelTypeMap.put( "167",
				notLinkableSons );
	}
}
