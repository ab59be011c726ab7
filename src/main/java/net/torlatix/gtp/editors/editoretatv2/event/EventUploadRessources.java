package net.torlatix.gtp.editors.editoretatv2.event;

import java.util.List;

/**
 * Callbacks tracking the upload of several files. For each file, onLaunchUpload comes first, then
 * onFileProgress, then onEndUpload.
 */
public interface EventUploadRessources
{

	/**
	 * Évènement qui se déclenche au début de la procédure de téléversement, donc avant lequel la phase préparatoire n'a
	 * pas commencée (donc pas encore qu'aucun fichier n'a été envoyé)
	 *
	 * @param listFileNames Les noms de fichiers à téléverser
	 */
	public void onStart(
		List<String> listFileNames);

	/**
	 * Évènement qui se déclenche au début du traitement concernant un nouveau fichier (avant cela aucun octet n'a été
	 * transmis)
	 *
	 * @param fileName Le nom du fichier prêt à être téléversé
	 */
	public void onLaunchUpload(
		String fileName);

	/**
	 * Évènement qui se déclenche une fois qu'un fichier a été uploadé dans son intégralité
	 *
	 * @param fileName Le nom du fichier qui vient juste d'être uploadé dans son intégralité
	 * @param idx      L'identification du fichier qui correspond désormais à l'indice associé dans la base de données
	 */
	public void onEndUpload(
		String fileName,
		int idx);

	/**
	 * Évènement déclenché à chaque étape de téléversement d'un fichier (au fil de cette montée en charge)
	 *
	 * @param fileName       Le nom du fichier en cours d'upload
	 * @param uploadedBytes  Le nombre d'octets qui ont été transmis
	 * @param totUploadBytes Le nombre total d'octets pour ce fichier
	 */
	public void onFileProgress(
		String fileName,
		long uploadedBytes,
		long totUploadBytes);

	/**
	 * Évènement qui se déclenche une fois que l'ensemble des fichiers a été uploadé, mais aussi si les deux listes
	 * devaient comporter zéro éléments, par exemple si le processus a été annulé
	 *
	 * @param listFileNames Les noms des fichiers nouvellement téléversés
	 * @param idx           Les références des fichiers téléversés dans la base de données, le nombre d'éléments de
	 *                      cette liste doit être égal à celui de la liste <code>listFileNames</code> (même si quelques
	 *                      problèmes ont parfois lieu, notamment pour une raison de non-aboutissement du téléversement
	 *                      d'un fichier, c'est néanmoins quelque chose d'indésirable)
	 */
	public void onEnd(
		List<String> listFileNames,
		List<Integer> idx);

}
