package net.torlatix.enginecore.objects.repres.states;

import java.io.Serializable;

import net.torlatix.enginecore.datautils.EngineDataUtils;
import net.torlatix.enginecore.interfaces.core.IEngineCoreRepresentation;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation;

import org.apache.log4j.Logger;

/**
 * Common base of every representation state. It holds the business object, which is serialized,
 * and the core, which is transient, so after deserialization the core is null until
 * setEngineRepresentationCore is called again.
 */
public abstract class EngineRepresentationAbstractState implements Serializable {
	//==============================================================================================================================
	// CLASS VARIABLES AND OBJECTS
	//==============================================================================================================================
	/**
	 * ID de serialisation
	 */
	private static final long serialVersionUID = -2595683286235769125L;

	
	/**
	 * Transient and rebuilt lazily by getLogger, because log4j loggers are not serializable and
	 * the field is null after deserialization.
	 */
	private transient Logger logger;
	
	/**
	 * Objet métier accesseur
	 */
	protected IEngineRepresentation engineObject = null;
	
	/**
	 * Objet coeur
	 */
	protected transient IEngineCoreRepresentation engineObjectCore = null;
	
	
	//==============================================================================================================================
	// CONSTRUCTORS
	//==============================================================================================================================
	/**
	 * Constructeur
	 */
	public EngineRepresentationAbstractState(IEngineRepresentation object) {
		setEngineRepresentation(object);
	}
	

	public Logger getLogger() {
		if(logger == null) {
			logger = Logger.getLogger(EngineRepresentationAbstractState.class.getName());
		}
		return logger;
	}


	//==============================================================================================================================
	// CLASS PUBLIC METHODS
	//==============================================================================================================================
	public boolean delete() {
		// Variable de réponse
		boolean res = false;
		
		// Any exception from the core is logged and swallowed, so callers only see false. False
		// also means there was no core to delete through.
		try {
			// Appel de suppression du coeur de l'objet
			if(getEngineRepresentationCore() != null){
				// With no core set, nothing is deleted and the result stays false.
				res = getEngineRepresentationCore().delete(getEngineRepresentation());
			}
		} catch(Exception e) {
			// The exception itself is not passed to the logger, so its message and stack are lost.
			getLogger().error("Erreur pendant la suppression de l'objet");
		}
		
		// Return de la reponse
		return res;
	}


	/**
	 * Sauvegarde l'objet
	 * @return true si la sauvegarde c'est bien déroulé 
	 */
	public boolean save() {
		// On matche la classe et on lui demande de se sauvegarder
		return (getEngineRepresentationCore() != null ? getEngineRepresentationCore().save(getEngineRepresentation()): 
			EngineDataUtils.getInstance().registerEngineRepresentation(getEngineRepresentation()));
	}
	
	
	//==============================================================================================================================
	// SETTERS / GETTERS
	//==============================================================================================================================
	/**
	 * @return the engineObject
	 */
	protected IEngineRepresentation getEngineRepresentation() {
		return engineObject;
	}

	/**
	 * @return the engineObjectCore
	 */
	protected IEngineCoreRepresentation getEngineRepresentationCore() {
		return engineObjectCore;
	}


	/**
	 * @param engineObject the engineObject to set
	 */
	protected void setEngineRepresentation(IEngineRepresentation engineObject) {
		this.engineObject = engineObject;
	}
	

	/**
	 * @param engineObjectCore the engineObjectCore to set
	 */
	public void setEngineRepresentationCore(IEngineCoreRepresentation engineObjectCore) {
		this.engineObjectCore = engineObjectCore;
	}
}
