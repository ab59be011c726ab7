package net.torlatix.enginecore.core;

import java.util.Collection;
import java.util.UUID;

import net.torlatix.enginecore.datautils.EngineDataUtils;
import net.torlatix.enginecore.interfaces.core.IEngineCore;
import net.torlatix.enginecore.interfaces.core.IEngineDataQuery;
import net.torlatix.enginecore.interfaces.core.IEngineDataQueryStoreEvent;
import net.torlatix.enginecore.interfaces.core.IEngineDataUtils;
import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.enginecore.interfaces.objects.IEngineObjectType;
import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;
import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation;
import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineRepresentationSource;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;
import net.torlatix.enginecore.objects.represtype.EngineDGNLevelRepresentationType;
import net.torlatix.enginecore.objects.represtype.EngineDGNRepresentationType;
import net.torlatix.enginecore.objects.represtype.EngineDWG2DLayerRepresentationType;
import net.torlatix.enginecore.objects.represtype.EngineDWG2DRepresentationType;
import net.torlatix.enginecore.objects.represtype.EngineDWG3DLayerRepresentationType;
import net.torlatix.enginecore.objects.represtype.EngineDWG3DRepresentationType;
import net.torlatix.enginecore.objects.represtype.EngineIFC2DRepresentationType;
import net.torlatix.enginecore.objects.represtype.EngineIFC3DRepresentationType;

import org.apache.log4j.Logger;

/**
 *
 * Cette classe utilitaire permet de récupérer les implémentations de type de
 * représentations
 *
 */
public class EngineDataUtilsImpl implements IEngineDataUtils {

    private static final transient Logger logger = Logger.getLogger(EngineDataUtilsImpl.class.getName());

    private static IEngineDataUtils pInst;

    private transient IEngineCore core;

    private transient IEngineDataQuery coreFileQuery;

    /**
     * Private so instances come only from getInstance.
     */
    private EngineDataUtilsImpl () {
    }

    
    /**
     * Lazy creation without synchronization: two threads arriving together on the first call can
     * each build an instance, and only the last assignment is kept in pInst.
     */
    protected static IEngineDataUtils getInstance () {
        if (pInst == null)
            pInst = new EngineDataUtilsImpl ();
        return pInst;
    }

    /**
     * Utilise le nom de la classe appelante pour contrôler l'appelant avant de
     * transmettre la référence du singleton
     * 
     * @param callObject
     *            : instanciation de la classe "net.torlatix.enginecore.datautils.EngineDataUtils"
     * @return Instance de la classe
     */
    public static IEngineDataUtils getInstance (Object callObject) {
        // Only an instance whose class is EngineDataUtils or a direct subclass of it gets the
        // singleton; a deeper subclass fails this check. A null callObject throws
        // NullPointerException here rather than reaching the log.
        if (callObject.getClass().equals(EngineDataUtils.class) || callObject.getClass().getSuperclass().equals(EngineDataUtils.class)) {
            return EngineDataUtilsImpl.getInstance();
        } else {
            logger.fatal("La récupérationd de la référence est interdite pour " + callObject.getClass());
            // Callers must handle null: a refused caller gets no reference, only a fatal log
            // entry.
            return null;
        }
    }

    /**
     * Le But de cette surcharge est d'interdire la récupération de
     * l'implémentation via le clonage d'un objet.
     */
    @Override
    public Object clone () throws CloneNotSupportedException {
        logger.error("Tentative de contournement mémoire. Contactez l'administrateur");
        // Always throws, so the singleton cannot be duplicated through clone even by code that can
        // call it.
        throw new CloneNotSupportedException();
    }

    /**
     * Arrêt du gestionnaire de cache
     */
    @Override
    public void shutdownCacheManager () {
        // Delegates to the data query; the cache is no longer available to other calls made
        // through this object once it has been shut down.
        getCoreFileQuery().shutdownCacheManager();
    }

    /**
     * Supression de la référence et suppression de l'élément du cache
     * 
     * @param lstUuids
     *            : liste des UUIDs à supprimer dans le cache
     */
    @Override
    public void cleanCacheData (final Collection<UUID> lstUuids) {
        // Every UUID in the collection is passed to the cache; any representation type among them
        // will later make findRepresentationType return null for its format.
        getCoreFileQuery().cleanCacheData(lstUuids);
    }

