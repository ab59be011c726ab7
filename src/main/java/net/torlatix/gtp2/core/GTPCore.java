/*
 * Keeps one process-wide cache of the GTP model objects (object types, objects, attributes, views,
 * relation types, categories, units, requests, reports, users and more). Each kind lives in a
 * synchronized map keyed by id and, for most kinds, in a second map keyed by a workspace-scoped
 * A3D key. The register methods put an object in its maps, give it a core facade and subscribe
 * this core as its observer; the clean and delete callbacks take it out again. The get methods
 * look in the maps first and fall back to gtpDataLoad, while save, delete and is...Savable or
 * is...Deletable calls go straight to gtpDataSave. getGTPCore builds the single instance lazily
 * and attaches both back ends, and cleanCore, under the static lock, cleans the cached objects and
 * empties the maps.
 */
package net.torlatix.gtp2.core;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import nanoxml.XMLElement;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataLoad;
import net.torlatix.gtp2.interfaces.IGTPDataSave;
import net.torlatix.gtp2.interfaces.core.IGTPCoreDataFactory;
import net.torlatix.gtp2.interfaces.core.IGTPCoreDataManager;
import net.torlatix.gtp2.interfaces.core.IGTPDataTransformer;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.IGTPUser;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPDomain;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPUnit;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.category.IGTPCategory;
import net.torlatix.gtp2.interfaces.objects.category.IGTPObjectTypeCategory;
import net.torlatix.gtp2.interfaces.objects.category.IGTPUnitCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSequence;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectTypeSpecificAction;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPQueryConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPReportConstraint;
import net.torlatix.gtp2.interfaces.objects.objectversion.IGTPObjectVersion;
import net.torlatix.gtp2.interfaces.objects.objectversionresponse.IGTPObjectVersionResponse;
import net.torlatix.gtp2.interfaces.objects.quicksearch.GTPQuickSearch;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReportGroup;
import net.torlatix.gtp2.interfaces.objects.request.IGTPFixedRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequest;
import net.torlatix.gtp2.interfaces.objects.request.IGTPRequestGroup;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.interfaces.observers.IGTPAttributeObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPAttributeTypeObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPCalculConstraintObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPCategoryObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPCompoEtatObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPCompoQueryObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPCoreObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPEReportGroupObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPEReportObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPEnumValueObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPObjectObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPObjectTypeObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPRelationObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPRelationTypeGroupObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPRelationTypeObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPRequestGroupObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPRequestObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPUnitObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPViewObserver;
import net.torlatix.gtp2.interfaces.observers.IGTPViewTypeObserver;
import net.torlatix.gtp2.interfaces.observers.workspace.IGTPWorkspaceObserver;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpattribute.GTPAttribute;
import net.torlatix.gtp2.objects.gtpattributetype.GTPAttributeType;
import net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint.GTPConstraint;
import net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint.GTPEnumValue;
import net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint.GTPFileExtension;
import net.torlatix.gtp2.objects.gtpcategory.GTPAttributeTypeCategory;
import net.torlatix.gtp2.objects.gtpcategory.GTPObjectTypeCategory;
import net.torlatix.gtp2.objects.gtpcategory.GTPUnitCategory;
import net.torlatix.gtp2.objects.gtpnode.gtpviewtypenode.GTPViewTypeNodeLink;
import net.torlatix.gtp2.objects.gtpobject.GTPObject;
import net.torlatix.gtp2.objects.gtpobjecttype.GTPObjectType;
import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.GTPObjectTypeConstraint;
import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypespecificaction.GTPObjectTypeSpecificAction;
import net.torlatix.gtp2.objects.gtpquicksearch.GTPQuickSearchManager;
import net.torlatix.gtp2.objects.gtprelation.GTPRelation;
import net.torlatix.gtp2.objects.gtprelationtype.GTPRelationType;
import net.torlatix.gtp2.objects.gtprelationtypegroup.GTPRelationTypeGroup;
import net.torlatix.gtp2.objects.gtpreport.GTPEReport;
import net.torlatix.gtp2.objects.gtpreportgroup.GTPEReportGroup;
import net.torlatix.gtp2.objects.gtprequest.GTPRequest;
import net.torlatix.gtp2.objects.gtprequestgroup.GTPRequestGroup;
import net.torlatix.gtp2.objects.gtpunit.GTPUnit;
import net.torlatix.gtp2.objects.gtpuser.GTPUser;
import net.torlatix.gtp2.objects.gtpview.GTPView;
import net.torlatix.gtp2.objects.gtpviewtype.GTPViewType;
import net.torlatix.gtp2.objects.gtpworkspace.GTPWorkspace;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.A3DZipUtils;
import net.torlatix.shared.utils.emulate.A3DCollectionUtils;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is a cache for Workspaces configuration, allowing a faster access to the GTP data
 *
 * This class should be synchronized on the object to have a safe access
 */
public class GTPCore implements IGTPObjectObserver, IGTPAttributeTypeObserver, IGTPObjectTypeObserver, IGTPViewObserver, IGTPViewTypeObserver, IGTPRelationTypeGroupObserver, IGTPRelationTypeObserver, IGTPCategoryObserver, IGTPWorkspaceObserver, IGTPRequestObserver, IGTPRequestGroupObserver, IGTPCalculConstraintObserver, IGTPCompoQueryObserver, IGTPCompoEtatObserver, IGTPEReportObserver, IGTPEReportGroupObserver, IGTPEnumValueObserver, IGTPRelationObserver, IGTPUnitObserver, IGTPAttributeObserver {

    private static final Logger logger = Logger.getLogger(GTPCore.class);

    /**
     * Le singleton
     */
    private static GTPCore gtpCore;
    /**
     * Le gtpDataLoad est l'objet qui fait toutes les requêtes
     */
    private IGTPDataLoad gtpDataLoad;
    /**
     * Write-side back end and counterpart of gtpDataLoad: the save, delete, is...Savable,
     * is...Deletable and file-transfer methods below forward to it unchanged. Like gtpDataLoad it
     * is assigned by getGTPCore only after the constructor has returned, so it is still null while
     * init runs and must not be used there.
     */
    private IGTPDataSave gtpDataSave;
    /**
     * La map des attributs instanciés
     */
    private Map<String, IGTPAttribute> mapGTPAttribute;
    /**
     * La map des attributs types instanciés
     */
    private Map<String, IGTPAttributeType> mapGTPAttributeType;
    /**
     * Second index over the same attribute types, keyed by getA3DIdKey instead of getId. Lookups
     * such as getA3DAttributeTypeFromCore build the key as workspaceId + "_" + a3dId, so an entry
     * is found only when its stored key has that form; for workspace "W1" and a3dId "12" the
     * lookup key is "W1_12".
     */
    private Map<String, IGTPAttributeType> mapA3DAttributeType;
    /**
     * La map des objects instanciés
     */
    private Map<String, IGTPObject> mapGTPObject;
    /**
     * A3D-key index of mapGTPObject, written by registerGTPObject and emptied by onCleanGTPObject
     * together with the id map; an object whose A3D key is empty appears only in mapGTPObject and
     * cannot be found by getA3DObject from the cache.
     */
    private Map<String, IGTPObject> mapA3DObject;
    /**
     * La map des objets types instanciés
     */
    private Map<String, IGTPObjectType> mapGTPObjectType;
    /**
     * A3D-key index of mapGTPObjectType, written by registerGTPObjectType and read by
     * getA3DObjectTypeFromCore, loadA3DObjectTypeListComposition and getFirstA3DGTPObject. It is
     * created in init rather than initForSync, so it is emptied by the second call in
     * cleanCoreForSync and is not gathered into the clean set by cleanCore.
     */
    private Map<String, IGTPObjectType> mapA3DObjectType;
    /**
     * La map des vues instanciées
     */
    private Map<String, IGTPView> mapGTPView;
    /**
     * A3D-key index of mapGTPView. getA3DView reads it twice, once before and once after asking
     * the workspace for its view list, so a view reaches this map only through registerGTPView
     * with a non-empty A3D key.
     */
    private Map<String, IGTPView> mapA3DView;
    /**
     * La map des vues types instanciées
     */
    private Map<String, IGTPViewType> mapGTPViewType;
    /**
     * A3D-key index of mapGTPViewType, written by registerGTPViewType and cleared per entry by
     * onCleanGTPViewType; getA3DViewType reads it again after asking the workspace for its view
     * types.
     */
    private Map<String, IGTPViewType> mapA3DViewType;
    /**
     * La map des Workspaces instanciés
     */
    private Map<String, IGTPWorkspace> mapGTPWorkspace;
    /**
     * La map des relationTypeGroup instanciés
     */
    private Map<String, IGTPRelationTypeGroup> mapGTPRelationTypeGroup;
    /**
     * A3D-key index of mapGTPRelationTypeGroup; registerGTPRelationTypeGroup writes it only when
     * getA3DId is non-empty, using getA3DIdKey as the key.
     */
    private Map<String, IGTPRelationTypeGroup> mapA3DRelationTypeGroup;
    /**
     * La map des categories d'attribute type instanciées
     */
    private Map<String, IGTPAttributeTypeCategory> mapGTPAttributeTypeCategory;
    /**
     * A3D-key index of mapGTPAttributeTypeCategory. getA3DAttributeTypeCategory reads only this
     * map and then calls the loader directly, without going through the workspace as the other A3D
     * category getters do.
     */
    private Map<String, IGTPAttributeTypeCategory> mapA3DAttributeTypeCategory;
    /**
     * La map des categories d'unités instanciées
     */
    private Map<String, IGTPUnitCategory> mapGTPUnitCategory;
    /**
     * A3D-key index of mapGTPUnitCategory, written by registerGTPUnitCategory and cleared per
     * entry by onCleanCategory when the category is a GTPUnitCategory.
     */
    private Map<String, IGTPUnitCategory> mapA3DUnitCategory;
    /**
     * La map des categories d'object types instanciées
     */
    private Map<String, IGTPObjectTypeCategory> mapGTPObjectTypeCategory;
    /**
     * A3D-key index of mapGTPObjectTypeCategory; getA3DObjectTypeCategory reads it a second time
     * after asking the workspace for its object type categories.
     */
    private Map<String, IGTPObjectTypeCategory> mapA3DObjectTypeCategory;
    /**
     * La map des relation types instanciés
     */
    private Map<String, IGTPRelationType> mapGTPRelationType;
    /**
     * A3D-key index of mapGTPRelationType, read by getA3DRelationTypeFromCore; onCleanRelationType
     * removes the entry only when this map is non-null and the relation type has an A3D key.
     */
    private Map<String, IGTPRelationType> mapA3DRelationType;
    /*
     * La map des valeurs enum instanciées
     */
    private Map<String, IGTPEnumValue> mapGTPEnumValue;
    /**
     * A3D-key index of mapGTPEnumValue. It is created in init, not initForSync, and
     * registerGTPEnumValue writes it only when the value's A3D key is non-empty.
     */
    private Map<String, IGTPEnumValue> mapA3DEnumValue;
    /**
     * La map des unités instanciées
     */
    private Map<String, IGTPUnit> mapGTPUnit;
    /**
     * A3D-key index of mapGTPUnit; registerGTPUnit writes it only when getA3DId is non-empty, and
     * onCleanUnit removes from it independently of whether the id map held the unit.
     */
    private Map<String, IGTPUnit> mapA3DUnit;
    /**
     * La map des calcul constraints instanciées
     */
    private Map<String, IGTPCalculConstraint> mapGTPCalculConstraint;
    /**
     * La map des compo query instanciées
     */
    private Map<String, IGTPQueryConstraint> mapGTPCompoQuery;
    /**
     * La map des compo etat instanciées
     */
    private Map<String, IGTPReportConstraint> mapGTPCompoEtat;
    /**
     * La liste des extensions de fichiers de la GED
     */
    private List<GTPFileExtension> lstGEDExtension;
    /**
     * La map des requetes instanciées
     */
    private Map<String, IGTPRequest> mapGTPRequest;
    /**
     * La map des groupes de requetes instanciés
     */
    private Map<String, IGTPRequestGroup> mapGTPRequestGroup;
    /**
     * La map des Report instanciés
     */
    private Map<String, IGTPEReport> mapGTPEReport;
    /**
     * La map des groupes de Report instanciés
     */
    private Map<String, IGTPEReportGroup> mapGTPEReportGroup;
    /**
     * La map des relations instanciées
     */
    private Map<String, IGTPRelation> mapGTPRelation;
    /**
     * La map des utilisateurs instanciés
     */
    private Map<String, IGTPUser> mapGTPUser;
    /**
     * La map des observers
     */
    private Map<String, IGTPCoreObserver> mapObserver;
    /**
     * Les objets à nettoyer lors du nettoyage du core
     */
    private Set<IObjGTPCore> listObjectToClean;
    /*
     * Lock de synchro
     */
    private final static Lock lock = new ReentrantLock();

    /**
     * Private so that instances come only from getGTPCore. The constructor builds the maps and
     * nothing else; the data load and save back ends are attached afterwards by getGTPCore.
     */
    private GTPCore() {
        super();
        init();
    }

    /**
     * Builds the caches in two groups: initForSync creates most maps, then the object type,
     * workspace and enum value maps are created here. On any exception the message is logged at
     * fatal level and the stack trace printed, and construction still completes with any map not
     * yet created left null; several callbacks below test their map for null before using it.
     */
    private void init() {
        try {
            initForSync();
            mapGTPObjectType = Collections.synchronizedMap(new HashMap<String, IGTPObjectType>());
            mapA3DObjectType = Collections.synchronizedMap(new HashMap<String, IGTPObjectType>());
            mapGTPWorkspace = Collections.synchronizedMap(new HashMap<String, IGTPWorkspace>());
            mapGTPEnumValue = Collections.synchronizedMap(new HashMap<String, IGTPEnumValue>());
            mapA3DEnumValue = Collections.synchronizedMap(new HashMap<String, IGTPEnumValue>());
        } catch (final Exception e) {
            logger.fatal("Impossible de générer le noyau de la GTP");
            e.printStackTrace();
        }
    }

    /**
     * Every map is wrapped with Collections.synchronizedMap, so each single get, put, remove or
     * containsKey is atomic, but iterating values() or entrySet() is not covered by that wrapper
     * and needs the caller to hold the map's own monitor. The set created here must match the
     * first synchronizedClear call in cleanCoreForSync for cleanCore to empty it.
     */
    private void initForSync() {
        mapGTPAttribute = Collections.synchronizedMap(new HashMap<String, IGTPAttribute>());
        mapGTPAttributeType = Collections.synchronizedMap(new HashMap<String, IGTPAttributeType>());
        mapA3DAttributeType = Collections.synchronizedMap(new HashMap<String, IGTPAttributeType>());
        mapGTPObject = Collections.synchronizedMap(new HashMap<String, IGTPObject>());
        mapGTPView = Collections.synchronizedMap(new HashMap<String, IGTPView>());
        mapGTPViewType = Collections.synchronizedMap(new HashMap<String, IGTPViewType>());
        mapGTPRelationTypeGroup = Collections.synchronizedMap(new HashMap<String, IGTPRelationTypeGroup>());
        mapGTPAttributeTypeCategory = Collections.synchronizedMap(new HashMap<String, IGTPAttributeTypeCategory>());
        mapA3DAttributeTypeCategory = Collections.synchronizedMap(new HashMap<String, IGTPAttributeTypeCategory>());
        mapGTPObjectTypeCategory = Collections.synchronizedMap(new HashMap<String, IGTPObjectTypeCategory>());
        mapA3DObjectTypeCategory = Collections.synchronizedMap(new HashMap<String, IGTPObjectTypeCategory>());
        mapGTPRelationType = Collections.synchronizedMap(new HashMap<String, IGTPRelationType>());
        mapA3DRelationType = Collections.synchronizedMap(new HashMap<String, IGTPRelationType>());
        mapGTPUnit = Collections.synchronizedMap(new HashMap<String, IGTPUnit>());
        mapGTPUnitCategory = Collections.synchronizedMap(new HashMap<String, IGTPUnitCategory>());
        mapA3DUnit = Collections.synchronizedMap(new HashMap<String, IGTPUnit>());
        mapA3DUnitCategory = Collections.synchronizedMap(new HashMap<String, IGTPUnitCategory>());
        mapGTPRequest = Collections.synchronizedMap(new HashMap<String, IGTPRequest>());
        mapGTPRequestGroup = Collections.synchronizedMap(new HashMap<String, IGTPRequestGroup>());
        mapGTPCalculConstraint = Collections.synchronizedMap(new HashMap<String, IGTPCalculConstraint>());
        mapGTPCompoQuery = Collections.synchronizedMap(new HashMap<String, IGTPQueryConstraint>());
        mapGTPCompoEtat = Collections.synchronizedMap(new HashMap<String, IGTPReportConstraint>());
        mapGTPEReport = Collections.synchronizedMap(new HashMap<String, IGTPEReport>());
        mapGTPEReportGroup = Collections.synchronizedMap(new HashMap<String, IGTPEReportGroup>());
        mapGTPUser = Collections.synchronizedMap(new HashMap<String, IGTPUser>());
        mapGTPRelation = Collections.synchronizedMap(new HashMap<String, IGTPRelation>());
        mapA3DViewType = Collections.synchronizedMap(new HashMap<String, IGTPViewType>());
        mapA3DView = Collections.synchronizedMap(new HashMap<String, IGTPView>());
        mapA3DRelationTypeGroup = Collections.synchronizedMap(new HashMap<String, IGTPRelationTypeGroup>());
        mapA3DObject = Collections.synchronizedMap(new HashMap<String, IGTPObject>());
        mapObserver = Collections.synchronizedMap(new HashMap<String, IGTPCoreObserver>());
    }

    /**
     * Exposes the static ReentrantLock shared by every caller. Within this class only cleanCore
     * takes it, so code doing multi-step work on the cache can take the same lock to keep a clean
     * from running in between; being reentrant, the same thread may take it again, for example
     * cleanCore called while already holding it.
     */
    public static Lock lock() {
        return lock;
    }

    /**
     * Lazily creates the singleton on first call and then attaches the load and save back ends
     * from GTPCoreFactory, in that order; later calls return the same instance and never re-read
     * the factory. There is no locking here, so the first call decides which back ends the core
     * keeps for its whole life.
     */
    protected static GTPCore getGTPCore() {

        if (gtpCore == null) {
            gtpCore = new GTPCore();
            gtpCore.gtpDataLoad = GTPCoreFactory.getGTPFactory().getGtpDataLoad();
            gtpCore.gtpDataSave = GTPCoreFactory.getGTPFactory().getGtpDataSave();
        }
        return gtpCore;
    }

