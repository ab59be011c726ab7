/*
 * Removes the server-side working folder of one import, named "ImportEnCours" followed by the
 * import id under the attachment directory, and logs a message when that folder does not exist.
 * delete builds the path and calls deleteFiles to empty it recursively, then deletes the now empty
 * folder itself.
 */
package net.torlatix.supervision.dsp.importdsp;

import java.io.File;
import java.io.IOException;

import net.torlatix.utils.A3DProperties;

public class DeleteTreatment {

	private final JPanelTreatment panTreatment;
	private final long idImport;

	public DeleteTreatment(JPanelTreatment panTreatment, long idImport) {
		this.panTreatment = panTreatment;
		this.idImport = idImport;
	}

	public void addInLog(String text) {
		panTreatment.addInLog(text);
	}

	public void delete() throws IOException {
		String currentPath = A3DProperties.getAttachementDirectory();

		File dirImport = new File(currentPath + File.separator + "ImportEnCours" + idImport);

		if (dirImport.exists() && dirImport.isDirectory()) {
			deleteFiles(dirImport);
			dirImport.delete();
		} else {
			addInLog("Pas de dossier d'import à supprimer sur le serveur");
		}
	}

	/** Supprime les fichiers et dossiers contenus
	 * dans le répertoire spécifié de manière récursive.
	 * @param parentFile répertoire dont les fichiers et dossiers sont à
	 * supprimer*/
	public void deleteFiles(File parentFile) {

		// The attachment directory itself is never emptied, so passing that root leaves it
		// unchanged.
		if (!parentFile.equals(new File(A3DProperties.getAttachementDirectory()))) {
			if (parentFile.exists()) {
				File[] files = parentFile.listFiles();

				for (int i = 0; i < files.length; i++) {

					if (files[i].isDirectory()) {
						// A subfolder is emptied before its own delete call because File.delete
						// removes only empty directories.
						deleteFiles(files[i]);
						files[i].delete();
					} else {
						files[i].delete();
					}
				}
			}
		}
	}
}
