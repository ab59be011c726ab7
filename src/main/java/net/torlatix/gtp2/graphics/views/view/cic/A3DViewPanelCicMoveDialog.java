/*
 * A modal confirmation dialog for moving the object cicInst from its old fathers to new fathers.
 * The constructor builds the layout, then fills two tables: one row for each existing relation
 * that ties cicInst to an old father (links to remove), and one row for each relation type the
 * view type allows between a new father's type and cicInst's type (links to create). Every
 * committed checkbox edit rebuilds the four shared selection collections (foldFathers,
 * foldRelations, fnewFathers, fnewRelations) and re-evaluates the OK button. OK hands those
 * collections to A3DEngineDataParsingCenter.switchCicLinks. Cancel only closes the dialog.
 */
package net.torlatix.gtp2.graphics.views.view.cic;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.BooleanCheckBoxCellRenderer;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.JideCellEditorAdapter;
import com.jidesoft.grid.JideTable;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideScrollPane;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.swing.CellEditor;
import javax.swing.JDialog;
import javax.swing.event.ChangeEvent;

import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.graphics.views.view.cic.table.model.A3DCicMoveTableCellRenderer;
import net.torlatix.gtp2.graphics.views.view.cic.table.model.A3DCicMoveTableModel;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.A3DEngineDataParsingCenter;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

public class A3DViewPanelCicMoveDialog extends JDialog implements A3DValidationPanelEvent {

	private static final long				serialVersionUID	= -4004150604934759057L;
	private CollapsiblePane					deletionPane;
	private CollapsiblePane					creationPane;
	private JideTable						linksOnRemoveTable;
	private JideTable						linksOnCreationTable;
	private A3DValidationButtonsPanel		a3dValidationButtonsPanel;
	private Collection<IGTPObject>			oldFathers;
	private Collection<IGTPObject>			newFathers;
	private IGTPObject						cicInst;
	private UUID							engUuid;
	/**
	 * Fathers to detach and fathers to attach, recomputed from the checked rows by the manage
	 * methods.
	 */
	private Collection<IGTPObject>			foldFathers, fnewFathers;
	/**
	 * Keyed by father id; each value holds the relation type ids checked for that father.
	 */
	private Map<String, Collection<String>>	foldRelations, fnewRelations;
	/**
	 * Set once by initData: true only when at least one creation row was found, whatever the
	 * removal table holds.
	 */
	private boolean							dataOkForMove;
	private IGTPView							viewInUse;

	/**
	 * Order matters here: initGUI creates the tables whose models initData fills, and column
	 * auto-resizing runs last so widths fit the loaded rows.
	 */
	public A3DViewPanelCicMoveDialog(IGTPView view, final UUID engUuid, final IGTPObject cicInst, final Collection<IGTPObject> oldFathers, final Collection<IGTPObject> newFathers) {
		super(DeskTopFrame.getInstance(), "Confirmation du Délier/Lier", true);
		fnewFathers = new HashSet<IGTPObject>();
		foldFathers = new HashSet<IGTPObject>();
		fnewRelations = new HashMap<String, Collection<String>>();
		foldRelations = new HashMap<String, Collection<String>>();
		this.viewInUse = view;
		this.oldFathers = oldFathers;
		this.newFathers = newFathers;
		this.cicInst = cicInst;
		this.engUuid = engUuid;
		dataOkForMove = false;
		initGUI();
		initData();
		TableUtils.autoResizeAllColumns(getLinksOnRemoveTable());
		TableUtils.autoResizeAllColumns(getLinksOnCreationTable());
		
	}

