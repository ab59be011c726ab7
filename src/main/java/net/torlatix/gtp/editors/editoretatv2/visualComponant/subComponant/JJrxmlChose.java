/*
 * Panel where the user picks a main JRXML report, after which the report and the files it pulls in
 * are listed in a two-column table. The add button first copies every plain file from the Jasper
 * reports directory into the Derby reports directory. It then opens a chooser rooted in that
 * directory, and JrxmlFileParse walks the chosen file to fill a fresh JrxmlData list and a fresh
 * resource list. setJrxmlList empties the table model and re-adds each entry. refresh repeats the
 * parse from the first table row and hands the current rows to the parser.
 */
package net.torlatix.gtp.editors.editoretatv2.visualComponant.subComponant;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.filechooser.FileFilter;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editoretatv2.dataType.JrxmlData;
import net.torlatix.gtp.editors.editoretatv2.dataType.JrxmlFileParse;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp.editors.editorrequete.visualComponant.ToolbarButtonInit;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.system.A3DSystemConstants;

/**
 * This panel allows to select Jasper files jrxml and their resources <br>
 * to complete the reports.
 */
public class JJrxmlChose extends JPanel {

	private static final long serialVersionUID = 5255952438925638023L;
	// icon used in the subpanel
	protected JImageIconList iconList;
	// Buttons
	protected JButton buttonAddJrxml;
	protected JButton buttonRemoveAllJrxml;
	// Jrxml list
	protected JTable tableJrxml;
	protected JJrxmlTableModel tableJrxmlModel;
	
	/**
	 * Resource paths gathered by the last parse. It is replaced by a new list on each add or
	 * refresh, and stays null until one of them has run.
	 */
	protected List<String> listResource;
	
	protected Map<String, String>lastModified;
	
	/**
	 * choose the .jrxml file
	 */
	public class FiltreSimple extends FileFilter {

		private final String description;
		private final String extension;

		/**
		 * Constructs a FileFilter for the given description and extension
		 */
		public FiltreSimple(String description, String extension) {
			// Both values are required because accept and getDescription use them without further
			// checks.
			if (description == null || extension == null) {
				throw new NullPointerException("La description (ou extension) ne peut être null.");
			}
			this.description = description;
			this.extension = extension;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
		 */
		@Override
		public boolean accept(File file) {
			// Directories are accepted so the user can still move through folders in the chooser.
			if (file.isDirectory()) {
				return true;
			}
			// Matching is on the lower-cased name only, so the extension must be given in lower
			// case with its dot. For example, with ".jrxml" the name "Report.JRXML" becomes
			// "report.jrxml" and matches.
			final String nomFichier = file.getName().toLowerCase();
			return nomFichier.endsWith(extension);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.filechooser.FileFilter#getDescription()
		 */
		@Override
		public String getDescription() {
			return description;
		}

		/**
		 * @return a filter extension
		 */
		public String getExtension() {
			return extension;
		}
	}

	/**
	 * Constructor
	 */
	public JJrxmlChose(JImageIconList _iconList) {
		super();

		iconList = _iconList;

		setLayout(new BorderLayout());

		// Les boutons
		JToolBar toolbar = new JToolBar();
		toolbar.setFloatable(false);
		buttonAddJrxml = ToolbarButtonInit.initButton("Choisir votre rapport", iconList, ImgResources.F_REPORT_CHOICE,
				ImgResources.F_REPORT_CHOICE_64x64, "Ajouter le fichier de base JRXml<br>que vous voulez rendre par l'application");
		buttonRemoveAllJrxml = ToolbarButtonInit.initButton("Vider la liste des rapports", iconList, ImgResources.F_DELETE_REPORT,
				ImgResources.F_DELETE_REPORT_64x64, "Vider la liste des fichiers Jrxml");
		toolbar.add(buttonAddJrxml);
		toolbar.add(buttonRemoveAllJrxml);

		// La liste des jrxml rattachés
		tableJrxmlModel = new JJrxmlTableModel();
		tableJrxml = new JTable(tableJrxmlModel);
		tableJrxml.setCellSelectionEnabled(false);
		JScrollPane tableScrollPane = new JScrollPane(tableJrxml);

		add(toolbar, BorderLayout.NORTH);
		add(tableScrollPane, BorderLayout.CENTER);

		// ActionRemoveAll
		buttonRemoveAllJrxml.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				Object[] options = { "Oui", "Non" };

				String message="<html>Vous allez vider la liste des rapports et sous-rapports.<br>";
					message+="Voulez-vous continuer?<br>";

				int confirmDialogResult = JOptionPane.showOptionDialog(DeskTopFrame.getThiss(), message,
						"Suppression de l'état", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
						iconList.getImageIcon(ImgResources.I_WARNING), options, options[0]);

				// Only the first option, "Oui", is index 0, which equals YES_OPTION. Choosing
				// "Non" or closing the dialog leaves the list untouched.
				if (confirmDialogResult == JOptionPane.YES_OPTION) {
					tableJrxmlModel.clearAllJrxml();
				}
			}
		});

