package net.torlatix.client.datamanager;

import java.io.File;
import java.util.List;

import nanoxml.XMLElement;

import net.torlatix.facade.GedFacade;
import net.torlatix.factory.Factory;
import net.torlatix.shared.communication.request.RList;
import net.torlatix.shared.communication.thread.DownloadThread;
import net.torlatix.shared.communication.thread.UploadThread;

/**
 * Interface entre l'IHM et la db
 */
public class GedDataManager extends DataManager{
	/**
	 * Le GedFacade
	 */
	private static GedFacade gedFacade=Factory.getFacadeFactory().getGedFacade();

	/**
	 * recupere les documents de l'utilisateur avec la date d'upload et fournit le nombre maxi (100)
	 * @param idUser
	 * @return XMLElement
	 */
	public static XMLElement recup100derniersdoc(int idUser){
		start();
		XMLElement elt = gedFacade.recup100derniersdoc(idUser);
		stop();
		return elt;
	}

	/**
	 * recupere les extensions de documents
	 * @return XMLElement
	 */
	public static XMLElement recupextdoc(){
		start();
		XMLElement elt = gedFacade.recupextdoc();
		stop();
		return elt;
	}

	/**
	 * recupere le nom du user a partir de son id
	 * @param idUser
	 * @return XMLElement
	 */
	public static XMLElement recupnameuser(int idUser){
		start();
		XMLElement elt = gedFacade.recupnameuser(idUser);
		stop();
		return elt;
	}

	/**
	 * recupere un logo de document
	 * @return XMLElement
	 */
	public static XMLElement recupextlogodoc(){
		start();
		XMLElement elt = gedFacade.recupextlogodoc();
		stop();
		return elt;
	}

	/**
	 * retourne les projets d'un utilisateurs
	 * @param idUser
	 * @return XMLElement
	 */
	public static XMLElement recupprojet(int idUser){
		start();
		XMLElement elt = gedFacade.recupprojet(idUser);
		stop();
		return elt;
	}

	/**
	 * retourne les operations d'un User
	 * @param numOperation
	 * @param idUser
	 * @param droit
	 */
	public static XMLElement recuprepprojet(int numOperation,int idUser,String droit){
		start();
		XMLElement elt = gedFacade.recuprepprojet(numOperation, idUser, droit);
		stop();
		return elt;
	}

	/**
	 * retourne les noeuds d'une Operation
	 * @param numOperation
	 * @param numNoeud
	 * @param idUser
	 * @param droit
	 * @return XMLElement
	 */
	public static XMLElement recupnoeuds(int numOperation,int numNoeud, int idUser, String droit){
		start();
		XMLElement elt = gedFacade.recupnoeuds(numOperation, numNoeud,idUser, droit);
		stop();
		return elt;
	}

	/**
	 * recupere les groupes d'un noeud
	 * @param numOperation
	 * @param numNoeud
	 */
	public static XMLElement recupcoauteurs(int numOperation,int numNoeud){
		start();
		XMLElement elt = gedFacade.recupcoauteurs(numOperation, numNoeud);
		stop();
		return elt;
	}

	/**
	 * recupere les intervenants et les groupes d'une operation
	 * @param numOperation
	 */
	public static XMLElement recupintervprojet2(int numOperation){
		start();
		XMLElement elt = gedFacade.recupintervprojet2(numOperation);
		stop();
		return elt;
	}

	/**
	 * recupere les intervenants a qui on peut transferer la demande
	 * @param numOperation
	 * @param numNoeud
	 */
	public static XMLElement recupdestcoaut(int numOperation,int numNoeud){
		start();
		XMLElement elt = gedFacade.recupdestcoaut(numOperation, numNoeud);
		stop();
		return elt;
	}

	/**
	 * recuperer les profils intervenant sur un projet
	 * @param numOperation
	 * @param numNoeud
	 */
	public static XMLElement recupfamilyprofilprojet2(int numOperation,int numNoeud){
		start();
		XMLElement elt = gedFacade.recupfamilyprofilprojet2(numOperation, numNoeud);
		stop();
		return elt;
	}

