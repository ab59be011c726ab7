/*
 * Base for the states that supply a representation's filled-area mesh, with static factories that
 * build each concrete state from a stage number. createLodStage1 and createLodStage2 pass 0 and 1
 * to createObjectState, which returns a new EngineRepresentationFilledMeshStage1 or Stage2
 * wrapping the representation. Subclasses decide in getMesh how the mesh is obtained.
 */
package net.torlatix.enginecore.objects.repres.states;

import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation;

public abstract class EngineRepresentationFilledMeshAbstractState extends EngineRepresentationAbstractState {
	//==============================================================================================================================
	// CLASS VARIABLES AND OBJECTS
	//==============================================================================================================================
	/**
	 * ID de serialisation
	 */
	private static final long serialVersionUID = -7675796394999601975L;

	//==============================================================================================================================
	// CONSTRUCTORS
	//==============================================================================================================================
	/**
	 * Constructeur
	 */
	public EngineRepresentationFilledMeshAbstractState(IEngineRepresentation object) {
		super(object);
	}
	
	/**
	 * Crée l'état correspondant au numéro donné (null si l'objet est null ou le numéro inconnu)
	 */
	private static EngineRepresentationFilledMeshAbstractState createObjectState(int state, IEngineRepresentation object) {
		// Variable de réponse
		EngineRepresentationFilledMeshAbstractState res = null;
		
		// Vérification de l'objet
		if(object != null){
			// The stage number picks the concrete class: 0 gives Stage1 and 1 gives Stage2. Any
			// other number falls to default and leaves res null, as does a null object.
			switch(state) {
				// ETAT STAGE 1
				case 0:
					res = new EngineRepresentationFilledMeshStage1(object);
					break;
				// ETAT STAGE 2
				case 1:
					res = new EngineRepresentationFilledMeshStage2(object);
					break;
				default:
					break;
			}
		}
		return res;
	}
	
	/**
	 * The returned state has no core object yet. Callers set it with setEngineRepresentationCore
	 * before asking for the mesh, because Stage1's getMesh returns null without one.
	 */
	public static EngineRepresentationFilledMeshAbstractState createLodStage1(IEngineRepresentation obj) {
		return createObjectState(0, obj);
	}
	
	public static EngineRepresentationFilledMeshAbstractState createLodStage2(IEngineRepresentation obj) {
		return createObjectState(1, obj);
	}

	//==============================================================================================================================
	// CLASS PUBLIC METHODS
	//==============================================================================================================================
	/**
	 * Retourne le mesh de la représentation
	 */
	public abstract IEngineMesh getMesh();
}
