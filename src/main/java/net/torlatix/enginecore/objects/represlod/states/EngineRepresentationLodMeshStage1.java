package net.torlatix.enginecore.objects.represlod.states;

import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;
import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;
import net.torlatix.enginecore.objects.represlod.EngineRepresentationLod;

/**
 * EngineRepresentationLodStage1 est l'état de base du niveau de qualité que
 * peut avoir une représentation de modèle. A ce stade, le modèle n'est pas
 * chargé en mémoire.
 */
public class EngineRepresentationLodMeshStage1 extends EngineRepresentationLodMeshAbstractState {
	private static final long serialVersionUID = -1773439137489509937L;

	public EngineRepresentationLodMeshStage1(IEngineRepresentationLod object) {
		super(object);
	}

	/**
	 * Without a core facade this returns null and nothing is cached. With one, the mesh it returns
	 * is handed to the LOD's setLodMesh, which ignores null.
	 */
	@Override
	public IEngineMesh getMesh() {
		IEngineMesh res = null;

		if (getEngineRepresentationCore() != null) {
			res = getEngineRepresentationCore().getMesh(getEngineRepresentationLod());
			getEngineRepresentationLod().setLodMesh(res);
		} 

		return res;
	}

	/**
	 * The new state inherits the core facade, because a stage-2 state created without it would
	 * have no core. It requires the LOD to be an EngineRepresentationLod.
	 */
	protected void changeStateToStage2() {
		EngineRepresentationLodMeshAbstractState tmp = EngineRepresentationLodMeshAbstractState.createLodStage2(getEngineRepresentationLod());
		tmp.setEngineRepresentationCore(getEngineRepresentationCore());
		((EngineRepresentationLod)getEngineRepresentationLod()).setEngineRepresMeshState(tmp);
	}
}
