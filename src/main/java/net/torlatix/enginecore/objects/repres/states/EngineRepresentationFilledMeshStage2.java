/*
 * Second filled-mesh state, reached from Stage1's changeStateToStage2, whose getMesh answers
 * without querying anything.
 */
package net.torlatix.enginecore.objects.repres.states;

import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation;

public class EngineRepresentationFilledMeshStage2 extends EngineRepresentationFilledMeshAbstractState {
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
	public EngineRepresentationFilledMeshStage2(IEngineRepresentation object) {
		// Stores only the representation; the state that performs the switch sets the core object
		// afterwards.
		super(object);
	}

	
	//==============================================================================================================================
	// CLASS OVERRIDE METHODS
	//==============================================================================================================================
	@Override
	public IEngineMesh getMesh() {
		// Variable de réponse
		IEngineMesh res = null;

		// Returns null on every call. Unlike Stage1, it neither asks the core object for the
		// filled-area mesh nor updates the representation, so callers that reach this state must
		// handle a null mesh.
		return res;
	}

}
