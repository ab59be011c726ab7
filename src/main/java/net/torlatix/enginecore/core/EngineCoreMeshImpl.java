/*
 * Mesh facade singleton that EngineCore attaches to each registered mesh. Delete goes back through
 * EngineCore.unregisterEngineMesh and save goes straight to the backend's mesh update.
 */
package net.torlatix.enginecore.core;

import net.torlatix.enginecore.interfaces.core.IEngineCoreMesh;
import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;

import org.apache.log4j.Logger;

public class EngineCoreMeshImpl implements IEngineCoreMesh{

	private static final transient Logger logger = Logger.getLogger(EngineCoreMeshImpl.class.getName());
	private static EngineCoreMeshImpl pInst;

	private EngineCoreMeshImpl(){
	}


	protected static IEngineCoreMesh getInstance(){
		if(pInst==null){
			pInst=new EngineCoreMeshImpl();
		}

		return pInst;
	}


	/**
	 * Always throws, so the facade singleton cannot be copied.
	 */
	public Object clone() throws CloneNotSupportedException{
		logger.error("Tentative de contournement mémoire. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}


	/* (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.core.IEngineCoreMesh#delete(net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh)
	 */
	@Override
	public boolean delete(IEngineMesh object) {
		// Returns whatever unregisterEngineMesh returns, and that method gives false on both of
		// its paths.
		return EngineCore.getInstance().unregisterEngineMesh(object);
	}


	/* (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.core.IEngineCoreMesh#save(net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh)
	 */
	@Override
	public boolean save(IEngineMesh object) {
		// Success means the backend's update returned a non-null result.
		return EngineCore.getInstance().getDataQuery().updateEngineRepresentationMesh(object)!=null;
	}

}
