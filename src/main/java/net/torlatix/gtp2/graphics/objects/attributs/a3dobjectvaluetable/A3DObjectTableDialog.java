/*
 * Modal dialog that shows an attribute's table value for viewing or editing. On OK it writes the
 * result back to the owning field and to the properties transfer object. The constructor stores
 * the attribute, its type and its constraint, then builds the UI. A single column model, built
 * lazily from the type and the field's current value, is shared by the table, the action buttons
 * and the select-all checkbox. Add and delete buttons appear only when editing is allowed and rows
 * are editable, and a bulk document button appears when a constraint column is a file or URL. The
 * dialog is also passed to the model as its deletion callback, and it refuses to delete lines that
 * are still in use.
 */
package net.torlatix.gtp2.graphics.objects.attributs.a3dobjectvaluetable;

import com.jidesoft.grid.JideCellEditorAdapter;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collection;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumn;

import net.torlatix.client.admin.share.sortabletable.ExportSortableTableModel;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.a3dactionbuttonpanel.A3DActionsButtonsPanel;
import net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.component.a3dfield.A3DEnumComboBox;
import net.torlatix.component.a3dfield.interfaces.IA3DEnumComboBoxObserver;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.interfaces.IGTPObjectPropertiesXfer;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValueTableField;
import net.torlatix.gtp2.graphics.objects.interfaces.IA3DFieldContentDeletionEvent;
import net.torlatix.gtp2.graphics.objects.interfaces.IA3DTableValueDeletionEvent;
import net.torlatix.gtp2.graphics.shared.table.A3DColumnTableInfos;
import net.torlatix.gtp2.graphics.shared.table.A3DColumnTableModel;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPConstraint;
import net.torlatix.gtp2.objects.gtpattributetype.gtpconstraint.GTPTabConstraint;
import net.torlatix.shared.ImgResources;

public class A3DObjectTableDialog extends JDialog implements IA3DTableValueDeletionEvent, IA3DFieldContentDeletionEvent {

	private static final long serialVersionUID = -492846146260374028L;
	private JPanel validationPanel = null;
	private JPanel dialogPanel = null;
	private JPanel actionButtonPanel;
	private A3DActionsButtonsPanel actionsButtonsPanel = null;
	private A3DActionButtonsAdapterEvent actionButtonsAdapterEvent = null;
	private JCheckBox selectAllLine = null;
	private A3DValidationButtonsPanel a3dValidationButtonsPanel = null;
	private A3DValidationPanelEvent a3dValidationPanelEvent = null;
	private JScrollPane tableScrollPane = null;
	private A3DObjectValueTable a3dObjectValueTable = null;
	private A3DColumnTableModel a3dColumnTableModel = null;
	private IGTPAttributeType currAttributeType = null;
	private IGTPAttribute currAttribute = null;
	private IGTPConstraint attConstraint = null;	
	private IGTPObjectPropertiesXfer xfer = null;
	private A3DObjectValueTableField field = null;
	/**
	 * False means consultation mode: no add or delete buttons, and both the OK button and the
	 * select-all checkbox are disabled.
	 */
	private final boolean attributeEditionAllowed;
	IGTPAttributeType columnFatherEnum = null;
	String cellValue = null;
	/**
	 * Destination directory for bulk document retrieval, set by showSaveDialog. Once set, it ends
	 * with a file separator.
	 */
	private String filesPath = "";


	/**
	 * Order matters. attConstraint must be set before initGUI because the file/URL scan reads it.
	 * initGUI creates the column model, which the validity check that follows relies on. currAtt
	 * must be non-null, since its constraint is read at once.
	 */
	public A3DObjectTableDialog(IGTPAttributeType currAtt, IGTPAttribute currInst, IGTPObjectPropertiesXfer xfer, A3DObjectValueTableField field, boolean attributeEditionAllowed) {
		super(DeskTopFrame.getInstance(), true);
		this.attributeEditionAllowed = attributeEditionAllowed;
		this.currAttribute = currInst;
		this.currAttributeType = currAtt;
		this.xfer = xfer;
		this.field = field;
		this.attConstraint =  currAttributeType.getConstraint();
		initGUI();
		a3dColumnTableModel.checkTableValidity();
	}


