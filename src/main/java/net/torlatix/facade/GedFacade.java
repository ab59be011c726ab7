package net.torlatix.facade;

import java.io.File;
import java.util.List;

import nanoxml.XMLElement;

import net.torlatix.shared.communication.request.RList;
import net.torlatix.shared.communication.thread.DownloadThread;
import net.torlatix.shared.communication.thread.UploadThread;

/**
 * Business layer facade interface.
 *
 */
public interface GedFacade
{
        /**
         * Read methods return their result as a nanoxml XMLElement tree, so callers walk child
         * elements rather than typed objects; numeric ids are ints here, while the later methods
         * take the same kinds of ids as strings.
         */
        XMLElement recup100derniersdoc(int idUser);
        XMLElement recupIdDoc(int idOperation, int idNoeud, int numVersion);
        XMLElement recupextdoc();
        XMLElement recupnameuser(int id_user);
        XMLElement recupextlogodoc();
        XMLElement recupprojet(int idUser);
        XMLElement recuprepprojet(int numOperation, int idUser, String droit);
        /**
         * The node number and the right are passed alongside the operation and user ids; all belong
         * to the same lookup and are not derived from each other here.
         */
        XMLElement recupnoeuds(int numOperation, int numNoeud, int idUser,String droit);
        XMLElement recupcoauteurs(int numOperation, int numNoeud);
        XMLElement recupintervprojet2(int numOperation);
        /**
         * The first parameter is the operation number and the second the node number, as in the
         * neighbouring methods.
         */
        XMLElement recupdestcoaut(int numOperation, int numNoeud);
        XMLElement recupfamilyprofilprojet2(int numOperation, int numNoeud);
        XMLElement recupfamilyprofilprojet(int numOperation);
        XMLElement recupcoauteurs2(int numOperation, int numNoeud);
        XMLElement recupintervprojet(int numOperation);
        XMLElement recupAdminProjet(int numOperation);
        XMLElement recupgroupsuserspec(int numOperation, int numNoeud, int id_user);
        XMLElement recupgroupsuser(int numOperation, int idUser);
        XMLElement recherchedoc(int id_user, int numOperation, String extensionDoc, String nomDoc);
        XMLElement recupInterv(String numNoeud, int numOperation);
        XMLElement recupdocssousnode(int numOperation, int numNoeud, int idUser);
        XMLElement recupnoeudsrep(int numOperation, int numNoeud, int idUser);
        /**
         * Removal and restore both return an XMLElement, so the outcome has to be read from the
         * returned tree rather than from an exception or boolean.
         */
        XMLElement suppdoc(int numOperation, int numNoeud);
        /**
         * The argument order is operation then node, as in suppdoc just above; swapping
         * them compiles silently because both are ints.
         */
        XMLElement suppderniereversiondoc(int numOperation,int numNoeud);
        XMLElement recupversionsdundoc(int numOperation, int numNoeud, int idUser);
        XMLElement recupdocssousop(int numOperation, int idUser);
        XMLElement recupcheminnoeud(int numOperation, int numNoeud,int idUser);
        XMLElement recupnomcheminnoeud(int numOperation, int numNoeud);
        XMLElement recupdeleteddocs(int numOperation, int idUser);
        /**
         * Restore takes a document id as well as the node, so a specific version is chosen
         * rather than only the latest.
         */
        XMLElement restauredoc(int numOperation, int numNoeud,int idDoc);
        XMLElement recupintervprojet3(int numOperation);
        
