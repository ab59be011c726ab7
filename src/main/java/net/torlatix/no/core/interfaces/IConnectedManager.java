package net.torlatix.no.core.interfaces;

import java.sql.Blob;
import java.util.Collection;
import java.util.Map;

import nanoxml.XMLElement;

import net.torlatix.gtp2.interfaces.IGTPDataManager;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Contract for reading from the remote server: table contents, blobs, object and document lists,
 * version and rights checks, and existence or archive lookups by identifier. Results come back as
 * DOM node lists or maps keyed by identifier.
 */
public interface IConnectedManager {

	/**
	 * Permet d'obtenir les valeurs des séquences d'une table.
	 * 
	 * @return les valeurs des séquences
	 */
	public NodeList getSequence();

	/**
	 * Permet d'obtenir le contenu des tables du schema LOG.
	 * 
	 * @return une liste provenant de la table XML
	 */
	public NodeList getLOGTableContent();

	/**
	 * Permet d'obtenir le contenu des tables du schema GED.
	 * 
	 * @return une liste provenant de la table XML
	 */
	public NodeList getGEDTableContent();

	/**
	 * Permet d'obtenir le contenu des tables du schema GTP.
	 * 
	 * @return une liste provenant de la table XML
	 */
	public NodeList getGTPTableContent();

	/**
	 * Permet de recuperer le contenu des blob selon la colonne et le type
	 * 
	 * @param insertedTransId
	 *            l'id de la transaction
	 * @param type
	 *            le type
	 * @param colonne
	 *            la colonne
	 * @return un blob correspondant a la reqête
	 */
	public Blob getGTPBlob(String insertedTransId, String type, String colonne);

	/**
	 * Permet d'obtenir le contenu des objets
	 * 
	 * @param objectIds
	 *            les identifiants des objets à récupérer
	 * @return un NodeList du contenu du servlet
	 */
	public NodeList getGTPObjLst(final Collection<String> objectIds);

	/**
	 * Permet d'obtenir le contenu des documents de GED
	 * 
	 * @param documentIds
	 *            les identifiants des documents à récupérer
	 * @return un NodeList du contenu du servlet
	 */
	public NodeList getGEDDocumentContent(final Collection<String> documentIds);

	/**
	 * Permet de télécharger les fichiers et les documents de type URL
	 * 
	 * @param nomFichier
	 *            le nom du fichier à utiliser
	 * @param nomRepertoire
	 *            le chemin RELATIF du répertoire d'enregistrement
	 * @return un boolean comme indicateur de réussite
	 */
	public boolean downloadURLFile(String nomFichier, String nomRepertoire);

	/**
	 * Permet de contrôler les paramètres GTP
	 * 
	 * @param curentVersion
	 * 
	 * @return un boolean comme indicateur de réussite
	 */
	public boolean checkGTPParamVersion(int curentVersion);

	/**
	 * Permet de contrôler les paramètres GTP d'un objet
	 * 
	 * @param map
	 * @return un boolean comme indicateur de réussite
	 */
	public boolean checkGTPObjectParamVersion(Map<String, String> map);

	/**
	 * Permet de vérifier les droits de l'utilisateur sur la version A3D
	 * 
	 * @return un boolean comme indicateur de réussite
	 */
	public boolean checkUserRights();

	/**
	 * Permet de vérifier les mise à jour depuis la dernière synchronisation
	 * 
	 * @param transactionId
	 * @param dateDernierePurge
	 * @return une liste provenant de la table XML
	 */
	public NodeList getObjMajSince(String transactionId, String dateDernierePurge);

	/**
	 * Permet de vérifier l'existence d'une liste d'objets sur le serveur distant
	 * 
	 * @param objIdToCheckLst
	 * @return un Map avec les résultats d'existence des objets
	 */
	public Map<String, Boolean> checkIfObjectsExists(final Collection<String> objIdToCheckLst);

	/**
	 * Permet de vérifier l'existence d'un objet sur le serveur distant
	 * 
	 * @param idObj
	 * @return un boolean qui indique si l'objet existe
	 */
	public boolean checkIfObjectExist(String idObj);

	/**
	 * Permet de vérifier l'existence des consommateurs d'objets sur le serveur distant
	 * 
	 * @param objIdToCheckLst
	 * @return un Map avec les résultats d'existence des consommateurs d'objets
	 */
	public Map<String, Boolean> checkIfConsumptionsExists(final Collection<String> objIdToCheckLst);

	/**
	 * Permet de vérifier la liste des objets qui sont archivés sur le serveur distant
	 * 
	 * @param objIdAppToCheckLst
	 * @return un Map avec les résultats d'archivage des objets
	 */
	public Map<String, Boolean> checkIfObjectsAreArchivated(Collection<String> objIdAppToCheckLst);

	/**
	 * Permet de vérifier si un objet sur le serveur distant est archivé
	 * 
	 * @param idObj
	 * @return un boolean qui indique si l'objet est archivé
	 */
	public boolean checkIfObjectIsArchivated(String idObj);

	/**
	 * Returns, per key, a collection of identifiers related to the given application id; the
	 * meaning of the keys is left to the implementation.
	 */
	Map<String, Collection<String>> isDeletable(String removeAppId);

	/**
	 * Permet de récupérer les valeurs d'un attribut sur le serveur distant
	 * 
	 * @param objectIds
	 * @return les valeurs de l'attribut à partir des identifiants fournis
	 */
	public Map<String, Object> getAttributeValues(final Collection<String> objectIds, final String name,
			final String tabName, final boolean onlyCreator);

	/**
	 * Merges local insert and update rows into the final response and returns a string result; the
	 * mapping parameter ties objects to their dynamic visualisation sources.
	 */
	String solveGTPConflicts(XMLElement finalResponse, Document systemIdDocument, Map<String, Collection<String>> mappingDynamicVisualization,
			Collection<XMLElement> insertRows, Collection<XMLElement> updateRows);

	/**
	 * Permet de retourner le workspace id de l'espace de travail sur le serveur
	 * 
	 * @return le workspace id
	 */
	public String getWorkspaceId();

	/**
	 * Permet de retourner l'objet IGTPDataManager
	 * 
	 * @return le IGTPDataManager
	 */
	public IGTPDataManager getGTPDataManager();

	/**
	 * Handles the blob nodes for the given version; nothing is returned, so failures cannot be
	 * reported through the return value.
	 */
	public void treatBLOBForEngine(String versionId, NodeList blobElements);
}
