/*
 * Middle save-status state: it reports CST_STAGE_2 and, when toggled, replaces itself with the
 * final Stage3 state.
 */
package net.torlatix.enginecore.objects.repres.states;

import static net.torlatix.enginecore.utils.A3DEngineConstants.CST_STAGE_2;

import net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation;
import net.torlatix.enginecore.objects.repres.EngineRepresentation;

public class EngineRepresentationSaveStatusStage2 extends EngineRepresentationSaveStatusAbstractState {
	//==============================================================================================================================
	// CLASS VARIABLES AND OBJECTS
	//==============================================================================================================================
	/**
	 * ID de serialisation
	 */
	private static final long serialVersionUID = -371666051544430126L;


	//==============================================================================================================================
	// CONSTRUCTORS
	//==============================================================================================================================
	/**
	 * Constructeur
	 */
	public EngineRepresentationSaveStatusStage2(IEngineRepresentation object) {
		super(object);
	}

	//==============================================================================================================================
	// CLASS OVERRIDE METHODS
	//==============================================================================================================================
	@Override
	public int getSaveStatus() {
		// The status comes from the class, not from a field: a representation holding this state
		// reports CST_STAGE_2 until toggleSate installs Stage3.
		return CST_STAGE_2;
	}

	/**
	 * Follows the same steps as Stage1, one stage further: it creates the Stage3 state, gives it
	 * this state's core object and sets it on the representation. The cast requires an
	 * EngineRepresentation. A null representation makes the factory return null, so
	 * setEngineRepresentationCore throws NullPointerException.
	 */
	@Override
	public void toggleSate() {
		// Création du nouvel état
		EngineRepresentationSaveStatusAbstractState tmp = EngineRepresentationSaveStatusAbstractState.createRepresentationStage3(getEngineRepresentation());
		// Initialisation de l'objet coeur
		tmp.setEngineRepresentationCore(getEngineRepresentationCore());
		// Changement de l'état dans l'objet accesseur
		((EngineRepresentation)getEngineRepresentation()).setEngineSaveState(tmp);
	}
}
