/*
 * First save-status state: it reports CST_STAGE_1 and, when toggled, replaces itself on the
 * representation with a Stage2 state.
 */
package net.torlatix.enginecore.objects.repres.states;

import static net.torlatix.enginecore.utils.A3DEngineConstants.CST_STAGE_1;

import net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation;
import net.torlatix.enginecore.objects.repres.EngineRepresentation;

public class EngineRepresentationSaveStatusStage1 extends EngineRepresentationSaveStatusAbstractState {
	//==============================================================================================================================
	// CLASS VARIABLES AND OBJECTS
	//==============================================================================================================================
	/**
	 * ID de serialisation
	 */
	private static final long serialVersionUID = -6833154307747955608L;
	
	
	//==============================================================================================================================
	// CONSTRUCTORS
	//==============================================================================================================================
	/**
	 * Constructeur
	 */
	public EngineRepresentationSaveStatusStage1(IEngineRepresentation object) {
		super(object);
	}


	//==============================================================================================================================
	// CLASS OVERRIDE METHODS
	//==============================================================================================================================
	@Override
	public int getSaveStatus() {
		// Returns a constant, not stored data, so the status is fixed by which state object the
		// representation currently holds.
		return CST_STAGE_1;
	}

	/**
	 * Builds the Stage2 state, passes on this state's core object so the new state can reach the
	 * core too, then installs it with setEngineSaveState. The representation must be an
	 * EngineRepresentation, or the cast throws ClassCastException. It must also be non-null, or
	 * the factory returns null and the next call throws NullPointerException.
	 */
	@Override
	public void toggleSate() {
		// Création du nouvel état
		EngineRepresentationSaveStatusAbstractState tmp = EngineRepresentationSaveStatusAbstractState.createRepresentationStage2(getEngineRepresentation());
		// Initialisation de l'objet coeur
		tmp.setEngineRepresentationCore(getEngineRepresentationCore());
		// Changement de l'état dans l'objet accesseur
		((EngineRepresentation)getEngineRepresentation()).setEngineSaveState(tmp);
	}

}
