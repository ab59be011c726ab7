/*
 * Second type-loading state, installed by Stage1's changeStateToStage2, in which the
 * representation type is no longer looked up.
 */
package net.torlatix.enginecore.objects.repres.states;

import net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;

public class EngineRepresentationLoadTypeStage2 extends EngineRepresentationLoadTypeAbstractState {
	//==============================================================================================================================
	// CLASS VARIABLES AND OBJECTS
	//==============================================================================================================================
	/**
	 * ID de serialisation
	 */
	private static final long serialVersionUID = 8925544459044588330L;
	
	
	//==============================================================================================================================
	// CONSTRUCTORS
	//==============================================================================================================================
	/**
	 * Constructeur
	 */
	public EngineRepresentationLoadTypeStage2(IEngineRepresentation object) {
		// Stores only the representation; the state that performs the switch sets the core object.
		super(object);
	}

	
	//==============================================================================================================================
	// CLASS OVERRIDE METHODS
	//==============================================================================================================================
	@Override
	public IEngineRepresentationType getRepresentationType() {
		// Variable de réponse
		IEngineRepresentationType res = null;

		// Returns null on every call without consulting the core object or updating the
		// representation. Stage1, by contrast, looks the type up, falls back to the type format,
		// and saves when it finds one.
		return res;
	}

}
