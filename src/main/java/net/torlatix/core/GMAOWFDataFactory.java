package net.torlatix.core;

import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.wf.objects.coordinator.WFCoordinatorPerimeter;

public class GMAOWFDataFactory extends GMAODataFactory
{
	
	protected static GMAOWFDataFactory wfFactory = null;
	
	/**
	 * Accès à l'instance unique de la fabrique
	 */
	protected static GMAOWFDataFactory getGMAOWFDataFactory()
	{
		// Lazy single instance; not synchronized, so the first call should happen before
		// concurrent use.
		if (wfFactory == null)
		{
			wfFactory = new GMAOWFDataFactory();
		}
		return wfFactory;
	}
	
	
	/**
	 * Création d'un nouveau coordinateur dans le workspace,
	 * @param workspaceId
	 * @param userId
	 * @return
	 */
	public Coordinator createCoordinator(String workspaceId, String userId)
	{
		// The cast holds only if the factory builds a Coordinator for this object type id.
		return (Coordinator)createGMAOObject(workspaceId, A3DFixedConstants.A3D_OBJ_WF_COORDINATOR_A3D_ID, userId);
	}
	
	
	
	/**
	 * Création d'un nouvel objet du périmètre auquel le coordinateur passé en paramètres est rattaché.
	 * @param workspaceId
	 * @param userId
	 * @param coord
	 * @return
	 */
	public WFCoordinatorPerimeter createCoordinatorPerimeter(String workspaceId, String userId, Coordinator coord)
	{
		// The new perimeter object is linked to the given coordinator through the coordinator
		// relation type.
		return (WFCoordinatorPerimeter)createGMAOObject(workspaceId, A3DFixedConstants.A3D_OBJ_WF_COORDINATOR_PERIMETER_A3D_ID, userId, A3DFixedConstants.A3D_REL_WF_COORD_WF_A3D_ID, coord);
	}
	
}