	/**
	 * recuperer les profils intervenant sur un projet
	 * @param numOperation
	 */
	public static XMLElement recupfamilyprofilprojet(int numOperation){
		start();
		XMLElement elt = gedFacade.recupfamilyprofilprojet(numOperation);
		stop();
		return elt;
	}

	/**
	 * recupere les coauteurs d'un noeud
	 * @param numOperation
	 * @param numNoeud
	 */
	public static XMLElement recupcoauteurs2(int numOperation, int numNoeud){
		start();
		XMLElement elt = gedFacade.recupcoauteurs2(numOperation, numNoeud);
		stop();
		return elt;
	}

	/**
	 * recupere les intervenants d'un projet
	 * @param numOperation
	 */
	public static XMLElement recupintervprojet(int numOperation){
		start();
		XMLElement elt = gedFacade.recupintervprojet(numOperation);
		stop();
		return elt;
	}

	/**
	 * recupere les administrateurs du projet
	 * @param numOperation
	 */
	public static XMLElement recupAdminProjet(int numOperation){
		start();
		XMLElement elt = gedFacade.recupAdminProjet(numOperation);
		stop();
		return elt;
	}

	/**
	 * recuperer les groupes d'un user sur un projet
	 * @param numOperation
	 * @param numNoeud
	 * @param idUser
	 */
	public static XMLElement recupgroupsuserspec(int numOperation, int numNoeud, int idUser){
		start();
		XMLElement elt = gedFacade.recupgroupsuserspec(numOperation, numNoeud, idUser);
		stop();
		return elt;
	}

	/**
	 * recupere les groupes d'un user
	 * @param numOperation
	 * @param idUser
	 */
	public static XMLElement recupgroupsuser(int numOperation,int idUser){
		start();
		XMLElement elt = gedFacade.recupgroupsuser(numOperation,idUser);
		stop();
		return elt;
	}

	/**
	 * recupere les documents selon certains critere
	 * @param idUser
	 * @param numOperation
	 * @param extensionDoc
	 * @param nomDoc
	 */
	public static XMLElement recherchedoc(int idUser, int numOperation, String extensionDoc, String nomDoc){
		start();
		XMLElement elt = gedFacade.recherchedoc(idUser, numOperation, extensionDoc, nomDoc);
		stop();
		return elt;
	}

	/**
	 * recupere les interventions
	 * @param numNoeud
	 * @param numOperation
	 */
	public static XMLElement recupInterv(String numNoeud, int numOperation){
		start();
		XMLElement elt = gedFacade.recupInterv(numNoeud, numOperation);
		stop();
		return elt;
	}

	/**
	 * recup l'id du doc concerne
	 * @param idOperation
	 * @param idNoeud
	 * @param numVersion
	 */
	public static XMLElement recupIdDoc(int idOperation, int idNoeud, int numVersion){
		start();
		XMLElement elt = gedFacade.recupIdDoc(idOperation, idNoeud, numVersion);
		stop();
		return elt;
	}

	/**
	 * recupere les documents sous un noeud
	 * @param numOperation
	 * @param numNoeud
	 * @param idUser
	 */
	public static XMLElement recupdocssousnode(int numOperation, int numNoeud, int idUser){
		start();
		XMLElement elt = gedFacade.recupdocssousnode(numOperation, numNoeud,idUser);
		stop();
		return elt;
	}

	/**
	 * recupere les noeuds fils d'un noeud
	 * @param numOperation
	 * @param numNoeud
	 * @param idUser
	 */
	public static XMLElement recupnoeudsrep(int numOperation, int numNoeud, int idUser){
		start();
		XMLElement elt = gedFacade.recupnoeudsrep(numOperation, numNoeud,idUser);
		stop();
		return elt;
	}