	/**
	 * The table is created before the model because getA3DColumnTableModel passes
	 * a3dObjectValueTable to the model constructor; otherwise the model would receive null. All
	 * panels are filled before getDialogSize, which reads the preferred sizes of the buttons
	 * panel, the checkbox, the table and the validation panel.
	 */
	private void initGUI() {
		//init de la taille mini du dialogue - on ne permettra pas cette largeur.
		this.setMinimumSize(new Dimension(300, 200));
		this.setMaximumSize(new Dimension(800, 400));

		getJScrollPane().setViewportView(getA3DObjectValueTable());
		getA3DColumnTableModel(attributeEditionAllowed);
		this.getA3DObjectValueTable().autoSizeTable();
		

		this.getA3DObjectValueTable().getRowSorter(a3dColumnTableModel.getDefaultTableModel());

		// Rendre les colonnes redimensionnables (hors première colonne)
		for ( int i = 1; i < getA3DObjectValueTable().getColumnCount(); i++ ) {
			TableColumn column = getA3DObjectValueTable().getColumnModel().getColumn(i);
			column.setResizable(true);
		}

		// Becomes true when at least one constraint column is a file or has type URL. A null
		// constraint or null column list leaves it false, so neither the retrieval button nor the
		// row checkboxes are added.
		boolean containsUrlOrFile = false;
		if(attConstraint!=null && attConstraint.getLstColumn()!=null){
			for (IGTPAttributeType at : attConstraint.getLstColumn()){
				if (at.isFile() || at.getType().equals("URL")){
					containsUrlOrFile = true;
					break;
				}
			}
		}
		if(containsUrlOrFile){
			getActionsButtonsPanel().addNewJideActionButton("", ImgResources.F_RESTORE, ImgResources.F_RESTORE,
					"Récupération multiple de documents", "onActionSave");
			// Turns on the row checkboxes used to pick which documents to retrieve.
			a3dColumnTableModel.setCheckboxActivated(true);
		}
		// Each button's action string, such as "onActionSave" or "onActionButtonNewEvent", matches
		// a method name on the adapter registered here.
		getActionsButtonsPanel().addMyA3DActionButtonsEvent(getActionButtonsAdapterEvent());
		initAddDeleteButtons();
		// The buttons panel and the checkbox get weightx 0 and the glue in column 1 gets weightx
		// 1. All spare width therefore goes to the glue, which pushes the checkbox to the right
		// edge.
		this.getActionButtonPanel().add(getActionsButtonsPanel(), getGridBagConstraints(0, 0));
		this.getActionButtonPanel().add(Box.createHorizontalGlue(), getGridBagConstraints(1, 1));
		this.getActionButtonPanel().add(getSelectAllLine(), getGridBagConstraints(2, 0));
		this.getValidationPanel().add(getA3DValidationButtonsPanel(), BorderLayout.EAST);
		this.getA3DValidationButtonsPanel().addMyA3DValidationPanelEvent(getValidationPanelEvent());
		this.getContentPane().add(getActionButtonPanel(), BorderLayout.NORTH);
		this.getContentPane().add(getJScrollPane(), BorderLayout.CENTER);
		this.getContentPane().add(getValidationPanel(), BorderLayout.SOUTH);
		getDialogSize();
		this.setLocationRelativeTo(DeskTopFrame.getInstance());
		
		// Overrides the plain modality requested in the super call. Only windows in the same
		// document hierarchy are blocked.
		this.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
		
	}


	/**
	 * Ajoute les boutons d'action pour l'ajout et la suppression de ligne si l'édition est autorisée
	 * et les lignes modifiables
	 */
	private void initAddDeleteButtons() {
		// Reads a3dColumnTableModel directly, so this must run after initGUI has created the
		// model.
		if(attributeEditionAllowed && a3dColumnTableModel.isRowEditable()){
			getActionsButtonsPanel().addNewJideActionButton("", ImgResources.F_ADD, ImgResources.F_ADD_64x64,
					"Ajouter une ligne", "onActionButtonNewEvent");
			getActionsButtonsPanel().addNewJideActionButton("", ImgResources.F_DELETE, ImgResources.F_DELETE_64x64,
					"Supprimer une ligne", "onActionButtonDelEvent");

		}
	}


	//************************************************
	// **************** Evénements
	//************************************************
	private void selectAllLines(){
		// Passes the checkbox's current checked state to the model, which selects or clears rows
		// to match.
		a3dColumnTableModel.selectAllLines(selectAllLine.isSelected());
	}



	@Override
	public boolean fireRowDelectionEvent(int rowNum) {
		A3DColumnTableModel model = getA3DColumnTableModel(attributeEditionAllowed);
		Integer value = (Integer)model.getValueAt(rowNum, model.getColumnCount()-1 );
		Map<String, Collection<String>> inUseMapErrors = currAttribute.isLineDeletable(String.valueOf(value));
		if(inUseMapErrors != null && !inUseMapErrors.values().isEmpty()){
			GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(DeskTopFrame.getInstance(),
					inUseMapErrors,
					"Problèmes survenus lors de la suppression d'une ligne du tableau", 
					"Impossible de supprimer la ligne du tableau");
			return false;
		}

		return true;
	}


