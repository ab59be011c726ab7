/*
 * Last save-status state, reached from Stage2's toggleSate; it reports CST_STAGE_3 and has no
 * successor.
 */
package net.torlatix.enginecore.objects.repres.states;

import static net.torlatix.enginecore.utils.A3DEngineConstants.CST_STAGE_3;

import net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation;

public class EngineRepresentationSaveStatusStage3 extends EngineRepresentationSaveStatusAbstractState {
	//==============================================================================================================================
	// CLASS VARIABLES AND OBJECTS
	//==============================================================================================================================
	/**
	 * ID de serialisation
	 */
	private static final long serialVersionUID = -8297788414206448483L;
	
	
	//==============================================================================================================================
	// CONSTRUCTORS
	//==============================================================================================================================
	/**
	 * Constructeur
	 */
	public EngineRepresentationSaveStatusStage3(IEngineRepresentation object) {
		// Stores only the representation; Stage2 attaches the core object after creating this
		// state.
		super(object);
	}


	//==============================================================================================================================
	// CLASS OVERRIDE METHODS
	//==============================================================================================================================
	@Override
	public int getSaveStatus() {
		// Once this state is installed, the reported status stays CST_STAGE_3, because none of
		// these states moves back to an earlier stage.
		return CST_STAGE_3;
	}

	/**
	 * Toggling here does nothing, so repeated toggle calls leave this state in place on the
	 * representation. Returning to Stage1 would need a new state set on the representation from
	 * outside.
	 */
	@Override
	public void toggleSate() {
		// RIEN ETANT DONNEE QUE C'EST L'ETAT FINALE
	}

}