    /**
     * Refuses to copy the singleton: it logs at fatal level and always throws
     * CloneNotSupportedException, so a second GTPCore can never be obtained through clone.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        logger.fatal("Tentative de contournement mémoire pour appropriation du GTPCore. Contactez l'administrateur");
        throw new CloneNotSupportedException();
    }

    /**
     * Méthode qui supprime toutes les données de la GTPCore. La liste où
     * on place les objets à nettoyer est un HashSet donc n'autorise pas par définition
     * à avoir 2 fois la même ref dans le set. Donc, on n'a pas besoin de faire
     * de test de présence
     */
    protected void cleanCore() {
        // The lock is released in the finally block, so an exception from an object's clean still
        // leaves the lock free for other threads.
        lock().lock();
        try {
            // The clean set is created on the first clean and reused afterwards; cleanCoreMemory
            // empties it at the end of each run.
            if (this.listObjectToClean == null) {
                this.listObjectToClean = new HashSet<IObjGTPCore>();
            }
            // Gathers values from most id and A3D maps. Workspaces, enum values, request groups,
            // unit categories, report constraints and the A3D object type map are not gathered, so
            // objects held only there are dropped from their maps by cleanCoreForSync without
            // clean being called on them.
            this.listObjectToClean.addAll(this.mapGTPCalculConstraint.values());
            this.listObjectToClean.addAll(this.mapGTPCompoQuery.values());
            this.listObjectToClean.addAll(this.mapGTPEReport.values());
            this.listObjectToClean.addAll(this.mapGTPEReportGroup.values());
            this.listObjectToClean.addAll(this.mapGTPUser.values());
            this.listObjectToClean.addAll(this.mapGTPRelationType.values());
            this.listObjectToClean.addAll(this.mapA3DObjectTypeCategory.values());
            this.listObjectToClean.addAll(this.mapGTPObjectTypeCategory.values());
            this.listObjectToClean.addAll(this.mapA3DAttributeTypeCategory.values());
            this.listObjectToClean.addAll(this.mapGTPAttributeTypeCategory.values());
            this.listObjectToClean.addAll(this.mapGTPRelationTypeGroup.values());
            this.listObjectToClean.addAll(this.mapGTPViewType.values());
            this.listObjectToClean.addAll(this.mapGTPView.values());
            this.listObjectToClean.addAll(this.mapGTPObject.values());
            this.listObjectToClean.addAll(this.mapGTPAttribute.values());
            this.listObjectToClean.addAll(this.mapA3DAttributeType.values());
            this.listObjectToClean.addAll(this.mapGTPAttributeType.values());
            this.listObjectToClean.addAll(this.mapGTPObjectType.values());
            this.listObjectToClean.addAll(this.mapA3DRelationType.values());
            this.listObjectToClean.addAll(this.mapGTPUnit.values());
            this.listObjectToClean.addAll(this.mapA3DUnit.values());
            this.listObjectToClean.addAll(this.mapGTPRequest.values());
            this.listObjectToClean.addAll(this.mapGTPRelation.values());
            this.listObjectToClean.addAll(this.mapA3DViewType.values());
            this.listObjectToClean.addAll(this.mapA3DView.values());
            this.listObjectToClean.addAll(this.mapA3DRelationTypeGroup.values());
            this.listObjectToClean.addAll(this.mapA3DObject.values());
            // Observers are dropped before any object is cleaned, so any callback that forwards to
            // core observers, such as onCleanGTPViewType, finds none during the clean that
            // follows.
            if (this.mapObserver != null) {
                this.mapObserver.clear();
            }
            // Objects are cleaned first and the maps emptied second; cleanCoreMemory loops over
            // the separate clean set, not over the maps, so any removal from a map during an
            // object's clean cannot disturb that loop.
            cleanCoreMemory();
            cleanCoreForSync();
        } finally {
            lock().unlock();
        }
    }

    /**
     * Cette méthode nettoie tous les objets stockés dans la mémoire du GTPCore
     */
    public void cleanCoreMemory() {
        // Calls clean(false, false) once on each collected object, then empties the set. It
        // requires listObjectToClean to exist, which cleanCore guarantees; calling it on a core
        // that has never been cleaned fails on the null set.
        for (IObjGTPCore objGTPCore : this.listObjectToClean) {
            objGTPCore.clean(false, false);
        }
        listObjectToClean.clear();
    }

    /**
     * Cette méthode nettoie les données pour la synchro de thread du GTPCore
     */
    protected void cleanCoreForSync() {
        // The first call empties the maps built in initForSync and the second the five built
        // directly in init; a map added to either method needs adding to the matching call here to
        // be emptied by cleanCore.
        A3DCollectionUtils.synchronizedClear(this.mapGTPAttribute, this.mapGTPAttributeType, this.mapA3DAttributeType, this.mapGTPObject, this.mapGTPView, this.mapGTPViewType, this.mapGTPRelationTypeGroup, this.mapGTPAttributeTypeCategory, this.mapA3DAttributeTypeCategory, this.mapGTPObjectTypeCategory, this.mapA3DObjectTypeCategory, this.mapGTPRelationType, this.mapA3DRelationType, this.mapGTPUnit, this.mapA3DUnit, this.mapGTPUnitCategory, this.mapA3DUnitCategory, this.mapGTPRequest, this.mapGTPRequestGroup, this.mapGTPCalculConstraint, this.mapGTPCompoQuery, this.mapGTPEReport, this.mapGTPEReportGroup, this.mapGTPUser, this.mapGTPRelation, this.mapA3DViewType, this.mapA3DView, this.mapA3DRelationTypeGroup, this.mapA3DObject, this.mapObserver);
        A3DCollectionUtils.synchronizedClear(this.mapGTPObjectType, this.mapA3DObjectType, this.mapGTPWorkspace, this.mapGTPEnumValue, this.mapA3DEnumValue);
    }

    /**
     * The srcObj argument is not used by this or the two connector methods below; each simply
     * returns the shared implementation instance for its interface.
     */
    public final static IGTPCoreDataFactory getGTPCoreDataFactoryConnector(Object srcObj) {
        return GTPCoreDataFactoryImpl.getGTPCoreDataFactoryImpl();
    }

    public final static IGTPCoreDataManager getGTPCoreDataManagerConnector(Object srcObj) {
        return GTPCoreDataManagerImpl.getGTPCoreDataManagerImpl();
    }

    public final static IGTPDataTransformer getGTPDataTransformer(Object srcObj) {
        return GTPCoreDataTransformer.getGtpCoreDataTransformer();
    }

    /////////////////// Gérer le nettoyage des données ///////////////////////////////
    /**
     * Permet de retourner le guid du GTPCore
     *
     * @return "GTPCore"
     */
    @Override
    public String getGuid() {
        // Returns a fixed string rather than a generated id, so every GTPCore reports the same
        // guid to any map keyed by guid.
        return "GTPCore";
    }

    /**
     * Permet de nettoyer un attribut type du gtpCore
     *
     * @param att : l'attribut type supprimé
     * @return true si l'attribut type était présent dans le gtpCore
     */
    @Override
    public boolean onCleanAttributeType(IGTPAttributeType att) {
        // The result reflects only the id map: for an attribute type with id "7" and A3D key
        // "W1_3", res is true if "7" was cached, and the "W1_3" entry is removed either way. A
        // null argument returns false and touches nothing.
        boolean res = false;
        if (att != null) {
            res = mapGTPAttributeType.remove(att.getId()) != null;
            if (A3DStringUtils.stringNotNullOrEmpty(att.getA3DIdKey())) {
                mapA3DAttributeType.remove(att.getA3DIdKey());
            }
        }
        return res;
    }

    /**
     * Méthode qui permet de nettoyer une unité du gtpCore
     *
     * @param unit : l'unité supprimée
     * @return true si l'unité était présente dans le gtpCore
     */
    @Override
    public boolean onCleanUnit(IGTPUnit unit) {
        // Same pattern as onCleanAttributeType: true only when the id map held the unit, with the
        // A3D entry removed independently of that result.
        boolean res = false;
        if (unit != null) {
            res = this.mapGTPUnit.remove(unit.getId()) != null;
            if (A3DStringUtils.stringNotNullOrEmpty(unit.getA3DIdKey())) {
                this.mapA3DUnit.remove(unit.getA3DIdKey()); // il peut être dans les 2
            }
        }
        return res;
    }

    /**
     * Permet de répercuter la mise à jour de l'unité dans le GTPCore
     *
     * @param unit : l'unité modifiée
     */
    @Override
    public void onUpdateUnitInfo(IGTPUnit unit) {
    }

    /**
     * Permet de répercuter la modification du nom de l'unité dans le GTPCore
     *
     * @param unit : l'unité mise à jour
     */
    @Override
    public void onUpdateUnitName(IGTPUnit unit) {
    }

    /**
     * Permet de répercuter la modification de l'id de l'unité dans le GTPCore
     *
     * @param unit : l'unité déclenchante
     */
    @Override
    public void onUpdateUnitId(IGTPUnit unit) {
    }

    /**
     * Permet de répercuter la modification de l'id de l'attribut type dans le
     * GTPCore
     *
     * @param att : l'attribut type déclenchant
     */
    @Override
    public void onUpdateAttributeTypeId(IGTPAttributeType att) {
    }

    /**
     * Permet de supprimer l'attribut du gtpCore si besoin
     *
     * @param att : l'attribut à supprimer
     */
    @Override
    public void onCleanGTPAttribute(IGTPAttribute att) {
        // Detaches the attribute from its core facade before removing it, so the attribute no
        // longer reaches the core through it even if the map is null. The argument must be a
        // GTPAttribute: any other IGTPAttribute implementation fails the cast.
        if (att != null) {
            GTPAttribute attribute = (GTPAttribute) att;
            attribute.setAttributeCoreFacade(null);
            if (this.mapGTPAttribute != null) {
                this.mapGTPAttribute.remove(attribute.getId());
            }
        }
    }

    /**
     * Permet de répercuter l'attribution d'une valeur sur un
     * attribut, peut servir lors de la mise en base
     *
     * @param att : l'attribut concerné
     * @param value : la valeur assignée
     */
    @Override
    public void onValueAssigned(IGTPAttribute att, IGTPAttributeValue value) {

    }

    /**
     * Permet de répercuter la modification de l'icone de l'objet dans le
     * gtpCore
     *
     * @param obj : l'objet à mettre à jour
     */
    @Override
    public void onUpdateObjectIcon(IGTPObject obj) {

    }

    /**
     * Permet de supprimer une valeur énumérée dans la map des valeurs
     * énumérées
     *
     * @param value : la valeur a supprimer
     */
    @Override
    public void onDeleteGTPEnumValue(IGTPEnumValue value) {
        // Both removals sit under the same guard, so when mapGTPEnumValue is null the A3D index is
        // left unchanged as well.
        if ((value != null) && (this.mapGTPEnumValue != null)) {
            this.mapGTPEnumValue.remove(value.getId());
            if (A3DStringUtils.stringNotNullOrEmpty(value.getA3DIdKey())) {
                this.mapA3DEnumValue.remove(value.getA3DIdKey());
            }
        }
    }

    /**
     * Permet de supprimer un objet du gtpCore
     *
     * @param obj : l'objet à supprimer
     */
    @Override
    public void onCleanGTPObject(IGTPObject obj) {
        // The argument must be a GTPObject because of the cast. The facade is always detached for
        // a non-null object, but the A3D removal happens only inside the mapGTPObject null check,
        // so with a null id map neither index is touched.
        if (obj != null) {
            GTPObject object = (GTPObject) obj;
            object.setObjectCoreFacade(null);
            if (this.mapGTPObject != null) {
                this.mapGTPObject.remove(object.getId());
                if (A3DStringUtils.stringNotNullOrEmpty(obj.getA3DIdKey())) {
                    this.mapA3DObject.remove(obj.getA3DIdKey());
                }
            }
        }

    }

    /**
     * Permet de répercuter la modification du nom de l'objet type pour le
     * gtpCore
     *
     * @param obj : l'objet déclencheur du changement de nom
     */
    @Override
    public void onUpdateObjectTypeName(IGTPObjectType obj) {

    }

    /**
     * Permet de répercuter la modification de la composition pour l'objet
     * type déclencheur dans le gtpCore
     *
     * @param obj : l'objet déclencheur
     * @param composition : la nouvelle composition
     */
    @Override
    public void onUpdateObjectTypeComposition(IGTPObjectType obj, Map<String, List<IGTPAttributeType>> composition) {

    }

    /**
     * Permet de répercuter l'archivage de l'objet dans le gtp core
     *
     * @param obj : l'objet archivé
     */
    @Override
    public void onArchivateGTPObject(IGTPObject obj) {

    }

    /**
     * Permet de répercuter l'activation de l'objet dans le gtp core
     *
     * @param obj : l'objet activé
     */
    @Override
    public void onActivateGTPObject(IGTPObject obj) {

    }

    /**
     * Permet de répercuter la modification du nom de la relationType dans le
     * gtp core
     *
     * @param relType : la relationType déclencheuse de l'appel
     * @return false
     */
    @Override
    public boolean onRelationTypeNameUpdated(IGTPRelationType relType) {
        return false;
    }

    /**
     * Permet de répercuter l'ajout d'un attribut dans le core sur l'attribut
     * type mis a jour
     *
     * @param att : l'attribut type à ajouter au gtp core
     */
    @Override
    public void onAttributeTypeAdded(IGTPAttributeType att) {

    }

    /**
     * Permet de répercuter la suppression d'un attribut type du gtpCore
     *
     * @param att : l'attribut type à supprimer
     */
    @Override
    public void onAttributeTypeRemoved(IGTPAttributeType att) {

    }

    /**
     * Permet de répercuter l'ajout de l'objet type dans tous les workspaces
     * chargés
     *
     * @param obj : l'objet type déclencheur de l'appel
     */
    @Override
    public void onObjectTypeAdded(IGTPObjectType obj) {

    }

    /**
     * Permet de répercuter l'ajout d'un nouvel objet d'un objet concret
     *
     * @param userId : l'id de l'utilisateur qui ajoute l'objet (pour la gestion
     * des droits)
     * @param obj : l'objet type déclenchant la création
     * @param newObj : le nouvel objet à ajouter à la GTP
     */
    @Override
    public void onNewObjectSaved(String userId, IGTPObjectType obj, IGTPObject newObj) {

    }

    /**
     * Permet de répercuter le lancement d'une action spécifique sur un objet
     * dans le gtpCore
     *
     * @param obj : l'objet ayant déclenché l'action
     */
    @Override
    public void onLaunchSpecificAction(IGTPObject obj) {

    }

    /**
     * Permet de répercuter la mise à jour d'un nouvel objet (simple objet
     * compatible avec le onNewobjectSaved du IGTPObjectObserver)
     *
     * @param userId : l'id de l'utilisateur qui ajoute l'objet (pour la gestion
     * des droits)
     * @param obj : l'objet ajouté
     */
    @Override
    public void onNewObjectSaved(String userId, IGTPObject obj) {

    }

    /**
     * Permet de répercuter la modification de l'id de la relation type du
     * gtpCore
     *
     * @param relType : la relationType mise à jour
     * @return false
     */
    @Override
    public boolean onUpdateRelationId(IGTPRelationType relType) {
        return false;
    }

    /**
     * Permet de répercuter la modification de l'id sur la vue déclencheuse sur
     * le gtpCore
     *
     * @param view : la vue à mettre à jour
     */
    @Override
    public void onUpdateViewId(IGTPView view) {

    }

    /**
     * Permet de répercuter une modification d'id de vue type dans le gtpCore
     *
     * @param viewType : la vue type à mettre à jour
     * @return false
     */
    @Override
    public boolean onUpdateViewTypeId(IGTPViewType viewType) {
        return false;
    }

    /**
     * Méthode qui permet de répercuter la modification du domaine d'un
     * attribut dans le gtpcore
     *
     * @param att : l'attribut type concerné
     * @return false
     */
    @Override
    public boolean onUpdateAttributeTypeDomain(IGTPAttributeType att) {
        return false;
    }

    /**
     * Méthode appelée lors de la suppression de l'un des éléments d'une catégorie
     *
     * @param cat : la catégorie observée
     * @param son : l'élément supprimé
     * @return false
     */
    @Override
    public boolean onCategorySonDeleted(IGTPCategory cat, ObjGTPCore son) {
        return false;
    }

    /**
     * Méthode appelée lors de l'ajout d'une valeur à une catégorie
     *
     * @param cat : la catégorie observée
     * @param son : la valeur ajoutée
     */
    @Override
    public void onCategorySonAdded(IGTPCategory cat, ObjGTPCore son) {

    }

    /**
     * Permet de supprimer la relation du gtpCore
     *
     * @param rel : la relation
     */
    @Override
    public void onCleanRelation(IGTPRelation rel) {
        // When mapGTPRelation is null or empty nothing is removed and the relation keeps its
        // facade; otherwise the id entry is removed and the facade reset, and the argument must be
        // a GTPRelation for the cast to succeed.
        if (A3DUtils.mapNotNullOrEmpty(this.mapGTPRelation)) {
            this.mapGTPRelation.remove(rel.getId());
            ((GTPRelation) rel).setRelationFacade(null);
        }
    }

    /**
     * Permet de répercuter la suppression de l'objet de la relation dans le
     * gtpCore
     *
     * @param rel : la relation source à mettre à jour
     * @param obj : l'objet supprimé
     */
    @Override
    public void onDeleteContent(IGTPRelation rel, IGTPObject obj) {

    }

    /**
     * Permet de répercuter la suppression d'un contenu dans le gtpCore
     *
     * @param rel : la relationType cible de la propagation
     * @param obj : l'objetType supprimé
     * @return false
     */
    @Override
    public boolean onRelationTypeContenuDeleted(IGTPRelationType rel, IGTPObjectType obj) {
        return false;
    }

    /**
     * Permet de supprimer la vue du gtpCore
     *
     * @param view : la vue à supprimer
     */
    @Override
    public void onCleanView(IGTPView view) {
        // Unlike onCleanGTPObject, each map here is null-checked on its own, so the A3D entry is
        // removed even when mapGTPView is null; the facade is detached first in all non-null
        // cases.
        if (view != null) {
            GTPView oldView = (GTPView) view;
            oldView.setViewCoreFacade(null);
            if (this.mapGTPView != null) {
                this.mapGTPView.remove(view.getId());
            }
            if (A3DStringUtils.stringNotNullOrEmpty(view.getA3DIdKey()) && (this.mapA3DView != null)) {
                this.mapA3DView.remove(view.getA3DIdKey());
            }
        }
    }

    /**
     * Permet de répercuter la destruction de la requete sur le gtpCore
     *
     * @param request : la requete en cours de destruction
     */
    @Override
    public void onDeleteGTPRequest(IGTPRequest request) {
        if ((request != null) && (this.mapGTPRequest != null)) {
            // The map is keyed by id strings.
            this.mapGTPRequest.remove(request.getId());
        }
    }

    /**
     * Permet de répercuter la destruction du groupe de requete dans le gtp
     * core
     *
     * @param requestGroup : le groupe de requetes détruit
     */
    @Override
    public void onDeleteGTPRequestGroup(IGTPRequestGroup requestGroup) {
        if ((requestGroup != null) && (this.mapGTPRequestGroup != null)) {
            // The map is keyed by id strings.
            this.mapGTPRequestGroup.remove(requestGroup.getId());
        }
    }

    /**
     * Permet de répercuter la suppression d'un report dans le gtpCore
     *
     * @param report : le rapport déclencheur de la suppression
     * @return true si le rapport n'est pas null
     */
    @Override
    public boolean onDeleteGTPEReport(IGTPEReport report) {
        // Returns true for any non-null report, even when no entry with its id was cached, so
        // callers cannot use the result to learn whether the cache held it; null returns false.
        boolean res = false;
        if (report != null) {
            if (this.mapGTPEReport != null) {
                this.mapGTPEReport.remove(report.getId());
            }
            res = true;
        }
        return res;
    }