	@Override
	public boolean fireContentFieldDeletionEvent(int initialRowNum) {
		Map<String, Collection<String>> inUseMapErrors = currAttribute.isLineDeletable(String.valueOf(initialRowNum));
		if(inUseMapErrors != null && !inUseMapErrors.values().isEmpty()){
			GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(DeskTopFrame.getInstance(),
					inUseMapErrors,
					"Problèmes survenus lors de la suppression d'une ligne du tableau", 
					"Impossible de supprimer la ligne du tableau");
			return false;
		}
		return true;
	}



	/**
	 * Created once and cached. The callbacks read a3dColumnTableModel when an event fires, so they
	 * rely on initGUI having built it.
	 */
	public A3DActionButtonsAdapterEvent getActionButtonsAdapterEvent() {
		if (actionButtonsAdapterEvent == null) {
			actionButtonsAdapterEvent = new A3DActionButtonsAdapterEvent() {
				public void onActionButtonDelEvent() {
					a3dColumnTableModel.removeRows();
				}

				public void onActionButtonNewEvent() {
					// A false return from addRow is reported as the maximum line count being
					// reached. The message casts attConstraint to GTPTabConstraint to show that
					// limit.
					if (!a3dColumnTableModel.addRow(true)) {
						A3DOptionPane.showMessageDialog(
								null,
								"Nombre de lignes maximum du tableau (" + ((GTPTabConstraint) attConstraint).getNbMaxLine()
								+ ") atteint.");
					}else{
						// When the model has a filtered enumeration, every observer of the parent
						// combo box is called with the parent, as if its value had just changed,
						// so the new row is covered.
						if(a3dColumnTableModel.getHasFilteredEnum() == true){
							A3DEnumComboBox parentEnum = a3dColumnTableModel.getParentEnumeration();
							for(IA3DEnumComboBoxObserver obs : parentEnum.getListObservers()){
								obs.onParentValueChanged(parentEnum);
							}
						}
					}
				}

				public void onActionOpenHelp() {
				}
				// Does nothing unless the model reports a selected file. The directory picked in
				// the chooser is stored in filesPath, which getMultipleFiles then receives.
				public void onActionSave() {
					if(a3dColumnTableModel.isFileSelected())
						if(showSaveDialog() == JFileChooser.APPROVE_OPTION)
							a3dColumnTableModel.getMultipleFiles(filesPath);
				}

				public void onActionButtonEditionEvent() {
					ExportSortableTableModel etm = new ExportSortableTableModel(a3dColumnTableModel.getDefaultTableModel());
					etm.export();
				}

			};
		}
		return actionButtonsAdapterEvent;
	}

	private A3DValidationPanelEvent getValidationPanelEvent() {
		if (a3dValidationPanelEvent == null) {
			a3dValidationPanelEvent = new A3DValidationPanelEvent() {

				public void onOkButtonEvent() {
					manageOkButtonClic();

				}

				// Cancel only hides the dialog and leaves the field and xfer unchanged.
				public void onCancelButtonEvent() {
					A3DObjectTableDialog.this.setVisible(false);
				}

			};
		}
		return a3dValidationPanelEvent;
	}

	/**
	 * checkRealValidity is called for its effect on the model, and the accept decision comes from
	 * checkTableValidity alone. On success the built value is stored on the field and reported to
	 * xfer before the dialog hides. On failure the dialog stays open with a message.
	 */
	private void manageOkButtonClic() {
		a3dColumnTableModel.checkRealValidity();
		if (a3dColumnTableModel.checkTableValidity()) {
			IGTPAttributeValue value = a3dColumnTableModel.createResult();
			field.setUserValue(value);
			xfer.onPropertiesChanged(currAttribute, value);
			this.setVisible(false);
		} else {
			A3DOptionPane.showMessageDialog(null, "Au moins une des valeurs du tableau est invalide.");
		}
	}

	/**
	 * Built once, and later calls return the cached model whatever their argument. Needs
	 * a3dObjectValueTable already created and field non-null, because the field's current
	 * attribute value seeds the model.
	 */
	private A3DColumnTableModel getA3DColumnTableModel(boolean readOnly) {
		if (a3dColumnTableModel == null) {
			A3DColumnTableInfos tabInf = new A3DColumnTableInfos(null, currAttributeType);
			a3dColumnTableModel = new A3DColumnTableModel(a3dObjectValueTable, tabInf, currAttribute, field.getAttributeValue(), readOnly, this, this);
		}
		return a3dColumnTableModel;
	}