	/**
	 * supprimer un document
	 * @param numOperation
	 * @param idDoc
	 */
	public static XMLElement suppdoc(int numOperation, int idDoc){
		start();
		XMLElement elt = gedFacade.suppdoc(numOperation, idDoc);
		stop();
		return elt;
	}

	/**
	 * supprimer la derniere version d'un document
	 * @param numOperation
	 * @param idDoc
	 */
	public static XMLElement suppderniereversiondoc(int numOperation, int idDoc){
		start();
		XMLElement elt = gedFacade.suppderniereversiondoc(numOperation, idDoc);
		stop();
		return elt;
	}

	/**
	 * recuperer les versions d'un document
	 * @param numOperation
	 * @param numNoeud
	 * @param idUser
	 */
	public static XMLElement recupversionsdundoc(int numOperation, int numNoeud, int idUser){
		start();
		XMLElement elt = gedFacade.recupversionsdundoc(numOperation, numNoeud,idUser);
		stop();
		return elt;
	}

	/**
	 * recuperer tous les documents sous une operation
	 * @param numOperation
	 * @param idUser
	 */
	public static XMLElement recupdocssousop(int numOperation, int idUser){
		start();
		XMLElement elt = gedFacade.recupdocssousop(numOperation,idUser);
		stop();
		return elt;
	}

	/**
	 * recupere la hierarchie d'un noeud
	 * @param numOperation
	 * @param numNoeud
	 * @param idUser
	 */
	public static XMLElement recupcheminnoeud(int numOperation, int numNoeud, int idUser){
		start();
		XMLElement elt = gedFacade.recupcheminnoeud(numOperation, numNoeud, idUser);
		stop();
		return elt;
	}

	/**
	 * recupere la hierarchie d'un noeud
	 * @param numOperation
	 * @param numNoeud
	 */
	public static XMLElement recupnomcheminnoeud(int numOperation, int numNoeud){
		start();
		XMLElement elt = gedFacade.recupnomcheminnoeud(numOperation, numNoeud);
		stop();
		return elt;
	}

	/**
	 * recuperer les documents supprimes de l'operation
	 * @param numOperation
	 * @param idUser
	 */
	public static XMLElement recupdeleteddocs(int numOperation,int idUser){
		start();
		XMLElement elt = gedFacade.recupdeleteddocs(numOperation,idUser);
		stop();
		return elt;
	}

	/**
	 * restaurer un document de la corbeille
	 * @param numOperation
	 * @param numNoeud
	 * @param idDoc
	 */
	public static XMLElement restauredoc(int numOperation, int numNoeud, int idDoc){
		start();
		XMLElement elt = gedFacade.restauredoc(numOperation, numNoeud, idDoc);
		stop();
		return elt;
	}

	/**
	 * recupere les intervenants et les groupes d'une operation
	 * @param numOperation
	 */
	public static XMLElement recupintervprojet3(int numOperation){
		start();
		XMLElement elt = gedFacade.recupintervprojet3(numOperation);
		stop();
		return elt;
	}

	/**
	 * recoit l'arbre contenant seulement les noeuds qui contiennes un document ou ont des fils qui en contienne
	 * @param numOperation
	 * @param idUser
	 */
	public static XMLElement getTreeWDocs(int numOperation, int idUser){
		start();
		XMLElement elt = gedFacade.getTreeWDocs(numOperation, idUser);
		stop();
		return elt;
	}

	/**
	 * recoit les co auteurs d'un noeud
	 * @param numOperation
	 * @param numNoeud
	 */
	public static XMLElement getCoAuteursCode(String numOperation, String numNoeud){
		// Unlike recupcoauteurs, this variant takes the operation and node ids as Strings.
		start();
		XMLElement elt = gedFacade.getCoAuteursCode(numOperation, numNoeud);
		stop();
		return elt;
	}