        /**
         * From here on most identifiers are passed as codes in strings, not as int ids, so values
         * from the earlier methods may need converting.
         */
        XMLElement getTreeWDocs(int numOperation, int idUser);
        XMLElement getCoAuteursCode(String numOperation,String numNoeud);
        XMLElement getLecteursCode(String numOperation,String numNoeud);
        XMLElement recupAllInterv(String numOperation);
        XMLElement setRight(String numOperation,String numNoeud,String tabRightR,String tabRightRW,String bchildren);
        XMLElement removeUserRightToNode(String numOperation,String numNoeud,String listUser);
        XMLElement countRechDoc(String idUser, String numOperation, String extensionDoc, String nomDoc, String dateDebut, String dateFin, String userDepot);
        /**
         * Result maximum and page number are strings; countRechDoc takes the same filter set so a
         * caller can size the pages before fetching them.
         */
        XMLElement rechDoc(String resMax, String numPage, String idUser, String numOperation, String extensionDoc, String nomDoc, String dateDebut, String dateFin, String userDepot);
        XMLElement loadTypeProjet(int idUser);
        XMLElement loadTree(String numOperation);
        XMLElement addOperationType(String nomOperation,String idUser,String listNodeTreeType);
        XMLElement addNodeOperationType(String numOperation,String numPere,String nodeName,String nodePos,String idUser);
        XMLElement supNodeOperationType(String numOperation);
        XMLElement delNodeOperationType(String numOperation,String numNode);
        XMLElement renameOperationType(String numOperation,String newName);
        XMLElement renameNodeOperationType(String numOperation,String numNode,String newName);
        XMLElement moveNodeOperationType(String numOperation,String numNode,String upDown);
        XMLElement loadAdminFromProject(String numOperation);
        XMLElement loadProjectAdmin(String idUser);
        XMLElement loadTreeOperationUser(String numOperation,String idUser);
        XMLElement loadSubTreeOperationUser(String numOperation,String idNode,String idUser);
        /**
         * The intervenant list is passed as an RList from the shared request package, unlike the other
         * parameters, which are plain strings.
         */
        XMLElement createOperation(String operationName,String operationShortName,String operationInternalCode,String idCreateur,String listNode,String listRight,RList listInterv);
        XMLElement setInterv(String intervenants,String companies,String idUser,String codePref);
        XMLElement setUser(String idUser,String name,String firstName);
        XMLElement supIntervenant(String numOperation,String idUser);
        XMLElement addNode(String numOperation,String numNodePere,String nodeName,String nodePos,String idUser);
        XMLElement delNode(String numOperation,String numNode);
        XMLElement renameNode(String numOperation,String numNode,String newName);
        XMLElement upDownNode(String numOperation,String numNode,String upDown);
        /**
         * moveNode and copyNode share one signature; right is passed as a string.
         */
        XMLElement moveNode(String numOperation,String numNode,String numNewNodePere,String newNodePos,String right);
        XMLElement copyNode(String numOperation,String numNode,String numNewNodePere,String newNodePos,String right);
        XMLElement envoiMail(String adresse,String sujet,String corps);
        XMLElement getAllOperations();

		/**
		 * Nothing is returned; progress and outcome travel through the supplied UploadThread,
		 * which the caller creates and owns.
		 */
		void deposeDoc(List<List<Object>> docList, String tmpDir,
				UploadThread upLoadThread);
		/**
		 * Returns the UploadThread doing the transfer of file fTmp, so the caller must watch that
		 * thread to learn when and whether the upload finished.
		 */
		UploadThread deposeDocGtp(String idWorkspace, String idObj, String idCat, String idAttType, String idAtt, String idUser, String extensionDoc, File fTmp,
				String tmpDir);
		/**
		 * Same as deposeDocGtp plus the table line and table attribute the document is filed under.
		 */
		UploadThread deposedocTabGTP(String idWorkspace, String idObj, String idCat, String idAttType, String idAtt, String idLigne, String idAttInTab,
				String idAttTypeInTab, String idUser, String extensionDoc, File tmp, String tmpDir);
		/**
		 * The returned DownloadThread carries the transfer; the long argument is passed through
		 * with the other download details.
		 */
		DownloadThread recupdoc(String idUser, String numOperation, String numNode, String intituleDoc, 
				String extensionDoc, String versionDoc, long sizeDoc, String destPath);
        
        /**
         * This block again takes string ids, such as idOperation and idNode, where the first block
         * took ints.
         */
        XMLElement getProjectIfc(String idUser);
        XMLElement recupgrpdestcoaut(String idOperation, String idNode);
        XMLElement recupversiondoc(String idOperation, String idNode);
        XMLElement recupintervprofil(String idOperation, String idGroupe);
        XMLElement recupintervprofil2(String idOperation, String idNode, String idGroupe);
        XMLElement recupintervgroup(String idOperation, String idGroupe);
        XMLElement getProjectAdmin(String numUser);
        XMLElement getCoAuteurs(String numOpe, String node);
        XMLElement getLecteurs(String numOpe, String node);
        XMLElement getTree(String numOpe);
        XMLElement addIntervenant(String intervenants, String compagnies, String idUser);
        XMLElement getCompanies();
        XMLElement getDocFromIfc(String numObjIfc);
        XMLElement sendRightMail(String userNameRight,String userFirstNameRight,String userMailRight,String documentName,String documentType,String projectName,String rightType);
        XMLElement sendDepotDocMail(String userNameDepot,String userFirstNameDepot,String userMailDepot,String listDoc,String fromName,String fromFirstName,String fromMail);
		
 }
