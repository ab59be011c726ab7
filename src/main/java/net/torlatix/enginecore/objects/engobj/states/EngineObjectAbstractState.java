package net.torlatix.enginecore.objects.engobj.states;

import java.io.Serializable;

import net.torlatix.enginecore.datautils.EngineDataUtils;
import net.torlatix.enginecore.interfaces.core.IEngineCoreObject;
import net.torlatix.enginecore.interfaces.objects.IEngineObject;

import org.apache.log4j.Logger;

/**
 * <p>Classe abstraite de base des états d'un IEngineObject.</p><br/>
 * 
 * <p>Elle contient le lien entre un IEngineObject et son IEngineCoreObject.</p>
 */
public abstract class EngineObjectAbstractState implements Serializable{
	
	private static final long serialVersionUID = 7761750821627436418L;
	/**
	 * Created lazily by getLogger and dropped again after delete, so the state holds no logger
	 * between uses; transient because Logger is not serializable.
	 */
	private transient Logger logger;
	
	protected IEngineObject engineObject;
	/**
	 * Transient: after deserialization this is null until setEngineObjectCore is called again, and
	 * save then falls back to EngineDataUtils while delete returns false.
	 */
	protected transient IEngineCoreObject engineObjectCore;
	
	public EngineObjectAbstractState(IEngineObject object){
		
		setEngineObject(object);
	}
	/*______________________________________________*/
	//									Methods
	/**
	 * Sauvegarde l'objet encapsulé.
	 */	
	public boolean save() {
		
		/**
		 * Si le coreData est défini, on utilise sa méthode interne.
		 * Sinon, on enregistre l'objet via EngineDataUtils.
		 */
		return getEngineObjectCore() != null ?
				getEngineObjectCore().save(getEngineObject()) :
					EngineDataUtils.getInstance().registerEngineObject(getEngineObject());
	}
	/**
	 * Retire l'objet encapsulé des coreData, si ceux-ci sont définis.
	 */
	public boolean delete() {
		
		// Stays false when no core is set or the core call throws.
		boolean res = false;
		
		try{
			
			if(getEngineObjectCore() != null)
				res = getEngineObjectCore().delete(getEngineObject());
			
		}catch(Exception e){
			// The exception is swallowed and only logged, so callers see just the false result.
			getLogger().error("Erreur pendant la suppression de l'objet");
		}
		finally {
			
			// Runs on every path, so the next getLogger call builds a fresh logger.
			logger = null;
		}
		
		return res;
	}
	
	public Logger getLogger(){
		
		if(logger == null)
			logger = Logger.getLogger(EngineObjectAbstractState.class.getName());
		
		return logger;
	}
	/*______________________________________________*/
	//									Getters/Setters
	protected IEngineObject getEngineObject() { return engineObject; }
	protected IEngineCoreObject getEngineObjectCore() { return engineObjectCore; }
	
	protected void setEngineObject(IEngineObject engineObject) { this.engineObject = engineObject; }
	
	public void setEngineObjectCore(IEngineCoreObject engineObjectCore){ this.engineObjectCore = engineObjectCore; }
}
