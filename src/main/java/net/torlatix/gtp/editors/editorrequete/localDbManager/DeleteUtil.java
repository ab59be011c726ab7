package net.torlatix.gtp.editors.editorrequete.localDbManager;

import java.io.File;

/**
 * Suppression récursive d'un répertoire local.
 */
public class DeleteUtil {

	/**
	 * Supprime le répertoire et tout son contenu.
	 *
	 * @return true si le répertoire n'existe plus à l'issue de l'appel
	 */
	public static boolean deleteDirectory(File directory) {
		// A null list, for a plain file or an unreadable directory, skips straight to deleting
		// directory itself.
		File[] children = directory.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory()) {
					deleteDirectory(child);
				} else {
					child.delete();
				}
			}
		}
		// Child deletions are not checked; only whether the top directory is gone decides the
		// result.
		directory.delete();
		return !directory.exists();
	}
}
