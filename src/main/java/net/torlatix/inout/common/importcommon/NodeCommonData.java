package net.torlatix.inout.common.importcommon;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.inout.common.interfaces.IA3dMapper;
import net.torlatix.inout.common.interfaces.imports.IA3dDataImport;
import net.torlatix.inout.common.interfaces.imports.objects.INodeDataImport;
import net.torlatix.inout.common.logs.manager.importdata.ManagerLogWarningImportData;
import net.torlatix.inout.common.logs.objects.importdata.ErrorIntegration;
import net.torlatix.inout.common.logs.objects.importdata.InfoIntegration;
import net.torlatix.inout.common.logs.objects.importdata.IntegrationActionLog;
import net.torlatix.inout.common.logs.objects.importdata.IntegrationLineLog;
import net.torlatix.inout.common.logs.objects.importdata.IntegrationString;
import net.torlatix.inout.common.logs.objects.importdata.LogIntegration;
import net.torlatix.inout.common.logs.objects.importdata.ObjectAction;
import net.torlatix.inout.common.logs.objects.importdata.WarningIntegration;
import net.torlatix.inout.common.mapping.ActionMapping;
import net.torlatix.inout.common.mapping.AttributeMapping;
import net.torlatix.inout.common.mapping.MappingConstants;
import net.torlatix.inout.common.mapping.ObjectMapping;
import net.torlatix.inout.common.mapping.PathMapping;
import net.torlatix.inout.common.mapping.RelationMapping;
import net.torlatix.shared.A3DGTPUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;

public abstract class NodeCommonData<T> implements MappingConstants, INodeDataImport<T> {

    //Attributs

    /**Statut incapsulé signifiant dans le système que l'initialisation du noeud est terminée*/
    protected final static String CST_STATUT_INITIALISE = "initialisé";
    /**Statut incapsulé signifiant dans le système que l'action du noeud a été traitée*/
    protected final static String CST_STATUT_CREE = "créé";
    /**Statut incapsulé signifiant dans le système que l'objet du noeud a été modifié dans le modèle mémoire*/
    protected final static String CST_STATUT_SAUVE = "sauvé";
    /**Statut incapsulé signifiant dans le système que l'objet du  noeud est en erreur*/
    protected final static String CST_STATUT_ECHOUE = "échoué";
    /**Statut libellé du noeud lors de sa création dans le système */
    protected final static String CST_STATUT_LOG_CREATE = "Création";
    /**Statut libellé du noeud lors de sa mise à jour dans le système*/
    protected final static String CST_STATUT_LOG_UP = "Mise à jour";
    /**Statut libellé du noeud lors de sa suppression dans le système*/
    protected final static String CST_STATUT_LOG_DEL = "Suppression";
    /**Statut libellé du noeud lors de son archivage dans le système*/
    protected final static String CST_STATUT_LOG_ARC = "Archivage";
    /**Statut libellé du noeud lors de son activation dans le système*/
    protected final static String CST_STATUT_LOG_ACT = "Activation";
    /**Action incapsulé signifiant que le noeud créé son objet par rapport à son parent*/
     public static final int CST_PRIMARY_ACTION_CREATE = 1;
    /**Action incapsulé signifiant que le noeud met à jour son objet par rapport à son parent*/
     public static final int CST_PRIMARY_ACTION_UPDATE = 2;
    /**Action incapsulé signifiant que le noeud supprime son objet par rapport à son parent*/
     public static final int CST_PRIMARY_ACTION_DELETE = 3;
    /**Action incapsulé signifiant que le noeud déactive son objet par rapport à son parent*/
     public static final int CST_PRIMARY_ACTION_DESACTIVATE = 4;
    /**Objet de mappage relatif à ce noeud*/
    protected ObjectMapping objMap;
    /**Parent du noeud courant*/
    protected INodeDataImport<T> fatherNode;
    /**Enfants du noeud courant*/
    protected List<INodeDataImport<T>> sonNodeList;
    /**Statut courant du noeud*/
    protected String status;
    /**Path d'action applicable au noeud courant*/
    protected ActionMapping actionPath;
    /**Indicateur comme quoi une erreur est survenus sur un autre noeud pendant l'enregistrement dans le modèle mémoire*/
    protected boolean error = false;
    /**Objet créé ou mis à jour dans le modèle mémoire*/
    protected IGTPObject objMem;
    /**Action à effectuer ou accomplit lors du passage du noeud*/
    protected String action;
    /**{@linkplain IA3dMapper}*/
    protected IA3dMapper mapper;
    /**{@linkplain IA3dDataImport}*/
    protected IA3dDataImport<T> importer;
    /**Liste de log relatif à l'enregistrement de cet objet et de sa relation avec son parent*/
    protected List<IntegrationLineLog> logList;
    /**Objets du modèle mémoire fournis au noeud par son noeud père*/
    protected Collection<IGTPObject> siblingList;
    /**Identifiant du noeud attribué par l'importeur*/
    protected int id;
    /**Identifiant de l'objet du modèle mémoire associé au noeud*/
     protected String objectId = null;
    /**primaryAction est utlisé pour savoir sir on doit faire de la mise à jour, de la création ou de la suppression */
    protected int primaryAction;
    /**A vrai si l'objet est archivé*/
    protected boolean objArchived = false;
    protected String statusForLog = "";
    protected boolean nodeToDely = false;
    protected String mode = null;
    protected boolean saveOk = false;
    protected boolean objCleaningBlocked = false;

    //Constructeurs

    /**
     *
     * Constructeur de la classe NodeCommonData
     *
     * @param   map IA3dMapper
     * @param   imp IA3dDataImport
     * @param   objMap ObjectMapping
     *
     */

    public NodeCommonData(IA3dMapper map, IA3dDataImport<T> imp, ObjectMapping objMap) {
        init(map, imp, objMap);
    }

    /**
     *
     * Constructeur de la classe NodeCommonData
     *
     * @param   map IA3dMapper
     * @param   objMap ObjectMapping
     * @param   pere NodeCommonData
     * @param   error boolean
     * @param   action ActionMapping
     * @param   objSon Collection
     * @param   imp IA3dDataImport
     *
     */

    public NodeCommonData(IA3dMapper map, ObjectMapping objMap, NodeCommonData<T> pere, boolean error,
            ActionMapping action, Collection<IGTPObject> objSon, IA3dDataImport<T> imp) {
        init(map, imp, objMap);
        fatherNode = pere;
        status = CST_STATUT_INITIALISE;
        actionPath = action;
        this.error = error;
        siblingList = objSon;
    }

    //Methodes

    /**
     *
     * Initialiser les attributs requis du noeud.
     *
     * @param   map IA3dMapper
     * @param   imp IA3dDataImport
     * @param   objMap ObjectMapping
     *
     */

    private void init(IA3dMapper map, IA3dDataImport<T> imp, ObjectMapping objMap) {
        mapper = map;
        id = imp.getNextNodeId();
        importer = imp;
        this.objMap = objMap;
    }

    /**
     *
     * Préparation des noeuds fils de ce noeud
     *
     * @param   objMap ObjectMapping
     * @param   actionPere ActionMapping
     * @param   listSon Collection  
     *
     * @return  List<INodeDataImport<T>>
     *
     */

    protected abstract List<INodeDataImport<T>> makeChildrenList(ObjectMapping objMap,
            ActionMapping actionPere, Collection<IGTPObject> listSon);

