/*
 * Object-type facade singleton that EngineCore attaches to each registered object type. Delete is
 * routed through EngineCore.unregisterEngineObjectType; save and the object listing use the shared
 * backend directly. It holds no state besides its lazily created instance.
 */
package net.torlatix.enginecore.core;

import java.util.Collection;

import net.torlatix.enginecore.interfaces.core.IEngineCoreObjectType;
import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.enginecore.interfaces.objects.IEngineObjectType;

import org.apache.log4j.Logger;

public class EngineCoreObjectTypeImpl implements IEngineCoreObjectType{
	private static final transient Logger logger = Logger.getLogger(EngineCoreObjectTypeImpl.class.getName());
	private static EngineCoreObjectTypeImpl pInst;

	private EngineCoreObjectTypeImpl(){
	}


	/**
	 * Created on first use from EngineCore.getCoreObjectType() and reused.
	 */
	protected static IEngineCoreObjectType getInstance(){
		if(pInst==null){
			pInst=new EngineCoreObjectTypeImpl();
		}

		return pInst;
	}


	/**
	 * Always throws, keeping the facade a single instance.
	 */
	public Object clone() throws CloneNotSupportedException{
		logger.error("Tentative de contournement mémoire. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}


	/* (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.core.IEngineCoreObjectType#delete(net.torlatix.enginecore.interfaces.objects.IEngineObjectType)
	 */
	@Override
	public boolean delete(IEngineObjectType object) {
		// Passes on the unregister result, which is false on both of that method's paths.
		return EngineCore.getInstance().unregisterEngineObjectType(object);
	}


	/* (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.core.IEngineCoreObjectType#save(net.torlatix.enginecore.interfaces.objects.IEngineObjectType)
	 */
	@Override
	public boolean save(IEngineObjectType object) {
		// Save succeeds when the backend's type update returns a non-null value.
		return EngineCore.getInstance().getDataQuery().updateEngineObjectType(object)!=null;
	}



	/* (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.core.IEngineCoreObjectType#getAllObjects(net.torlatix.enginecore.interfaces.objects.IEngineObjectType)
	 */
	@Override
	public Collection<IEngineObject> getAllObjects(IEngineObjectType objType) {
		// Lists all objects of the type by passing the type itself to the backend's
		// getEngineObject overload.
		return EngineCore.getInstance().getDataQuery().getEngineObject(objType);
	}
}
