/*
 * Mirrors the representation source class, here for engine representation types. It offers one
 * lazily created instance whose delete and save methods forward to the EngineCore instance.
 */
package net.torlatix.enginecore.core;

import net.torlatix.enginecore.interfaces.core.IEngineCoreRepresentationType;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;

import org.apache.log4j.Logger;

public class EngineCoreRepresentationTypeImpl
implements IEngineCoreRepresentationType {
	/*STATIC*/
	/*logger*/
	private static final transient Logger logger = Logger.getLogger(EngineCoreRepresentationTypeImpl.class.getName());
	/*singleton*/
	private static EngineCoreRepresentationTypeImpl pInst;
	/*Methods*/
	//constructor
	private EngineCoreRepresentationTypeImpl(){};
	//singleton
	protected static IEngineCoreRepresentationType getInstance(){
		// The first call creates the instance; every later call returns it unchanged.
		if( pInst == null ) {
			pInst = new EngineCoreRepresentationTypeImpl();
		};
		return pInst;
	};
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		logger.error("Tentative de contournement mémoire. Contactez l'administrateur");
		// This always throws after logging an error, which keeps the instance from being
		// duplicated by cloning.
		throw new CloneNotSupportedException();
	};
	/*IENGINECORE*/
	@Override
	public boolean delete(IEngineRepresentationType object) {
		// The result is whatever the EngineCore unregister call reports for this type.
		return EngineCore.getInstance().unregisterEngineRepresentationType(object);
	};
	@Override
	public boolean save(IEngineRepresentationType object) {
		// A null result from the type update makes this return false.
		return (EngineCore.getInstance().getDataQuery().updateEngineRepresentationType(object) != null);
	};
	
}
