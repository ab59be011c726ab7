/*
 * Holds one object read from an Excel import (its identifier, the scalar and table attribute
 * values taken from the sheet, the cells where the identifier was seen, and its links to father
 * and son entries) and writes it into the GTP data model. saveObjectHierarchy walks the father/son
 * graph. It climbs to root fathers first, matches the entry to an existing database object or
 * creates one, fills and validates it, saves it, and then descends through the sons, creating or
 * updating the relation to each father on the way. Objects found or created are collected into the
 * caller's list and are flagged as no longer in creation only when the whole walk succeeds.
 * Failures are logged through ExcelInOutLogger together with the sheet rows where the identifier
 * was found. Progress is tracked in static fields shared by all instances.
 */
package net.torlatix.utils.ExcelInOut.excelparser.objects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Set;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DConstants;
import net.torlatix.utils.ExcelInOut.excelparser.logger.ExcelInOutLogger;
import net.torlatix.utils.ExcelInOut.interfaces.ExcelFormatterException;
import net.torlatix.utils.ExcelInOut.interfaces.IExcelFormatter;
import net.torlatix.utils.ExcelInOut.utils.ExcelUtils;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.MappingAttExcel;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.ObjTemplateMapping;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.RelationListMapping;
import net.torlatix.utils.ExcelInOut.xmlparser.objects.RelationTypeMapping;

/**
 * The protected methods isGMAOObject, isSavable, save, createObject, createObjectWithParent and
 * createOrUpdateRelationDescBetweenObjects carry every database creation, relation and save call
 * made here. A subclass can replace them to change how an entry is created, linked or saved.
 */
public class ExcelImportObject {
    /**
     * Separates column, row and sheet in the keys stored by addIdLocation, and
     * getVisibleFoundIdLocation splits on the same value, so both sides must change together.
     * String.split reads it as a regular expression, so it must stay free of regex metacharacters.
     */
    private static String LOCATION_DELIMITER = "_";
    protected ExcelInOutLogger logger;
    
    protected ObjTemplateMapping objTemplateMapping;
    protected RelationListMapping relationListMapping;
    protected String id;
    /**
     * One "col_row_sheet" key per cell where this entry's identifier was seen; because it is a
     * Set, recording the same cell twice keeps it once.
     */
    protected Set<String> foundIdLocation;
    //attributMappéImportvalue
    protected Map<MappingAttExcel, Object> mapAttributeImportValue;
    //Map<MappingAttExcel (T) qui va abriter plusieurs mappingAttExcel (mappingAttExcel des colonnes de T), Map<MappingAttExcel (T), ArrayList<Object>(Valeur de T)>>
    protected Map<MappingAttExcel, Map<MappingAttExcel, ArrayList<Object>>> mapTabAttributeImportValue;
    /**
     * Number of Excel rows to loop over for each table attribute mapping. fillObjectWithValues
     * reads this field directly and needs an entry for every table mapping it processes.
     */
    protected Map<MappingAttExcel, Integer> mapNbLinesToRead;
    /**
     * Son and father entries grouped by relation mapping. They are filled through addSonOrFather,
     * which keeps each son map mirrored in the other entry's father map and the reverse.
     */
    protected Map<RelationTypeMapping, Set<ExcelImportObject>> mapOfSonObjects;
    protected Map<RelationTypeMapping, Set<ExcelImportObject>> mapOfFatherObjects;
    /**
     * Mapping of the identifier column. For non-unique templates, findCorrespondingObject uses it
     * to choose between internal and external id lookup and to read the id value, so it must be
     * set before such an entry is saved.
     */
    protected MappingAttExcel mappingAttExcelId;
    protected IGTPObject gtpObject;
    /**
     * Cached by getUniqueInternalId; null means not computed yet, or that the entry has several
     * father unique ids.
     */
    protected String uniqueInternalId;
    /**
     * Filled by setGTPObject from the resolved object's type, or directly through setObjTypeId.
     */
    protected String objTypeId;
    /**
     * When true, getOrCreateUnregisteredObjectWithParent skips the database lookup and goes
     * straight to creation, and the internal-id "not found" error is not raised.
     */
    protected boolean forceCreation;
    /**
     * Null until the first addFather call creates the set.
     */
    protected Set<ExcelFatherObject>  lstFathers;
    protected Set<Object> lstFatherUniqueId; // l'identifiant unique utilisé pour réaliser un objet calculé
    
    /**
     * Set only by manageObjectValidation after a successful save, from flags read just before
     * saving. They stay false for doNotImport templates, which never save.
     */
    private boolean hasBeenModified;
    private boolean hasBeenCreated;
    
    /**
     * Static, so shared by every instance and every import in the same class loader. increment is
     * added to progress after each save attempt, and the truncated sum is pushed to the logger.
     */
    protected static double increment;
    protected static double progress;
    
    /**
     * All maps except foundIdLocation and lstFatherUniqueId start null and are created on first
     * use by their getters; those two are created here because they are read directly. Code that
     * reads a map field directly, such as fillObjectWithValues, therefore needs the matching add
     * or get call to have run first.
     */
    public ExcelImportObject(ObjTemplateMapping objTemplateMapping, ExcelInOutLogger logger) {
        super();
        this.objTemplateMapping = objTemplateMapping;
        this.gtpObject = null;
        this.mapOfSonObjects = null;
        this.mapOfFatherObjects = null;
        this.mapTabAttributeImportValue = null;
        this.mapAttributeImportValue = null;
        this.id = null;
        this.relationListMapping = null;
        objTemplateMapping = null;
        this.mapNbLinesToRead = null;
        this.logger = logger;
        this.uniqueInternalId = null;
        this.forceCreation = false;
        this.foundIdLocation = new HashSet<String>();
        this.lstFatherUniqueId = new HashSet<Object>();
    }
    
    public ObjTemplateMapping getObjTemplateMapping() {
        return objTemplateMapping;
    }
    
    public RelationListMapping getRelationListMapping() {
        return relationListMapping;
    }
    
    public String getId() {
        return id;
    }
    
    public String getObjTypeId() {
        return objTypeId;
    }
    
    public Map<MappingAttExcel, Object> getMapAttributeImportValue() {
        // Creates an insertion-ordered map, so fillObjectWithValues later writes attributes in the
        // order they were added.
        if( this.mapAttributeImportValue == null ) {
            this.mapAttributeImportValue = new LinkedHashMap<>();
        }
        return this.mapAttributeImportValue;
    }
    
    // pour pouvoir recuperer une map de valeurs specifique à chaque tableau
    public Map<MappingAttExcel, ArrayList<Object>> getMapTabAttributeImportValue(final MappingAttExcel mappingAttExcel) {
        // Reading also inserts an empty inner map for an unseen table mapping, so the result is
        // never null and addMapTabAttributeImportValue can fill it in place.
        if(this.mapTabAttributeImportValue==null) {
            this.mapTabAttributeImportValue = new LinkedHashMap<>();
        }
        if(!this.mapTabAttributeImportValue.containsKey(mappingAttExcel)) {
            this.mapTabAttributeImportValue.put(mappingAttExcel, new LinkedHashMap<>());
        }
        return this.mapTabAttributeImportValue.get(mappingAttExcel);
    }
    
