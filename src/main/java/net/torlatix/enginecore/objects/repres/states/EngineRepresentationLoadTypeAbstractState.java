package net.torlatix.enginecore.objects.repres.states;

import net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;

/**
 * States that resolve the representation type. Stage1 looks it up through the core; Stage2 always
 * yields null.
 */
public abstract class EngineRepresentationLoadTypeAbstractState extends EngineRepresentationAbstractState {
	//==============================================================================================================================
	// CLASS VARIABLES AND OBJECTS
	//==============================================================================================================================
	/**
	 * ID de serialisation
	 */
	private static final long serialVersionUID = 8853740776663413506L;

	//==============================================================================================================================
	// CONSTRUCTORS
	//==============================================================================================================================
	/**
	 * Constructeur
	 */
	public EngineRepresentationLoadTypeAbstractState(IEngineRepresentation object) {
		super(object);
	}
	

	/**
	 * Crée l'état correspondant au numéro donné (null si l'objet est null ou le numéro inconnu)
	 */
	private static EngineRepresentationLoadTypeAbstractState createObjectState(int state, IEngineRepresentation object) {
		// Variable de réponse
		EngineRepresentationLoadTypeAbstractState res = null;
		
		// Vérification de l'objet
		if(object != null){
			// Code 0 maps to Stage1 and 1 to Stage2; any other code gives null. The created state
			// still needs its core set by the caller.
			switch(state) {
				// ETAT STAGE 1
				case 0:
					res = new EngineRepresentationLoadTypeStage1(object);
					break;
				// ETAT STAGE 2
				case 1:
					res = new EngineRepresentationLoadTypeStage2(object);
					break;
				default:
					break;
			}
		}
		return res;
	}
	
	/**
	 * Returns null when obj is null.
	 */
	public static EngineRepresentationLoadTypeAbstractState createLoadTypeStage1(IEngineRepresentation obj) {
		return createObjectState(0, obj);
	}
	
	/**
	 * Returns null when obj is null.
	 */
	public static EngineRepresentationLoadTypeAbstractState createLoadTypeStage2(IEngineRepresentation obj) {
		return createObjectState(1, obj);
	}

	//==============================================================================================================================
	// CLASS PUBLIC METHODS
	//==============================================================================================================================
	/**
	 * On doit pouvoir récupérer le type de la représentation
	 */
	public abstract IEngineRepresentationType getRepresentationType();
}
