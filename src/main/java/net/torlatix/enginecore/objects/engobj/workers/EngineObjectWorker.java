package net.torlatix.enginecore.objects.engobj.workers;

import net.torlatix.enginecore.interfaces.objects.IEngineObject;

import org.apache.log4j.Logger;

public abstract class EngineObjectWorker
{
	protected transient Logger logger;
	
	/**
	 * Also cleared by cleanWorker, after which getEngObjSource returns null.
	 */
	private transient IEngineObject engObjSource;
	
	public EngineObjectWorker(IEngineObject engObjSource){
		
		setEngObjSource(engObjSource);
	}
	/**
	 * Ce worker ne contient que <b>deux champs</b> transients nécessitant d'être nettoyés.<br/>
	 * <code>logger</code> est un logger qui ne contient que des informations textuelles.
	 * <code>engObjSource</code> est l'objet source traité par le worker.
	 */
	public void cleanWorker(){
		
		// After this call the worker can no longer run; launchRepresentationLodConstruction would
		// meet a null source.
		engObjSource = null;
		logger = null;
	}
	/**
	 * Le log n'est instancié que si utilisé.
	 */
	public Logger getLogger(){
		
		// Also recreated after cleanWorker or a representation build has set it to null.
		if(logger == null)
			logger = Logger.getLogger(EngineObjectWorker.class.getName());
		
		return logger;
	}
	/*______________________________________________*/
	//									Getters/Setters
	protected IEngineObject getEngObjSource() { return engObjSource; }

	protected void setEngObjSource(IEngineObject engObjSource) { this.engObjSource = engObjSource; }
}
