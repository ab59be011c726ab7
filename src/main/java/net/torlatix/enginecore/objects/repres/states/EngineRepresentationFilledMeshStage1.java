package net.torlatix.enginecore.objects.repres.states;

import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation;
import net.torlatix.enginecore.objects.repres.EngineRepresentation;

/**
 * First filled-mesh state: asks the core for the mesh and caches it on the business object. The
 * switch to Stage2 is protected and is not called here, so the move to Stage2 is left to other
 * code.
 */
public class EngineRepresentationFilledMeshStage1 extends EngineRepresentationFilledMeshAbstractState {
	//==============================================================================================================================
	// CLASS VARIABLES AND OBJECTS
	//==============================================================================================================================
	/**
	 * ID de serialisation
	 */
	private static final long serialVersionUID = 2461846614962230677L;


	//==============================================================================================================================
	// CONSTRUCTORS
	//==============================================================================================================================
	/**
	 * Constructeur
	 */
	public EngineRepresentationFilledMeshStage1(IEngineRepresentation object) {
		// The business object must not be null if getMesh is called with a core set, because
		// getMesh dereferences it.
		super(object);
	}

	
	//==============================================================================================================================
	// CLASS OVERRIDE METHODS
	//==============================================================================================================================
	@Override
	public IEngineMesh getMesh() {
		// Variable de réponse
		IEngineMesh res = null;

		// Si on a bien un objet coeur
		if(getEngineRepresentationCore() != null){
			// On va chercher le mesh de l'aire pleine
			res = getEngineRepresentationCore().getFilledAreaMesh(getEngineRepresentation());
			
			// On met a jour l'objet métier
			getEngineRepresentation().setFilledAreaMesh(res);
		}
		
		// Return de la reponse
		return res;
	}

	
	//==============================================================================================================================
	// CLASS PROTECTED METHODS
	//==============================================================================================================================
	/**
	 * On doit changer d'état
	 */
	protected void changeStateToStage2() {
		// Création du nouvel état
		EngineRepresentationFilledMeshAbstractState tmp = EngineRepresentationFilledMeshAbstractState.createLodStage2(getEngineRepresentation());
		// Initialisation de l'objet coeur
		tmp.setEngineRepresentationCore(getEngineRepresentationCore());
		// Changement de l'état dans l'objet accesseur
		((EngineRepresentation)getEngineRepresentation()).setEngineRepresMeshState(tmp);
	}
}