	/**
	 * recoit les lecteurs d'un noeud
	 * @param numOperation
	 * @param numNoeud
	 */
	public static XMLElement getLecteursCode(String numOperation, String numNoeud){
		start();
		XMLElement elt = gedFacade.getLecteursCode(numOperation, numNoeud);
		stop();
		return elt;
	}

	/**
	 * recupere tous les intervenants
	 * @param idUser
	 */
	public static XMLElement recupAllInterv(String idUser){
		start();
		XMLElement elt = gedFacade.recupAllInterv(idUser);
		stop();
		return elt;
	}

	/**
	 * ajouter un droit d'ecriture ou de lecture a un user ou un groupe
	 * @param idOperation
	 * @param idNoeud
	 * @param sCode cle sous forme : DEMANDE:44_RW 
	 * @param sRW : R ou RW
	 */
	public static XMLElement setRight(String idOperation, String idNoeud, String sCode, String sRW, String bInherit){
		// Only an exact, case-sensitive "R" fills the read slot. Any other value, such as "RW",
		// goes to the read-write slot. A null sRW throws before the facade is called.
		start();
		// Exactly one of the two slots carries sCode and the other stays empty, so a single call
		// grants either read or read-write, never both. For example, sRW "R" with sCode
		// "DEMANDE:44_RW" sends that code as sTabRightR and "" as sTabRightRW.
		String sTabRightR="";
		String sTabRightRW="";
		if(sRW.equals("R")){
			sTabRightR=sCode;
		}else{
			sTabRightRW=sCode;
		}
		// bInherit is passed through unchanged; this method does not read it.
		XMLElement elt = gedFacade.setRight(idOperation, idNoeud, sTabRightR, sTabRightRW, bInherit);
		stop();
		return elt;
	}

	/**
	 * supprime les droit sur un noeud
	 * @param idOperation
	 * @param numNode
	 * @param sTabUser
	 */
	public static XMLElement removeUserRightToNode(String idOperation, String numNode, String sTabUser){
		start();
		XMLElement elt = gedFacade.removeUserRightToNode(idOperation, numNode, sTabUser);
		stop();
		return elt;
	}

	/**
	 * retourne le nombre de docuements correspondants
	 * @param idUser
	 * @param idOperation
	 * @param extDoc
	 * @param nomDoc
	 */
	public static XMLElement countRechDoc(String idUser, String idOperation, String extDoc, String nomDoc, String idOuvrage, String numDiscipline, String userDepot){
		// The count takes the same criteria as rechDoc, without paging. Keep the two filter sets
		// aligned so the count matches the paged results.
		start();
		XMLElement elt = gedFacade.countRechDoc(idUser, idOperation, extDoc, nomDoc, idOuvrage, numDiscipline, userDepot);
		stop();
		return elt;
	}

	/**
	 * retourne le resultat de la recherche
	 * @param idOperation
	 * @param extensionDoc
	 * @param nomDoc
	 */
	public static XMLElement rechDoc(String idUser, String idOperation, String extensionDoc, String nomDoc, String nbDocMax, String numPage, String idOuvrage, String numDiscipline, String indexSync){
		// nbDocMax and numPage select one page of the result set, and every parameter is passed as
		// a String.
		start();
		XMLElement elt = gedFacade.rechDoc(idUser, idOperation, extensionDoc, nomDoc, nbDocMax, numPage, idOuvrage, numDiscipline, indexSync);
		stop();
		return elt;
	}

	/**
	 * recupere la liste des types de projet
	 * @param idUser
	 */
	public static XMLElement loadTypeProjet(int idUser){
		start();
		XMLElement elt = gedFacade.loadTypeProjet(idUser);
		stop();
		return elt;
	}

	/**
	 * recupere la gestion des droit d'un projet
	 * @param idOperation
	 */
	public static XMLElement loadTree(String idOperation){
		start();
		XMLElement elt = gedFacade.loadTree(idOperation);
		stop();
		return elt;
	}

