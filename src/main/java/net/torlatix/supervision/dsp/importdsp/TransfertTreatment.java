package net.torlatix.supervision.dsp.importdsp;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.factory.Factory;
import net.torlatix.utils.A3DProperties;

public class TransfertTreatment {
	private final JPanelTreatment panTreatment;
	private final File importDirectory;
	private final long idImport;

	public TransfertTreatment(JPanelTreatment panTreatment, File file, long idImport) {
		this.panTreatment = panTreatment;
		this.importDirectory = file;
		this.idImport = idImport;
	}

	public void addInLog(String text) {
		this.panTreatment.addInLog(text);
	}

	/**
	 * Transfert des fichiers du dossier d'import sur le serveur
	 * @return true si tous c bien passé false sinon
	 * @throws IOException
	 */
	public boolean transfert() throws IOException {
		// Files map to the relative path of their parent directory, and subdirectory names map to
		// their parent path; the root path maps to the attachment directory.
		Map<File, String> mapFichiersImport = new HashMap<File, String>();
		Map<String, String> mapDirectoriesImport = new HashMap<String, String>();

		// Ajout des dossiers dans le map
		String currentPath = "ImportEnCours" + this.idImport + File.separator + this.importDirectory.getName(); // racine du dossier à importer
		mapDirectoriesImport.put(currentPath, A3DProperties.getAttachementDirectory()); // permet d'avoir le bon path sur le serveur
		try {
			this.ajoutKeyInMap(mapFichiersImport, mapDirectoriesImport, this.importDirectory, currentPath);
			Factory.getFacadeFactory().getGTP2Facade()
					.transfertImportDSPFiles(1, Integer.parseInt(DeskTopFrame.getDeskTopManager().getUserId()), mapFichiersImport, mapDirectoriesImport);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			addInLog("Problème lors du transfert des fichier");
			return false;
		}
	}

	/**
	 * Ajout de tous les chemins de l'arborescence du racine du dossier d'import
	 * @param mapFiles Map des fichiers à importer
	 * @param mapDirs Map des arbochemins des dossiers d'import
	 * @param file Dossier en cours d'analyse
	 * @param currentPath Chemin du Dossier en cours
	 */
	public void ajoutKeyInMap(Map<File, String> mapFiles, Map<String, String> mapDirs, File file, String currentPath) {
		String fileName, filePath;
		// listFiles returns null for a path that is not a readable directory, and the length check
		// then throws, which makes transfert() report the failure.
		File[] files = file.listFiles();

		if (files.length != 0) {
			for (int i = 0; i < files.length; i++) {
				if (!files[i].isDirectory()) {
					mapFiles.put(files[i], currentPath);
				} else {
					fileName = files[i].getName();
					filePath = currentPath;
					// Subdirectories are keyed by bare name, so two subdirectories with the same
					// name anywhere in the tree keep only the last parent path.
					mapDirs.put(fileName, filePath);
					ajoutKeyInMap(mapFiles, mapDirs, files[i], currentPath + File.separator + fileName);
				}
			}
		}
	}
}
