package net.torlatix.inout.specifics.mdp.xml.common;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import net.torlatix.inout.common.connectors.A3dInOutImpl;

/**
 * Entry points of the differential processes on a data folder. The folder holds the successive
 * data files (.xml) and the diff files, whose names start with diffPartialName: a diff compares the
 * two most recent data files and is written as diffPartialName_date.xml. Each method returns the
 * process result code as text (0 : pas d'erreur --- 5 : warning --- 10 erreur).
 */
public class DiffLauncher {

	/**
	 * Error code of every process. It is compared as text with equals and also parsed as an int to
	 * pick the more serious of two results.
	 */
	private static final String ERROR = "10";

	/**
	 * Différentiel Planet des deux derniers fichiers de données du dossier.
	 */
	public static String startPlanetDiff(String mappingFile, String dataFolderPath, String diffPartialName, String logLevel, String logFile) {
		// The list is sorted newest first. Index 1 is the previous data file and index 0 is the
		// latest, and they are passed in that order.
		List<File> dataFiles = getDataFiles(dataFolderPath, diffPartialName);
		// A diff needs two data files. With fewer, the error code is returned and no diff process
		// is started.
		if (dataFiles.size() < 2) {
			return ERROR;
		}
		return new A3dInOutImpl().initiateDiffPlanetProcess(mappingFile, dataFiles.get(1).getPath(), dataFiles.get(0).getPath(),
				getNewDiffFile(dataFolderPath, diffPartialName).getPath(), true, logFile, logLevel);
	}

	/**
	 * Différentiel SIMA des deux derniers fichiers de données du dossier.
	 */
	public static String startSIMADiff(String mappingFile, String dataFolderPath, String diffPartialName, String logLevel, String logFile) {
		List<File> dataFiles = getDataFiles(dataFolderPath, diffPartialName);
		if (dataFiles.size() < 2) {
			return ERROR;
		}
		return new A3dInOutImpl().initiateDiffSIMAProcess(mappingFile, dataFiles.get(1).getPath(), dataFiles.get(0).getPath(),
				getNewDiffFile(dataFolderPath, diffPartialName).getPath(), true, logFile, logLevel);
	}

	/**
	 * Exporte un nouveau fichier de données dans le dossier avec mappingExp, puis écrit le
	 * différentiel avec le fichier de données précédent selon mappingDif. Le code rendu est le
	 * plus grave des deux.
	 */
	public static String startExpDiff(String mappingExp, String mappingDif, String dataFolderPath, String diffPartialName, String logLevel,
			String logFile, String userId) {
		File exportFile = new File(dataFolderPath, "export_" + getDate() + ".xml");
		String resExport = new A3dInOutImpl().initiateExportProcess(mappingExp, exportFile.getPath(), userId, true, logFile, logLevel,
				diffPartialName);
		// A missing export file counts as an error even when the process returned 0 or 5.
		if (ERROR.equals(resExport) || !exportFile.exists()) {
			return ERROR;
		}
		// This listing is taken after the export, so it includes the file just written.
		List<File> dataFiles = getDataFiles(dataFolderPath, diffPartialName);
		// On the first export there is no earlier data file to compare against, so only the export
		// result is returned.
		if (dataFiles.size() < 2) {
			return resExport;
		}
		String resDiff = new A3dInOutImpl().initiateDiffProcess(mappingDif, dataFiles.get(1).getPath(), dataFiles.get(0).getPath(),
				getNewDiffFile(dataFolderPath, diffPartialName).getPath(), true, logFile, logLevel);
		// Codes are compared as numbers, so 5 against 0 gives 5 and 10 against 5 gives 10. A
		// non-numeric code throws NumberFormatException.
		return Integer.parseInt(resDiff) > Integer.parseInt(resExport) ? resDiff : resExport;
	}

	/**
	 * Importe le dernier fichier différentiel du dossier avec mappingImp.
	 */
	public static String startImpDiff(String mappingImp, String dataFolderPath, String diffPartialName, String logLevel, String logFile,
			String userId) {
		// Sorted newest first, so index 0 is the most recent diff file.
		List<File> diffFiles = getFiles(dataFolderPath, diffPartialName, true);
		if (diffFiles.isEmpty()) {
			return ERROR;
		}
		return new A3dInOutImpl().initiateImportProcess(mappingImp, diffFiles.get(0).getPath(), userId, true, logFile, logLevel, null, false,
				false, null);
	}

	/**
	 * Fichiers de données (.xml hors différentiels) du dossier, du plus récent au plus ancien.
	 */
	protected static List<File> getDataFiles(String dataFolderPath, String diffPartialName) {
		return getFiles(dataFolderPath, diffPartialName, false);
	}

	private static List<File> getFiles(String dataFolderPath, final String diffPartialName, final boolean diff) {
		File[] files = new File(dataFolderPath).listFiles(new FileFilter() {
			public boolean accept(File file) {
				// The same prefix test selects both sets. With diff true it keeps names starting
				// with diffPartialName; with false it keeps every other .xml file.
				return file.isFile() && file.getName().endsWith(".xml") && file.getName().startsWith(diffPartialName) == diff;
			}
		});
		List<File> res = new ArrayList<File>();
		// listFiles returns null when the path is not a readable directory. The result is then an
		// empty list.
		if (files != null) {
			res.addAll(Arrays.asList(files));
		}
		Collections.sort(res, new Comparator<File>() {
			public int compare(File f1, File f2) {
				// Newest modification time first. On equal times the name decides in descending
				// order, so the larger 14-digit timestamp suffix comes first.
				int res = Long.valueOf(f2.lastModified()).compareTo(Long.valueOf(f1.lastModified()));
				return res != 0 ? res : f2.getName().compareTo(f1.getName());
			}
		});
		return res;
	}

	private static File getNewDiffFile(String dataFolderPath, String diffPartialName) {
		// The name carries a timestamp to the second. Two diffs written in the same second get the
		// same name.
		return new File(dataFolderPath, diffPartialName + "_" + getDate() + ".xml");
	}

	private static String getDate() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}
}