	public IGTPAttribute getCurrAttribute() {
		return currAttribute;
	}


	private A3DActionsButtonsPanel getActionsButtonsPanel() {
		if (actionsButtonsPanel == null) {
			actionsButtonsPanel = new A3DActionsButtonsPanel();
		}
		return actionsButtonsPanel;
	}




	private A3DObjectValueTable getA3DObjectValueTable() {
		if (a3dObjectValueTable == null) {
			a3dObjectValueTable = new A3DObjectValueTable();
			// Enlever la possibilité de réordonner les colonnes
			a3dObjectValueTable.getTableHeader().setReorderingAllowed(false);

			a3dObjectValueTable.addCellEditorListener(new JideCellEditorAdapter() {

				@Override
				public void editingStarted(ChangeEvent arg0) {
				}

				@Override
				public void editingStopped(ChangeEvent e) {
				}

			});
		}
		return a3dObjectValueTable;
	}

	private A3DValidationButtonsPanel getA3DValidationButtonsPanel() {
		if (a3dValidationButtonsPanel == null) {
			a3dValidationButtonsPanel = new A3DValidationButtonsPanel();
			// on active le bouton OK si on n'est pas en mode consultation
			a3dValidationButtonsPanel.setOKButtonEnabled(attributeEditionAllowed);
		}
		return a3dValidationButtonsPanel;
	}

	private JCheckBox getSelectAllLine() {
		if (selectAllLine == null) {
			selectAllLine = new JCheckBox();
			selectAllLine.setToolTipText("Sélection de toutes les lignes");
			selectAllLine.setText("Sélection de toutes les lignes");
			// In consultation mode the checkbox is shown but disabled, in the same way as the OK
			// button.
			selectAllLine.setEnabled(attributeEditionAllowed);
			selectAllLine.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					selectAllLines();
				}
			});
		}
		return selectAllLine;
	}

	private JPanel getActionButtonPanel() {
		if (actionButtonPanel == null) {
			actionButtonPanel = new JPanel(new GridBagLayout());
			actionButtonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		}
		return actionButtonPanel;
	}

	private JPanel getValidationPanel() {
		if (validationPanel == null) {
			validationPanel = new JPanel();
			validationPanel.setLayout(new java.awt.BorderLayout());
		}
		return validationPanel;
	}



	private JScrollPane getJScrollPane() {
		if (tableScrollPane == null) {
			tableScrollPane = new JScrollPane();
		}
		return tableScrollPane;
	}

	private JPanel getDialogPanel() {
		if (dialogPanel == null) {
			dialogPanel = new JPanel();
			dialogPanel.setLayout(new BorderLayout());
		}
		return dialogPanel;
	}




	/**
	 * Replaces the maximum size set in initGUI with sums of preferred sizes. The width is the
	 * buttons panel plus the checkbox plus 30, and the height is the buttons panel plus the table
	 * plus the validation panel. The actual size is the table's preferred width plus 16, capped at
	 * 800, with a fixed height of 400. For example, a 500-pixel table gives 516 by 400, and a
	 * 900-pixel table gives 800 by 400.
	 */
	private void getDialogSize() {
		int minWith = actionsButtonsPanel.getPreferredSize().width + selectAllLine.getPreferredSize().width + 30;
		int minHeight = actionsButtonsPanel.getPreferredSize().height + a3dObjectValueTable.getPreferredSize().height + validationPanel.getPreferredSize().height;
		setMaximumSize(new Dimension(minWith, minHeight));
		int tabWith = a3dObjectValueTable.getPreferredSize().width + 16;
		int width = tabWith < 800 ? tabWith : 800;
		setSize(width, 400);
	}


	/**
	 * Every cell sits in row 0 and fills in both directions. weightx alone decides which column
	 * takes the spare width.
	 */
	private GridBagConstraints getGridBagConstraints(int gridx, int weightx) {
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.gridx = gridx;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.weightx = weightx;
		gridBagConstraints.weighty = 0;
		return gridBagConstraints;
	}

	/**
	 * Only directories can be chosen. On approval filesPath becomes the chosen path with a
	 * trailing separator, so file names can be appended directly. On cancel filesPath keeps its
	 * previous value, which is empty at first.
	 */
	private int showSaveDialog() {
		JFileChooser fc = new JFileChooser();
		fc.setDialogTitle("Répertoire de destination");
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		int returnVal = fc.showSaveDialog(getDialogPanel());
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			filesPath = fc.getSelectedFile().getPath() + File.separator;
		}
		return returnVal;
	}




}
