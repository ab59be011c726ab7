/*
 * Stores engine objects, object types, representations, levels of detail, meshes and
 * representation types in two Ehcache caches keyed by UUID, and reads them back on request. A
 * lazily built singleton owns one CacheManager whose disk store lives in the user engine folder: a
 * persistent "global" cache takes objects that report shouldBeStoredOnDisk, and an unbounded
 * heap-only cache takes the rest. Every read looks in the global cache first and then in the heap
 * cache, and hands each found object back to the engine core for registration. Inserts and deletes
 * run inside a cache-manager transaction unless the caller already has one open, and they notify
 * registered observers with the affected UUID. A custom copy strategy, driven by this instance's
 * flags, decides whether stored values are copied by serialization or kept by reference.
 */
package net.torlatix.enginecore.core;

import static net.torlatix.enginecore.utils.A3DEngineConstants.CST_STAGE_1;

import com.jidesoft.utils.SwingWorker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.torlatix.enginecore.interfaces.core.IEngineCore;
import net.torlatix.enginecore.interfaces.core.IEngineDataQuery;
import net.torlatix.enginecore.interfaces.core.IEngineDataQueryStoreEvent;
import net.torlatix.enginecore.interfaces.objects.IEngineObject;
import net.torlatix.enginecore.interfaces.objects.IEngineObjectType;
import net.torlatix.enginecore.interfaces.objects.IEngineRepresentationLod;
import net.torlatix.enginecore.interfaces.objects.mesh.IEngineMesh;
import net.torlatix.enginecore.interfaces.objects.repres.IEngineRepresentation;
import net.torlatix.enginecore.interfaces.objects.repressrc.IEngineRepresentationSource;
import net.torlatix.enginecore.interfaces.objects.represtype.IEngineRepresentationType;
import net.torlatix.enginecore.objects.engobj.EngineObject;
import net.torlatix.enginecore.objects.engobjtype.EngineObjectType;
import net.torlatix.enginecore.objects.repres.EngineRepresentation;
import net.torlatix.enginecore.objects.represlod.EngineRepresentationLod;
import net.torlatix.enginecore.utils.A3DEngineConstants;
import net.torlatix.enginecore.utils.A3DEngineUtils;
import net.torlatix.jme_engine.jmecontroller.progressevents.A3DJMEProgressCenter;
import net.torlatix.shared.concurrency.A3DGSTNChunck;
import net.torlatix.shared.constants.system.A3DSystemConstants;
import net.torlatix.shared.lang.Resources;
import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;
import net.sf.ehcache.Status;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.config.Configuration;
import net.sf.ehcache.config.CopyStrategyConfiguration;
import net.sf.ehcache.config.DiskStoreConfiguration;
import net.sf.ehcache.config.PersistenceConfiguration;
import net.sf.ehcache.store.compound.ReadWriteCopyStrategy;
import net.sf.ehcache.store.compound.ReadWriteSerializationCopyStrategy;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * Classe gérant les requêtes relatives aux objets du moteur stockés dans le cache.
 */
public class EngineDataFileQueryImpl implements IEngineDataQuery {

    /**
     * Inner (non-static) class, so every copy decision reads the flags of the enclosing instance
     * at call time rather than values captured when the cache was built. Each cache config in
     * generateCacheConfiguration gets a new instance of it.
     */
    public class EngineCopyStrategyHandler implements ReadWriteCopyStrategy<Element> {

        private static final long serialVersionUID = 6363517854022420548L;
        /**
         * Serialization-based strategy from Ehcache, used only when the flags below ask for real
         * copies; otherwise elements pass through unchanged.
         */
        private final ReadWriteSerializationCopyStrategy copyStrategy = new ReadWriteSerializationCopyStrategy();

        /**
         * {@inheritDoc}
         */
        @Override
        public Element copyForWrite(Element value, ClassLoader loader) {
            // With all three flags false, as the constructor sets them, the same Element object
            // goes into the store, so a later change to the cached engine object is visible to
            // every reader; setting either the general or the write flag makes the store hold a
            // serialized copy instead.
            return (isSerialStratEnabled() || isSerialCopyWriteStratEnabled()) ? copyStrategy.copyForWrite(value,
                    loader) : value;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Element copyForRead(Element storedValue, ClassLoader loader) {
            // Mirrors copyForWrite on the read side: the general flag or the read flag triggers a
            // deserialized copy, else the stored Element itself is returned to the caller.
            return (isSerialStratEnabled() || isSerialCopyReadStratEnabled()) ? copyStrategy.copyForRead(storedValue,
                    loader) : storedValue;
        }

    }

    /**
     * Identifier for Java serialization of this class; its fields that hold Ehcache objects and
     * the logger are marked transient and are not part of that form.
     */
    private static final long serialVersionUID = 270275530749874489L;
    /** Gestion des log (nécessaire aux traces) */
    private static final transient Logger logger = Logger.getLogger(EngineDataFileQueryImpl.class.getName());
    /** Nom du cache Global */
    private static final String CACHE_NAME = "enginecachequery";
    /** Nom du cache des objets qui ne sont pas destinés au disque */
    private static final String HEAPONLY_CACHE_NAME = "heapcachequery";

    /** Objet contenant le single ton */
    private static EngineDataFileQueryImpl pFileDb;

    /** EngineCore. */
    private IEngineCore core;

    /**
     * Created once by getEhCacheManager; creating it also wipes old cache content and writes the
     * lock file, so it must exist before either cache is added.
     */
    private transient CacheManager ehCacheManager;

    /**
     * Cache for objects that may spill to disk; it is looked up first on every read.
     */
    private transient Cache globalEhCache;
    /**
     * Fallback cache searched when the global cache has no entry for the UUID.
     */
    private transient Cache heapEhCache;

    /**
     * Listeners told about each UUID inserted into or removed from the caches; built lazily by
     * getCacheObservers.
     */
    private Set<IEngineDataQueryStoreEvent> cacheObservers;

    /**
     * General switch that turns on serialized copies for both reads and writes in
     * EngineCopyStrategyHandler.
     */
    private boolean serialStratEnabled;
    /**
     * Read-only copy switch; insert methods call its setter around each put.
     */
    private boolean serialCopyReadStratEnabled;
    /**
     * Write-only copy switch, consulted by copyForWrite alongside serialStratEnabled.
     */
    private boolean serialCopyWriteStratEnabled;