    /**
     * Permet de répercuter la modification du nom de l'objet dans le gtpCore
     *
     * @param obj : l'objet déclencheur de l'update
     */
    @Override
    public void onUpdateObjectName(IGTPObject obj) {

    }

    /**
     * Permet de répercuter la modification du nom de la category dans le gtp
     * core
     *
     * @param cat : la catégorie observée
     * @return false
     */
    @Override
    public boolean onUpdateCategoryName(IGTPCategory cat) {
        return false;
    }

    /**
     * Permet de répercuter la modification de l'icone de l'objType dans le
     * gtpCore
     *
     * @param obj : l'objType déclencheur
     */
    @Override
    public void onUpdateObjectTypeIcon(IGTPObjectType obj) {

    }

    /**
     * Permet de répercuter la suppression du groupe de report dans le gtpCore
     *
     * @param group : le groupe de report à supprimer
     * @return true si le groupe n'est pas null
     */
    @Override
    public boolean onDeleteGTPEReportGroup(IGTPEReportGroup group) {
        // Same contract as onDeleteGTPEReport: true for any non-null group whether or not it was
        // cached, false only for null.
        boolean res = false;
        if (group != null) {
            if (this.mapGTPEReportGroup != null) {
                this.mapGTPEReportGroup.remove(group.getId());
            }
            res = true;
        }
        return res;
    }

    @Override
    public boolean onCleanGTPViewType(IGTPViewType viewType) {
        // The only callback that forwards to the core observers: after detaching the facade and
        // removing the id and A3D entries, each registered IGTPCoreObserver gets
        // onCleanGTPViewType with the same view type, and that happens even when the view type was
        // not cached. Returns true for any non-null argument.
        boolean res = false;
        if (viewType != null) {
            ((GTPViewType) viewType).setViewTypeCoreFacade(null);
            if (this.mapGTPViewType != null) {
                this.mapGTPViewType.remove(viewType.getId());
                if (A3DStringUtils.stringNotNullOrEmpty(viewType.getA3DIdKey())) {
                    this.mapA3DViewType.remove(viewType.getA3DIdKey());
                }
            }
            res = true;
            // Répercussion aux observers du core
            for (IGTPCoreObserver obs : this.mapObserver.values()) {
                obs.onCleanGTPViewType(viewType);
            }
        }
        return res;
    }

    @Override
    public boolean onCleanRelationType(IGTPRelationType rel) {
        // The facade is reset before removal, and the result is true only when the id map held the
        // relation type; a null argument or null map returns false and leaves the facade in place.
        boolean res = false;
        if ((rel != null) && (this.mapGTPRelationType != null)) {
            ((GTPRelationType) rel).setFacade(null);
            res = this.mapGTPRelationType.remove(rel.getId()) != null;
            if (A3DStringUtils.stringNotNullOrEmpty(rel.getA3DIdKey()) && (this.mapA3DRelationType != null)) {
                this.mapA3DRelationType.remove(rel.getA3DIdKey());
            }
        }
        return res;
    }

    @Override
    public boolean onRemoveGTPEReportFromAllGroup(IGTPEReport report) {
        return false;
    }

    @Override
    public boolean onRemoveGTPRequestFromAllGroup(IGTPRequest request) {
        return false;
    }

    @Override
    public boolean onCleanWorkspace(IGTPWorkspace workspace) {
        // Workspaces have no A3D index and no facade is detached here; the result is true only
        // when an entry for the workspace's id was removed.
        boolean res = false;
        if ((workspace != null) && (this.mapGTPWorkspace != null)) {
            res = this.mapGTPWorkspace.remove(workspace.getId()) != null;
        }
        return res;
    }

    @Override
    public boolean onCleanCategory(IGTPCategory cat) {
        // Picks the maps by concrete class: GTPObjectTypeCategory, GTPAttributeTypeCategory or
        // GTPUnitCategory. A category of none of these classes returns false, and for a matching
        // class res is true only if the id map held it; the A3D entry is removed regardless of
        // res.
        boolean res = false;
        if (cat != null) {
            if ((cat instanceof GTPObjectTypeCategory) && (this.mapGTPObjectTypeCategory != null)) {
                res = this.mapGTPObjectTypeCategory.remove(cat.getId()) != null;
                if (A3DStringUtils.stringNotNullOrEmpty(cat.getA3DIdKey()) && (this.mapA3DObjectTypeCategory != null)) {
                    this.mapA3DObjectTypeCategory.remove(cat.getA3DIdKey());
                }
            }
            if ((cat instanceof GTPAttributeTypeCategory) && (this.mapGTPAttributeTypeCategory != null)) {
                res = this.mapGTPAttributeTypeCategory.remove(cat.getId()) != null;
                if (A3DStringUtils.stringNotNullOrEmpty(cat.getA3DIdKey()) && (this.mapA3DAttributeTypeCategory != null)) {
                    this.mapA3DAttributeTypeCategory.remove(cat.getA3DIdKey());
                }
            }
            if ((cat instanceof GTPUnitCategory) && (this.mapGTPUnitCategory != null)) {
                res = this.mapGTPUnitCategory.remove(cat.getId()) != null;
                if (A3DStringUtils.stringNotNullOrEmpty(cat.getA3DIdKey()) && (this.mapA3DUnitCategory != null)) {
                    this.mapA3DUnitCategory.remove(cat.getA3DIdKey());
                }
            }
        }
        return res;
    }

    @Override
    public boolean onCleanRelationTypeGroup(IGTPRelationTypeGroup group) {
        // True only when the id map held the group; the A3D removal is not null-checked, unlike
        // the id map.
        boolean res = false;
        if ((group != null) && (this.mapGTPRelationTypeGroup != null)) {
            res = this.mapGTPRelationTypeGroup.remove(group.getId()) != null;
            if (A3DStringUtils.stringNotNullOrEmpty(group.getA3DIdKey())) {
                this.mapA3DRelationTypeGroup.remove(group.getA3DIdKey());
            }
        }
        return res;
    }

    @Override
    public boolean onCleanObjectType(IGTPObjectType obj) {
        // The result comes from the id map alone, and the A3D entry is removed whenever getA3DId
        // is non-empty, using getA3DIdKey as the key, which mirrors how registerGTPObjectType
        // writes it.
        boolean res = false;
        if (obj != null) {
            if (this.mapGTPObjectType != null) {
                res = this.mapGTPObjectType.remove(obj.getId()) != null;
            }
            // on gère l'id soit en normal soit en A3D pour mettre en cache son A3D
            if (A3DStringUtils.stringNotNullOrEmpty(obj.getA3DId()) && (this.mapA3DObjectType != null)) {
                this.mapA3DObjectType.remove(obj.getA3DIdKey());
            }
        }
        return res;
    }

    @Override
    public boolean onDeleteGTPCalculConstraint(IGTPCalculConstraint constraint) {
        // si l'on supprime ça, on se désabonne de toutes façon de ce qu'il
        // faut
        return onUnregisterGTPCalculConstraint(constraint);
    }

    /**
     * True only when an entry for the constraint's id was actually removed; a null constraint, a
     * null map or an unknown id all give false. onDeleteGTPCalculConstraint returns this same
     * value.
     */
    @Override
    public boolean onUnregisterGTPCalculConstraint(IGTPCalculConstraint constraint) {
        boolean res = false;
        if ((constraint != null) && (this.mapGTPCalculConstraint != null)) {
            // The map is keyed by id strings.
            res = this.mapGTPCalculConstraint.remove(constraint.getId()) != null;
        }
        return res;
    }

    @Override
    public boolean onUpdateAttributeTypeName(IGTPAttributeType att) {
        return false;
    }

    @Override
    public void onUpdateObject(IGTPObject obj) {

    }

    @Override
    public boolean onDeleteGTPCompoQuery(IGTPQueryConstraint compoQuery) {
        // True only when a cached query constraint with this id was removed; null input or a null
        // map gives false.
        boolean res = false;
        if ((compoQuery != null) && (this.mapGTPCompoQuery != null)) {
            res = this.mapGTPCompoQuery.remove(compoQuery.getId()) != null;
        }
        return res;
    }

    @Override
    public boolean onCleanGTPReportConstraint(IGTPReportConstraint compoEtat) {
        // Removes from mapGTPCompoEtat, the report constraint map, with the same
        // true-only-if-removed result as onDeleteGTPCompoQuery.
        boolean res = false;
        if ((compoEtat != null) && (this.mapGTPCompoEtat != null)) {
            res = this.mapGTPCompoEtat.remove(compoEtat.getId()) != null;
        }
        return res;
    }

    /**
     * Package-level counterpart of onDeleteGTPEnumValue with the same effect: the id entry is
     * removed, and the A3D entry too when the value has an A3D key, both only when mapGTPEnumValue
     * exists.
     */
    protected void unregisterEnumValue(IGTPEnumValue value) {
        if (value != null) {
            if (this.mapGTPEnumValue != null) {
                this.mapGTPEnumValue.remove(value.getId());
                if (A3DStringUtils.stringNotNullOrEmpty(value.getA3DIdKey())) {
                    this.mapA3DEnumValue.remove(value.getA3DIdKey());
                }
            }
        }
    }

    ////////////////////// Gérer la génération/enregistrement des données ///////
    /**
     * Définit l'enregistrement d'un GTPAttribute
     *
     * @param attribute
     */
    protected void registerGTPAttribute(GTPAttribute attribute) {
        // Unlike most register methods there is no duplicate check: a second attribute with the
        // same id replaces the first entry and addObserver is called again. The attribute's type
        // is registered as well, and registerGTPAttributeType ignores an already cached type and
        // logs an error when the type is null.
        this.mapGTPAttribute.put(attribute.getId(), attribute);
        attribute.setAttributeCoreFacade(GTPCoreAttributeImpl.getGTPCoreAttributeImpl());
        attribute.addObserver(this);
        registerGTPAttributeType(attribute.getAttributeType());
    }

