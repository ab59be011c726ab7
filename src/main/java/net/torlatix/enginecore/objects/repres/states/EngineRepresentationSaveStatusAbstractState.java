/*
 * Base for the save-status states, which report a status code through getSaveStatus and move
 * forward through toggleSate. The static factories pass CST_STAGE_1, CST_STAGE_2 and CST_STAGE_3
 * to createObjectState, which maps the numbers 0, 1 and 2 to Stage1, Stage2 and Stage3. Each
 * concrete toggleSate builds the next state, copies the core object across and installs it on the
 * representation, which gives the one-way order Stage1, Stage2, Stage3.
 */
package net.torlatix.enginecore.objects.repres.states;

import static net.torlatix.enginecore.utils.A3DEngineConstants.CST_STAGE_1;
import static net.torlatix.enginecore.utils.A3DEngineConstants.CST_STAGE_2;
import static net.torlatix.enginecore.utils.A3DEngineConstants.CST_STAGE_3;

import net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation;

public abstract class EngineRepresentationSaveStatusAbstractState extends EngineRepresentationAbstractState{
	//==============================================================================================================================
	// CLASS VARIABLES AND OBJECTS
	//==============================================================================================================================
	/**
	 * ID de serialisation
	 */
	private static final long serialVersionUID = -6959456383969926677L;

	
	//==============================================================================================================================
	// CONSTRUCTORS
	//==============================================================================================================================
	/**
	 * Constructeur
	 */
	public EngineRepresentationSaveStatusAbstractState(IEngineRepresentation object) {
		super(object);
	}	
	
	
	/**
	 * Crée l'état correspondant au numéro donné (null si l'objet est null ou le numéro inconnu)
	 */
	private static EngineRepresentationSaveStatusAbstractState createObjectState(int state, IEngineRepresentation object) {
		// Variable de réponse
		EngineRepresentationSaveStatusAbstractState res = null;
		
		// Vérification de l'objet
		if(object != null){
			// The number picks the class: 0 gives Stage1, 1 gives Stage2 and 2 gives Stage3. Any
			// other number, or a null object, leaves res null.
			switch(state) {
				// ETAT STAGE 1
				case 0:
					res = new EngineRepresentationSaveStatusStage1(object);
					break;
				// ETAT STAGE 2
				case 1:
					res = new EngineRepresentationSaveStatusStage2(object);
					break;
				// ETAT STAGE 3
				case 2:
					res = new EngineRepresentationSaveStatusStage3(object);
					break;
				default:
					break;
			}
		}
		return res;
	}
	
	/**
	 * Which state is built depends on CST_STAGE_1 matching one of the case labels above. The new
	 * state has no core object until setEngineRepresentationCore is called.
	 */
	public static EngineRepresentationSaveStatusAbstractState createRepresentationStage1(IEngineRepresentation obj) {
		return createObjectState(CST_STAGE_1, obj);
	}
	
	public static EngineRepresentationSaveStatusAbstractState createRepresentationStage2(IEngineRepresentation obj) {
		return createObjectState(CST_STAGE_2, obj);
	}
	
	public static EngineRepresentationSaveStatusAbstractState createRepresentationStage3(IEngineRepresentation obj) {
		return createObjectState(CST_STAGE_3, obj);
	}

	//==============================================================================================================================
	// CLASS PUBLIC METHODS
	//==============================================================================================================================
	/**
	 * Retourne le statut de sauvegarde courant
	 */
	public abstract int getSaveStatus();

	/**
	 * Toggle l'état courant associé à la sauvegarde
	 */
	public abstract void toggleSate();
}