    /**
     * Utilise un nom de format pour créer ou récupérer le type de représentation
     * associé
     * 
     * @param format
     *            : IFC2D, IFC3D, DWG2D, DWG3D, DGN2D, DWGLAYER2D, DWGLAYER3D,
     *            DGNLAYER2D
     * @return implementation du type de représentation
     */
    @Override
    public IEngineRepresentationType findRepresentationType (String format) {
        // The core's representation type map is keyed by format name and holds UUIDs; the value is
        // cast, so a non-UUID value there throws ClassCastException.
        UUID reprsTypeUUID = getCore().getEngineRepresentationType().get(format);
        IEngineRepresentationType represType = null;
        boolean trouve = false;
        // No UUID known for this format yet: a fresh type is built and registered, and later
        // lookups are expected to find it through the map.
        if (reprsTypeUUID == null) {
            if (format.equals("IFC2D")) {
                represType = new EngineIFC2DRepresentationType(null);
            } else if (format.equals("IFC3D")) {
                represType = new EngineIFC3DRepresentationType(null);
            } else if (format.equals("DWG2D")) {
                represType = new EngineDWG2DRepresentationType(null);
            } else if (format.equals("DWG3D")) {
                represType = new EngineDWG3DRepresentationType(null);
            } else if (format.equals("DGN2D")) {
                represType = new EngineDGNRepresentationType(null);
            }else if (format.equals("DWGLAYER2D")) {
                represType = new EngineDWG2DLayerRepresentationType(null);
            } else if (format.equals("DWGLAYER3D")) {
                represType = new EngineDWG3DLayerRepresentationType(null);
            } else if (format.equals("DGNLAYER2D")) {
                represType = new EngineDGNLevelRepresentationType(null);
            }
            // The result is returned only if registration reports success; a failed registration
            // yields null even though an object was built.
            trouve = registerEngineRepresentationType(represType);
        } else {
            // A known UUID is resolved through the data query cache; if the entry was removed from
            // the cache, for example by cleanCacheData, the method returns null and does not
            // rebuild the type.
            represType = getCoreFileQuery().getEngineRepresentationTypeFromCache(reprsTypeUUID);
            trouve = represType != null;
        }
        // Null covers three cases: unknown format, failed registration and a cache miss.
        return trouve ? represType : null;
    }

    /**
     * Resolves the core lazily on first use and keeps it for the life of the singleton.
     */
    private IEngineCore getCore () {
        if (core == null) {
            core = EngineCore.getInstance();
        }
        return core;
    }

    /**
     * The data query is taken from the core on first use; later changes to the core's data query
     * are not seen because the reference is cached.
     */
    private IEngineDataQuery getCoreFileQuery () {
        if (coreFileQuery == null) {
            coreFileQuery = EngineCore.getInstance().getDataQuery();
        }
        return coreFileQuery;
    }

    /**
     * Recherche de la représentation de type dgn
     * 
     * @return type de la représentation ou null si la représentation n'a pas été
     *         trouvée
     */
    @Override
    public IEngineRepresentationType getDgnRepresentationType () {
        // Same as findRepresentationType("DGN2D"): the first call may create and register the
        // type.
        return findRepresentationType("DGN2D");
    }

    /**
     * Recherche de la représentation de type niveaux dgn
     * 
     * @return type de la représentation ou null si la représentation n'a pas été
     *         trouvée
     */
    @Override
    public IEngineRepresentationType getDgnLevelRepresentationType () {
        return findRepresentationType("DGNLAYER2D");
    }
    
    /**
     * Recherche de la représentation de type dwg2d
     * 
     * @return type de la représentation ou null si la représentation n'a pas été
     *         trouvée
     */
    @Override
    public IEngineRepresentationType getDwg2dRepresentationType () {
        return findRepresentationType("DWG2D");
    }

    /**
     * Recherche de la représentation de type dwg3d
     * 
     * @return type de la représentation ou null si la représentation n'a pas été
     *         trouvée
     */
    @Override
    public IEngineRepresentationType getDwg3dRepresentationType () {
        return findRepresentationType("DWG3D");
    }

    /**
     * Recherche de la représentation de type calques dwg2d
     * 
     * @return type de la représentation ou null si la représentation n'a pas été
     *         trouvée
     */
    @Override
    public IEngineRepresentationType getDwg2dLayerRepresentationType () {
        return findRepresentationType("DWGLAYER2D");
    }

