/*
 * Singleton facade over the engine's data store. It sends registration, lookup, cache-listener and
 * cache-cleanup calls to an IEngineDataUtils obtained lazily from
 * EngineDataUtilsImpl.getInstance(this). It also builds unregistered objects, representations,
 * sources, LODs and meshes itself, with null identifiers. Factory dispatch chooses the concrete
 * class from either the exact runtime class of a representation type or its format string. A
 * synchronized map records loaded models by parser UUID, and cache cleaning is queued on the
 * A3DDataFIFOManager instead of running on the caller's thread.
 */
package net.torlatix.enginecore.datautils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.Callable;

import net.torlatix.enginecore.core.EngineDataUtilsImpl;
import net.torlatix.enginecore.interfaces.core.IEngineDataQueryStoreEvent;
import net.torlatix.enginecore.interfaces.core.IEngineDataUtils;
import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.enginecore.interfaces.objects.IEngineObjectType;
import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;
import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineDGNLevelRepresentation;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineDGNRepresentation;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineDWGLayerRepresentation;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineDWGRepresentation;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineIFCRepresentation;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation;
import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineRepresentationSource;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;
import net.torlatix.enginecore.objects.engobj.EngineObject;
import net.torlatix.enginecore.objects.mesh.EngineBoundingMesh;
import net.torlatix.enginecore.objects.mesh.EngineDgnBoundingMesh;
import net.torlatix.enginecore.objects.mesh.EngineDgnLevelMesh;
import net.torlatix.enginecore.objects.mesh.EngineDgnMesh;
import net.torlatix.enginecore.objects.mesh.EngineDwgBoundingMesh;
import net.torlatix.enginecore.objects.mesh.EngineDwgLayerMesh;
import net.torlatix.enginecore.objects.mesh.EngineDwgMesh;
import net.torlatix.enginecore.objects.mesh.EngineIfcMesh;
import net.torlatix.enginecore.objects.mesh.EngineMesh;
import net.torlatix.enginecore.objects.repres.EngineDGNLevelRepresentation;
import net.torlatix.enginecore.objects.repres.EngineDGNRepresentation;
import net.torlatix.enginecore.objects.repres.EngineDWG2DLayerRepresentation;
import net.torlatix.enginecore.objects.repres.EngineDWG2DRepresentation;
import net.torlatix.enginecore.objects.repres.EngineDWG3DLayerRepresentation;
import net.torlatix.enginecore.objects.repres.EngineDWG3DRepresentation;
import net.torlatix.enginecore.objects.repres.EngineIFC2DRepresentation;
import net.torlatix.enginecore.objects.repres.EngineIFC3DRepresentation;
import net.torlatix.enginecore.objects.repres.EngineIFCLod2Generator;
import net.torlatix.enginecore.objects.represlod.EngineRepresentationLod;
import net.torlatix.enginecore.objects.repressrc.EngineDgnLevelRepresentationSource;
import net.torlatix.enginecore.objects.repressrc.EngineDgnRepresentationSource;
import net.torlatix.enginecore.objects.repressrc.EngineDwgLayerRepresentationSource;
import net.torlatix.enginecore.objects.repressrc.EngineDwgRepresentationSource;
import net.torlatix.enginecore.objects.repressrc.EngineIFCRepresentationSource;
import net.torlatix.enginecore.objects.represtype.EngineDGNLevelRepresentationType;
import net.torlatix.enginecore.objects.represtype.EngineDGNRepresentationType;
import net.torlatix.enginecore.objects.represtype.EngineDWG2DLayerRepresentationType;
import net.torlatix.enginecore.objects.represtype.EngineDWG2DRepresentationType;
import net.torlatix.enginecore.objects.represtype.EngineDWG3DLayerRepresentationType;
import net.torlatix.enginecore.objects.represtype.EngineDWG3DRepresentationType;
import net.torlatix.enginecore.objects.represtype.EngineDWGLayerRepresentationType;
import net.torlatix.enginecore.objects.represtype.EngineDWGRepresentationType;
import net.torlatix.enginecore.objects.represtype.EngineIFC2DRepresentationType;
import net.torlatix.enginecore.objects.represtype.EngineIFC3DRepresentationType;
import net.torlatix.enginecore.objects.represtype.EngineIFCRepresentationType;
import net.torlatix.jme_engine.jmecontroller.communication.A3DDataFIFOManager;
import net.torlatix.shared.A3DFileUtils;

