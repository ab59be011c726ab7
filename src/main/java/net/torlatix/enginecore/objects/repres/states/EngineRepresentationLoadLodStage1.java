package net.torlatix.enginecore.objects.repres.states;

import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation;
import net.torlatix.enginecore.objects.repres.EngineRepresentation;

/**
 * First LOD state: loads level 0, then replaces itself with Stage2.
 */
public class EngineRepresentationLoadLodStage1 extends EngineRepresentationLoadLodAbstractState {
	//==============================================================================================================================
	// CLASS VARIABLES AND OBJECTS
	//==============================================================================================================================
	/**
	 * ID de serialisation
	 */
	private static final long serialVersionUID = -5864513625063944665L;


	//==============================================================================================================================
	// CONSTRUCTORS
	//==============================================================================================================================
	/**
	 * Constructeur
	 */
	public EngineRepresentationLoadLodStage1(IEngineRepresentation object) {
		// Needs a non-null business object, which must be an EngineRepresentation for the state
		// change.
		super(object);
	}

	
	//==============================================================================================================================
	// CLASS OVERRIDE METHODS
	//==============================================================================================================================
	@Override
	public void getCurrentRepresentationLOD() {
		// LOD courant
		IEngineRepresentationLod res = null;

		// On récupère le LOD
		res = getEngineRepresentationCore().getCurrentLod(getEngineRepresentation(), 0);
		// On stocke le LOD dans l'objet
		getEngineRepresentation().addRepresentationLods(0, res);
		
		// On switch sur l'état stage 2
		changeStateToStage2();
	}

	
	//==============================================================================================================================
	// CLASS PRIVATE METHODS
	//==============================================================================================================================
	/**
	 * On doit changer d'état
	 */
	private void changeStateToStage2() {
		// Création du nouvel état
		EngineRepresentationLoadLodAbstractState tmp = EngineRepresentationLoadLodAbstractState.createRepresentationStage2(getEngineRepresentation());
		// Initialisation de l'objet coeur
		tmp.setEngineRepresentationCore(getEngineRepresentationCore());
		// Changement de l'état dans l'objet accesseur
		((EngineRepresentation)getEngineRepresentation()).setEngineRepresLodState(tmp);
	}
}