    /**
     * Recherche de la représentation de type calques dwg3d
     * 
     * @return type de la représentation ou null si la représentation n'a pas été
     *         trouvée
     */
    @Override
    public IEngineRepresentationType getDwg3dLayerRepresentationType () {
        return findRepresentationType("DWGLAYER3D");
    }

    /**
     * Recherche de la représentation de type ifc 2d
     * 
     * @return type de la représentation ou null si la représentation n'a pas été
     *         trouvée
     */
    @Override
    public IEngineRepresentationType getIfc2dRepresentationType () {
        return findRepresentationType("IFC2D");
    }

    /**
     * Recherche de la représentation de type ifc 3d
     * 
     * @return type de la représentation ou null si la représentation n'a pas été
     *         trouvée
     */
    @Override
    public IEngineRepresentationType getIfc3dRepresentationType () {
        return findRepresentationType("IFC3D");
    }

    /** Autres objets */

    @Override
    public IEngineObject getIEngineObject (final UUID uuid) {
        // Reads from the cache only; returns whatever the cache gives for an unknown or evicted
        // UUID.
        return getCoreFileQuery().getEngineFromCache(uuid);
    }

    /**
     * All register methods pass true as the second argument to the core; the unregister methods
     * pass only the object.
     */
    @Override
    public boolean registerEngineMesh (IEngineMesh nObj) {
        return getCore().registerEngineMesh(nObj, true);
    }

    @Override
    public boolean registerEngineObject (IEngineObject nObj) {
        return getCore().registerEngineObject(nObj, true);
    }

    @Override
    public boolean registerEngineObjectType (IEngineObjectType nObj) {
        return getCore().registerEngineObjectType(nObj, true);
    }

    @Override
    public boolean registerEngineRepresentation (IEngineRepresentation nObj) {
        return getCore().registerEngineRepresentation(nObj, true);
    }

    @Override
    public boolean registerEngineRepresentationLod (IEngineRepresentationLod nObj) {
        return getCore().registerEngineRepresentationLod(nObj, true);
    }

    @Override
    public boolean registerEngineRepresentationSrc (IEngineRepresentationSource nObj) {
        return getCore().registerEngineRepresentationSrc(nObj, true);
    }

    @Override
    public boolean registerEngineRepresentationType (IEngineRepresentationType nObj) {
        return getCore().registerEngineRepresentationType(nObj, true);
    }

    @Override
    public boolean unregisterEngineMesh (IEngineMesh nObj) {
        return getCore().unregisterEngineMesh(nObj);
    }

    @Override
    public boolean unregisterEngineObject (IEngineObject nObj) {
        return getCore().unregisterEngineObject(nObj);
    }

    @Override
    public boolean unregisterEngineObjectType (IEngineObjectType nObj) {
        return getCore().unregisterEngineObjectType(nObj);
    }

    @Override
    public boolean unregisterEngineRepresentation (IEngineRepresentation nObj) {
        return getCore().unregisterEngineRepresentation(nObj);
    }

    @Override
    public boolean unregisterEngineRepresentationLod (IEngineRepresentationLod nObj) {
        return getCore().unregisterEngineRepresentationLod(nObj);
    }

    @Override
    public boolean unregisterEngineRepresentationSrc (IEngineRepresentationSource nObj) {
        return getCore().unregisterEngineRepresentationSrc(nObj);
    }

    @Override
    public boolean unregisterEngineRepresentationType (IEngineRepresentationType nObj) {
        return getCore().unregisterEngineRepresentationType(nObj);
    }

    /**
     * Ajoute un listener à la liste des listeners du cache. Ce listener est
     * invoqué à chaque enregistrement et suppression d'un objet mémoire dans le
     * cache.
     * 
     * @param nListener
     *            : Listener a enregistrer
     */
    @Override
    public void registerCacheUUIDEvent (IEngineDataQueryStoreEvent nListener) {
        // The listener is held by the data query, not by this class, so it stays registered until
        // unregisterCacheUUIDEvent is called with the same listener.
        getCoreFileQuery().registerCacheUUIDEvent(nListener);
    }

    /**
     * Supprime un listener à la liste des listeners du cache. Ce listener n'est
     * plus invoqué à chaque enregistrement et suppression d'un objet mémoire dans le
     * cache.
     * 
     * @param pListener
     *            : Listener à supprimer
     */
    @Override
    public void unregisterCacheUUIDEvent (IEngineDataQueryStoreEvent pListener) {
        getCoreFileQuery().unregisterCacheUUIDEvent(pListener);
    }
}