import org.apache.log4j.Logger;

public class EngineDataUtils {

    private static final Logger logger = Logger.getLogger(EngineDataUtils.class.getName());
    /**
     * Shared across all instances; stays null until the first getProperties call, then holds the
     * cached properties for the rest of the run.
     */
    private static Properties prop = null;
    /**
     * Delegate for every store operation; read only through getCoreDataImpl, which creates it on
     * first use.
     */
    private transient IEngineDataUtils coreDataImpl = null;
    /**
     * The single instance handed out by getInstance; null until the first call.
     */
    private static EngineDataUtils pInst;
    /**
     * Maps a parser UUID to the lowercased file name of the model it loaded; created lazily by
     * getLoadedDataSources.
     */
    private Map<UUID, String> loadedDataSources;

    /**
     * Protected so that instances come from getInstance or from subclasses.
     */
    protected EngineDataUtils() {
        //NoOp
    }

    public static EngineDataUtils getInstance() {
        // The instance is created on the first call, and every later call returns that same
        // object.
        if (pInst == null) {
            pInst = new EngineDataUtils();
        }
        return pInst;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // clone always logs and throws, so the singleton cannot be duplicated through
        // Object.clone.
        logger.error("Tentative de contournement mémoire pour appropriation du GTPDataFactory. Contactez l'administrateur");
        throw new CloneNotSupportedException();
    }

    protected static Properties getProperties() {
        if (prop == null) {
            // The name has no leading slash, so Class.getResourceAsStream resolves it relative to
            // this class's package.
            InputStream in = EngineDataUtils.class.getResourceAsStream("implementation.properties");
            // prop is assigned before loading, so an IOException leaves an empty Properties
            // cached; later calls return it without retrying the load.
            prop = new Properties();
            if (in == null) {
                logger.error("Impossible d'ouvrir le fichire de propriete");
            }
            try {
                prop.load(in);
            } catch (IOException e) {
                e.printStackTrace();
                logger.fatal("Exception relevée", e);
            }
        }
        return prop;
    }

    /**
     * Looks up the key in the cached properties and returns null when the file defines no entry
     * for className.
     */
    protected static String getImplementation(String className) {
        return getProperties().getProperty(className);
    }

    protected IEngineDataUtils getCoreDataImpl() {
        if (coreDataImpl == null) {
            // Created once on first use and then reused; this instance is passed to
            // EngineDataUtilsImpl.getInstance.
            coreDataImpl = EngineDataUtilsImpl.getInstance(this);
        }
        return coreDataImpl;
    }

    public void registerCacheUUIDEvent(IEngineDataQueryStoreEvent nListener) {
        getCoreDataImpl().registerCacheUUIDEvent(nListener);
    }

    public void unregisterCacheUUIDEvent(IEngineDataQueryStoreEvent pListener) {
        getCoreDataImpl().unregisterCacheUUIDEvent(pListener);
    }

    public void cleanDataCacheReferences(Collection<UUID> lstUuids) {

        // The caller's own collection is captured rather than copied. It is cleared once the
        // queued cleanup has run, so it must support clear() and should not be modified or reused
        // after this call.
        final Collection<UUID> lstUuidsFinal = lstUuids;
        // Cleaning runs asynchronously on the data FIFO; the collection is emptied afterwards
        Callable<Void> cleanCallable = new Callable<Void>() {

            @Override
            public Void call() throws Exception {
                getCoreDataImpl().cleanCacheData(lstUuidsFinal);
                lstUuidsFinal.clear();
                return null;
            }

        };
        // Only queues the work: the method returns before any cache entry is cleaned, and an
        // exception thrown inside call() goes to the FIFO manager rather than to this caller.
        A3DDataFIFOManager.getInstance().submitCallable(cleanCallable);
    }

    public void shutdownCacheManager() {
        getCoreDataImpl().shutdownCacheManager();
    }

    private Map<UUID, String> getLoadedDataSources() {
        if (loadedDataSources == null) {
            // The synchronized wrapper makes single put, get and containsValue calls atomic.
            // Creating the map on first access is a separate step.
            loadedDataSources = Collections.synchronizedMap(new HashMap<UUID, String>());
        }
        return loadedDataSources;
    }