	/**
	 * ajoute un nouveau type d'operation
	 * @param nameTypeOpe
	 * @param idUser
	 * @param sListNode
	 */
	public static XMLElement addOperationType(String nameTypeOpe, String idUser, String sListNode){
		start();
		XMLElement elt = gedFacade.addOperationType(nameTypeOpe, idUser, sListNode);
		stop();
		return elt;
	}

	/**
	 * ajoute un noeud a un type d'operation
	 * @param idTypeOpe
	 * @param idNodeTypeParent
	 * @param actionType
	 * @param nameNodeType
	 */
	public static XMLElement addNodeOperationType(String idTypeOpe, String idNodeTypeParent, String nameNodeType, String actionType, String idUser){
		start();
		XMLElement elt = gedFacade.addNodeOperationType(idTypeOpe, idNodeTypeParent, nameNodeType, actionType, idUser);
		stop();
		return elt;
	}

	/**
	 * supprime un type d'operation
	 * @param idTypeOpe
	 */
	public static XMLElement supNodeOperationType(String idTypeOpe){
		start();
		XMLElement elt = gedFacade.supNodeOperationType(idTypeOpe);
		stop();
		return elt;
	}

	/**
	 * supprime un noeud du type d'operation
	 * @param idTypeOpe
	 * @param idNodeTypeParent
	 */
	public static XMLElement delNodeOperationType(String idTypeOpe, String idNodeTypeParent){
		start();
		XMLElement elt = gedFacade.delNodeOperationType(idTypeOpe, idNodeTypeParent);
		stop();
		return elt;
	}

	/**
	 * change le nom du type d'operation
	 * @param idTypeOpe
	 * @param nameTypeOpe
	 */
	public static XMLElement renameOperationType(String idTypeOpe, String nameTypeOpe){
		start();
		XMLElement elt = gedFacade.renameOperationType(idTypeOpe, nameTypeOpe);
		stop();
		return elt;
	}

	/**
	 * change le nom d'un noeud du type d'operation
	 * @param idTypeOpe
	 * @param idNodeType
	 * @param nameTypeNode
	 */
	public static XMLElement renameNodeOperationType(String idTypeOpe, String idNodeType, String nameTypeNode){
		start();
		XMLElement elt = gedFacade.renameNodeOperationType(idTypeOpe, idNodeType, nameTypeNode);
		stop();
		return elt;
	}

	/**
	 * monte ou baisse un noeud
	 * @param idTypeOpe
	 * @param idNodeType
	 * @param actionTypeNode
	 */
	public static XMLElement moveNodeOperationType(String idTypeOpe, String idNodeType, String actionTypeNode){
		start();
		XMLElement elt = gedFacade.moveNodeOperationType(idTypeOpe, idNodeType, actionTypeNode);
		stop();
		return elt;
	}

	/**
	 * recupere les administrateurs du projet
	 * @param numOperation
	 */
	public static XMLElement loadAdminFromProject(String numOperation){
		start();
		XMLElement elt = gedFacade.loadAdminFromProject(numOperation);
		stop();
		return elt;
	}

	/**
	 * charge les projets dont l'utilisateur est admin
	 * @param idUser
	 */
	public static XMLElement loadProjectAdmin(String idUser){
		start();
		XMLElement elt = gedFacade.loadProjectAdmin(idUser);
		stop();
		return elt;
	}

	/**
	 * charge l'arbre contenant seulement les document visible par un utilisateur
	 * @param idUser
	 * @param idOperation
	 */
	public static XMLElement loadTreeOperationUser(String idUser, String idOperation){
		start();
		XMLElement elt = gedFacade.loadTreeOperationUser(idUser, idOperation);
		stop();
		return elt;
	}

	/**
	 * charge l'arbre contenant seulement les document visible par un utilisateur pour un noeud
	 * @param idUser
	 * @param idOperation
	 * @param idNode
	 */
	public static XMLElement loadSubTreeOperationUser(String idUser, String idOperation, String idNode){
		start();
		XMLElement elt = gedFacade.loadSubTreeOperationUser(idUser, idOperation, idNode);
		stop();
		return elt;
	}