    /**
     * Permet l'enregistrement d'un nouvel utilisateur
     *
     * @param user : l'utilisateur à enregistrer
     * @return true si l'utilisateur a pu être enregistré
     */
    protected boolean registerGTPUser(GTPUser user) {
        // Users get neither a facade nor an observer subscription; the first user stored for an id
        // is kept, and a later one with the same id is ignored with a debug log and a false
        // result.
        boolean res = false;
        if (!this.mapGTPUser.containsKey(user.getId())) {
            res = true;
            this.mapGTPUser.put(user.getId(), user);
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("Tentative d'enregistrement d'un user d\u00e9j\u00e0 enregistr\u00e9");
            }
        }
        return res;
    }

    protected boolean registerGTPEnumValue(GTPEnumValue value) {
        // First registration wins: an id already cached returns false and leaves the stored value
        // and its subscriptions unchanged. On success the core subscribes to the value and adds
        // the A3D entry only when its A3D key is non-empty.
        boolean res = false;
        if (!this.mapGTPEnumValue.containsKey(value.getId())) {
            res = true;
            this.mapGTPEnumValue.put(value.getId(), value);

            value.addObserver(this);

            if (A3DStringUtils.stringNotNullOrEmpty(value.getA3DIdKey())) {
                this.mapA3DEnumValue.put(value.getA3DIdKey(), value);
            }
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("Tentative d'enregistrement d'une valeur \u00e9num\u00e9r\u00e9e d\u00e9j\u00e0 enregistr\u00e9e");
            }
        }
        return res;
    }

    /**
     * Permet l'enregistrement d'un nouveau report dans la map de l'objet core
     *
     * @param object
     */
    protected boolean registerGTPEReport(GTPEReport object) {
        // First registration wins; on success the core subscribes to the report, so
        // onDeleteGTPEReport is called back later. A duplicate id returns false with a debug log.
        boolean res = false;
        if (!this.mapGTPEReport.containsKey(object.getId())) {
            res = true;
            this.mapGTPEReport.put(object.getId(), object);
            object.addObserver(this);
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("Tentative d'enregistrement d'un rapport déjà enregistré");
            }
        }
        return res;
    }

    /**
     * Permet l'enregistrement d'un nouveau groupe de report dans le cache
     *
     * @param object
     */
    protected boolean registerGTPEReportGroup(GTPEReportGroup object) {
        // Same first-wins rule as registerGTPEReport, applied to report groups and their own map.
        boolean res = false;
        if (!this.mapGTPEReportGroup.containsKey(object.getId())) {
            res = true;
            this.mapGTPEReportGroup.put(object.getId(), object);
            object.addObserver(this);
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("Tentative d'enregistrement d'un groupe de rapport déjà enregistré");
            }
        }
        return res;
    }

    /**
     * Définit l'enregistrement d'un GTPAttributeType
     *
     * @param object
     */
    protected boolean registerGTPAttributeType(IGTPAttributeType object) {
        // The only register method that accepts null, logging an error and returning false. The
        // A3D entry is written when getA3DId is non-empty, keyed by getA3DIdKey, and the argument
        // must be a GTPAttributeType for the facade cast.
        boolean res = false;
        if (object != null) {
            if (!this.mapGTPAttributeType.containsKey(object.getId())) {
                res = true;
                this.mapGTPAttributeType.put(object.getId(), object);
                if (A3DStringUtils.stringNotNullOrEmpty(object.getA3DId())) {
                    this.mapA3DAttributeType.put(object.getA3DIdKey(), object);
                }
                ((GTPAttributeType) object).setAttributTypeCoreFacade(GTPCoreAttributeTypeImpl.getGTPCoreAttributeTypeImpl());
                object.addObserver(this);
            } else {
                if (logger.isDebugEnabled()) {
                    logger.debug("Tentative d'enregistrement d'un attribut type déjà enregistré");
                }
            }
        } else {
            logger.error("L'attribut type est null");
        }
        return res;
    }

    /**
     * Définit l'enregistrement d'une GTPAttributeTypeConstraint
     *
     * @param cstr
     */
    protected void registerGTPAttributeTypeConstraint(GTPConstraint cstr) {
        // Constraints are not stored in any map; registering one only gives it the shared
        // constraint facade, so it is never gathered by cleanCore.
        cstr.setConstraintCoreFacade(GTPCoreConstraintImpl.getGTPCoreConstraintImpl());
    }

    /**
     * Définit l'enregistrement d'une Classe Object
     *
     * @param object
     */
    protected boolean registerGTPObject(IGTPObject object) {
        // On first registration the facade is set before the object is stored, so it is never
        // cached without one; the argument must be a GTPObject for that cast. A duplicate id
        // returns false and changes nothing.
        boolean res = false;
        if (!this.mapGTPObject.containsKey(object.getId())) {
            ((GTPObject) object).setObjectCoreFacade(GTPCoreObjectImpl.getGTPCoreObjectImpl());
            res = true;
            this.mapGTPObject.put(object.getId(), object);
            if (A3DStringUtils.stringNotNullOrEmpty(object.getA3DIdKey())) {
                this.mapA3DObject.put(object.getA3DIdKey(), object);
            }
            object.addObserver(this);
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("Tentative d'enregistrement d'un objet déjà enregistré");
            }
        }
        return res;
    }

    /**
     * Définit l'enregistrement d'une Class ObjectType
     *
     * @param object
     */
    protected boolean registerGTPObjectType(IGTPObjectType object) {
        // Unlike most register methods there is no duplicate check and the result is always true:
        // registering an id again replaces the cached object type, rewrites its A3D entry when
        // getA3DId is non-empty, resets the facade and calls addObserver again.
        boolean res = false;
        String id = object.getId();
        res = true;
        this.mapGTPObjectType.put(id, object);
        if (A3DStringUtils.stringNotNullOrEmpty(object.getA3DId())) {
            this.mapA3DObjectType.put(object.getA3DIdKey(), object);
        }
        ((GTPObjectType) object).setObjectTypeCoreFacade(GTPCoreObjectTypeImpl.getGTPCoreObjectTypeImpl());
        object.addObserver(this);
        return res;
    }

    /**
     * Définit l'enregistrement d'une Classe IGTPView
     *
     * @param object : la vue implémentant en réalité l'interface IGTPView
     * @return true si l'enregistrement a eu lieu avec succès
     */
    protected boolean registerGTPView(IGTPView object) {
        // First registration wins. The A3D entry depends on getA3DIdKey being non-empty here,
        // while the attribute type and object type methods test getA3DId instead.
        boolean res = false;
        if (!this.mapGTPView.containsKey(object.getId())) {
            res = true;
            this.mapGTPView.put(object.getId(), object);
            if (A3DStringUtils.stringNotNullOrEmpty(object.getA3DIdKey())) {
                this.mapA3DView.put(object.getA3DIdKey(), object);
            }
            ((GTPView) object).setViewCoreFacade(GTPCoreViewImpl.getGTPCoreViewImpl());
            object.addObserver(this);
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("Tentative d'enregistrement d'une vue déjà enregistrée");
            }
        }
        return res;
    }

    /**
     * Définit l'enregistrement d'une Classe ViewType
     *
     * @param object : la vue type implémentant en réalité l'interface IGTPViewType
     * @return true si l'enregistrement a eu lieu avec succès
     */
    protected boolean registerGTPViewType(IGTPViewType object) {
        // First registration wins; the facade and observer are set only for a newly cached view
        // type, so a duplicate keeps whatever the first registration gave it.
        boolean res = false;
        if (!this.mapGTPViewType.containsKey(object.getId())) {
            res = true;
            this.mapGTPViewType.put(object.getId(), object);
            if (A3DStringUtils.stringNotNullOrEmpty(object.getA3DIdKey())) {
                this.mapA3DViewType.put(object.getA3DIdKey(), object);
            }
            ((GTPViewType) object).setViewTypeCoreFacade(GTPCoreViewTypeImpl.getGTPCoreViewTypeImpl());
            object.addObserver(this);
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("Tentative d'enregistrement d'une vue type déjà enregistrée");
            }
        }
        return res;
    }

    /**
     * Définit l'enregistrement d'un Workspace
     *
     * @param object
     */
    protected boolean registerGTPWorkspace(GTPWorkspace object) {
        // First registration wins. Workspaces have no A3D index; getWorkspace relies on this map,
        // since its reload path reads mapGTPWorkspace again rather than using the loaded list.
        boolean res = false;
        if (!this.mapGTPWorkspace.containsKey(object.getId())) {
            res = true;
            this.mapGTPWorkspace.put(object.getId(), object);
            object.setWorkspaceCoreFacade(GTPCoreWorkspaceImpl.getGTPCoreWorkspaceImpl());
            object.addObserver(this);
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("Tentative d'enregistrement d'un workspace déjà enregistré");
            }
        }
        return res;
    }

    /**
     * Définit l'enregistrement d'un GTPAttributeTypeCategory
     *
     * @param object
     */
    protected boolean registerGTPAttributeTypeCategory(IGTPAttributeTypeCategory object) {
        // First registration wins; the A3D entry is written when getA3DId is non-empty. Attribute
        // type, object type and unit categories all receive the same category facade instance.
        boolean res = false;
        if (!this.mapGTPAttributeTypeCategory.containsKey(object.getId())) {
            res = true;
            this.mapGTPAttributeTypeCategory.put(object.getId(), object);
            if (A3DStringUtils.stringNotNullOrEmpty(object.getA3DId())) {
                this.mapA3DAttributeTypeCategory.put(object.getA3DIdKey(), object);
            }
            ((GTPAttributeTypeCategory) object).setCategoryCoreFacade(GTPCoreCategoryImpl.getGTPCoreViewTypeImpl());
            object.addObserver(this);
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("Tentative d'enregistrement d'une catégorie d'attribut type déjà enregistrée");
            }
        }
        return res;
    }

    /**
     * Définit l'enregistrement d'un GTPObjectTypeCategory
     *
     * @param object
     */
    protected boolean registerGTPObjectTypeCategory(IGTPObjectTypeCategory object) {
        // Same first-wins rule as registerGTPAttributeTypeCategory, writing to the object type
        // category maps that getA3DObjectTypeCategory reads.
        boolean res = false;
        if (!this.mapGTPObjectTypeCategory.containsKey(object.getId())) {
            res = true;
            this.mapGTPObjectTypeCategory.put(object.getId(), object);
            if (A3DStringUtils.stringNotNullOrEmpty(object.getA3DId())) {
                this.mapA3DObjectTypeCategory.put(object.getA3DIdKey(), object);
            }
            ((GTPObjectTypeCategory) object).setCategoryCoreFacade(GTPCoreCategoryImpl.getGTPCoreViewTypeImpl());
            object.addObserver(this);
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("Tentative d'enregistrement d'une catégorie d'objet type déjà enregistrée");
            }
        }
        return res;
    }

    /**
     * Définit l'enregistrement d'un GTPRelationTypeGroup
     *
     * @param object
     */
    protected boolean registerGTPRelationTypeGroup(IGTPRelationTypeGroup object) {
        // First registration wins; the argument must be a GTPRelationTypeGroup for the facade
        // cast.
        boolean res = false;
        if (!this.mapGTPRelationTypeGroup.containsKey(object.getId())) {
            res = true;
            this.mapGTPRelationTypeGroup.put(object.getId(), object);
            if (A3DStringUtils.stringNotNullOrEmpty(object.getA3DId())) {
                this.mapA3DRelationTypeGroup.put(object.getA3DIdKey(), object);
            }
            ((GTPRelationTypeGroup) object).setRelationTypeCoreFacade(GTPCoreRelationTypeGroupImpl.getGTPCoreRelationTypeImpl());
            object.addObserver(this);
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("Tentative d'enregistrement d'un groupe de relation type déjà enregistré");
            }
        }
        return res;
    }

    /**
     * Définit l'enregistrement d'un GTPRelationType
     *
     * @param object
     */
    protected boolean registerGTPRelationType(IGTPRelationType object) {
        // Like registerGTPObjectType there is no duplicate check and the result is always true;
        // registering an id again replaces the entry, resets the facade and calls addObserver
        // again.
        boolean res = false;
        String id = object.getId();
        res = true;
        this.mapGTPRelationType.put(id, object);
        if (A3DStringUtils.stringNotNullOrEmpty(object.getA3DId())) {
            this.mapA3DRelationType.put(object.getA3DIdKey(), object);
        }
        ((GTPRelationType) object).setFacade(GTPCoreRelationTypeImpl.getGTPCoreRelationTypeImpl());
        object.addObserver(this);
        return res;
    }

    /**
     * Définit l'enregistrement d'un GTPRequest
     *
     * @param object
     */
    protected boolean registerGTPRequest(GTPRequest object) {
        // First registration wins; on success the request gets the request facade and the core
        // subscribes to it, so onDeleteGTPRequest is called back later.
        boolean res = false;
        if (!this.mapGTPRequest.containsKey(object.getId())) {
            res = true;
            this.mapGTPRequest.put(object.getId(), object);
            object.setRequestCoreFacade(GTPCoreRequestImpl.getGTPCoreObjectTypeImpl());
            object.addObserver(this);
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("Tentative d'enregistrement d'une requ\u00eate d\u00e9j\u00e0 enregistr\u00e9e");
            }
        }
        return res;
    }

    /**
     * Définit l'enregistrement d'un GTPRequestGroup
     *
     * @param object
     */
    protected boolean registerGTPRequestGroup(GTPRequestGroup object) {
        // Stores the group and subscribes to it only when its id is not yet cached; unlike the
        // other groups it sets no facade.
        boolean res = false;
        if (!this.mapGTPRequestGroup.containsKey(object.getId())) {
            this.mapGTPRequestGroup.put(object.getId(), object);
            object.addObserver(this);
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("Tentative d'enregistrement d'un groupe de requ\u00eate d\u00e9j\u00e0 enregistr\u00e9");
            }
        }
        return res;
    }

    /**
     * Définit l'enregistrement d'un GTPUnit
     *
     * @param unit
     */
    protected boolean registerGTPUnit(IGTPUnit unit) {
        // First registration wins; the A3D entry is written only when getA3DId is non-empty, and
        // the argument must be a GTPUnit for the facade cast.
        boolean res = false;
        if (!this.mapGTPUnit.containsKey(unit.getId())) {
            res = true;
            this.mapGTPUnit.put(unit.getId(), unit);
            if (A3DStringUtils.stringNotNullOrEmpty(unit.getA3DId())) {
                this.mapA3DUnit.put(unit.getA3DIdKey(), unit);
            }
            ((GTPUnit) unit).setUnitCoreFacade(GTPCoreUnitImpl.getGTPCoreUnitImpl());
            unit.addObserver(this);
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("Tentative d'enregistrement d'une unité déjà enregistrée");
            }
        }
        return res;
    }

    /**
     * Object type constraints are not cached; this only attaches the shared constraint facade, and
     * a null argument is ignored.
     */
    public void registerObjectTypeConstraint(IGTPObjectTypeConstraint cstr) {
        if (cstr != null) {
            ((GTPObjectTypeConstraint) cstr).setFacade(GTPCoreObjectTypeConstraintImpl.getGtpCoreObjectTypeConstraintImpl());
        }
    }

    /**
     * The ...FromCore getters only read their map and return null on a miss, without any back-end
     * call; the getters without FromCore add the load fallback.
     */
    protected IGTPUnit getUnitFromCore(String id) {

        return this.mapGTPUnit.get(id);
    }

    protected IGTPUnitCategory getUnitCategoryFromCore(String id) {

        return this.mapGTPUnitCategory.get(id);
    }

    protected IGTPRelation getRelationFromCore(String id) {

        return this.mapGTPRelation.get(id);
    }

    // CONSULTER EN BASE SI N'EST PAS PRÉSENT DANS LE CORE //

    protected IGTPViewType getViewTypeFromCore(String id) {
        return this.mapGTPViewType.get(id);
    }

    /**
     * Cache first, then loadViewType on a miss; this method does not itself store the loaded
     * result, so repeated misses reach the back end each time unless something else registers the
     * view type.
     */
    protected IGTPViewType getViewType(String id) {
        IGTPViewType res = getViewTypeFromCore(id);
        if (res == null) {
            res = loadViewType(id);
            if ((res == null) && (logger.isDebugEnabled())) {
                logger.debug("LA VUE TYPE " + id + "N'EXISTE PAS");
            }
        }
        return res;
    }

    protected IGTPAttributeType getAttributeTypeFromCore(String id) {
        return this.mapGTPAttributeType.get(id);
    }

    /**
     * On a miss, loadAttributeType also asks the loaded type's workspace for its attribute type
     * list before returning.
     */
    protected IGTPAttributeType getAttributeType(String id) {
        IGTPAttributeType res = getAttributeTypeFromCore(id);
        if (res == null) {
            res = loadAttributeType(id);
            if ((res == null) && (logger.isDebugEnabled())) {
                logger.debug("L'ATTRIBUT TYPE " + id + " N'EXISTE PAS");
            }
        }
        return res;
    }

    /**
     * On a miss this goes straight to gtpDataLoad; no workspace list is triggered, unlike
     * getAttributeType or getObjectType.
     */
    protected IGTPRelationTypeGroup getRelationTypeGroup(String id) {
        IGTPRelationTypeGroup res = getRelationTypeGroupFromCore(id);
        if (res == null) {
            res = this.gtpDataLoad.loadRelationTypeGroup(id);
            if ((res == null) && (logger.isDebugEnabled())) {
                logger.debug("LE GROUPE DE RELATION TYPE " + id + " N'EXISTE PAS");
            }
        }
        return res;
    }

    protected IGTPEnumValue getEnumValueFromCore(String id) {
        return this.mapGTPEnumValue.get(id);
    }

    protected IGTPRequest getRequestFromCore(String id) {
        return this.mapGTPRequest.get(id);
    }

    protected IGTPEReport getEReportFromCore(String id) {
        return this.mapGTPEReport.get(id);
    }

    protected IGTPEReportGroup getEReportGroupFromCore(String id) {
        return this.mapGTPEReportGroup.get(id);
    }

    /**
     * Reads mapGTPRequest directly, which is the same as getRequestFromCore; a miss falls back to
     * loadRequest.
     */
    protected IGTPRequest getRequest(String id) {
        IGTPRequest res = this.mapGTPRequest.get(id);
        if (res == null) {
            res = loadRequest(id);
            if ((res == null) && (logger.isDebugEnabled())) {
                logger.debug("LA REQUETE " + id + " N'EXISTE PAS");
            }
        }
        return res;
    }

    /**
     * Cached requests are scanned in map order and the first exact name match is returned. The
     * early return means the back end is asked only when no cached request matches, and also
     * whenever the name is null or empty or the map is empty, since the guard covers only the
     * loop.
     */
    protected IGTPRequest getRequestByName(String name) {
        IGTPRequest res = null;
        if (A3DStringUtils.stringNotNullOrEmpty(name) && A3DUtils.mapNotNullOrEmpty(this.mapGTPRequest)) {
            for (IGTPRequest current : this.mapGTPRequest.values()) {
                if (current.getName().equals(name)) {
                    return current; // return car on est sûr qu'un nom est unique
                }
            }
        }
        // sinon rien trouvé en local, alors on va voir en base
        res = gtpDataLoad.getRequestByName(name);
        return res;
    }

    protected IGTPRequestGroup getRequestGroupFromCore(String id) {
        return this.mapGTPRequestGroup.get(id);
    }

    /**
     * Cache first, then gtpDataLoad.loadRequestGroup; a null from both is returned as null with a
     * debug log.
     */
    protected IGTPRequestGroup getRequestGroup(String id) {
        IGTPRequestGroup res = getRequestGroupFromCore(id);
        if (res == null) {
            res = this.gtpDataLoad.loadRequestGroup(id);
            if ((res == null) && (logger.isDebugEnabled())) {
                logger.debug("LE GROUPE DE REQUETE " + id + " N'EXISTE PAS");
            }
        }
        return res;
    }

    protected IGTPUser getUserFromCore(String id) {

        return this.mapGTPUser.get(id);
    }

    protected IGTPAttribute getAttributeFromCore(String id) {
        return this.mapGTPAttribute.get(id);
    }

    protected IGTPView getViewFromCore(String id) {
        return this.mapGTPView.get(id);
    }

    /**
     * Cache first, then loadView, which forwards to the back end without touching the workspace.
     */
    protected IGTPView getView(String id) {
        IGTPView res = getViewFromCore(id);
        if (res == null) {
            res = loadView(id);
            if ((res == null) && (logger.isDebugEnabled())) {
                logger.debug("LA VUE " + id + "N'EXISTE PAS");
            }
        }
        return res;
    }

    /**
     * On a miss, loadObjectType also makes the loaded type's workspace build its object type list.
     */
    protected IGTPObjectType getObjectType(String id) {
        IGTPObjectType res = getObjectTypeFromCore(id);
        if (res == null) {
            res = loadObjectType(id);
            if ((res == null) && (logger.isDebugEnabled())) {
                logger.debug("L'OBJET TYPE " + id + " N'EXISTE PAS");
            }
        }
        return res;
    }

    protected IGTPObjectType getObjectTypeFromCore(String id) {
        return this.mapGTPObjectType.get(id);
    }

    protected IGTPAttributeTypeCategory getAttributeTypeCategoryFromCore(String id) {
        return this.mapGTPAttributeTypeCategory.get(id);
    }

    /**
     * Cache first, then the back end directly; no workspace list is triggered.
     */
    protected IGTPAttributeTypeCategory getAttributeTypeCategory(String id) {
        IGTPAttributeTypeCategory res = getAttributeTypeCategoryFromCore(id);
        if (res == null) {
            res = this.gtpDataLoad.loadAttributeTypeCategory(id);
            if ((res == null) && (logger.isDebugEnabled())) {
                logger.debug("LA CATEGORIE D'ATTRIBUT TYPE " + id + " N'EXISTE PAS");
            }
        }
        return res;
    }

    protected IGTPObjectTypeCategory getObjectTypeCategoryFromCore(String id) {
        return this.mapGTPObjectTypeCategory.get(id);
    }

    protected IGTPRelationTypeGroup getRelationTypeGroupFromCore(String id) {
        return this.mapGTPRelationTypeGroup.get(id);

    }

    protected IGTPRelationType getRelationTypeFromCore(String id) {
        return this.mapGTPRelationType.get(id);
    }

    /**
     * On a miss the back end is asked with an empty first argument and the relation type id.
     */
    protected IGTPRelationType getRelationType(String id) {
        IGTPRelationType res = getRelationTypeFromCore(id);
        if (res == null) {
            res = this.gtpDataLoad.loadRelationType("", id);
            if ((res == null) && (logger.isDebugEnabled())) {
                logger.debug("LA RELATION TYPE " + id + " N'EXISTE PAS");
            }
        }
        return res;
    }

    protected IGTPObject getObjectFromCore(String id) {
        return this.mapGTPObject.get(id);
    }

    /**
     * Cache first, then gtpDataLoad.loadObject, the same call loadObject wraps.
     */
    protected IGTPObject getObject(String id) {
        IGTPObject res = getObjectFromCore(id);
        if (res == null) {
            res = gtpDataLoad.loadObject(id);
            if ((res == null) && (logger.isDebugEnabled())) {
                logger.debug("L'OBJET " + id + " N'EXISTE PAS");
            }
        }
        return res;
    }

    protected IGTPCalculConstraint getCalculConstraintFromCore(String id) {
        return this.mapGTPCalculConstraint.get(id);
    }

    protected IGTPQueryConstraint getCompoQueryFromCore(String id) {
        return this.mapGTPCompoQuery.get(id);
    }

    protected IGTPReportConstraint getCompoEtatFromCore(String id) {
        return this.mapGTPCompoEtat.get(id);
    }

    protected IGTPWorkspace getWorkspaceFromCore(String id) {
        return this.mapGTPWorkspace.get(id);
    }

    /**
     * The view type comes from the cache or, failing that, from getViewType, which checks the
     * cache again before loading. Null is returned when the view type is not found by either.
     */
    protected IGTPViewTypeNode getViewTypeNode(String viewTypeId, String id) {
        IGTPViewTypeNode res = null;
        IGTPViewType viewType = getViewTypeFromCore(viewTypeId);
        if (viewType == null) {
            viewType = getViewType(viewTypeId);
        }
        if (viewType != null) {
            // The hierarchy returned here is discarded; the call is made for its effect only and
            // comes before the node lookup.
            viewType.getHierarchy();
            res = viewType.getViewTypeNode(id);
        }
        return res;
    }

    /**
     * Only a cached view type is updated; nothing is loaded, so for an uncached id this returns
     * false and the node is not added. The cached object must be a GTPViewType for the cast.
     */
    protected boolean addLinkedNodeToViewType(String viewTypeId, GTPViewTypeNodeLink node) {
        boolean res = false;
        GTPViewType viewType = (GTPViewType) this.mapGTPViewType.get(viewTypeId);
        if (viewType != null) {
            viewType.addLinkedNode(node);
            res = true;
        }
        return res;
    }

    /**
     * Fetches the full workspace list from the back end on every call; getWorkspace uses it as a
     * reload step and ignores the returned list.
     */
    protected ArrayList<IGTPWorkspace> getAllWorkspaceList() {
        return gtpDataLoad.getAllWorkspaceList();
    }

    /**
     * Filters on the keys of idList; its values are not read. With idList keys {"A","C"} and
     * loaded workspaces A, B, C, the result is [A, C]. An empty idList returns null without
     * calling the back end, as does a null list from the loader.
     */
    protected List<IGTPWorkspace> getWorkspaceList(Map<String, String> idList) {
        List<IGTPWorkspace> res = null;
        if (!idList.isEmpty()) {
            List<IGTPWorkspace> tmp = this.gtpDataLoad.getAllWorkspaceList();
            if (tmp != null) {
                res = new ArrayList<IGTPWorkspace>();
                for (IGTPWorkspace work : tmp) {
                    if (idList.containsKey(work.getId())) {
                        res.add(work);
                    }
                }
            }
        }
        return res;
    }

    /**
     * Unlike getWorkspaceList this never returns null: an empty idList or a null loader result
     * gives an empty list. Entries are kept when their id is a key of idList.
     */
    protected List<IGTPAttributeType> getWorkspaceAttributeTypeList(String workspaceId, Map<String, String> idList) {
        List<IGTPAttributeType> tmp = null;
        if (!idList.isEmpty()) {
            tmp = gtpDataLoad.getWorkspaceAllAttributeTypeList(workspaceId);
        }

        List<IGTPAttributeType> res = new ArrayList<IGTPAttributeType>();
        if (tmp != null) {
            for (IGTPAttributeType current : tmp) {
                if (idList.containsKey(current.getId())) {
                    res.add(current);
                }
            }
        }
        return res;
    }

    /**
     * Same filtering as getWorkspaceList over the workspace's object types: null when idList is
     * empty or the loader returns null, otherwise the types whose ids are keys of idList.
     */
    protected List<IGTPObjectType> getWorkspaceObjectTypeList(String workspaceId, Map<String, String> idList) {
        List<IGTPObjectType> res = null;
        if (!idList.isEmpty()) {
            List<IGTPObjectType> tmp = this.gtpDataLoad.getWorkspaceAllObjectTypeList(workspaceId);
            if (tmp != null) {
                res = new ArrayList<IGTPObjectType>();
                for (IGTPObjectType current : tmp) {
                    if (idList.containsKey(current.getId())) {
                        res.add(current);
                    }
                }
            }
        }
        return res;
    }

    /**
     * Uses the workspace's own list when its attribute type list is marked fully loaded, and
     * otherwise asks the back end; an unknown workspace id returns null. The workspace must be a
     * GTPWorkspace for the casts.
     */
    protected List<IGTPAttributeType> getWorkspaceAllAttributeTypeList(String workspaceId) {
        List<IGTPAttributeType> res = null;
        IGTPWorkspace wk = getWorkspace(workspaceId);
        if (wk != null) {
            if (((GTPWorkspace) wk).isAttributTypeListFullLoaded()) {
                res = ((GTPWorkspace) wk).getLstAllAttributeType();
            } else {
                res = this.gtpDataLoad.getWorkspaceAllAttributeTypeList(workspaceId);
            }
        }
        return res;
    }

    protected List<IGTPViewType> getWorkspaceAllViewTypeList(String workspaceId) {
        return this.gtpDataLoad.getWorkspaceAllViewTypeList(workspaceId);
    }

    protected List<IGTPView> getWorkspaceViewList(IGTPWorkspace wk) {
        return this.gtpDataLoad.getWorkspaceViewList(wk);

    }

    /**
     * Same choice as getWorkspaceAllAttributeTypeList, for object types: the workspace's own list
     * when marked fully loaded, the back end otherwise, and null for an unknown workspace.
     */
    protected List<IGTPObjectType> getWorkspaceAllObjectTypeList(String workspaceId) {
        List<IGTPObjectType> res = null;
        IGTPWorkspace wk = getWorkspace(workspaceId);
        if (wk != null) {
            if (((GTPWorkspace) wk).isObjectTypeListFullLoaded()) {
                res = ((GTPWorkspace) wk).getLstAllObjectType();
            } else {
                res = this.gtpDataLoad.getWorkspaceAllObjectTypeList(workspaceId);
            }
        }
        return res;
    }

    /**
     * Loads every view of the workspace, then keeps those whose view type is contained in
     * viewTypeList by equals. Null is returned when viewTypeList or workspaceId is null or the
     * loader returns null.
     */
    protected List<IGTPView> getViewTypeListAllViewList(String workspaceId, List<IGTPViewType> viewTypeList) {
        List<IGTPView> reqRes = null;
        if ((viewTypeList != null) && (workspaceId != null)) {
            reqRes = this.gtpDataLoad.getWorkspaceViewList(workspaceId);
        }
        List<IGTPView> res = null;
        if (reqRes != null) {
            res = new ArrayList<IGTPView>();
            for (IGTPView current : reqRes) {
                if (viewTypeList.contains(current.getViewType())) {
                    res.add(current);
                }
            }
        }
        return res;
    }

    /**
     * Keeps views whose id is a key of idList and whose view type id equals viewTypeId; a selected
     * view of another view type is logged as an error and dropped rather than returned.
     */
    protected List<IGTPView> getViewTypeViewList(String viewTypeId, Map<String, String> idList) {

        List<IGTPView> res = null;
        if (!idList.isEmpty()) {
            List<IGTPView> tmp = this.gtpDataLoad.getViewTypeAllViewList(viewTypeId);
            if (tmp != null) {
                res = new ArrayList<IGTPView>();
                for (IGTPView view : tmp) {
                    if (idList.containsKey(view.getId())) {
                        if (view.getViewType().getId().equals(viewTypeId)) {
                            res.add(view);
                        } else {
                            logger.error("LA VUE " + view.getId() + " NE CORRESPOND PAS A LA VUE TYPE " + viewTypeId + " (PEUT ETRE UN PROBLEME DE DROIT).");
                        }
                    }
                }
            }
        }
        return res;
    }

    /**
     * Both tests must pass: the view id is a key of idList and its view type is in viewTypeList. A
     * null viewTypeList or workspaceId returns null without loading; an empty idList loads and
     * returns an empty list.
     */
    protected List<IGTPView> getViewTypeListViewList(String workspaceId, List<IGTPViewType> viewTypeList, Map<String, String> idList) {
        List<IGTPView> reqRes = null;
        if ((viewTypeList != null) && (workspaceId != null)) {
            reqRes = this.gtpDataLoad.getWorkspaceViewList(workspaceId);
        }
        List<IGTPView> res = null;
        if (reqRes != null) {
            res = new ArrayList<IGTPView>();
            for (IGTPView current : reqRes) {
                if (idList.containsKey(current.getId()) && viewTypeList.contains(current.getViewType())) {
                    res.add(current);
                }
            }
        }
        return res;
    }

    /**
     * The methods from here to getObjectTypeRelationTypeList forward to gtpDataLoad unchanged and
     * neither read nor write the maps.
     */
    protected Map<String, IGTPViewTypeNode> getViewTypeHierarchy(String id) {
        return gtpDataLoad.getViewTypeHierarchy(id);
    }

    protected NodeList getFixedObjectsAndParamsRequestViews(String viewsId) {
        return gtpDataLoad.getFixedObjectsAndParamsRequestViews(viewsId);
    }

    protected List<IGTPViewNode> getLstViewRootNodes(String vtId) {
        return gtpDataLoad.getLstViewRootNodes(vtId);
    }

    protected NodeList getCategoryAllAttributeTypeList(String catId) {
        return this.gtpDataLoad.getCategoryAllAttributeTypeList(catId);
    }

    protected Node getObjectTypeComposition(String objId) {
        return this.gtpDataLoad.getObjectTypeComposition(objId);
    }

    protected NodeList getObjectComposition(String id) {
        return this.gtpDataLoad.getObjectComposition(id);
    }

    protected List<IGTPAttributeTypeCategory> getWorkspaceAllAttributeTypeCategoryList(String workspaceId) {
        return this.gtpDataLoad.getWorkspaceAllAttributeTypeCategoryList(workspaceId);
    }

    protected List<IGTPObjectTypeCategory> getWorkspaceAllObjectTypeCategoryList(String workspaceId) {
        return this.gtpDataLoad.getWorkspaceAllObjectTypeCategoryList(workspaceId);
    }

    protected List<IGTPRelationTypeGroup> getWorkspaceAllRelationTypeGroupList(String workspaceId) {
        return this.gtpDataLoad.getWorkspaceAllRelationTypeGroupList(workspaceId);
    }

    protected Map<String, IGTPRelationType> getRelationTypeGroupAllRelationTypeList(String relId) {
        return this.gtpDataLoad.getRelationTypeGroupAllRelationTypeList(relId);
    }

    protected NodeList getRelationTypeContentList(String relationTypeId) {
        return this.gtpDataLoad.getRelationTypeContentList(relationTypeId);
    }

    protected Map<String, IGTPRelationType> getObjectTypeAllRelationTypeList(String objId) {
        return this.gtpDataLoad.getObjectTypeAllRelationTypeList(objId);
    }

    /**
     * Calls the same loader method as getObjectTypeAllRelationTypeList, so the two methods return
     * the same kind of result for the same id.
     */
    protected Map<String, IGTPRelationType> getObjectTypeRelationTypeList(String objId) {
        return this.gtpDataLoad.getObjectTypeAllRelationTypeList(objId);
    }

    /**
     * Deprecated pass-through to the loader; it takes the relation type group ids as one string.
     */
    @Deprecated
    protected Map<String, Map<String, IGTPRelationType>> getRelationTypeGroupListAllRelationTypeList(String relIds) {
        return this.gtpDataLoad.getRelationTypeGroupListAllRelationTypeList(relIds);
    }

    /**
     * Loaded once and then reused: the list is not cleared by cleanCore. A null result from the
     * loader leaves the field null, so the next call asks the back end again.
     */
    protected List<GTPFileExtension> getLstGEDExtension() {
        if (this.lstGEDExtension == null) {
            this.lstGEDExtension = this.gtpDataLoad.getLstGEDExtension();
        }
        return this.lstGEDExtension;
    }

    /**
     * The save and delete methods from here forward to gtpDataSave unchanged and do not update the
     * cache; callers handle any registration or cleaning of the affected objects.
     */
    protected Node saveObject(String userId, String workspaceId, String xml, boolean useTarget) {
        return this.gtpDataSave.saveObject(userId, workspaceId, xml, useTarget);
    }

    protected Node saveObjectType(String userId, IGTPObjectType objType) {
        return this.gtpDataSave.saveObjectType(userId, objType);
    }

    protected NodeList saveViewTypeNode(String viewTypeId, String viewTypeNodeId, String pereId, String type, String contenuId, String requestId, String position, String desc) {
        return this.gtpDataSave.saveViewTypeNode(viewTypeId, viewTypeNodeId, pereId, type, contenuId, requestId, position, desc);
    }

    protected Map<String, IGTPObject> getAllObjects(String objTypeID) {
        return this.gtpDataLoad.getAllObjects(objTypeID);
    }

    /**
     * Public pass-through, unlike most members here; the date is passed as a string to the loader
     * without being parsed.
     */
    public Map<String, IGTPObject> getAllObjectsAfterDateModif(String objTypeID, String dateModif) {
        return this.gtpDataLoad.getAllObjectsAfterDateModif(objTypeID, dateModif);
    }

    /**
     * Index range, order and archived status are handed to the loader as given; this method checks
     * none of them.
     */
    protected Map<String, IGTPObject> getObjectsByIndex(String objTypeID, int minIndex, int maxIndex, String order, int archivatedStatus) {
        return this.gtpDataLoad.getObjectsByIndex(objTypeID, minIndex, maxIndex, order, archivatedStatus);
    }

    /**
     * Public pass-through returning the loader's count for the object type and archived status.
     */
    public int getNbObjectsFromObjectType(String objTypeID, int archivatedStatus) {
        return this.gtpDataLoad.getNbObjectsFromObjectType(objTypeID, archivatedStatus);
    }

    protected boolean saveViewRootNodes(String viewId, String lstIds) {
        return this.gtpDataSave.saveViewRootNodes(viewId, lstIds);
    }

    protected NodeList createOrUpdateRelationAsc(String userId, String workspaceId, String relTypeId, String sonId, String lstPereId, boolean useTarget) {
        return this.gtpDataSave.createOrUpdateRelationAsc(userId, workspaceId, relTypeId, sonId, lstPereId, useTarget);
    }

    protected NodeList createOrUpdateRelationDesc(String userId, String workspaceId, String pereId, String relTypeId, String lstSonId, boolean useTarget) {
        return this.gtpDataSave.createOrUpdateRelationDesc(userId, workspaceId, pereId, relTypeId, lstSonId, useTarget);
    }

    protected NodeList unlinkObjects(String userId, String workspaceId, String fatherId, String relTypeId, String sonId, boolean useTarget) {
        return this.gtpDataSave.unlinkObjects(userId, workspaceId, fatherId, relTypeId, sonId, useTarget);
    }

    protected NodeList saveView(String userId, IGTPView view) {
        return this.gtpDataSave.saveView(userId, view);
    }

    protected NodeList isViewSavable(IGTPView view) {
        return this.gtpDataSave.isViewSavable(view);
    }

    protected NodeList deleteObjects(String userId, String workspaceId, String xml, boolean useTarget) {
        return this.gtpDataSave.deleteObjects(userId, workspaceId, xml, useTarget);
    }

    protected boolean deleteCalculConstraint(String id) {
        return this.gtpDataSave.deleteCalculConstraint(id);
    }

    protected boolean deleteSpecificAction(String id) {
        return this.gtpDataSave.deleteSpecificAction(id);
    }

    protected boolean deleteQueryConstraint(String id) {
        return this.gtpDataSave.deleteQueryConstraint(id);
    }

    protected boolean deleteReportConstraint(String id) {
        return this.gtpDataSave.deleteReportConstraint(id);
    }

    /**
     * Plain pass-through to gtpDataLoad.loadObject; the cache is neither read nor written here.
     */
    protected IGTPObject loadObject(String id) {
        return this.gtpDataLoad.loadObject(id);
    }

    protected IGTPObject loadA3DObject(String workspaceId, String a3dId) {
        return this.gtpDataLoad.loadA3DObject(workspaceId, a3dId);
    }

    protected IGTPObjectType loadObjectType(String id) {
        IGTPObjectType res = this.gtpDataLoad.loadObjectType(id);
        if (res != null) {
            // On charge les objTypes du Workspace car probablement
            // besoin puisque cet objType est chargé
            getWorkspace(res.getWorkspaceId()).getLstObjectType();
        }
        return res;
    }

    protected IGTPView loadView(String id) {
        return this.gtpDataLoad.loadView(id);
    }

    protected IGTPViewType loadViewType(String id) {
        return this.gtpDataLoad.loadViewType(id);
    }

    protected IGTPRequest loadRequest(String id) {
        return this.gtpDataLoad.loadRequest(id);
    }

    /**
     * After a successful load the attribute type's workspace is asked for its attribute type list
     * and that list is discarded; an attribute type whose workspace is not found makes this call
     * fail on null.
     */
    protected IGTPAttributeType loadAttributeType(String id) {
        IGTPAttributeType att = this.gtpDataLoad.loadAttributeType(id);
        if (att != null) {
            // On charge les attributs types du Workspace car probablement
            // besoin puisque cet attribut type est chargé
            getWorkspace(att.getWorkspaceId()).getLstAttributeType();
        }
        return att;
    }

    protected IGTPWorkspace loadWorkspace(String id) {
        return this.gtpDataLoad.loadWorkspace(id);
    }

    protected ArrayList<IGTPRequest> getWorkspaceAllRequestList(String workspaceId) {
        return this.gtpDataLoad.getWorkspaceAllRequestList(workspaceId);
    }

    protected ArrayList<IGTPEReport> getWorkspaceAllEReportList(String workspaceId) {
        return this.gtpDataLoad.getWorkspaceAllEReportList(workspaceId);
    }

    /**
     * Each loaded report without requests and tables gets them loaded here, even reports that
     * idList then filters out. Returns null for an empty idList or a null loader result.
     */
    protected List<IGTPEReport> getWorkspaceEReportList(String workspaceId, Map<String, String> idList) {
        List<IGTPEReport> res = null;
        if (!idList.isEmpty()) {
            List<IGTPEReport> tmp = gtpDataLoad.getWorkspaceAllEReportList(workspaceId);
            if (tmp != null) {
                res = new ArrayList<IGTPEReport>();
                for (IGTPEReport report : tmp) {
                    // chargement dynamique des requêtes du rapport
                    if (report.getRequestsAndTables() == null) {
                        report.setRequestsAndTables(this.gtpDataLoad.loadEReportQueries(report.getId()));
                    }
                    if (idList.containsKey(report.getId())) {
                        res.add(report);
                    }
                }
            }
        }
        return res;
    }

    protected List<IGTPEReportGroup> getWorkspaceAllEReportGroupList(String workspaceId) {
        return this.gtpDataLoad.getWorkspaceAllEReportGroupList(workspaceId);
    }

    /**
     * Same filtering as getWorkspaceEReportList, without the per-item query loading.
     */
    protected List<IGTPEReportGroup> getWorkspaceEReportGroupList(String workspaceId, Map<String, String> idList) {
        List<IGTPEReportGroup> res = null;
        if (!idList.isEmpty()) {
            List<IGTPEReportGroup> tmp = this.gtpDataLoad.getWorkspaceAllEReportGroupList(workspaceId);
            if (tmp != null) {
                res = new ArrayList<IGTPEReportGroup>();
                for (IGTPEReportGroup group : tmp) {
                    if (idList.containsKey(group.getId())) {
                        res.add(group);
                    }
                }
            }
        }
        return res;
    }

    protected ArrayList<IGTPRequestGroup> getWorkspaceAllRequestGroupList(String workspaceId) {
        return this.gtpDataLoad.getWorkspaceAllRequestGroupList(workspaceId);
    }

    protected NodeList deleteView(String viewId) {
        return this.gtpDataSave.deleteView(viewId);
    }

    protected boolean addObjectTypeToObjectTypeCategory(String catId, String objId) {
        return this.gtpDataSave.addObjectTypeToObjectTypeCategory(catId, objId);
    }

    protected String saveObjectTypeCategory(String id, String workspaceId, String name, String userId) {
        return this.gtpDataSave.saveObjectTypeCategory(id, workspaceId, name, userId);
    }

    protected String deleteObjectTypeCategory(String id) {
        return this.gtpDataSave.deleteObjectTypeCategory(id);
    }

    protected String deleteAttributeTypeCategory(String id) {
        return this.gtpDataSave.deleteAttributeTypeCategory(id);
    }

    protected String deleteUnitCategory(String id) {
        return this.gtpDataSave.deleteUnitCategory(id);
    }

    protected boolean deleteObjectType(String id) {
        return this.gtpDataSave.deleteObjectType(id);
    }

    protected NodeList isObjectTypeDeletable(String id) {
        return this.gtpDataSave.isObjectTypeDeletable(id);
    }

    protected NodeList isObjectTypeAttributeTypeDeletable(String objId, String catId, String attId) {
        return this.gtpDataSave.isObjectTypeAttributeTypeDeletable(objId, catId, attId);
    }

    protected NodeList isObjectTypeAttributeTypeUsedInRequest(String objId, String catId, String attId) {
        return this.gtpDataSave.isObjectTypeAttributeTypeUsedInRequest(objId, catId, attId);
    }

    protected NodeList isObjectTypeSavable(IGTPObjectType obj) {
        return this.gtpDataSave.isObjectTypeSavable(obj);
    }

    /**
     * Eleven-argument quick search: all filters are strings handed to the loader, with
     * exactSearch, searchOnlyOnObjectName and maxSearchResult passed through unchanged.
     */
    protected NodeList executeQuickSearch(String workspaceId, String viewTypeId, String textArea, String lstId, String lstObjId, String lstObjTypeId, String archivedStatus, String skipKeyWords, boolean exactSearch, boolean searchOnlyOnObjectName, int maxSearchResult) {
        return this.gtpDataLoad.executeQuickSearch(workspaceId, viewTypeId, textArea, lstId, lstObjId, lstObjTypeId, archivedStatus, skipKeyWords, exactSearch, searchOnlyOnObjectName, maxSearchResult);
    }

    protected NodeList executeQuickSearch(String wkId, String vtId, String throughObjIdList, String searchOTIdList, String searchObjIdList, String archivedStatus) {
        return this.gtpDataLoad.executeQuickSearch(wkId, vtId, throughObjIdList, searchOTIdList, searchObjIdList, archivedStatus);
    }

    protected Node saveCalculConstraint(IGTPCalculConstraint cstr) {
        return this.gtpDataSave.saveCalculConstraint(cstr);
    }

    public NodeList saveSpecificAction(IGTPObjectTypeSpecificAction action) {
        return this.gtpDataSave.saveSpecificAction(action);
    }

    protected Node saveQueryConstraint(IGTPQueryConstraint cstr) {
        return this.gtpDataSave.saveQueryConstraint(cstr);
    }

    protected Node saveReportConstraint(IGTPReportConstraint cstr) {
        return this.gtpDataSave.saveReportConstraint(cstr);
    }

    // Gestion des fichiers de la GED

    /**
     * @param userId
     * @param extension
     * @param file
     * @param observers
     * @return le fichier uploadé
     */
    protected Node uploadFile(String userId, String extension, File file, List<Observer> observers) {
        // File upload pass-through; the observers list is handed to gtpDataSave as given.
        return this.gtpDataSave.uploadFile(userId, extension, file, observers);

    }

    /**
     * Any exception from the download is printed and turned into a null result, so callers see
     * null for both a failed transfer and a loader that returns null.
     */
    protected String downloadFile(String userId, String idDoc, String fileName, String destinationPath, List<Observer> observers) {
        try {
            return this.gtpDataLoad.downloadFile(userId, idDoc, fileName, destinationPath, observers);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param id
     */
    protected NodeList isViewTypeDeletable(String id) {
        return this.gtpDataSave.isViewTypeDeletable(id);
    }

    /**
     * @param id
     */
    protected NodeList deleteViewType(String id) {
        return this.gtpDataSave.deleteViewType(id);
    }

    /**
     * @param id
     */
    protected NodeList isViewDeletable(String id) {
        return this.gtpDataSave.isViewDeletable(id);
    }

    /**
     * @param userId
     * @param viewType
     */
    protected NodeList saveViewType(String userId, IGTPViewType viewType) {
        return this.gtpDataSave.saveViewType(userId, viewType);

    }

    /**
     * @param viewType
     */
    protected NodeList isViewTypeSavable(IGTPViewType viewType) {
        return this.gtpDataSave.isViewTypeSavable(viewType);
    }

    /**
     * @param viewTypeId
     * @param viewId
     */
    protected Map<String, List<String>> getViewFixedObjectMap(String viewTypeId, String viewId) {
        return this.gtpDataLoad.getViewFixedObjectMap(viewTypeId, viewId);

    }

    /**
     * @param viewId
     */
    protected NodeList getViewFixedParamsList(String viewId) {
        return this.gtpDataLoad.getViewFixedParamsList(viewId);
    }

    /**
     * @param viewTypeId
     * @param viewid
     */
    protected Map<String, IGTPFixedRequest> getViewFixedRequestMap(String viewTypeId, String viewid) {
        return this.gtpDataLoad.getViewFixedRequestMap(viewTypeId, viewid);
    }

    protected List<IGTPView> getViewTypeAllViewList(String viewTypeId) {
        return this.gtpDataLoad.getViewTypeAllViewList(viewTypeId);
    }

    /**
     * Public pass-through that sends the XML string to gtpDataSave and returns its boolean result.
     */
    public boolean saveDynamicViewParams(String xml) {

        return this.gtpDataSave.saveDynamicViewParams(xml);
    }

    protected Map<String, List<IGTPViewNode>> getViewNodeNextLevel(String xml) {

        return this.gtpDataLoad.getViewNodeNextLevel(xml);
    }

    protected Map<String, List<IGTPViewNode>> getNextLevel(String vtId, String objId, String relNodeIds, String nextObjTypeIds, String nextNodeIds, String tabSens) {

        return this.gtpDataLoad.getNextLevel(vtId, objId, relNodeIds, nextObjTypeIds, nextNodeIds, tabSens);
    }

    protected NodeList deleteViewTypeNode(IGTPViewTypeNode node) {

        return this.gtpDataSave.deleteViewTypeNode(node);
    }

    /**
     * @param node
     */
    protected NodeList isViewTypeNodeDeletable(IGTPViewTypeNode node) {
        return this.gtpDataSave.isViewTypeNodeDeletable(node);
    }

    protected Node removeFile(String idDoc) {
        return this.gtpDataSave.removeFile(idDoc);
    }

    /**
     * Wraps idList in an OBJ_ID_LIST child of a RES element and sends that element's text form
     * with the status, user, workspace and notify flag.
     */
    protected boolean changeObjectsStatus(String idList, String status, String userId, String workspaceId, boolean notify) {
        XMLElement xml = A3DXMLUtils.createXMLElement("RES", null);
        xml.addChild(A3DXMLUtils.createXMLElement("OBJ_ID_LIST", idList));
        return this.gtpDataSave.changeObjectsStatus(xml.toString(), status, userId, workspaceId, notify);
    }

    /**
     * Asks the back end only while mapGTPUser is empty; the loader's return value is not used, and
     * the live mapGTPUser itself is returned, not a copy.
     */
    protected Map<String, IGTPUser> getLstAllGTPUser() {
        if (this.mapGTPUser.isEmpty()) {
            this.gtpDataLoad.getLstAllGTPUser();
        }
        return this.mapGTPUser;
    }

    /**
     * The three file-transfer controls forward to gtpDataSave; the pause timeout is passed as
     * given.
     */
    protected void cancelFileTransfer() {
        this.gtpDataSave.cancelFileTransfer();
    }

    protected void pauseFileTransfer(long timeOut) {
        this.gtpDataSave.pauseFileTransfer(timeOut);
    }

    protected void resumeFileTransfer() {
        this.gtpDataSave.resumeFileTransfer();
    }

    protected NodeList isAttributeTypeDeletable(String id) {
        return this.gtpDataSave.isAttributTypeDeletable(id);
    }

    protected NodeList isTableLineDeletable(String tabId, String lineNumber) {
        return this.gtpDataSave.isTableLineDeletable(tabId, lineNumber);
    }

    protected Node generateAuditCampainGedProject(String xml) {
        return this.gtpDataSave.generateAuditCampainGedProject(xml);
    }

    /**
     * The A3D key is built as workspaceId + "_" + a3dId; for workspace "W1" and a3dId "OT5" the
     * lookup is "W1_OT5". Null arguments become the text "null" in the key.
     */
    protected IGTPObjectType getA3DObjectTypeFromCore(String workspaceId, String a3dId) {
        return this.mapA3DObjectType.get(workspaceId + "_" + a3dId);
    }

    /**
     * Cache first, then gtpDataLoad.loadA3DObjectType; a miss on both returns null with a debug
     * log.
     */
    protected IGTPObjectType getA3DObjectType(String workspaceId, String a3dId) {
        IGTPObjectType res = getA3DObjectTypeFromCore(workspaceId, a3dId);
        if (res == null) {
            res = this.gtpDataLoad.loadA3DObjectType(workspaceId, a3dId);
            if ((res == null) && (logger.isDebugEnabled())) {
                logger.debug("L'OBJET TYPE " + a3dId + " N'EXISTE PAS");
            }
        }
        return res;
    }

    protected IGTPAttributeType getA3DAttributeType(String workspaceId, String a3dId) {
        IGTPAttributeType res = getA3DAttributeTypeFromCore(workspaceId, a3dId);
        if (res == null) {
            res = this.gtpDataLoad.loadA3DAttributeType(workspaceId, a3dId);
            if ((res == null) && (logger.isDebugEnabled())) {
                logger.debug("L'ATTRIBUT TYPE " + a3dId + " N'EXISTE PAS");
            }
        }
        return res;
    }

    protected IGTPEnumValue getA3DEnumValue(String workspaceId, String a3dId) {
        IGTPEnumValue res = getA3DEnumValueFromCore(workspaceId, a3dId);
        if (res == null) {
            res = this.gtpDataLoad.loadA3DEnumValue(workspaceId, a3dId);
            if ((res == null) && (logger.isDebugEnabled())) {
                logger.debug("LA VALEUR ENUMEREE " + a3dId + " N'EXISTE PAS");
            }
        }
        return res;
    }

    protected IGTPAttributeType getA3DAttributeTypeFromCore(String workspaceId, String a3dId) {
        return this.mapA3DAttributeType.get(workspaceId + "_" + a3dId);
    }

    protected IGTPEnumValue getA3DEnumValueFromCore(String workspaceId, String a3dId) {
        return this.mapA3DEnumValue.get(workspaceId + "_" + a3dId);
    }

    /**
     * Holds the monitor of mapGTPWorkspace for the whole lookup and reload.
     * Collections.synchronizedMap uses the map itself as its lock, so other threads' single calls
     * on mapGTPWorkspace wait too, while the same thread can still register workspaces. The list
     * returned by getAllWorkspaceList is not used; the map is read again afterwards, so the
     * workspace is found only if it has been registered by then.
     */
    protected IGTPWorkspace getWorkspace(String workspaceId) {
        IGTPWorkspace res = null;
        synchronized (this.mapGTPWorkspace) {
            res = getWorkspaceFromCore(workspaceId);
            if (res == null) {
                getAllWorkspaceList(); // recharge les workspaces depuis la base
                res = this.mapGTPWorkspace.get(workspaceId);
            }
        }
        return res;
    }

    /**
     * Reads the A3D index once and then calls the loader directly; unlike the other A3D category
     * getters it does not go through the workspace.
     */
    protected IGTPAttributeTypeCategory getA3DAttributeTypeCategory(String workspaceId, String a3dId) {
        IGTPAttributeTypeCategory res = this.mapA3DAttributeTypeCategory.get(workspaceId + "_" + a3dId);
        if (res == null) {

            res = this.gtpDataLoad.loadA3DAttributeTypeCategory(workspaceId, a3dId);
        }
        return res;
    }

    /**
     * On a miss the workspace's object type category list is requested and discarded, then the A3D
     * index is read again; getWorkspace must find the workspace or this fails on null.
     */
    protected IGTPObjectTypeCategory getA3DObjectTypeCategory(String workspaceId, String a3dId) {
        IGTPObjectTypeCategory res = this.mapA3DObjectTypeCategory.get(workspaceId + "_" + a3dId);
        if (res == null) {
            // on va s'assurer que le mapGTPObjectTypeCategory du
            // workspace n'est pas vide
            getWorkspace(workspaceId).getLstObjectTypeCategory();
            res = this.mapA3DObjectTypeCategory.get(workspaceId + "_" + a3dId);
        }
        return res;
    }

    /**
     * Same two-read pattern for unit categories: the workspace's unit category map is requested on
     * a miss, then the A3D index read again.
     */
    protected IGTPUnitCategory getA3DUnitCategory(String workspaceId, String a3dId) {

        IGTPUnitCategory res = this.mapA3DUnitCategory.get(workspaceId + "_" + a3dId);
        if (res == null) {
            // on doit s'assurer que les catégories d'unité du workspace sont chargées
            getWorkspace(workspaceId).getMapUnitCategory();
            res = this.mapA3DUnitCategory.get(workspaceId + "_" + a3dId);
        }
        return res;
    }

    /**
     * Same two-read pattern: on a miss the workspace's view list is requested and the A3D index of
     * views read again.
     */
    protected IGTPView getA3DView(String workspaceId, String a3dId) {

        IGTPView res = this.mapA3DView.get(workspaceId + "_" + a3dId);
        if (res == null) {
            // on doit s'assurer que les vues du workspace sont chargées
            getWorkspace(workspaceId).getLstView();
            res = this.mapA3DView.get(workspaceId + "_" + a3dId);
        }
        return res;
    }

    /**
     * Same two-read pattern for view types, through the workspace's view type list.
     */
    protected IGTPViewType getA3DViewType(String workspaceId, String a3dId) {

        IGTPViewType res = this.mapA3DViewType.get(workspaceId + "_" + a3dId);
        if (res == null) {
            // on doit s'assurer que les vues types du workspace sont chargées
            getWorkspace(workspaceId).getLstViewType();
            res = this.mapA3DViewType.get(workspaceId + "_" + a3dId);
        }
        return res;
    }

    /**
     * First read goes through getA3DRelationTypeGroupFromCore, the second reads the map directly
     * with the same workspaceId + "_" + a3dId key.
     */
    protected IGTPRelationTypeGroup getA3DRelationTypeGroup(String workspaceId, String a3dId) {
        IGTPRelationTypeGroup res = getA3DRelationTypeGroupFromCore(workspaceId, a3dId);
        if (res == null) {
            // on doit s'assurer que les groupes de relation type du workspace sont chargés
            getWorkspace(workspaceId).getLstRelationTypeGroup();
            res = this.mapA3DRelationTypeGroup.get(workspaceId + "_" + a3dId);
        }
        return res;
    }

    /**
     * Cache first via the A3D index, then loadA3DObject, which forwards to the back end.
     */
    protected IGTPObject getA3DObject(String workspaceId, String a3dId) {
        IGTPObject res = this.mapA3DObject.get(workspaceId + "_" + a3dId);
        if (res == null) {
            res = loadA3DObject(workspaceId, a3dId); // ça va le mettre dans le core
        }
        return res;
    }

    protected Node uploadFileToServer(String userId, String extension, File file, List<Observer> observers) {
        return this.gtpDataSave.uploadFileToServer(userId, extension, file, observers);
    }

    /**
     * Méthode accessible qui permet d'obtenir la condition propre à un utilisateur pour une requete
     *
     * @param id : l'id de la requete
     * @return la condition utilisateur
     */
    protected String getRequestUserCondition(String id) {
        return this.gtpDataLoad.getRequestUserCondition(id);
    }

    protected XMLElement executeRequest(String id, String param) {
        return this.gtpDataLoad.executeRequest(id, param);
    }

    /**
     * Observers are keyed by getGuid, so removal takes out whatever observer is stored under that
     * guid, even a different instance.
     */
    protected void removeObserver(IGTPCoreObserver obs) {
        if (obs != null) {
            this.mapObserver.remove(obs.getGuid());
        }
    }

    /**
     * The first observer registered for a guid is kept; a later one with the same guid is ignored,
     * and null is ignored.
     */
    protected void addObserver(IGTPCoreObserver obs) {
        if ((obs != null) && (!this.mapObserver.containsKey(obs.getGuid()))) {
            this.mapObserver.put(obs.getGuid(), obs);
        }
    }

    protected NodeList saveObjectList(final String userId, final String workspaceId, final String xml, final boolean useTarget) {

        return this.gtpDataSave.saveObjectList(userId, workspaceId, xml, useTarget);
    }

    /**
     * Cette méthode récupère la liste d'objets IGTPObject dont les ids sont présents dans la
     * liste passée en paramètres
     *
     * @param idList : la liste des ids des objets à récupérer
     * @return la liste des objets récupérés ou une liste vide si aucun objet
     */
    protected List<IGTPObject> getObjectList(Collection<String> idList) {
        // Splits the ids into cached and missing, then loads every missing one in a single
        // back-end call with the ids joined by collectionToString. Cached objects come first in
        // the result, in input order, followed by the loaded ones in the loader map's order; for
        // ids [a, b, c] with only b cached, res is [b] plus whatever the loader returns for a and
        // c. A null idList returns an empty list.
        List<IGTPObject> res = new ArrayList<IGTPObject>();
        List<String> tmp = new ArrayList<String>();
        if (idList != null) {
            IGTPObject obj = null;
            for (String current : idList) {
                obj = getObjectFromCore(current);
                if (obj == null) {
                    tmp.add(current);
                } else {
                    res.add(obj);
                }
            }
            if (!tmp.isEmpty()) {
                Map<String, IGTPObject> bddList = this.gtpDataLoad.getObjectList(A3DUtils.collectionToString(tmp));
                if (A3DUtils.mapNotNullOrEmpty(bddList)) {
                    res.addAll(bddList.values());
                }
            }
        }
        return res;
    }

    protected NodeList createNewObject(String userId, String objTypeId, String relTypeId, String pereId, String objId) {
        return this.gtpDataSave.createNewObject(userId, objTypeId, relTypeId, pereId, objId);
    }

    /**
     * Cache first, then gtpDataLoad.loadEnumValue; the loaded value is not stored by this method.
     */
    protected IGTPEnumValue getEnumValue(String id) {
        IGTPEnumValue res = getEnumValueFromCore(id); // en local d'abord
        if (res == null) {
            res = this.gtpDataLoad.loadEnumValue(id);
            if ((res == null) && (logger.isDebugEnabled())) {
                logger.debug("LA VALEUR ENUMEREE " + id + " N'EXISTE PAS");
            }
        }
        return res;
    }

    /**
     * Cache first, then gtpDataLoad.loadEReport; unlike getWorkspaceEReportList, the report's
     * requests and tables are not loaded here.
     */
    protected IGTPEReport getEReport(String id) {
        IGTPEReport res = getEReportFromCore(id);
        if (res == null) {
            res = this.gtpDataLoad.loadEReport(id);
            if ((res == null) && (logger.isDebugEnabled())) {
                logger.debug("LE RAPPORT " + id + " N'EXISTE PAS");
            }
        }
        return res;
    }

    protected String getObjectTypeCompositionVersion(String id) {
        return this.gtpDataLoad.getObjectTypeCompositionVersion(id);
    }

    protected String getViewTypeHierarchyVersion(String id) {
        return this.gtpDataLoad.getViewTypeHierarchyVersion(id);
    }

    /**
     * Cache first via the A3D key, then the back end's loadA3DRelationType; null from both gives a
     * debug log.
     */
    protected IGTPRelationType getA3DRelationType(String workspaceId, String a3dId) {
        IGTPRelationType res = getA3DRelationTypeFromCore(workspaceId, a3dId);
        if (res == null) {
            res = this.gtpDataLoad.loadA3DRelationType(workspaceId, a3dId);
            if ((res == null) && (logger.isDebugEnabled())) {
                logger.debug("LA RELATION TYPE " + a3dId + " N'EXISTE PAS");
            }
        }
        return res;
    }

    protected IGTPRelationType getA3DRelationTypeFromCore(String workspaceId, String a3dId) {
        return this.mapA3DRelationType.get(workspaceId + "_" + a3dId);
    }

    protected IGTPRelationTypeGroup getA3DRelationTypeGroupFromCore(String workspaceId, String a3dId) {
        return this.mapA3DRelationTypeGroup.get(workspaceId + "_" + a3dId);
    }

    protected Map<String, IGTPObject> getRelationContenu(String pereId, String relTypeId) {
        return this.gtpDataLoad.getRelationContenu(pereId, relTypeId);
    }

    /**
     * Cette méthode sert à se connecter à la base pour obtenir la version de la vue type node
     *
     * @param viewTypeId : l'id de la vue parent
     * @param viewTypeNodeId : l'id de la vue type node dont on souhaite la version
     * @return la version de la vue type node
     */
    protected String getViewTypeNodeVersion(String viewTypeId, String viewTypeNodeId) {
        return this.gtpDataLoad.getViewTypeNodeVersion(viewTypeId, viewTypeNodeId);
    }

    protected Map<String, IGTPDomain> getDomainMap() {
        return this.gtpDataLoad.getDomainMap();
    }

    protected boolean deleteWorkspace(String id) {
        return this.gtpDataSave.deleteWorkspace(id);
    }

    protected Node saveWorkspace(String id, String name, String userId) {
        return this.gtpDataSave.saveWorkspace(id, name, userId);
    }

    protected boolean addNewAttributeType(String catId, String id, String order) {
        return this.gtpDataSave.addAttributeTypeToAttributeTypeCategory(catId, id, order);
    }

    protected String saveAttributeTypeCategory(String id, String workspaceId, String name, String userId) {
        return this.gtpDataSave.saveAttributeTypeCategory(id, workspaceId, name, userId);
    }

    /**
     * Cette méthode permet d'enregistrer une catégorie d'unité dans le GTPCore
     *
     * @param object : la catégorie d'unité à enregistrer
     * @return true si la catégorie a été ajoutée au GTPCore
     */
    protected boolean registerGTPUnitCategory(IGTPUnitCategory object) {
        // First registration wins; the A3D entry is written when getA3DId is non-empty, and the
        // argument must be a GTPUnitCategory for the facade cast.
        boolean res = false;
        if (!this.mapGTPUnitCategory.containsKey(object.getId())) {
            res = true;
            this.mapGTPUnitCategory.put(object.getId(), object);
            if (A3DStringUtils.stringNotNullOrEmpty(object.getA3DId())) {
                this.mapA3DUnitCategory.put(object.getA3DIdKey(), object);
            }
            ((GTPUnitCategory) object).setCategoryCoreFacade(GTPCoreCategoryImpl.getGTPCoreViewTypeImpl());
            object.addObserver(this);
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("Tentative d'enregistrement d'une catégorie d'unité type déjà enregistrée");
            }
        }
        return res;
    }

    /**
     * Cette méthode permet d'enregistrer une nouvelle relation dans GTPCore
     *
     * @param rel : la relation à enregistrer
     * @return true si la relation a été ajoutée au GTPCore
     */
    protected boolean registerGTPRelation(GTPRelation rel) {
        // First registration wins; only a newly cached relation gets the relation facade and the
        // core as observer, which onCleanRelation later undoes.
        boolean res = false;
        if (!this.mapGTPRelation.containsKey(rel.getId())) {
            res = true;
            this.mapGTPRelation.put(rel.getId(), rel);
            rel.setRelationFacade(GTPCoreRelationImpl.getGTPCoreRelationImpl());
            rel.addObserver(this);
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("Tentative d'enregistrement d'une relation déjà enregistrée");
            }
        }
        return res;
    }

    protected List<IGTPUnit> getLstUnit(String workspaceId, String catId) {
        return this.gtpDataLoad.getLstUnit(workspaceId, catId);
    }

    protected String saveUnitCategory(String id, String workspaceId, String name, String userId) {
        return this.gtpDataSave.saveUnitCategory(id, workspaceId, name, userId);
    }

    protected Node saveRelationTypeGroup(String workspaceId, String id, String name, String userId) {
        return this.gtpDataSave.saveRelationTypeGroup(workspaceId, id, name, userId);
    }

    protected NodeList isRelationTypeGroupDeletable(String groupId) {
        return this.gtpDataSave.isRelationTypeGroupDeletable(groupId);
    }

    protected NodeList deleteRelationTypeGroup(String groupId) {
        return this.gtpDataSave.deleteRelationTypeGroup(groupId);
    }

    protected NodeList isRelationTypeDeletable(String relationTypeId) {
        return this.gtpDataSave.isRelationTypeDeletable(relationTypeId);
    }

    protected NodeList deleteRelationType(String relationTypeId) {
        return this.gtpDataSave.deleteRelationType(relationTypeId);
    }

    protected NodeList isRelationTypeSavable(IGTPRelationType rel) {
        return this.gtpDataSave.isRelationTypeSavable(rel);
    }

    protected NodeList saveRelationType(IGTPRelationType relType, String userId) {
        return this.gtpDataSave.saveRelationType(relType, userId);
    }

    protected List<IGTPAttributeType> getFilteredSonsAttributeType(String attTypeId) {
        return this.gtpDataLoad.getFilteredSonsAttributeType(attTypeId);
    }

    protected NodeList areRelationTypeContenusDeletable(IGTPRelationType relType, List<IGTPObjectType> objList) {
        return this.gtpDataSave.areRelationTypeContenusDeletable(relType, objList);
    }

    protected NodeList deleteRelationTypeContenus(IGTPRelationType relType, List<IGTPObjectType> objList) {
        return this.gtpDataSave.deleteRelationTypeContenus(relType, objList);
    }

    protected List<IGTPUnitCategory> getLstUnitCategory(String workspaceId) {
        return this.gtpDataLoad.getLstUnitCategory(workspaceId);
    }

    protected Map<String, IGTPUnitCategory> getMapUnitCategory(String workspaceId) {
        return this.gtpDataLoad.getMapUnitCategory(workspaceId);
    }

    protected NodeList deleteAttributeType(String attId) {
        return this.gtpDataSave.deleteAttributeType(attId);
    }

    protected NodeList isAttributeTypeDeletable(String catId, String attId) {
        return this.gtpDataSave.isAttributeTypeDeletable(catId, attId);
    }

    protected NodeList deleteAttributeType(String catId, String attId) {
        return this.gtpDataSave.deleteAttributeType(catId, attId);
    }

    protected NodeList isEnumValueSavable(String enumId, String enumValId, String value, String parentId) {
        return this.gtpDataSave.isEnumValueSavable(enumId, enumValId, value, parentId);
    }

    protected NodeList isEnumValueDeletable(String enumValId) {
        return this.gtpDataSave.isEnumValueDeletable(enumValId);
    }

    protected NodeList isAttributeTypeSavable(IGTPAttributeType attType) {
        return this.gtpDataSave.isAttributeTypeSavable(attType);
    }

    protected NodeList saveAttributeType(IGTPAttributeType attType, String userId) {
        return this.gtpDataSave.saveAttributeType(attType, userId);
    }

    protected NodeList isAttributeTypeArrayColumnSavable(IGTPAttributeType attType, IGTPAttributeType col, String order) {
        return this.gtpDataSave.isAttributeTypeArrayColumnSavable(attType, col, order);
    }

    protected NodeList isAttributeTypeArrayColumnDeletable(IGTPAttributeType attType, IGTPAttributeType col) {
        return this.gtpDataSave.isAttributeTypeArrayColumnDeletable(attType, col);
    }

    protected Map<String, IGTPRelation> getObjectRelationMap(String objId) {
        return this.gtpDataLoad.getObjectRelationMap(objId);
    }

    protected NodeList getRelationContaintMap(String relId) {
        return this.gtpDataLoad.getRelationContentMap(relId);
    }

    protected NodeList isUnitDeletable(String unitId) {
        return this.gtpDataSave.isUnitDeletable(unitId);
    }

    protected NodeList deleteUnit(String unitId) {
        return this.gtpDataSave.deleteUnit(unitId);
    }

    protected NodeList isUnitSavable(String unitId, String workspaceId, String unitName, String unitRefId, String unitFactor) {
        return this.gtpDataSave.isUnitSavable(unitId, workspaceId, unitName, unitRefId, unitFactor);
    }

    protected NodeList saveUnit(String unitId, String workspaceId, String unitName, String unitRefId, String unitFactor, String unitInfo, String catId) {
        return this.gtpDataSave.saveUnit(unitId, workspaceId, unitName, unitRefId, unitFactor, unitInfo, catId);
    }

    protected Map<String, IGTPObjectTypeConstraint> getObjectTypeConstraintsMap(String id) {
        return this.gtpDataLoad.getObjectTypeConstraintsMap(id);
    }

    protected Map<String, IGTPObjectTypeSpecificAction> getObjectTypeSpecificActionMap(String id) {
        return this.gtpDataLoad.getObjectTypeSpecificActionMap(id);
    }

    protected NodeList deleteRelation(IGTPRelation rel) {
        return this.gtpDataSave.deleteRelation(rel);
    }

    protected NodeList deleteRelationContents(IGTPRelation rel, List<IGTPObject> objList) {
        return this.gtpDataSave.deleteRelationContents(rel, objList);
    }

    /**
     * Cache first, then the back end; unlike most getters no debug log is written when both miss.
     */
    protected IGTPRelation getRelation(String id) {
        IGTPRelation res = getRelationFromCore(id);
        if (res == null) {
            res = this.gtpDataLoad.getRelation(id);
        }
        return res;
    }

    protected NodeList isObjectDeletable(IGTPObject obj) {
        return this.gtpDataSave.isObjectDeletable(obj);
    }

    protected NodeList isObjectAttributeValueUnique(IGTPObject obj, String catId, String attId, Map<String, String> a3dOTIdMap) {
        return this.gtpDataLoad.isObjectAttributeValueUnique(obj, catId, attId, a3dOTIdMap);
    }

    protected NodeList isRelationContentDeletable(String pereId, String relTypeId, String sonId) {
        return this.gtpDataSave.isRelationContentDeletable(pereId, relTypeId, sonId);
    }

    /**
     * Scans only objects already cached and compares their object type by reference, not by id: an
     * equal object type instance that is not the same object matches nothing. Returns an empty
     * list, never null.
     */
    protected List<IGTPObject> getObjectTypeLoadedObjectList(IGTPObjectType objType) {
        List<IGTPObject> res = new ArrayList<IGTPObject>();

        if (A3DUtils.mapNotNullOrEmpty(this.mapGTPObject)) {
            for (IGTPObject current : this.mapGTPObject.values()) {
                if (current.getTheObjectType() == objType) {
                    res.add(current);
                }
            }
        }

        return res;
    }

    protected Map<String, IGTPObject> getObjectMap(String otId, List<String> catIdList, List<String> attTypeIdList, List<String> valueList, List<Boolean> checkCaseList, boolean isAnd) {
        return this.gtpDataLoad.getObjectMap(otId, catIdList, attTypeIdList, valueList, checkCaseList, isAnd);
    }

    protected Map<String, IGTPObject> getAllObjectMap(List<String> otIdList, List<String> catIdList, List<String> attTypeIdList, List<String> valueList, List<Boolean> checkCaseList, boolean isAnd) {
        return this.gtpDataLoad.getAllObjectMap(otIdList, catIdList, attTypeIdList, valueList, checkCaseList, isAnd);
    }

    protected String getUserId(String login) {
        return this.gtpDataLoad.getUserId(login);
    }

    protected IGTPAttributeType getAttributeTypeWithName(String workspaceId, String name) {
        return this.gtpDataLoad.getAttributeTypeWithName(workspaceId, name);
    }

    protected IGTPAttributeTypeCategory getAttributeTypeCategoryWithName(String workspaceId, String name) {
        return this.gtpDataLoad.getAttributeTypeCategoryWithName(workspaceId, name);
    }

    protected IGTPObjectType getObjectTypeWithName(String workspaceId, String name) {
        return this.gtpDataLoad.getObjectTypeWithName(workspaceId, name);
    }

    /**
     * Picks objects needing their composition: all of them when forceLoading is true, otherwise
     * those not yet fully loaded. Their object types lacking a full composition are collected,
     * deduplicated through lstOTId's keys, and loaded first, so the object compositions are parsed
     * against loaded object types. The map returned by initiateObjectMapCompositionAndVersion is
     * discarded.
     */
    protected void loadObjectMapComposition(Map<String, IGTPObject> objMap, boolean forceLoading) {
        Map<String, IGTPObject> toCallMap = new HashMap<String, IGTPObject>();
        Map<String, String> lstOTId = new HashMap<String, String>();
        if (A3DUtils.mapNotNullOrEmpty(objMap)) {
            IGTPObjectType ot = null;
            for (IGTPObject current : objMap.values()) {
                // The object must be a GTPObject, and its object type a GTPObjectType when cached,
                // for these casts to succeed.
                if (forceLoading || !((GTPObject) current).isFullLoaded()) {
                    toCallMap.put(current.getId(), current);
                    ot = getObjectTypeFromCore(current.getObjectTypeId());
                    if ((ot == null) || !((GTPObjectType) ot).isCompositionFullLoaded()) {
                        lstOTId.put(current.getObjectTypeId(), current.getObjectTypeId());
                    }
                }
            }
        }
        List<String> tmp = new ArrayList<String>();
        tmp.addAll(lstOTId.values());
        // For three objects of object type "T1" and one of "T2", neither cached, tmp holds the two
        // ids "T1" and "T2" and a single back-end call loads both.
        if (A3DUtils.listNotNullOrEmpty(tmp)) {
            this.gtpDataLoad.loadObjectTypeListComposition(tmp);
        }
        // The object compositions are loaded only after the object types, and only when at least
        // one object was selected.
        if (A3DUtils.mapNotNullOrEmpty(toCallMap)) {
            NodeList lst = this.gtpDataLoad.loadObjectMapComposition(toCallMap);
            initiateObjectMapCompositionAndVersion(lst);
        }
    }

    /**
     * Walks the nodes by sibling links starting from item(0), not by index, and parses every
     * OBJECTS_ROWSET child into an object. The result maps object id to object; rows that produce
     * no object are skipped.
     */
    protected Map<String, IGTPObject> initiateObjectMapCompositionAndVersion(NodeList lst) {
        Map<String, IGTPObject> res = new HashMap<String, IGTPObject>();
        if (A3DUtils.nodeListNotNullOrEmpty(lst)) {
            List<Node> lstRowsetNode = null;
            IGTPObject obj = null;
            for (Node current = lst.item(0); current != null; current = current.getNextSibling()) {
                lstRowsetNode = A3DXMLUtils.getNodeList(current, "OBJECTS_ROWSET");
                if (A3DUtils.listNotNullOrEmpty(lstRowsetNode)) {
                    for (Node currentObj : lstRowsetNode) {
                        obj = initiateObjectCompositionAndVersion(currentObj);
                        if (obj != null) {
                            res.put(obj.getId(), obj);
                        }
                    }
                }
            }
        }
        return res;
    }

    /**
     * Asks the back end only for A3D object type ids whose type is not cached in this workspace or
     * whose composition is not yet fully loaded; nothing is called when all are loaded.
     */
    protected void loadA3DObjectTypeListComposition(String wkId, List<String> idList) {
        List<String> toCall = new ArrayList<String>();
        if (A3DUtils.listNotNullOrEmpty(idList)) {
            IGTPObjectType ot = null;
            for (String current : idList) {
                ot = getA3DObjectTypeFromCore(wkId, current);
                if ((ot == null) || !((GTPObjectType) ot).isCompositionFullLoaded()) {
                    toCall.add(current);
                }
            }
        }
        if (A3DUtils.listNotNullOrEmpty(toCall)) {
            this.gtpDataLoad.loadA3DObjectTypeListComposition(wkId, toCall);
        }
    }

    /**
     * Same filter as loadA3DObjectTypeListComposition, keyed by plain object type id.
     */
    protected void loadObjectTypeListComposition(List<String> idList) {
        List<String> toCall = new ArrayList<String>();
        if (A3DUtils.listNotNullOrEmpty(idList)) {
            IGTPObjectType ot = null;
            for (String current : idList) {
                ot = getObjectTypeFromCore(current);
                if ((ot == null) || !((GTPObjectType) ot).isCompositionFullLoaded()) {
                    toCall.add(current);
                }
            }
        }
        if (A3DUtils.listNotNullOrEmpty(toCall)) {
            this.gtpDataLoad.loadObjectTypeListComposition(toCall);
        }
    }

    protected NodeList executeFilteredQuickSearch(IGTPViewType viewType, String objTypeId, String throughObjIds, String filter, int minIndex, int endIndex, int archivedStatus, String searchObjIdList) {
        return this.gtpDataLoad.executeFilteredQuickSearch(viewType, objTypeId, throughObjIds, filter, minIndex, endIndex, archivedStatus, searchObjIdList);
    }

    /**
     * Only objects whose relation map is not yet fully loaded are sent to the back end, in one
     * call.
     */
    protected void loadObjectMapRelationMap(Map<String, IGTPObject> objMap) {
        Map<String, IGTPObject> toCallMap = new HashMap<String, IGTPObject>();
        if (A3DUtils.mapNotNullOrEmpty(objMap)) {
            for (IGTPObject current : objMap.values()) {
                if (!((GTPObject) current).isRelationMapFullLoaded()) {
                    toCallMap.put(current.getId(), current);
                }
            }
        }
        if (A3DUtils.mapNotNullOrEmpty(toCallMap)) {
            this.gtpDataLoad.loadObjectMapRelationMap(toCallMap);
            // Each sent object is marked fully loaded after the call returns, whatever the loader
            // did for it, so a later call does not send it again.
            for (IGTPObject current : toCallMap.values()) {
                ((GTPObject) current).changeRelationMapStateToFullLoaded();
            }
        }
    }

    /**
     * The back end produces the new object id; nothing is cached here.
     */
    protected String generateObjectId() {
        return this.gtpDataLoad.generateObjectId();
    }

    /**
     * Cette méthode récupère une catégorie d'unité du gtpCore. Si elle n'est pas présente,
     * on va la charger de la base
     *
     * @param id : l'id de la category demandée
     * @return la catégorie d'unité d'id id
     */
    protected IGTPUnitCategory getUnitCategory(String id) {
        // Cache first, then the back end; this method does not store the loaded category.
        IGTPUnitCategory res = getUnitCategoryFromCore(id); // en local d'abord
        if (res == null) {
            res = this.gtpDataLoad.getUnitCategory(id);
            if ((res == null) && (logger.isDebugEnabled())) {
                logger.debug("LA CATEGORIE D'UNITE " + id + " N'EXISTE PAS");
            }
        }
        return res;
    }

    /**
     * Cette méthode récupère une unité du gtpCore. Si elle n'est pas présente,
     * on va la charger de la base
     *
     * @param id : l'id de l'unité demandée
     * @return l'unité demandée
     */
    protected IGTPUnit getUnit(String id) {
        // Cache first, then the back end; this method does not store the loaded unit.
        IGTPUnit res = getUnitFromCore(id); // en local d'abord
        if (res == null) {
            res = this.gtpDataLoad.getUnit(id);
            if ((res == null) && (logger.isDebugEnabled())) {
                logger.debug("L'UNITE " + id + " N'EXISTE PAS");
            }
        }
        return res;
    }

    protected Map<String, List<String>> getObjectTypeEngineRepresentationMap(IGTPObjectType objType) {
        return this.gtpDataLoad.getObjectTypeEngineRepresentationMap(objType);
    }

    protected Map<String, String> getObjectEnginePositionMap(IGTPObject obj) {
        return this.gtpDataLoad.getObjectEnginePositionMap(obj);
    }

    protected Map<String, Map<String, List<String>>> loadWorkspaceObjectTypeMapEngineRepresentationMap(IGTPWorkspace wk) {
        return this.gtpDataLoad.loadWorkspaceObjectTypeMapEngineRepresentationMap(wk);
    }

    protected Map<String, IGTPRelationType> loadWorkspaceRelationTypeMap(IGTPWorkspace wk) {
        return this.gtpDataLoad.loadWorkspaceRelationTypeMap(wk);
    }

    /**
     * For each relation type returned, its container records it as a container relation type and
     * each of its contents as a content relation type, and all of them are marked fully loaded for
     * relation types. Containers and contents must be GTPObjectType instances for the casts.
     */
    protected void loadAllRelationTypeContentList(String wkId) {
        Map<String, IGTPRelationType> map = this.gtpDataLoad.loadAllRelationTypeContentList(wkId);
        if (A3DUtils.mapNotNullOrEmpty(map)) {
            GTPObjectType container = null;
            GTPObjectType contenu = null;
            for (IGTPRelationType current : map.values()) {
                // A container appearing in several relation types is marked fully loaded on each
                // pass; the mark simply repeats.
                container = (GTPObjectType) current.getContainer();
                container.addContainerRelationType(current);
                container.changeRelationTypeStateToFullLoaded();
                for (IGTPObjectType curContent : current.getContentMap().values()) {
                    contenu = (GTPObjectType) curContent;
                    contenu.addContentRelationType(current);
                    contenu.changeRelationTypeStateToFullLoaded();
                }

            }
        }
    }

    /**
     * Looks first at the object map of the cached A3D object type and takes whatever its iterator
     * returns first, which is not a defined order for a hash-based map. When nothing is cached the
     * back end returns one node holding the object type and the object.
     */
    protected IGTPObject getFirstA3DGTPObject(IGTPWorkspace workspace, String a3dOTId) {
        GTPObjectType ot = (GTPObjectType) this.mapA3DObjectType.get(workspace.getId() + "_" + a3dOTId);
        IGTPObject res = null;
        if (ot != null) {
            Map<String, IGTPObject> objMap = ot.getObjectMap();
            if (A3DUtils.mapNotNullOrEmpty(objMap)) {
                res = objMap.values().iterator().next();
            }
        }
        // Reached when the object type is not cached or has no objects in its map.
        if (res == null) {
            Node node = this.gtpDataLoad.getFirstA3DGTPObject(workspace, a3dOTId);
            if (node != null) {

                // On commence par initialiser l'objType s'il
                // n'est pas initialisé
                String strOT = A3DXMLUtils.tryToGetValue(node, "OBJECTS_TYPE");
                // The OBJECTS_TYPE value is unzipped and parsed as an XML document, and its first
                // OBJECTS_TYPE_ROW is taken; an empty row list makes the get(0) call throw.
                strOT = A3DZipUtils.unzip(strOT, "1");
                Document doc = A3DXMLUtils.stringToDocument(strOT);
                List<Node> lstNode = A3DXMLUtils.getNodeList(doc.getFirstChild(), "OBJECTS_TYPE_ROW");
                Node tmp = lstNode.get(0);
                // The object type description is applied only when the type was found in the
                // cache; otherwise an error is logged and the object row is still parsed.
                if (ot != null) {
                    ot.initiateNodeParser(tmp);
                } else {
                    logger.error("Impossible de trouver l'objet type A3D " + a3dOTId);
                }
                // Only the first OBJECTS_ROWSET child is used, so a node carrying several objects
                // yields just one.
                Node rowNode = A3DXMLUtils.getNodeList(node, "OBJECTS_ROWSET").get(0);
                res = initiateObjectCompositionAndVersion(rowNode);

            }
        }
        if (res == null) {
            logger.error("Impossible de trouver un objet du type " + a3dOTId);
        }
        return res;

    }

    /**
     * Reads the OBJECT value, unzips and parses it, and builds or reuses the object from the first
     * OBJECTS_ROW through getOrCreateIGTPObject. Its composition is applied and marked fully
     * loaded, then the OBJ_VERSION value, if present, is unzipped and turned into a version
     * response. An empty OBJECT value returns null with an info log.
     */
    protected IGTPObject initiateObjectCompositionAndVersion(Node rowsetObjectNode) {
        GTPObject res = null;
        String strObj = A3DXMLUtils.tryToGetValue(rowsetObjectNode, "OBJECT");
        if (A3DStringUtils.stringNotNullOrEmpty(strObj)) {
            strObj = A3DZipUtils.unzip(strObj, "1");
            Document doc = A3DXMLUtils.stringToDocument(strObj);
            Node firstChild = doc.getFirstChild();
            List<Node> lstNode = A3DXMLUtils.getNodeList(firstChild, "OBJECTS_ROW");
            // Only the first OBJECTS_ROW is used; an empty row list makes get(0) throw.
            Node objNode = lstNode.get(0);
            res = (GTPObject) GTPCoreDataTransformer.getGtpCoreDataTransformer().getOrCreateIGTPObject(objNode);
            if (res != null) {
                // The composition is marked fully loaded right after it is applied, so later calls
                // to loadObjectMapComposition skip this object unless forceLoading is set.
                res.initiateComposition(objNode);
                res.changeCompositionStateToFullLoaded();
            }

            // A missing version value is logged as a warning and the object is still returned with
            // its composition.
            String strVers = A3DXMLUtils.tryToGetValue(rowsetObjectNode, "OBJ_VERSION");
            if (A3DStringUtils.stringNotNullOrEmpty(strVers)) {

                strVers = A3DZipUtils.unzip(strVers, "1");
                doc = A3DXMLUtils.stringToDocument(strVers);
                IGTPObjectVersionResponse resp = GTPCoreDataTransformer.getGtpCoreDataTransformer().nodeListToGTPObjectVersionResponse(doc.getChildNodes());
                // res may be null when no object was built from the row.
                if (res != null) {
                    // The response is handed to the object first, and getLastVersion is called
                    // right after with its return value discarded.
                    res.getLastVersionResponse(resp);
                    res.getLastVersion();
                }
            } else {
                logger.warn("Pas de version pour cet objet");
            }
        } else {
            logger.info("Pas d'objet retourné");
        }
        return res;
    }

    protected Map<String, IGTPObject> getMatchingObjectMap(Map<String, IGTPObject> testMap, String condition) {
        return this.gtpDataLoad.getMatchingObjectMap(testMap, condition);
    }

    protected NodeList getTableLines(String selectStatement, String tableName, String condition, Collection<String> idList, String wkId) {
        // The id collection is joined into one string by collectionToString before it reaches the
        // loader; the other arguments pass through unchanged.
        return this.gtpDataLoad.getTableLines(selectStatement, tableName, condition, A3DUtils.collectionToString(idList), wkId);
    }

    /**
     * Scans the cache by IFC guid first and asks the back end only on a miss; the loaded row is
     * parsed by initiateObjectCompositionAndVersion.
     */
    protected IGTPObject getObjectFromGUID(String wkId, String guid) {
        IGTPObject res = getObjectFromGUIDWithoutLoading(guid);
        if (res == null) {
            NodeList tmp = this.gtpDataLoad.getObjectFromGUID(wkId, guid);
            if (A3DUtils.nodeListNotNullOrEmpty(tmp)) {
                Node current = tmp.item(0);
                res = initiateObjectCompositionAndVersion(current);
            }
        }
        return res;
    }

    /**
     * Linear scan over all cached objects comparing getIFCGuid with equals; objects without an IFC
     * guid are skipped, so the cost grows with the cache size on every call.
     */
    protected IGTPObject getObjectFromGUIDWithoutLoading(String guid) {
        String ifcGuid = null;
        for (Map.Entry<String, IGTPObject> cObj : this.mapGTPObject.entrySet()) {
            ifcGuid = cObj.getValue().getIFCGuid();
            if (A3DStringUtils.stringNotNullOrEmpty(ifcGuid)) {
                if (ifcGuid.equals(guid)) {
                    return cObj.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Cached hits are keyed by the requested guid string; the rest are loaded in one back-end
     * call. An empty or null lstGuid returns an empty map.
     */
    protected Map<String, IGTPObject> getObjectMapFromGuid(String wkId, List<String> lstGuid) {
        Map<String, IGTPObject> res = new HashMap<String, IGTPObject>();
        List<String> objToLoad = new ArrayList<String>();
        if (A3DUtils.listNotNullOrEmpty(lstGuid)) {
            IGTPObject obj = null;
            for (String current : lstGuid) {
                obj = getObjectFromGUIDWithoutLoading(current);
                if (obj != null) {
                    res.put(current, obj);
                } else {
                    objToLoad.add(current);
                }
            }
        }
        if (A3DUtils.listNotNullOrEmpty(objToLoad)) {
            NodeList tmp = this.gtpDataLoad.getObjectMapFromGuid(wkId, objToLoad);
            if (A3DUtils.nodeListNotNullOrEmpty(tmp)) {
                Map<String, IGTPObject> map = GTPCoreDataTransformer.getGtpCoreDataTransformer().nodeListToIGTPObjectMap(tmp);
                if (A3DUtils.mapNotNullOrEmpty(map)) {
                    for (IGTPObject current : map.values()) {
                        // Loaded objects are keyed by their getGuid value, not by the requested
                        // string, while cached hits above used the requested string.
                        res.put(current.getGuid(), current);
                    }
                }
            }
        }
        return res;
    }

    protected NodeList changeAttributeObjectList(String xml) {
        return this.gtpDataSave.changeAttributeObjectList(xml);
    }

    protected Map<String, Map<String, IGTPObject>> getObjRelationContainers(Collection<String> lstContentId, Collection<String> lstRelTypeId) {
        return this.gtpDataLoad.getObjRelationContainers(lstContentId, lstRelTypeId);
    }

    protected NodeList getObjectSonEnginePositionList(List<IGTPObject> parentList) {
        return this.gtpDataLoad.getObjectSonEnginePositionList(parentList);
    }

    protected IGTPObjectVersionResponse getLastVersion(String objId) {
        return this.gtpDataLoad.getLastVersion(objId);
    }

    protected Map<IGTPObjectVersionResponse, IGTPObjectVersion> getObjectsLastVersion(Collection<String> objectsIds) {
        return this.gtpDataLoad.getLastVersions(objectsIds);
    }

    protected IGTPObjectVersionResponse isInConflict(String objId, String numId) {
        return this.gtpDataLoad.isInConflict(objId, numId);
    }

    protected NodeList duplicateObject(String userId, IGTPObject objToCopy, IGTPObject parent, IGTPRelationType rt, boolean useTarget) {
        return this.gtpDataLoad.duplicateObject(userId, objToCopy, parent, rt, useTarget);
    }

    protected Map<String, String> getParamVersion(String wkId, Collection<String> typeFuncLst) {
        return this.gtpDataLoad.getParamVersion(wkId, typeFuncLst);
    }

    protected void loadRelationTypeContent(Map<String, IGTPRelationType> relTypeMap) {
        this.gtpDataLoad.loadRelationTypeContent(relTypeMap);
    }

    /**
     * The methods from here to getPartialObjectList forward their ids to gtpDataLoad and return
     * its node lists unchanged; none of them reads or fills the cache.
     */
    protected NodeList getZoneClimDataInfo(String idZoneClim) {
        return this.gtpDataLoad.getZoneClimDataInfo(idZoneClim);
    }

    protected NodeList getSiteClimDataInfo(String idClimaticSite) {
        return this.gtpDataLoad.getSiteClimDataInfo(idClimaticSite);
    }

    protected NodeList getContractIdFromContractPerimeter(String objId) {
        return this.gtpDataLoad.getContractIdFromContractPerimeter(objId);
    }

    protected NodeList getProviderIdFromContract(String idContract) {
        return this.gtpDataLoad.getProviderIdFromContract(idContract);
    }

    protected NodeList getProviderInfo(String idProvider) {
        return this.gtpDataLoad.getProviderInfo(idProvider);
    }

    protected NodeList getDeliveryPointIdFromContractEFPerimeter(String idPerimeter) {
        return this.gtpDataLoad.getDeliveryPointIdFromContractEFPerimeter(idPerimeter);
    }

    protected NodeList getEFPerimeterFromContract(String idContract) {
        return this.gtpDataLoad.getEFPerimeterFromContract(idContract);
    }

    protected NodeList getContractInfo(String idContract) {
        return this.gtpDataLoad.getContractInfo(idContract);
    }

    protected NodeList getCountingPointInfo(String countingPointId) {
        return this.gtpDataLoad.getCountingPointInfo(countingPointId);
    }

    protected NodeList getPerimeterCountedFromCountingPoint(String countingPointId) {
        return this.gtpDataLoad.getPerimeterCountedFromCountingPoint(countingPointId);
    }

    protected NodeList getClimaticSiteIdFromPerimeter(String idPerimeter) {
        return this.gtpDataLoad.getClimaticSiteIdFromPerimeter(idPerimeter);
    }

    protected NodeList getPerimeterInfo(String idPerimeter) {
        return this.gtpDataLoad.getPerimeterInfo(idPerimeter);
    }

    protected NodeList getParentPerimeterFromRelType(String idPerimeter, String relationTypeId) {
        return this.gtpDataLoad.getParentPerimeterFromRelType(idPerimeter, relationTypeId);
    }

    protected NodeList getEnergyInfo(String idEnergy) {
        return this.gtpDataLoad.getEnergyInfo(idEnergy);
    }

    protected NodeList getEnumStringValue(String idEnum) {
        return this.gtpDataLoad.getEnumStringValue(idEnum);
    }

    protected NodeList getEnergyFamilyInfo(String idEnergyFamily) {
        return this.gtpDataLoad.getEnergyFamilyInfo(idEnergyFamily);
    }

    protected NodeList getFlatRateFromEFPerimeterContract(String idEFPerimeter) {
        return this.gtpDataLoad.getFlatRateFromEFPerimeterContract(idEFPerimeter);
    }

    protected NodeList getFlatRateInfo(String idFlatRate) {
        return this.gtpDataLoad.getFlatRateInfo(idFlatRate);
    }

    protected NodeList getRatePeriodFromFlatRate(String idFlatRate) {
        return this.gtpDataLoad.getRatePeriodFromFlatRate(idFlatRate);
    }

    protected NodeList getRatePeriodInfo(String idRatePeriod) {
        return this.gtpDataLoad.getRatePeriodInfo(idRatePeriod);
    }

    protected NodeList getRateSubPeriodFromRatePeriod(String idRatePeriod) {
        return this.gtpDataLoad.getRateSubPeriodFromRatePeriod(idRatePeriod);
    }

    protected NodeList getTrancheInfoFromRateSubPeriod(String idRateSubPeriod, String a3dIdTypeTranche) {
        return this.gtpDataLoad.getTrancheInfoFromRateSubPeriod(idRateSubPeriod, a3dIdTypeTranche);
    }

    protected NodeList getTrancheQuantiteeInfoFromRateSubPeriod(String idRateSubPeriod) {
        return this.gtpDataLoad.getTrancheQuantiteeInfoFromRateSubPeriod(idRateSubPeriod);
    }

    protected NodeList getContractPerimeterIdFromFlatRate(String idRate) {
        return this.gtpDataLoad.getContractPerimeterIdFromFlatRate(idRate);
    }

    protected NodeList getPrimaryEnergyIdFromEnergyFamily(String energyFamilyId) {
        return this.gtpDataLoad.getPrimaryEnergyIdFromEnergyFamily(energyFamilyId);
    }

    protected NodeList getPrimaryEnergyInfo(String primaryEnergyId) {
        return this.gtpDataLoad.getPrimaryEnergyInfo(primaryEnergyId);
    }

    protected NodeList getEnergyFamilyFromEnergy(String idEnergy) {
        return this.gtpDataLoad.getEnergyFamilyFromEnergy(idEnergy);
    }

    protected NodeList getDriftInfo(String idDrift) {
        return this.gtpDataLoad.getDriftInfo(idDrift);
    }

    protected NodeList getCounterFromDrift(String idDrift) {
        return this.gtpDataLoad.getCounterFromDrift(idDrift);
    }

    protected NodeList getVirtualCountingPointInfo(String virtualCountingPointId) {
        return this.gtpDataLoad.getVirtualCountingPointInfo(virtualCountingPointId);
    }

    protected NodeList getUsagesFromCountingPoint(String countingPointId) {
        return this.gtpDataLoad.getUsagesFromCountingPoint(countingPointId);
    }

    protected NodeList getUsageInfo(String usageId) {
        return this.gtpDataLoad.getUsageInfo(usageId);
    }

    protected NodeList getCountingPointParentFromCountingPoint(String countingPointId) {
        return this.gtpDataLoad.getCountingPointParentFromCountingPoint(countingPointId);
    }

    protected NodeList getObjTypeIdFromObjId(String objId) {
        return this.gtpDataLoad.getObjTypeIdFromObjId(objId);
    }

    protected NodeList getAttributValueFromObject(String objId, String catId, String attId) {
        return this.gtpDataLoad.getAttributValueFromObject(objId, catId, attId);
    }

    protected NodeList getInvoiceInfo(String objId) {
        return this.gtpDataLoad.getInvoiceInfo(objId);
    }

    protected NodeList getDeliveryPointIdFromInvoice(String objId) {
        return this.gtpDataLoad.getDeliveryPointIdFromInvoice(objId);
    }

    protected NodeList getA3DIdFromRelationType(String rtId) {
        return this.gtpDataLoad.getA3DIdFromRelationType(rtId);
    }

    protected NodeList getRelationInfo(String relId) {
        return this.gtpDataLoad.getRelationInfo(relId);
    }

    protected NodeList getContentFromRelation(String containerId, String relId) {
        return this.gtpDataLoad.getContentFromRelation(containerId, relId);
    }

    protected NodeList getPartialObjectList(String idList) {
        return this.gtpDataLoad.getPartialObjectList(idList);
    }

    /**
     * Runs all searches in one back-end call and returns one GTPQuickSearchManager per search,
     * keyed by its UUID. Object name, status and template ids are collected first, keyed by
     * OBJ_NUM_ID, and shared by every manager.
     */
    protected Map<UUID, GTPQuickSearchManager> executeQuickSearchList(List<GTPQuickSearch> lst) {
        Map<UUID, GTPQuickSearchManager> res = new HashMap<UUID, GTPQuickSearchManager>();

        NodeList nl = gtpDataLoad.executeQuickSearchList(lst);
        // Le premier niveau peut ne pas avoir de "row" qui revient si pas de résultats
        Node root = nl.item(0);
        NodeList objectsPartialInfo = A3DXMLUtils.convertNodeToNodeList(root, "OBJECTS_ROWSET", "OBJECTS_ROW");
        Map<String, String> objNameFrMap = new HashMap<String, String>();
        Map<String, String> objStatusMap = new HashMap<String, String>();
        Map<String, String> objTemplateNumIdMap = new HashMap<String, String>();
        // The block runs when the partial object info has rows, or whenever
        // A3DUtils.isModeNomade() is true; with neither, the result stays empty.
        if (A3DUtils.nodeListNotNullOrEmpty(objectsPartialInfo) || (A3DUtils.isModeNomade())) {
            for (Node current = objectsPartialInfo.item(0); current != null; current = current.getNextSibling()) {
                Map<String, String> map = A3DXMLUtils.getCurrentNodeLevelMap(current);
                // A later row with the same OBJ_NUM_ID overwrites the earlier values in all three
                // maps.
                String id = map.get("OBJ_NUM_ID");
                objNameFrMap.put(id, map.get("OBJ_NAME_FR"));
                objTemplateNumIdMap.put(id, map.get("OBJ_TEMPLATE_NUM_ID"));
                objStatusMap.put(id, map.get("OBJ_STATUS"));
            }
            NodeList quickSearchNodes = A3DXMLUtils.convertNodeToNodeList(root, "GTP_QUICK_SEARCH_ROWS", "GTP_QUICK_SEARCH_ROW");
            UUID uuid = null;
            GTPQuickSearchManager manager = null;
            NodeList pathsNodes = null;
            String tmp = null;
            for (Node current = quickSearchNodes.item(0); current != null; current = current.getNextSibling()) {
                tmp = A3DXMLUtils.tryToGetValue(current, "UUID");
                // UUID.fromString throws IllegalArgumentException when the UUID value is not a
                // well-formed UUID, which ends the whole call.
                uuid = UUID.fromString(tmp);
                // chemins trouvés pour cette recherche
                pathsNodes = A3DXMLUtils.convertNodeToNodeList(current, "ROWSET", "ROW");

                // Managers are created unregistered, so they are not stored in any core map; each
                // one parses only the path rows of its own search.
                manager = (GTPQuickSearchManager) GTPDataFactory.getGTPDataFactory().createUnregisteredQuickSearchManager();

                manager.initiateNodeParser(pathsNodes, objNameFrMap, objStatusMap, objTemplateNumIdMap);
                res.put(uuid, manager);
            }
        }

        return res;
    }

    /**
     * Pass-through: the view type id and the A3D ids of the object types go to gtpDataSave
     * unchanged.
     */
    protected void updateQuickSearchCache(String viewTypeId, Collection<String> lstObjectTypeA3dId) {
        this.gtpDataSave.updateQuickSearchCache(viewTypeId, lstObjectTypeA3dId);
    }

    /**
     * Sequence save and delete forward to gtpDataSave; sequences are not cached.
     */
    protected Node saveObjectTypeSequence(IGTPObjectTypeSequence sequence) {
        return this.gtpDataSave.saveObjectTypeSequence(sequence);
    }

    protected boolean deleteObjectTypeSequence(String id) {
        return this.gtpDataSave.deleteObjectTypeSequence(id);
    }

    /**
     * Specific actions are not cached; this only attaches the shared action facade, and a null
     * argument is ignored.
     */
    public void registerObjectTypeSpecificAction(IGTPObjectTypeSpecificAction action) {
        if (action != null) {
            ((GTPObjectTypeSpecificAction) action).setFacade(GTPCoreObjectTypeSpecificActionImpl.getGtpCoreObjectTypeSpecificActionImpl());
        }
    }

    /**
     * Public pass-through; the value collection goes to the loader as given and its result is
     * returned unchanged.
     */
    public Map<String, Collection<String>> getFilteredObjectMap(String otId, String catId, String attTypeId, Collection<String> attValueList) {
        return this.gtpDataLoad.getFilteredObjectMap(otId, catId, attTypeId, attValueList);
    }

    /**
     * Pass-through taking the object ids as one string, returning the node list from gtpDataSave.
     */
    protected NodeList lockObjList(String objIdsLst) {

        return this.gtpDataSave.lockObjList(objIdsLst);
    }

}
