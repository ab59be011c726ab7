/*
 * LOD facade singleton that EngineCore attaches to each registered representation LOD. Delete goes
 * through EngineCore.unregisterEngineRepresentationLod, while save and mesh lookup go straight to
 * the shared backend.
 */
package net.torlatix.enginecore.core;

import net.torlatix.enginecore.interfaces.core.IEngineCoreRepresentationLod;
import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;
import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;

import org.apache.log4j.Logger;

public class EngineCoreRepresentationLodImpl implements IEngineCoreRepresentationLod{

	private static final transient Logger logger = Logger.getLogger(EngineCoreRepresentationLodImpl.class.getName());
	private static EngineCoreRepresentationLodImpl pInst;

	private EngineCoreRepresentationLodImpl(){
	}


	/**
	 * Created on first use from EngineCore.getCoreRepresLod() and reused afterwards.
	 */
	protected static IEngineCoreRepresentationLod getInstance(){
		if(pInst==null){
			pInst=new EngineCoreRepresentationLodImpl();
		}

		return pInst;
	}


	/**
	 * Always throws, so no copy of the facade can be made by cloning.
	 */
	public Object clone() throws CloneNotSupportedException{
		logger.error("Tentative de contournement mémoire. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}


	/* (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.core.IEngineCoreRepresentationLod#delete(net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod)
	 */
	@Override
	public boolean delete(IEngineRepresentationLod object) {
		// Forwards the unregister result, which is false on both of that method's paths.
		return EngineCore.getInstance().unregisterEngineRepresentationLod(object);
	}


	/* (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.core.IEngineCoreRepresentationLod#save(net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod)
	 */
	@Override
	public boolean save(IEngineRepresentationLod object) {
		// Success means the backend's LOD update returned a non-null value.
		return EngineCore.getInstance().getDataQuery().updateEngineRepresentationLOD(object)!=null;
	}


	@Override
	public IEngineMesh getMesh(IEngineRepresentationLod object) {
		// The LOD's mesh is looked up by passing the LOD object to the backend's getEngineMesh.
		return EngineCore.getInstance().getDataQuery().getEngineMesh(object);
	}
}