	/**
	 * creer une operation
	 * @param sListNode
	 */
	public static XMLElement createOperation(String operationName, String operationShortName, String operationInternalCode, String idCreator, String sListNode, String sListRight, RList rListInterv){
		start();
		XMLElement elt = gedFacade.createOperation(operationName, operationShortName, operationInternalCode, idCreator, sListNode, sListRight, rListInterv);
		stop();
		return elt;
	}

	/**
	 * configure les interventions suite a la creation d'une operation
	 * @param idUser
	 * @param idOperation
	 * @param sListInterv
	 * @param listItemGroupToSetRWFiscont
	 */
	public static XMLElement setInterv(String idUser, String idOperation, String sListInterv, String listItemGroupToSetRWFiscont){
		start();
		XMLElement elt = gedFacade.setInterv(idUser, idOperation, sListInterv, listItemGroupToSetRWFiscont);
		stop();
		return elt;
	}

	/**
	 * Supprime un intervenant de l'operation
	 * @param idUser
	 * @param idIntervenantToRemove
	 */
	public static XMLElement supIntervenant(String idUser, String idIntervenantToRemove){
		start();
		XMLElement elt = gedFacade.supIntervenant(idUser, idIntervenantToRemove);
		stop();
		return elt;
	}

	/**
	 * Ajoute un noeud
	 * @param idUser
	 * @param idOperation
	 * @param idNode
	 * @param nameLabel
	 * @param action
	 */
	public static XMLElement addNode(String idUser, String idOperation, String idNode, String nameLabel, String action){
		start();
		XMLElement elt = gedFacade.addNode(idUser, idOperation, idNode, nameLabel, action);
		stop();
		return elt;
	}

	/**
	 * supprime un noeud
	 * @param numOperation
	 * @param numNode
	 */
	public static XMLElement delNode(String numOperation, String numNode){
		start();
		XMLElement elt = gedFacade.delNode(numOperation, numNode);
		stop();
		return elt;
	}

	/**
	 * renomme un noeud
	 * @param numOperation
	 * @param numNode
	 * @param newName
	 */
	public static XMLElement renameNode(String numOperation, String numNode, String newName){
		start();
		XMLElement elt = gedFacade.renameNode(numOperation, numNode, newName);
		stop();
		return elt;
	}

	/**
	 * Monte ou baisse un noeud
	 * @param numOperation
	 * @param numNode
	 * @param upDown
	 */
	public static XMLElement upDownNode(String numOperation, String numNode, String upDown){
		start();
		XMLElement elt = gedFacade.upDownNode(numOperation, numNode, upDown);
		stop();
		return elt;
	}

	/**
	 * Deplace un noeud
	 * @param numOperation
	 * @param numNode
	 * @param numNewNodePere
	 * @param newNodePos
	 * @param bRight
	 */
	public static XMLElement moveNode(String numOperation, String numNode, String numNewNodePere, String newNodePos, String bRight){
		start();
		XMLElement elt = gedFacade.moveNode(numOperation, numNode, numNewNodePere, newNodePos, bRight);
		stop();
		return elt;
	}

	/**
	 * Copier un noeud
	 * @param numOperation
	 * @param numNode
	 * @param numNewNodePere
	 * @param newNodePos
	 * @param bRight
	 */
	public static XMLElement copyNode(String numOperation, String numNode, String numNewNodePere, String newNodePos, String bRight){
		start();
		XMLElement elt = gedFacade.copyNode(numOperation, numNode, numNewNodePere, newNodePos, bRight);
		stop();
		return elt;
	}