    /***** METHODES generiques implement et override des superclasses *****/

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        String result = "";
        if (fatherNode == null) {
            result = "APPLICATION";
        }
        else{
            result = makeLocation();
        }
        return result;
    }

    /**
     *
     * Préparation du statut du noeud courant ainsi que celui du noeud père de manière recurrente.
     *
     */

    public void saveStatus() {
        status = CST_STATUT_SAUVE;
        // Recursion climbs while the father is not yet saved, so one call marks the whole unsaved
        // branch up to the first saved ancestor. fatherNode must be non-null here: on a root node
        // this throws NullPointerException.
        if (!fatherNode.getStatus().equals(CST_STATUT_SAUVE)) {
            fatherNode.saveStatus();
        }
    }

    /**
     *
     * Gestion de l'objet du noeud dans la base du système A3D.
     *
     * @return  Map<String, Collection>
     *
     */

    public Map<String, Collection<String>> manageDataBaseInsertion() {
        return importer.getDatabaseConnector().insertDataInDatabases(getObjMem(),null);
    }

    public IGTPObject createIGTPObject(String userId, String objetTypeId, String relTypeId, String objectId,
            boolean isDescRel) {
        return importer.getDatabaseConnector().createIGTPObject(userId, objetTypeId, relTypeId, objectId, isDescRel);
    }

    ///////////////////////FONCTIONS METHODES PROPRES AU ATTRIBUTES

    public IGTPAttributeType getAttribute() {
        return null;
    }

    public IGTPEnumValue getAttributeValue() {
        return null;
    }

    public boolean haveHierarchieDelete() {
        return false;
    }

    public String getIdInA3d() {
        return null;
    }

    public Boolean isModified() {
        return false;
    }

    public void validateGMAOLayer() {
    }
    
    
    
    /**
     * 
     * Lance le process d'intégration du batch lors du parsage de fichier xml.
     * 
     */

    public void startIntegration() {
        try {
            status = CST_STATUT_SAUVE;
            // If a root object is set and not being updated, it is attached as this node's object
            // and sons are built from the mapping relations. Otherwise sons come from
            // makeChildrenList with no parent context.
            if (importer.getObjRoot() != null && !importer.isUpdateObjRoot()) {
                setAction("créer/mettre à jour");
                setObjMem(importer.getObjRoot());
                initChildrenNode();
            }
            else{
                List<INodeDataImport<T>> childrenList = makeChildrenList(objMap, null, null);
                if(childrenList != null){
                    (getSonNodeList()).addAll(childrenList);
                }
            }
            for (INodeDataImport<T> nodeXml : getSonNodeList()) {

                nodeXml.createNode(false);

            }
            // Root-level perfect load runs only when there is no root object. It compares against
            // every object of the mapped type.
            if (importer.getObjRoot() == null) {

                treatRootsPerfectLoad();
            }
            manageLog();
        } catch (Exception e) {
            addLog(new IntegrationLineLog("", "Le programme a rencontré un problème durant le traitement du noeud : ", IntegrationLineLog.ERROR, e, new Date()));
            e.printStackTrace();
        }
    }
    
    /**
     *
     * Lance le process d'intégration du batch lors du parsage d'un noeud du fichier xml
     *
     */

    protected void launchNodeIntegration() {
        try{
            chooseAction();
            boolean singleObject = true;
            // A direct child of the root, when the root object is being updated, binds to the
            // configured root object instead of looking itself up by identifier.
            if (importer.isUpdateObjRoot() && fatherNode != null && fatherNode.getFatherNode() == null) {
                setObjMem(GTPDataFactory.getGTPDataFactory().getDataManager().getObject(importer.getObjRootId()));
            }
            else{
                // A false result means several memory objects matched the identifier. The action
                // is then not applied, but children are still built.
                singleObject = setObjMemFromMemoryModel();
            }
            checkMode();
            if (getObjMem() != null) {
                objArchived = getObjMem().isArchived();
            }
            initChildrenNode();
            // In dynamic visualisation mode nothing is written. Only the node tree and memory
            // objects are built.
            if (singleObject && !importer.isForDynamicVisualisation()) {
                statusForLog = doAction();
                treatDely();
            }
        }catch(Exception e){
            setError(true);
            addLog(new IntegrationLineLog("", "Le programme a rencontré un problème durant le traitement du noeud : ", IntegrationLineLog.ERROR, e, new Date()));
            e.printStackTrace();
            
        }
    }

    /**
     * 
     * Lance le process d'intégration du batch lors du parsage des noeud fils du noeuds courant.
     * 
     */
    
    protected void launchChildrenIntegration() {
        try{
            createChildrenNode();
            // Perfect load compares the file's sons against memory, so it is skipped for delete
            // actions and in visualisation mode.
            if (getAction()!= null && !ActionMapping.isDeleteAction(getAction()) && !importer.isForDynamicVisualisation()) {
                treatPerfectLoad();
            }
            treatSaveAfter();
            if(!checkError()){
                validateGMAOLayer();
            }
            manageLog();
            // Sibling objects and each son's object are released only when client log events are
            // off. Otherwise the logs may still reference them.
            if (getSonNodeList() != null && !importer.hasClientLogEvent()) {
                for (INodeDataImport<T> enfant : getSonNodeList()) {
                    if (enfant.getSiblingList() != null) {
                        for (IGTPObject obj : enfant.getSiblingList()) {
                            if (obj != null) {
                                obj.clean();
                            }
                        }
                    }
                    enfant.cleanAssociatedObject();
                }
            }
        }catch(Exception e){
            setError(true);
            addLog(new IntegrationLineLog("", "Le programme a rencontré un problème durant la création du noeud fils.",
                    IntegrationLineLog.ERROR, e, new Date()));
            e.printStackTrace();
            
        }
    }
    
    /**
     * 
     * Vérifie que la transaction est bien fini avant de créer le noeud courant.
     * 
     * @param level  int
     * 
     */
    
    protected void checkTransactionPreIntegration(int level) {
        // Level 3 closes the running transaction before this node joins a fresh one, so each
        // level-3 node starts its own commit unit. A failed commit marks this node in error
        // instead of saved.
        if (level == 3 && !importer.isForDynamicVisualisation()) {
            if (importer.endTransaction(getError())) {
                saveStatus();
            }
            else{
                setError(true);
            }
            importer.startTransaction();
        }
        // Every node is registered, whatever its level, so the importer can replay it if a later
        // commit fails.
        importer.addNodeToTransaction(this);
    }
    
    /**
     * 
     * Vérifie que la transaction est bien fini après avoir créé le noeud courant.
     * 
     * @param fatherError boolean
     * @param level  int
     * 
     */
    
    protected void checkTransactionPostIntegration(boolean fatherError, int level) {
        // A level-1 leaf (no sons) commits immediately after processing. On failure a new
        // transaction is opened before redo() so the replayed work has somewhere to go.
        if (getSonNodeList().isEmpty() && level == 1 && !importer.hasClientLogEvent()) {
            if(importer.endTransaction(getError())){
                saveStatus();
                importer.startTransaction();
            }
            else{
                importer.startTransaction();
                redo();
            }
        }
        if (level == 3 && !importer.isForDynamicVisualisation()) {
            if (importer.endTransaction(getError())) {
                importer.startTransaction();
            }
            else{
                importer.startTransaction();
                redo();
            }
        }
        // A level-1 node that entered error during its own processing, while its father was fine,
        // forces a commit and a replay. The node's own error is passed to endTransaction.
        if (getError() != fatherError && level == 1 && !importer.isForDynamicVisualisation()) {
            importer.endTransaction(getError());
            importer.startTransaction();
            redo();
        }
        // Without perfect load the memory object is no longer needed once the node is done and is
        // released. This is skipped when client log events are on, since the objects may still be
        // read.
        if (!getObjMap().getImportPerfect() && !importer.hasClientLogEvent()) {
            cleanAssociatedObject();
        }
    }
    
    /**
     *
     * Création d'un noeud.
     *
     * @param   fatherError boolean
     *
     */

    public void createNode(boolean fatherError) {
        try{
            // The father's error state is inherited first, so checkTransactionPreIntegration
            // commits with the father's flag before this node adds its own errors.
            setError(fatherError);
            checkTransactionPreIntegration(getObjMap().getLevel());
            launchNodeIntegration();
            launchChildrenIntegration();
            checkTransactionPostIntegration(fatherError, getObjMap().getLevel());
        }catch(Exception e){
            setError(true);
            addLog(new IntegrationLineLog("", "Le programme a rencontré un problème durant le traitement du noeud : ", IntegrationLineLog.ERROR, e, new Date()));
            e.printStackTrace();
        }finally{
            // With client log events, cleaning is deferred to here. An unsaved new object is
            // discarded, while an existing one has its pending composition changes reset.
            if (!saveOk && importer.hasClientLogEvent() && getObjMem() != null) {
                if (getObjMem().isInCreation()) {
                    getObjMem().clean();
                }
                else{
                    getObjMem().reinitializeComposition();
                }
            }
            
        }
    }
    
    /**
     *
     * Initialisation des differents noeud fils du noeud courant.
     *
     */

    protected void initChildrenNode() {
        Collection<IGTPObject> listSon = null;
        Collection<IGTPObject> listSonTemp = null;
        List<INodeDataImport<T>> temp = null;
        // listSon is not reset between relations. If a relation yields no map, the previous
        // relation's objects carry over into the type filtering below.
        for (RelationMapping relM : (objMap.getRelations()).values()) {
            if (getObjMem() != null) {
                // For an ascending relation, sons are the containers of this object. Otherwise
                // they are the contents.
                if (relM.isAscRel()) {
                    Map<String, IGTPObject> mapObj = importer.getDatabaseConnector().getObjectContainerMap(getObjMem().getId(), relM.getRelationTypeInMemoryModel().getId());
                    if(mapObj != null){
                        listSon = mapObj.values();
                    }
                }
                else{
                    listSon = UtilsDAO.getListObjSon(getObjMem(), relM.getRelationTypeInMemoryModel(), !relM.isAscRel());
                }
                
                
            }
            for (ObjectMapping objM : (relM.getObjectsContained())) {
                listSonTemp = null;
                if (listSon != null) {
                    for (IGTPObject obj : listSon) {
                        // Existing objects are grouped per mapped object type. For example, a
                        // relation with types A and B hands A-nodes only A objects. A null
                        // listSonTemp means no match.
                        if ((obj.getTheObjectType().getId()).equals(objM.getObjetTypeId())) {

                            if (listSonTemp == null) {
                                listSonTemp = new ArrayList<IGTPObject>();
                            }
                            listSonTemp.add(obj);
                        }
                    }
                }

                // Only father-relative mappings receive existing siblings, because they are
                // resolved through the father rather than by identifier.
                if (objM.isFatherRelative()) {
                    checkSons(objM);
                    temp = makeChildrenList(objM, actionPath, listSonTemp);
                }
                else{
                    temp = makeChildrenList(objM, actionPath, null);
                }
                if(temp != null){
                    (getSonNodeList()).addAll(temp);
                }
            }
        }
        // "supprimer+contenu" deletes the content itself, so declared sons conflict. Logging an
        // error (level 1) fails the node, and its sons are dropped.
        if(getAction() !=null && getAction().equals("supprimer+contenu") && !getSonNodeList().isEmpty()){
            addLog(new IntegrationLineLog("action", "Le noeud a pour action supprimer+contenu mais possède des noeuds fils", IntegrationLineLog.ERROR, null, null));
            setSonNodeList(null);
        }
        else if(getSonNodeList().size() == 0){
            setSonNodeList(null);
        }
        temp = null;
        listSon = null;
    }

    /**
     *
     * Creation des noeuds fils du noeud courant.
     *
     */

    public void createChildrenNode() {
        for (INodeDataImport<T> son : (getSonNodeList())) {
            // A son already in "créé" status has had its action applied and is skipped, so
            // replaying a branch does not process it twice. A son that failed ("échoué") is
            // skipped too.
            if (!son.isInError() && (son.getStatus() == null || (son.getStatus() != null && !son.getStatus().equals(CST_STATUT_CREE)))) {
                son.createNode(error);
            }
        }
    }

    /**
     *
     * Verification des noeuds enfants à partir de celui spécifié
     *
     * @param   objMap ObjectMapping
     *
     */

    protected void checkSons(ObjectMapping objMap) {
    }

    /**
     *
     * Prépartion de la mise à jour avec le modèle mémoire en attente si le noeud courant n'est pas en statut sauvé.
     *
     */

    public void redo() {
        // Replays a node after its transaction failed. A node already "sauvé" is committed and is
        // left alone. A node whose father is not saved first resets itself and delegates upward,
        // so replay restarts from the highest unsaved ancestor.
        if (!(status.equals(CST_STATUT_SAUVE))) {
            // Assumes fatherNode is non-null, which holds for any node below the root.
            if (!(fatherNode.getStatus().equals(CST_STATUT_SAUVE)) && !(status.equals(CST_STATUT_INITIALISE))) {
                if (status.equals(CST_STATUT_CREE)) {
                    status = CST_STATUT_INITIALISE;
                }
                // The walk upward stops at a father already in error, so a failed branch is not
                // replayed.
                if(!fatherNode.getError()){
                    fatherNode.redo();
                }
            }
            else{
                // Only level-1 nodes that are neither failed nor in error are re-run. The node is
                // re-registered in the new transaction before its object is cleaned and reloaded.
                if (!(status.equals(CST_STATUT_ECHOUE)) && !(error) && objMap.getLevel() == 1) {
                    status = CST_STATUT_INITIALISE;
                    importer.addNodeToTransaction(this);
                    cleanAssociatedObject();
                    saveOk = false;
                    chooseAction();
                    boolean singleObject = true;
                    if (importer.isUpdateObjRoot() && fatherNode != null && fatherNode.getFatherNode() == null) {
                        setObjMem(GTPDataFactory.getGTPDataFactory().getDataManager().getObject(importer.getObjRootId()));
                    }
                    else{
                        singleObject = setObjMemFromMemoryModel();
                    }
                    if (singleObject && !importer.isForDynamicVisualisation()) {
                        statusForLog = doAction();
                    }
                    manageLog();
                    // Only the first son is restarted. Each son restarting its own first son
                    // chains the replay downward, one level at a time.
                    if (!getSonNodeList().isEmpty()
                            && getSonNodeList().get(0).getStatus().equals(CST_STATUT_INITIALISE)) {
                        getSonNodeList().get(0).redo();
                    }
                }
            }
        }
    }
    
    /****** GESTION ACTION ******/

    /**
     * 
     * Permet de choisir l'action à effectuer.
     * 
     */
    
    protected void chooseAction() {
        String actionData = getAttributeValue("action");
        setAction(checkAction(actionData));
    }
    /**
     *
     * Verification de l'action specifié eu travers d'une clé.
     *
     * @param   value String
     *
     * @return  String
     *
     */

    protected String checkAction(String value) {
        String res = null;
        // A missing or empty action defaults to "créer/mettre à jour".
        if (!(A3DStringUtils.stringNotNullOrEmpty(value))) {
            res = "créer/mettre à jour";
        }
        else if (ActionMapping.isActionValid(value)) {

            // The "délier" part is stripped from the action and remembered in nodeToDely.
            // Unlinking happens after the main action in treatDely.
            res = ActionMapping.ActionWithoutDely(value);
            nodeToDely = value.contains("délier");

        }
        else{
            // An invalid action fails the node but still falls back to create/update, so
            // processing continues and the error is logged.
            setStatus(CST_STATUT_ECHOUE);
            res = "créer/mettre à jour";
            addLog(new IntegrationLineLog("action", IntegrationString.getErrorAttributeActionIncorrect(this), IntegrationLineLog.ERROR, null, null));
        }
        res = checkActionPlusContent(res, value);
        return res;
    }
    
    /**
     * 
     * Verifie que l'action + le contenu sont valide.
     * 
     * @param actionMode String
     * @param actionValue String
     * 
     * @return String
     * 
     */
    
    protected String checkActionPlusContent(String actionMode, String actionValue) {
        StringTokenizer tokenizerAction = null;
        String contenuTok = null;
        ActionMapping actionTemp = null;
        // The value is split on "+": for example, "supprimer+contenu" gives mode "supprimer" with
        // content "contenu".
        if (!actionMode.equals("créer/mettre à jour")) {
            // actionValue is non-null here, because actionMode is only something other than
            // create/update when a valid value was given.
            tokenizerAction = new StringTokenizer(actionValue, "+");
            tokenizerAction.nextToken();
            if (tokenizerAction.hasMoreTokens()) {
                contenuTok = tokenizerAction.nextToken();
            }
            // An action with content must exist in the object mapping, since its paths drive
            // getMapObjectForAction.
            if (contenuTok != null) {
                actionTemp = objMap.getAction(actionMode);
                if (actionTemp == null) {
                    addLog(new IntegrationLineLog("action", IntegrationString.getErrorActionNotInMapping(this),
                            IntegrationLineLog.ERROR, null, null));
                    setStatus(CST_STATUT_ECHOUE);
                }
            }
            else if (actionPath != null) {
                addLog(new IntegrationLineLog("action", IntegrationString.getErrorNodeHasHeritedAction(this),
                        IntegrationLineLog.ERROR, null, null));
                setStatus(CST_STATUT_ECHOUE);
            }
        }
        else if (actionPath != null) {
            tokenizerAction = new StringTokenizer(actionPath.getName(), "+");
            actionMode = tokenizerAction.nextToken();
        }
        // A node already in error is downgraded to create/update. This keeps destructive actions
        // from running on a failing branch.
        if (error) {
            actionMode = "créer/mettre à jour";
        }
        else if (actionTemp != null) {
            actionPath = actionTemp;
        }
        tokenizerAction = null;
        contenuTok = null;
        actionTemp = null;
        return actionMode;
    }

    
    /**
     *
     * Comptabilise dans les actions pour le noeud courant.
     *
     * @return  String
     *
     */

    protected String doAction() {
        String statutInfo = null;
        if (!ActionMapping.isDeleteAction(getAction())) {
            statutInfo = doCreationOrUpdate();
        }
        else{
            statutInfo = CST_STATUT_LOG_DEL;
            primaryAction = CST_PRIMARY_ACTION_DELETE;
            if (objMap.getImportPerfect()) {
                addLog(new IntegrationLineLog("", "l'action du noeud est de type suppression alors que l'objet est défini en perfect load dans le fichier de mappage", IntegrationLineLog.ERROR, null, null));
            }
        }
        // Delete, activate and archive run only without errors on an existing object. They apply
        // to the object plus any content reached through the action paths.
        if(!checkError() && !(getAction()).equals("créer/mettre à jour") && getObjMem() != null){
            HashMap<String, IGTPObject> objs = getMapObjectForAction();
            for (IGTPObject obj : objs.values()) {
                if (ActionMapping.isDeleteAction(getAction())) {
                    statutInfo = CST_STATUT_LOG_DEL;
                    deleteObject(obj);
                }
                // Activate and archive run only when they change something: an archived object is
                // activated, a live one is archived.
                if (ActionMapping.isActivateAction(getAction()) && obj.isArchived()) {
                    statutInfo = CST_STATUT_LOG_ACT;
                    activateObject(obj);
                }
                if (ActionMapping.isArchivateAction(getAction()) && !obj.isArchived()) {
                    statutInfo = CST_STATUT_LOG_ARC;
                    archiveObject(obj);
                }
            }
        }
        // The status is set to "créé" even when an error was logged during the action. addLog's
        // "échoué" status is overwritten here.
        setStatus(CST_STATUT_CREE);
        return statutInfo;
    }
    
    /**
     * 
     * Vérifie le mode de fonctionnement par rapport à la valeur de l'attribut mode.
     * 
     */
    
    protected void checkMode() {
        loadModeValue();
        if (mode != null && !(mode.equals(""))) {
            if (mode.equals("création") && getObjMem() != null) {
                addLog(new IntegrationLineLog("mode", "le noeud est en création mais l'attribut identifiant correspond à un objet en base.", IntegrationLineLog.ERROR,
                        null, null));
            }
            if (mode.equals("mise à jour") && getObjMem() == null) {
                addLog(new IntegrationLineLog("mode", "le noeud est en mise à jour mais l'attribut identifiant ne correspond à aucun objet en base.", IntegrationLineLog.ERROR,
                        null, null));
            }
            if (!(mode.equals("création")) && !(mode.equals("mise à jour"))) {
                addLog(new IntegrationLineLog("mode", "l'attribut mode ne peut prendre que les valeurs création ou mise à jour. Valeur pour le noeud :" + mode, IntegrationLineLog.ERROR, null, null));
            }
        }

    }
    /**
     * 
     * active un noeud.
     * 
     * @param obj IGTPObject
     * 
     */
    protected void activateObject(IGTPObject obj) {
        ObjectAction objTemp = new ObjectAction(obj);
        objTemp.setAction("activer");
        if (!(importer.getDatabaseConnector().activeDataInDatabases(obj))) {
            logIntegrationKO(objTemp, 2);
        }
        else{
            logIntegrationOK(objTemp, 2);
        }
    }

    /**
     * 
     * Archive un noeud.
     * @param obj IGTPObject
     * 
     */
    protected void archiveObject(IGTPObject obj) {
        ObjectAction objTemp = new ObjectAction(obj);
        objTemp.setAction("archiver");
        if (!(importer.getDatabaseConnector().archiveDataInDatabases(obj))) {
            logIntegrationKO(objTemp, 3);
        }
        else{
            logIntegrationOK(objTemp, 3);
        }
    }

    /**
     * 
     * Supprime un noeud.
     * 
     * @param obj IGTPObject
     * 
     */
    protected void deleteObject(IGTPObject obj) {
        ObjectAction objTemp = new ObjectAction(obj);
        objTemp.setAction("supprimer");
        if (!(importer.getDatabaseConnector().deleteDataInDatabases(obj,null))) {
            logIntegrationKO(objTemp, 1);
        }
        else{
            logIntegrationOK(objTemp, 1);
        }
    }

    /**
     * 
     * Supprime la relation entre l'objet et son père.
     * 
     * @param obj IGTPObject 
     * @param father INodeDataImport
     * @param objectMap ObjectMapping
     * @param fromNode boolean boolean
     * 
     */
    
    protected void delyObject(IGTPObject obj, INodeDataImport<T> father, ObjectMapping objectMap, boolean fromNode) {
            if(father != null && father.getObjMem() != null){
                IGTPRelation rel = father.getObjMem().getContainerRelation(father.getObjMap().getRelationTypeOfObjectType(objectMap.getSrcTag()));
                // Only an existing link is removed. rel is assumed non-null for this relation
                // type.
                if(rel.getContentMap().containsKey(obj.getId())){
                    Map<String, Collection<String>> result = rel.deleteContent(obj);
                    treatDelyLog(fromNode, obj, result);
                }
            }
            else{
                addLog(new IntegrationLineLog("","Il est impossible de délier l'objet à son père, celui n'est pas présent dans le modèle mémoire",
                IntegrationLineLog.ERROR, null, null));
            }
    }
    
    /**
     * 
     * 
     * Gère l'erreur et le log d'un déliage.
     * 
     * @param fromNode boolean
     * @param obj IGTPObject
     * @param result Map 
     * 
     */
    
    protected void treatDelyLog(boolean fromNode, IGTPObject obj, Map<String, Collection<String>> result) {
        ObjectAction objTemp = new ObjectAction(obj);
        objTemp.setAction("délier");
        // A non-empty result map means the unlink failed.
        if (A3DUtils.mapNotNullOrEmpty(result)) {
            if (!fromNode) {
                logIntegrationKO(objTemp, 4);
            }
            else{
                addLog(new IntegrationLineLog("SAVE OBJECT", "Le programme a rencontré un problème durant suppression du lien entre l'objet et son père :  : "
                        + result, IntegrationLineLog.ERROR, null, null));
            }
        }
        else{
            if (!fromNode) {
                logIntegrationOK(objTemp, 4);
            }
            else{
                addLog(new IntegrationLineLog("DELY FROM FATHER", "L'objet a été délié de l'objet père",
                IntegrationLineLog.LOG, null, null));
            }
        }
    }

    /**
     * 
     * Vérifie si l'objet du noeud courant doit être délié de l'objet père.
     * 
     */
    
    protected void treatDely() {
        
        // Unlinking is not run for delete actions, since deleting already removes the link.
        if (nodeToDely && (getAction() != null && !ActionMapping.isDeleteAction(getAction()))) {

            INodeDataImport<T> father = getFatherNode();
            if (father != null && father.getObjMem() != null) {

                delyObject(getObjMem(), father, getObjMap(), true);

            }
        }
    }
    /**
     * 
     * Vérifie si le noeud doit être sauvé.
     * 
     */
    protected void treatSaveAfter() {
        // Deferred save: it runs only if the node's own save succeeded and the mapping asks to
        // save after the children.
        if (getObjMap().toSaveAfter() && saveOk && !importer.isForDynamicVisualisation()) {
            Map<String, Collection<String>> logs = manageDataBaseInsertion();
            if (logs != null) {
                int i = 0;
                for (String errorCode : logs.keySet()) {
                    // The same error-code handling as in setAttributesValues, used for mappings
                    // that save after their children.
                    if (errorCode.equals("0")) {
                        String sDate = "";
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                        sDate = sdf.format(new Date());
                        addLog(new IntegrationLineLog("SAVE OBJECT",
                                "Le programme a rencontré un problème durant l'intégration des données. Veuillez consulter la table GTP_ERROR et/ou les logs du serveur d'application pour de plus amples informations. Date : "
                                        + sDate + " erreur : "
                                        + logs.get(errorCode).toString(),
                                IntegrationLineLog.ERROR, i++, null, null));
                    }
                    else{
                        addLog(new IntegrationLineLog("SAVE OBJECT",
                                "Le programme a rencontré un problème durant la sauvegarde de l'objet dans le modèle mémoire : " + A3DGTPUtils.getErrorLibelle(errorCode)
                                + " : " + logs.get(errorCode).toString(),
                                IntegrationLineLog.ERROR, i++, null, null));

                    }

                }
            }
        }
    }
    
    /**
     *
     * Creation d'objet dans la base de donnée.
     *
     * @param   father String
     * @param   relType IGTPRelationType
     * @param   relationDesc boolean
     *
     * @return  String
     *
     */

    protected String doCreation(String father, IGTPRelationType relType, boolean relationDesc) {
        // An object that has to be unlinked cannot be created. This logs an error but creation
        // still proceeds.
        if (isToDely()) {

            addLog(new IntegrationLineLog("", "le programme ne permet pas la création d'objet associer à un déliement. Pour être délier, un objet doit déjà exister en base", IntegrationLineLog.ERROR,
                    null, null));
        }
        primaryAction = CST_PRIMARY_ACTION_CREATE;
        // If the father has not been applied yet, the object is created without a parent link
        // rather than linked to an uncommitted father.
        if (!(getFatherNode().getStatus().equals(CST_STATUT_CREE)) && !(getFatherNode().getStatus().equals(CST_STATUT_SAUVE))) {
            father = null;
            relType = null;
        }
        // A null relation type is sent as an empty id.
        setObjMem(createIGTPObject(importer.getUserId(), getObjMap().getObjetTypeId(), relType == null ? "" : relType.getId(), father, relationDesc));
        if (relType != null && father != null) {

            addLog(new IntegrationLineLog("LINKING WITH FATHER", "L'objet a été relié à l'objet père",
                    IntegrationLineLog.LOG, null, null));

        }
        else if (getFatherNode() != null && getFatherNode().getAction() != null
                && !ActionMapping.isDeleteAction(getFatherNode().getAction()) && getObjMap().isFatherRelative()) {
            addLog(new IntegrationLineLog("", "Impossible de traiter l'objet en fonction de son père, celui-ci n'existe pas.", IntegrationLineLog.ERROR,
                    null, null));
        }

        return CST_STATUT_LOG_CREATE;

    }
    
    /**
     * 
     * Vérifie que l'objet courant est bel et bien fils de l'objet père.
     * @param relType IGTPRelationType
     * @param relationDesc boolean
     * @return boolean
     * 
     */
    protected boolean  checkObjectFatherOf(IGTPRelationType relType, boolean relationDesc) {
            boolean isSon = false;
            if(getObjMap().isFatherRelative()){
                isSon = true;
            }
            else{
                // For non-father-relative mappings, membership is checked in memory, so an
                // existing relation is not recreated.
                isSon = UtilsDAO.isSonOfObject(fatherNode.getObjMem(), relType, getObjMem(), relationDesc);
            }
        return isSon;
    }
    
    /**
     * Met à jour l'objet dans la base de doné.
     * 
     * @param father String 
     * @param relType IGTPRelationType 
     * @param relationDesc boolean 
     * @return String
     * 
     */
    protected String doUpdate(String father, IGTPRelationType relType,
            boolean relationDesc) {
            primaryAction = CST_PRIMARY_ACTION_UPDATE;

            if (relType != null && father != null) {
                
                boolean isSon = checkObjectFatherOf(relType, relationDesc);
                // The relation is created only when it is missing. Failure logs an error; success
                // logs an info.
                if (!isSon && !importer.getDatabaseConnector().createOrUpdateRelationBetweenObjects(father, relType.getId(), getObjMem().getId(), relationDesc))  {

                    addLog(new IntegrationLineLog("", "Le programme a rencontré un problème durant la création de la relation entre l'objet du noeud père et l'objet du noeud courant", IntegrationLineLog.ERROR, null,
                                    null));

                }
                else if(!isSon){
                
                    addLog(new IntegrationLineLog("LINKING WITH FATHER",
                            "L'objet a été relié à l'objet père", IntegrationLineLog.LOG, null, null));
                }

            }

            return CST_STATUT_LOG_UP;
    }
    
    
    /**
     * 
     * Vérifie l'existance du parent du noeud.
     * 
     * @return String
     * 
     */
    
    protected String doCreationOrUpdate() {
        
        String parentId = "";
        IGTPRelationType relType = null;
        boolean relationDesc = true;
        if (getFatherNode() != null && getFatherNode().getObjMem() != null) {

            parentId = getFatherNode().getObjMem().getId();
            relType = getFatherNode().getObjMap().getRelationTypeOfObjectType(getObjMap().getSrcTag());
            // The relation is descending unless the father's mapping marks it ascending. It
            // defaults to true when no relation type is found.
            relationDesc = relType == null ? true : !(getFatherNode().getObjMap().getRelationMapping(relType.getId()).isAscRel());
        }
        String result;
        if (getObjMem() == null) {

            result = doCreation(parentId, relType, relationDesc);

        }
        else{
            result = doUpdate(parentId, relType, relationDesc);
        }
        if(getObjMem() == null){
            addLog(new IntegrationLineLog("", "Le programme a rencontré un problème durant la création de l'objet dans le modèle mémoire : ",
                    IntegrationLineLog.ERROR, null, null));
        }
        else{
            setAttributesValues();
        }
        return result;
    }

    /**
     * 
     * Affecte la valeur de l'attribut spécifié à l'objet du noeud.
     * 
     * @param attMap AttributeMapping
     * @return List<IntegrationLineLog>
     * 
     */
    public List<IntegrationLineLog> setAttributeValue(AttributeMapping<T> attMap) {
        return UtilsDAO.setAttribute(this, attMap);
    }

    /**
     * 
     * Affecte l'ensemble des attributs mappés à l'objet du noeud.
     * 
     * @return List<IntegrationLineLog>
     * 
     */
    protected List<IntegrationLineLog> manageAttributesAffectation() {
        List<IntegrationLineLog> result = new ArrayList<IntegrationLineLog>();
        for (AttributeMapping<T> attMap : UtilsDAO.getListAttributeMapping(getObjMap())) {
            if (attMap != null) {
                result.addAll(setAttributeValue(attMap));
            }
        }
        return result;
    }

    /**
     * 
     * Vérifie si l'objet du noeud est modifié ou en cours de création.
     * 
     * @return boolean
     * 
     */
    protected boolean isObjectModifiedOrSavable() {
        return getObjMem() != null && (getObjMem().isModified() || getObjMem().isInCreation());
    }

    /**
     * 
     * Affecte les attributs de l'objet du noeud puis l'enregistre dans le modèle mémoire.
     * 
     */
    protected void setAttributesValues() {
        try {
            addLogs(manageAttributesAffectation());
            if (!checkError()) {
                // An archived object not being activated may not change. Non-error logs are
                // dropped, and pending attribute edits are undone.
                if (objArchived && getAction() != null && !ActionMapping.isActivateAction(getAction())) {
                    objArchivedNotActivate();
                    if (getObjMem().isModified()) {
                        addLog(new IntegrationLineLog("OBJECT ARCHIVE",
                                "L'objet est archivé et ses attributs ne peuvent être modifié", IntegrationLineLog.WARNING, null, null));
                        getObjMem().reinitializeComposition();
                    }
                }
                else{
                    Map<String, Collection<String>> logs = null;
                    // Only new or modified objects are written. saveOk becomes true whenever the
                    // insertion returns no error map, including when nothing was written.
                    if (isObjectModifiedOrSavable()) {
                        logs = manageDataBaseInsertion();
                    }
                    if (logs != null) {
                        int i = 0;
                        for (String errorCode : logs.keySet()) {
                            // Error code "0" is the generic integration failure and is logged with
                            // a timestamp. Other codes are turned into labels. i numbers each
                            // entry in order.
                            if (errorCode.equals("0")) {
                                String sDate = "";
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                                sDate = sdf.format(new Date());
                                addLog(new IntegrationLineLog("SAVE OBJECT",
                                        "Le programme a rencontré un problème durant l'intégration des données. Veuillez consulter la table GTP_ERROR et/ou les logs du serveur d'application pour de plus amples informations. Date : "
                                                + sDate + " erreur : " + logs.get(errorCode).toString(),
                                        IntegrationLineLog.ERROR, i++, null, null));
                            }
                            else{
                                addLog(new IntegrationLineLog("SAVE OBJECT",
                                        "Le programme a rencontré un problème durant la sauvegarde de l'objet dans le modèle mémoire : "
                                                + A3DGTPUtils.getErrorLibelle(errorCode) + " : " + logs.get(errorCode).toString(),
                                        IntegrationLineLog.ERROR, i++, null, null));
                            }
                        }
                    }
                    else{
                        saveOk = true;
                    }
                }
            }
        } catch (Exception e) {
            addLog(new IntegrationLineLog("SAVE OBJECT",
                    "Le programme a rencontré un problème durant la sauvegarde de l'objet dans le modèle mémoire",
                    IntegrationLineLog.ERROR, e, new Date()));
            e.printStackTrace();
        }
    }

    /**
     * 
     * Recherche les objets du modèle mémoire à partir de l'objet père du noeud courant.
     * 
     * @param cNodeImport INodeDataImport
     * @return List<IGTPObject>
     * 
     */
    protected List<IGTPObject> fetchIgtpObjects(INodeDataImport<?> cNodeImport) {
        return UtilsDAO.getObjectFromFather(this);
    }

    /**
     * 
     * Recherche les objets du modèle mémoire d'un type donné par la valeur de leur attribut identifiant.
     * 
     * @param objectType IGTPObjectType
     * @param attributeMap AttributeMapping
     * @param value String
     * @param importer IA3dDataImport
     * @return List<IGTPObject>
     * 
     */
    protected List<IGTPObject> fetchIgtpObjects(IGTPObjectType objectType, AttributeMapping attributeMap, String value,
            IA3dDataImport<?> importer) {
        return UtilsDAO.getIGTPObject(objectType, attributeMap, value, importer);
    }

    /**
     * 
     * Recherche l'objet du modèle mémoire possédant l'identifiant spécifié.
     * 
     * @param attrId String
     * @return IGTPObject
     * 
     */
    protected IGTPObject fetchIgtpObjectFromAttributeId(String attrId) {
        return GTPDataFactory.getGTPDataFactory().getDataManager().getObject(attrId);
    }

    /**
     * 
     * Recherche l'objet du noeud dans le modèle mémoire à partir de son attribut identifiant.
     * 
     * @return boolean faux si plusieurs objets correspondent à l'identifiant
     * 
     */
    protected boolean setObjMemFromMemoryModel() {
        // An object already bound, for example the root object or one from redo, is kept.
        if (getObjMem() != null) {
            return true;
        }
        String attributeIdValue = getAttributeValue(getObjMap().getAttributeID().getSrcTag());
        List<IGTPObject> listObj = null;
        // An empty identifier is an error unless the id is a unique object id or a sequence, which
        // are generated on creation.
        if (isEmpty(attributeIdValue)) {
            if (!getObjMap().getAttributeID().isObjectUniqueId() && !getObjMap().getAttributeID().isSequenced()) {
                addLog(new IntegrationLineLog(getObjMap().getAttributeID().getSrcTag(),
                        "L'attribut est l'attribut identifiant de l'objet et n'a pas de valeur.", IntegrationLineLog.ERROR, null, null));
            }
        }
        else{
            if (getObjMap().isFatherRelative()) {
                listObj = fetchIgtpObjects(this);
                return manageListObject(listObj);
            }
            if (getObjMap().getAttributeID().getAttributeTypeInMemoryModel() != null) {
                // For enumeration identifiers, the name read from the file is translated to the
                // enum value id before searching. An unknown name is logged, and the search then
                // uses the raw text.
                if (getObjMap().getAttributeID().getAttributeTypeInMemoryModel().isEnumeration()) {
                    IGTPEnumValue val = getObjMap().getAttributeID().getAttributeTypeInMemoryModel().getConstraint()
                            .getEnumValueFromName(attributeIdValue);
                    if (val == null) {
                        addLog(new IntegrationLineLog(objMap.getAttributeID().getSrcTag(),
                                "La valeur de l'attribut de type énumération n'est pas valide.", IntegrationLineLog.ERROR, null, null));
                    }
                    else{
                        attributeIdValue = val.getId();
                    }
                }
                listObj = fetchIgtpObjects(getObjMap().getObjectTypeInMemoryModel(), getObjMap().getAttributeID(),
                        attributeIdValue, importer);
                return manageListObject(listObj);
            }
            // Without a mapped attribute type, the value is taken as the memory object's own id
            // and must match the mapped object type.
            IGTPObject tempObj = fetchIgtpObjectFromAttributeId(attributeIdValue);
            if (tempObj != null && tempObj.getTheObjectType().getId().equals(getObjMap().getObjetTypeId())) {
                setObjMem(tempObj);
            }
            else{
                addLog(new IntegrationLineLog(getObjMap().getAttributeID().getSrcTag(),
                        "L'objet possédant l'identifiant spécifié n'est pas du type recherché ou n'existe pas",
                        IntegrationLineLog.ERROR, null, null));
            }
        }
        return true;
    }

    /**
     * 
     * Ne conserve que les logs d'erreur, d'avertissement et de liaison au père pour un objet archivé non activé.
     * 
     */
    protected void objArchivedNotActivate() {
        List<IntegrationLineLog> tempLst = new ArrayList<IntegrationLineLog>();
        // Keeps errors, warnings and father-link entries, and drops the other info logs.
        for (IntegrationLineLog log : getLogList()) {
            if (log.isError()) {
                tempLst.add(log);
            }
            else if (log.isWarning()) {
                tempLst.add(log);
            }
            else if (log.getLocation().equals("LINKING WITH FATHER")) {
                tempLst.add(log);
            }
        }
        logList = tempLst;
    }

    /**
     * Affectation de la valeur du mode
     * 
     */
    protected void loadModeValue() {
        // Base mode is none. Subclasses override this to read the "mode" attribute.
        mode = null;

    }

    /**
     * 
     * Traitement du noeud perfect load si besoin.
     * 
     */
    
    protected void treatRootsPerfectLoad() {
        Collection<INodeDataImport<T>> listObjNodeSonTemp = null;
        Map<String, IGTPObject> mapToCompare = null;
        if (objMap != null && (objMap.getImportPerfect())) {
            listObjNodeSonTemp = getObjectSon(objMap);
            mapToCompare = objMap.getObjectTypeInMemoryModel().getAllObjects();
            if (A3DUtils.mapNotNullOrEmpty(mapToCompare) && !checkErrorForPerfectLoad()) {

                treatMapForPerfectLoad(mapToCompare, listObjNodeSonTemp, objMap);

            }

        }
    }

    /**
     * 
     * Traitement du noeud perfect load si besoin.
     * 
     */
    
    protected void treatPerfectLoad() {

        Collection<INodeDataImport<T>> listObjNodeSonTemp = null;
        Map<String, IGTPObject> mapToCompare = null;

        for (RelationMapping rel : (this.objMap).getRelations().values()) {
            if (rel != null) {

                for (ObjectMapping objMap : (rel.getObjectsContained())) {
                    if (objMap != null && (objMap.getImportPerfect())) {
                        listObjNodeSonTemp = getObjectSon(objMap);
                        mapToCompare = getMapObjectToCompare(objMap, rel);
                        if (A3DUtils.mapNotNullOrEmpty(mapToCompare) && !checkErrorForPerfectLoad()) {

                            treatMapForPerfectLoad(mapToCompare, listObjNodeSonTemp, objMap);

                        }

                    }
                }

            }
        }
        // Sons' objects are released only after comparison, since treatMapForPerfectLoad reads
        // them.
        if (!importer.hasClientLogEvent()) {
            for (INodeDataImport<T> node : getSonNodeList()) {
                node.cleanAssociatedObject();
            }
        }
    }
    
    /**
     * 
     * 
     * Gère les perfects loads pour la map spécifié
     * 
     * @param mapToCompare Map
     * @param listObjNodeSonTemp Collection
     * @param objMap ObjectMapping 
     */
    protected void treatMapForPerfectLoad(
            Map<String, IGTPObject> mapToCompare, Collection<INodeDataImport<T>> listObjNodeSonTemp,
            ObjectMapping objMap) {
        // Objects still present in the file are removed from the comparison set. Archived ones are
        // reactivated unless the node archives, deletes or unlinks them.
        for (INodeDataImport<T> node : listObjNodeSonTemp) {
            if (node != null && node.getObjMem() != null) {
                if (node.getObjMem().isArchived() && !node.getAction().equals("archiver")
                        && !node.getAction().equals("supprimer") && !node.isToDely()) {

                    activateObject(node.getObjMem());
                }
                mapToCompare.remove(node.getObjMem().getId());
            }
        }
        // What remains exists in memory but not in the file, and receives the mapping's
        // perfect-load action. Objects already archived are skipped under an "archiver" action.
        if (A3DUtils.mapNotNullOrEmpty(mapToCompare)) {

            for (IGTPObject objTemp : mapToCompare.values()) {
                if (objTemp.isArchived() && objMap.getImportPerfectAction().equals("archiver")) {
                    continue;
                }
                doPerfectLoadAction(objTemp, objMap);
            }
        }
    }
    
    /**
     * 
     * Effectue le perfect load sur l'objet spécifié.
     * 
     * @param obj IGTPObject 
     * @param objectMap ObjectMapping 
     */

    protected void doPerfectLoadAction(IGTPObject obj, ObjectMapping objectMap) {
        if(objectMap.getImportPerfectAction().equals("archiver")) {
            archiveObject(obj);
        }
        if (objectMap.getImportPerfectAction().equals("supprimer")) {
            deleteObject(obj);
        }
        if (objectMap.getImportPerfectAction().equals("délier")) {
            delyObject(obj, this, objectMap, false);

        }
    }
    /**
     * 
     * Retourne une map de l'ensemble des objet à comparer dans le modèle mémoire.
     * 
     * @param objMap ObjectMapping 
     * @param relMap RelationMapping 
     * @return Map
     * 
     */
    protected Map<String, IGTPObject> getMapObjectToCompare(ObjectMapping objMap, RelationMapping relMap) {
        Map<String, IGTPObject> tempMap = new HashMap<String, IGTPObject>();
        Map<String, IGTPObject> result = new HashMap<String, IGTPObject>();
        if (getObjMem() != null) {
            tempMap = GTPDataFactory.getGTPDataFactory().getDataManager().getRelationContenu(
                    getObjMem().getId(), relMap.getRelationTypeInMemoryModel().getId());
            if (A3DUtils.mapNotNullOrEmpty(tempMap)) {
                for (IGTPObject obj : tempMap.values()) {
                    // Objects of another type, and unnamed objects, are excluded from the
                    // comparison.
                    if (obj != null && (!obj.getTheObjectType().getId().equals(objMap.getObjetTypeId()) || obj.getName() == null)) {
                        continue;
                    }
                    result.put(obj.getId(), obj);
                }
            }
        }
        return result;
    }

    
    /**
     * 
     * Retourne La liste des noeuds fils du noeud courant.
     * 
     * @param objMap ObjectMapping 
     * @return Collection
     */
    
    protected Collection<INodeDataImport<T>> getObjectSon(ObjectMapping objMap) {
        Collection<INodeDataImport<T>> result = new ArrayList<INodeDataImport<T>>();
        for (INodeDataImport<T> node : getSonNodeList()) {
            if (node != null && node.getObjMem() != null) {
                if (node.getObjMap().getSrcTag().equals(objMap.getSrcTag())) {
                    result.add(node);
                }
            }
        }
        return result;
    }

    /**
     * Vérifie qu'un objet du modèle est bel et bien dans la liste de noeud fils du noeud courant
     * 
     * @param obj IGTPObject 
     * @return boolean
     */
    
    protected boolean isInNodeSonList(IGTPObject obj) {
        if (getSonNodeList() != null) {
            for (INodeDataImport<T> node : getSonNodeList()) {
                // Sons with no object would throw here. Callers must only use this once the sons
                // are bound.
                if (!ActionMapping.isDeleteAction(node.getAction()) && node.getObjMem().getId().equals(obj.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static boolean isEmpty(String string) {
        return (string == null) || string.equals("");
    }

    /**
     * 
     * Vérifie les erreurs dans la liste de noeud fils du noeud courant.
     * 
     * @return boolean
     * 
     */
    
    protected boolean checkErrorForPerfectLoad() {
        if (error) {
            return true;
        }
        // The node's own error, or any son's, blocks perfect-load actions.
        for (INodeDataImport<T> node : getSonNodeList()) {
            if (node.getError()) {
                return true;
            }
        }
        return false;
    }
    

    /**
     * 
     * Retourne l'ensemble des objet selon l'action applicable au noeud courrant.
     * 
     * @return HashMap
     */
    
    protected HashMap<String, IGTPObject> getMapObjectForAction() {

        HashMap<String, IGTPObject> result = new HashMap<String, IGTPObject>();
        if (getObjMem() != null) {
            result.put(getObjMem().getId(), getObjMem());
            if (actionPath != null && ActionMapping.isActionAndContain(getAction())) {
                for (PathMapping path : (actionPath.getPaths())) {

                    result.putAll(path.getListObjSon(getObjMem()));

                }
            }
        }

        return result;

    }
    
    /**
     * 
     * Vérifie que le résultat renvoyé par la requete est unique
     * 
     * @param listObj List<IGTPObject> 
     * @return boolean
     * 
     */

    protected boolean manageListObject(List<IGTPObject> listObj) {
        // Zero matches leave objMem null, so the node creates the object. Exactly one is bound.
        // Several are ambiguous: an error is logged and false is returned.
        switch (listObj.size()) {
        case 0:
            return true;
        case 1:
            setObjMem(listObj.get(0));
            return true;
        default:
            addLog(new IntegrationLineLog("", "Le programme possède plusieurs objets correspondant à l'attribut identifiant", IntegrationLineLog.ERROR,
                    null, null));
            return false;

        }
    }
    /**
     *
     * Ajoute un nouveau log s'il est != null.
     *
     * @param   log IntegrationLineLog
     *
     */

    public void addLog(IntegrationLineLog log) {
        // Any error log marks the node failed at once, both through the error flag and the
        // "échoué" status.
        if (log != null) {
            if (log.isError()) {
                error = true;
                status = CST_STATUT_ECHOUE;
            }
            (getLogList()).add(log);
        }
    }
    
     /**
     *
     * Ajoute une liste de logs a celle déjà existente.
     *
     * @param   logList List<IntegrationLineLog>
     *
     */
    public void addLogs(List<IntegrationLineLog> logList) {
        if(logList != null){
            for(IntegrationLineLog log : logList){
                addLog(log);
            }
        }
    }


    /**
     * 
     * Vérifie la présence d'erreur dans cette action.
     * 
     * 
     * @return boolean
     * 
     */
    
    protected boolean checkError() {
        for (IntegrationLineLog log : getLogList()) {
            if (log.isError()) {
                return true;
            }
        }
        return false;
    }

    
    /**
     * 
     * Créer le log à enregistrer si l'action ok.
     * 
     * @param obj ObjectAction
     * @param action int
     * 
     */
    protected void logIntegrationOK(ObjectAction obj, int action) {
        if (obj != null) {

            IntegrationActionLog lineLog = new IntegrationActionLog(action, IntegrationLineLog.LOG);
            lineLog.addObject(obj);
            addLog(lineLog);

        }
    }
    /**
     * Créer un log à enregistrer si l'action ko.
     * 
     * @param obj ObjectAction
     * @param action int  
     */

    protected void logIntegrationKO(ObjectAction obj, int action) {
        if (obj != null) {

            IntegrationActionLog lineError = new IntegrationActionLog(action, IntegrationLineLog.ERROR);
            lineError.addObject(obj);
            addLog(lineError);
            error = true;
        }
    }

    public void manageLog() {

        List<IntegrationLineLog> errors = new ArrayList<IntegrationLineLog>();
        List<IntegrationLineLog> warnings = new ArrayList<IntegrationLineLog>();
        List<IntegrationLineLog> infos = new ArrayList<IntegrationLineLog>();

        for (IntegrationLineLog log : getLogList()) {
            if (log.isError()) {
                errors.add(log);

            }
            else if (log.isWarning()) {
                warnings.add(log);

            }
            else if (log.isLog()) {
                infos.add(log);
            }
        }
        LogIntegration<T> logTemp = null;
        // Warnings are always filed. Infos are filed only when there are no errors, so a failed
        // node reports its errors but not its infos.
        if (warnings.size() > 0) {
            logTemp = new WarningIntegration<T>(this);
            logTemp.addLogs(warnings);
            ((ManagerLogWarningImportData) importer.getTransaction().getLog().getWarningLogManager()).
            ajouterWarningsIntegration((WarningIntegration<T>)logTemp);
        }
        if (errors.size() > 0) {
            logTemp = new ErrorIntegration<T>(this);
            logTemp.addLogs(errors);
            importer.getTransaction().addError((ErrorIntegration<T>)logTemp);
        }
        else if (infos.size() > 0) {
            logTemp = new InfoIntegration<T>(this, statusForLog);
            logTemp.addLogs(infos);
            importer.getTransaction().getLog().getInfoLogManager().ajouterInfosIntegration((InfoIntegration<T>)logTemp);
        }
    }
    
    public void addTransactionLog(IntegrationLineLog log) {
        if (log != null) {
            LogIntegration<T> logTemp = null;
            if (log.isError()) {
                logTemp = new ErrorIntegration<T>(this);
                logTemp.addLog(log);
                importer.getTransaction().addError((ErrorIntegration<T>)logTemp);
            }
            else if (log.isWarning()) {
                logTemp = new WarningIntegration<T>(this);
                logTemp.addLog(log);
                ((ManagerLogWarningImportData) importer.getTransaction().getLog().getWarningLogManager()).
                ajouterWarningsIntegration((WarningIntegration<T>)logTemp);
            }
            else if (log.isLog()) {
                logTemp = new InfoIntegration<T>(this, statusForLog);
                logTemp.addLog(log);
                importer.getTransaction().getLog().getInfoLogManager().ajouterInfosIntegration((InfoIntegration<T>)logTemp);

            }            
        }
    }

    /**
     *
     * Renvoi la localisation du noeud pour les logs.
     *
     * @return  String
     *
     */

    public String makeLocation() {

        String attributeIdValue = getAttributeValue(this.objMap.getAttributeID().getSrcTag());
        // A null identifier is shown as a sequence note or left empty, so the location string
        // stays readable.
        if (attributeIdValue == null) {
            if (this.objMap.getAttributeID().isSequenced()) {
                attributeIdValue = "Attribut lié à une séquence";
            }
            else{
                attributeIdValue = "";
            }
        }

        String result = this.objMap.getSrcTag() + ":" + this.objMap.getAttributeID().getSrcTag()
                + "=" + attributeIdValue;

        // The location is built recursively up to the root, which prints as "APPLICATION". For
        // example: "APPLICATION / site:code=S1 / bat:code=B2".
        if (fatherNode != null) {
            if (fatherNode.getFatherNode() != null) {
                result = fatherNode.makeLocation()
                    + " " + "/" + " " + result;

            }
            else{
                result = "APPLICATION / " + result;
            }
        }

        return result;

    }

    
    /**
     * Vide le modèle mémoire concernant ce noeud.
     * 
     */
    
    public void cleanMemoryModel() {
        // Releases this node, then its whole subtree depth-first, then its logs and references.
        // The node cannot be used afterwards.
        cleanNodeAfterTreatment();
        if (sonNodeList != null) {
            for (INodeDataImport<T> node : (getSonNodeList())) {
                if (node != null) {
                    node.cleanMemoryModel();
                }
            }
            getSonNodeList().clear();
        }
        sonNodeList = null;
        if (logList != null) {
            for (IntegrationLineLog log : getLogList()) {
                if (log != null) {
                    log.clean();
                }
            }
            getLogList().clear();
        }
        logList = null;
        fatherNode = null;
        if (objMap != null) {
            objMap.clean();
        }
        objMap = null;
        status = null;
        statusForLog = null;
        mapper = null;
        importer = null;

    }
    public void clean(){
        cleanMemoryModel();
    }
    
        
    /**
     * 
     * Vide les attributs du noeud apres son traitement
     * 
     */
    
    public void cleanNodeAfterTreatment() {
        if (objMem != null) {
            objMem.clean();
        }
        objMem = null;
        if(actionPath != null){
            actionPath.clean();
        }
        actionPath = null;
        action = null;
        mode = null;
        if (siblingList != null) {
            for (IGTPObject node : (getSiblingList())) {
                if (node != null) {
                    node.clean();
                }
            }
            getSiblingList().clear();
        }
        siblingList = null;

    }
    
    /**
     * Vide l'objet lié à ce noeud
     * 
     */
    public void cleanAssociatedObject() {
        // Blocking lets a subclass keep an object that other nodes still share.
        if (getObjMem() != null && !isObjCleaningBlocked()) {
            getObjMem().clean();
        }
    }

    /****** GETTER/SETTER ******/


    
    /**
     *
     * {@linkplain #id}
     *
     */

    public void setId(int id) {
        this.id = id;
    }
    
    /**
     *
     * {@linkplain #id}
     *
     * @return  int
     *
     */

    public int getId() {
        return id;
    }
    /**
     *
     * {@linkplain #objectId}
     *
     * @return  String
     *
     */

    public String getObjectId() {
        return objectId;
    }

    /**
     *
     * {@linkplain #objectId}
     *
     */

    public void setObjectId(String id) {
        this.objectId = id;
    }

        /**
     *
     * {@linkplain #objMap}
     *
     * @return  objectMapping
     *
     */

    public ObjectMapping getObjMap() {
        return objMap;
    }

    /**
     *
     * {@linkplain #objMap}
     *
     */

    public void setObjMap(ObjectMapping objMap) {
        this.objMap = objMap;
    }
    
    /**
     *
     * {@linkplain #fatherNode}
     *
     * @return  INodeDataImport
     *
     */

    public INodeDataImport<T> getFatherNode() {
        return fatherNode;
    }

    /**
     *
     * {@linkplain #fatherNode}
     *
     */

    public void setFatherNode(INodeDataImport<T> nodeFather) {
        fatherNode = nodeFather;
    }

    /**
     *
     * {@linkplain #primaryAction}
     *
     * @return int
     *
     */
    public int getPrimaryAction(){
        return primaryAction;
    }
    
    /**
     * {@linkplain #sonNodeList}
     *
     * @return  List<INodeDataImport<T>>
     *
     */

    public List<INodeDataImport<T>> getSonNodeList() {
        // Created lazily so callers can iterate without null checks.
        if (sonNodeList == null) {
            sonNodeList = new ArrayList<INodeDataImport<T>>();
        }
        return sonNodeList;
    }

    /**
     * {@linkplain #sonNodeList}
     *
     */

    public void setSonNodeList(List<INodeDataImport<T>> sonList) {
        sonNodeList = sonList;
    }

    /**
     * {@linkplain #status}
     *
     * @return  String
     *
     */

    public String getStatus() {
        return status;
    }

    /**
     *
     * {@linkplain #siblingList}
     *
     * @return  Collection<IGTPObject>
     *
     */

    public Collection<IGTPObject> getSiblingList() {
        if (siblingList == null) {
            siblingList = new ArrayList<IGTPObject>();
        }
        return siblingList;
    }

    /**
     * 
     * {@link #mapper}
     * 
     * @return IA3dMapper 
     * 
     */
    public IA3dMapper getMapper() {
        return mapper;
    }

    /**
     * 
     * {@link #mapper}
     * 
     * @param map IA3dMapper
     * 
     */
    public void setMapper(IA3dMapper map) {
        mapper = map;

    }

    /**
     * {@linkplain #status}
     *
     */

    public void setStatus(String statut) {
        status = statut;
    }

    /**
     * {@linkplain #actionPath}
     *
     * @return  ActionMapping
     *
     */

    public ActionMapping getActionPath() {
        return actionPath;
    }

    /**
     * {@linkplain #actionPath}
     *
     */

    public void setActionPath(ActionMapping listAction) {
        actionPath = listAction;
    }
    /**
     *
     * {@linkplain #error}
     *
     */

    public boolean getError() {
                return error;
    }

    public void setError(boolean error) {
        this.error = error;

    }
    /**
     * 
     *{@link #status}
     * 
     * @return boolean
     */
    public boolean isInError(){
        // Only the "échoué" status counts here. The error flag alone does not make a node "in
        // error" for createChildrenNode.
        return status == null ? false:status.equals(CST_STATUT_ECHOUE);
    }



    /**
     *
     * {@linkplain #objMem}
     *
     * @return  IGTPObject
     *
     */

    public IGTPObject getObjMem() {
        return objMem;
    }

    /**
     *
     * {@linkplain #objMem}
     *
     */

    public void setObjMem(IGTPObject objMem) {
        // objectId keeps the last non-null id even after objMem is cleared.
        if(objMem != null && objMem.getId() != null){
            setObjectId(objMem.getId());
        }
        this.objMem = objMem;

    }

    /**
     * {@linkplain #action}
     *
     * @return  String
     *
     */

    public String getAction() {
        return action;
    }

    /**
     * {@linkplain #action}
     *
     */

    public void setAction(String action) {
        this.action = action;
    }
    
    
    /**
     * 
     * {@link #objCleaningBlocked}
     * 
     * @return boolean
     * 
     */
    
    public boolean isObjCleaningBlocked() {
        return objCleaningBlocked;
    }
    
    /**
     * 
     * {@link #objCleaningBlocked}
     * 
     * @param objCleaningBlocked boolean
     * 
     */
    
    public void setObjCleaningBlocked(boolean objCleaningBlocked) {
        this.objCleaningBlocked = objCleaningBlocked;
    }
    
    /**
     * 
     * {@link #nodeToDely}
     * 
     * @return boolean
     * 
     */
    
    public boolean isToDely() {
        return nodeToDely;
    }
    
    public List<IntegrationLineLog> getLogList() {
        if(logList == null){
            logList = new ArrayList<IntegrationLineLog>();
        }
        return logList;
    }
    
}
