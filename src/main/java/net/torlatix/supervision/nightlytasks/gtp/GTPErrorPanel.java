/*
 * Shows the GTP errors read through GMAO2Facade in a table, under a toolbar with refresh, CSV
 * export and delete-all buttons. initData clears the table, adds one row per returned node with a
 * formatted date, a label and a code, and enables delete only when rows exist. The toolbar
 * listeners call initData, manageSaveCSV and manageDelete. Delete asks for confirmation, calls the
 * facade and reloads the table. Export writes a header row followed by every table row to a
 * semicolon-separated file.
 */
package net.torlatix.supervision.nightlytasks.gtp;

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

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.facade.GMAO2Facade;
import net.torlatix.factory.Factory;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.gtp.editors.editorrequete.visualComponant.ToolbarButtonInit;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.supervision.nightlytasks.NightlyTasksUtils;
import net.torlatix.supervision.nightlytasks.gtp.graphics.GTPErrorTable;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Panneau d'affichage des erreurs GTP
 */
public class GTPErrorPanel extends JPanel {

	private static final long serialVersionUID = -4457227235684674668L;

	protected GTPErrorTable errorTable;

	// Boutons
	protected JToolBar toolbar;
	protected JButton refreshLogsButton;
	protected JButton saveCSVButton;
	protected JButton deleteButton;

	public GTPErrorPanel() {
		super();
		// initUI must run first: initData uses deleteButton directly, and that field is only set
		// when getToolbar builds the toolbar.
		this.initUI();
		this.initData();
	}

	protected void initUI() {
		this.setLayout(new BorderLayout());

		this.add(getToolbar(), BorderLayout.NORTH);
		this.add(getErrorTable(), BorderLayout.CENTER);
	}

	protected void initData() {
		// Clearing first makes a refresh replace the rows instead of appending a second copy.
		getErrorTable().clear();

		GMAO2Facade gmaoFacade = Factory.getFacadeFactory().getGMAO2Facade();
		NodeList rowsetNodeList = gmaoFacade.getGTPErrors();

		for (int i = 0; i < rowsetNodeList.getLength(); i++) {
			Node errorNode = rowsetNodeList.item(i);

			String date = A3DXMLUtils.tryToGetValue(errorNode, "ERROR_DATE");
			String label = A3DXMLUtils.tryToGetValue(errorNode, "ERROR_WHAT");
			String code = A3DXMLUtils.tryToGetValue(errorNode, "ERROR_CODE");


			// The values go in as date, label, code; this order must match the GTPErrorTable
			// columns, which also give the CSV header.
			getErrorTable().getTableModel().addRow(new Object[] { NightlyTasksUtils.getFormattedDate(date), label, code });
		}

		// An empty table disables the delete button; any loaded row enables it again.
		deleteButton.setEnabled(getErrorTable().getTableModel().getRowCount() > 0);
	}

