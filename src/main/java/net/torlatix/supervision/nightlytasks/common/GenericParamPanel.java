/*
 * Provides a parameter editing panel built around a table supplied by a subclass, with a toolbar
 * above and OK/Cancel buttons below. Subclasses supply the table through getParamPanel, load its
 * rows in initData and persist them in save. Refresh and Cancel both reload through initData, OK
 * calls save and reports the outcome, and the CSV button exports the table model's contents,
 * header row first, to a file the user picks.
 */
package net.torlatix.supervision.nightlytasks.common;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp.editors.editorrequete.visualComponant.ToolbarButtonInit;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;

/**
 * Implantation de l'écran de paramètrage (mapping Excel ou ContratXX).
 *
 */
public abstract class GenericParamPanel extends JPanel {


	private static final long serialVersionUID = -4457227235684674668L;

	
	protected GenericParamTable paramPanel;
	

	protected JToolBar toolbar;
	protected JButton saveCSVButton;
	protected JButton refreshLogsButton;
	
	protected A3DValidationButtonsPanel validationButtons;
	
	
	/**
	 * Constructeur
	 */
	public GenericParamPanel(){
		super();
		
		initUI();
		// Order matters: initEvent reads the validationButtons field directly, and that field is
		// only set once initUI has called getValidationButtons.
		initData();
		initEvent();
	}
	

	/**
	 * Gère l'affichage de l'onglet
	 */
	protected void initUI(){
		setLayout(new BorderLayout());
		
		add(getToolbar(), BorderLayout.NORTH);
		add(getParamPanel(), BorderLayout.CENTER);
		add(getValidationButtons(), BorderLayout.SOUTH);
	}


	protected abstract void initData();


	protected void initEvent(){
		validationButtons.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {
			@Override
			public void onCancelButtonEvent() {
				manageCancel();
			}
			@Override
			public void onOkButtonEvent() {
				manageOk();
			}
		});
	}

	
	
	/**
	 * Gère le clic sur le bouton Annuler
	 */
	protected void manageCancel(){
		// Cancel reloads the parameters through initData, the same call the Refresh toolbar button
		// makes.
		initData();
	}
	
	
	
	/**
	 * Gère le clic sur le bouton OK
	 */
	protected void manageOk(){
		// save signals failure by returning false; either way the user gets a modal message and
		// the panel keeps its current contents.
		if(!save()){
			JOptionPane.showMessageDialog(this, "Une erreur est survenue lors de l'enregistrement des paramètres.", "Erreur", JOptionPane.ERROR_MESSAGE);
		}
		else{
			JOptionPane.showMessageDialog(this, "Les paramètres ont bien été enregistrés.", "Enregistrement", JOptionPane.INFORMATION_MESSAGE);
		}
	}


	/**
	 * Définition de la méthode de sauvegarde
	 * @return boolean
	 */
	protected abstract boolean save();


	/**
	 * @return the toolbar
	 */
	private JToolBar getToolbar() {
		// Built once: the two buttons are created and wired only on the first call, so later calls
		// return the same toolbar.
		if(toolbar == null){
			toolbar = new JToolBar();
			toolbar.setFloatable(false);

			JImageIconList iconList = new JImageIconList();

			refreshLogsButton = ToolbarButtonInit.initButton("Rafraichir", iconList, ImgResources.F_REFRESH, ImgResources.F_REFRESH, "Rafraichir les paramètres");
			saveCSVButton = ToolbarButtonInit.initButton("Enregistrer en CSV", iconList, ImgResources.F_SAVE, ImgResources.F_SAVE, "Enregistrer les paramètres dans un fichier au format CSV");
			
			refreshLogsButton.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent event) {
					initData();
				}				
			});
			saveCSVButton.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent event) {
					manageSaveCSV();
				}				
			});

			toolbar.add(refreshLogsButton);
			toolbar.add(saveCSVButton);
		}

		return toolbar;
	}
	
	


	/**
	 * @return the validationButtons
	 */
	private A3DValidationButtonsPanel getValidationButtons() {
		if(validationButtons == null){
			validationButtons = new A3DValidationButtonsPanel();
		}
		return validationButtons;
	}
	
	
	
	
	/**
	 * Gère la sauvegarde en .csv
	 */
	protected boolean manageSaveCSV(){
		File file;
		String newPath;
		int result;
		
		
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileFilter(new FileNameExtensionFilter("Fichier CSV", "csv"));
		// Disabling the all-files filter leaves CSV as the only choice offered in the dialog.
		fileChooser.setAcceptAllFileFilterUsed(false);
		
		//dernier répertoire choisi (conservé dès qu'un fichier est chargé par l'utilisateur)
		if(DeskTopFrame.getLastChoosenDirPath() != null){
			fileChooser.setCurrentDirectory(new File(DeskTopFrame.getLastChoosenDirPath()));
		}

		result = fileChooser.showSaveDialog(this);

		// Cancelling or closing the chooser returns false without writing anything.
		if(result != JFileChooser.APPROVE_OPTION){
			return false;
		}


		file = fileChooser.getSelectedFile();

		// The extension check ignores case, so report.CSV is kept as is while report becomes
		// report.csv.
		if(!file.getPath().toLowerCase().endsWith(".csv")){
			newPath = file.getPath() + ".csv";
			file = new File(newPath);
		}

		// Stores the full file path, not just its folder, and does so before the overwrite prompt,
		// so it is kept even when the user then declines.
		DeskTopFrame.setLastChoosenDirPath(file.getPath());

		if(file.exists()){
			if(JOptionPane.showConfirmDialog(this, "Le fichier que vous essayez d'enregistrer existe déjà.\nVoulez-vous l'écraser ?", "Fichier existant", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION){
				return false;
			}
		}	
		
		// Reads the base model, so rows hidden by the quick filter or reordered by sorting are
		// still exported, in model order.
		int rowCount = getParamPanel().getTableModel().getRowCount();
		int columnCount = getParamPanel().getTableModel().getColumnCount();
		
		// One extra row holds the column names: a model with 3 rows and 2 columns gives a 4 by 2
		// array, with the header in row 0 and model row i in row i+1.
		String[][] data = new String[rowCount+1][columnCount];
		
		// la ligne -1 correspond à l'en-tête (noms des colonnes)
		for(int i=-1; i<getParamPanel().getTableModel().getRowCount(); i++){
			for(int j=0; j<getParamPanel().getTableModel().getColumnCount(); j++){
				if(i==-1){
					data[i+1][j] = getParamPanel().getTableModel().getColumnName(j);
				}
				else{
					data[i+1][j] = getParamPanel().getTableModel().getValueAt(i, j).toString();
				}
			}
		}
		
		// Cells are separated by semicolons; a failed write is reported to the user and the method
		// returns false.
		if(!A3DUtils.saveCSV(file, data, ';')){
			JOptionPane.showMessageDialog(this, "Une erreur est survenue lors de l'enregistrement du fichier.", "Enregistrement impossible", JOptionPane.ERROR_MESSAGE);
			return false;
		}			
		JOptionPane.showMessageDialog(this, "Le fichier a bien été enregistré.", "Enregistrement", JOptionPane.INFORMATION_MESSAGE);
		return true;
	}
	


	/**
	 * @return the paramPanel
	 */
	protected abstract GenericParamTable getParamPanel();

	
}
