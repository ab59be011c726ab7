/*
 * Shows a report as HTML in a read-only editor pane and lets the user export it as a Word, Excel
 * or web file. Content comes either from a file through loadHtmlFile, which also keeps that file
 * as the export source, or from a string through setText, which clears that source. Each toolbar
 * button calls export with its type code. export narrows the chooser to one filter, shows the save
 * dialog, adds the extension, copies the stored HTML file to the chosen path and opens the result
 * in the browser.
 */
package net.torlatix.ifc.report;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import net.torlatix.shared.A3DFileUtils;
import net.torlatix.utils.BrowserLauncher;
import net.torlatix.utils.HTMLUtils;
import net.torlatix.utils.SwingUtils;

import org.apache.log4j.Logger;

public class ReportFrame extends javax.swing.JFrame {

	private static final long serialVersionUID = -3804770330784773319L;
	
	/* **********************************************************************
	 * VARIABLES MEMBRES
	 * **********************************************************************
	 */
	private static final Logger logger = Logger.getLogger(ReportFrame.class);
	/**
	 * Type codes passed by the three buttons; export returns at once for any other value.
	 */
	private static final int TYPE_WORD  = 1;
	private static final int TYPE_EXCEL = 2;
	private static final int TYPE_HTML  = 3;
	
	/**
	 * Source of every export, set by loadHtmlFile and reset to null by setText.
	 */
	private File htmlFile = null;
	private FileFilter excelFilter;
	private FileFilter wordFilter;
	private FileFilter htmlFilter;
	/* **********************************************************************
	 * FIN VARIABLES MEMBRES
	 * **********************************************************************
	 */
	
	public ReportFrame() {
		initComponents();

		excelFilter = SwingUtils.createExtFilter("Fichiers Excel (*.xls)", ".xls");
		wordFilter = SwingUtils.createExtFilter("Fichiers Word (*.doc)", ".doc");
		htmlFilter = SwingUtils.createExtFilter("Fichiers Web (*.htm *.html)", new String[] {".htm",".html"});

		// With the accept-all filter off, the dialog lists only the single filter that
		// setCurrentFileFilter installs.
		reportFileChooser.setAcceptAllFileFilterUsed(false);
	}

