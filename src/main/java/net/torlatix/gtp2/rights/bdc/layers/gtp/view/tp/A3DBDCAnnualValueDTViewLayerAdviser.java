/*
 * Supplies a read-only view-layer adviser that lists one object type id in its object rights map
 * and one father relation entry in both the not-linkable and not-unlinkable father maps.
 * getA3DKnowledgeAdviser hands off to the synchronized getA3DCoreAdviser, which reuses or creates
 * the kept instance for the four arguments and re-runs init on it. The rights hooks write into
 * maps reached through parent getters, and the father entry is added after the parent's own
 * initRightsMap has run.
 */
package net.torlatix.gtp2.rights.bdc.layers.gtp.view.tp;

import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.rights.bdc.layers.gtp.A3DBDCGtpViewLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.gtp.profiles.A3DBDCReadOnlyLayerAdviser;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;

public class A3DBDCAnnualValueDTViewLayerAdviser extends A3DBDCReadOnlyLayerAdviser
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
	private A3DBDCAnnualValueDTViewLayerAdviser( IGTPObjectType objType, IGTPRelationType relType, boolean isDescendant, IGTPObjectType fatherObjType )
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
		pA3DknAD = getKeptAdviser(A3DBDCAnnualValueDTViewLayerAdviser.class, objType, relType, isDescendant, fatherObjType);
		// Null means this argument set has no kept instance yet; a new one is built and passed to
		// keepAdviser, whose return value is used.
		if ( pA3DknAD == null )
			pA3DknAD = keepAdviser(new A3DBDCAnnualValueDTViewLayerAdviser( objType, relType, isDescendant, fatherObjType ), objType, relType, isDescendant, fatherObjType);
		// Throws ClassCastException if the kept instance is not an A3DBDCGtpViewLayerAdviser.
		A3DBDCGtpViewLayerAdviser a3dBdcGtpAdviser = (A3DBDCGtpViewLayerAdviser)pA3DknAD;
		a3dBdcGtpAdviser.init( objType, relType, isDescendant, fatherObjType );
		return pA3DknAD;
	}

	/**
	 * Public entry point; it adds nothing to getA3DCoreAdviser.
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
		// The key "528" is the son id that A3DBDCDTViewLayerAdviser lists under "167", and "167"
		// is the key this class puts in its father maps.
		Map<String, String> a3dObjRightsMap = getA3dObjTypeRightsMap();
		a3dObjRightsMap.put( "528",
				"528" );
		a3dObjRightsMap.putAll( a3dObjRightsMap );
	}
	@Override
	protected void initRightsMap()
	{
		// Runs the parent first so the entry below is added on top of its maps and, if the parent
		// used "167", replaces that value.
		super.initRightsMap();

		Map<String, String> notUnLinkableFatherRelTypeMap = getNotUnLinkableFatherRelTypeMap();
		Map<String, String> notLinkableFatherRelTypeMap = getNotLinkableFatherRelTypeMap();

		// Both maps get the same "167" to "461" entry, so linking and unlinking are treated alike;
		// with one value per key, "461" is the only father id this method leaves for "167".
		notUnLinkableFatherRelTypeMap.put( "167",
				"461" );
		notLinkableFatherRelTypeMap.put( "167",
				"461" );
	}
}
