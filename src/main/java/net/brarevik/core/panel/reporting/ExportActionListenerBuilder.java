/*
 * Builds Swing listeners for the reporting panel's buttons. The show listener reloads the report
 * through the panel and puts a JRViewer for its result file into the visualisation panel, then
 * enables the export buttons. The export listener reads that same result file back as a
 * JasperPrint, writes it as DOCX or XLS into a temp folder and asks the operating system to open
 * it. Both defer their work with SwingUtilities.invokeLater.
 */
package net.brarevik.core.panel.reporting;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import javax.swing.SwingUtilities;

import net.brarevik.core.commons.OSChecker;
import net.sf.jasperreports.engine.JRAbstractExporter;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.export.ooxml.JRDocxExporter;
import net.sf.jasperreports.engine.xml.JRPrintXmlLoader;
import net.sf.jasperreports.swing.JRViewer;

import org.apache.commons.logging.Log;

public class ExportActionListenerBuilder {

	/**
	 * filePrefix and extension name the temp file, extension is also passed to the cleaner, and
	 * exportType picks the exporter.
	 */
	public static ActionListener buildActionListener(final String filePrefix, final String extension, final ExportType exportType, final Log logger, final ReportingPanel panel) {
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					
					private FileOutputStream outputStream;
					private File fileToCreate;
					@Override
					public void run() {
						// Without a result file, which the show listener produces, the button does
						// nothing.
						if (panel.getResultFile() != null) {
							try {
								JRAbstractExporter exporter;
								if (ExportType.DOC.equals(exportType)) {
									exporter = new JRDocxExporter();								
								} else {
									exporter = new JRXlsExporter();								
								}
								TempDirCleaner tempDirCleaner = new TempDirCleaner(logger);
								// Exports go to a brarevik folder under java.io.tmpdir, created on
								// first use.
								File tempDir = new File(System.getProperty("java.io.tmpdir"),"brarevik");
								if (!tempDir.exists()) {
									tempDir.mkdir();
								}
								tempDirCleaner.clean(tempDir, extension);
								fileToCreate = panel.createTempFile(tempDir,filePrefix,"."+extension, logger);
				                outputStream = new FileOutputStream(fileToCreate);
				                JasperPrint jasperPrint = JRPrintXmlLoader.load(new FileInputStream(panel.getResultFile()));
				                exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
				                exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, outputStream);
				                exporter.exportReport();
				                String command;
				                // On Linux the file is handed to soffice; on any other system
				                // rundll32 opens it with its associated program, with the path in
				                // quotes.
				                if (OSChecker.isLinuxOS()) {
				                	command = "soffice "+fileToCreate.getPath();
				                } else {
				                	command = "rundll32 url.dll,FileProtocolHandler \""+fileToCreate.getPath()+"\"";
				                }
				                logger.debug(command);
								Runtime.getRuntime().exec(command);
							} catch (JRException jex) {
								logger.error("L'erreur vient peut-être d'un pb d'encoding. Penser à ajouter -Dfile.encoding=UTF-8 aux params de la JVM" , jex);
							} catch (Exception ex) {
								logger.error(ex);
							} finally {
								try {
									outputStream.close();
								} catch (Exception ex) {
					                logger.error(ex);
								}
							}
						}
					}
					
				});
			}
		};
	}
	
	public static ActionListener retrieveShowButtonListener(final Log logger, final ReportingPanel panel) {
		return new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The previous viewer is removed before the new request, so only one viewer is
				// shown.
				if (panel.getJrViewer() != null) {
					panel.getVisualisationPanel().remove(panel.getJrViewer());
					panel.getVisualisationPanel().repaint();
				}
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						// This call should set the result file; if it is still null afterwards, an
						// error is logged and the buttons stay as they were.
						panel.checkParametersAndRetrieveReport();
						if (panel.getResultFile() != null) {
							try {
								try {
									panel.setJrViewer(new JRViewer(new FileInputStream(panel.getResultFile()), true));
								} catch (FileNotFoundException ex) {
									logger.error(ex);
								}
								panel.getVisualisationPanel().add(panel.getJrViewer() ,BorderLayout.CENTER);
								panel.enablePDFButton();
								panel.enableDocButton();
								panel.enableXlsButton();
								panel.getJrViewer().setSize(panel.getJrViewer().getSize());
							} catch (JRException jex) {
								logger.error("L'erreur vient peut-être d'un pb d'encoding. Penser à ajouter -Dfile.encoding=UTF-8 aux params de la JVM" , jex);
							}
						} else {
							logger.error("Unable to show report");
						}
					}					
				});
			}
		};
	}
}
