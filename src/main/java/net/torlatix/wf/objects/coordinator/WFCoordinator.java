package net.torlatix.wf.objects.coordinator;

import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.shared.constants.A3DFixedConstants;

/**
 * Workflow variant of the coordinator: only the relation, perimeter type and coordinate type ids
 * differ from the base class.
 */
public class WFCoordinator extends Coordinator
{
	/*** Fields ***/

	/*** Methods ***/
  
  	/** Return true if the object is associated to Workflow module */
  	public boolean isWF() { return true; }
	
	/** Return the A3DRelationType Workflow Arbo rule */
	@Override
	protected String getContainPerimeterA3DRelId () {
		return A3DFixedConstants.A3D_REL_WF_COORD_WF_A3D_ID;
	}

	
	/** Return Workflow coordinator perimeter object type */
	@Override
	protected String getPerimeterA3DObjTypeId () {
		return A3DFixedConstants.A3D_OBJ_WF_COORDINATOR_PERIMETER_A3D_ID;
	}

	/** Return Workflow coordinate */
	@Override
	protected String getCoordinateObjectA3DId () {
		return A3DFixedConstants.A3D_OBJ_WF_COORDINATOR_A3D_ID;
	}
	
	/**
	 * Same root tag as the Workflow coordinator perimeter, so both objects serialize under one XML
	 * element name.
	 */
	public String getXMLTag () { return "WF_COORDINATOR"; }
}