    public boolean isModelLoaded(String fileName) {
        // The argument is lowercased but not passed through A3DFileUtils.getFileName, while
        // saveEngineModel stores the lowercased getFileName result. So if getFileName yields
        // "Plan.IFC", the stored value is "plan.ifc", and isModelLoaded("PLAN.IFC") returns true
        // while a different path string does not match. A null name throws NullPointerException.
        return getLoadedDataSources().containsValue(fileName.toLowerCase());
    }

    public boolean saveEngineModel(UUID parserUUID, String fileName) {
        String fName = A3DFileUtils.getFileName(fileName);
        // Map.put returns the previous value, so the result is true only when parserUUID already
        // had an entry that is now replaced. A first save for a UUID returns false.
        return getLoadedDataSources().put(parserUUID, fName.toLowerCase()) != null;
    }

    public void deleteEngineModel(UUID parserUUID) {
        // Removing a UUID that was never saved leaves the map unchanged.
        getLoadedDataSources().remove(parserUUID);
    }

    public IEngineObject getIEngineObject(UUID uuid) {
        // Resolved by the core store; this class adds no caching or checks.
        return getCoreDataImpl().getIEngineObject(uuid);
    }

    public IEngineRepresentationType getRepresentationType(String typeFormat) {
        // Looks up a registered type by its format string through the core store, unlike the fixed
        // getters below.
        return getCoreDataImpl().findRepresentationType(typeFormat);
    }

    public IEngineRepresentationType getIfc2dRepresentationType() {
        return getCoreDataImpl().getIfc2dRepresentationType();
    }

    public IEngineRepresentationType getIfc3dRepresentationType() {
        return getCoreDataImpl().getIfc3dRepresentationType();
    }

    public IEngineRepresentationType getDwg2dRepresentationType() {
        return getCoreDataImpl().getDwg2dRepresentationType();
    }

    public IEngineRepresentationType getDwg3dRepresentationType() {
        return getCoreDataImpl().getDwg3dRepresentationType();
    }

    public IEngineRepresentationType getDwg2dLayerRepresentationType() {
        return getCoreDataImpl().getDwg2dLayerRepresentationType();
    }

    public IEngineRepresentationType getDwg3dLayerRepresentationType() {
        return getCoreDataImpl().getDwg3dLayerRepresentationType();
    }

    public IEngineRepresentationType getDgnLevelRepresentationType() {
        return getCoreDataImpl().getDgnLevelRepresentationType();
    }

    public IEngineRepresentationType getDgnRepresentationType() {
        return getCoreDataImpl().getDgnRepresentationType();
    }

    public IEngineObject createUnregistredEngineObject() {
        // All four constructor arguments are null and the object is not handed to the core store;
        // registerEngineObject is the separate step for that.
        return new EngineObject(null, null, null, null);
    }

    public IEngineIFCRepresentation createUnregistredIfc2DRepresentation(
            IEngineRepresentationType type) {
        // Each representation factory below passes only the type; the other three constructor
        // arguments are null, and nothing is registered.
        IEngineIFCRepresentation value = new EngineIFC2DRepresentation(null,
                type, null, null);
        return value;
    }

    public IEngineIFCRepresentation createUnregistredIfc3DRepresentation(
            IEngineRepresentationType type) {
        IEngineIFCRepresentation value = new EngineIFC3DRepresentation(null,
                type, null, null);
        return value;
    }

    public IEngineDWGRepresentation createUnregistredDwg2DRepresentation(
            IEngineRepresentationType type) {
        IEngineDWGRepresentation value = new EngineDWG2DRepresentation(null,
                type, null, null);
        return value;
    }

    public IEngineDWGRepresentation createUnregistredDwg3DRepresentation(
            IEngineRepresentationType type) {
        IEngineDWGRepresentation value = new EngineDWG3DRepresentation(null,
                type, null, null);
        return value;
    }

    public IEngineDWGLayerRepresentation createUnregistredDwg2dLayerRepresentation(
            IEngineRepresentationType type) {
        // The 2D and 3D layer factories share the IEngineDWGLayerRepresentation return type but
        // build different concrete classes.
        IEngineDWGLayerRepresentation value = new EngineDWG2DLayerRepresentation(
                null, type, null, null);
        return value;
    }

