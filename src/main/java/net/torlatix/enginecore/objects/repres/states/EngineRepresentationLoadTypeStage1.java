package net.torlatix.enginecore.objects.repres.states;

import net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;
import net.torlatix.enginecore.objects.repres.EngineRepresentation;

/**
 * First type state. It first asks for the type stored on the object; failing that, it looks the
 * type up by the object's format and saves the object only when that lookup succeeds. This class
 * has the same serialVersionUID as EngineRepresentationFilledMeshStage1.
 */
public class EngineRepresentationLoadTypeStage1 extends EngineRepresentationLoadTypeAbstractState {
	//==============================================================================================================================
	// CLASS VARIABLES AND OBJECTS
	//==============================================================================================================================
	/**
	 * ID de serialisation
	 */
	private static final long serialVersionUID = 2461846614962230677L;


	//==============================================================================================================================
	// CONSTRUCTORS
	//==============================================================================================================================
	/**
	 * Constructeur
	 */
	public EngineRepresentationLoadTypeStage1(IEngineRepresentation object) {
		// A core must be set before getRepresentationType does any work; otherwise it returns
		// null.
		super(object);
	}

	
	//==============================================================================================================================
	// CLASS OVERRIDE METHODS
	//==============================================================================================================================
	@Override
	public IEngineRepresentationType getRepresentationType() {
		// Variable de réponse
		IEngineRepresentationType res = null;

		// Si on a bien un objet coeur
		if(getEngineRepresentationCore() != null){
			// Flag de save
			boolean needSave = false;
			// On récupère le type de la représentation
			res = getEngineRepresentationCore().getRepresentationType(getEngineRepresentation());
			
			// Si on a pas encore de type
			if(res == null) {
				// On va chercher le type par rapport au format de la représentation
				res = getEngineRepresentationCore().getRepresentationType(getEngineRepresentation().getTypeFormat());
				
				// Si on a bien trouvé quelque chose, on doit sauver
				needSave = (res != null);
			}
			
			// On met à jour le type dans l'objet métier
			getEngineRepresentation().setRepresentationType(res);

			// Si on doit sauver les changements suite à la récupération de type
			if(needSave){
				// On lance la sauvegarde sur l'objet métier
				getEngineRepresentation().save();
			}
		}

		// Return de la reponse
		return res;
	}

	
	//==============================================================================================================================
	// CLASS PROTECTED METHODS
	//==============================================================================================================================
	/**
	 * On doit changer d'état
	 */
	protected void changeStateToStage2() {
		// Création du nouvel état
		EngineRepresentationLoadTypeAbstractState tmp = EngineRepresentationLoadTypeAbstractState.createLoadTypeStage2(getEngineRepresentation());
		// Initialisation de l'objet coeur
		tmp.setEngineRepresentationCore(getEngineRepresentationCore());
		// Changement de l'état dans l'objet accesseur
		((EngineRepresentation)getEngineRepresentation()).setRepresentationTypeState(tmp);
	}
}