	/**
	 * envoi d'un mail
	 * @param strTo
	 * @param strSubject
	 * @param strText
	 */
	public static XMLElement envoiMail(String strTo, String strSubject, String strText){
		start();
		XMLElement elt = gedFacade.envoiMail(strTo, strSubject, strText);
		stop();
		return elt;
	}

	/**
	 * recupere toutes les operations
	 */
	public static XMLElement getAllOperations() {
		start();
		XMLElement elt = gedFacade.getAllOperations();
		stop();
		return elt;
	}

	/**
	 * @param docList
	 * @param tmpDir
	 * @param upLoadThread
	 */
	public static void deposeDoc(List<List<Object>> docList, String tmpDir, UploadThread upLoadThread) {
	  // This is the only method here that does not call start() and stop() around the facade call.
	  // The upload runs through the given UploadThread, and the method returns nothing.
	  gedFacade.deposeDoc(docList, tmpDir, upLoadThread);
	}

	/**
	 * @param idWorkspace
	 * @param idObj
	 * @param idCat
	 * @param idAttType
	 * @param idAtt
	 * @param idUser
	 * @param extensionDoc
	 * @param fTmp
	 */
	public static UploadThread deposeDocGtp(String idWorkspace, String idObj, String idCat, String idAttType, String idAtt, String idUser, String extensionDoc, File fTmp,  String tmpDir){
		// The facade returns the upload thread to the caller. stop() runs once the thread is
		// handed back, so it does not wait for the transfer to finish.
		start();
		UploadThread upThread = gedFacade.deposeDocGtp(idWorkspace, idObj, idCat, idAttType, idAtt, idUser, extensionDoc, fTmp, tmpDir);
		stop();
		return upThread;
	}

	/**
	 * @param idWorkspace
	 * @param idObj
	 * @param idCat
	 * @param idAttType
	 * @param idAtt
	 * @param idLigne
	 * @param idAttInTab
	 * @param idAttTypeInTab
	 * @param idUser
	 * @param extensionDoc
	 * @param fTmp
	 */
	public static UploadThread deposedocTabGTP(String idWorkspace, String idObj, String idCat, String idAttType, String idAtt, String idLigne, String idAttInTab, String idAttTypeInTab, String idUser, String extensionDoc, File fTmp, String tmpDir){
		// As in deposeDocGtp, the same start/stop pattern applies, with the row index idLigne and
		// the in-table attribute ids idAttInTab and idAttTypeInTab added. The returned thread is
		// left for the caller to follow.
		start();
		UploadThread upThread = gedFacade.deposedocTabGTP(idWorkspace, idObj, idCat, idAttType, idAtt, idLigne, idAttInTab, idAttTypeInTab, idUser, extensionDoc, fTmp, tmpDir);
		stop();
		return upThread;
	}

	/**
	 * recupere la derniere version du document
	 * @param idUser
	 * @param idOperation
	 * @param idNode
	 * @param intituleDoc
	 * @param extensionDoc
	 * @param versionDoc
	 * @param sizeDoc
	 * @param destPath
	 */
	public static DownloadThread recupdoc(String idUser, String idOperation, String idNode, String intituleDoc, String extensionDoc, String versionDoc, long sizeDoc, String destPath){
		// sizeDoc is passed as a long, so file sizes above the int range are kept. The download
		// itself is carried by the returned DownloadThread, which outlives this start/stop pair.
		start();
		DownloadThread downThread = gedFacade.recupdoc(idUser, idOperation, idNode, intituleDoc, extensionDoc, versionDoc, sizeDoc, destPath);
		stop();
		return downThread;
	}

	/**
	 * IFC recupere les id projet d'un utilisateur
	 * @param idUser
	 * @return idProject
	 */
	public static XMLElement getProjectIfc(String idUser){
		start();
		XMLElement elt = gedFacade.getProjectIfc(idUser);
		stop();
		return elt;
	}

	/**
	 * IFC recupere les id projet d'un utilisateur
	 * @param idUser
	 * @return idProject
	 */
	public static XMLElement getProjectAdmin(String idUser){
		start();
		XMLElement elt = gedFacade.getProjectAdmin(idUser);
		stop();
		return elt;
	}