    public Map<RelationTypeMapping, Set<ExcelImportObject>> getMapOfSonObjects() {
        if( this.mapOfSonObjects == null ) {
            this.mapOfSonObjects = new LinkedHashMap<>();
        }
        return mapOfSonObjects;
    }
    
    public Map<RelationTypeMapping, Set<ExcelImportObject>> getMapOfFatherObjects() {
        if( this.mapOfFatherObjects == null ) {
            this.mapOfFatherObjects = new LinkedHashMap<>();
        }
        return mapOfFatherObjects;
    }
    
    public void setObjTemplateMapping(final ObjTemplateMapping objTemplateMapping) {
        this.objTemplateMapping = objTemplateMapping;
    }
    
    public void setRelationListMapping(final RelationListMapping relationListMapping) {
        this.relationListMapping = relationListMapping;
    }
    
    public void setId(final String objId) {
        this.id = objId;
    }
    
    public void setObjTypeId(final String objTypeId) {
        this.objTypeId = objTypeId;
    }
    
    public void addMapAttributeImportValue(final Map<MappingAttExcel, Object> mapAttributeImportValue) {
        // Merges into the values already held; a mapping that is already present has its value
        // replaced.
        this.getMapAttributeImportValue().putAll(mapAttributeImportValue);
    }
    
    public Map<MappingAttExcel, Integer> getMapNbLinesToRead() {
        if( this.mapNbLinesToRead == null ) {
            this.mapNbLinesToRead = new HashMap<>();
        }
        return this.mapNbLinesToRead;
    }
    
    public void addMapNbLinesToRead(final Map<MappingAttExcel, Integer> mapNbLinesToRead) {
        // Merges into the counts already held; a table mapping that is already present gets the
        // new count.
        this.getMapNbLinesToRead().putAll(mapNbLinesToRead);
    }
    
    // pour pouvoir ajouter une map de valeurs specifique à chaque tableau
    public void addMapTabAttributeImportValue(final MappingAttExcel mappingAttExcel,
            final Map<MappingAttExcel, ArrayList<Object>> mapTabAttributeImportValue) {
        this.getMapTabAttributeImportValue(mappingAttExcel).putAll(mapTabAttributeImportValue);
    }
    
    public void addSonOrFather(final RelationTypeMapping relTypeMapping, final ExcelImportObject object) {
        // Records the link on both sides under the same relation mapping key. When the mapping
        // points down, object becomes a son of this entry and this entry a father of object;
        // otherwise the roles swap. For example, calling it on A with a down mapping and B leaves
        // B in A's son set and A in B's father set. The sets absorb repeated calls.
        if( relTypeMapping.isDown() ) {
            if( this.getMapOfSonObjects().get(relTypeMapping) == null ) {
                this.getMapOfSonObjects().put(relTypeMapping, new HashSet<>());
            }
            this.getMapOfSonObjects().get(relTypeMapping).add(object);
            if( object.getMapOfFatherObjects().get(relTypeMapping) == null ) {
                object.getMapOfFatherObjects().put(relTypeMapping, new HashSet<>());
            }
            object.getMapOfFatherObjects().get(relTypeMapping).add(this);
        } else {
            if( this.getMapOfFatherObjects().get(relTypeMapping) == null ) {
                this.getMapOfFatherObjects().put(relTypeMapping, new HashSet<>());
            }
            this.getMapOfFatherObjects().get(relTypeMapping).add(object);
            if( object.getMapOfSonObjects().get(relTypeMapping) == null ) {
                object.getMapOfSonObjects().put(relTypeMapping, new HashSet<>());
            }
            object.getMapOfSonObjects().get(relTypeMapping).add(this);
        }
    }
    
    public boolean saveObjectHierarchy(final List<IGTPObject> createdObjects, final String userId,
            final boolean reinitCompo, final double incr, final int progressCurrentValue, final boolean activateNotif) {
        // Stores the progress step in the shared static field. Progress is reset only when a
        // positive start value is given, so 0 keeps the running total from an earlier call. The
        // walk then starts with a fresh visited map and father climbing enabled.
        increment = incr;
        if( progressCurrentValue > 0 ) {
            progress = progressCurrentValue;
        }
        
        // The collected objects lose their in-creation flag only when the whole walk succeeds. On
        // failure they keep it, including objects that were added to the list before the failing
        // one.
        if( this.saveObjectHierarchy(createdObjects, userId, reinitCompo, new HashMap<>(), activateNotif, true) ) {
            
            // sauvegarde les objets et indique qu'ils ne sont plus en cours de création.
            for( final IGTPObject obj : createdObjects ) {
                obj.setIsInCreation(false);
            }
            
            return true;
        }
        return false;
    }
    
