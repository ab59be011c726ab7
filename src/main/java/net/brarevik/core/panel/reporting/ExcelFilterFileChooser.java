package net.brarevik.core.panel.reporting;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows the folders and the Excel (.xls) files only.
 */
public class ExcelFilterFileChooser extends FileFilter {

	@Override
	public boolean accept(File file) {
		// The extension match ignores case, so ".XLS" is accepted. ".xlsx" is not accepted.
		return file.isDirectory() || file.getName().toLowerCase().endsWith(".xls");
	}

	@Override
	public String getDescription() {
		return "Fichiers Excel (*.xls)";
	}
}