		// Add file logic
		buttonAddJrxml.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Runs before the chooser opens so report files from the Jasper reports directory
				// are already present in the chooser's starting directory.
				copyFromMyReports();
				FileFilter fileJrxmlFilter = new FiltreSimple("Fichier JRXML", ".jrxml");

				File defaut = new File(A3DSystemConstants.DERBY_RAPPORTS_DIR);
				JFileChooser defautChooser = new JFileChooser(defaut);
				// Removes the default accept-all filter so the JRXML filter is the only one
				// offered.
				defautChooser.removeChoosableFileFilter(defautChooser.getFileFilter());
				defautChooser.addChoosableFileFilter(fileJrxmlFilter);
				int result = defautChooser.showOpenDialog(DeskTopFrame.getThiss());

				if (result == JFileChooser.APPROVE_OPTION) {
					try {
						// The canonical path resolves relative parts, so the parser receives an
						// absolute path. If it throws an IOException, nothing is parsed and the
						// table keeps its rows.
						String filePath =	defautChooser.getSelectedFile().getCanonicalPath().toString();
						List<JrxmlData> listJrxml = new ArrayList<JrxmlData>();
						// A new list is made for each choice so resources of an earlier report are
						// not carried over.
						listResource = new ArrayList<String>();
						JrxmlFileParse jrxmlFiles = new JrxmlFileParse(filePath);
						// null stands where refresh passes the current table rows.
						jrxmlFiles.recurseGetFile(listJrxml, listResource,null);
	
						// Replaces rather than appends, so the table ends up holding only what was
						// found from this choice.
						setJrxmlList(listJrxml);
					} catch (IOException ioex) {
					}
				}
			}
		});
	}
	
	/**
	 * Uses the first row's path as the starting file and gives the parser the current rows. With
	 * an empty table nothing is reparsed and the old resource list is kept. The result is true in
	 * every case.
	 */
	public boolean refresh() {
		List<JrxmlData> jrxmlList = tableJrxmlModel.getListJrxml();
		
		if (jrxmlList.size() > 0) {
			List<JrxmlData> listJrxml = new ArrayList<JrxmlData>();
			
			listResource = new ArrayList<String>();
			JrxmlFileParse jrxmlFiles = new JrxmlFileParse(jrxmlList.get(0).getFileFullPath());
			jrxmlFiles.recurseGetFile(listJrxml, listResource,jrxmlList);

			setJrxmlList(listJrxml);
		}
		return true; 	
	}

	/**
	 * Set all the Jrxml file list inside the table
	 */
	public void setJrxmlList(List<JrxmlData> listJrxml) {
		
		// Clearing fires one delete event for the old rows, and each add then fires a single-row
		// insert, which keeps the JTable in step with the model.
		tableJrxmlModel.clearAllJrxml();
		Iterator<JrxmlData> iFichierJrxml = listJrxml.iterator();
		while (iFichierJrxml.hasNext()) {
			tableJrxmlModel.addElementToList(iFichierJrxml.next());
		}
	}

	/**
	 * @return all the Jrxml file list inside the table
	 */
	public List<JrxmlData> getJrxmlList() {
		// Returns the model's own list, not a copy.
		return tableJrxmlModel.getListJrxml();
	}
	
	public List<String>getRessourceList(){
		
		// Null when neither the add button nor refresh has built a list yet.
		return listResource;
	}
	
	
	public void updateLastTmeModified(){
		tableJrxmlModel.updateLatTimesModified();
	}
	
	// copy every file of the Jasper reports directory into the Derby reports directory
	public void copyFromMyReports() {
		File myReportDir = new File(A3DSystemConstants.JASPER_REPORTS_DIR);

		// Returns without copying when the Jasper reports path is missing or is not a directory.
		if (!myReportDir.exists()){
			return;
		} 
		
		if (!myReportDir.isDirectory()){
			return;
		} 
		
		File[] listOfFiles = myReportDir.listFiles();
		
	    for (int i = 0; i < listOfFiles.length; i++) {
	    	
	    	// Subdirectories are skipped; only plain files at the top level are copied.
	    	if (!listOfFiles[i].isFile()){
	    		continue;
	    	}
  
	        // The name is appended directly to the directory constant, so that constant must end
	        // with a separator. A file of the same name in the target is overwritten.
	        File newFile = new File(A3DSystemConstants.DERBY_RAPPORTS_DIR + listOfFiles[i].getName());
	        
	        // A failed copy is printed, and the loop goes on with the next file.
	        try {
				copyFileUsingStream(listOfFiles[i],newFile);
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	}
	
	/**
	 * Copies bytes in 1024-byte chunks until read reports end of stream, closing both streams in
	 * the finally block.
	 */
	private void copyFileUsingStream(File source, File dest) throws IOException {
	    InputStream is = null;
	    OutputStream os = null;
	    try {
	        is = new FileInputStream(source);
	        os = new FileOutputStream(dest);
	        byte[] buffer = new byte[1024];
	        int length;
	        while ((length = is.read(buffer)) > 0) {
	            os.write(buffer, 0, length);
	        }
	    } finally {
	        is.close();
	        os.close();
	    }
	}
}
