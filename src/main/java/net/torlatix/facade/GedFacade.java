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
        XMLElement recup100derniersdoc(int id);
        XMLElement recupIdDoc(int noeud, int id_users, int id_doc);
        XMLElement recupextdoc();
        XMLElement recupnameuser(int id_user);
        XMLElement recupextlogodoc();
        XMLElement recupprojet(int id_users);
        XMLElement recuprepprojet(int id_user, int id_proj, String dossier_parent);
        /**
         * The node count and node name are passed alongside the user and project ids; both belong
         * to the same lookup and are not derived from each other here.
         */
        XMLElement recupnoeuds(int id_user, int id_proj, int nbnoeuds,String nomnoeuds);
        XMLElement recupcoauteurs(int id_user, int id_noeud);
        XMLElement recupintervprojet2(int id_proj);
        /**
         * The first parameter is named id_userSmo rather than id_user, so it may not be
         * interchangeable with the user id taken by the neighbouring methods.
         */
        XMLElement recupdestcoaut(int id_userSmo, int id_doc);
        XMLElement recupfamilyprofilprojet2(int id_proj, int id_noeud);
        XMLElement recupfamilyprofilprojet(int id_proj);
        XMLElement recupcoauteurs2(int id_user, int id_noeud);
        XMLElement recupintervprojet(int id_proj);
        XMLElement recupAdminProjet(int id_proj);
        XMLElement recupgroupsuserspec(int id_proj, int id_noeud, int id_user);
        XMLElement recupgroupsuser(int id_user, int id_proj);
        XMLElement recherchedoc(int id_user, int id_proj, String doc_key_words, String subject_doc);
        XMLElement recupInterv(String user, int id_proj);
        XMLElement recupdocssousnode(int users_id, int id_projet, int id_noeud);
        XMLElement recupnoeudsrep(int id_users, int id_proj, int id_noeud);
        /**
         * Removal and restore both return an XMLElement, so the outcome has to be read from the
         * returned tree rather than from an exception or boolean.
         */
        XMLElement suppdoc(int id_users, int id_doc);
        /**
         * The argument order is document then user, the reverse of suppdoc just above; swapping
         * them compiles silently because both are ints.
         */
        XMLElement suppderniereversiondoc(int id_doc,int id_users);
        XMLElement recupversionsdundoc(int id_user, int id_users, int id_doc);
        XMLElement recupdocssousop(int id_users, int id_projet);
        XMLElement recupcheminnoeud(int id_users, int id_projet,int id_noeudAct);
        XMLElement recupnomcheminnoeud(int id_users, int id_projet);
        XMLElement recupdeleteddocs(int id_users, int id_projet);
        /**
         * Restore takes a version id as well as the document, so a specific version is chosen
         * rather than only the latest.
         */
        XMLElement restauredoc(int id_doc, int id_users,int id_version);
        XMLElement recupintervprojet3(int id_proj);
        
        /**
         * From here on most identifiers are passed as codes in strings, not as int ids, so values
         * from the earlier methods may need converting.
         */
        XMLElement getTreeWDocs(int idUser, int idProjet);
        XMLElement getCoAuteursCode(String UserCode,String DocCode);
        XMLElement getLecteursCode(String UserCode,String DocCode);
        XMLElement recupAllInterv(String userCode);
        XMLElement setRight(String userCode,String projCode,String profileCode,String userGrp,String type);
        XMLElement removeUserRightToNode(String userCode,String projCode,String grpCode);
        XMLElement countRechDoc(String userCode, String projCode, String docKey, String roomKey, String docVers, String typeDoc);
        /**
         * Offset, page size and direction are strings; countRechDoc takes the same filter set so a
         * caller can size the pages before fetching them.
         */
        XMLElement rechDoc(String userCode, String projCode, String docKey, String roomKey, String docVers, String typeDoc, String offset, String nbPage, String dir);
        XMLElement loadTypeProjet(int projectId);
        XMLElement loadTree(String projectId);
        XMLElement addOperationType(String owner,String code,String label);
        XMLElement addNodeOperationType(String userId,String parentId,String code,String name,String owner);
        XMLElement supNodeOperationType(String roomId);
        XMLElement delNodeOperationType(String userId,String roomId);
        XMLElement renameOperationType(String roomId,String lastName);
        XMLElement renameNodeOperationType(String userId,String roomId,String title);
        XMLElement moveNodeOperationType(String userId,String roomId,String newPosition);
        XMLElement loadAdminFromProject(String ownerCode);
        XMLElement loadProjectAdmin(String ownerCode);
        XMLElement loadTreeOperationUser(String projCode,String isAdmin);
        XMLElement loadSubTreeOperationUser(String userId,String ownerCode,String roomId);
        /**
         * The user list is passed as an RList from the shared request package, unlike the other
         * parameters, which are plain strings.
         */
        XMLElement createOperation(String ownerCode,String projTitle,String opeType,String privOp,String company,String thirdPartie,RList user);
        XMLElement setInterv(String projCode,String userCode,String profCode,String groupCode);
        XMLElement setUser(String pseudo,String lastName,String firstName);
        XMLElement supIntervenant(String userId,String userCode);
        XMLElement addNode(String userCode,String projTitle,String docCode,String docName,String tool);
        XMLElement delNode(String userId,String roomId);
        XMLElement renameNode(String userId,String roomId,String docTitle);
        XMLElement upDownNode(String userId,String roomId,String newPosition);
        /**
         * moveNode and copyNode share one signature; isPortfolio is a string flag, not a boolean.
         */
        XMLElement moveNode(String userId,String roomId,String linkedRoom,String isPortfolio,String newPosition);
        XMLElement copyNode(String userId,String roomId,String linkedRoom,String isPortfolio,String newPosition);
        XMLElement envoiMail(String userId,String to,String content);
        XMLElement getAllOperations();

		/**
		 * Nothing is returned; progress and outcome travel through the supplied UploadThread,
		 * which the caller creates and owns.
		 */
		void deposeDoc(List<List<Object>> novdata, String docVers,
				UploadThread upThread);
		/**
		 * Returns the UploadThread doing the transfer of file f, so the caller must watch that
		 * thread to learn when and whether the upload finished.
		 */
		UploadThread deposeDocGtp(String UserId, String name, String doc_key_words, String subject_doc, String sujet_speci, String type_doc, String lock, File f,
				String docVers);
		/**
		 * Same as deposeDocGtp plus the tab code, name and version the document is filed under.
		 */
		UploadThread deposedocTabGTP(String UserId, String name, String doc_key_words, String subject_doc, String sujet_speci, String type_doc, String lock,
				String tabCode, String tabName, String tabVersion, File f, String docVers);
		/**
		 * The returned DownloadThread carries the transfer; the long argument is passed through
		 * with the other download details.
		 */
		DownloadThread recupdoc(String UserId, String id_doc, String docVersion, String vers, 
				String projectCode, String docName, long l, String docVers);
        
        /**
         * This block again takes string ids, such as id_user and id_doc, where the first block
         * took ints.
         */
        XMLElement getProjectIfc(String id);
        XMLElement recupgrpdestcoaut(String id_user, String id_doc);
        XMLElement recupversiondoc(String id_user, String id_doc);
        XMLElement recupintervprofil(String id_userSmo, String id_profil);
        XMLElement recupintervprofil2(String id_userSmo, String id_profil, String id_doc);
        XMLElement recupintervgroup(String id_user, String id_proj);
        XMLElement getProjectAdmin(String projectCode);
        XMLElement getCoAuteurs(String UserId, String DocId);
        XMLElement getLecteurs(String UserId, String DocId);
        XMLElement getTree(String projectCode);
        XMLElement addIntervenant(String UserCode, String CollabCode, String grpCode);
        XMLElement getCompanies();
        XMLElement getDocFromIfc(String id);
        XMLElement sendRightMail(String to,String description,String projectCode,String projTitle,String docCode,String roomTitle,String userCode);
        XMLElement sendDepotDocMail(String to,String description,String projectCode,String projTitle,String FileName,String FileSize,String docCode);
		
 }