    protected boolean saveObjectHierarchy(final List<IGTPObject> createdObjects, final String userId,
            final boolean reinitCompo, final Map<ExcelImportObject, ExcelImportObject> alreadyDoneObjects,
            final boolean activateNotif, final boolean manageFather) {
        // Visits each entry at most once per walk through alreadyDoneObjects, keyed on the entry
        // itself; this class does not override equals or hashCode, so identity decides unless a
        // subclass does. An entry with fathers first recurses into them, when manageFather allows
        // it, and lets them resolve its database object as their son. An entry without fathers is
        // a root and resolves and saves itself. Either way it then handles its own sons and
        // returns false at the first failure, leaving later sons untouched.
        boolean res = true;
        
        // An entry reached again, for instance through a second father, returns the current res,
        // still true here, without further work.
        if( !alreadyDoneObjects.containsKey(this) ) {
            alreadyDoneObjects.put(this, this);
            
            if( A3DUtils.mapNotNullOrEmpty(this.getMapOfFatherObjects()) ) {
                // When manageFather is false, because this son was reached from a father whose
                // isGMAOObject is true, the other fathers are not climbed to. Since the entry
                // still has fathers, it is not resolved as a root either.
                if( manageFather ) {
                    for( final Entry<RelationTypeMapping, Set<ExcelImportObject>> fathersEntry : this.getMapOfFatherObjects()
                            .entrySet() ) {
                        for( final ExcelImportObject excelObject : fathersEntry.getValue() ) {
                            res = excelObject.saveObjectHierarchy(createdObjects, userId, reinitCompo, alreadyDoneObjects,
                                    activateNotif, true);
                            if( !res ) {
                                return false;
                            }
                        }
                    }
                }
            } else {
                // A root has no father to search under, so the lookup or creation is done without
                // a relation type or parent.
                this.setGTPObject(this.getOrCreateUnregisteredObject(userId, reinitCompo));
                
                if( this.gtpObject == null ) {
                    return false;
                }
                
                res = this.manageCreatedObject(userId, createdObjects, this, activateNotif);
                if( !res ) {
                    return res;
                }
            }
            
            boolean objectLinked = false;
            
            // Sons are handled only once this entry has a database object. An entry that its
            // fathers could not resolve falls into the else branch and leaves the visited map.
            if( A3DUtils.mapNotNullOrEmpty(this.getMapOfSonObjects()) ) {
                if( this.gtpObject != null ) {
                    for( final Entry<RelationTypeMapping, Set<ExcelImportObject>> sonsEntry : this.getMapOfSonObjects()
                            .entrySet() ) {
                        final String objTypeId = this.getGTPObject().getObjectTypeId();
                        final String relObjTypeId = sonsEntry.getKey().getFatherId();
                        // Only relation mappings whose father type equals this object's type are
                        // followed. For example, if this object's type id is T1, sons held under a
                        // mapping whose father id is T2 are left for the T2 father.
                        if( A3DStringUtils.stringsNotNullOrEmpty(relObjTypeId, objTypeId)
                                && relObjTypeId.equals(objTypeId) ) {
                            for( final ExcelImportObject excelObject : sonsEntry.getValue() ) {
                                
                                // dans le cas 2 pères venant de 2 types d'objet père différents, excelobject.gtpObject
                                // est déjà initialisé avec l'objet trouvé via le 1er père.
                                objectLinked = excelObject.gtpObject != null;
                                
                                // on tente de créer le lien vers l'objet parent
                                excelObject.setGTPObject(
                                        excelObject.getOrCreateUnregisteredObjectWithParent(userId, reinitCompo,
                                                sonsEntry.getKey().getRelationTypeNumId(), this, activateNotif));
                                if( excelObject.gtpObject == null ) {
                                    return false;
                                }
                                
                                // A son resolved through an earlier father was filled and saved at
                                // that time, so it is not filled and saved again here.
                                if( !objectLinked ) {
                                    // on teste ensuite si on peut modifier cet objet
                                    res = excelObject.manageCreatedObject(userId, createdObjects, excelObject, activateNotif);
                                }
                                
                                if( res ) {
                                    // The son climbs to its other fathers only when this father is
                                    // not a GMAO object. If the walk began at the son, the son is
                                    // already in the visited map and this call returns at once;
                                    // its own sons are then handled when control returns to that
                                    // earlier call.
                                    res = excelObject.saveObjectHierarchy(createdObjects, userId, reinitCompo,
                                            alreadyDoneObjects, activateNotif, !this.isGMAOObject());
                                    if( !res ) {
                                        return false;
                                    }
                                } else {
                                    return false;
                                }
                                
                            }
                        }
                    }
                } else {
                    // si l'objet n'a pas une relation TAGGED, on retire l'objet de la liste des objets déjà
                    // manipulés car il sera retraité mais avec un père qui pourrait permettre de le créer
                    alreadyDoneObjects.remove(this);
                }
            }
        }
        
        return res;
    }
    
    private String buildErrorMessage(final Map<String, Collection<String>> lstRaison ) {
        // Builds one text from every code in the map. For each code it writes the label from
        // A3DConstants.getErrorLibelleBis when that label is non-empty, with a blank line before
        // every block but the first, followed by one "- reason" line per non-empty reason. For
        // example, code A with reason r1 and code B with no reasons give "labelA\n-
        // r1\n\nlabelB\n". Callers log this full text once per code.
        final StringBuilder sb = new StringBuilder();
        for( final Entry<String, Collection<String>> current : lstRaison.entrySet() ) {
            
            final String errorMsg = A3DConstants.getErrorLibelleBis(current.getKey(), 0);
            if( A3DStringUtils.stringNotNullOrEmpty(errorMsg) ) {
                sb.append( (sb.length()>0 ? "\n" : "") + errorMsg+"\n");
            }
            
            if( A3DUtils.listNotNullOrEmpty(current.getValue()) ) {
                for( final String currentReason : current.getValue() ) {
                    if( A3DStringUtils.stringNotNullOrEmpty(currentReason) ) {
                        sb.append("- ");
                        sb.append(currentReason);
                        sb.append("\n");
                    }
                }
            }
        }
        
        return sb.toString();
    }
    
    protected boolean manageObjectCreation(final String userId, final List<IGTPObject> createdObjects, final ExcelImportObject excelObj) {
        // Decides whether the resolved object may be filled. A doNotImport template never gets
        // values written, and it succeeds unless its object is still in creation. An archived
        // object is refused. Otherwise the mapped values are written and the object is added to
        // createdObjects. The template checks read this entry while the object comes from
        // excelObj; every call in this class passes the entry itself.
        final IGTPObject obj = excelObj.gtpObject;
        
        if( obj == null ) {
            return false;
        }
        
        if( this.getObjTemplateMapping().isDoNotImport() ) {
            // il y a une notion supplémentaire : l'objet peut ne pas être trouvé et donc uniquement utilisé
            // pour la FK
            
            if( obj.isInCreation() ) {
                // doNotImport est utilisé dans le cas où l'objet n'a pas été trouvé!
                this.logger.addErrorLog(
                        "L'objet de type " + obj.getTheObjectType().getName() + " ayant pour identifiant " + this.getId()
                        + " n'a pas été trouvé dans la base.<br>" + this.getVisibleFoundIdLocation(), null, true);
                return false;
            }
            return true;
        }
        
        if( obj.isArchived() ) {
            // on ne permet pas l'édition d'un objet archivé : on n'importe pas l'objet
            this.logger.addErrorLog("L'objet de type " + obj.getTheObjectType().getName() + " ayant pour identifiant "
                    + this.getId() + " est archivé et ne peut être modifié.<br>" + this.getVisibleFoundIdLocation(), null,
                    true);
            return false;
        }
        
        if( this.fillObjectWithValues(userId, obj) ) {
            // The object is added before validation and save, so an object whose save later fails
            // still appears in the caller's list.
            createdObjects.add(obj);
            return true;
        }
        return false;
    }
    
    protected boolean manageObjectValidation(final String userId, final boolean activateNotif, final ExcelImportObject excelObj) {
        // A doNotImport template only references an existing object, so nothing is checked or
        // saved and no progress is counted.
        if( this.getObjTemplateMapping().isDoNotImport() ) {
            return true;
        }
        
        Map<String, Collection<String>> res = excelObj.isSavable();
        if( A3DUtils.mapNotNullOrEmpty(res) ) {
            // The entry keyed "-45" is removed before both the logging and the failure test, so an
            // object that reports only that code still goes on to save.
            res.remove(String.valueOf(-45));
            
            for( final String errorCode : res.keySet() ) {
                this.logger.addErrorLog("Erreur " + errorCode + " lors de la sauvegarde d'un objet de type "
                        + excelObj.getGTPObject().getTheObjectType().getName() + " : " + this.buildErrorMessage(res) + ".<br>"
                        + this.getVisibleFoundIdLocation(), null, true);
            }
        }
        
        if( A3DUtils.mapNotNullOrEmpty(res) ) {
            return false;
        }
        
        // Interface calculations and constraints run before the flags are read. Both flags are
        // captured before save, so they describe the object's state going into the save.
        excelObj.getGTPObject().executeOnInterfaceCalculConstraints();
        final boolean isModified = excelObj.getGTPObject().isModified();
        final boolean isInCreation = excelObj.getGTPObject().isInCreation();
        
        res = excelObj.save(userId, false, activateNotif);
        
        // Progress advances after every save attempt, whether it succeeds or not, and the cast
        // truncates. For example, with increment 0.4, three saves starting from 0 give 1.2, which
        // is shown as 1.
        progress += increment;
        this.logger.setProgression((int)progress);
        
        if( A3DUtils.mapNotNullOrEmpty(res) ) {
            for( final String errorCode : res.keySet() ) {
                this.logger.addErrorLog("Erreur " + errorCode + " : " + this.buildErrorMessage(res) + ".<br>"
                        + this.getVisibleFoundIdLocation(), null, true);
            }
            return false;
        }
        
        this.hasBeenModified = isModified;
        this.hasBeenCreated = isInCreation;
        return true;
    }
    
