/*
 * Mesh state whose getMesh returns null, so while it is current EngineRepresentationLod.getMesh
 * yields only its cached mesh.
 */
package net.torlatix.enginecore.objects.represlod.states;

import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;
import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;

public class EngineRepresentationLodMeshStage2 extends EngineRepresentationLodMeshAbstractState {
	private static final long serialVersionUID = 8925544459044588330L;

	public EngineRepresentationLodMeshStage2(IEngineRepresentationLod object) {
		super(object);
	}

	@Override
	public IEngineMesh getMesh() {
		return null;
	}

}
