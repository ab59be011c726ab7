package net.torlatix.tp.objects.program;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import net.torlatix.bc.objects.budget.Budget;
import net.torlatix.bc.objects.setting.BudgetCostConfiguration;
import net.torlatix.core.GMAOBCDataManager;
import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.gtpquicksearch.gtpquicksearchnode.GTPQuickSearchObjectNode;
import net.torlatix.gtp2.objects.gtpquicksearch.gtpquicksearchnode.GTPQuickSearchRelationTypeNode;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.tp.objects.coordinator.TPCoordinator;
import net.torlatix.tp.objects.coordinator.TPCoordinatorPerimeter;
import net.torlatix.tp.objects.setting.TravauxProgrammationConfiguration;

/**
 * <b>Description</b> : Plan pluriannuel (module travaux de programmation)<br>
 */
public class MultiYearPlan extends GMAOObject {
    protected boolean mapPlaceLoaded;
    protected Map<String, IGTPObject> mapPlace;
    protected boolean mapEnvelopeLoaded;
    protected Map<String, GMAOObject> mapEnvelope;
    private IGTPDataManager gtpDataManager;
    private Map<String,Map<IGTPViewType,List<IGTPQuickSearchPath>>> coordPathLstByPTMap;
    private Map<String,List<IGTPQuickSearchPath>> allPtIdUnderPlanLst;
    private Map<String, IGTPViewType> vtByPathId;
    private Map<String,Enveloppe> allEnv;
    private Map<String,Enveloppe> rootEnv;

    /**
     * constructeur
     */
    public MultiYearPlan() {
        super();
        init();
    }

    /**
     * init
     */
    protected void init() {
        mapPlaceLoaded = false;
        mapPlace = null;
    }

    /**
     * clean de l'objet
     * @param objId identifiant de l'objet
     */
    @Override
    public void clean(String objId) {
        // The maps are cleared before being released because the same instances may be shared with
        // callers.
        if (mapPlace != null) {
            mapPlace.clear();
        }
        mapPlace = null;
        if (mapEnvelope != null) {
            mapEnvelope.clear();
        }
        mapEnvelope = null;
        super.clean(objId);
    }

    /**
     * @return true si l'objet correspond à un plan pluriannuel
     */
    @Override
    public boolean isMultiYearPlan() {
        return true;
    }

    /**
     * @return true si l'objet correspond à un module travaux de programmation
     */
    @Override
    public boolean isTP() {
        return true;
    }

    /**
     * @return l'id de la categorie du libellé
     */
    @Override
    protected String getLibelleCategoryA3DId() {
        return A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;
    }

    /**
     *
     * @return le tag XML de l'objet
     */
    @Override
    public String getXMLTag() {
        return "MULTI_YEAR_PLAN";
    }

    /**
     * Vérifie que l'objet est prêt à être sauvegardé
     * @return null si prêt ou une map indiquant les problèmes
     */
    @Override
    public Map<String, Collection<String>> isSavable() {
        // Loading both maps here means isSavable triggers lazy loading if they were never read.
        Map<String, Collection<String>> res = super.isSavable();
        this.getPlaceMap();
        if (!A3DUtils.mapNotNullOrEmpty(mapPlace)) {
            if (!A3DUtils.mapNotNullOrEmpty(res)) {
                res = new HashMap<>();
            }
            // Error keys are the codes turned into strings, with null values; a plan can report
            // both -120 and -121 together.
            res.put(getErrorCodeNoPlace() + "", null);
        }
        this.getEnvelopeMap();
        if (!A3DUtils.mapNotNullOrEmpty(mapEnvelope)) {
            if (!A3DUtils.mapNotNullOrEmpty(res)) {
                res = new HashMap<>();
            }
            res.put(getErrorCodeNoBudget() + "", null);
        }
        return res;
    }

    /**
     * Indique si l'objet est géré comme étant unique de part son contenu
     * Ce paramètre conditionne la vérification d'unicité de l'objet
     * @return
     */
    @Override
    protected boolean checkObjectIsUniqueAsContent() {
        return false;
    }

    /**
     * Méthode retournant l'erreur lorsqu'il n'y a pas de lieu sur le plan
     * @return
     */
    protected int getErrorCodeNoPlace() {
        return -120;
    }

    /**
     * Méthode retournant l'erreur lorsqu'il n'y a pas de budget sur le plan
     * @return
     */
    protected int getErrorCodeNoBudget() {
        return -121;
    }

