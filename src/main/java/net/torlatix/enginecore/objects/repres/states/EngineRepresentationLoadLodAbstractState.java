package net.torlatix.enginecore.objects.repres.states;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation;

/**
 * States that load the levels of detail one at a time: Stage1 loads level 0, Stage2 level 1,
 * Stage3 level 2, and Stage4 is final. Each stage installs its successor on the
 * EngineRepresentation.
 */
public abstract class EngineRepresentationLoadLodAbstractState extends EngineRepresentationAbstractState {
	//==============================================================================================================================
	// CLASS VARIABLES AND OBJECTS
	//==============================================================================================================================
	/**
	 * ID de serialisation
	 */
	private static final long serialVersionUID = -579754682296016342L;


	//==============================================================================================================================
	// CONSTRUCTORS
	//==============================================================================================================================
	/**
	 * Constructeur
	 */
	public EngineRepresentationLoadLodAbstractState(IEngineRepresentation object) {
		super(object);
	}

	/**
	 * Crée l'état correspondant au numéro donné (null si l'objet est null ou le numéro inconnu)
	 */
	private static EngineRepresentationLoadLodAbstractState createObjectState(int state, IEngineRepresentation object) {
		// Variable de réponse
		EngineRepresentationLoadLodAbstractState res = null;
		
		// Vérification de l'objet
		if(object != null){
			// Codes 0 to 3 map to Stage1 to Stage4, and any other code gives null. A new state has
			// no core until the caller sets one.
			switch(state) {
				// ETAT STAGE 1
				case 0:
					res = new EngineRepresentationLoadLodStage1(object);
					break;
				// ETAT STAGE 2
				case 1:
					res = new EngineRepresentationLoadLodStage2(object);
					break;
				// ETAT STAGE 3
				case 2:
					res = new EngineRepresentationLoadLodStage3(object);
					break;
				// ETAT STAGE 4 // CONDITION D'ARRET
				case 3:
					res = new EngineRepresentationLoadLodStage4(object);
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
	public static EngineRepresentationLoadLodAbstractState createRepresentationStage1(IEngineRepresentation obj) {
		return createObjectState(0, obj);
	}
	
	/**
	 * Returns null when obj is null.
	 */
	public static EngineRepresentationLoadLodAbstractState createRepresentationStage2(IEngineRepresentation obj) {
		return createObjectState(1, obj);
	}
	
	/**
	 * Returns null when obj is null.
	 */
	public static EngineRepresentationLoadLodAbstractState createRepresentationStage3(IEngineRepresentation obj) {
		return createObjectState(2, obj);
	}
	
	/**
	 * Returns null when obj is null.
	 */
	public static EngineRepresentationLoadLodAbstractState createRepresentationStage4(IEngineRepresentation obj) {
		return createObjectState(3, obj);
	}
	
	
	//==============================================================================================================================
	// CLASS PUBLIC METHODS
	//==============================================================================================================================	
	/**
	 * On doit pouvoir récupérer tous les LOD de la représentation
	 * @return la liste des LOD
	 */
	public Map<Integer, IEngineRepresentationLod> getAllRepresentationLods() {
		// Variable de réponse
		Map<Integer, IEngineRepresentationLod> res = new HashMap<Integer, IEngineRepresentationLod>();
		
		// Si on a bien un objet coeur
		if(getEngineRepresentationCore() != null){
			// On va chercher la collection de LOD
			Collection<IEngineRepresentationLod> allLods = getEngineRepresentationCore().getLods(getEngineRepresentation());
			// Si on a bien des LOD
			if(allLods != null){
				// Pour chaque LOD
				for(IEngineRepresentationLod cLod: allLods){
					// Entries are keyed by their lod level, so two LODs with the same level keep
					// only the last one, both in the map and on the object. The result is empty,
					// never null, when there is no core or the core returns null.
					res.put(cLod.getLodLevel(), cLod);
					
					// On stocke le LOD dans l'objet
					getEngineRepresentation().addRepresentationLods(cLod.getLodLevel(), cLod);
				}
			}
		}
		
		// Return de la reponse
		return res;
	}
	
	/**
	 * Charge le LOD courant de la représentation puis passe à l'état suivant
	 */
	public abstract void getCurrentRepresentationLOD();
}
