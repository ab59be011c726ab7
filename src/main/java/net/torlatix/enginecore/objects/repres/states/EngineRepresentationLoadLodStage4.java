/*
 * Final state of the LOD-loading chain, where loading stops after Stage1 through Stage3 have each
 * advanced it by one level.
 */
package net.torlatix.enginecore.objects.repres.states;

import java.util.Map;

import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation;

public class EngineRepresentationLoadLodStage4 extends EngineRepresentationLoadLodAbstractState {
	//==============================================================================================================================
	// CLASS VARIABLES AND OBJECTS
	//==============================================================================================================================
	/**
	 * ID de serialisation
	 */
	private static final long serialVersionUID = -722246049687998100L;


	//==============================================================================================================================
	// CONSTRUCTORS
	//==============================================================================================================================
	/**
	 * Constructeur
	 */
	public EngineRepresentationLoadLodStage4(IEngineRepresentation object) {
		// Stage3's changeStateToStage4 attaches the core object afterwards.
		super(object);
	}


	//==============================================================================================================================
	// CLASS OVERRIDE METHODS
	//==============================================================================================================================	
	@Override
	public Map<Integer, IEngineRepresentationLod> getAllRepresentationLods() {
		// Return de la reponse
		return null;
	}
	
	/**
	 * Makes no core call and no state change, so repeated calls leave the representation as it is.
	 * This state also overrides getAllRepresentationLods to return null instead of the map the
	 * base class builds, so callers must check for null once loading has finished.
	 */
	@Override
	public void getCurrentRepresentationLOD() {
		// RIEN ETANT DONNEE QUE C'EST L'ETAT FINAL
	}
}
