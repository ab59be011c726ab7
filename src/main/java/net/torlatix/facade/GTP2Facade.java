package net.torlatix.facade;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import nanoxml.XMLElement;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Most operations return a DOM NodeList. Some return a single Node, a String, an int, a boolean or
 * an XMLElement instead, so check each return type before chaining calls.
 */
public interface GTP2Facade {

	/***************************************************/
	/*************  WORKSPACES *************************/
	/***************************************************/
	
	/**
	 * Returns All Workspaces.
	 * 
	 * @return NodeList Root : response
	 * Response : statut error message 
	 */
	public NodeList getWorkspaceList();
	
	/**
	 * Returns the composition of a Workspace.
	 * 
	 * @param workspaceId The workspace ID
	 * @return NodeList Root : response
	 * Response : statut error message data
	 * Data : workspace lstObjectTypeCategory[]
	 * lstObjectType[] lstAttributeTypeCategory[]
	 * lstAttributeType[] lstGroupRelationType[]
	 * 
	 */
	public NodeList getWorkspaceAttributeTypeList(String workspaceId);
	
	/**
	 * Returns the ViewType list of a given Workspace.
	 * 
	 * @param workspaceId The Workspace ID
	 * @return NodeList Root : response
	 * Response : statut error message data
	 * Data : lstViewType[]
	 * 
	 */
	public NodeList getWorkspaceViewTypeList(String workspaceId);
	
	/**
	 * Returns the ObjectType list of a given Workspace.
	 * 
	 * @param workspaceId The Workspace ID
	 * @return NodeList Root : response
	 * Response : statut error message data
	 * Data : workspace
	 * 
	 */
	public NodeList getWorkspaceObjectTypeList(String workspaceId);
	
	/***************************************************/
	/******** VIEWTYPE - HIERARCHY *********************/
	/***************************************************/
	
	
	/**
	 * Returns the list of views linked to a given ViewType.
	 * 
	 * @param viewTypeId The ViewType ID
	 * @param idList The list of view IDs, or an empty String
	 * @return NodeList Root : response
	 * Response : statut error message data
	 * 
	 */
	public NodeList getViewTypeViewList(String viewTypeId, String idList);
	
	/**
	 * Returns the hierarchy composition of the corresponding ViewType
	 * 
	 * @param viewTypeId The ViewType ID
	 * @return NodeList Root : response
	 * Response : statut error message data
	 * Data : lstViewTypeNode[]
	 * 
	 */
	public NodeList getViewTypeHierarchy(String viewTypeId);

	
	/***************************************************/
	/********* VIEW - FIXED OBJETS *********************/
	/***************************************************/
	
	/**
	 * Returns the Fixed Objects and Parameters of a given View
	 * @param viewId The View ID
	 * @return NodeList Root : response
	 * Response : statut error message data
	 * Data : view lstFixedObject lstFixedParam
	 * 
	 */
	public NodeList getFixedObjectsAndParamsRequestViews(String viewId);
	
	/***************************************************/
	/********* CATEGORY - ATTRIBUTETYPE ****************/
	/***************************************************/
	
	/**
	 * Returns a list of all AttributeType needed by an AttributeTypeCategory.
	 * 
	 * @param attributeTypeCategoryId The ID of the AttributeTypeCategory
	 * @return NodeList Root : response
	 * Response : statut error message data
	 * Data : workspace attributeTypeCategory[]
	 */
	public NodeList getCategoryAllAttributeTypeList(String attributeTypeCategoryId);
	
	
	/***************************************************/
	/********* OBJECTTYPE - OBJECT *********************/
	/***************************************************/ 
	 
	/**
	 * Return a list of Attribute Types or Attribute Type Category, that can be found in an instance of this ObjectType.
	 * 
	 * @param objectTypeId the ObjectType ID.
	 * @return answer XML Document containing all ObjectType composition.
	 * 
	 */
	public NodeList getObjectTypeComposition(String objectTypeId);
	
	/**
	 * Return a list of Attribute or a list of Attribute Type Category of an Object.
	 * 
	 * @param objectId the Object ID.
	 * @return answer XML Document containing all Object composition.
	 * 
	 */
	public NodeList getObjectComposition(String objectId);

	/***************************************************/
	/*************  WORKSPACES *************************/
	/***************************************************/

	/**
	 * Returns a list of AttributesTypeCategory.
	 *
	 * @param workspaceId The ID of the Workspace.
	 * @return A request containing a list of AttributeTypeCategory.
	 */
	public NodeList getWorkspaceAllAttributeTypeCategoryList(String workspaceId);

	/**
	 * Returns a list of ObjectTypeCategory.
	 *
	 * @param workspaceId The ID of the Workspace.
	 * @return NodeList Root : response
	 * Response : statut error message data
	 * Data : workspace[] objectTypeCategory[]
	 */
	public NodeList getWorkspaceObjectTypeCategoryList(String workspaceId);

	/**
	 * Returns a list of RelationTypeGroup.
	 * 
	 * @param workspaceId The ID of the Workspace.
	 * @return NodeList Root : response
	 * Response : status error message data
	 * data : workspace worksapaceGroupRelationType
	 */
	public NodeList getWorkspaceRelationTypeGroupList(String workspaceId);
	
	/**
	 * Returns a list of RelationType.
	 * 
	 * @param workspaceId The ID of the Workspace.
	 * @return NodeList Root : response
	 * Response : status error message data
	 * data : workspace[] workspaceRelationType[]
	 */
	public NodeList getWorkspaceRelationTypeList(String workspaceId);
	
	/***************************************************/
	/********* RELATIONTYPEGROUP - RELATIONTYPETYPE ****/
	/***************************************************/

	/**
	 * Returns a list of all RelationType needed by an RelationTypeGroup.
	 * 
	 * @param relationTypeGroupId The ID of the RelationTypeGroup
	 * @return NodeList Root : response
	 * Response : statut error message data
	 * Data : workspace worksapaceGroupRelationType[]
	 */
	public NodeList getRelationTypeGroupRelationTypeList(String relationTypeGroupId);
	
	/***************************************************/
	/*************  RELATIONTYPE ***********************/
	/***************************************************/

    /**
     * Returns a list of A3DRelationType needed by a RelationType.
     *
     * @param relationTypeId The ID of the RelationType.
     * @return A request containing a list of AttributeTypeCategory.
     */
    public NodeList getRelationTypeAllContenuList(String relationTypeId);

	
	/***************************************************/
	/********** OBJECTTYPE - RELATIONTYPE **************/
	/***************************************************/

