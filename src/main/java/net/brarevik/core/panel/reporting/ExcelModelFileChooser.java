/*
 * Asks the user for a model workbook through a Swing open dialog limited to ExcelFilterFileChooser
 * and logs the choice. It returns the chosen file, or null when the dialog is cancelled or closed.
 */
package net.brarevik.core.panel.reporting;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

import org.apache.commons.logging.Log;

public class ExcelModelFileChooser {

	private final Log logger;
	
	public ExcelModelFileChooser(Log logger) {
		this.logger = logger;
	}
	
	public File selectExcelModelFile(Component component) {
		
		JFileChooser fc = new JFileChooser();
		fc.setApproveButtonText("Utiliser comme modèle");
		// Only the Excel filter is offered, with no all-files option.
		fc.setAcceptAllFileFilterUsed(false);
		fc.setFileHidingEnabled(true);
		fc.setFileFilter(new ExcelFilterFileChooser());
		
		int returnVal = fc.showOpenDialog(component);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			logger.info("Fichier modèle sélectionné : " + file.getName() + ".");
			return file;
		}
		logger.info("Pas de fichier modèle sélectionné");
		return null;
	}
}