    protected boolean manageCreatedObject(final String userId, final List<IGTPObject> createdObjects, final ExcelImportObject excelObj,
            final boolean activateNotif) {
        // Validation and save run only when filling succeeded; otherwise false is returned
        // straight away.
        if( this.manageObjectCreation(userId, createdObjects, excelObj) ) {
            return this.manageObjectValidation(userId, activateNotif, excelObj);
        }
        return false;
    }
    
    /**
     * Rechercher les objets correspondant à l'objet courant, soit par identifiant à l'intérieur de l'id, soit par id
     * externe ou soit par un FK (la FK est en interne). Prendre en compte éventuellement la relationType entre le
     * currentobject et son objet parent (gtpObject).
     * 
     * Si l'objet a un FK, le manager est interrogé ici.
     * 
     * @param parentObject
     * @param relTypeId
     */
    private Collection<IGTPObject> findCorrespondingObject(final ExcelImportObject parentObject, final String relTypeId) {
        // Returns null when nothing matches and may return several candidates, which the caller
        // treats as ambiguous. An entry that already holds a database object gets it back in a
        // one-element list, with no search and no parent filtering.
        if( this.gtpObject == null ) {

            final IGTPDataManager gtpManager = GTPDataFactory.getGTPDataFactory().getDataManager();
            Map<String, IGTPObject> possibleObjects = null;
            
            // Non-unique templates search by the identifier value. Unique templates instead take
            // every non-archived object of the template's type or types and rely on the parent
            // filter below to narrow them down.
            if( !this.objTemplateMapping.isUnique() ) {
                try {
                    if( !this.mappingAttExcelId.isInternalId() ) {
                        
                        // An external identifier is converted to the attribute type's database
                        // form and searched in a single object type, or across the template's type
                        // list when no single id is set. With neither set, possibleObjects stays
                        // null and nothing is returned.
                        if( A3DStringUtils.stringNotNullOrEmpty(this.objTemplateMapping.getId()) ) {
                            // donc pas de fk, un id externe -> on la cherche par l'id externe
                            possibleObjects = gtpManager.getObjectMap(this.objTemplateMapping.getId(),
                                    this.mappingAttExcelId.getAttCatId(), this.mappingAttExcelId.getAttNumId(),
                                    ExcelUtils.convertExcelIdValueToBddValue(
                                            this.getMapAttributeImportValue().get(this.mappingAttExcelId),
                                            gtpManager.getAttributeType(this.mappingAttExcelId.getAttNumId())));
                        } else if( A3DUtils.collectionNotNullOrEmpty(this.objTemplateMapping.getIdList()) ) {
                            possibleObjects = gtpManager.getAllObjectMap(this.objTemplateMapping.getIdList(),
                                    this.mappingAttExcelId.getAttCatId(), this.mappingAttExcelId.getAttNumId(),
                                    ExcelUtils.convertExcelIdValueToBddValue(
                                            this.getMapAttributeImportValue().get(this.mappingAttExcelId),
                                            gtpManager.getAttributeType(this.mappingAttExcelId.getAttNumId())),
                                    true);
                        }
                    } else {
                        // si l'identifiant est interne, on sait déjà quel est l'objet à trouver!
                        possibleObjects = new HashMap<>();
                        
                        // An internal identifier is expected to be a Long holding the database
                        // object id, and its string form is used for the lookup; a miss returns
                        // null at once.
                        final String objId = Long
                                .toString((Long)this.getMapAttributeImportValue().get(this.mappingAttExcelId));
                        
                        final IGTPObject obj = gtpManager.getObject(objId);
                        if( obj == null ) {
                            // pas trouvé!
                            return null;
                        }
                        
                        possibleObjects.put(objId, obj);
                    }
                } catch( final ExcelFormatterException e ) {
                    // A conversion failure is logged and leaves possibleObjects null, so the
                    // method returns null and the caller goes on as if nothing was found.
                    this.logger.addErrorLog("Erreur lors du traitement de l'objet ayant pour identifiant " + this.getId()
                            + ".<br>" + e.getMessage() + "<br>" + this.getVisibleFoundIdLocation(), e, true);
                }
            } else {
                
                // case where the same object can be modified by several declaration in the Excel file
                final Collection<String> idList = new ArrayList<>();
                
                // We gather the possible object type for the search
                if( A3DStringUtils.stringNotNullOrEmpty(this.objTemplateMapping.getId()) ) {
                    idList.add(this.objTemplateMapping.getId());
                } else if( A3DUtils.collectionNotNullOrEmpty(this.objTemplateMapping.getIdList()) ) {
                    idList.addAll(this.objTemplateMapping.getIdList());
                }
                
                // Search the possible object in the database
                Map<String, IGTPObject> tmpPossibleObjects = new HashMap<>();
                // Candidates from every listed type are merged into one map keyed by object id.
                for( final String id : idList ) {
                    final IGTPObjectType objType = gtpManager.getObjectType(id);
                    // Each pass adds that type's objects, so with several types all of them are
                    // kept.
                    final Map<String, IGTPObject> typeObjects = objType.getAllObjects();
                    if( A3DUtils.mapNotNullOrEmpty(typeObjects) ) {
                        tmpPossibleObjects.putAll(typeObjects);
                    }
                }
                
                // we remove the object already archived
                possibleObjects = new HashMap<>();
                if( A3DUtils.mapNotNullOrEmpty(tmpPossibleObjects) ) {
                    for( final IGTPObject obj : tmpPossibleObjects.values() ) {
                        if( !obj.isArchived() ) {
                            possibleObjects.put(obj.getId(), obj);
                        }
                    }
                }
            }
            
            
            Map<String, IGTPObject> res = possibleObjects;
            // Parent filtering applies only when getUniqueInternalId differs from the id. That is
            // never the case for an entry without father unique ids, whose unique id is the id
            // itself. The result is restricted to objects already inside the parent's container
            // relation of that type; if the parent has no such relation, or it is empty, nothing
            // matches.
            if( A3DUtils.mapNotNullOrEmpty(possibleObjects) && parentObject != null
                    && A3DStringUtils.stringNotNullOrEmpty(relTypeId)
                    && !Objects.equals(this.getUniqueInternalId(), this.getId()) ) {
                
                res = null;
                
                final IGTPRelation rel = parentObject.gtpObject
                        .getContainerRelation(gtpManager.getRelationType(relTypeId));
                
                if( rel != null ) {
                    
                    final Map<String, IGTPObject> filteredObjects = rel.getContentMap();
                    if( A3DUtils.mapNotNullOrEmpty(filteredObjects) ) {
                        res = new HashMap<>();
                        for( final IGTPObject o : possibleObjects.values() ) {
                            if( filteredObjects.containsKey(o.getId()) ) {
                                res.put(o.getId(), o);
                            }
                        }
                    }
                }
            }
            
            // Several matches are logged as ambiguous but still returned.
            // getOrCreateUnregisteredObjectWithParent then leaves the entry unresolved.
            if( res != null && res.size() > 1 ) {
                if( A3DStringUtils.stringNotNullOrEmpty(this.objTemplateMapping.getId()) ) {
                    final IGTPObjectType objType = gtpManager.getObjectType(this.objTemplateMapping.getId());
                    this.logger.addErrorLog("L'objet de type " + objType.getName()
                            + (parentObject != null
                            ? " ayant pour parent " + parentObject.getGTPObject().getName() : "")
                            + " et ayant pour identifiant " + this.getId()
                            + " correspond à plusieurs objets en base.<br>" + this.getVisibleFoundIdLocation(), null, true);
                } else {
                    this.logger.addErrorLog("L'objet "
                            + (parentObject != null
                            ? " ayant pour parent " + parentObject.getGTPObject().getName() : "")
                            + " et ayant pour identifiant " + this.getId()
                            + " correspond à plusieurs objets en base.<br>" + this.getVisibleFoundIdLocation(), null, true);
                }
            }
            
            return A3DUtils.mapNotNullOrEmpty(res) ? res.values() : null;
        } else {
            final List<IGTPObject> res = new ArrayList<>();
            res.add(this.gtpObject);
            return res;
        }
    }
    