    /**
     * Enregistre l'objet
     * @param userId identifiant de l'utilisateur
     * @param reinitCompo indique si les contenus de l'objet doivent être réinitialisés
     * @param checkVersion indique si la version doit être vérifiée
     * @param checkRessAvailable
     * @return null si sauvegarde ok ou une map indiquant les erreurs
     */
    @Override
    public Map<String, Collection<String>> save(String userId, boolean reinitCompo, boolean checkVersion, boolean checkRessAvailable, boolean incrementVersion) {
        // Nothing is written unless isSavable reports no problem. The error map is then returned
        // as is.
        Map<String, Collection<String>> res = isSavable();
        if (!A3DUtils.mapNotNullOrEmpty(res)) {
            if (startTransaction()) {
                try {
                    // manage lock and verify if object ins't under conflict
                    int ret = manageLockAndCheckIsInConflict(checkVersion, checkRessAvailable);
                    // Only a return of 1 lets the save go on; any other value is put into the
                    // error map as its string key.
                    if (ret == 1) {
                        // gestion de l'enregistrement standard
                        res = saveObject(userId, reinitCompo);
                        if (!A3DUtils.mapNotNullOrEmpty(res)) {
                            // gestion des envelop
                            res = manageGMAOObjectMapUnlinkAndLink(userId, getRelationEnvelope(), getEnvelopeMap());
                            if (!A3DUtils.mapNotNullOrEmpty(res)) {
                                // gestion des lieu
                                res = manageGTPObjectMapUnlinkAndLink(userId, getRelationPlace(), getPlaceMap());
                                if (!A3DUtils.mapNotNullOrEmpty(res)) {
                                    manageIncrementGMAOObjVersion(incrementVersion);
                                }
                            }
                        }
                    } else {
                        res = A3DUtils.createAndcompleteErrorMap(res, null);
                        res.put(ret + "", null);
                    }
                } catch (Exception e) {
                    logger.error("Erreur pendant la sauvegarde du plan pluriannuel : " + this.getName(), e);
                    res = new HashMap<>();
                    res.put("0", null);
                }
                finally {
                    // The transaction is committed only when no error was collected, and
                    // manageSaveEnd runs only after that validation succeeds.
                    boolean valid = res == null || res.isEmpty();
                    if (manageTransactionValidation(valid)) {
                        manageSaveEnd();
                    }
                    manageConflictError(res);
                }
            } else {
                logger.error("Erreur du démarrage de la transaction lors de la sauvegarde du plan pluriannuel : " + this.getName());
                res = new HashMap<>();
                res.put("0", null);
            }
        }
        // Callers get null on success, never an empty map.
        return A3DUtils.mapNotNullOrEmpty(res) ? res : null;
    }

    /**
     * Indique si la suppression de l'objet doit être refusée si l'objet est composé dans un objet parent
     * @return
     */
    @Override
    protected boolean checkObjLinkedForDelete() {
        return false;
    }

    /**
     * Défini la map des lieux
     * @param map map des objet lieux
     */
    public void setPlaceMap(Map<String, IGTPObject> map) {
        // Marks the map as loaded so that save links exactly this map instead of reloading from
        // storage.
        mapPlaceLoaded = true;
        mapPlace = map;
    }

    /**
     * Défini la map des enveloppes
     * @param map map des objet enveloppes
     */
    public void setEnvelopeMap(Map<String, GMAOObject> map) {
         // Marks the map as loaded so that save links exactly this map instead of reloading from
         // storage.
         mapEnvelopeLoaded = true;
         mapEnvelope = map;
     }