    /**
     * Constructeur.
     *
     */
    private EngineDataFileQueryImpl() {
        // initCaches runs first, so the caches are registered while the three flags still hold
        // their default false; the setter calls then set those flags explicitly.
        initCaches();
        setSerialStratEnabled(false);
        setSerialCopyReadStratEnabled(false);
        setSerialCopyWriteStratEnabled(false);
    }

    /**
     * Méthode retournant l'instance du singleton.
     *
     * @return IEngineDataQuery
     */
    protected static IEngineDataQuery getInstance() {
        // Builds the instance on the first call only; later calls return the same object, so the
        // caches and manager are created once per class loader.
        if (pFileDb == null) {
            pFileDb = new EngineDataFileQueryImpl();
        }
        return pFileDb;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Cloning is refused so a second instance cannot share or duplicate the cache manager; the
        // error is logged before the exception is thrown.
        logger.error("Tentative de contournement mémoire. Contactez l'administrateur");
        throw new CloneNotSupportedException();
    }

    @Override
    public void registerCacheUUIDEvent(IEngineDataQueryStoreEvent nListener) {
        // The observers are kept in a set, so adding a listener that is already registered (by
        // equals) leaves one entry and it is notified once per event.
        getCacheObservers().add(nListener);
    }

    @Override
    public void unregisterCacheUUIDEvent(IEngineDataQueryStoreEvent pListener) {
        getCacheObservers().remove(pListener);
    }

    private void callInsertion(UUID nUUID) {
        // Each observer is called synchronously on the thread that performed the insert, after the
        // put and before the transaction is committed.
        for (IEngineDataQueryStoreEvent cObs : getCacheObservers()) {
            cObs.fireUUIDInserted(nUUID);
        }
    }

    private void callDeletion(UUID nUUID) {
        // Runs for every delete request, including UUIDs that were in neither cache.
        for (IEngineDataQueryStoreEvent cObs : getCacheObservers()) {
            cObs.fireUUIDRemoved(nUUID);
        }
    }

    @Override
    public void shutdownCacheManager() {
        // After shutdown both caches stop being alive; deleteDataFromCache checks that status
        // before removing, while the read and insert methods do not.
        getEhCacheManager().shutdown();
    }

    private void initCaches() {
        // Calling getEhCacheManager here is what triggers folder cleanup and lock-file creation on
        // first start.
        final CacheManager manager = getEhCacheManager();
        manager.addCache(getGlobalEhCache());
        manager.addCache(getHeapEhCache());
    }

    private void clearDirectory(File startDir) {
        // Recurses into sub-directories and deletes only plain files, so the directory tree itself
        // is left in place; a File that is not a directory is skipped.
        if (startDir.isDirectory()) {
            for (File cContent : startDir.listFiles()) {
                if (cContent.isDirectory()) {
                    clearDirectory(cContent);
                } else {
                    cContent.delete();
                }
            }
        }
    }

    private void createLockFile() {
        OutputStreamWriter locker = null;
        try {
            // Same folder as the disk store path built in getEhCacheManager, so old cache data
            // from an earlier run is removed here.
            final File contentFolder = new File(A3DSystemConstants.USRDIR + A3DEngineConstants.ENGINE_FOLDER);
            if (!contentFolder.exists()) {
                contentFolder.mkdirs();
            } else {
                // nettoyage du dossier
                for (File cContent : contentFolder.listFiles()) {
                    // Each entry of the engine folder is passed to clearDirectory, which acts only
                    // on directories; a plain file lying directly in the engine folder is
                    // therefore kept.
                    clearDirectory(cContent);
                }
            }
            File lock = new File(contentFolder.getAbsolutePath() + A3DSystemConstants.SEPARATOR + ".lock");
            // Creates an empty ".lock" file; opening a FileOutputStream on it then truncates it,
            // so it stays zero bytes after the flush and close.
            lock.createNewFile();
            locker = new OutputStreamWriter(new FileOutputStream(lock));
            locker.flush();
            locker.close();
        } catch (Exception e) {
            // Any failure while cleaning or creating the lock is logged and swallowed, so cache
            // setup continues even if the folder could not be prepared.
            logger.error("Erreur dans la suppression des anciennes archives", e);
        } finally {
            if (locker != null) {
                try {
                    locker.close();
                } catch (IOException e) {
                    logger.error("Erreur dans la fermeture du flux", e);
                }
            }
        }
    }

    /**
     * Read by EngineCopyStrategyHandler on every put and get, not only when the cache is created.
     */
    public boolean isSerialStratEnabled() {
        return serialStratEnabled;
    }

    public boolean isSerialCopyReadStratEnabled() {
        return serialCopyReadStratEnabled;
    }

    public boolean isSerialCopyWriteStratEnabled() {
        return serialCopyWriteStratEnabled;
    }

    /**
     * Changing this flag takes effect on the next cache operation, since the copy strategy checks
     * it each time.
     */
    protected void setSerialStratEnabled(boolean serialStratEnabled) {
        this.serialStratEnabled = serialStratEnabled;
    }

    protected void setSerialCopyReadStratEnabled(boolean serialCopyReadStratEnabled) {
        // Sans effet : la copie par sérialisation en lecture reste désactivée
    }

    protected void setSerialCopyWriteStratEnabled(boolean serialCopyWriteStratEnabled) {
        this.serialCopyWriteStratEnabled = serialCopyWriteStratEnabled;
    }

    /**
     * Retourne le EngineCore.
     *
     * @return IEngineCore
     */
    private IEngineCore getCore() {
        // Resolved lazily so this class does not need the core while its own singleton is being
        // built; read methods use it to register each object they return.
        if (core == null) {
            core = EngineCore.getInstance();
        }
        return core;
    }

