/*
 * Base of the mesh-loading states of a level of detail. It has a factory that builds the concrete
 * stage for an object, and an abstract getMesh that each stage answers differently.
 */
package net.torlatix.enginecore.objects.represlod.states;

import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;
import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;

public abstract class EngineRepresentationLodMeshAbstractState extends EngineRepresentationLodAbstractState {
	private static final long serialVersionUID = -7292730021599503555L;

	public EngineRepresentationLodMeshAbstractState(IEngineRepresentationLod object) {
		super(object);
	}

	/**
	 * Maps 0 to Stage1 and 1 to Stage2. A null object or any other number gives null, which the
	 * state setter of EngineRepresentationLod ignores, so its current state stays in place.
	 */
	private static EngineRepresentationLodMeshAbstractState createObjectState(int state, IEngineRepresentationLod object) {
		EngineRepresentationLodMeshAbstractState res = null;
		if (object != null) {
			switch (state) {
			case 0:
				res = new EngineRepresentationLodMeshStage1(object);
				break;
			case 1:
				res = new EngineRepresentationLodMeshStage2(object);
				break;
			default:
				break;
			}
		}
		return res;
	}

	public static EngineRepresentationLodMeshAbstractState createLodStage1(IEngineRepresentationLod obj) {
		return createObjectState(0, obj);
	}

	public static EngineRepresentationLodMeshAbstractState createLodStage2(IEngineRepresentationLod obj) {
		return createObjectState(1, obj);
	}

	/**
	 * Obtient le mesh du niveau de détail selon l'état courant.
	 * 
	 * @return IEngineMesh
	 */
	public abstract IEngineMesh getMesh();
}
