package net.torlatix.no.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.zip.ZipInputStream;

import javax.sql.rowset.serial.SerialBlob;

import net.torlatix.no.server.services.AbstractNomadeService;
import net.torlatix.shared.A3DFileUtils;

import org.apache.log4j.Logger;

/**
 * 
 * Classe permettant de gérer les extractions de fichiers ou d'étappe nécessaire pour la gestion des
 * fichiers pour module Nomade.
 * 
 * @path net.torlatix.no.utils.A3DNomadeFilesUtils.java
 * 
 */
public class A3DNomadeFilesUtils {

	// Variable servant à la gestion de logs dans la classe
	protected static Logger logger = Logger.getLogger(AbstractNomadeService.class);

	/**
	 * 
	 * Utilitaire permettant de décompresser la première entrée d'un fichier Zip.
	 * 
	 * @param zipfile fichier zip à décompresser.
	 * 
	 * @param dstFolder répertoire de destination des fichiers à décompresser.
	 * 
	 * @throws FileNotFoundException
	 * 
	 * @throws IOException
	 * 
	 */
	public static void unzipFile(final File zipfile, final File dstFolder)
			throws FileNotFoundException, IOException {
		// Only the first entry of the archive is extracted. If the archive has no entries,
		// getNextEntry returns null and building the name throws.
		final ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(
				zipfile.getCanonicalFile())));
		try {
			final String dstFolderPath = dstFolder.getCanonicalPath();
			final File dstFile = new File(dstFolderPath, zis.getNextEntry().getName());
			// The separator is added so that a sibling folder sharing the same prefix, such as
			// /data/out2 against /data/out, is not accepted as being inside.
			final String dstFolderPrefix = dstFolderPath.endsWith(File.separator)
					? dstFolderPath : dstFolderPath + File.separator;
			// The entry's name is resolved through the canonical path, so an entry that escapes
			// the destination with .. is rejected before any file is created.
			if (!dstFile.getCanonicalPath().startsWith(dstFolderPrefix)) {
				throw new IOException("Entrée hors du répertoire de destination dans le fichier : " + zipfile);
			}
			final OutputStream os = new BufferedOutputStream(new FileOutputStream(dstFile));
			try {
				try {
					byte[] buf = new byte[8192];
					int bytesRead;
					while (-1 != (bytesRead = zis.read(buf))) {
						os.write(buf, 0, bytesRead);
					}
				} finally {
					os.close();
				}
			} catch (final IOException ioe) {
				dstFile.delete();
				A3DNomadeFilesUtils.logger.error("Purge Nomade - Impossible de décompresser le fichier : " + zipfile);
				throw ioe;
			}
		} finally {
			zis.close();
		}
	}

	/**
	 * 
	 * Utilitaire permettant de lire l'extension d'un fichier à partir de son nom complet.
	 * 
	 * @param fileName nom complet d'un fichier à lire.
	 * 
	 * @return ext extension du fichier.
	 * 
	 */
	public static String extractFileExt(final String fileName) {
		return A3DFileUtils.getFileExtension(fileName);
	}

	/**
	 * 
	 * Utilitaire permettant de transformer un fichier en Blob à partir de son nom complet.
	 * 
	 * @param filePath nom complet d'un fichier à lire.
	 * 
	 * @return blob retourne un blob à partir d'un fichier.
	 * 
	 */
	public static Blob convertFileToBlob(final String filePath) {
		// Init des variables.
		final File file = new File(filePath);
		Blob blob = null;
		int byteRead = -1;
		int index = 0;

		try {
			final FileInputStream fis = new FileInputStream(file);
			// The array is sized from the file length at the time of the call, which limits it to
			// files under 2 GB. Bytes are then read one at a time.
			final byte[] byteArray = new byte[(int) file.length()];
			while ((byteRead = fis.read()) != -1) {
				byteArray[index] = (byte) byteRead;
				index++;
			}
			blob = new SerialBlob(byteArray);
			fis.close();
		} catch (final FileNotFoundException e) {
			A3DNomadeFilesUtils.logger.error("Impossible de lire le fichier " + filePath);
		} catch (final SQLException e) {
			A3DNomadeFilesUtils.logger.error("Impossible de transformer le fichier "
					+ filePath + " en blob");
		} catch (final IOException e) {
			A3DNomadeFilesUtils.logger.error("Impossible de fermer l'input stream");
		}
		return blob;
	}

	/**
	 * 
	 * Utilitaire permettant d'écrire le contenu d'un blob dans un fichier à partir de son
	 * chemin.
	 * 
	 * @param filePath nom complet d'un fichier à écrire.
	 * 
	 * @param blob converti en bits pour écrire le contenu de la GED dans le fichier.
	 * 
	 * @return file retourne le fichier écrit à partir du blob.
	 * 
	 */
	public static File convertBlobToFile(final String filePath, final Blob blob) {
		File file = null;
		try {
			file = new File(filePath);
			final FileOutputStream os = new FileOutputStream(file);
			final InputStream is = blob.getBinaryStream();
			int length = -1;
			// The buffer is sized to the whole blob length. This also fills it with the content,
			// but the loop then rereads everything from the binary stream.
			byte[] buffer = blob.getBytes(1, (int) blob.length());
			// un buffer vide ferait renvoyer 0 indéfiniment à read
			while ((length = is.read(buffer)) > 0) {
				os.write(buffer, 0, length);
				os.flush();
			}
			is.close();
			os.close();
		} catch (final FileNotFoundException e) {
			A3DNomadeFilesUtils.logger.error("Impossible de créé le fichier " + filePath);
			file = null;
		} catch (final SQLException e) {
			A3DNomadeFilesUtils.logger.error("Impossible d'extraire le contenu du fichier"
					+ " à partir de la ged_document");
			file.delete();
			file = null;
		} catch (final IOException e) {
			A3DNomadeFilesUtils.logger.error("Impossible de lire le contenu du fichier"
					+ " à partir de la ged_document");
			file.delete();
			file = null;
		}
		// If writing failed, null is returned and the partly written file is deleted, so that it
		// is not taken later for the document.
		return file;
	}

	/**
	 * 
	 * Utilitaire permettant de transformer un fichier en String à partir de son nom complet.
	 * 
	 * @param file nom complet d'un fichier à lire.
	 * 
	 * @return sb.toString chaine de caractère à partir d'un fichier.
	 * 
	 */
	public static String convertFileToString(final File file) {
		// Init des variables.
		FileInputStream fis = null;
		BufferedInputStream bis = null;
		BufferedReader br = null;
		final StringBuffer sb = new StringBuffer();

		try {
			fis = new FileInputStream(file);
			bis = new BufferedInputStream(fis);
			br = new BufferedReader(new InputStreamReader(bis));
			String str = "";
			while ((str = br.readLine()) != null) {
				// readLine removes the line breaks, so the lines are joined with no separator. For
				// example, "a\nb" becomes "ab". The platform's default charset is used.
				sb.append(str);
			}
			fis.close();
			bis.close();
			br.close();
		} catch (final FileNotFoundException e) {
			A3DNomadeFilesUtils.logger.error("Impossible de trouver le fichier " + file);
		} catch (final IOException e) {
			A3DNomadeFilesUtils.logger.error("Impossible de lire le fichier " + file);
		}
		// On failure this returns whatever was read so far, or an empty string. The error is only
		// logged.
		return sb.toString();
	}

	/**
	 * 
	 * Utilitaire permettant de supprimé un répertoire et son contenu.
	 * 
	 * @param dir répertoire ou fichier à supprimer.
	 * 
	 * @return vrai si toutes les suppressions ont réussi.
	 * 
	 */
	// Deletes all files and subdirectories under dir.
	// Returns true if all deletions were successful.
	// If a deletion fails, the method stops attempting to delete and returns false.
	public static boolean deleteDir(final File dir) {
		if (dir.isDirectory()) {
			// list() can return null if the folder cannot be read, and subDir.length would then
			// throw.
			final String[] subDir = dir.list();
			for (int i = 0; i < subDir.length; i++) {
				final boolean success = A3DNomadeFilesUtils.deleteDir(new File(dir, subDir[i]));
				if (!success) {
					return false;
				}
			}
		}
		// The directory is now empty so delete it
		return dir.delete();
	}
}