	/**
	 * Returns the list of RelationTypes and corresponding A3DRelationTypes, Containers and Contents.
	 * 
	 * @param objectTypeId the GTPObjectType ID.
	 * @return answer XML document containing the list of compatibles RelationTypes.
	 * 
	 */
	
	public NodeList getObjectTypeAllRelationTypeList(String objectTypeId);
	
	/***************************************************/
	/******** RELATIONTYPEGROUP - RELATIONTYPE *********/
	/***************************************************/
	
	/**
	 * Returns the list of RelationTypes and corresponding A3DRelationype, Container and Contents.
	 * 
	 * @param relationTypeGroupId the RelatyionTypeGroupId ID.
	 * @return answer XML document containing the list of compatibles RelationTypes.
	 * 
	 */
	public NodeList getRelationTypeGroupListAllRelationTypeList(String relationTypeGroupId);
	
	/***************************************************/
	/**************  GEDExtension ***********************/
	/***************************************************/
	
	/**
	 * List of GED's Extension filtered. Method to return the list of GED extensions. If the Extension starts with a '.', then this '.' char and the first
	 * browned is cut off. If Extension contain a X, the extension is deleted from the list. eg : if the list contains .CAT, .XLS then the method return
	 * CAT and XLS, if the list contains .XLS and .XLSX, the function return only XLS.
	 * 
	 * @return answer XML Node containing all the filters extensions.
	 * 
	 */
	public NodeList getLstGEDExtension();
	
	/***************************************************/
	/*************  OBJECT *****************************/
	/***************************************************/  	
	
	/** sauvegarde un objet GTP. 
	 * 
	 * @param pObjectID l'identifiant de l'objet.
	 * @param pObjectType Le type de l'objet.
	 * @param pXml  xml contenant les information sur les attributs à sauvegarder
	 * l'objet.
	 * @param versionningOnly Version de l'objet seulement
	 * @return l'objet sauvegardé au format xml.
	 * 
	 */
	Node saveObject(String pObjectID, String pObjectType, String pXml, boolean versionningOnly);	
	
	
	/**
	 * Returns all objects of the same workspace id and object type id.
	 * appel du service WEB GTP : getAllObjects
	 * @param objectTypeId the object type id of the objects to get.
	 * @return a list of objects.
	 */
	public NodeList getAllObjects(String objectTypeId);
		
 /**
  * Récupère tous les objets GTP modifiés après une certaine date pour un nodeId et un objectTypeId touché par la modification de l'objet.
  * appel du service WEB GTP : getAllObjectsAfterDateModif
  * @param date date en string de la modification.
  * @return une list d'objets GTP.
  */
 public NodeList getAllObjectsAfterDateModif(String objectType, String date);
	
	/** 
	 * Retourne les objets pour un certains nodeDescID correspondant aux valeurs respectivement 
	 * données ( le tableau lstIndex correspond aux index de valeur pour une ligne).
	 * @param pObjectType le type d'objet
	 * @param pNodeDescID node descriptor ID
	 * @param startValue
	 * @param lstIndex
	 * @param sortOrder
	 * @return une liste d'objets GTP.
	 */
	public NodeList getObjectsByIndex(String pObjectType, int pNodeDescID, int startValue, String lstIndex, int sortOrder);
				
	/**
	 * save ViewRootNode
	 * 
	 * @param viewId
	 * @param pXML
	 * @return
	 */
	public Node saveViewRootNodes(String viewId, String pXML);

	/** 
	 * appel du service WEB GTP : setRelationAsc
	 * Créer / mettre à jour une relation ascendante Entre obj1ID et obj2ID.
	 * @param relationTypeId le relation type id.
	 * @param sourceObjectTypeId the object type id of the source of the relation.
	 * @param sourceObjectId the id of the source object.
	 * @param targetObjectTypeId the object type id of the target of the relation.
	 * @param targetObjectId the id of the target object.
	 * @return answer XML Document.
	 */
	public NodeList createOrUpdateRelationAsc(String relationTypeId, String sourceObjectTypeId, String sourceObjectId, String targetObjectTypeId, String targetObjectId, boolean versionningOnly);	
	
	 /** 
	  * appel du service WEB GTP : setRelationDesc
	  * Créer / mettre à jour une relation descendante Entre obj1ID et obj2ID.
	  * @param relationTypeId le relation type id.
	  * @param sourceObjectTypeId the object type id of the source of the relation.
	  * @param sourceObjectId the id of the source object.
	  * @param targetObjectTypeId the object type id of the target of the relation.
	  * @param targetObjectId the id of the target object.
	  * @return answer XML Document.
	  */
	public NodeList createOrUpdateRelationDesc(String relationTypeId, String sourceObjectTypeId, String sourceObjectId, String targetObjectTypeId, String targetObjectId, boolean versionningOnly);
	
	/** 
	 * appel du service WEB GTP : unlinkObjects
	 * supprime la relation entre obj1ID et obj2ID.
	 * @param relationTypeId le relation type id.
	 * @param sourceObjectTypeId the object type id of the source of the relation.
	 * @param sourceObjectId the id of the source object.
	 * @param targetObjectTypeId the object type id of the target of the relation.
	 * @param targetObjectId the id of the target object.
	 * @return answer XML Document.
	 */
	public NodeList unlinkObjects(String relationTypeId, String sourceObjectTypeId, String sourceObjectId, String targetObjectTypeId, String targetObjectId, boolean versionningOnly);
  
	/**
	* Enregistre une nouvelle vue.
	* appel du service WEB GTP : saveView
	* @param viewId l'identifiant de la vue.
	* @param labelView le label de la vue.
	* @param viewTypeId le view type Id de la vue.
	* @param classId le class id de la vue.
	* @param xml les données de la vue au format xml.
	*/
    public NodeList saveView(String viewId, String labelView,
 	                       String viewTypeId, String classId, String xml);	

	/**
	 * Check to run before saveView. The label is passed along with both ids.
	 */
	public NodeList isViewSavable(String viewID, String viewTypeID, String label);

	/**
	 * Supprime les objets GTP et les RelationType correspondantes d'une liste d'objets.
	 *
	 * @param objectTypeId l'id du type d'objet à supprimer.
	 * @param label le label de l'objet à supprimer.
	 * @param xmlData xml contenant la liste des objets pour une view
	 * @param delComposition supprime aussi la composition.
	 * @return le résultat de la suppression au format xml.
	 *
	 */
	public NodeList deleteObjects(String objectTypeId, String label, String xmlData,
								  boolean delComposition);