     /**
      * Définit le caractere verrouillé du plan pluriannuel
      * @param value
      * @return
      */
     public Map<String, Collection<String>> setLockedPlan(boolean value) {
         return setBooleanValueToAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "592", value);
     }

     /**
      * Définit la date de début du plan
      * @param date date de début de période
      * @return map représentant les éventuelles erreurs
      */
     public Map<String, Collection<String>> setDateStart(Date date) {
         return setDateValueToAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "409", date);
     }

     /**
      * Définit la date de fin du plan
      * @param date date de fin de période
      * @return map représentant les éventuelles erreurs
      */
     public Map<String, Collection<String>> setDateEnd(Date date) {
         return setDateValueToAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "410", date);
     }

     /**
      * Définit la période du plan
      * @param period période du plan
      * @return map représentant les éventuelles erreurs
      */
     public Map<String, Collection<String>> setPeriod(int period) {
         return setObjectA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,"485", period+"");
     }

     private void setStatus(String a3dIdStatus) {
         IGTPEnumValue enumVal = coreAccess.getA3DEnumValue(getWorkspaceId(), a3dIdStatus);
         IGTPAttribute att = getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_PLAN_STATUS_A3D_ID);
         // The status is replaced by a new value holding a single enum value, so a previous status
         // never remains beside it.
         IGTPAttributeValue val  = att.getNewValue();
         val.addEnumValue(enumVal);
         att.setValue(val);
     }

     public void setStatusWaiting() {
         setStatus("1333");
     }

     public void setStatusCurrent() {
         setStatus("1334");
     }

     public void setStatusValidated() {
         setStatus("1512");
     }

     /**
      * Renvoi la date de début correspondant au plan pluriannuel
      * @return date de début correspondant au plan pluriannuel
      */
     public Date getDateStart() {
         return A3DDateUtils.createDateFromBDDDate( getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_START_DATE_A3D_ID));
     }

     /**
      * Renvoi la date de fin correspondant au plan pluriannuel
      * @return date de fin correspondant au plan pluriannuel
      */
     public Date getDateEnd() {
         return A3DDateUtils.createDateFromBDDDate( getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_END_DATE_A3D_ID));
     }

     /**
      * Renvoi le statuts courant
      * @return statuts courant
      */
     public IGTPEnumValue getStatus() {
         // Only the first enum value counts. Null when the attribute has no value or no enum
         // entry.
         IGTPEnumValue res = null;
         IGTPAttributeValue val = getA3DAttributeValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_PLAN_STATUS_A3D_ID);
         if (val != null) {
             List<IGTPEnumValue> lst = val.getLstEnumValue();
             if (A3DUtils.listNotNullOrEmpty(lst)) {
                res = lst.get(0);
             }
         }
         return res;
     }

     public boolean isStatusValidated() {
         // A plan with no status is never reported as validated, current or waiting.
         return getStatus()!=null ? getStatus().getA3DId().equals("1512") : false;
     }

     public boolean isStatusCurrent() {
         return getStatus()!=null ? getStatus().getA3DId().equals("1334") : false;
     }

     public boolean isStatusWaiting() {
         return getStatus()!=null ? getStatus().getA3DId().equals("1333") : false;
     }

     public boolean getLockedPlan() {
         // False when the attribute is unset.
         boolean res = false;
         IGTPAttributeValue val = getA3DAttributeValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_LOCKED_PLAN_A3D_ID);
         if (val != null) {
             boolean closed = val.getBooleanValue();
             if (closed) {
                 res = true;
             }
         }
         return res;
     }

     /**
      * Retourne la période du plan pluriannuel
      * @return nombre de périodes, 1 si non renseigné
      */
     public int getPeriodNumber() {
         String period = this.getA3DAttributeStringValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_PERIOD_NUMBER_A3D_ID);
         // Defaults to 1 when the attribute is empty. A non-numeric value makes Integer.valueOf
         // throw NumberFormatException.
         return (A3DStringUtils.stringNotNullOrEmpty(period)) ? Integer.valueOf(period) : 1;
     }

     /**
      * Retourne la map des lieux
      * @return map des lieux associés au plan pluriannuel
      */
     public Map<String, IGTPObject> getPlaceMap() {
         // The map is read from the relations only on the first call. setPlaceMap sets the flag,
         // so a map given there replaces the stored links.
         if (!mapPlaceLoaded) {
             this.loadGMAOObject();
             mapPlaceLoaded = true;
             mapPlace = coreAccess.getObjectMap(this, getRelationPlace());
         }
         return mapPlace;
     }

     /**
      * Retourne l'id du type de relation vers les enveloppes
      *
      */
     public String getRelationEnvelope() { return "158"; }

     /**
      * Retourne l'id du type de relation vers les lieux
      */
     public String getRelationPlace() { return "123"; }

     /**
      * Retourne la map des enveloppes
      * @return map des enveloppes associés au plan pluriannuel
      */
     public Map<String, GMAOObject> getEnvelopeMap() {
         // Same lazy rule as getPlaceMap. The contents are envelope objects of type "482" linked
         // by relation "158".
         if (!mapEnvelopeLoaded) {
             this.loadGMAOObject();
             mapEnvelopeLoaded = true;
             mapEnvelope = coreAccess.getGMAOObjectContents(this, this.getRelationEnvelope(), "482");
         }
         return mapEnvelope;
     }

     /**
      * Retourne la liste des coordinateurs associés à un objet plan prluriannuel et au niveau du plan
      * @param planLevel niveau du plan
      * @return liste des coordinateurs associés
      */
     public List<TPCoordinator> getCoordMapFromLevel(String planLevel) {
         // The coordinator type "462" with its validation level attribute "476" must equal
         // planLevel.
         String condition = generateCondition(planLevel);

         TravauxProgrammationConfiguration tpConf = (TravauxProgrammationConfiguration) GMAODataManager.getTPDataManager().getConfigurationObject(getWorkspaceId());
         Set<IGTPViewType> coordViewType = tpConf.getDTCoordinatorViewMap().keySet();
         List<IGTPQuickSearchPath> coordsPath = new ArrayList<>();
         for (IGTPViewType igtpViewType : coordViewType) {
             // Results of every coordinator view type are merged. A coordinator reached through
             // several paths is added several times.
             List<IGTPQuickSearchPath> resultList = coreAccess.executeQuickSearch(igtpViewType, "462",null, condition);
             if (A3DUtils.listNotNullOrEmpty(resultList)) {
                 coordsPath.addAll(resultList);
             }
         }

         List<TPCoordinator> coordinators = new ArrayList<>();
         for (IGTPQuickSearchPath igtpQuickSearchPath : coordsPath) {
             for (IGTPQuickSearchPathNode igtpQuickSearchPathNode : igtpQuickSearchPath.getPathNodeList()) {
                 if (igtpQuickSearchPathNode.isObjectNode()) {
                     GMAOObject gmaoObject = getGMAOObjectFromObjId(igtpQuickSearchPathNode.getId());

                     // Path nodes that are not coordinators, such as places on the path, are
                     // skipped.
                     if (gmaoObject != null && gmaoObject.isTPCoordinator()) {
                         coordinators.add(((TPCoordinator) gmaoObject));
                     }
                 }
             }
         }
         return coordinators;
     }

     private String generateCondition(String planLevel) {
         String idObjTypeTPCoordinator = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(this.getWorkspaceId(), A3DFixedConstants.A3D_OBJ_TP_COORDINATOR_A3D_ID).getId();
         String idCatTPCoordinator = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeTypeCategory(this.getWorkspaceId(), A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).getId();
         String idAttTypeValidationLevel = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(this.getWorkspaceId(), A3DFixedConstants.A3D_ATT_VALIDATION_LEVEL_A3D_ID).getId();
         return conditionIsGoodLevel(idObjTypeTPCoordinator, idCatTPCoordinator, idAttTypeValidationLevel, planLevel);
     }

     /**
      * Example with ids 10, 20 and 30 and level "2": A3D_OT_10.A3D_CAT_20.A3D_AT_30=<![CDATA[2]]>.
      * The level goes inside CDATA so that markup characters in it do not break the filter.
      */
     private String conditionIsGoodLevel(String idObjTypeMultiYearPlan, String idCatMultiYearPlan, String idAttTypeNiveauPlan, String planLevel) {
         StringBuffer filter = new StringBuffer();
         filter.append("A3D_OT_" + idObjTypeMultiYearPlan);
         filter.append(".");
         filter.append("A3D_CAT_" + idCatMultiYearPlan);
         filter.append(".");
         filter.append("A3D_AT_" + idAttTypeNiveauPlan);
         filter.append("=");
         filter.append("<![CDATA["+planLevel+"]]>");
         return filter.toString();
     }

    private GMAOObject getGMAOObjectFromObjId(String id) {
        return GMAODataManager.getDataManager().getGMAOObject(GTPDataFactory.getGTPDataFactory().getDataManager().getObject(id));
    }

     /**
      * Renvoie la map des sous-enveloppes pour une enveloppe
      * @param envelope Map dont on veut retrouver les sous-enveloppes
      * @return null si aucune sous-enveloppe trouvée sinon renvoie une map d'objet de type GMAOObject
      */
     public Map<String,GMAOObject> getSubEnvelopeMap(GMAOObject envelope) {
         Map<String,GMAOObject> res =null;
         // The tree is built once, on first use. After a failed load allEnv is an empty map, not
         // null, so later calls do not retry and return null because the envelope is unknown.
         if(allEnv==null && !loadEnvelopeTree()){
             return null;
         }
         Enveloppe env = allEnv.get(envelope.getObjectId());
         if(env!=null && A3DUtils.listNotNullOrEmpty(env.getSubEnv())){
           res = new HashMap<>();
           GMAOObject object = null;
           for(Enveloppe subEnv:env.getSubEnv()){
               object = GMAODataManager.getDataManager().getGMAOObject(subEnv.getId());
               if(object!=null){
                   res.put(subEnv.getId(),object);
               }
           }
         }
         return res;
     }

     private IGTPDataManager getGTPDataManager() {
         if (gtpDataManager == null) {
          gtpDataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
         }

         return gtpDataManager;
     }

     private Map<String, Map<IGTPViewType, List<IGTPQuickSearchPath>>> getCoordPathLstByPTMap() {
        if (coordPathLstByPTMap == null) {
            coordPathLstByPTMap = new HashMap<>();
        }

        return coordPathLstByPTMap;
     }

     private Map<String, List<IGTPQuickSearchPath>> getAllPtIdUnderPlanLst() {
         if (allPtIdUnderPlanLst == null) {
             allPtIdUnderPlanLst = new HashMap<>();
         }

         return allPtIdUnderPlanLst;
     }

     /**
      * Renvoi l'arbre des plans pluriannuels pour un compte utilisateur
      * le chargement se fait à la demande
      * @param userAccount
      * @return la map des enveloppes racines, par id d'enveloppe
      */
     public Map<String, Enveloppe> loadPlanTree(UserAccount userAccount) {
         // Both coordinator caches are emptied before rebuilding, otherwise PT ids from an earlier
         // user account would stay marked as coordinated.
         getCoordPathLstByPTMap().clear();
         getAllPtIdUnderPlanLst().clear();
         // PTs are attached to envelopes of allEnv, so the coordinator tree is loaded only when
         // the envelope tree produced something.
         if(this.loadEnvelopeTree()){//Chargement der l'arbre
             this.loadPTTree(this.getWorkspaceId(),userAccount);//(on charge que les coordinateurs pour ce plan).
         }
         return rootEnv;
     }

     private boolean loadEnvelopeTree() {
             //map contenant l'ensemble des enveloppes + enveloppes issue de la résolution des budgets.
             this.allEnv = new HashMap<>();
             this.rootEnv = new HashMap<>();
             Map<String,GMAOObject> envelopeMap = this.getEnvelopeMap();
             if(A3DUtils.mapNotNullOrEmpty(envelopeMap)){
                 GMAODataManager.getDataManager().loadGMAOObjectMapRelationMap(envelopeMap);
                 BudgetCostConfiguration conf = GMAODataManager.getBCDataManager().getBudgetCostConfiguration(this.getWorkspaceId());
                 if(conf!=null){
                     IGTPRelationType hierarchyBudgetRelType = getGTPDataManager().getA3DRelationType(this.getWorkspaceId(), A3DFixedConstants.A3D_REL_BUDGET_CONTAIN_A3D_ID);
                     Map<IGTPViewType, List<IGTPView>> map = conf.getBudgetCostMap();
                     if (A3DUtils.mapNotNullOrEmpty(map)) {
                         List<IGTPQuickSearchPath> allPath = new ArrayList<>();
                         List<IGTPQuickSearchPath> curPath = null;
                         for(IGTPViewType vt:map.keySet()){
                             // Runs one resolution search per budget view type, starting from all
                             // envelope ids of the plan.
                             if (A3DUtils.listNotNullOrEmpty(curPath = getTPCoreAccess().executeQuickSearch(vt, new ArrayList(envelopeMap.keySet())))){//Execution du chemin de résolution de suspect
                                 for(IGTPQuickSearchPath p:curPath){
                                     // The same path may come back from several view types and is
                                     // stored once.
                                     if (!allPath.contains(p)) {
                                         allPath.add(p);
                                     }
                                     // A path ending on one of the plan's envelopes is also
                                     // registered on that envelope with its view type.
                                     if (envelopeMap.containsKey(p.getLastObjectNode().getId())) {
                                         envelopeMap.get(p.getLastObjectNode().getId()).addPath(vt, p);
                                     }
                                 }
                             }
                         }
                         if(A3DUtils.listNotNullOrEmpty(allPath)){
                             IGTPObjectType budget = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(getWorkspaceId(), A3DFixedConstants.A3D_OBJ_BUDGET_A3D_ID);
                             Collection<String> allEnvId = new ArrayList<>();
                             // Collects every envelope-type node on all paths so that ranks can be
                             // fetched in one call. The collection may hold the same id several
                             // times.
                             for (IGTPQuickSearchPath path : allPath){
                                 if(A3DUtils.listNotNullOrEmpty(path.getPathNodeList())){
                                     for(IGTPQuickSearchPathNode pathNode:path.getPathNodeList()){
                                         if(pathNode.isObjectNode()) {
                                             if(((GTPQuickSearchObjectNode) pathNode).getObjTypeId().equals(budget.getId())) {
                                                 allEnvId.add(pathNode.getId());
                                             }
                                         }
                                     }
                                 }
                             }
                             Map<String, Integer> rankMap = GMAOBCDataManager.getBCDataManager().getEnvelopeRank(allEnvId);
                             List<IGTPQuickSearchPathNode> curPathNode = null;
                             GTPQuickSearchObjectNode curObjNode = null;
                             String previousObjId = null;
                             Enveloppe curEnv = null;
                             String lastRuledId = null;
                             for (IGTPQuickSearchPath path : allPath) {
                                 // Both trackers restart for every path, so no hierarchy link is
                                 // ever drawn across two different search paths.
                                 previousObjId = null;
                                 lastRuledId = null;
                                 if(A3DUtils.listNotNullOrEmpty(curPathNode = path.getPathNodeList())){
                                     for(IGTPQuickSearchPathNode pathNode:curPathNode){
                                         if(pathNode.isObjectNode()) {
                                             curObjNode = (GTPQuickSearchObjectNode) pathNode;
                                             // Only nodes of the envelope object type "482" enter
                                             // the tree; other object nodes on the path are
                                             // skipped and do not change previousObjId.
                                             if(curObjNode.getObjTypeId().equals(budget.getId())) {//Si c'est de type enveloppe
                                                 if(!allEnv.containsKey(curObjNode.getId())) {//on l'ajoute à la liste
                                                     curEnv = new Enveloppe(curObjNode.getId());
                                                     allEnv.put(curObjNode.getId(), curEnv);
                                                 } else {//Sinon,  on récupere l'enveloppe correspondante
                                                     curEnv = allEnv.get(curObjNode.getId());
                                                 }
                                                 // A link is made only when an envelope was already
                                                 // met on this path and a rule node was seen. That
                                                 // rule must be the budget hierarchy relation type.
                                                 // lastRuledId keeps the last rule seen on the path,
                                                 // so it is not cleared by passing an envelope.
                                                 if(A3DStringUtils.stringsNotNullOrEmpty(new String[]{lastRuledId, previousObjId})
                                                     && lastRuledId.equals(hierarchyBudgetRelType.getId())){//Le lien de l'object courant au suivant est une de type hiérarchie budget
                                                     // The lower rank nests deeper in the tree. The
                                                     // previous envelope (rank 1) becomes the parent of
                                                     // the current one (rank 2) only if the current one
                                                     // is one of this plan's own envelopes. Otherwise the
                                                     // current envelope becomes the parent of the
                                                     // previous one, and only if the previous one belongs
                                                     // to the plan. Example: path A(rank 2) -146-> B(rank
                                                     // 1). If A belongs to the plan, A gets B as
                                                     // sub-envelope. If only B belongs, nothing is
                                                     // linked.
                                                     if (rankMap.get(previousObjId) < rankMap.get(curEnv.getId()) && envelopeMap.containsKey(curEnv.getId())) {//Si le rang trouvé et inférieure à celui de la précédente enveloppe trouvée et que c'est une vraie enveloppe (celle trouvée par le chemin de résolution de suspect), on indique dans l'enveloppe courante sont enveloppe "suivante"
                                                         allEnv.get(previousObjId).addSubEnv(curEnv);
                                                     }else if(envelopeMap.containsKey(previousObjId)){//SI le rang trouvée et supérieure à celui de la précédente enveloppe trouvée et que la précédente enveloppe trouvée et que c'est une vraie enveloppe (celle trouver par le chemin de résolution de suspect), on indique dans c'est enveloppe que l'enveloppe suivante et l'enveloppe précédente
                                                         allEnv.get(curEnv.getId()).addSubEnv(allEnv.get(previousObjId));
                                                     }
                                                 }
                                                 // The current envelope becomes the reference for the
                                                 // next envelope met on the same path.
                                                 previousObjId = curEnv.getId();
                                             }
                                         }else if(pathNode.isRuleNode()){//sinon si é'est une zone de règle, alors on sauvegarde l'id de la règle.
                                             lastRuledId = ((GTPQuickSearchRelationTypeNode) pathNode).getId();
                                         }
                                     }
                                 }
                             }
                         }else{
                             logger.warn("Aucune enveloppe (chemin de recherche rapide) n'a été trouvée dans les vues types/vues définies dans l'objet de paramétrage du module BC.");
                         }
                     }else{
                         logger.warn("Les vues types/vues des enveloppes ne sont pas définies pour l'objet de paramétrage du module BC.");
                     }
                 }else{
                     logger.warn("Impossible de récupérer l'objet de paramétrage du module BC.");
                 }
             } else {
                 logger.warn("Aucune enveloppe pour le plan pluriannuel d'id : "+getObjectId()+" ("+getName()+").");
             }

             //Tri des enveloppes dans la liste rootEnv
             List<String> lstNotRoot = new ArrayList<>();
             Enveloppe child = null;
             // An envelope stops being a root at the first other envelope that holds it and is
             // itself one of the plan's envelopes. An envelope that is not one of the plan's own
             // is rejected at the first envelope that does not hold it. Since addSubEnv refuses
             // self-links, that check happens as early as the envelope itself. So only the plan's
             // own envelopes, not held by another plan envelope, end up in rootEnv.
             for(Entry<String,Enveloppe> etrAllEnv:allEnv.entrySet()){
                 child = etrAllEnv.getValue();
                 for(Enveloppe potentialParent:allEnv.values()){
                     if(potentialParent.hasChild(child)){
                         if(envelopeMap.containsKey(potentialParent.getId())){//Si une enveloppe de la premiere liste contient une enveloppe enfant et que cet enveloppe n'en est pas une alors cet enveloppe n'est pas une root-env
                             lstNotRoot.add(etrAllEnv.getKey());
                             break;
                         }
                     }else if(!envelopeMap.containsKey(child.getId())){//Si une enveloppe de la premiere liste ne contient pas l'enveloppe enfant et que cette enveloppe n'en est pas une alors cet enveloppe n'est pas une root-env
                         lstNotRoot.add(etrAllEnv.getKey());
                         break;
                     }
                 }
             }

             for(Entry<String,Enveloppe> etrAllEnv:allEnv.entrySet()){
                 if(!lstNotRoot.contains(etrAllEnv.getKey())){
                     rootEnv.put(etrAllEnv.getKey(),etrAllEnv.getValue());
                 }
             }
         // True only if at least one envelope was resolved. allEnv and rootEnv are replaced by
         // fresh maps on every call, even when this returns false.
         return A3DUtils.mapNotNullOrEmpty(allEnv);
     }

     public Map<IGTPViewType, List<IGTPView>> getProgViewMap(TravauxProgrammationConfiguration conf) {
         return conf.getMultiYearPlanViewMap();
     }

     protected String completeFilter(String wkId,String filter) {
         return filter;
     }


     /**
      * @param wkId
      */
     private boolean loadCoordinatedPTBelowPlan(String wkId, UserAccount userAccount) {
         Map<String,GMAOObject> coordMap = userAccount.getLinkedTPCoordinatorMap();
         TravauxProgrammationConfiguration conf = GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(wkId);
         IGTPObjectType ptObjTmp = getGTPDataManager().getA3DObjectType(wkId, A3DFixedConstants.A3D_OBJ_PT_A3D_ID);

         if(A3DUtils.mapNotNullOrEmpty(coordMap)){
             if(ptObjTmp!=null){
                 if(conf!=null){
                     if(A3DUtils.mapNotNullOrEmpty(getProgViewMap(conf))&&A3DUtils.mapNotNullOrEmpty(conf.getWorksProgramViewMap())){
                         Map<String,TPCoordinatorPerimeter> perimMap = new HashMap<>();
                         for(GMAOObject coordObj:coordMap.values()){
                             if (A3DUtils.mapNotNullOrEmpty(((TPCoordinator) coordObj).getPerimetersMap())) {
                                 for (Entry<String, GMAOObject> etrPerim : ((TPCoordinator) coordObj).getPerimetersMap().entrySet()) {
                                     // Only PT coordinator perimeters are kept, and a perimeter
                                     // shared by several coordinators is searched once. The first
                                     // occurrence wins.
                                     if (((TPCoordinatorPerimeter) etrPerim.getValue()).isPTCoordinator() && !perimMap.containsKey(etrPerim.getKey())) {
                                         perimMap.put(etrPerim.getKey(), (TPCoordinatorPerimeter) etrPerim.getValue());
                                     }
                                 }
                             }
                         }

                         String curIdPt = "";
                         String condition = "";
                         IGTPQuickSearchManager manager = null;
                         List<IGTPQuickSearchPath> lstPath = null;
                         Map<String, IGTPObject> curPlaceMap = null;
                         for (Entry<String, TPCoordinatorPerimeter> etrPerim : perimMap.entrySet()) {//Pour chaque perim coordinateur
                             curPlaceMap = etrPerim.getValue().getPlacesMap();
                             // A perimeter without a PT condition searches with an empty filter;
                             // completeFilter may still extend it.
                             condition = etrPerim.getValue().getPTCondition() != null ? etrPerim.getValue().getPTCondition() : "";
                             condition = completeFilter(wkId, condition);
                             for(Entry<IGTPViewType, List<IGTPView>> etrPlanView:conf.getWorksProgramViewMap().entrySet()){//pour chaque vt de PT
                                //on fait une résolution de suspect entre les objet place du perim coordinateur (curPlaceMap) et l'objet type PT
                                 manager = getGTPDataManager().executeFilteredQuickSearch(etrPlanView.getKey(), ptObjTmp.getId(), A3DUtils.join(curPlaceMap.keySet(), ","), condition, -1, -1, 1);
                                 lstPath = manager.getPathList();
                                 if(lstPath!=null) {
                                     for (IGTPQuickSearchPath path : lstPath) {
                                         vtByPathId.put(path.getId(), etrPlanView.getKey());
                                         curIdPt = path.getLastObjectNode().getId();
                                         // Builds id_PT -> view type -> list of paths. Duplicate
                                         // paths for the same PT and view type are ignored.
                                         if(!getCoordPathLstByPTMap().containsKey(curIdPt)){
                                             getCoordPathLstByPTMap().put(curIdPt, new HashMap<>());
                                         }
                                         if(!getCoordPathLstByPTMap().get(curIdPt).containsKey(etrPlanView.getKey())){//dictionnaire : id_PT -> viewType -> list_chemin_recherche
                                             getCoordPathLstByPTMap().get(curIdPt).put(etrPlanView.getKey(), new ArrayList<>());
                                         }
                                         if(!getCoordPathLstByPTMap().get(curIdPt).get(etrPlanView.getKey()).contains(path)){
                                             getCoordPathLstByPTMap().get(curIdPt).get(etrPlanView.getKey()).add(path);
                                         }
                                     }
                                 }
                             }
                         }

                         for(Entry<IGTPViewType,List<IGTPView>>  etrDtView:getProgViewMap(conf).entrySet()){
                             // Lists every PT reachable from this plan per plan view type, to tell
                             // coordinated PTs from the others.
                             manager = getGTPDataManager().executeQuickSearch(wkId,etrDtView.getKey().getId(),this.getObjectId(),ptObjTmp.getId(),"","1");
                             lstPath = manager.getPathList();
                             if(lstPath!=null){
                                 for(IGTPQuickSearchPath path:lstPath){
                                     curIdPt = path.getLastObjectNode().getId();
                                     if(!getAllPtIdUnderPlanLst().containsKey(curIdPt)){
                                         getAllPtIdUnderPlanLst().put(curIdPt, new ArrayList<>());
                                     }
                                     if(!getAllPtIdUnderPlanLst().get(curIdPt).contains(path)){
                                         getAllPtIdUnderPlanLst().get(curIdPt).add(path);
                                     }
                                 }
                             }
                         }

                         List<String> idToDel = new ArrayList<>();

                         // Keeps only coordinated PTs that are also reachable from this plan
                         // through the plan views. PTs seen through a coordinator perimeter but
                         // not under the plan are dropped.
                         for(String curCoordPTid:getCoordPathLstByPTMap().keySet()){//Suppresion de ceux dont le coordinateur ne peut pas naviguer vers leur plan
                             if(!getAllPtIdUnderPlanLst().containsKey(curCoordPTid)){
                                 idToDel.add(curCoordPTid);
                             }
                         }

                         for(String id:idToDel){
                             getCoordPathLstByPTMap().remove(id);
                         }
                     }else{
                         logger.warn("Les vues types/vues des plans pluriannuels et/ou des PT ne sont pas définies pour l'objet de paramétrage du module TP.");
                     }
                 }else{
                     logger.warn("Impossible de récupérer l'objet de paramétrage du module TP.");
                 }
             }else{
                 logger.warn("Impossible de récupérer l'objet type PLAN PLURIANNUEL.");
             }
         }else{
             logger.warn("Le compte utilisateur n'est lié à aucun compte coordinateur.");
         }
         // True when at least one coordinated PT remains under the plan after the filtering above.
         return !getCoordPathLstByPTMap().isEmpty();
     }

     /**
      * @param wkId
      */
     private void loadPTTree(String wkId,UserAccount userAccount) {
         if(A3DStringUtils.stringNotNullOrEmpty(wkId) && userAccount!=null){
             // vtByPathId must exist before loadCoordinatedPTBelowPlan, which fills it for each
             // coordinator path.
             vtByPathId = new HashMap<>();
             if(this.loadCoordinatedPTBelowPlan(wkId,userAccount)){//Si on a trouvé au moins un PT coordinnateur sous le plan
               List<IGTPObject> objLst = getGTPDataManager().getObjectList(new ArrayList<>(getCoordPathLstByPTMap().keySet()));
               Map<String,GMAOObject> allPtMap = new HashMap<>();
               GMAOObject curGmao = null;
               for(IGTPObject obj:objLst){
                   curGmao = getTPCoreAccess().getGMAOObject(obj.getId());
                   if(curGmao!=null){
                       if(getCoordPathLstByPTMap().containsKey(obj.getId())&&getCoordPathLstByPTMap().get(obj.getId())!=null){
                           for(Entry<IGTPViewType, List<IGTPQuickSearchPath>> curEtr:getCoordPathLstByPTMap().get(obj.getId()).entrySet()){
                               if(curEtr.getValue()!=null){
                                   for(IGTPQuickSearchPath p:curEtr.getValue()){
                                     curGmao.addPath(curEtr.getKey(), p);
                                   }
                               }
                           }
                       }
                       allPtMap.put(obj.getId(),curGmao);
                   }else{
                       logger.warn("Impossible de récupérer l'objet GMAO correspond à l'objet d'id : "+obj.getId()+" ("+obj.getName()+").");
                   }
               }

               IGTPObjectType envObjTmp = getGTPDataManager().getA3DObjectType(wkId, A3DFixedConstants.A3D_OBJ_BUDGET_A3D_ID);
               if(envObjTmp!=null){
                   IGTPQuickSearchPathNode curEnvObjNode = null;
                   Enveloppe env = null;
                   // Each PT under the plan is filed under the last envelope on its path. PTs kept
                   // in the coordinator map go to the visible list, all others to the
                   // not-coordinated list.
                   for(Entry<String,List<IGTPQuickSearchPath>> etrPath:getAllPtIdUnderPlanLst().entrySet()){
                     for(IGTPQuickSearchPath path:etrPath.getValue()){
                         curEnvObjNode = path.getLastObjectNodeFromType(envObjTmp);
                         if(curEnvObjNode!=null){
                             env = allEnv.get(curEnvObjNode.getId());
                             if(getCoordPathLstByPTMap().containsKey(path.getLastObjectNode().getId())){
                                env.addCoordPT(path.getLastObjectNode().getId());
                             }else{
                                 env.addNotCoordPT(path.getLastObjectNode().getId());
                             }
                         }
                     }
                   }
               }else{
                   logger.warn("Impossible de récupérer l'objet type ENVELOPPE BUDGETAIRE.");
               }
             }
         }
     }

     /**
      * Contrôle s'il y a des PT rattachés au plan pluriannuel dont le niveau de validation
      * est inférieur au niveau du plan
      * @param level
      * @return
      */
     public boolean hasInferiorValidationLevelPT(String level) {
        // An empty level means no check and returns false.
        if (A3DStringUtils.stringNotNullOrEmpty(level)) {
            StringBuffer condition = new StringBuffer();
            String wkId = getWorkspaceId();
            String otId = getTPCoreAccess().getA3DObjectType(wkId, A3DFixedConstants.A3D_OBJ_PT_A3D_ID).getId();
            String catId = getTPCoreAccess().getA3DAttributeTypeCategory(wkId, A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID).getId();
            String attId = getTPCoreAccess().getA3DAttributeType(wkId, A3DFixedConstants.A3D_ATT_VALIDATION_LEVEL_A3D_ID).getId();
            condition.append("A3D_OT_"+otId+".");
            condition.append("A3D_CAT_"+catId+".");
            condition.append("A3D_AT_"+attId);
            // Keeps PTs whose validation level attribute is strictly lower than level.
            condition.append(" < <![CDATA["+level+"]]>");//TODO gérer ceci via les enumtype

            TravauxProgrammationConfiguration tpSetting = GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(wkId);
            Map<IGTPViewType,List<IGTPView>> vtMap = tpSetting.getMultiYearPlanViewMap();
            List<IGTPQuickSearchPath> pathList = null;
            // Stops at the first plan view type that returns any PT.
            for (IGTPViewType vt : vtMap.keySet()) {
                pathList = getTPCoreAccess().executeQuickSearch(vt, "464", getId(), condition.toString());
                if (A3DUtils.listNotNullOrEmpty(pathList)) {
                    return true;
                }
            }
        }
        return false;
     }

     /**
      * Manage le chargement en masse de relations de l'objets (compositions...)
      * Appelé au besoin lors du premier accès aux données
      *
      */
      @Override
      protected void manageLoadGMAOObject() {
          // Places are loaded first so that their relations can be bulk-loaded with the envelope
          // objects.
          getPlaceMap();
          IGTPObjectType ot = coreAccess.getA3DObjectType(getWorkspaceId(), A3DFixedConstants.A3D_OBJ_BUDGET_A3D_ID);
          if (ot != null) {
              // Every object of the envelope type "482", plus the places, has its relations loaded
              // in one call.
              Map<String, IGTPObject> map = ot.getAllObjects();
              if (A3DUtils.mapNotNullOrEmpty(mapPlace)) {
                  map.putAll(mapPlace);
              }
              if (A3DUtils.mapNotNullOrEmpty(map)) {
                  coreAccess.loadGTPObjectMapRelationMap(map);
              }
          }
          // load compo hierachy envelope and budget
          Map<String, GMAOObject> srcEnvelopeMap = getEnvelopeMap();
          Map<String, GMAOObject> allEnveloppeMap = new HashMap<>();
          allEnveloppeMap.putAll(srcEnvelopeMap);
          // Each envelope is read as a Budget so that its whole budget hierarchy is loaded with
          // it.
          for (GMAOObject current : srcEnvelopeMap.values()) {
              allEnveloppeMap.putAll(((Budget) current).getAllBudgetMap());
          }
          // get all enveloppe from place
          if (A3DUtils.mapNotNullOrEmpty(mapPlace)) {
              Map<String, IGTPRelation> relMap = null;
              // Containers of relation "160" on the places are envelopes too, even when they are
              // not linked to the plan.
              for (IGTPObject current : mapPlace.values()) {
                  relMap = current.getContentRelationMap("160");
                  if (A3DUtils.mapNotNullOrEmpty(relMap)) {
                      for (IGTPRelation currRel : relMap.values()) {
                          allEnveloppeMap.put(currRel.getContainer().getId(), coreAccess.getGMAOObject(currRel.getContainer().getId()));
                      }
                  }
              }
          }
          // The plan itself is added so that its own compositions are loaded in the same bulk
          // call.
          allEnveloppeMap.put(this.getObjectId(), this);
          coreAccess.loadGMAOObjectMapComposition(allEnveloppeMap);
      }

     /**
      * A node of the envelope tree. It holds its sub-envelopes and the PT ids found below it,
      * split into coordinated and not coordinated.
      */
     public class Enveloppe{
         private final List<Enveloppe> subEnv;
         private final List<String> coordPtLst;
         private final List<String> notCoordPtLst;
         private final String idEnv;

         private Enveloppe(String idEnv){
             this.idEnv = idEnv;
             this.subEnv = new ArrayList<>();
             this.coordPtLst = new ArrayList<>();
             this.notCoordPtLst = new ArrayList<>();
         }

         /**
          * Refuses duplicates and self-links, so an envelope is never its own child.
          */
         private void addSubEnv(Enveloppe env){
             if(!this.subEnv.contains(env)&&!env.getId().equals(this.getId())){
                 this.subEnv.add(env);
             }
         }

         /**
          * A PT id is stored only once per envelope.
          */
         private void addCoordPT(String idCoordPt){
             if(!this.coordPtLst.contains(idCoordPt)){
                 this.coordPtLst.add(idCoordPt);
             }
         }

         /**
          * A PT id is stored only once per envelope.
          */
         private void addNotCoordPT(String idNotCoordPt){
             if(!this.notCoordPtLst.contains(idNotCoordPt)){
                 this.notCoordPtLst.add(idNotCoordPt);
             }
         }

         public List<Enveloppe> getSubEnv() {
             return subEnv;
         }

         public List<String> getCoordPT() {
             return coordPtLst;
         }

         public List<String> getNotCoordPT() {
             return notCoordPtLst;
         }

         public String getId() {
             return idEnv;
         }

         /**
          * Counts all PTs under the envelope; getVisibleSize counts only the coordinated ones.
          */
         public int getSize() {
             return this.getCoordPT().size()+this.getNotCoordPT().size();
         }

         public int getVisibleSize() {
             return this.getCoordPT().size();
         }

         public boolean hasSubEnv() {
             return A3DUtils.listNotNullOrEmpty(getSubEnv());
         }

         public boolean hasCoordinatedPT() {
             return A3DUtils.listNotNullOrEmpty(getCoordPT());
         }

         public boolean hasNotCoordinatedPT() {
             return A3DUtils.listNotNullOrEmpty(getNotCoordPT());
         }

         public boolean hasChild(Enveloppe child) {
             return A3DUtils.listNotNullOrEmpty(getSubEnv())?getSubEnv().contains(child):false;
         }
     }

    @Override
    public void reinitialize() {
        if (mapPlace != null) {
            mapPlace.clear();
        }
        if (mapEnvelope != null) {
            mapEnvelope.clear();
        }
        mapPlace = null;
        mapEnvelope = null;
        mapPlaceLoaded = false;
        // Resetting the flags makes the next getPlaceMap or getEnvelopeMap read the relations
        // again.
        mapEnvelopeLoaded = false;
        super.reinitialize();
    }
}
