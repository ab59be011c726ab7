package net.torlatix.enginecore.objects.repres.states;

import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation;
import net.torlatix.enginecore.objects.repres.EngineRepresentation;

/**
 * Second LOD state: loads level 1, then replaces itself with Stage3.
 */
public class EngineRepresentationLoadLodStage2 extends EngineRepresentationLoadLodAbstractState {
	//==============================================================================================================================
	// CLASS VARIABLES AND OBJECTS
	//==============================================================================================================================
	/**
	 * ID de serialisation
	 */
	private static final long serialVersionUID = -5757970411504691243L;


	//==============================================================================================================================
	// CONSTRUCTORS
	//==============================================================================================================================
	/**
	 * Constructeur
	 */
	public EngineRepresentationLoadLodStage2(IEngineRepresentation object) {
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
		res = getEngineRepresentationCore().getCurrentLod(getEngineRepresentation(), 1);
		// On stocke le LOD dans l'objet
		getEngineRepresentation().addRepresentationLods(1, res);
		
		// On switch sur l'état stage 3
		changeStateToStage3();
	}

	
	//==============================================================================================================================
	// CLASS PRIVATE METHODS
	//==============================================================================================================================
	/**
	 * On doit changer d'état
	 */
	private void changeStateToStage3() {
		// Création du nouvel état
		EngineRepresentationLoadLodAbstractState tmp = EngineRepresentationLoadLodAbstractState.createRepresentationStage3(getEngineRepresentation());
		// Initialisation de l'objet coeur
		tmp.setEngineRepresentationCore(getEngineRepresentationCore());
		// Changement de l'état dans l'objet accesseur
		((EngineRepresentation)getEngineRepresentation()).setEngineRepresLodState(tmp);
	}
}