	/**
	 * The object type arrives as one XML string and comes back as a single Node.
	 */
	public Node saveObjectType(String xml);

    public NodeList saveViewTypeNode(String viewTypeNodeId, String viewTypeNodeLabel,
                                      String viewTypeId, String viewId, String objectTypeId, String parentAtomId,
                                      String orderValue, String minNum);

    public NodeList loadObject(String objectId);

	public NodeList loadObjectFromGUID(String workSpaceId, String guid);

    public NodeList loadObjectMapFromGUID(String workSpaceId, String guidList);
	
	public NodeList loadA3DObject(String workSpaceId, String anAtomId) ;

    public NodeList loadObjectType(String anAtomId) ;

    public NodeList loadA3DObjectType(String workSpaceId, String anAtomId) ;

	public NodeList loadA3DAttributeType(String workSpaceId, String anAtomId) ;
	
    public NodeList loadA3DAttributeTypeCategory(String workSpaceId, String anAtomId) ;

	public NodeList loadA3DEnumValue(String workSpaceId, String anAtomId) ;

    public NodeList loadView(String anAtomId) ;

	public NodeList loadViewType(String anAtomId) ;

	public NodeList loadWorkspace(String anAtomId);

	public NodeList loadAttributeType(String anAtomId) ;

    public NodeList getObjectTypeConstraintsList(String anAtomID);

    public NodeList getWorkspaceAllRequestGroupList(String workspaceId);

    public NodeList getWorkspaceAllEReportList(String workspaceId);

	public NodeList getWorkspaceEReportList(String workspaceId, String groupLabel);

	public NodeList getWorkspaceAllEReportGroupList(String workspaceId);

	public NodeList getWorkspaceEReportGroupList(String workspaceId, String groupLabel);

	public NodeList getWorkspaceAllRequestList(String workspaceId);

	public NodeList loadRequest(String anAtomId);

	public NodeList getRequestByName(String requestName);
	
	public NodeList deleteView(String viewID);
	
	public NodeList deleteViewWithoutDeletableTest(String viewID);
	
	public NodeList isViewDeletable(String viewId);
	
    public Node addObjectTypeToObjectTypeCategory(String objectTypeId, String categId);
    
    public Node saveObjectTypeCategory(String objectTypeCategId, 
			  String WsID, String label, String colorGUI);
    
    public Node addAttributeTypeToAttributeTypeCategory(String atype, String cat, String ws);    
    
    public Node saveAttributeTypeCategory(String attributeTypeCategId, 
						  String WsID, String label, String backgroundColor);
    
    public Node deleteObjectTypeCategory(String categId);

	public Node deleteObjectType(String objectTypeID);
    /**
     * Tests for a given objectType if it can be deleted. It depends of the objects link with. An objectType can be deleted only if no object is associated
     * with it. objectTypeID is the id of a gtpObjectType.
     *
     * @return int <=0, The test could not be done, = 1 The object can be deleted, = 2 The Object is used in a view, = 8 The Object is used in a query, = 4
     *         The Object is used in a relationType
     */
    public NodeList isObjectTypeDeletable(String objectTypeId);
    
    /**
     * Tests for a given couple objectType AttributeType if it can be deleted by the objectType. Returns 1 if this is possible. This is done by tesing if in
     * the database any object of this objectType have this attribute filled. Returns 0 if the objectType could'nt be tested. If the attributType is used in
     * a GTPREQUESTDESC, then returns -1. No object of this objectType have an attributType, it can be deleted as long as it is not declared in a
     * GTPREQUEST.
     *
     * @param pObjectTypeId the GTP object type ID.
     * @param pAttributeTypeId the AttributeType id.
     * @param pWorkSpaceId the work space id.
     *
     * @return 1 if this can be deleted, 0 if noone have told and -1 if the attributeType is used in a GTPRequest.
     */
    public NodeList isObjectTypeAttributeTypeDeletable(String pObjectTypeId, String pAttributeTypeId, String pWorkSpaceId);
    
    /**
     * Find in GTPREQUEST table, if there is a criterion in one of its GTPREQUESTDESC where one line contains conditions (on attriType,
     * objectTypeID,AttributeTypeCategory) that is in objType,attriType.
     *
     * @param objectTypeId le type de l'objet GTP
     * @param attributeTypeId l'identifiant de l'attributeType
     * @param workSpaceId l'identifiant du workSpace.
     * @return A xml contains the list of requests or empty.
     */
    public NodeList isObjectTypeAttributeTypeUsedInRequest(String objectTypeId, String attributeTypeId, String workSpaceId);

	/**
	 * Overload that takes a whole DOM Document instead of separate id, workspace and label values.
	 */
	public NodeList isObjectTypeSavable(Document objectType);

	/**
	 * Overload that takes the object type id, workspace id and label as Strings.
	 */
	public NodeList isObjectTypeSavable(String objectTypeId, String workspaceId, String typeLabel);

	/**
	 * Full form of the quick search. tStrong and tApprox are booleans and tWorkspace is an int,
	 * while every other argument is a String.
	 */
	public NodeList executeQuickSearch(String tKeyWordsString, String tMode,
			String tContext, String tFilters, String tDomainId,
			String tDisplayQuantity, String tObjectTypeCategoryId,
			String tObjectTypeId, String tAttributeList, boolean tStrong,
			boolean tApprox, int tWorkspace);
	
	/**
	 * Short form that takes only five String arguments, with no domain, category, type, attribute,
	 * flag or workspace arguments.
	 */
	public NodeList executeQuickSearch(String tKeyWordsString, String tMode,
			String tContext, String tFilters, String tDisplayQuantity);

	public Node saveCalculConstraint(String tCalculatedAttribute);	  

	public NodeList saveSpecificAction(String objectTypeId, String actionId,
			String colorGUI, String errorMessage, String imagedata);

	

    public Node deleteCalculConstraint(String calculatedConstraintId);
 
    public Node saveQueryConstraint(String objectTypeId, String tQueryId, String tConstraintId,
    									String tLabel, String tRequestId, String tLibl, String tAttId, String tIsError);
    
    public Node saveReportConstraint(String objectTypeId, String tQueryId, String tConstraintId,
        								 String tLabel, String tRequestId, String tAttIdList, String tSubjectPattern, 
        								 String tMessagePattern, String tRecipientList);
    
