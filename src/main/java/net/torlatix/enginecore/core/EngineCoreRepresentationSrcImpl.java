/*
 * Gives delete and save operations for engine representation sources through one lazily created
 * instance. Each call hands the work to the EngineCore instance: delete goes through its
 * unregister method and save through its data query update.
 */
package net.torlatix.enginecore.core;

import net.torlatix.enginecore.interfaces.core.IEngineCoreRepresentationSrc;
import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineRepresentationSource;

import org.apache.log4j.Logger;

public class EngineCoreRepresentationSrcImpl
implements IEngineCoreRepresentationSrc {
	/*STATIC*/
	/*logger*/
	private static final transient Logger logger = Logger.getLogger(EngineCoreRepresentationSrcImpl.class.getName());
	/*singleton*/
	private static EngineCoreRepresentationSrcImpl pInst;
	/*Methods*/
	//constructor
	private EngineCoreRepresentationSrcImpl(){};
	//singleton
	protected static IEngineCoreRepresentationSrc getInstance(){
		// The instance is made on the first call, and that same object is returned on every later
		// call.
		if( pInst == null ) {
			pInst = new EngineCoreRepresentationSrcImpl();
		};
		return pInst;
	};
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		logger.error("Tentative de contournement mémoire. Contactez l'administrateur");
		// Cloning always fails after an error is logged, so the single instance cannot be copied
		// this way.
		throw new CloneNotSupportedException();
	};	
	/*IENGINECORE*/
	@Override
	public boolean delete(IEngineRepresentationSource object) {		
		return EngineCore.getInstance().unregisterEngineRepresentationSrc(object);
	};
	@Override
	public boolean save(IEngineRepresentationSource object) {		
		// The save counts as successful only when the update returns a non-null result.
		return (EngineCore.getInstance().getDataQuery().updateEngineRepresentationSource(object) != null);
	};
	
}
