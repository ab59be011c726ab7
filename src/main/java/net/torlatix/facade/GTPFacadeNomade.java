package net.torlatix.facade;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

import net.torlatix.shared.communication.request.Response;
import net.torlatix.utils.A3DNomadeSwingWorker;

import org.w3c.dom.NodeList;

/**
 * Operations that copy server data to the local machine. Most return a count or a success flag
 * instead of XML.
 */
public interface GTPFacadeNomade {

	/**
	 * Utilisé pour le rapatriemant de la table des séquences. 
	 * Efface les séquences si la liste des séquences est null et
	 * mettre à jour les séquences si la liste des séquences n'est pas null
	 *
	 * @param sequenceList list des séquence à mettre à jour ou null pour supprimer toutes les séquences.
	 * @return true si l'operation a réussie false si elle est raté.
	 */
	public boolean rapatSequenceNomade(NodeList sequenceList);

	/**
	 * Utilisé pour le rapatriemant des tables de GTP.
	 *
	 * @return le nombre de tables créées.
	 */
	public int rapatTableGtpNomade();

	/**
	 * Utilisé pour le rapatriemant des tables A3D Nomade en local.
	 *
	 * @param nodes des valeures à mettre à jour
	 * @return le nombre de ligne creés.
	 */
	public int rapatTableNomade(NodeList nodes);

	/**
	 * Utilisé pour le rapatriemant des documents GED en local. La valeur de docPath sera à mettre à jour dans la table GTPDocument.
	 *
	 * @param nodes Une liste des objets du type gtpdocument
	 * @return le nbr des documents rapatriés
	 */
	public int rapatGedDocNomade(NodeList nodes);

	/**
	 * Utilisé pour rapatrier des fichiers d'URL en locale.
	 *
	 * @param listUrls une liste des URL sous forme de String.
	 * @return Si l'operation avec success
	 */
	public boolean rapatUrlFilesNomade(Collection<String> listUrls);

	/**
	 * Utilisé pour effectuer le rapatriemant des fichiers de visu dynamique a partir du serveur d'application.
	 *
	 * @param idWorkspaceByListUrls La liste des URL par id Workspace sous forme de String.
	 * @return Le nombre de fichiers récuperer
	 */
	public int rapatVisuDynaFilesNomade(Map<String, Collection<String>> idWorkspaceByListUrls);

	/**
	 * Execute le script de creation des alias.
	 *
	 * @return Si l'opreration reussie.
	 */
	public boolean execAliasScript();

	/**
	 * Execute le script de creation des base dans oracle
	 * @return
	 */
	public boolean execCreationScript();

	/**
	 * Utilisé pour créer les dossiers dans la machine nomade
	 *
	 * @return true s'ils sont tous crées ou si ils existe dejà, false s'il y un probleme de creation ou d'écriture.
	 */
	public boolean createNoFolders();

	/**
	 * Recupère la liste des fichiers de visu dynamique à partir du serveur
	 *
	 * @param idObj
	 * @return
	 */
	public Response getAvailableDynamicVisualizationFiles_001(String idObj);

	/**
	 * Alternative to getAvailableDynamicVisualizationFiles but without files verification
	 * @param url
	 * @return
	 */
	public Response getAvailableDynamicVisualizationFiles_002(String url);

	/**
	 * Returns an int, not a boolean like the other yes/no operations.
	 */
	public int rapatUpdateUserPassword(String userId, String password);
	
	public boolean checkNomadeModification();
	
	/**
	 * The version is passed as a String, and an int is returned.
	 */
	public int rapatVersion(String version);
	
	/**
	 * Returns the version as a String. getNomadeParametrageVersion does the same for the
	 * parametrage version.
	 */
	public String getNomadeSoftwareVersion();
	
	public String getNomadeParametrageVersion();
	
	public Date getNomadeDateRapatriement();
	
	/**
	 * Takes the A3DNomadeSwingWorker that drives the synchronisation and returns a String.
	 */
	public String lancementSynchNomade(A3DNomadeSwingWorker<?, ?> synchNomadeSwingWorker);
}