	public Node deleteQueryConstraint(String queryId);

    public Node deleteReportConstraint(String reportId);
    
    /**
	 * Transfère un fichier de la machine local vers le serveur distant.
	 * 
	 * @param pServerFolder le chemin complet du dossier (repertory) du serveur partagé.
	 * @param pGTPObjectID l'identidiant de l'objet GTP vers le quel on veut téléverser le fichier.
	 * @param pFile le fichier à téléverser.
	 * @param pWatchers les observeurs de l'opération de téléversement.
	 * @return l'identifiant de l'objet GTP correspondant au fichier téléversé.
	 */
	Node uploadFileToServer(String pServerFolder, String pGTPObjectID, File pFile, List<Observer> pWatchers);
	
	/**
	 * Has the same parameters and return type as uploadFileToServer. The Observers in pWatchers
	 * receive the transfer progress.
	 */
	public Node uploadFile(String pServerFolder, String pGTPObjectID, File pFile, List<Observer> pWatchers);

	/**
	 * recupere un fichier du serveur partage à partir d'un identidiant d'un objet gtp (ObjectID) en spécifiant les droits de
	 * l'utilisateur sur ce fichier et l'identifiant de l'utilisateur.
	 * 
	 * @param pServerFolder
	 * @param pGTPObjectID l'identifiant de l'objet GTP.
	 * @param filePathSrc le chemin du fichier. (chemin complet absolu)
	 * @param pUserLogin le login de l'utilisateur.
	 * @param pWatchers les observeurs de l'opération de téléchargement.
	 */
	public String downloadFile(String pServerFolder, String pGTPObjectID, String filePathSrc, String pUserLogin, List<Observer> pWatchers);
	
	/**
	 * Takes a single file path and no server folder or object id, unlike the upload and download
	 * methods.
	 */
	Node removeFile(String pFilePath); 

	/**
   * Tests dinamicaly if a viewtype is deletable or not.
   * It's check following conditions in order:
   *    - View is linked to this viewType. => dont delete
   *    - No children of this viewType can be deleted. => dont delete
   *    - a parent viewType and parent viewType is not in the delete viewTypeList =>delete
   *
   * answer <= the deletion test result
   *
   * @param viewTypeId the viewtype id
   * @return
   */
	public NodeList isViewTypeDeletable(String viewTypeId);

	public NodeList deleteViewType(String viewTypeId);

	public NodeList saveViewType(String viewTypeId, String viewTypeLbl, String workSpaceId,
                                  String descripId, String viewGroupId);

    public NodeList getViewFixedObjectMap(String viewId, String objectTypeId);

    /***************************************************/
	/******* RETURN A NODELIST ACCORDING TO THE ********/
	/*******			 PARAMETERS		             *****/
	/***************************************************/
	public NodeList getViewFixedRequestMap(String viewId, String requestId);

	public NodeList getWorkspaceViewList(String workspaceId);

	public Node saveDynamicViewParams(String xml);

	public NodeList getViewNodeNextLevel(String viewNodeId);

	public NodeList getNextLevel(String viewId, String viewTypeNodeId, String parentObjectId,
			String objectTypeId, String relationTypeId, String direction);

    
    /**
	  * Deletes a node. A node is stored as a GTPObject. The node should'nt be related to any object and should'nt have any view under. Return the
	  * error message that says for what reason the deletion cant be done.	 
	  * @param nodeID le node id
	  * @param viewTypeID le id du view type
	  * @return une NodeList contenant l'information sur la suppression du noeud
	  */
	public NodeList deleteViewTypeNode(String nodeID, String viewTypeID);
	
	  /**
	   * Says if a node can be deleted or not (because it is'nt empty then it can be deleted). A node is stored as a GTPObject. The node should'nt
	   * be related to any object and should'nt have any view under. Return the error message that says for what reason the deletion cant be done.
	   * @param nodeId le id du node
	   * @param viewTypeId le id du view type
	   * @return une NodeList representant le resultat du test
	   */
	public NodeList isViewTypeNodeDeletable(String nodeId, String viewTypeId);
	
    /**
	* Change les statuts d'une liste d'objets GTP.
	* @param objectTypeId Le type de l'objet.
	* @param workSpaceId l'identifiant du workspace.
	* @param idAttributeType l'identifiant du type d'attribut de statut.
	* @param idEnumValue la valeur de statut.
	* @param changeVersion change la version des objets.
	* @return Le resultat de la requete : status (succes ou erreur) et le message associe.
	 */
	public Node changeObjectsStatus(String objectTypeId,String workSpaceId, String idAttributeType, String idEnumValue, boolean changeVersion);
  
    /**
     * Fonction recuperant l'ensemble des utilisateurs a partir de la base de donnees gtp.
     */
    public NodeList getLstAllGTPUser();

    /**
     * annule le transfert de fichier.
     */
    public void cancelFileTransfer();

    /**
     * pause transfert fichier.
     */
    public void pauseFileTransfer(long pauseTime);

    /**
     * reprend le transfert de fichier.
     */
    public void resumeFileTransfer();

    /**
     * generation de la campagne d'audit.
     */
    public Node generateAuditCampain(String viewTypeNodeId);

     /**
	 * get AttributeTypeCategory
	 * 
	 * @param atid
	 * @return
	 */
	public NodeList loadAttributeTypeCategory(String atid);

	/**
	 * Tests whether an attribute type is deletable.
	 * 
	 * @param attributeTypeId
	 * @return
	 */
	public NodeList isAttributTypeDeletable(String attributeTypeId);

	/**
	 * get request user condition
	 * 
	 * @param requestId
	 * @return
	 */
	public String getRequestUserCondition(String requestId);

	/**
	 * Permet de faire "tourner" une requete gtp. Les parametres sont renseignes
	 * dans la requete, et la fonction renvoi le resultat.
	 * 
	 * @param pRequestId pRequestId correspond a l'identifiant logique de la
	 *            requete. (pas l'atomid.)
	 * @param pParamValues pParamValues correspond a une liste de valeurs
	 *            passees en parametre. La taille doit etre egale a la taille
	 *            effective des parametres attendus dans la requete. L'ordre
	 *            devant etre respecte.
	 * @return Le resultat de la requete.
	 */
	public XMLElement executeGTPRequest(String pRequestId, String pParamValues);