    /**
     * Both caches share these settings: eternal entries, up to 1000 entries on the heap (the heap
     * cache lifts that limit), no transactions, and the custom copy strategy. Built-in copy on
     * read and write is turned off, so copies come only from that strategy.
     */
    protected synchronized CacheConfiguration generateCacheConfiguration(String cacheName, boolean withPersistence) {
        // Shared by both caches; the heap cache overrides only the heap entry limit after this
        // returns.
        final CacheConfiguration config = new CacheConfiguration();
        config.setName(cacheName);
        config.setLogging(false);
        // Eternal entries never expire by time, so they leave a cache only through removal or, for
        // the global cache, eviction by the 1000-entry heap limit.
        config.setEternal(true);
        config.maxEntriesLocalHeap(1000);
        config.transactionalMode(CacheConfiguration.TransactionalMode.OFF);
        // Both built-in copy flags are off so that copying is decided only by the copy strategy
        // instance added below, which reads this instance's flags.
        config.setCopyOnRead(false);
        config.setCopyOnWrite(false);
        // Only the global cache passes true; the heap cache gets no disk tier at all.
        if (withPersistence) {
            config.setDiskAccessStripes(64);
            config.setDiskSpoolBufferSizeMB(100);
            final PersistenceConfiguration dfltPersistence = new PersistenceConfiguration();
            // LOCALTEMPSWAP lets entries beyond the heap limit overflow to the disk store under
            // the manager path; that disk data is temporary and not reloaded after a restart, in
            // line with the folder wipe in createLockFile.
            dfltPersistence.strategy(PersistenceConfiguration.Strategy.LOCALTEMPSWAP);
            config.addPersistence(dfltPersistence);
        }
        final CopyStrategyConfiguration copyStrategyConfiguration = new CopyStrategyConfiguration();
        // A new handler per cache; as an inner class each one reads the flags of this instance.
        copyStrategyConfiguration.setCopyStrategyInstance(new EngineCopyStrategyHandler());
        config.addCopyStrategy(copyStrategyConfiguration);

        return config;
    }

    protected synchronized CacheManager getEhCacheManager() {
        // Runs once; the synchronized method keeps two threads from each building a manager on the
        // same disk path.
        if (ehCacheManager == null) {
            /* Compose l'adresse de sauvegarde */
            String workFolder = A3DSystemConstants.USRDIR + A3DEngineConstants.ENGINE_FOLDER;
            // A path that begins with two backslashes (a network share) gets one more backslash
            // added in front, so the disk store path starts with three.
            if (workFolder.startsWith("\\\\")) {
                workFolder = "\\" + workFolder;
            }
            /* Crée et configure le gestionnaire */
            final Configuration cacheManagerConfig = new Configuration()
                    .diskStore(new DiskStoreConfiguration().path(workFolder));
            /* Instancie le gestionnaire à partir des métadonnées */
            ehCacheManager = new CacheManager(cacheManagerConfig);
            // Sets the default timeout, in seconds, for the transactions begun by the read, insert
            // and delete methods; 360 seconds is the six minutes noted.
            ehCacheManager.getTransactionController().setDefaultTransactionTimeout(360); // 6 minutes
            // Called after the manager is built, so the disk store folder is emptied and locked
            // before any cache is added to it.
            createLockFile();
        }
        synchronized (ehCacheManager) {
            return ehCacheManager;
        }
    }

    protected synchronized Cache getGlobalEhCache() {
        if (globalEhCache == null) {
            // Built with persistence on, which adds the LOCALTEMPSWAP disk tier and the 1000-entry
            // heap limit from generateCacheConfiguration.
            globalEhCache = new Cache(generateCacheConfiguration(CACHE_NAME, true));
        }
        synchronized (globalEhCache) {
            return globalEhCache;
        }
    }

    /**
     * Cache for objects whose shouldBeStoredOnDisk returns false. It has no disk store and no
     * entry limit on the heap, so its objects are neither swapped to disk nor evicted.
     */
    protected synchronized Cache getHeapEhCache() {
        if (heapEhCache == null) {
            heapEhCache = new Cache(generateCacheConfiguration(HEAPONLY_CACHE_NAME, false).maxEntriesLocalHeap(0));
        }
        synchronized (heapEhCache) {
            return heapEhCache;
        }
    }

    /**
     * @return the cacheObservers
     */
    private Set<IEngineDataQueryStoreEvent> getCacheObservers() {
        if (cacheObservers == null) {
            // Wrapped as a synchronized set so concurrent register and unregister calls from
            // several threads do not corrupt the underlying HashSet.
            cacheObservers = Collections.synchronizedSet(new HashSet<IEngineDataQueryStoreEvent>());
        }
        return cacheObservers;
    }

    @Override
    public void cleanCacheData(final Collection<UUID> lstUuids) {
        // Copying into a HashSet snapshots the caller's collection before the worker starts and
        // drops duplicate UUIDs, so each UUID is deleted and counted once; a null argument throws
        // here, on the calling thread.
        final Collection<UUID> p_lstUuids = new HashSet<>(lstUuids);
        final SwingWorker<Void, Void> cWorker = new SwingWorker<Void, Void>() {

            @Override
            protected Void doInBackground() throws Exception {
                final String progMsg = Resources.getString("Nettoyage du cache de données");
                // Progress counter starts at 1 so the first chunk reads "1 of n"; with three UUIDs
                // the chunks are 1/3, 2/3 and 3/3.
                int cpt = 1;
                for (UUID cUuid : p_lstUuids) {
                    A3DJMEProgressCenter.getInstance().onProgressionMessageEvent(
                            new A3DGSTNChunck(progMsg, cpt, p_lstUuids.size()));
                    // The boolean result is not checked, so a failed delete is only logged and the
                    // loop goes on with the next UUID.
                    deleteDataFromCache(cUuid);
                    cpt++;
                }
                return null;
            }

            @Override
            @SuppressWarnings("synthetic-access")
            protected void done() {
                // done runs once the background loop has ended, whether it finished or threw, and
                // reports 100 of 100 so the progress display reaches its end state.
                A3DJMEProgressCenter.getInstance().onProgressionMessageEvent(
                        new A3DGSTNChunck(Resources.getString("Nettoyage du cache de données"), 100, 100));
            }
        };
        // Returns at once; deletions happen on a worker thread, so the caller cannot assume the
        // UUIDs are gone when this method returns.
        cWorker.execute();
    }