    // creation de l'object metier
    private IGTPObject getOrCreateUnregisteredObject(final String userId, final boolean reinitCompo) {
        // Root variant: no relation type, no parent and notifications off, so a new object is
        // created through createObject and no relation is written.
        return this.getOrCreateUnregisteredObjectWithParent(userId, reinitCompo, null, null, false);
    }
    
    // creation de l'object metier
    private IGTPObject getOrCreateUnregisteredObjectWithParent(final String userId, final boolean reinitCompo,
            final String relTypeId, final ExcelImportObject parent, final boolean activateNotification) {
        // On demande à trouver l'objet en fonction d'un certaine propriété dans l'object
        final IGTPDataManager gtpManager = GTPDataFactory.getGTPDataFactory().getDataManager();
        // Resolves this entry to a database object relative to parent. An object the entry already
        // holds is reused; otherwise one is looked up unless forceCreation is set, and created
        // when none is found and the template allows it. The relation to the parent is created or
        // updated where needed. Returns null after logging when the result is ambiguous, when a
        // doNotImport or internal-id object is missing, when creation fails or when the relation
        // call reports errors.
        Map<String, Collection<String>> res = null;
        IGTPObject obj = this.gtpObject;
        
        if( this.gtpObject == null ) {
            
            if( !this.forceCreation ) {
                final Collection<IGTPObject> objList = this.findCorrespondingObject(parent, relTypeId);
                
                // Two or more candidates leave the entry unresolved; findCorrespondingObject has
                // already logged the ambiguity.
                if( A3DUtils.collectionNotNullOrEmpty(objList) && objList.size() > 1 ) {
                    
                    // two possible objects for the same ID : we wont do anything for this object.
                    return null;
                }
                
                if( A3DUtils.collectionNotNullOrEmpty(objList) ) {
                    obj = objList.iterator().next();
                }
            }
            
            // A doNotImport template only references an existing object, so not finding it is an
            // error and never leads to creation. The message names the father when there is one.
            if( this.getObjTemplateMapping().isDoNotImport() && obj == null ) {
                
                if( parent != null ) {
                    if( A3DStringUtils.stringNotNullOrEmpty(this.getObjTemplateMapping().getId()) ) {
                        this.logger.addErrorLog("L'objet de type "
                                + gtpManager.getObjectType(this.getObjTemplateMapping().getId()).getName()
                                + " ayant pour identifiant " + this.getId()
                                + " n'a pas été trouvé pour l'objet père de type "
                                + parent.getGTPObject().getTheObjectType().getName() + " ayant pour identifiant "
                                + parent.getId() + ".<br>" + this.getVisibleFoundIdLocation(), null, true);
                    } else {
                        this.logger.addErrorLog("L'objet ayant pour identifiant " + this.getId()
                                + " n'a pas été trouvé pour l'objet père de type "
                                + parent.getGTPObject().getTheObjectType().getName() + " ayant pour identifiant "
                                + parent.getId() + ".<br>" + this.getVisibleFoundIdLocation(), null, true);
                    }
                } else {
                    if( A3DStringUtils.stringNotNullOrEmpty(this.getObjTemplateMapping().getId()) ) {
                        this.logger.addErrorLog("L'objet de type "
                                + gtpManager.getObjectType(this.getObjTemplateMapping().getId()).getName()
                                + " ayant pour identifiant " + this.getId()
                                + " n'a pas été trouvé dans la base.<br>" + this.getVisibleFoundIdLocation(), null, true);
                    } else {
                        this.logger.addErrorLog("L'objet ayant pour identifiant " + this.getId()
                                + " n'a pas été trouvé dans la base.<br>" + this.getVisibleFoundIdLocation(), null, true);
                    }
                }
                
                // on ne doit pas trouver l'objet que l'on recherche
                // c'est une erreur!
                return null;
            }
            
            // ya pas d'objet homologue
            if( obj == null ) {
                
                // A non-unique template identified by an internal database id must point to an
                // existing object, so a miss is an error unless forceCreation asks for a new one.
                if( !this.objTemplateMapping.isUnique() && this.mappingAttExcelId.isInternalId() && !this.forceCreation ) {
                    if( A3DStringUtils.stringNotNullOrEmpty(this.getObjTemplateMapping().getId()) ) {
                        this.logger.addErrorLog("L'objet de type "
                                + gtpManager.getObjectType(this.getObjTemplateMapping().getId()).getName()
                                + " ayant pour identifiant " + this.getId()
                                + " n'a pas été trouvé dans la base.<br>" + this.getVisibleFoundIdLocation(), null, true);
                    } else {
                        this.logger.addErrorLog("L'objet ayant pour identifiant " + this.getId()
                                + " n'a pas été trouvé dans la base.<br>" + this.getVisibleFoundIdLocation(), null, true);
                    }
                    return null;
                }
                
                // création d'un nouvel objet
                if( parent != null ) {
                    // Under a GMAO father, the object is created on its own and the relation is
                    // then written through the father's createOrUpdateRelationDescBetweenObjects,
                    // so the father's class decides how it is made. A relation error drops the
                    // returned reference.
                    if( parent.isGMAOObject() ) {
                        // si le père est un objet GMAO, la relation est systématiquement TAGGED
                        if( A3DStringUtils.stringNotNullOrEmpty(this.getObjTemplateMapping().getId()) ) {
                            obj = this.createObject(userId, this.getObjTemplateMapping().getId());
                        }
                        if( obj == null ) {
                            this.logger.addErrorLog("Erreur interne : l'objet ayant pour identifiant " + this.getId()
                                    + " n'a pas pu être créé.<br>" + this.getVisibleFoundIdLocation(), null, true);
                        } else {
                            res = parent.createOrUpdateRelationDescBetweenObjects(userId, obj.getWorkspaceId(),
                                    parent.getGTPObject().getId(), relTypeId, obj.getId(), activateNotification);
                            
                            if( A3DUtils.mapNotNullOrEmpty(res) ) {
                                for( final String errorCode : res.keySet() ) {
                                    this.logger.addErrorLog("Erreur " + errorCode + " : " + this.buildErrorMessage(res) + ".<br>"
                                            + this.getVisibleFoundIdLocation(), null, true);
                                }
                                
                                obj = null;
                            }
                        }
                    } else {
                        // Otherwise the object is created directly under the father's database
                        // object through relTypeId.
                        if( A3DStringUtils.stringNotNullOrEmpty(this.getObjTemplateMapping().getId()) ) {
                            obj = this.createObjectWithParent(userId, this.getObjTemplateMapping().getId(), relTypeId,
                                    parent.gtpObject.getId(), activateNotification);
                        }
                        if( obj == null ) {
                            this.logger.addErrorLog("Erreur interne : l'objet ayant pour identifiant " + this.getId()
                                    + " n'a pas pu être créé.<br>" + this.getVisibleFoundIdLocation(), null, true);
                        }
                    }
                } else {
                    if( A3DStringUtils.stringNotNullOrEmpty(this.getObjTemplateMapping().getId()) ) {
                        obj = this.createObject(userId, this.getObjTemplateMapping().getId());
                    }
                    if( obj == null ) {
                        this.logger.addErrorLog("Erreur interne : l'objet ayant pour identifiant " + this.getId()
                                + " n'a pas pu être créé.<br>" + this.getVisibleFoundIdLocation(), null, true);
                    }
                }
            } else if( parent != null && Objects.equals(this.getUniqueInternalId(), this.getId()) ) {
                // l'id externe est unique dans l'excel
                if( !this.isGMAOObject() && parent.isGMAOObject() ) {
                    // si le père est un objet GMAO (et pas le fils), la relation est systématiquement TAGGED
                    res = parent.createOrUpdateRelationDescBetweenObjects(userId, obj.getWorkspaceId(),
                            parent.getGTPObject().getId(), relTypeId, obj.getId(), activateNotification);
                } else {
                    res = this.createOrUpdateRelationDescBetweenObjects(userId, obj.getWorkspaceId(),
                            parent.getGTPObject().getId(), relTypeId, obj.getId(), activateNotification);
                }
                
                if( A3DUtils.mapNotNullOrEmpty(res) ) {
                    for( final String errorCode : res.keySet() ) {
                        this.logger.addErrorLog("Erreur " + errorCode + " : " + this.buildErrorMessage(res) + ".<br>"
                                + this.getVisibleFoundIdLocation(), null, true);
                    }
                    
                    obj = null;
                }
            }
            
            // Composition is reinitialized only for objects resolved or created in this call. An
            // entry that already held an object skips it.
            if( reinitCompo && obj != null ) {
                obj.reinitializeComposition();
            }
        } else {
            // An entry already resolved, for example through an earlier father, keeps its object
            // and only gets the relation to this parent created or updated.
            if( parent != null ) {
                // si l'id externe est unique, on repasse quand-même par ici avec l'objet déjà trouvé pour vérifier la
                // relation avec le père
                if( !this.isGMAOObject() && parent.isGMAOObject() ) {
                    // si le père est un objet GMAO (et pas le fils), la relation est systématiquement TAGGED
                    res = parent.createOrUpdateRelationDescBetweenObjects(userId, obj.getWorkspaceId(),
                            parent.getGTPObject().getId(), relTypeId, obj.getId(), activateNotification);
                } else {
                    res = this.createOrUpdateRelationDescBetweenObjects(userId, this.gtpObject.getWorkspaceId(),
                            parent.getGTPObject().getId(), relTypeId, this.getGTPObject().getId(), activateNotification);
                }
            }
            
            if( A3DUtils.mapNotNullOrEmpty(res) ) {
                for( final String errorCode : res.keySet() ) {
                    this.logger.addErrorLog("Erreur " + errorCode + " : " + this.buildErrorMessage(res) + ".<br>"
                            + this.getVisibleFoundIdLocation(), null, true);
                }
                
                obj = null;
            }
        }
        
        return obj;
    }
    