	/**
	 * sauvegarde en une seule requete un ensemble d'objet. La methode ne fait
	 * que des GTPObjectUpdate.
	 * 
	 * @param objectListXml une liste d'objet.
	 * @param workspaceId l'identifiant de la workspace.
	 * @param objectTypeId le id d'un type d'objet GTP.
	 * @param tCheckLock
	 * @return une nodeList contenant l'information sur les objets sauvegarder
	 */
	public NodeList saveObjectList(String objectListXml, String workspaceId,
			String objectTypeId, boolean tCheckLock);

	public NodeList getObjectList(String objectTypeId);
	
	/**
	 *
	 * @param objectTypeId
	 * @param objectListXml
	 * @param objectCompositionList
	 * @param workspaceId
	 * @param rootObjectId
	 * @return
	 */
	public NodeList createNewObject(String objectTypeId, String objectListXml, String objectCompositionList,
                                     String workspaceId, String rootObjectId);


	/**
	 * Permet de recupérer un relationTypeGroup.
	 * 
	 * @param anAtomId l'atomId de l'objet GTP.
	 * @return l'objet GTP au format xml.
	 * 
	 */
	public NodeList loadRelationTypeGroup(String anAtomId);

	/**
	 * Permet de recuperer un relationType.
	 * 
	 * @param anAtomId l'atomId de l'objet GTP.
	 * @return l'objet GTP au format xml.
	 * 
	 */
	public NodeList loadRelationType(String anAtomId);

	/**
	 * load relationType.
	 * 
	 * @param anAtomId
	 * @param workSpaceId
	 * @return
	 */
    public NodeList loadRelationType(String anAtomId, String workSpaceId);

	/**
	 * Permet de Recuperer une atomdescriptor de la liste GTPENUMVAL.
	 * 
	 * @param anAtomId l'atomId de l'atomDescriptor GTP.
	 * @return l'objet GTP au format xml.
	 * 
	 */
	public NodeList loadEnumValue(String anAtomId);

	 /**
     * Permet de recuperer un requestGroup.
     *
     * @param anAtomId l'atomId de l'objet GTP.
     * @return l'objet GTP au format xml.
     *
     */
    public NodeList loadRequestGroup(String anAtomId);

    public NodeList loadEReport(String anAtomId);

	public NodeList loadEReportQueries(String anAtomId);

	 /**
	  * permet de charger les paramètres d'une vue, 
	  * return un node xml des paramètres d'une vue
	  * @param viewId l'id de la vue.
	  */
	public NodeList getViewFixedParams(String viewId);
	
	 /**
     * Retourne la version d'un objectType ainsi que la date de modification.
     * @param objectType l'id du type d'objet GTP
     */
    public Node getObjectTypeVersion(String objectType);
    
    /**
     * Return the version of a composition.
     * @param objectType l'id du type d'objet GTP
     */
    public Node getObjectTypeCompositionVersion(String objectType);
    
    /**
     * Returns a single Node, like the other version getters beside it.
     */
    public Node getViewTypeHierarchyVersion(String viewType);
    
    /**
     * Return the version of a node and his date of modification.
     * @param nodeID l'id du node
     * @param nodeType l'id du type nodeType GTP
     */
    public Node getViewTypeNodeVersion(String nodeID, String nodeType);

    /**
	 * Permet de recuperer le type d'un A3DRelationType.
	 * 
	 * @param pA3DRelationTypeId l'atomId de l'objet GTP.
	 * @return le type du A3DRelationType
	 */
	public NodeList loadA3DRelationType(String workSpaceId, String pA3DRelationTypeId);

	/**
	 * Permet de recuperer le un container d'une relation.
	 * 
	 * @param pRelationContainerId l'atomId de l'objet GTP.
	 * @return le container de la relation
	 */
	public NodeList loadRelationContenu(String pRelationContainerId, String workSpaceId);
	
	/**
	 * Takes no argument.
	 */
	public NodeList getDomainList();
	

	/**
	 * delete ws
	 * 
	 * @param workspaceId
	 * @return
	 */
	public Node deleteWorkspace(String workspaceId);

	/**
	 * save workspace
	 * 
	 * @param workspaceId
	 * @param workspaceName
	 * @param workspaceXml
	 */
	public Node saveWorkspace(String workspaceId, String workspaceName, String workspaceXml);

	/**
	 * To delete an AttributeTypeCategory.
	 * 
	 * @param attributeTypeCategId
	 * @return
	 */
	public Node deleteAttributeTypeCategory(String attributeTypeCategId);

	/**
	 * To delete an UnitCategory.
	 * 
	 * @param unitCategoryId
	 * @return
	 */
	public Node deleteUnitCategory(String unitCategoryId);

	/**
	 * 
	 * @param workspaceId
	 * @param unitCategoryId
	 * @return
	 */
	public NodeList getLstUnit(String workspaceId, String unitCategoryId);

	/**
	* To create or change an UnitCategory.
	* @param grandeurId
	* @param workspaceId
	* @param grandeurLbl
	* @param grandeurXml
	* @return
	*/
	public Node saveUnitCategory (String grandeurId, String workspaceId,
			String grandeurLbl, String grandeurXml);

	/**
	 * To create or change a relationTypeGroup.
	 * 
	 * @param relationTypeGroupId
	 * @param workspaceId
	 * @param relationTypeGroupLbl
	 * @param relationTypeGroupXml
	 * @return
	 */
	public Node saveRelationTypeGroup(String relationTypeGroupId, String workspaceId,
			String relationTypeGroupLbl, String relationTypeGroupXml);

	/**
	 * To know if a relationTypeGroup is deletable or not.
	 * 
	 * @param relationTypeGroupId.
	 * @return
	 */
	public NodeList isRelationTypeGroupDeletable(String relationTypeGroupId);

	/**
	 * To delete a relationTypeGroup.
	 * 
	 * @param relationTypeGroupId.
	 * @return
	 */
	public NodeList deleteRelationTypeGroup(String relationTypeGroupId);

	/**
	 * To know if a relationType is deletable or not.
	 * 
	 * @param relationTypeId
	 * @return
	 */
	public NodeList isRelationTypeDeletable(String relationTypeId);

	/**
	 * To delete a relationType.
	 * 
	 * @param relationTypeId
	 * @return
	 */
	public NodeList deleteRelationType (String relationTypeId);

