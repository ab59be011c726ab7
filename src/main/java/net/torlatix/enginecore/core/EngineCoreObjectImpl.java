/*
 * Object facade singleton that EngineCore attaches to each registered engine object. Deletes go
 * through EngineCore's unregister path, while saves and child or representation queries go
 * straight to the shared backend from getDataQuery(). It keeps no state of its own beyond the
 * lazily created instance.
 */
package net.torlatix.enginecore.core;

import java.util.Collection;

import net.torlatix.enginecore.interfaces.core.IEngineCoreObject;
import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation;

import org.apache.log4j.Logger;

public class EngineCoreObjectImpl implements IEngineCoreObject{

	private static final transient Logger logger = Logger.getLogger(EngineCoreObjectImpl.class.getName());
	private static EngineCoreObjectImpl pInst;

	private EngineCoreObjectImpl(){
	}


	/**
	 * Created on the first call from EngineCore.getCoreObject() and reused afterwards.
	 */
	protected static IEngineCoreObject getInstance(){
		if(pInst==null){
			pInst=new EngineCoreObjectImpl();
		}

		return pInst;
	}


	/**
	 * Always throws, so no second facade instance can be produced by cloning.
	 */
	public Object clone() throws CloneNotSupportedException{
		logger.error("Tentative de contournement mémoire. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}


	/* (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.core.IEngineCoreObject#delete(net.torlatix.enginecore.interfaces.objects.IEngineObject)
	 */
	@Override
	public boolean delete(IEngineObject object) {
		// Result comes from unregisterEngineObject, which is false on both its paths even when the
		// object is deleted.
		return EngineCore.getInstance().unregisterEngineObject(object);
	}


	/* (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.core.IEngineCoreObject#save(net.torlatix.enginecore.interfaces.objects.IEngineObject)
	 */
	@Override
	public boolean save(IEngineObject object) {
		// True when the backend's update result is non-null; no other check is made.
		return EngineCore.getInstance().getDataQuery().updateEngineObject(object)!=null;
	}


	/* (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.core.IEngineCoreObject#getChildren(net.torlatix.enginecore.interfaces.objects.IEngineObject)
	 */
	@Override
	public Collection<IEngineObject> getChildren(IEngineObject father) {
		// Children are fetched by passing the father object itself to the backend's
		// getEngineObject overload.
		return EngineCore.getInstance().getDataQuery().getEngineObject(father);
	}


	/* (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.core.IEngineCoreObject#getRepresentations(net.torlatix.enginecore.interfaces.objects.IEngineObject)
	 */
	@Override
	public Collection<IEngineRepresentation> getRepresentations(IEngineObject object) {
		// Representations belonging to the object are returned as the backend supplies them.
		return EngineCore.getInstance().getDataQuery().getEngineRepresentation(object);
	}
}