    /**
     * Création de la relation avec la description entre le père et le fils. Différents comportements sont possibles
     * selon le type d'objet géré (standard ou module GMAO).
     * 
     * @param userId
     *            : mot clé de l'utilisateur
     * @param workspaceId
     *            : id du workspace
     * @param fatherObjId
     *            : id du père
     * @param relationTypeNumId
     *            : id de la relation
     * @param sonObjId
     *            : id du fils
     */
    protected Map<String, Collection<String>> createOrUpdateRelationDescBetweenObjects(final String userId,
            final String workspaceId, final String fatherObjId, final String relationTypeNumId, final String sonObjId,
            final boolean activateNotification) {
        final IGTPDataManager gtpManager = GTPDataFactory.getGTPDataFactory().getDataManager();
        // Passes the call straight to the data manager. Because the method is protected, a
        // subclass can override it, and the callers above choose whether this entry's version or
        // the father's version runs.
        return gtpManager.createOrUpdateRelationDescBetweenObjects(userId, workspaceId, fatherObjId, relationTypeNumId,
                sonObjId, activateNotification);
    }
    
    protected IGTPObject createObject(final String userId, final String objTypeId) {
        // Creates an object of the given type through the data manager; manageCreatedObject fills
        // and saves it later.
        final IGTPDataManager gtpManager = GTPDataFactory.getGTPDataFactory().getDataManager();
        return gtpManager.createObject(userId, objTypeId);
    }
    
    protected IGTPObject createObjectWithParent(final String userId, final String objTypeId, final String relTypeId,
            final String parentId, final boolean activateNotification) {
        // Asks the data manager to create the object already attached to the parent object through
        // relTypeId.
        final IGTPDataManager gtpManager = GTPDataFactory.getGTPDataFactory().getDataManager();
        return gtpManager.createObjectWithParent(userId, objTypeId, relTypeId, parentId);
    }
    
    protected IGTPAttribute findAttributeWithId(final Map<String, IGTPAttribute> map, final String attId) {
        // Scans every attribute of a category map and returns the one whose type id equals attId,
        // the last one if several match; a null map gives null. An error is logged for each entry
        // that cannot be compared, so a null attId logs once per attribute in the category.
        IGTPAttribute res = null;
        
        if( map != null ) {
            for( final IGTPAttribute currAtt : map.values() ) {
                if( (attId == null) || (currAtt == null) || (currAtt.getAttributeType() == null) ) {
                    this.logger.addErrorLog("Attribut mappé (" + attId + ") non trouvé.<br>" + this.getVisibleFoundIdLocation(),
                            null, true);
                } else {
                    if( A3DStringUtils.stringNotNullOrEmpty(currAtt.getAttributeType().getId())
                            && currAtt.getAttributeType().getId().equals(attId) ) {
                        res = currAtt;
                    }
                }
            }
        }
        
        return res;
    }
    