	/**
	 * Is a relationType Savable
	 * 
	 * @param relationTypeId
	 * @param workspaceId
	 * @param relationTypeLbl
	 * @return
	 */
	public NodeList isRelationTypeSavable(String relationTypeId, String workspaceId,
			String relationTypeLbl);

	/**
	 * 
	 * @param relationTypeId
	 * @param workspaceId
	 * @param relationTypeLbl
	 * @param relationTypeGroupId
	 * @param relationTypeXml
	 * @return
	 */
	public NodeList saveRelationType(String relationTypeId, String workspaceId,
			String relationTypeLbl, String relationTypeGroupId, String relationTypeXml);
	
	/**
	 * Returns all AttributTypes list of a type except the atributTypes with typeCategory A3D.
	 * @param pObjectTypeId
	 * @return
	 */
	public NodeList getFilteredSonsAttributeType(String pObjectTypeId);

	/**
	 * To know if areRelationTypeContenusDeletable
	 * 
	 * @param relationTypeId
	 * @param relationTypeContenuId
	 * @return
	 */
	public NodeList areRelationTypeContenusDeletable(String relationTypeId,
			String relationTypeContenuId);
	
	/**
	 * To know if deleteRelationTypeContenus.
	 * 
	 * @param relationTypeId
	 * @param relationTypeContenuId
	 * @return
	 */
	public NodeList deleteRelationTypeContenus(String relationTypeId,
			String relationTypeContenuId);

	/**
	 * To get a unit category list.
	 * 
	 * @param workspaceId
	 * @return
	 */
	public NodeList getLstUnitCategory(String workspaceId);

	/**
	 * Delete an attribute type.
	 * 
	 * @param attributeTypeId
	 * @return
	 */
	public NodeList deleteAttributeType(String attributeTypeId);

	/**
	 * is an attribute type deletable.
	 * 
	 * @param pAttributeTypeId
	 * @param pWorkspaceId
	 * @return
	 */
	public NodeList isAttributeTypeDeletable(String pAttributeTypeId,
			String pWorkspaceId);

	/**
	 * Overload of deleteAttributeType(String) that adds a workspace id, matching
	 * isAttributeTypeDeletable(String, String).
	 */
	public NodeList deleteAttributeType(String pAttributeTypeId,
			String pWorkspaceId);

	/**
	 * is EnumValue Savable
	 * 
	 * @param enumValueId
	 * @param atomId
	 * @param libl
	 * @param code
	 * @return
	 */
	public NodeList isEnumValueSavable(String enumValueId, String atomId,
			String libl, String code);
	
	/**
	 * is EnumValue Deletable
	 * 
	 * @param enumvalID the enum value id
	 * 
	 * @return
	 * 
	 */
	public NodeList isEnumValueDeletable(String enumvalID);
	
	
	/**
	 * is Attribute Type Savable
	 * @param attributeTypeId the attribute type id
	 * @param atomId the workspace ID
	 * @param callName the attribute type label
	 * @param atFamilyId the attribute group id
	 * @return 
	 * 
	 */
	public NodeList isAttributeTypeSavable(String attributeTypeId,
			String atomId, String callName, String atFamilyId);

	/**
	 * is an Attribute Arrays Colum Savable
	 * 
	 * @param attributeTypeId
	 * @param columnId
	 * @param label
	 * @return
	 */
	public NodeList isAttributeTypeArrayColumnSavable(String attributeTypeId,
			String columnId, String label);
	
	/**
	 * is an Attribute Arrays Colum Deletable
	 * 
	 * @param attributeTypeId
	 * @param columnId
	 * @return
	 */
	public NodeList isAttributeTypeArrayColumnDeletable(String attributeTypeId,
			String columnId);

	public NodeList getObjectRelationMap(String objectTypeId);

	public NodeList getRelationContaintMap(String relationId);

	/**
	 * to know if a unit is deletable.
	 * 
	 * @param unitId
	 * @return
	 *
	 */
	public NodeList isUnitDeletable(String unitId);

	/**
	 * Takes only the unit id. isUnitDeletable has the same signature and is the matching check.
	 */
	public NodeList deleteUnit(String unitId);

	public NodeList isUnitSavable(String unitId, String workspaceId, String unitOfMeasure,
			String label, String grandeur);

	/**
	 * Differs from isUnitSavable by adding reference and newGrandeur. Every argument is a String.
	 */
	public NodeList saveUnit(String unitId, String workspaceId, String unitOfMeasure,
			String reference, String label, String grandeur, String newGrandeur);

	/**
	 * Overload that takes the attribute type as a DOM Document. The other overload takes fifteen
	 * String fields.
	 */
	public NodeList saveAttributeType(Document document);

	public NodeList saveEnumeration(String enumeration, String atomId);

	/**
	 * saving enumeration value.
	 * 
	 * @param enumValId
	 * @param atomId
	 * @param libl
	 * @param code
	 * @param enumValParentId
	 * @param enumValOrder
	 * @return
	 */
	public NodeList saveEnumerationValue(String enumValId, String atomId, String libl,
			String code, String enumValParentId, String enumValOrder);

	/**
	 * set le flag de suppresion logique.
	 * 
	 * @param anAtomId
	 * @return
	 */
	public NodeList disableEnumerationValues(String anAtomId);

	public NodeList deleteDisabledEnumerationValues(String enumValIdList);

	/**
	 * Create un attribute type
	 * 
	 * @param atid
	 * @param ws
	 * @param lbl
	 * @param description
	 * @param code
	 * @param isHighCardinality
	 * @param visibleChronicles
	 * @param horsicNavigation
	 * @param genDev
	 * @param idCateg
	 * @param savesearch
	 * @param idType
	 * @param idUnit
	 * @param idGrandeur
	 * @param isHighVol
	 */
	public NodeList saveAttributeType(String atid, String ws, String lbl,
			String description, String code, String isHighCardinality,
			String visibleChronicles, String horsicNavigation, String genDev,
			String idCateg, String savesearch, String idType, String idUnit,
			String idGrandeur, String isHighVol);

	/**
	 * Supprime la relation entre deux objets GTP et supprime le relation type.
	 * 
	 * @param pRelationId l'id du relation type a supprimer
	 * @return une Nodelist contenant l'information sur la suppression de la
	 *         relation
	 */
	public NodeList deleteRelation(String pRelationId);

