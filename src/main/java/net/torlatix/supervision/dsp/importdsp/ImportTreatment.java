/*
 * Launches the DSP import of one workspace through the GTP2 facade and returns its string result.
 * importDsp creates a "LogImport" folder for the import id, takes the first entry of the
 * "ImportEnCours" folder of the same id as the folder holding the export, finds the .xls file name
 * in it, and passes these paths to launchImportDSP.
 */
package net.torlatix.supervision.dsp.importdsp;

import java.io.File;

import net.torlatix.factory.Factory;
import net.torlatix.utils.A3DProperties;

public class ImportTreatment {

	private final JPanelTreatment panTreatment;
	private final String idWorkspace;
	private final Long idImport;

	public ImportTreatment(JPanelTreatment panTreatment, String idWorkspace, long idImport) {
		this.panTreatment = panTreatment;
		this.idWorkspace = idWorkspace;
		this.idImport = idImport;
	}

	public void addInLog(String texte) {
		panTreatment.addInLog(texte);
	}

	public String importDsp() {
		String pathDirImportEnCours = A3DProperties.getAttachementDirectory() + File.separator + "ImportEnCours" + idImport;
		String workspace = idWorkspace;
		String attachementDir = A3DProperties.getAttachementDirectory();

		String cheminLog = attachementDir + File.separator + "LogImport" + idImport;
		new File(cheminLog).mkdir();

		// on récupère le dossier contenant le fichier export
		String chemin = new File(pathDirImportEnCours).listFiles()[0].getAbsolutePath();
		String file = "";
		File files[] = new File(chemin).listFiles();

		// With several .xls files the last one listed is kept; with none the initial value is
		// passed.
		for (int i = 0; i < files.length; i++) {
			if (files[i].getName().endsWith(".xls")) {
				file = files[i].getName();
			}
		}


		return Factory.getFacadeFactory().getGTP2Facade().launchImportDSP(workspace, chemin, file, cheminLog, attachementDir);

	}
}