	private JToolBar getToolbar() {
		if (this.toolbar == null) {
			this.toolbar = new JToolBar();
			// The buttons are created only inside this block, so their fields stay null until the
			// first call.
			this.toolbar.setFloatable(false);

			JImageIconList iconList = new JImageIconList();
			this.refreshLogsButton = ToolbarButtonInit.initButton("Rafraichir", iconList, ImgResources.F_REFRESH, ImgResources.F_REFRESH,
					"Rafraichir les erreurs");
			this.saveCSVButton = ToolbarButtonInit.initButton("Enregistrer en CSV", iconList, ImgResources.F_SAVE, ImgResources.F_SAVE,
					"Enregistrer les erreurs dans un fichier au format CSV");
			this.deleteButton = ToolbarButtonInit.initButton("Vider la table", iconList, ImgResources.F_DELETE, ImgResources.F_DELETE,
					"Supprime toutes les erreurs de la base");

			this.refreshLogsButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					GTPErrorPanel.this.initData();
				}
			});

			this.saveCSVButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					GTPErrorPanel.this.manageSaveCSV();
				}
			});

			this.deleteButton.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					GTPErrorPanel.this.manageDelete();
				}
			});

			this.toolbar.add(this.refreshLogsButton);
			this.toolbar.add(this.saveCSVButton);
			this.toolbar.add(this.deleteButton);
		}

		return this.toolbar;
	}

	/**
	 * Supprime toutes les erreurs de la base de données
	 */
	protected void manageDelete() {
		int confirm = JOptionPane.showConfirmDialog(this, "Êtes-vous sûr de vouloir vider la table des erreurs ?", "Confirmation",
				JOptionPane.YES_NO_OPTION);

		if (confirm == JOptionPane.YES_OPTION) {

			// A result of 1 counts as success, and any other value shows a warning. The table is
			// reloaded in both cases, so the view always reflects what the database now holds.
			if (NightlyTasksUtils.getIntFromResultNode(Factory.getFacadeFactory().getGMAO2Facade().deleteGTPErrors()) != 1)
				JOptionPane.showMessageDialog(this, "Une erreur est survenue lors du vidage de la table.", "Erreur",
						JOptionPane.WARNING_MESSAGE);

			this.initData();
		}
	}

	/**
	 * Returns true only after the file has been written; cancelling, declining to overwrite or a
	 * failed save all return false.
	 */
	protected boolean manageSaveCSV() {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileFilter(new FileNameExtensionFilter("Fichier CSV", "csv"));
		fileChooser.setAcceptAllFileFilterUsed(false);

		// The chooser opens in the last path remembered by DeskTopFrame when there is one.
		if (DeskTopFrame.getLastChoosenDirPath() != null) {
			fileChooser.setCurrentDirectory(new File(DeskTopFrame.getLastChoosenDirPath()));
		}

		if (fileChooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
			return false;
		}

		File file = fileChooser.getSelectedFile();
		// The check ignores case: "erreurs" becomes "erreurs.csv", while "ERREURS.CSV" is kept as
		// it is.
		if (!file.getPath().toLowerCase().endsWith(".csv")) {
			file = new File(file.getPath() + ".csv");
		}

		// The full file path is remembered, not only its folder.
		DeskTopFrame.setLastChoosenDirPath(file.getPath());

		// The overwrite question is asked only for an existing file; any answer other than yes
		// stops before writing.
		if (file.exists() && JOptionPane.showConfirmDialog(this,
				"Le fichier que vous essayez d'enregistrer existe déjà.\nVoulez-vous l'écraser ?", "Fichier existant",
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
			return false;
		}

		int rowCount = getErrorTable().getTableModel().getRowCount();
		int columnCount = getErrorTable().getTableModel().getColumnCount();
		// One extra row holds the column names, so 2 table rows and 3 columns give a 3 by 3 array.
		String[][] data = new String[rowCount + 1][columnCount];

		// Starting at -1 puts the header in data[0] and shifts each table row down by one, so
		// model row 0 goes into data[1].
		for (int i = -1; i < getErrorTable().getTableModel().getRowCount(); i++) {
			for (int j = 0; j < getErrorTable().getTableModel().getColumnCount(); j++) {
				if (i == -1) {
					data[i + 1][j] = getErrorTable().getTableModel().getColumnName(j);
				} else {
					data[i + 1][j] = getErrorTable().getTableModel().getValueAt(i, j).toString();
				}
			}
		}

		// The second argument of saveCSV sets the separator; a failed save shows an error and
		// returns false.
		if (!A3DUtils.saveCSV(file, data, ';')) {
			JOptionPane.showMessageDialog(this, "Une erreur est survenue lors de l'enregistrement du fichier.",
					"Enregistrement impossible", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		JOptionPane.showMessageDialog(this, "Le fichier a bien été enregistré.", "Enregistrement", JOptionPane.INFORMATION_MESSAGE);
		return true;
	}

	protected GTPErrorTable getErrorTable() {
		if (this.errorTable == null) {
			this.errorTable = new GTPErrorTable();
		}

		return this.errorTable;
	}


}
