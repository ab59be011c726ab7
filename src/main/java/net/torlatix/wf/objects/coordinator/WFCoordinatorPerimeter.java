package net.torlatix.wf.objects.coordinator;

import java.util.Map;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.objects.coordinator.CoordinatorPerimeter;
import net.torlatix.shared.constants.A3DFixedConstants;

/**
 * Workflow perimeter that accepts every search path and every related object as coordinate, with
 * no coverage filtering.
 */
public class WFCoordinatorPerimeter extends CoordinatorPerimeter
{
	/*** Fields ***/

	
	/*** Methods ***/
  
  	/** Return true if the object is associated to Workflow module */
  	public boolean isWF() { return true; }


    /*** Methods implementation for CoordinatorPerimeter ***/

	/** Return the A3DRelationType ids associated to Workflow module */
	@Override
	protected String getContainPlacesA3DRelId () {
		return A3DFixedConstants.A3D_REL_WF_PERIM_COORD_WF_A3D_ID;
	}


    /** Return Workflow coordinate */
    @Override
    protected String getCoordinateObjectA3DId () {
        return A3DFixedConstants.A3D_OBJ_WF_COORDINATOR_A3D_ID;
    }


    /** Every path is valid */
    @Override
    protected boolean isValidPath (IGTPQuickSearchPath qs_path, String a3d_id_type_obj) {
        // Accepting every path means any object reached through the quick search qualifies,
        // whatever its type id.
        return true;
    }


    /** No coverage map */
    @Override
    protected Map<String, String> getCoverageMap () {
        // Returns null, so any base class code reading the coverage map must tolerate null here;
        // isObjectCoordinate below ignores it.
        return null;
    }


    /** Every object is considered coordinate */
    @Override
    protected boolean isObjectCoordinate (	IGTPObject object,
                                            IGTPRelationType relationType,
                                            IGTPObject conc_object,
                                            Map<String, String> coverageMap ) {
        // Always true, independent of relation type and coverage map, so no found object is
        // filtered out.
        return true;
    }

	public String getXMLTag () { return "WF_COORDINATOR"; }
}
