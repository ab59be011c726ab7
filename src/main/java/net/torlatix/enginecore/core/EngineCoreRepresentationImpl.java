/*
 * Representation facade singleton that EngineCore attaches to each registered representation. Save
 * goes to the backend; delete goes back through EngineCore.unregisterEngineRepresentation. The
 * lookups for LODs, the filled-area mesh and the type read the backend through the
 * representation's own UUID fields. A type can also be found by format through the core's
 * format-to-UUID map, which registerEngineRepresentationType fills, so that lookup finds only
 * types registered through the core.
 */
package net.torlatix.enginecore.core;

import java.util.Collection;
import java.util.UUID;

import net.torlatix.enginecore.interfaces.core.IEngineCoreRepresentation;
import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;
import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;

import org.apache.log4j.Logger;

public class EngineCoreRepresentationImpl implements IEngineCoreRepresentation{

	private static final transient Logger logger = Logger.getLogger(EngineCoreRepresentationImpl.class.getName());
	private static EngineCoreRepresentationImpl pInst;

	private EngineCoreRepresentationImpl(){
	}


	/**
	 * Created on the first call from EngineCore.getCoreRepresentation().
	 */
	protected static IEngineCoreRepresentation getInstance(){
		if(pInst==null){
			pInst=new EngineCoreRepresentationImpl();
		}

		return pInst;
	}


	/**
	 * Always throws, so the singleton cannot be copied.
	 */
	public Object clone() throws CloneNotSupportedException{
		logger.error("Tentative de contournement mémoire. Contactez l'administrateur");
		throw new CloneNotSupportedException();
	}



	/* (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.core.IEngineCoreRepresentation#save(net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation)
	 */
	@Override
	public boolean save(IEngineRepresentation object) {
		// True when the backend's update returns a non-null result.
		return EngineCore.getInstance().getDataQuery().updateEngineRepresentation(object)!=null;
	}

	/* (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.core.IEngineCoreRepresentation#delete(net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation)
	 */
	@Override
	public boolean delete(IEngineRepresentation object) {
		// Forwards the unregister result, which is false on both of that method's paths.
		return EngineCore.getInstance().unregisterEngineRepresentation(object);
	}

	/* (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.core.IEngineCoreRepresentation#getLods(net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation)
	 */
	@Override
	public Collection<IEngineRepresentationLod> getLods(
			IEngineRepresentation representation) {
		// LODs are fetched from the backend by passing the representation object.
		return EngineCore.getInstance().getDataQuery().getEngineRepresentationLod(representation);
	}

	/* (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.core.IEngineCoreRepresentation#getCurrentLod(net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation, int)
	 */
	@Override
	public IEngineRepresentationLod getCurrentLod(
			IEngineRepresentation representation, int level) {
		// Returns null for any representation and level; the backend is not consulted.
		return null;
	}

	/* (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.core.IEngineCoreRepresentation#getFilledAreaMesh(net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation)
	 */
	@Override
	public IEngineMesh getFilledAreaMesh(
			IEngineRepresentation representation) {
		// Loads the mesh from the backend's drive lookup by the representation's filled-area mesh
		// UUID, not from the in-memory cache.
		return EngineCore.getInstance().getDataQuery().getIEngineMeshFromDrive(representation.getFilledAreaMeshUUID());
	}


	/* (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.core.IEngineCoreRepresentation#getRepresentationType(net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation)
	 */
	@Override
	public IEngineRepresentationType getRepresentationType(
			IEngineRepresentation representation) {
		
		// Resolves the type from the backend cache by the representation's stored type UUID.
		return EngineCore.getInstance().getDataQuery().getEngineRepresentationTypeFromCache(representation.getTypeUUID());
	}


	/* (non-Javadoc)
	 * @see net.torlatix.enginecore.interfaces.core.IEngineCoreRepresentation#getRepresentationType(java.lang.String)
	 */
	@Override
	public IEngineRepresentationType getRepresentationType(
			String expectedFormat) {
		
		// Only formats registered through EngineCore.registerEngineRepresentationType are found.
		// For example, with "X" mapped to UUID U, asking for "X" reads U from the cache, while an
		// unmapped format returns null without touching the backend.
		UUID expecUuid=EngineCore.getInstance().getEngineRepresentationType().get(expectedFormat);
		if(expecUuid!=null){
			return EngineCore.getInstance().getDataQuery().getEngineRepresentationTypeFromCache(expecUuid);
		}
		
		return null;
	}

}