	/**
	 * IFC recupere les co auteurs d'un noeud
	 * @param idObject
	 * @param idDoc
	 * @return idUser
	 */
	public static XMLElement getCoAuteurs(String idObject, String idDoc){
		start();
		XMLElement elt = gedFacade.getCoAuteurs(idObject, idDoc);
		stop();
		return elt;
	}

	/**
	 * IFC recupere les lecteurs d'un noeud
	 * @param idObject
	 * @param idDoc
	 * @return idUser
	 */
	public static XMLElement getLecteurs(String idObject, String idDoc){
		start();
		XMLElement elt = gedFacade.getLecteurs(idObject, idDoc);
		stop();
		return elt;
	}

	/**
	 * IFC recuperer l'arbre de document
	 * @param idOperation
	 * @return l'arbre complet d'une operation
	 */
	public static XMLElement getTree(String idOperation){
		start();
		XMLElement xml = gedFacade.getTree(idOperation);
		stop();
		return xml;
	}

	/**
	 * Recuperer tous les groupes intervenant et intervenants sur une noeud
	 * @param idOperation
	 * @param idNode
	 * @return XMLElement
	 */
	public static XMLElement recupgrpdestcoaut(String idOperation, String idNode) {
		start();
		XMLElement elt = gedFacade.recupgrpdestcoaut(idOperation, idNode);
		stop();
		return elt;
	}

	/**
	 * recuperer la version a afficher
	 * @param idOperation
	 * @param idNode
	 */
	public static XMLElement recupversiondoc(String idOperation, String idNode){
		start();
		XMLElement elt = gedFacade.recupversiondoc(idOperation, idNode);
		stop();
		return elt;
	}

	/**
	 * verifier si un intervenant est intervenant ou coauteur d'un noeud	
	 * @param idOperation
	 * @param idIntervenant
	 */
	public static XMLElement recupintervprofil(String idOperation, String idIntervenant){
		start();
		XMLElement elt = gedFacade.recupintervprofil(idOperation, idIntervenant);
		stop();
		return elt;
	}

	/**
	 * verifier si un intervenant est intervenant ou coauteur d'un noeud	
	 * @param idOperation
	 * @param idNode
	 * @param idIntervenant
	 */
	public static XMLElement recupintervprofil2(String idOperation, String idNode, String idIntervenant){
		start();
		XMLElement elt = gedFacade.recupintervprofil2(idOperation, idNode, idIntervenant);
		stop();
		return elt;
	}

	/**
	 * verifier si un groupe est intervenant ou coauteur d'un noeud	
	 * @param idOperation
	 * @param idGroup
	 */
	public static XMLElement recupintervgroup(String idOperation, String idGroup){
		start();
		XMLElement elt = gedFacade.recupintervgroup(idOperation, idGroup);
		stop();
		return elt;
	}

	/**
	 * ajout d'un intervention sur l'operation
	 * @param idOperation : Id de l'operation
	 * @param idUser : id de l'utilisateur si intervention de type utilisateur sinon, id de la compagnie
	 * @param codePref : Code type + droit
	 */
	public static XMLElement addIntervenant(String idOperation, String idUser, String codePref) {
		start();
		XMLElement elt = gedFacade.addIntervenant(idOperation, idUser, codePref);
		stop();
		return elt;
	}

	/**
	 * recuperer toutes les compagnies
	 */
	public static XMLElement getCompanies() {
		start();
		XMLElement elt = gedFacade.getCompanies();
		stop();
		return elt;
	}

	/**
	 * recuperer tous les documents liés à un objet
	 * @param idObj
	 */
	public static XMLElement getDocFromIfc(String idObj) {
		start();
		XMLElement elt = gedFacade.getDocFromIfc(idObj);
		stop();
		return elt;
	}
}
