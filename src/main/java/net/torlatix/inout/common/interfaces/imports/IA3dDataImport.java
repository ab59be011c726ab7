package net.torlatix.inout.common.interfaces.imports;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.inout.common.importcommon.Transaction;
import net.torlatix.inout.common.interfaces.IA3dDatabaseConnector;
import net.torlatix.inout.common.interfaces.IA3dMapper;
import net.torlatix.inout.common.interfaces.imports.directory.IA3dDirectory;
import net.torlatix.inout.common.interfaces.imports.objects.INodeDataImport;
import net.torlatix.inout.common.logs.manager.importdata.ManagerLogImportData;
import net.torlatix.inout.common.logs.objects.importdata.IntegrationLineLog;
import net.torlatix.inout.common.mapping.AttributeMapping;

/**
 * Contract for an import job. T is the type of the source element each node is built from, and it
 * is shared with INodeDataImport<T>.
 */
public interface IA3dDataImport<T> {

	/**
	 * Fonction permettant de verifier sur la classe a un listener d'event pour afficher les update
	 * @return
	 */
	boolean hasClientLogEvent();

	/**
	 * Init l'observeur d'event
	 * @param clientLogEvent
	 */
	void setClientLogEvent(boolean clientLogEvent);

	/**
	 * Permet de traiter la map des nodes qui sont inclus dans les managedObject.
	 */
	void treatNodeImportMemoryModelMap();

	/**
	 * Records which source element a node was built from, so that GTP objects can later be traced
	 * back to their sources.
	 */
	void addNodeDateImportSourceLink(INodeDataImport<T> noeud, T source);

	/**
	 * Reverse lookup from a GTP object to the source elements linked to it. A list is returned
	 * because one object may come from several sources.
	 */
	List<T> findSourceOfNodeWithGTP(IGTPObject gtpObj);

	/**
	 * Forward lookup from a source element to the GTP object created for it.
	 */
	IGTPObject getGTPObjCorrespondingToSource(T source);

	/**
	 * Each GTP object maps to the engine UUIDs tied to it. There can be several UUIDs for one
	 * object.
	 */
	Map<IGTPObject, Collection<UUID>> getObjGTPEngineMap();

	/**
	 * Maps an engine UUID to the source element that carries its geometry.
	 */
	Map<UUID, T> getGeomSrcEngineMap();

	/**
	 * Lance l'integration.
	 */
	void start();

	/**
	 * Positionne la reference au manager de la base de données
	 * @param idB : le manager de la BD
	 */
	void setIA3dDatabaseConnector(IA3dDatabaseConnector idB);
	
	/**
	 * Recupere la reference au connecteur de base de donnée client
	 * @return
	 */
	IA3dDatabaseConnector getDatabaseConnector();
	
	/**
	 * Definit la reference au IA3dMapper
	 * @param mapper
	 */
	void setIA3dMapper(IA3dMapper mapper);
	
	/**
	 * Definit le chemin vers le fichier d'import
	 * @param dataFile
	 */
	void setDataSourceFile(File dataFile);
	
	/**
	 * Recupere le managerLog de l'objet
	 * @return
	 */
	ManagerLogImportData getManagerLog();
	
	/**
	 * Recupere la liste des noeuds en erreur
	 * @return
	 */
	List<INodeDataImport<T>> getListObjNotManaged();
	
	/**
	 * Recupere l'Id de l'utilisateur connecte
	 * @return
	 */
	String getUserId();

	/**
	 * Positionne le user Id
	 * @param userId : chaine de caractere representant l'identiant de l'utilisateur
	 */
	void setUserId(String userId);
	
	/**
	 * Ajoute le noeud a la structure d'historisation de la transaction
	 * @param node
	 */
	void addNodeToTransaction(INodeDataImport<T> node);
	
	/**
	 * Lance une transaction
	 */
	void startTransaction();
	
	/**
	 * Indique la fin d'une transaction
	 * @param ok : indique si la transaction est OK ou KO
	 * @return : indique si la transaction est OK ou KO
	 */
	boolean endTransaction(boolean ok);
	
	/**
	 * Recupere la structure d'historisation de la transaction
	 * @return
	 */
	Transaction<T> getTransaction();
	
	/**
	 * Retourne l'identiant du prochain noeud
	 * @return ID du noeud
	 */
	int getNextNodeId();
	
	/**
	 * Definit le nouvel objet racine
	 * @param oidRoot : ID de la nouvelle racine de l'objet
	 */
	void setObjectRootId(String oidRoot);
	
	/**
	 * Definit si le noeud racine de l'arbre doit etre mis a jour
	 * @param shouldUpdate
	 */
	public void setUpdateObjRoot(boolean shouldUpdate);
	
	/**
	 * Indique si le noeud racine de l'arbre doit etre mise a jour
	 * @return
	 */
	public boolean isUpdateObjRoot();
	
	/**
	 * Retourne objectRootId (GMAOID)
	 * @return identifiant GTP (au format GMAOID !) du noeud racine
	 */
	String getObjRootId();

	/**
	 * Retourne l'objet racine
	 * @return objet GTP du noeud racine
	 */
	IGTPObject getObjRoot();
	
	/**
	 * Lance le nettoyage du chainage doublon BD de l'import
	 */
	void cleanMemoryModel();
	
	/**
	 * Lance le nettoyage completement l'import
	 */
	void finalizeCleanMemoryModel();
	
	/**
	 * Definit si l'import est destine a la visualisation dynamique
	 * @param decomposer
	 */
	void setForDynamicVisualisation(boolean decomposer);
	
	/**
	 * Definit si les donnees additionnelles doivent etre chargees
	 * @param loadAdditionnalData
	 */
	void setLoadAdditionnalData(boolean loadAdditionnalData);
	
	/**
	 * Indique si l'import est destine a la visualisation dynamique
	 * @return
	 */
	boolean isForDynamicVisualisation();

	/**
	 * Recupere loadAdditionnalData
	 * @return
	 */
	boolean isLoadAdditionnalData();

	/**
	 * Lance le nettoyage de l'objet
	 */
	void clean();

	/**
	 * Defini le workspaceID
	 */
	void setWorkspaceId(String workspaceId);

	/**
	 * Definit la référence au handler vers le serveur LDAP
	 * @param directory
	 */
	void setDirectory(IA3dDirectory directory);

	/**
	 * Lance la recherche LDAP des utilisateurs
	 * @param a3dUserId
	 * @param mapping
	 * @return
	 */
	Map<String, String> getUserAttributes(String a3dUserId, AttributeMapping mapping, List<IntegrationLineLog> lines);

	/**
	 * Recupere la map des utilisateurs LDAP recherches
	 * @return
	 */
	Map<String, Map<String, String>> getUserMap();

	/**
	 * Lance la recherche LDAP de la liste des groupes
	 * @param a3dGroupId
	 * @param mapping
	 * @return HashMap contenant les occurences LDAP trouvees
	 */
	Map<String, String> getGroupAttributes(String a3dGroupId, AttributeMapping mapping, List<IntegrationLineLog> lines);

	/**
	 * Recupere la map des groupes LDAP recherches
	 * @return
	 */
	Map<String, Map<String, String>> getGroupMap();

	/**
	 * Ajoute un nom de groupe a la liste des groupes associes dans les droits des locations et nomenclatures entites
	 * @param groupName
	 */
	void setWhoHaveRight(String groupName);

	/**
	 * Recupere le nom de la liste des groupes dans une chaine de caractere
	 * @return
	 */
	String getWhoHaveRight();

}