    public IEngineDWGLayerRepresentation createUnregistredDwg3dLayerRepresentation(
            IEngineRepresentationType type) {
        IEngineDWGLayerRepresentation value = new EngineDWG3DLayerRepresentation(
                null, type, null, null);
        return value;
    }

    public IEngineDGNRepresentation createUnregistredDgnRepresentation(
            IEngineRepresentationType type) {
        return new EngineDGNRepresentation(null, type, null, null);
    }

    public IEngineDGNLevelRepresentation createUnregistredDgnLevelRepresentation(
            IEngineRepresentationType type) {
        return new EngineDGNLevelRepresentation(null, type, null, null);
    }

    public IEngineRepresentation createUnregistredRepresentation(
            IEngineRepresentationType type) {
        IEngineRepresentation value = null;
        try {
            // Matching uses exact class equality, so a subclass of any listed type class matches
            // no branch. An unlisted type returns null. A null type throws NullPointerException
            // here, which the catch logs before null is returned.
            if (type.getClass().equals(EngineIFC2DRepresentationType.class)) {
                value = createUnregistredIfc2DRepresentation(type);
            } else if (type.getClass().equals(EngineIFC3DRepresentationType.class)) {
                value = createUnregistredIfc3DRepresentation(type);
            } else if (type.getClass().equals(EngineDWG2DRepresentationType.class)) {
                value = createUnregistredDwg2DRepresentation(type);
            } else if (type.getClass().equals(EngineDWG3DRepresentationType.class)) {
                value = createUnregistredDwg3DRepresentation(type);
            } else if (type.getClass().equals(EngineDWG2DLayerRepresentationType.class)) {
                value = createUnregistredDwg2dLayerRepresentation(type);
            } else if (type.getClass().equals(EngineDWG3DLayerRepresentationType.class)) {
                value = createUnregistredDwg3dLayerRepresentation(type);
            } else if (type.getClass().equals(EngineDGNRepresentationType.class)) {
                value = createUnregistredDgnRepresentation(type);
            } else if (type.getClass().equals(EngineDGNLevelRepresentationType.class)) {
                value = createUnregistredDgnLevelRepresentation(type);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.fatal("Erreur pendant la génération de l'objet", e);
        }
        return value;
    }

    public IEngineRepresentationSource createUnregistredIfcRepresentationSrc() {
        // Unlike the other source factories, this one takes no type. The others accept a type but
        // do not pass it to their constructors.
        IEngineRepresentationSource value = new EngineIFCRepresentationSource(
                null, null);
        return value;
    }

    public IEngineRepresentationSource createUnregistredDwgRepresentationSrc(
            IEngineRepresentationType type) {
        IEngineRepresentationSource value = new EngineDwgRepresentationSource(
                null, null);
        return value;
    }

    public IEngineRepresentationSource createUnregistredDwgLayerRepresentationSrc(
            IEngineRepresentationType type) {
        IEngineRepresentationSource value = new EngineDwgLayerRepresentationSource(
                null, null);
        return value;
    }

    public IEngineRepresentationSource createUnregistredDgnRepresentationSrc(
            IEngineRepresentationType type) {
        IEngineRepresentationSource value = new EngineDgnRepresentationSource(
                null, null);
        return value;
    }

    public IEngineRepresentationSource createUnregistredDgnLevelRepresentationSrc(
            IEngineRepresentationType type) {
        IEngineRepresentationSource value = new EngineDgnLevelRepresentationSource(
                null, null);
        return value;
    }

    public IEngineRepresentationSource createUnregistredRepresentationSrc(
            IEngineRepresentationType type) {
        IEngineRepresentationSource value = null;
        try {
            // This dispatch tests the format-family type classes such as
            // EngineIFCRepresentationType, not the 2D and 3D classes used by
            // createUnregistredRepresentation. An EngineIFC2DRepresentationType instance therefore
            // matches no branch and yields null. Null handling is the same as there.
            if (type.getClass().equals(EngineIFCRepresentationType.class)) {
                value = createUnregistredIfcRepresentationSrc();
            } else if (type.getClass().equals(EngineDWGRepresentationType.class)) {
                value = createUnregistredDwgRepresentationSrc(type);
            } else if (type.getClass().equals(EngineDWGLayerRepresentationType.class)) {
                value = createUnregistredDwgLayerRepresentationSrc(type);
            } else if (type.getClass().equals(EngineDGNRepresentationType.class)) {
                value = createUnregistredDgnRepresentationSrc(type);
            } else if (type.getClass().equals(EngineDGNLevelRepresentationType.class)) {
                value = createUnregistredDgnLevelRepresentationSrc(type);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.fatal("Erreur pendant la génération de l'objet", e);
        }
        return value;
    }

    public IEngineRepresentationLod createUnregistredRepresentationLod() {
        // Both constructor arguments are null, so the LOD starts with no mesh.
        return new EngineRepresentationLod(null, null);
    }

    public IEngineRepresentationLod createUnregistredRepresentationLod(IEngineMesh meshData) {
        // The given mesh becomes the LOD's mesh data, and the LOD stays unregistered.
        return new EngineRepresentationLod(null, meshData);
    }

    public IEngineMesh createUnregistredBoundingMesh(IEngineMesh detMesh) {
        // The bounding mesh is built from the detailed mesh passed in. The DWG and DGN variants
        // below differ only in their concrete class.
        return new EngineBoundingMesh(detMesh);
    }

    public IEngineMesh createUnregistredDwgBoundingMesh(IEngineMesh detMesh) {
        return new EngineDwgBoundingMesh(detMesh);
    }

    public IEngineMesh createUnregistredDgnBoundingMesh(IEngineMesh detMesh) {
        return new EngineDgnBoundingMesh(detMesh);
    }

    public IEngineMesh createUnregistredMesh(IEngineRepresentationType represType) {
        IEngineMesh value = null;
        // Format strings are compared exactly and are case-sensitive: "IFC2D" and "IFC3D" both
        // give an EngineIfcMesh, "ifc2d" matches nothing, and any unlisted format returns null.
        // There is no try block here, so a null type or format throws to the caller.
        if (represType.getFormat().equals("IFC2D")) {
            value = new EngineIfcMesh();
        } else if (represType.getFormat().equals("IFC3D")) {
            value = new EngineIfcMesh();
        } else if (represType.getFormat().equals("DWG2D")) {
            value = new EngineDwgMesh();
        } else if (represType.getFormat().equals("DWG3D")) {
            value = new EngineDwgMesh();
        } else if (represType.getFormat().equals("DWGLAYER2D")) {
            value = new EngineDwgLayerMesh();
        } else if (represType.getFormat().equals("DWGLAYER3D")) {
            value = new EngineDwgLayerMesh();
        } else if (represType.getFormat().equals("DGN2D")) {
            value = new EngineDgnMesh();
        } else if (represType.getFormat().equals("DGNLAYER2D")) {
            value = new EngineDgnLevelMesh();
        }
        return value;
    }

    public IEngineMesh createLod2FromFootprint(IEngineMesh detMesh) {
        // The result is always a fresh, unregistered EngineMesh, whatever the concrete type of
        // detMesh.
        IEngineMesh res = new EngineMesh();
        // Only the mesh data of detMesh is passed to EngineIFCLod2Generator.generateLod2Mesh, and
        // its return value becomes the new mesh's data. A null detMesh throws
        // NullPointerException.
        res.setMeshData(EngineIFCLod2Generator.generateLod2Mesh(detMesh.getMeshData()));
        return res;
    }

    public boolean registerEngineMesh(IEngineMesh nObj) {
        // Each register method returns the core store's boolean result unchanged; objects from the
        // factories above become known to the store only through these calls.
        return getCoreDataImpl().registerEngineMesh(nObj);
    }

    public boolean registerEngineObject(IEngineObject nObj) {
        return getCoreDataImpl().registerEngineObject(nObj);
    }

    public boolean registerEngineObjectType(IEngineObjectType nObj) {
        return getCoreDataImpl().registerEngineObjectType(nObj);
    }

    public boolean registerEngineRepresentation(IEngineRepresentation nObj) {
        return getCoreDataImpl().registerEngineRepresentation(nObj);
    }

    public boolean registerEngineRepresentationLod(IEngineRepresentationLod nObj) {
        return getCoreDataImpl().registerEngineRepresentationLod(nObj);
    }

    public boolean registerEngineRepresentationSrc(IEngineRepresentationSource nObj) {
        return getCoreDataImpl().registerEngineRepresentationSrc(nObj);
    }

    public boolean registerEngineRepresentationType(IEngineRepresentationType nObj) {
        return getCoreDataImpl().registerEngineRepresentationType(nObj);
    }

}