	/**
	 * lance un thread qui libere les alertes obsoletes. Si seulement des alertes qui devaient arrives le jour meme ou pendant la semaine prochaine, on
	 * considere ces alertes comme obsoletes et on les free. On ne veut pas liberer les alertes plus anciennes comme ca parce que ce sont peut etre des
	 * alertes qui ont planté et on pourrait avoir besoin de tester un cas particulier.
	 */
	public void launchMaintenanceAlertEngine(String workspaceId);

	/**
	 * Delete a relation contents.
	 * 
	 * @param idRelation
	 * @param localId
	 * @return
	 */
	public NodeList deleteRelationContents(String idRelation, String localId);

	/**
	 * return the data of the relationType filtered (the relation described by relationId).
	 * 
	 * @param relationId le Id de la relation.
	 * @return la relation au format xml.
	 * 
	 */
	public NodeList getRelation(String relationId);
	
	/**
	 * Checks the uniqueness of the attribute: the value is unique for all objectType instances.
	 * 
	 * @param objectId
	 * @param attributeValue
	 * @param sAttTypeID
	 * @param oldValue
	 * @param recursiveCall
	 * @return
	 */
	public NodeList isObjectAttributeValueUnique(String objectId,
			String attributeValue, String sAttTypeID, String oldValue, String recursiveCall);

	/**
	 * know if a relation content is deletable.
	 * 
	 * @param relationId atomId of the relation.
	 * @param relationContentId atomId of the relation content.
	 * @param objectId atomId of a object GTP
	 * @return answer XML Document.
	 * 
	 */
	
	public NodeList isRelationContentDeletable(String relationId, String relationContentId, String objectId);
	
	 /**
     * Retourne la table d'objets GTP associés.
     * appel du service WEB GTP : getObjectMap
     * @param objectId.
     * @return une liste d'objets GTP correspondant.
     */
	public NodeList getObjectMap(String objectId, String rootObjectId, String relationTypeId, String direction, String level, boolean forcedRelationWeight);

	public NodeList getAllObjectMap(String objectId, String rootObjectId, String relationTypeId, String direction, String level, boolean forcedRelationWeight);
	
	public NodeList isViewTypeSavable(String typeid, String wid, String label);

	public NodeList getAttributeTypeWithName(String attributeTypeLabel, String workspaceID);

	/**
	 * 
	 * @param attributeTypeCategoryLabel
	 * @param workspaceID
	 * @return
	 */
	public NodeList getAttributeTypeCategoryWithName(
			String attributeTypeCategoryLabel, String workspaceID);

	public NodeList getObjectTypeWithName(String ObjectTypeLabel, String workspaceID);

	/**
	 *
	 * @param sObjectID
	 * @return
	 */
	public NodeList loadObjectListComposition(String sObjectID);

	/**
	 * 
	 * @param parameter1
	 * @param reportId2
	 * @param parameter3
	 * @param parameter4
	 * @param pageNumberLimit
	 * @param reportLineLimit
	 * @return
	 */
	public NodeList executeFilteredQuickSearch(String parameter1, String reportId2,
			String parameter3, String parameter4, int pageNumberLimit,
			int reportLineLimit, int reportCriteria, String criterionAttId);

	public NodeList isTableLineDeletable(String tableId, String lineId);

    public NodeList getGtpParam(String pParamId);

    public NodeList loadObjectMapRelationMap(String objectId, boolean all);

    /**
     * Returns the id as a plain String, not wrapped in a Node.
     */
    public String generateObjectId();

    public NodeList getUnitCategory(String pUnitCategId);

    public NodeList getUnit(String pUnitId);

    public NodeList getObjectTypeEngineRepresentationList(String pObjectTypeId);

    public NodeList getObjectEnginePositionMap(String pObjectId);

    public NodeList getWorkspaceEngineRepresentationList(String pWorkspaceId);

    /**
     * Takes a full file path and returns an int instead of an XML result.
     */
    public int synchronizesSpatialElements(String xmlFileFullPath);

    public Node getFirstA3DGTPObject(String pWorkspaceId, String pObjectTypeCoutrellaId);

    public NodeList getA3DObjectTypeListComposition(String pWorkspaceId, String pObjectTypeId);

    public NodeList getObjectTypeListComposition(String pObjectTypeId);

	public NodeList getMatchingObjectMap(String objectId, String objectTypeId);

	public NodeList getTableLines(String tableId, String relationTypeId,
			String parentObjectId, String index, String filters);

	public NodeList changeAttributeObjectList(String xmlAttributeList);
	
	/**
	 * attributeIds and values are two parallel lists, so the element at index i of one belongs
	 * with the element at index i of the other. Both lists must be the same length.
	 */
	public NodeList saveAttributes(List<String> attributeIds, List<String> values);
	
	/**
	 * Uses the same parallel-list convention as saveAttributes, for table attributes.
	 */
	public NodeList saveAttributesTable(List<String> attributeIds, List<String> values);

	/**
	 * Returns a boolean instead of a NodeList. The ids are given as a list, scoped to objId.
	 */
	public boolean deletesUnusedLines(List<String> idsList, String objId);
	
	public NodeList getObjRelationContainers(String objectId, String objectTypeId);
	
	/**
     * Returns the list of sons elements.
     *
     * @param rootElementId the root element (zone, casace container or thermaire container)
     * @return a list of son elements.
     */
    public NodeList getObjectSonEnginePositionList(String rootElementId);
    
    
	public NodeList getCatAndAttTest(String sObjectID);

    public NodeList getLastVersion(String objectId);
    
    public NodeList getLastVersions(String sObjectID);
    
    public NodeList isInConflict(String objectId, String versionId); 
        
    public NodeList isObjectDeletable(String pObjectId);
    
    public NodeList duplicateObject(String typeID, String atomId, String ws, String score, String xmldata, boolean all); 
    
    
    public NodeList getLstViewRootNodes(String viewId);

    public NodeList getParamVersion(String paramId, String objectId); 

    public NodeList getConstraintInfoUsingAtt(String attId);
		
	/**
	 * Returns a String instead of a NodeList. Value, unit and attribute type all arrive as
	 * Strings.
	 */
	public String saveAttributeValue(String objectId, String atomid, String sValue, String unitId, String quoi, String sAttTypeID);
	
	public NodeList getA3DContentsFromContainer(String relationId, String objectId, String context, String relTypeId);
	
	/**
	 * Overload without the trailing relTypeId argument.
	 */
	public NodeList getA3DContentsFromContainer(String relationId, String objectId, String context);
	
	public NodeList getObjComposition(String pObjectId, String context);
	