	/***************************************************************************
	 * EXPORT
	 **************************************************************************/
	private void export(int type) {
		String path = null;
		String fileExt;
		String approveText;

		// Each case picks the filter, the approve-button text and the extension; for example,
		// TYPE_EXCEL gives "Export Excel" and ".xls".
		switch(type){
		case TYPE_WORD:
			setCurrentFileFilter(wordFilter);
			approveText = "Export Word";
			fileExt = ".doc";
			break;

		case TYPE_EXCEL:
			setCurrentFileFilter(excelFilter);
			approveText = "Export Excel";
			fileExt = ".xls";
			break;

		case TYPE_HTML:
			setCurrentFileFilter(htmlFilter);
			approveText = "Export Web";
			fileExt = ".htm";
			break;

		default:
			return;
		}
		reportFileChooser.setApproveButtonText(approveText);

		int returnVal = reportFileChooser.showSaveDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File f = reportFileChooser.getSelectedFile();
			if (f != null) {
				// The full path and the bare name both go through addFileExt with the same
				// extension; the name is used only in the error dialog.
				path = A3DFileUtils.addFileExt(f.getAbsolutePath(), fileExt);
				String name = A3DFileUtils.addFileExt(f.getName(), fileExt);;

				// The same HTML content is copied whatever type is chosen; only the extension and
				// the filter differ. On FileNotFoundException the user gets an error dialog and
				// the method returns before the browser is opened.
				try {HTMLUtils.copyHtml(htmlFile, path);
				} catch (FileNotFoundException e) {
					JOptionPane.showMessageDialog(this,
							"Le fichier '"+name+"' n'a pas pu être enregistré.\n\n"+
							"Vérifiez que ce fichier n'est pas utilisé par un "+
							"autre programme et que vous pouvez écrire dans le "+
							" répertoire que vous avez choisi.",
							"Export du fichier impossible",
							JOptionPane.ERROR_MESSAGE);
					return;
				}

				// A failure to open the browser is only logged, so the file already written stays
				// in place and no dialog is shown.
				try {BrowserLauncher.openURL(path);
				} catch (IOException e) {logger.error(e);}

			}
			f = null;
		}
		path = null;
		approveText = null;
	}

	/* **********************************************************************
	 * EVENEMENTS
	 * **********************************************************************
	 */

	private void ExportExcelButtonActionPerformed(ActionEvent evt) {
		export(TYPE_EXCEL);
	}

	private void ExportHTMLButtonActionPerformed(ActionEvent evt) {
		export(TYPE_HTML);
	}

	private void ExportWordButtonActionPerformed(ActionEvent evt) {
		export(TYPE_WORD);
	}

 	// Variables declaration - do not modify
    private javax.swing.JButton ExportExcelButton;
    private javax.swing.JButton ExportHTMLButton;
    private javax.swing.JButton ExportWordButton;
    private javax.swing.JEditorPane reportEditorPane;
    private javax.swing.JFileChooser reportFileChooser;
    private javax.swing.JScrollPane reportScrollPane;
    private javax.swing.JToolBar reportToolBar;
    // End of variables declaration//GEN-END:variables
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        reportFileChooser = new javax.swing.JFileChooser();
        reportScrollPane = new javax.swing.JScrollPane();
        reportEditorPane = new javax.swing.JEditorPane();
        reportToolBar = new javax.swing.JToolBar();
        ExportExcelButton = new javax.swing.JButton();
        ExportWordButton = new javax.swing.JButton();
        ExportHTMLButton = new javax.swing.JButton();

        reportFileChooser.setDialogTitle("Export ...");

        setTitle("Report");
        setName("Report");
        reportScrollPane.setMinimumSize(new java.awt.Dimension(300, 300));
        reportScrollPane.setPreferredSize(new java.awt.Dimension(600, 500));
        reportEditorPane.setEditable(false);
        // The HTML content type makes both setPage and setText render markup rather than show it
        // as plain text.
        reportEditorPane.setContentType("text/html");
        reportEditorPane.setMinimumSize(new java.awt.Dimension(400, 400));
        reportEditorPane.setPreferredSize(new java.awt.Dimension(400, 400));
        reportEditorPane.setAutoscrolls(false);
        reportScrollPane.setViewportView(reportEditorPane);

        getContentPane().add(reportScrollPane, java.awt.BorderLayout.CENTER);

        ExportExcelButton.setText("Export excel");
        ExportExcelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ExportExcelButtonActionPerformed(evt);
            }
        });

        reportToolBar.add(ExportExcelButton);

        ExportWordButton.setText("Export word");
        ExportWordButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ExportWordButtonActionPerformed(evt);
            }
        });

        reportToolBar.add(ExportWordButton);

        ExportHTMLButton.setText("Export Web");
        ExportHTMLButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ExportHTMLButtonActionPerformed(evt);
            }
        });

        reportToolBar.add(ExportHTMLButton);

        getContentPane().add(reportToolBar, java.awt.BorderLayout.NORTH);

        // pack sizes the frame from the preferred sizes set above, with the 600 by 500 scroll pane
        // in the centre.
        pack();
    }//GEN-END:initComponents
	
    public void loadHtmlFile(File html){
    	try{
    		// htmlFile is assigned before setPage, so if loading fails, the error is only logged
    		// and later exports still copy this file.
    		htmlFile = html;
			reportEditorPane.setPage("file:///" + htmlFile.getAbsolutePath());
    	}catch(Exception e){logger.error(e);}
    }

    private void setCurrentFileFilter(FileFilter filter){
    	// Every choosable filter is removed first, so only the filter passed in stays selectable;
    	// otherwise filters from earlier exports would pile up in the dialog.
    	FileFilter[] filters = reportFileChooser.getChoosableFileFilters();
    	for(int i = 0; i < filters.length; i++){reportFileChooser.removeChoosableFileFilter(filters[i]);}
    	reportFileChooser.setFileFilter(filter);
    }
    
    /**
     * Preselects the suggested file, so the dialog opens with that name already filled in.
     */
    public void setExportFilename(File f){reportFileChooser.setSelectedFile(f);}
    
    public void setText(String html){
    	// Cleared because the shown text no longer comes from the stored file, so that file is no
    	// longer the export source.
    	htmlFile = null;
    	reportEditorPane.setText(html);
    }
    
}
