package net.torlatix.enginecore.objects.repres.states;

import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation;
import net.torlatix.enginecore.objects.repres.EngineRepresentation;

/**
 * Third LOD state: loads level 2, then replaces itself with the final Stage4.
 */
public class EngineRepresentationLoadLodStage3 extends EngineRepresentationLoadLodAbstractState {
	//==============================================================================================================================
	// CLASS VARIABLES AND OBJECTS
	//==============================================================================================================================
	/**
	 * ID de serialisation
	 */
	private static final long serialVersionUID = 8444166224988413538L;


	//==============================================================================================================================
	// CONSTRUCTORS
	//==============================================================================================================================
	/**
	 * Constructeur
	 */
	public EngineRepresentationLoadLodStage3(IEngineRepresentation object) {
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
		res = getEngineRepresentationCore().getCurrentLod(getEngineRepresentation(), 2);
		// On stocke le LOD dans l'objet
		getEngineRepresentation().addRepresentationLods(2, res);
		
		// On switch sur l'état stage 4
		changeStateToStage4();
	}

	
	//==============================================================================================================================
	// CLASS PRIVATE METHODS
	//==============================================================================================================================
	/**
	 * On doit changer d'état
	 */
	private void changeStateToStage4() {
		// Création du nouvel état
		EngineRepresentationLoadLodAbstractState tmp = EngineRepresentationLoadLodAbstractState.createRepresentationStage4(getEngineRepresentation());
		// Initialisation de l'objet coeur
		tmp.setEngineRepresentationCore(getEngineRepresentationCore());
		// Changement de l'état dans l'objet accesseur
		((EngineRepresentation)getEngineRepresentation()).setEngineRepresLodState(tmp);
	}
}
