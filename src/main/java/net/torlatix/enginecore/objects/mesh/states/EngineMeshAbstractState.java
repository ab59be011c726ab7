package net.torlatix.enginecore.objects.mesh.states;

import java.io.Serializable;

import net.torlatix.enginecore.datautils.EngineDataUtils;
import net.torlatix.enginecore.interfaces.core.IEngineCoreMesh;
import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;

import org.apache.log4j.Logger;

/**
 * This abstract class represents the state used by the saving mechanism.
 *
 */

public class EngineMeshAbstractState implements Serializable {

	/** The Constant serialVersionUID. */
    private static final long serialVersionUID = -7158041847967119736L;

    /** The logger. */
    private transient Logger logger;
    
    /** The parent mesh this state is supposed to manage. */
    protected IEngineMesh engineMesh;

    /** 
     * The engine core mesh, not serialized.
     * This is the access point to the cache system.
     */
    protected transient IEngineCoreMesh engineMeshCore;

    /**
     * Instantiates a new engine mesh abstract state.
     *
     * @param object the object
     */
    public EngineMeshAbstractState(IEngineMesh object) {
        // engineMeshCore stays null until setEngineMeshCore is called, which changes how save
        // behaves.
        setEngineMesh(object);
    }

    /**
     * Delete the current object through the engine core mesh.
     *
     * @return true, if successful
     */
    public boolean delete() {
        boolean res = false;

        try {
       		// With no mesh nothing is deleted and false is returned; a mesh with no core throws,
       		// which is caught and logged.
       		if(getEngineMesh() != null){
       			res = getEngineMeshCore().delete(getEngineMesh());
       		}
        } catch (Exception e) {
            getLogger().error("Erreur pendant la suppression de l'objet");
        }finally{
            // The logger is dropped after every delete and recreated on demand by getLogger.
            logger = null;
        }
        return res;
    }

    /**
     * Save the current object through the engine core mesh, or register it if there is none.
     *
     * @return true, if successful
     */
    public boolean save() {
        // Without a core the mesh is registered through EngineDataUtils instead of saved.
        return (getEngineMeshCore() != null) ? getEngineMeshCore().save(getEngineMesh()) : EngineDataUtils.getInstance().registerEngineMesh(getEngineMesh());
    }

    /**
     * Unload from cache.
     *
     * @return always true
     */
	public boolean unloadFromCache() {
		return true;
	}
	
	/**
	 * Gets the logger.
	 *
	 * @return the logger
	 */
	public Logger getLogger() {
        // The logger is transient, so it is rebuilt lazily after deserialization or after delete.
        if (logger == null) {
            logger = Logger.getLogger(EngineMeshAbstractState.class.getName());
        }
        return logger;
    }

	/**
	 * Gets the parent mesh this state is supposed to manage.
	 *
	 * @return the engine mesh
	 */
	public IEngineMesh getEngineMesh() {
		return engineMesh;
	}

	/**
	 * Gets the engine core mesh.
	 * This is the access point to the cache system.
	 *
	 * @return the engine mesh core
	 */
	public IEngineCoreMesh getEngineMeshCore() {
		return engineMeshCore;
	}

	/**
	 * Sets the parent mesh this state is supposed to manage.
	 *
	 * @param engineMesh the new engine mesh
	 */
	public void setEngineMesh(IEngineMesh engineMesh) {
		this.engineMesh = engineMesh;
	}

	/**
	 * Sets the engine core mesh.
	 * This is the access point to the cache system.
	 *
	 * @param engineMeshCore the new engine mesh core
	 */
	public void setEngineMeshCore(IEngineCoreMesh engineMeshCore) {
		this.engineMeshCore = engineMeshCore;
	}
}