    private boolean fillObjectWithValues(final String userId, final IGTPObject currObject) {
        // Writes every imported value into currObject through each mapping's formatter and returns
        // false at the first formatter error. It reads mapAttributeImportValue and
        // mapNbLinesToRead directly, so both must have been filled first. Mappings without a
        // formatter, or whose category or attribute is not in the composition, are skipped.
        final Map<String, Map<String, IGTPAttribute>> objCompositionMap = currObject.getComposition();
        
        for( final MappingAttExcel currMappingAttExcel : this.mapAttributeImportValue.keySet() ) {
            final IExcelFormatter excelFormatter = currMappingAttExcel.getFormatFunction().getFormatter();
            
            if( excelFormatter != null ) {
                // on va récupérer la categorie et l'attribut lui même
                final Map<String, IGTPAttribute> categoryCompositionMap = objCompositionMap
                        .get(currMappingAttExcel.getAttCatId());
                final IGTPAttribute currAtt = this.findAttributeWithId(categoryCompositionMap, currMappingAttExcel.getAttNumId());
                
                if( currAtt != null ) {
                    // L'attribut mappé n'est pas de type tableau.
                    if( currMappingAttExcel.getMappingAttTabExcelList().isEmpty() ) {
                        try {
                            // Les attributs sequencés doivent être traités à part.
                            if( !currObject.getTheObjectType().isSequenced(currMappingAttExcel.getAttCatId(),
                                    currAtt.getAttributeType()) ) {
                                
                                // Recupération de la valeur d'attribut comme format XLS
                                final Object excelAtt = this.mapAttributeImportValue.get(currMappingAttExcel);
                                
                                excelFormatter.writeValue(userId, excelAtt, currAtt, currObject, (IGTPAttribute) null, -1,
                                        currMappingAttExcel.isIgnoreEmptyValue(), currMappingAttExcel);
                            }
                        } catch( final ExcelFormatterException e ) {
                            this.logger.addErrorLog(
                                    "Erreur lors du traitement de l'objet ayant pour identifiant " + this.getId() + ".<br>"
                                            + e.getMessage() + "<br>" + this.getVisibleFoundIdLocation(), e, true);
                            return false;
                        }
                    } else {
                        // l'attribut mappé est de type tableau: on parcourt les colonnes mappées pour l'attribut et on
                        // boucle sur les lignes de l'attribut
                        final List<MappingAttExcel> mappingAttExcelTabList = new ArrayList<>(currMappingAttExcel.getMappingAttTabExcelList());
                        // Id columns come first so the Excel row is matched before other columns are written.
                        mappingAttExcelTabList.sort((a, b) -> Boolean.compare(b.isId(), a.isId()));
                        // Maps an Excel row index to the attribute row it updates or creates. Id
                        // column matches fill it first, then unmatched Excel rows get new rows
                        // appended.
                        final Map<Integer, Integer> mapExcelLineToAttLine = new HashMap<>(); // permettra de faire le
                        // lien entre la ligne Excel eet la ligne de l'attribut
                        final Map<MappingAttExcel, ArrayList<Object>> tmpMapTab = this
                                .getMapTabAttributeImportValue(currMappingAttExcel);
                        
                        // on crée une ligne d'attribut
                        final IGTPAttributeValue attVal = (currAtt.getValue() != null) ? currAtt.getValue()
                                : currAtt.getNewValue();
                        // The attribute and its value are cloned, so rows are added and written on
                        // the copy. The real attribute changes only at the final setValue, so an
                        // error partway through returns before the real attribute is touched.
                        final IGTPAttribute currAttCopy = currAtt.clone();
                        final IGTPAttributeValue attValueCopy = attVal.clone();
                        // On ne veut pas se déclancher les calculs, les controles,... par ce qu'on fait tout à la suite.
                        currAttCopy.setValue(attValueCopy, true);
                        
                        // Counts the rows appended so far, so each unmatched Excel row gets its
                        // own index past the existing rows.
                        int tempLine = 0;

                        // On parcourt toutes les lignes du fichier
                        for( int rowExcel = 0; rowExcel < this.mapNbLinesToRead.get(currMappingAttExcel).intValue(); rowExcel++ ) {
                            
                            // On parcourt les colonnes mappées
                            for( final MappingAttExcel currTabMappingAttExcel : mappingAttExcelTabList ) {
                                
                                // On récupère la liste des valeurs de la ligne courante
                                final List<Object> values = tmpMapTab.get(currTabMappingAttExcel);

                                // On vérifie que la liste de valeurs est non vide et conforme à l'attribut
                                if( !A3DUtils.collectionNotNullOrEmpty(values) ) {
                                    continue;
                                }

                                final int tmpColIndex = currTabMappingAttExcel.getDestColumn();

                                // on vérifie si la ligne est vide pour cette colonne précisément
                                if( tmpColIndex == -1 ) {
                                    continue;
                                }
                                
                                // on vérifie et on remplit la correspondance ligne xls <-> ligne attribut.
                                if( (currTabMappingAttExcel.isId()) && (tmpColIndex != -1) && (attVal != null) ) {
                                    // Every existing attribute row whose visible value in the Id
                                    // column equals the string of the Excel value is recorded;
                                    // when several rows match, the last one wins.
                                    for( int rowAtt = 0; rowAtt < attVal.getRowCount(); rowAtt++ ) {
                                        if( (rowExcel < values.size()) && (values.get(rowExcel) != null)
                                                && (attVal.getRow(rowAtt).get(tmpColIndex).getValue() != null) ) {
                                            if( values.get(rowExcel).toString().equals(
                                                    attVal.getRow(rowAtt).get(tmpColIndex).getValue()
                                                            .getVisibleAttributeValue()) ) {
                                                mapExcelLineToAttLine.put(rowExcel, rowAtt);
                                            }
                                        }
                                    }
                                }
                                
                                try {
                                    if( rowExcel < values.size() ) {
                                        // Unmatched Excel rows are appended after the existing
                                        // rows. For example, with 3 existing rows and Excel rows 0
                                        // and 2 unmatched, row 0 goes to index 3 and row 2 to
                                        // index 4. The first column processed for a row fixes its
                                        // index, and later columns reuse it.
                                        Integer rowToCreate = mapExcelLineToAttLine.get(rowExcel);
                                        if( rowToCreate == null ) {
                                            rowToCreate = attVal.getRowCount() + tempLine;
                                            tempLine++;
                                            mapExcelLineToAttLine.put(rowExcel, rowToCreate);
                                        }
                                        // Only one row is added when the target index is missing,
                                        // which relies on the new index directly following the
                                        // rows already present.
                                        if( attValueCopy.getRow(rowToCreate) == null ) {
                                            attValueCopy.addRow();
                                        }
                                        final IGTPAttribute attribute = attValueCopy.getRow(rowToCreate)
                                                .get(tmpColIndex);
                                        
                                        // On remplit la cellule correspondante de l'attribut
                                        excelFormatter.writeValue(userId, values.get(rowExcel), attribute, currObject,
                                                currAttCopy, mapExcelLineToAttLine.get(rowExcel).intValue(),
                                                currTabMappingAttExcel.isIgnoreEmptyValue(), currMappingAttExcel);
                                    }
                                } catch( final ExcelFormatterException e ) {
                                    this.logger.addErrorLog(
                                            "Erreur lors de l'écriture de l'attribut type tableau "
                                                    + currAtt.getAttributeType().getName() + " pour l'objet de type "
                                                    + this.getGTPObject().getTheObjectType().getName() + " (id="
                                                    + this.getId() + ") : " + e.getMessage() + ".<br>"
                                                    + this.getVisibleFoundIdLocation(),
                                            e, true);
                                    return false;
                                }
                            }
                        }
                        // Commits the filled copy back into the real attribute in a single call,
                        // once every row and column has been written.
                        currAtt.setValue(attValueCopy);
                    }
                }
            }
        }
        
        return true;
    }
    