	protected void initGUI() {
		this.setLayout(new GridBagLayout());
		this.setMinimumSize(new Dimension(600, 400));
		this.setPreferredSize(new Dimension(600, 400));
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// The Boolean editor factory is registered in JIDE's static CellEditorManager, not on this
		// dialog's tables only.
		CellEditorManager.initDefaultEditor();
		CellEditorFactory editorFactory = new CellEditorFactory() {
			public CellEditor create() {
				return new BooleanCheckBoxCellEditor() {
					private static final long	serialVersionUID	= 6923738662435894026L;

					@Override
					protected void configureCheckBox() {
						super.configureCheckBox();
					};
				};
			}
		};
		
		CellEditorManager.registerEditor(Boolean.class, editorFactory);
		this.add(getDeletionPane(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, 1, 1, 1));
		this.add(getCreationPane(), A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0, 1, 1, 1));
		this.add(getA3dValidationButtonsPanel(), A3DUtils.createGridBagConstraint(0, 2, 0, 0, 0, 0, 2, 1, 0));
		this.pack();
		this.doLayout();
	}

	/**
	 * Builds rows from relation maps and the view type, pre-checks a table that has a single row,
	 * then derives the initial selections from the checked rows.
	 */
	protected void initData() {
		Map<String, IGTPRelation> containeurRel;
		Map<String, IGTPRelation> contenusRel;
		A3DCicMoveTableModel cicDelModel = (A3DCicMoveTableModel) getLinksOnRemoveTable().getModel();
		A3DCicMoveTableModel cicAddModel = (A3DCicMoveTableModel) getLinksOnCreationTable().getModel();
		for (final IGTPObject cOldFath : oldFathers) {
			containeurRel = cOldFath.getContainerRelationMap();
			contenusRel = cOldFath.getContentRelationMap();
			// True when the father has exactly one relation in total. For example, 1 container
			// relation and 0 content relations gives 1 + 0 == 1, so the flag is true. The model
			// receives this flag for every row of that father.
			final boolean oneLine = containeurRel.size() + contenusRel.size() == 1;
			// Container relations count when cicInst is among the relation's contents. The next
			// loop covers content relations, which count when cicInst is the container.
			for (final Map.Entry<String, IGTPRelation> mapCtner : containeurRel.entrySet()) {
				IGTPRelation cRel = mapCtner.getValue();
				if (cRel.getContentMap().containsValue(cicInst)) {
					cicDelModel.addGtpValues(cOldFath, cicInst, cRel, oneLine);
				}
			}
			for (final Map.Entry<String, IGTPRelation> mapCtner : contenusRel.entrySet()) {
				IGTPRelation cRel = mapCtner.getValue();
				if (cRel.getContainer().equals(cicInst)) {
					cicDelModel.addGtpValues(cOldFath, cicInst, cRel, oneLine);
				}
			}
		}
		// A lone row is the only possible choice, so it is checked up front. Column 0 is the
		// boolean checkbox column.
		if (cicDelModel.getRowCount() == 1) {
			cicDelModel.setValueAt(true, 0, 0);
		}
		IGTPViewTypeNode cViewTypeNode;
		IGTPRelationType relType; 
		IGTPObjectType fType = null;
		// For each new father, walks the view type nodes of its object type, then their
		// relation-node sons, then those relations' object-type sons. Each son whose id equals
		// cicInst's type id adds one row of (father, cicInst, relation type).
		for (final IGTPObject cNewFather : newFathers) {
			fType = cNewFather.getTheObjectType();
			Map<String, IGTPViewTypeNode> vTypeMap = viewInUse.getViewType().getObjectTypeViewTypeNodeMap(fType);
			cViewTypeNode = null;
			for (final Map.Entry<String, IGTPViewTypeNode> cEntry : vTypeMap.entrySet()) {
				cViewTypeNode = cEntry.getValue();
				Map<String, IGTPViewTypeNode> vTypeNodeSons = cViewTypeNode.getSonMap();
				if(vTypeNodeSons != null) {
					for (final IGTPViewTypeNode cRelTypeNode : vTypeNodeSons.values()) {
						relType = null;
						if(cRelTypeNode.isRelationNode()) {
							relType = (IGTPRelationType) cRelTypeNode.getContenu();
							Map<String, IGTPViewTypeNode> relSonsMap = cRelTypeNode.getSonMap();
							for (final IGTPViewTypeNode cRelSonObjType : relSonsMap.values()) {
								if (cRelSonObjType.isObjectTypeNode() && cRelSonObjType.getContenu().getId().equals(cicInst.getTheObjectType().getId())) {
									cicAddModel.addGtpValues(cNewFather, cicInst, relType, false);
								}
							}			
						}
					}	
				}
			}	
		}
		if (cicAddModel.getRowCount() == 1) {
			cicAddModel.setValueAt(true, 0, 0);
		}
		// Deletion runs first while fnewRelations is still empty, so its OK-button update always
		// disables. The creation call that follows sets the real initial button state.
		manageDeletionRowChecked();
		manageCreationRowChecked();
		dataOkForMove = cicAddModel.getRowCount() > 0;
	}
	
	public boolean isDataOkForMove() {
		return dataOkForMove;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.torlatix.component.event.A3DValidationPanelEvent#onCancelButtonEvent()
	 */
	public void onCancelButtonEvent() {
		// Nothing is sent to the engine. The selections are simply dropped with the dialog.
		this.setVisible(false);
		this.dispose();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.torlatix.component.event.A3DValidationPanelEvent#onOkButtonEvent()
	 */
	public void onOkButtonEvent() {
		// Sends the selections as they stood after the last committed checkbox edit.
		A3DEngineDataParsingCenter.getInstance().switchCicLinks(engUuid, cicInst, getFoldFathers(), getFoldRelations(), getFnewFathers(), getFnewRelations());
		this.setVisible(false);
		this.dispose();
	}

	/**
	 * Column 1 holds the father and column 2 the IGTPRelation. Relation ids still accumulate for a
	 * blocked father. For example, if father F has a checked row r1 and then an unchecked row r2,
	 * r1 adds F and records r1's type id, and r2 removes F again. The id stays in
	 * foldRelations[F.id]. If r2 comes first, F is never added. Two relations of the same type
	 * collapse into one type id.
	 */
	private void manageDeletionRowChecked() {
		getFoldRelations().clear();
		getFoldFathers().clear();
		// A father with at least one unchecked row is not detached
		Set<IGTPObject> blockedFathers = new HashSet<IGTPObject>();
		A3DCicMoveTableModel cicDelModel = (A3DCicMoveTableModel) getLinksOnRemoveTable().getModel();
		for (int i = 0; i < cicDelModel.getRowCount(); i++) {
			final IGTPObject fath = (IGTPObject) cicDelModel.getValueAt(i, 1);
			if ((Boolean) cicDelModel.getValueAt(i, 0)) {
				if (!blockedFathers.contains(fath)) {
					getFoldFathers().add(fath);
				}
				final IGTPRelation rel = (IGTPRelation) cicDelModel.getValueAt(i, 2);
				Collection<String> relIds = getFoldRelations().get(fath.getId());
				if (relIds == null) {
					relIds = new HashSet<String>();
					getFoldRelations().put(fath.getId(), relIds);
				}
				relIds.add(rel.getRelationTypeId());
			} else {
				blockedFathers.add(fath);
				getFoldFathers().remove(fath);
			}
		}
		// OK requires at least one checked removal and at least one checked creation.
		getA3dValidationButtonsPanel().setOKButtonEnabled(!getFnewRelations().isEmpty() && !getFoldRelations().isEmpty());

	}

	/**
	 * Unlike deletion, nothing is blocked: every checked row adds its father. Column 2 here holds
	 * an IGTPRelationType, so its own id is stored.
	 */
	private void manageCreationRowChecked() {
		getFnewRelations().clear();
		getFnewFathers().clear();
		A3DCicMoveTableModel cicAddModel = (A3DCicMoveTableModel) getLinksOnCreationTable().getModel();
		for (int i = 0; i < cicAddModel.getRowCount(); i++) {
			final IGTPObject fath = (IGTPObject) cicAddModel.getValueAt(i, 1);
			if ((Boolean) cicAddModel.getValueAt(i, 0)) {
				getFnewFathers().add(fath);
				final IGTPRelationType rel = (IGTPRelationType) cicAddModel.getValueAt(i, 2);
				Collection<String> relIds = getFnewRelations().get(fath.getId());
				if (relIds == null) {
					relIds = new HashSet<String>();
					getFnewRelations().put(fath.getId(), relIds);
				}
				relIds.add(rel.getId());
			}
		}
		getA3dValidationButtonsPanel().setOKButtonEnabled(!getFnewRelations().isEmpty() && !getFoldRelations().isEmpty());
	}

	/**
	 * This method initializes a3dValidationButtonsPanel
	 * 
	 * @return net.torlatix.component.A3DValidationButtonsPanel
	 */
	protected A3DValidationButtonsPanel getA3dValidationButtonsPanel() {
		// Created once. The dialog registers itself as listener so the buttons reach
		// onOkButtonEvent and onCancelButtonEvent. OK starts disabled until the manage methods
		// enable it.
		if (a3dValidationButtonsPanel == null) {
			a3dValidationButtonsPanel = new A3DValidationButtonsPanel();
			a3dValidationButtonsPanel.addMyA3DValidationPanelEvent(this);
			a3dValidationButtonsPanel.setOKButtonEnabled(false);
		}
		return a3dValidationButtonsPanel;
	}

	/**
	 * Returns the live map, not a copy; later checkbox edits clear and refill it.
	 */
	public Map<String, Collection<String>> getFoldRelations() {
		if (foldRelations == null) {
			foldRelations = new HashMap<String, Collection<String>>();
		}
		return foldRelations;
	}

	/**
	 * Live collection of fully checked old fathers, rebuilt by manageDeletionRowChecked.
	 */
	public Collection<IGTPObject> getFoldFathers() {
		if (foldFathers == null) {
			foldFathers = new HashSet<IGTPObject>();
		}
		return foldFathers;
	}

	/**
	 * Live collection of new fathers with at least one checked row.
	 */
	public Collection<IGTPObject> getFnewFathers() {
		if (fnewFathers == null) {
			fnewFathers = new HashSet<IGTPObject>();
		}
		return fnewFathers;
	}

	/**
	 * Live map of relation type ids to create, per new father id.
	 */
	public Map<String, Collection<String>> getFnewRelations() {
		if (fnewRelations == null) {
			fnewRelations = new HashMap<String, Collection<String>>();
		}
		return fnewRelations;
	}

	/**
	 * This method initializes linksOnCreationTable
	 * 
	 * @return com.jidesoft.grid.JideTable
	 */
	protected JideTable getLinksOnCreationTable() {
		// Built once. Each stopped cell edit, such as a committed checkbox toggle, recomputes the
		// creation selections. Column 0 gets the checkbox renderer and the other columns get the
		// custom renderer.
		if (linksOnCreationTable == null) {
			linksOnCreationTable = new JideTable();
			linksOnCreationTable.setModel(new A3DCicMoveTableModel());
			linksOnCreationTable.setShowGrid(true);
			linksOnCreationTable.setOpaque(true);
			linksOnCreationTable.getColumnModel().getColumn(0).setPreferredWidth(50);
			linksOnCreationTable.addCellEditorListener(new JideCellEditorAdapter() {

				/*
				 * (non-Javadoc)
				 * 
				 * @see com.jidesoft.grid.JideCellEditorAdapter#editingStopped(javax.swing.event.ChangeEvent)
				 */
				@Override
				public void editingStopped(ChangeEvent arg0) {
					manageCreationRowChecked();
				};
			});
			for (int i = 0; i < linksOnCreationTable.getColumnModel().getColumnCount(); i++) {
				if (i != 0) {
					linksOnCreationTable.getColumnModel().getColumn(i).setCellRenderer(new A3DCicMoveTableCellRenderer());
				} else {
					linksOnCreationTable.getColumnModel().getColumn(i).setCellRenderer(new BooleanCheckBoxCellRenderer());
				}
			}
		}
		return linksOnCreationTable;
	}

	/**
	 * This method initializes linksOnRemoveTable
	 * 
	 * @return com.jidesoft.grid.JideTable
	 */
	protected JideTable getLinksOnRemoveTable() {
		// Same construction as the creation table, except that stopped edits recompute the removal
		// selections instead.
		if (linksOnRemoveTable == null) {
			linksOnRemoveTable = new JideTable();
			linksOnRemoveTable.setModel(new A3DCicMoveTableModel());
			linksOnRemoveTable.setShowGrid(true);
			linksOnRemoveTable.setOpaque(true);
			linksOnRemoveTable.getColumnModel().getColumn(0).setPreferredWidth(50);
			linksOnRemoveTable.addCellEditorListener(new JideCellEditorAdapter() {

				/*
				 * (non-Javadoc)
				 * 
				 * @see com.jidesoft.grid.JideCellEditorAdapter#editingStopped(javax.swing.event.ChangeEvent)
				 */
				@Override
				public void editingStopped(ChangeEvent arg0) {
					manageDeletionRowChecked();
				};
			});
			for (int i = 0; i < linksOnRemoveTable.getColumnModel().getColumnCount(); i++) {
				if (i != 0) {
					linksOnRemoveTable.getColumnModel().getColumn(i).setCellRenderer(new A3DCicMoveTableCellRenderer());
				} else {
					linksOnRemoveTable.getColumnModel().getColumn(i).setCellRenderer(new BooleanCheckBoxCellRenderer());
				}
			}
		}
		return linksOnRemoveTable;
	}

	/**
	 * Wraps the removal table in a scroll pane inside a collapsible pane. The title is looked up
	 * through Resources.
	 */
	private CollapsiblePane getDeletionPane() {
		if (deletionPane == null) {
			deletionPane = new CollapsiblePane(Resources.getString("Liens en suppression"), ImgResources.getImageIcon(ImgResources.F_DELETE));
			deletionPane.setContentPane(new JideScrollPane(getLinksOnRemoveTable()));
			deletionPane.setContentAreaFilled(true);
		}
		return deletionPane;
	}

	/**
	 * Wraps the creation table the same way. The add icon sets it apart from the removal pane.
	 */
	private CollapsiblePane getCreationPane() {
		if (creationPane == null) {
			creationPane = new CollapsiblePane(Resources.getString("Liens en création"), ImgResources.getImageIcon(ImgResources.F_ADD));
			creationPane.setContentPane(new JideScrollPane(getLinksOnCreationTable()));
			creationPane.setContentAreaFilled(true);
		}
		return creationPane;
	}
}
