package net.torlatix.enginecore.interfaces.observers.mesh;

import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;

/**
 * Observer told when an engine mesh is being deleted; the boolean result carries the observer's
 * answer back to the notifier.
 */
public interface IEngineMeshDataObserver {

	/*************************** delete method****************************/
	/**
	 * method manage the delete of an engine mesh
	 * @param repr mesh which have to be deleted
	 */
	public boolean onDeleteEngineMesh( IEngineMesh repr);
	/***********************************************************************/
	
}
