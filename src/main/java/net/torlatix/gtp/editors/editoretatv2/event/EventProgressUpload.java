package net.torlatix.gtp.editors.editoretatv2.event;

import java.util.List;

/**
 * Évènement qui se déclenche à chaque fois qu'il faut rendre compte de l'état d'avancement d'un téléversement
 *
 */
public class EventProgressUpload
{

	/**
	 * Constructeur de base
	 *
	 * @param listFileName    La liste des fichiers concernés
	 * @param currentFileName Le nom du fichier actuellement dans la phase de téléversement
	 * @param idDbFile        L'indice du fichier dans la BDD
	 * @param currentState    La valeur de l'état actuel
	 * @param isEnd           Si c'est le dernier évènement ou non
	 * @param listResult      La liste des références des fichiers dans la BDD
	 * @param uploadSend      Le nombre d'octets envoyés dans le cadre de ce téléversement
	 * @param uploadFileSize  Le nombre d'octets total à envoyer dans le cadre du téléversement
	 */
	public EventProgressUpload(
		List<String> listFileName,
		String currentFileName,
		int idDbFile,
		int currentState,
		boolean isEnd,
		List<Integer> listResult,
		Long uploadSend,
		Long uploadFileSize)
	{
		// The lists are stored as given, not copied, so later changes made by the sender are
		// visible through the getters.
		this.listFileName = listFileName;
		this.currentFileName = currentFileName;
		this.currentState = currentState;
		this.isEnd = isEnd;
		this.idDbFile = idDbFile;
		this.listResult = listResult;
		// The byte counters are Long objects and may be null, so callers must check them before
		// unboxing.
		this.uploadCurrentSend = uploadSend;
		this.uploadFileSize = uploadFileSize;
	}

	/**
	 * Valeur indiquant que le téléversement n'a pas encore commencé
	 */
	public final static int STATE_BEGIN_TRAITEMENT = 1;
	/**
	 * Valeur indiquant que la phase de préparation au téléversement débute
	 */
	public final static int STATE_START_FILE_UPLOAD = 2;
	/**
	 * Valeur indiquant que la phase de téléversement s'est terminée (sans garantir le succès pour autant)
	 */
	public final static int STATE_END_FILE_UPLOAD = 3;
	/**
	 * Valeur indiquant que le téléversement est terminé
	 */
	public final static int STATE_END_TRAITEMENT = 4;
	/**
	 * Valeur indiquant que le téléversement est en cours
	 */
	public final static int STATE_PROCESS_FILE_UPLOAD = 5;

	/**
	 * Liste des noms de fichiers dont il faut effectuer le téléversement
	 */
	protected List<String> listFileName = null;
	/**
	 * Le nom du fichier actuellement en phase de téléversement
	 */
	protected String currentFileName = null;
	/**
	 * Valeur de l'état actuel du téléversement
	 */
	protected int currentState;
	/**
	 * Si c'est le dernier évènement ou non
	 */
	protected boolean isEnd;
	/**
	 * L'indice du fichier en cours de téléversement dans la BDD (ou 0 s'il n'est pas encore défini)
	 */
	protected int idDbFile;
	/**
	 * Liste des références aux fichiers dans la BDD
	 */
	protected List<Integer> listResult;
	/**
	 * Nombre d'octets envoyés dans le cadre de ce téléversement
	 */
	protected Long uploadCurrentSend;
	/**
	 * Nombre total d'octets à envoyer dans le cadre de ce téléversement
	 */
	protected Long uploadFileSize;

	/**
	 * Donne la liste des fichiers à téléverser
	 */
	public List<String> getListFileName()
	{
		return listFileName;
	}

	/**
	 * Donne le nom du fichier en cours de téléversement
	 */
	public String getCurrentFileName()
	{
		return currentFileName;
	}

	/**
	 * Donne l'état actuel du téléversement (sous forme d'entier)
	 */
	public int getCurrentState()
	{
		return currentState;
	}

	/**
	 * Donne sous forme de statut booléen si l'évènement correspond à la fin du téléversement ou non
	 */
	public boolean isEnd()
	{
		return isEnd;
	}

	/**
	 * Donne l'indice du fichier dans la BDD où il est contenu à l'issue de ce téléversement (sinon s'il n'est pas (ou
	 * plus) présent alors seule la valeur nulle est possible, soit 0)
	 */
	public int getIdDbFile()
	{
		return idDbFile;
	}

	/**
	 * Donne la liste des références des fichiers téléversés contenus dans la BDD
	 */
	public List<Integer> getListResult()
	{
		return listResult;
	}

	/**
	 * Donne le nombre d'octets envoyés dans le cadre de ce téléversement
	 */
	public Long getUploadCurrentSend()
	{
		return uploadCurrentSend;
	}

	/**
	 * Donne le nombre total d'octets à téléverser dans le cadre de ce téléversement
	 */
	public Long getUploadFileSize()
	{
		return uploadFileSize;
	}

}