    /**
     * Supprime les données à l'UUID nObjUuid. Retourne faux en cas d'erreur.
     *
     * @param nObjUuid
     * @return boolean
     */
    protected boolean deleteDataFromCache(UUID nObjUuid) {
        // A transaction is started only when the current thread has none; when it is called inside
        // an outer transaction, the removal joins it and the outer caller commits.
        boolean startTransaction = getEhCacheManager().getTransactionController().getCurrentTransactionContext() == null;
        try {
            if (startTransaction) {
                getEhCacheManager().getTransactionController().begin();
            }

            // The UUID is removed from both caches because the same key may sit in either one,
            // depending on where the object was placed at insert time; caches that are no longer
            // alive are skipped.
            if (getGlobalEhCache().getStatus() == Status.STATUS_ALIVE) {
                getGlobalEhCache().removeQuiet(nObjUuid);
            }
            if (getHeapEhCache().getStatus() == Status.STATUS_ALIVE) {
                getHeapEhCache().removeQuiet(nObjUuid);
            }
            // Observers are notified for every call that reaches this point, whether or not the
            // UUID was present in a cache.
            callDeletion(nObjUuid);
        } catch (Exception e) {
            logger.error("Erreur dans la suppression du fichier de données", e);
            // The finally block still runs after this return, so a transaction begun here is
            // committed even when removal failed.
            return false;
        } finally {
            if (startTransaction) {
                getEhCacheManager().getTransactionController().commit();
            }
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean deleteEngineObject(IEngineObject nObj) {
        // Every typed delete below reduces to the same UUID removal, since all kinds share one key
        // space across both caches.
        return deleteDataFromCache(nObj.getUUID());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean deleteEngineObjectType(IEngineObjectType nObj) {
        return deleteDataFromCache(nObj.getUUID());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean deleteEngineRepresentation(IEngineRepresentation nObj) {
        return deleteDataFromCache(nObj.getUUID());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean deleteEngineRepresentationLOD(IEngineRepresentationLod nObj) {
        return deleteDataFromCache(nObj.getUUID());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean deleteEngineRepresentationMesh(IEngineMesh nObj) {
        return deleteDataFromCache(nObj.getUUID());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean deleteEngineRepresentationSource(IEngineRepresentationSource nObj) {
        return deleteDataFromCache(nObj.getUUID());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean deleteEngineRepresentationType(IEngineRepresentationType nObj) {
        return deleteDataFromCache(nObj.getUUID());
    }

    /**
     * Extrait du cache l'objet correspondant à l'UUID mis en entrée. Retourne null s'il n'y est pas.
     *
     * @param cId
     * @return IEngineObject
     */
    @Override
    public IEngineObject getEngineFromCache(UUID cId) {
        /* Contrôle les paramètres et teste la présence de la donnée */
        if (cId == null) {
            return null;
        }
        // Null ids return before this point, so no transaction is opened for them.
        boolean startTransaction = getEhCacheManager().getTransactionController().getCurrentTransactionContext() == null;
        if (startTransaction) {
            getEhCacheManager().getTransactionController().begin();
        }

        // Global cache first, heap cache second; if both held the same UUID the global entry would
        // be returned.
        Element capsule = getGlobalEhCache().get(cId);
        capsule = (capsule != null) ? capsule : getHeapEhCache().get(cId);
        // The cast assumes the entry stored under this UUID is an engine object; an entry of
        // another kind under the same UUID would raise ClassCastException.
        final IEngineObject obj = (IEngineObject) ((capsule != null) ? capsule.getObjectValue() : null);
        if (obj != null) {
            // Registration is done with false on every successful read, so the core learns about
            // objects brought back from the cache.
            getCore().registerEngineObject(obj, false);
        } else {
            logger.debug("Le cache ne contient pas l'objet " + IEngineObject.class.getCanonicalName() + " " + cId.toString());
        }

        // The commit is only reached when no exception occurred earlier in the method.
        if (startTransaction) {
            getEhCacheManager().getTransactionController().commit();
        }
        return obj;

    }

    /**
     * Extrait du cache l'objet correspondant à l'UUID mis en entrée sous forme de texte. Retourne null s'il n'y est
     * pas.
     *
     * @param cId
     * @return IEngineObject
     */
    protected IEngineObject getIEngineObjectFromDrive(final String cId) {
        /* Contrôle les paramètres et teste la présence de la donnée */
        if (cId == null) {
            return null;
        }
        boolean startTransaction = getEhCacheManager().getTransactionController().getCurrentTransactionContext() == null;
        if (startTransaction) {
            getEhCacheManager().getTransactionController().begin();
        }

        // A string that is not a valid UUID makes UUID.fromString throw IllegalArgumentException,
        // and this happens after the transaction has been started.
        final UUID tUUID = UUID.fromString(cId);
        Element capsule = getGlobalEhCache().get(tUUID);
        capsule = (capsule != null) ? capsule : getHeapEhCache().get(tUUID);
        final IEngineObject obj = (IEngineObject) ((capsule != null) ? capsule.getObjectValue() : null);
        if (obj != null) {
            getCore().registerEngineObject(obj, false);
        } else {
            logger.debug("Le cache ne contient pas l'objet " + IEngineObject.class.getCanonicalName() + " " + cId);
        }

        if (startTransaction) {
            getEhCacheManager().getTransactionController().commit();
        }
        return obj;
    }

    /** {@inheritDoc} */
    @Override
    public Collection<IEngineObject> getEngineObject(IEngineObject father) {
        /* Conversion format */
        final EngineObject engObj = (EngineObject) father;
        final Collection<IEngineObject> lstObj = new HashSet<>();
        /* complète le tableau des UUID */
        for (UUID cUid : engObj.getUuidChildren()) {
            IEngineObject drvObj = getEngineFromCache(cUid);
            if (drvObj != null) {
                lstObj.add(drvObj);
            }

        }
        return lstObj;
    }

    /** {@inheritDoc} */
    @Override
    public Collection<IEngineObject> getEngineObject(IEngineObjectType father) {
        /* Conversion format */
        final EngineObjectType engObj = (EngineObjectType) father;
        final Collection<IEngineObject> lstObj = new HashSet<>();
        /* complète le tableau des UUID */
        for (UUID cUid : engObj.getUuidEngineObjects()) {
            IEngineObject drvObj = getEngineFromCache(cUid);
            if (drvObj != null) {
                lstObj.add(drvObj);
            }

        }
        return lstObj;
    }

    /** {@inheritDoc} */
    @Override
    public Collection<IEngineObject> getEngineObject(Document xmlParams) {
        final Collection<IEngineObject> lstObj = new HashSet<>();
        // Ids are pulled from the XML for the given element and id names; a null result leads to
        // an empty collection rather than an error.
        final Collection<String> lstIds = A3DEngineUtils.xmlIdExtractor(xmlParams, "ENGINE_OBJECT",
                "ENGOBJ_NUM_ID");

        if (lstIds != null) {
            for (String cId : lstIds) {
                IEngineObject drvObj = getIEngineObjectFromDrive(cId);
                if (drvObj != null) {
                    lstObj.add(drvObj);
                }
            }
        }

        return lstObj;
    }

    /**
     * Same global-then-heap lookup as for engine objects, but the found value is registered with
     * the core as an object type.
     */
    protected IEngineObjectType getIEngineObjectTypeFromDrive(final UUID cId) {
        /* Contrôle les paramètres et teste la présence de la donnée */
        if (cId == null) {
            return null;
        }
        boolean startTransaction = getEhCacheManager().getTransactionController().getCurrentTransactionContext() == null;
        if (startTransaction) {
            getEhCacheManager().getTransactionController().begin();
        }

        Element capsule = getGlobalEhCache().get(cId);
        capsule = (capsule != null) ? capsule : getHeapEhCache().get(cId);
        final IEngineObjectType obj = (IEngineObjectType) ((capsule != null) ? capsule.getObjectValue()
                : null);
        if (obj != null) {
            getCore().registerEngineObjectType(obj, false);
        } else {
            logger.debug("Le cache ne contient pas l'objet " + IEngineObjectType.class.getCanonicalName() + " "
                    + cId.toString());
        }

        if (startTransaction) {
            getEhCacheManager().getTransactionController().commit();
        }
        return obj;
    }

    /** {@inheritDoc} */
    @Override
    public Collection<IEngineObjectType> getEngineObjectType(Document xmlParams) {
        final Collection<IEngineObjectType> lstObj = new HashSet<>();
        final Collection<String> lstIds = A3DEngineUtils.xmlIdExtractor(xmlParams, "ENGINE_OBJECT_TYPE",
                "ENGOBJ_TYPE_NUM_ID");

        if (lstIds != null) {
            for (String cId : lstIds) {
                // The type is registered with the core inside getIEngineObjectTypeFromDrive and
                // again here, so each found type is registered twice with false.
                IEngineObjectType obj = getIEngineObjectTypeFromDrive(UUID.fromString(cId));
                if (obj != null) {
                    lstObj.add(obj);
                    getCore().registerEngineObjectType(obj, false);
                } else {
                    logger.debug("Le cache ne contient pas l'objet " + IEngineObjectType.class.getCanonicalName()
                            + " " + cId);
                }
            }
        }
        return lstObj;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IEngineRepresentation getIEngineRepresentationFromDrive(UUID cId) {
        /* Contrôle les paramètres et teste la présence de la donnée */
        if (cId == null) {
            return null;
        }
        boolean startTransaction = getEhCacheManager().getTransactionController().getCurrentTransactionContext() == null;
        if (startTransaction) {
            getEhCacheManager().getTransactionController().begin();
        }

        Element capsule = getGlobalEhCache().get(cId);
        capsule = (capsule != null) ? capsule : getHeapEhCache().get(cId);
        final IEngineRepresentation obj = (IEngineRepresentation) ((capsule != null) ? capsule.getObjectValue()
                : null);
        if (obj != null) {
            getCore().registerEngineRepresentation(obj, false);
        } else {
            logger.debug("Le cache ne contient pas l'objet " + IEngineRepresentation.class.getCanonicalName() + " "
                    + cId.toString());
        }

        if (startTransaction) {
            getEhCacheManager().getTransactionController().commit();
        }
        return obj;

    }

    /**
     * String-keyed variant used by the XML query below; it parses the id and then follows the same
     * lookup as the UUID version.
     */
    protected IEngineRepresentation getIEngineRepresentationFromDrive(String cId) {
        /* Contrôle les paramètres et teste la présence de la donnée */
        if (cId == null) {
            return null;
        }
        boolean startTransaction = getEhCacheManager().getTransactionController().getCurrentTransactionContext() == null;
        if (startTransaction) {
            getEhCacheManager().getTransactionController().begin();
        }

        final UUID tUUID = UUID.fromString(cId);
        Element capsule = getGlobalEhCache().get(tUUID);
        capsule = (capsule != null) ? capsule : getHeapEhCache().get(tUUID);
        final IEngineRepresentation obj = (IEngineRepresentation) ((capsule != null) ? capsule.getObjectValue()
                : null);

        if (obj != null) {
            getCore().registerEngineRepresentation(obj, false);
        } else {
            logger.debug("Le cache ne contient pas l'objet " + IEngineRepresentation.class.getCanonicalName() + " "
                    + cId);
        }

        if (startTransaction) {
            getEhCacheManager().getTransactionController().commit();
        }
        return obj;

    }

    /** {@inheritDoc} */
    @Override
    public Collection<IEngineRepresentation> getEngineRepresentation(IEngineObject father) {
        /* Conversion format */
        final EngineObject engObj = (EngineObject) father;
        final Collection<IEngineRepresentation> lstObj = new HashSet<>();
        /* complète le tableau des UUID */
        for (UUID cUid : engObj.getUuidRepresentations()) {
            // Uses the UUID overload; representations not found are dropped from the result
            // without an error.
            IEngineRepresentation drvObj = getIEngineRepresentationFromDrive(cUid);
            if (drvObj != null) {
                lstObj.add(drvObj);
            }

        }
        return lstObj;
    }

    /** {@inheritDoc} */
    @Override
    public Collection<IEngineRepresentation> getEngineRepresentation(Document xmlParams) {
        final Collection<IEngineRepresentation> lstObj = new HashSet<>();
        final Collection<String> lstIds = A3DEngineUtils.xmlIdExtractor(xmlParams, "ENGINE_REPRS", "REPRS_NUM_ID");

        if (lstIds != null) {
            for (String cId : lstIds) {
                IEngineRepresentation drvObj = getIEngineRepresentationFromDrive(cId);
                if (drvObj != null) {
                    lstObj.add(drvObj);
                }
            }
        }
        return lstObj;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IEngineRepresentationLod getIEngineRepresentationLodFromDrive(UUID cId) {
        /* Contrôle les paramètres et teste la présence de la donnée */
        if (cId == null) {
            return null;
        }
        boolean startTransaction = getEhCacheManager().getTransactionController().getCurrentTransactionContext() == null;
        if (startTransaction) {
            getEhCacheManager().getTransactionController().begin();
        }

        Element capsule = getGlobalEhCache().get(cId);
        capsule = (capsule != null) ? capsule : getHeapEhCache().get(cId);
        final IEngineRepresentationLod obj = (IEngineRepresentationLod) ((capsule != null) ? capsule.getObjectValue()
                : null);
        if (obj != null) {
            getCore().registerEngineRepresentationLod(obj, false);
        } else {
            logger.debug("Le cache ne contient pas l'objet " + IEngineRepresentationLod.class.getCanonicalName() + " "
                    + cId.toString());
        }

        if (startTransaction) {
            getEhCacheManager().getTransactionController().commit();
        }
        return obj;
    }

    /** {@inheritDoc} */
    @Override
    public Collection<IEngineRepresentationLod> getEngineRepresentationLod(IEngineRepresentation father) {
        /* Conversion format */
        final EngineRepresentation engObj = (EngineRepresentation) father;
        final Collection<IEngineRepresentationLod> lstObj = new HashSet<>();
        /* complète le tableau des UUID */
        for (Map.Entry<Integer, UUID> cUid : engObj.getUuidRepresentationLod().entrySet()) {
            IEngineRepresentationLod drvObj = getIEngineRepresentationLodFromDrive(cUid.getValue());
            if (drvObj != null) {
                lstObj.add(drvObj);
            }

        }
        return lstObj;
    }

    /** {@inheritDoc} */
    @Override
    public Collection<IEngineRepresentationLod> getEngineRepresentationLOD(Document xmlParams) {
        final Collection<IEngineRepresentationLod> lstObj = new HashSet<>();
        final Collection<String> lstIds = A3DEngineUtils.xmlIdExtractor(xmlParams, "ENGINE_REPRS_LOD", "REPRS_LOD_NUM_ID");

        if (lstIds != null) {
            for (String cId : lstIds) {
                IEngineRepresentationLod obj = getIEngineRepresentationLodFromDrive(UUID.fromString(cId));
                if (obj != null) {
                    lstObj.add(obj);
                    getCore().registerEngineRepresentationLod(obj, false);
                } else {
                    logger.debug("Le cache ne contient pas l'objet "
                            + IEngineRepresentationLod.class.getCanonicalName() + " " + cId);
                }
            }
        }
        return lstObj;
    }

    /** {@inheritDoc} */
    @Override
    public IEngineMesh getIEngineMeshFromDrive(UUID cUid) {
        /* Contrôle les paramètres et teste la présence de la donnée */
        if (cUid == null) {
            return null;
        }
        boolean startTransaction = getEhCacheManager().getTransactionController().getCurrentTransactionContext() == null;
        if (startTransaction) {
            getEhCacheManager().getTransactionController().begin();
        }

        Element capsule = getGlobalEhCache().get(cUid);
        capsule = (capsule != null) ? capsule : getHeapEhCache().get(cUid);
        final IEngineMesh obj = (IEngineMesh) ((capsule != null) ? capsule.getObjectValue() : null);
        if (obj != null) {
            getCore().registerEngineMesh(obj, false);
        } else {
            logger.debug("Le cache ne contient pas l'objet " + IEngineMesh.class.getCanonicalName() + " "
                    + cUid.toString());
        }

        if (startTransaction) {
            getEhCacheManager().getTransactionController().commit();
        }
        return obj;
    }

    /** {@inheritDoc} */
    @Override
    public IEngineMesh getEngineMesh(IEngineRepresentationLod lod) {
        final EngineRepresentationLod engObj = (EngineRepresentationLod) lod;
        // Casts to the concrete LOD class to reach its mesh UUID; a null mesh UUID gives a null
        // result without opening a transaction.
        return getIEngineMeshFromDrive(engObj.getLodMeshUuid());
    }

    /** {@inheritDoc} */
    @Override
    public Collection<IEngineMesh> getEngineRepresentationMesh(Document xmlParams) {
        final Collection<IEngineMesh> lstObj = new HashSet<>();
        final Collection<String> lstIds = A3DEngineUtils.xmlIdExtractor(xmlParams, "ENGINE_MESH", "MESH_NUM_ID");

        if (lstIds != null) {
            for (String cId : lstIds) {
                // UUID.fromString runs before the lookup, so one malformed id in the XML throws
                // and stops the whole loop.
                IEngineMesh obj = getIEngineMeshFromDrive(UUID.fromString(cId));
                if (obj != null) {
                    lstObj.add(obj);
                    getCore().registerEngineMesh(obj, false);
                } else {
                    logger.debug("Le cache ne contient pas l'objet " + IEngineMesh.class.getCanonicalName() + " "
                            + cId);
                }
            }
        }
        return lstObj;
    }

    /**
     * Found sources are registered with registerEngineRepresentationSrc; the lookup order matches
     * the other readers.
     */
    protected IEngineRepresentationSource getIEngineRepresentationSourceFromDrive(UUID cUid) {
        /* Contrôle les paramètres et teste la présence de la donnée */
        if (cUid == null) {
            return null;
        }
        boolean startTransaction = getEhCacheManager().getTransactionController().getCurrentTransactionContext() == null;
        if (startTransaction) {
            getEhCacheManager().getTransactionController().begin();
        }

        Element capsule = getGlobalEhCache().get(cUid);
        capsule = (capsule != null) ? capsule : getHeapEhCache().get(cUid);
        final IEngineRepresentationSource obj = (IEngineRepresentationSource) ((capsule != null) ? capsule.getObjectValue() : null);
        if (obj != null) {
            getCore().registerEngineRepresentationSrc(obj, false);
        } else {
            logger.debug("Le cache ne contient pas l'objet " + IEngineRepresentationSource.class.getCanonicalName() + " "
                    + cUid.toString());
        }

        if (startTransaction) {
            getEhCacheManager().getTransactionController().commit();
        }
        return obj;
    }

    /** {@inheritDoc} */
    @Override
    public Collection<IEngineRepresentationSource> getEngineRepresentationSource(Document xmlParams) {
        final Collection<IEngineRepresentationSource> lstObj = new HashSet<>();
        final Collection<String> lstIds = A3DEngineUtils.xmlIdExtractor(xmlParams, "ENGINE_REPRS_SRC", "REPRS_SRC_NUM_ID");

        if (lstIds != null) {
            for (String cId : lstIds) {
                IEngineRepresentationSource obj = getIEngineRepresentationSourceFromDrive(UUID.fromString(cId));
                if (obj != null) {
                    lstObj.add(obj);
                    getCore().registerEngineRepresentationSrc(obj, false);
                } else {
                    logger.debug("Le cache ne contient pas l'objet "
                            + IEngineRepresentationSource.class.getCanonicalName() + " " + cId);
                }
            }
        }
        return lstObj;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IEngineRepresentationType getEngineRepresentationTypeFromCache(UUID cId) {
        /* Contrôle les paramètres et teste la présence de la donnée */
        if (cId == null) {
            return null;
        }
        boolean startTransaction = getEhCacheManager().getTransactionController().getCurrentTransactionContext() == null;
        if (startTransaction) {
            getEhCacheManager().getTransactionController().begin();
        }
        // For a null-free id the lookup is identical to the other readers; the found type is
        // registered with the core before being returned.
        Element capsule = getGlobalEhCache().get(cId);
        capsule = (capsule != null) ? capsule : getHeapEhCache().get(cId);
        final IEngineRepresentationType obj = (IEngineRepresentationType) ((capsule != null) ? capsule.getObjectValue()
                : null);
        if (obj != null) {
            getCore().registerEngineRepresentationType(obj, false);
        } else {
            logger.debug("Le cache ne contient pas l'objet " + IEngineRepresentationType.class.getCanonicalName() + " "
                    + cId);
        }

        if (startTransaction) {
            getEhCacheManager().getTransactionController().commit();
        }
        return obj;
    }

    protected IEngineRepresentationType getIEngineRepresentationTypeFromDrive(final String cId) {
        /* Contrôle les paramètres et teste la présence de la donnée */
        if (cId == null) {
            return null;
        }
        boolean startTransaction = getEhCacheManager().getTransactionController().getCurrentTransactionContext() == null;
        if (startTransaction) {
            getEhCacheManager().getTransactionController().begin();
        }
        // Parsing happens after the transaction starts, so the string form must be a valid UUID.
        final UUID tUUID = UUID.fromString(cId);
        Element capsule = getGlobalEhCache().get(tUUID);
        capsule = (capsule != null) ? capsule : getHeapEhCache().get(tUUID);
        final IEngineRepresentationType obj = (IEngineRepresentationType) ((capsule != null) ? capsule.getObjectValue()
                : null);
        if (obj != null) {
            getCore().registerEngineRepresentationType(obj, false);
        } else {
            logger.debug("Le cache ne contient pas l'objet " + IEngineRepresentationType.class.getCanonicalName() + " "
                    + cId);
        }

        if (startTransaction) {
            getEhCacheManager().getTransactionController().commit();
        }
        return obj;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<IEngineRepresentationType> getEngineRepresentationType(Document xmlParams) {
        final Collection<IEngineRepresentationType> lstObj = new HashSet<>();
        final Collection<String> lstIds = A3DEngineUtils.xmlIdExtractor(xmlParams, "ENGINE_REPRS_TYPE",
                "REPRS_TYPE_NUM_ID");

        if (lstIds != null) {
            for (String cId : lstIds) {
                // Passes the raw string; the string overload parses it into a UUID.
                IEngineRepresentationType drvObj = getIEngineRepresentationTypeFromDrive(cId);
                if (drvObj != null) {
                    lstObj.add(drvObj);
                }
            }
        }
        return lstObj;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IEngineObject insertEngineObject(IEngineObject nObj) {
        // Checked before the try block, so an exception in the body still reaches the finally
        // block with the correct decision about committing.
        boolean startTransaction = getEhCacheManager().getTransactionController().getCurrentTransactionContext() == null;
        try {
            // An object whose save status equals CST_STAGE_1 has it toggled before the element is
            // built, so the cached object carries the toggled status.
            if (nObj.getSaveStatus() == CST_STAGE_1) {
                nObj.toggleSaveStatus();
            }
            // The element wraps the live object; with the copy flags false it is stored by
            // reference, so later changes to nObj are seen by readers of the cache.
            final Element capsule = new Element(nObj.getUUID(), nObj);
            if (startTransaction) {
                getEhCacheManager().getTransactionController().begin();
            }
            setSerialCopyReadStratEnabled(false);
            // Placement depends on the object's own answer: true sends it to the global cache with
            // its disk tier, false to the heap-only cache.
            if (nObj.shouldBeStoredOnDisk()) {
                getGlobalEhCache().put(capsule);
            } else {
                getHeapEhCache().put(capsule);
            }
            setSerialCopyReadStratEnabled(true);
            // Observers hear about the UUID only after the put has succeeded; an exception in the
            // put skips this call.
            callInsertion(nObj.getUUID());
        } catch (Exception e) {
            // Errors are logged and not rethrown, so callers always receive nObj back and cannot
            // tell from the result whether it was stored.
            logger.error("Erreur dans l'insertion des données dans le cache :", e);
        } finally {
            if (startTransaction) {
                getEhCacheManager().getTransactionController().commit();
            }
        }
        // The same instance passed in is returned, possibly with its save status toggled.
        return nObj;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IEngineObjectType insertEngineObjectType(IEngineObjectType nObj) {
        // Same steps as insertEngineObject: optional status toggle, placement by
        // shouldBeStoredOnDisk, observer notice, commit only if the transaction began here.
        boolean startTransaction = getEhCacheManager().getTransactionController().getCurrentTransactionContext() == null;
        try {
            if (nObj.getSaveStatus() == CST_STAGE_1) {
                nObj.toggleSaveStatus();
            }
            final Element capsule = new Element(nObj.getUUID(), nObj);
            if (startTransaction) {
                getEhCacheManager().getTransactionController().begin();
            }
            setSerialCopyReadStratEnabled(false);
            if (nObj.shouldBeStoredOnDisk()) {
                getGlobalEhCache().put(capsule);
            } else {
                getHeapEhCache().put(capsule);
            }
            setSerialCopyReadStratEnabled(true);
            callInsertion(nObj.getUUID());
        } catch (Exception e) {
            logger.error("Erreur dans l'insertion des données dans le cache :", e);
        } finally {
            if (startTransaction) {
                getEhCacheManager().getTransactionController().commit();
            }
        }
        return nObj;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IEngineRepresentation insertEngineRepresentation(IEngineRepresentation nObj) {
        // Same flow as the other inserts; the representation is keyed by its own UUID in whichever
        // cache it is placed.
        boolean startTransaction = getEhCacheManager().getTransactionController().getCurrentTransactionContext() == null;
        try {
            if (nObj.getSaveStatus() == CST_STAGE_1) {
                nObj.toggleSaveStatus();
            }
            final Element capsule = new Element(nObj.getUUID(), nObj);
            if (startTransaction) {
                getEhCacheManager().getTransactionController().begin();
            }
            setSerialCopyReadStratEnabled(false);
            if (nObj.shouldBeStoredOnDisk()) {
                getGlobalEhCache().put(capsule);
            } else {
                getHeapEhCache().put(capsule);
            }
            setSerialCopyReadStratEnabled(true);
            callInsertion(nObj.getUUID());
        } catch (Exception e) {
            logger.error("Erreur dans l'insertion des données dans le cache :", e);
        } finally {
            if (startTransaction) {
                getEhCacheManager().getTransactionController().commit();
            }
        }
        return nObj;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IEngineRepresentationLod insertEngineRepresentationLOD(IEngineRepresentationLod nObj) {
        // Same flow as the other inserts, applied to a level of detail.
        boolean startTransaction = getEhCacheManager().getTransactionController().getCurrentTransactionContext() == null;
        try {
            if (nObj.getSaveStatus() == CST_STAGE_1) {
                nObj.toggleSaveStatus();
            }
            final Element capsule = new Element(nObj.getUUID(), nObj);
            if (startTransaction) {
                getEhCacheManager().getTransactionController().begin();
            }
            setSerialCopyReadStratEnabled(false);
            if (nObj.shouldBeStoredOnDisk()) {
                getGlobalEhCache().put(capsule);
            } else {
                getHeapEhCache().put(capsule);
            }
            setSerialCopyReadStratEnabled(true);
            callInsertion(nObj.getUUID());
        } catch (Exception e) {
            logger.error("Erreur dans l'insertion des données dans le cache :", e);
        } finally {
            if (startTransaction) {
                getEhCacheManager().getTransactionController().commit();
            }
        }
        return nObj;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IEngineMesh insertEngineRepresentationMesh(IEngineMesh nObj) {
        // Same flow as the other inserts, applied to a mesh.
        boolean startTransaction = getEhCacheManager().getTransactionController().getCurrentTransactionContext() == null;
        try {
            if (nObj.getSaveStatus() == CST_STAGE_1) {
                nObj.toggleSaveStatus();
            }
            final Element capsule = new Element(nObj.getUUID(), nObj);
            if (startTransaction) {
                getEhCacheManager().getTransactionController().begin();
            }
            setSerialCopyReadStratEnabled(false);
            if (nObj.shouldBeStoredOnDisk()) {
                getGlobalEhCache().put(capsule);
            } else {
                getHeapEhCache().put(capsule);
            }
            setSerialCopyReadStratEnabled(true);
            callInsertion(nObj.getUUID());
        } catch (Exception e) {
            logger.error("Erreur dans l'insertion des données dans le cache :", e);
        } finally {
            if (startTransaction) {
                getEhCacheManager().getTransactionController().commit();
            }
        }
        return nObj;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IEngineRepresentationSource insertEngineRepresentationSource(IEngineRepresentationSource nObj) {
        return nObj;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IEngineRepresentationType insertEngineRepresentationType(IEngineRepresentationType nObj) {
        // Same transaction and placement steps as the other inserts; this method makes no
        // callInsertion call, so observers are not notified for representation types.
        boolean startTransaction = getEhCacheManager().getTransactionController().getCurrentTransactionContext() == null;
        try {
            if (nObj.getSaveStatus() == CST_STAGE_1) {
                nObj.toggleSaveStatus();
            }

            final Element capsule = new Element(nObj.getUUID(), nObj);
            if (startTransaction) {
                getEhCacheManager().getTransactionController().begin();
            }
            setSerialCopyReadStratEnabled(false);
            if (nObj.shouldBeStoredOnDisk()) {
                getGlobalEhCache().put(capsule);
            } else {
                getHeapEhCache().put(capsule);
            }
            setSerialCopyReadStratEnabled(true);
        } catch (Exception e) {
            logger.error("Erreur dans l'insertion des données dans le cache :", e);
        } finally {
            if (startTransaction) {
                getEhCacheManager().getTransactionController().commit();
            }
        }
        return nObj;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IEngineObject updateEngineObject(IEngineObject nObj) {
        /* Met a jour */
        insertEngineObject(nObj);
        // An update is a plain put under the same UUID, which replaces any entry already stored
        // under that key in the chosen cache.
        return nObj;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IEngineObjectType updateEngineObjectType(IEngineObjectType nObj) {
        // Delegates to the insert, so the status toggle and observer notice happen on update as
        // well.
        insertEngineObjectType(nObj);
        return nObj;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IEngineRepresentation updateEngineRepresentation(IEngineRepresentation nObj) {
        /* Met a jour */
        insertEngineRepresentation(nObj);
        // Returns the same object the insert stored.
        return nObj;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IEngineRepresentationLod updateEngineRepresentationLOD(IEngineRepresentationLod nObj) {
        // Delegates to the insert; Ehcache put replaces the previous element for this UUID.
        insertEngineRepresentationLOD(nObj);
        return nObj;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IEngineMesh updateEngineRepresentationMesh(IEngineMesh nObj) {
        // Delegates to the insert, so mesh updates follow the same cache placement rule.
        insertEngineRepresentationMesh(nObj);
        return nObj;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IEngineRepresentationSource updateEngineRepresentationSource(IEngineRepresentationSource nObj) {
        insertEngineRepresentationSource(nObj);
        return nObj;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IEngineRepresentationType updateEngineRepresentationType(IEngineRepresentationType nObj) {
        // Delegates to the insert, which opens its own transaction only when none is current.
        insertEngineRepresentationType(nObj);
        return nObj;
    }

}