    public void setGTPObject(final IGTPObject gtpObject) {
        // Also records the object's type id when it has one; passing null clears the object but
        // keeps the last type id.
        if( (gtpObject != null) && A3DStringUtils.stringNotNullOrEmpty(gtpObject.getObjectTypeId()) ) {
            this.setObjTypeId(gtpObject.getObjectTypeId());
        }
        
        this.gtpObject = gtpObject;
    }
    
    public IGTPObject getGTPObject() {
        return this.gtpObject;
    }
    
    public void setMappingAttExcelId(final MappingAttExcel mappingAttExcelId) {
        this.mappingAttExcelId = mappingAttExcelId;
    }
    
    public String getUniqueInternalId() {
        // Computed once and cached. Without father unique ids it is the id itself. With exactly
        // one, it is that father id's text followed by the id; for example, father 42 and id P1
        // give "42P1". With several, it stays null and is recomputed, still null, on every call.
        // setUniqueInternalId overrides the cached value.
        if( this.uniqueInternalId == null ) {
            if( A3DUtils.collectionNotNullOrEmpty(this.getLstFatherUniqueId()) ) {
                // Si l'objet est un objet calculé, on l'identifie avec le père et le fils
                if( this.getLstFatherUniqueId().size() == 1 ) {
                    this.uniqueInternalId = this.getLstFatherUniqueId().iterator().next().toString() + this.getId();
                }
            } else {
                this.uniqueInternalId = this.getId();
            }
        }
        
        return this.uniqueInternalId;
    }
    
    public void setUniqueInternalId(final String id) {
        this.uniqueInternalId = id;
    }
    
    public void addIdLocation( String col, String row, String sheetName ) {
        // Stores the location as col_row_sheet. The row must be an integer string, because
        // getVisibleFoundIdLocation parses it with Integer.valueOf.
        this.foundIdLocation.add( col + LOCATION_DELIMITER +  row + LOCATION_DELIMITER + sheetName );
    }
    
    public Set<String> getFoundIdLocation() {
        return this.foundIdLocation;
    }
    
    private String extractSheetName( final String[] tabLocation, final String delimiter ) {
        // Rejoins every part from index 2 onward with the delimiter, which restores a sheet name
        // that itself contains underscores: "C", "12", "Mes", "Donnees" gives "Mes_Donnees". Two
        // parts or fewer give an empty name.
        String res = new String();
        
        if( (tabLocation != null) && (tabLocation.length>1) ) {
            if( tabLocation.length>1 ) {
                
                for( int i=0; i<tabLocation.length ; i++ ) {
                    if( i>=2 ) {
                        res = res + ((res.isEmpty() ? "" : delimiter)) + tabLocation[i];
                    }
                }
            }
        }
        
        return res;
    }
    
    public String getVisibleFoundIdLocation() {
        // Groups the stored locations by sheet and lists their row numbers in ascending order,
        // dropping the column. For example, "C_12_Feuil1" and "A_4_Feuil1" give "Onglet Feuil1 :
        // ligne(s) 4, 12<br>". The same row found in two columns is listed twice, and sheets come
        // out in HashMap order.
        final Map<String, List<Integer>> locationMap = new HashMap<>(); // key : sheet name -> row index
        String res = "";
        
        if( A3DUtils.collectionNotNullOrEmpty(this.foundIdLocation) ) {
            String key = null;
            
            for( final String location : this.foundIdLocation ) {
                
                // les données de location sont normalement dans col, row, sheet
                final String[] tabLoc = location.split(LOCATION_DELIMITER);
                key = this.extractSheetName(tabLoc, LOCATION_DELIMITER);
                
                if( locationMap.get(key) == null ) {
                    locationMap.put(key, new ArrayList<Integer>());
                }
                locationMap.get(key).add(Integer.valueOf(tabLoc[1]));
            }
        }
        
        boolean first = true;
        for( final String sheet : locationMap.keySet() ) {
            res = res + "Onglet " + sheet + " : ligne(s) ";
            first = true;
            Collections.sort(locationMap.get(sheet));
            for( final Integer loc : locationMap.get(sheet) ) {
                if( !first ) {
                    res = res + ", ";
                }
                res = res + loc;
                first = false;
            }
            res = res + "<br>";
        }
        
        return res;
    }
    
    public void addFatherUniqueId( final Object fatherUniqueId ) {
        // The result of getUniqueInternalId is cached, so ids added after its first call do not
        // change it. Adding two distinct ids before that call makes it return null.
        this.lstFatherUniqueId.add(fatherUniqueId);
    }
    
    public Set<Object> getLstFatherUniqueId() {
        return this.lstFatherUniqueId;
    }
    
    public Set<ExcelFatherObject> getLstFathers(){
        return this.lstFathers;
    }
    
    public void addFather(final Object id, final String col, final String row, final String sheet) {
        // Builds an ExcelFatherObject from the father's id and cell position and adds it through
        // the overload below.
        final ExcelFatherObject father = new ExcelFatherObject(id,col,row,sheet);
        addFather( father );
    }

    public void addFather(final ExcelFatherObject fatherObject) {
        if( this.lstFathers == null ) {
            this.lstFathers = new HashSet<ExcelFatherObject>();
        }
        
        this.lstFathers.add( fatherObject );
    }
    
    public boolean hasBeenModified() {
        // True only after a successful save of an object that reported itself modified just before
        // saving.
        return this.hasBeenModified;
    }
    
    public boolean hasBeenCreated() {
        return this.hasBeenCreated;
    }
    
    public void setForceCreation( final boolean forceCreation) {
        this.forceCreation = forceCreation;
    }
    
    protected boolean isGMAOObject() {
        // Returns false here, so in this class every GMAO branch stays inactive. Overriding it
        // changes relation routing in getOrCreateUnregisteredObjectWithParent and father climbing
        // in saveObjectHierarchy.
        return false;
    }
    
    protected Map<String, Collection<String>> isSavable() {
        // Error codes with their reasons; manageObjectValidation saves only when this result is
        // null or empty once the "-45" entry has been removed.
        return this.gtpObject.isSavable(false);
    }
    
    protected Map<String, Collection<String>> save( final String userId, final boolean reinitCompo, final boolean activateNotif ) {
        // Saves through the object with reinitCompo as given. manageObjectValidation always passes
        // false and treats any returned code as a failure.
        return this.gtpObject.save(userId, reinitCompo, activateNotif, false);
    }
    
}