	public NodeList getNbObjectsFromObjectType(String pObjectType, int nbMax);
	
	public NodeList getZoneClimDataInfo(String pZoneClimDataId);
	
	public NodeList getSiteClimDataInfo(String pClimSiteId);
	
	//data generation
	 public NodeList getContractIdFromContractPerimeter(String pPerimeterId);
	 
	 public NodeList getProviderIdFromContract(String pContractId);
	 
	 public NodeList getProviderInfo(String pProviderId);
	
	 public NodeList getDeliveryPointIdFromContractEFPerimeter(String pPerimeterId);
	 
	 public NodeList getEFPerimeterFromContract(String pContractId);
	 
	 public NodeList getContractInfo(String pContractId);
	 
	 public NodeList getCountingPointInfo(String pCountingPointId);
	 
	 public NodeList getPerimeterCountedFromCountingPoint(String pCountingPointId);
	 
	 
	 public NodeList getClimaticSiteIdFromPerimeter(String pPerimeterId);
	 
	 public NodeList getPerimeterInfo(String pPerimeterId);
	 
	 public NodeList getParentPerimeterFromRelType(String pRelTypeId , String pObjectId);
	 
	 public NodeList getContentRelTypeList(String pRelTypeId);

	 public NodeList getAllRelTypeContentList(String pRelTypeId);

	 
	 public NodeList getEnergyInfo(String pEnergyId);
	 
	 public NodeList getEnumStringValue(String pEnumStringId);
	 
	 public NodeList getEnergyFamilyInfo(String pEnergyFamilyId);
	 
	 public NodeList getFlatRateFromEFPerimeterContract(String pEfPerimeterId);
	 
	 public NodeList getFlatRateInfo(String pFlatRateId);
	 
	 public NodeList getRatePeriodFromFlatRate(String pFlatRateId);
	 
	 public NodeList getRatePeriodInfo(String pRatePeriodId);
	 
	 public NodeList getRateSubPeriodFromRatePeriod(String pRatePeriodId);
	 
	 public NodeList getTrancheInfoFromRateSubPeriod(String pRateSubPeriodId, String tranche);
	 
	 public NodeList getTrancheQuantiteeInfoFromRateSubPeriod(String pRateSubPeriodId);
	 
	 public NodeList getContractPerimeterIdFromFlatRate(String pFlatRateId);
	 
	 public NodeList getPrimaryEnergyIdFromEnergyFamily(String pEnergyFamilyId);
	 
	 public NodeList getPrimaryEnergyInfo(String pEnergieId);
	 
	 public NodeList getEnergyFamilyFromEnergy(String pEnergyId);
	 
	 public NodeList getDriftInfo(String pDriftId);
	 
	 public NodeList getCounterFromDrift(String pCountingPointId);
	 
	 public NodeList getVirtualCountingPointInfo(String pVcountingPointId);
	 
	 public NodeList getUsagesFromCountingPoint(String pCountingPointId);
	 
	 public NodeList getUsageInfo(String pUsageId);
	 
	 public NodeList getCountingPointParentFromCountingPoint(String pCountingPointId);
	 
	 public NodeList getObjTypeIdFromObjId(String pObjId);
	 
	 public NodeList getAttributValueFromObject(String pObjId, String pAttrId, String pWorkspaceId);
	 
	 public NodeList getInvoiceInfo(String pInvoiceId);
	 
	 public NodeList getDeliveryPointIdFromInvoice(String pInvoiceId);
	 
		 
	 public NodeList getA3DIdFromRelationType(String relTypeId);
	 
	 //relation type and containment
	 public NodeList getRelationInfo(String pRelationId);
	 
	 public NodeList getContentFromRelation(String idRelation, String idRelationType);
	 

	public NodeList getPartialObjectList(String objectTypeId);
	
	public NodeList executeQuickSearchList(String parameter);
	
	/**
	 * Mixes argument types: two int levels, a Map keyed by File and a Map of String to String.
	 */
	public Node transfertImportDSPFiles(int levelInfo, int levelPath, Map<File,String> fromRegion, Map<String,String> fromImport);
	
	/**
	 * All five arguments are Strings: the workspace id, the import folder and file, the log folder
	 * and the attachment directory.
	 */
	public String launchImportDSP(String workSpaceId, String importFolder, String importFile, String logFolder, String attachmentDirectory);
	
	public NodeList updateQuickSearchCache(String parameter1, String parameter2);
	
	/**
	 * Saves an objectTypeSequence.
	 * 
	 * @param objectTypeSequenceId
	 * @param objectTypeSequenceXML
	 * @param objectTypeSequenceLabel
	 * @param objectTypeId
	 * @param objectTypeSequencePattern
	 * @param startValue
	 * @param incrementValue
	 * @param customFormat
	 * @return
	 */
	public Node saveObjectTypeSequence(String objectTypeSequenceId, String objectTypeSequenceXML, String objectTypeSequenceLabel, String objectTypeId, String objectTypeSequencePattern, Integer startValue, Integer incrementValue, String customFormat);
	
	public Node deleteObjectTypeSequence(String objectTypeSequenceId);
	
	public NodeList getObjectTypeSpecificActionList(String objectTypeId);
	
	public Node deleteObjectTypeSpecificAction(String actionId);
	
	/**
	 * return the data for a pVersion of an objectType
	 * applies a filter on the data specified by sAttTypelist
	 * @param sObjectID the id of the object.
	 * @param sWorkspaceID the id of the workspace
	 * @param sFIlterTypeList list of the id of attr type (if no filter -> ")
	 * @param vViewID the id of the view
	 */
	public NodeList getFilteredObjectMap(String sObjectID, String sWorkspaceID, String sFIlterTypeList, String vViewID);
	
	/**
	 * @return  the list of types of views, for which no dynamic view parameter exists
	 * 			in the workspace Create Work Form
	 */
	public NodeList getCompletelyFixedViewTypeList();
	
	public NodeList launchJobAnalyzeSchema();
	
	public NodeList launchJobDeleteInvalidGTPObjects();
	
	/**
	 * Retourne le chemin complet du repertoire referencé par le parametre passé.
	 */
	public NodeList getDirectoryPath(String referenceId);
	
	/**
	 * The object list is passed as a single String.
	 */
	public NodeList lockObjList(String objectList);

	/**
	 * Takes no argument and returns nothing, so any result must be observed elsewhere.
	 */
	public void updateAllCasaceConstraintInfo();
}
