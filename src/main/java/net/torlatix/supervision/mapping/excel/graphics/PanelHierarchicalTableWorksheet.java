/*
 * Shows a hierarchical table in which each row is a worksheet and the row's child component is a
 * PanelWorksheet, with a toolbar to add and delete rows. The constructor stores the object type
 * and column observer before initUI and manageAdd, because creating the first, expanded worksheet
 * needs both. Object-type worksheets share one usedAttriubuteList. Worksheets created by
 * manageAddTable for a table attribute each get their own list. Every worksheet registers this
 * panel as its observer, so name changes come back through manageWorksheetNameChanged. Father-id
 * queries are forwarded to the column observer.
 */
package net.torlatix.supervision.mapping.excel.graphics;

import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.adapter.GenericActionAdapter;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.shared.A3DUtils;
import net.torlatix.supervision.mapping.excel.components.MappingAttributeType;
import net.torlatix.supervision.mapping.excel.components.MappingAttributeTypeList;
import net.torlatix.supervision.mapping.excel.interfaces.IMappingColumnObserver;
import net.torlatix.supervision.mapping.excel.interfaces.IMappingWorksheetObserver;

public class PanelHierarchicalTableWorksheet extends JPanel implements
		IMappingWorksheetObserver {

	private static final long serialVersionUID = -564428444609172152L;
	private MappingHierarchicalTable table;
	protected JPanel northPanel;
	protected GenericTableToolbar northToolBar;
	private GenericActionAdapter genericActionAdapter;
	
	protected AbstractButton addButton;
	protected AbstractButton deleteButton;
	
	/**
	 * Shared by every object-type worksheet; entries are removed when a non-object-type worksheet
	 * is deleted.
	 */
	protected MappingAttributeTypeList usedAttriubuteList;
	
	private IMappingColumnObserver columnObserver;
	
	private IGTPObjectType objectType;

	public PanelHierarchicalTableWorksheet(IGTPObjectType obj, IMappingColumnObserver colObs) {
		super();
		columnObserver = colObs;
		usedAttriubuteList = new MappingAttributeTypeList();
		objectType = obj;
		initUI();
		
		// Adds one worksheet at startup, expanded, without collapsing anything.
		manageAdd(true, false);
	}

	private void initUI() {
		setLayout(new BorderLayout());
		add(getNorthPanel(), BorderLayout.NORTH);
		add(getTable(), BorderLayout.CENTER);
		// Runs after getNorthPanel has created the buttons, so both null checks in refreshToolbar
		// pass.
		refreshToolbar();
	}

	
		
	public MappingHierarchicalTable getTable()  {
		if (table == null) {
			table = new MappingHierarchicalTable();
			// Every selection change re-evaluates whether Delete is enabled.
			table.getSelectionModel().addListSelectionListener(
					new ListSelectionListener() {

						public void valueChanged(ListSelectionEvent e) {
							manageTableSelectionChanged();

						}

					});
		}

		return table;
	}

	protected void manageTableSelectionChanged() {
		
		refreshToolbar();

	}

	protected JPanel getNorthPanel() {

		if (northPanel == null) {
			northPanel = new JPanel(new GridBagLayout());

			// getNorthToolBar builds the toolbar on first call, which is also where addButton and
			// deleteButton get assigned.
			if (getNorthToolBar() != null) {
				northPanel.add(getNorthToolBar(), A3DUtils
						.createGridBagConstraint(0, 0, 5, 0, 0, 0,
								GridBagConstraints.HORIZONTAL, 1, .01));
			}

		}

		return northPanel;
	}
	
	protected GenericTableToolbar getNorthToolBar() {
		if (northToolBar == null) {
			// Both actions report to the same adapter, which routes add to manageAdd and delete to
			// manageDelete.
			List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();
			lstObservers.add(getGenericActionAdapter());
			northToolBar = new GenericTableToolbar();
			addButton = northToolBar.setAction(GenericActionFactory.createAddAction(lstObservers, "Crée une nouvelle ligne", "Création" 
					), false, false);

			deleteButton = northToolBar.setAction(GenericActionFactory
					.createDeleteAction(lstObservers,
							"Supprime la(es) ligne(s) sélectionnée(s)", "Suppression"), false, false);

			
		}
		return northToolBar;
	}

	protected GenericActionAdapter getGenericActionAdapter() {
		if (genericActionAdapter == null) {
			genericActionAdapter = new GenericActionAdapter() {

				@Override
				public void onAddObject() {
					// A toolbar add expands the new worksheet and collapses all the others first.
					manageAdd(true, true);
				}

				@Override
				public void onDeleteObject() {
					manageDelete();
				}

			};
		}
		return genericActionAdapter;
	}

	private void refreshToolbar() {
		
		if (addButton != null) {
			// Add is always enabled; Delete needs at least one selected row.
			addButton.setEnabled(true);
		}

		if (deleteButton != null) {
			deleteButton.setEnabled(isDeleteBtEnabled());
		}

	}

	private boolean isDeleteBtEnabled() {
		return getTable().getSelectedRowCount() > 0;
	}
	
	/**
	 * Creates a worksheet for the panel's object type under a unique name, wires it to the column
	 * observer, the shared attribute list and this panel, and appends it as a row. It then expands
	 * the last row, which the code takes to be the new one.
	 */
	public PanelWorksheet manageAdd(boolean expand, boolean collapseOthers) {
		String worksheetName = getNonUsedWorksheetName(objectType.getName());
		PanelWorksheet panelWS = new PanelWorksheet(objectType);
		panelWS.setColumnObserver(columnObserver);
		panelWS.getPanelOptions().setWorksheetName(worksheetName);
		panelWS.setUsedAttributeList(usedAttriubuteList);
		panelWS.addObserver(this);
		getTable().getTableModel().addNewRow(panelWS, new Object[]{worksheetName}
		);
		if(collapseOthers)
		{
			getTable().collapseAllRows();
		}
		if(expand)
		{
			getTable().expandRow(getTable().getRowCount() - 1);
		}
		return panelWS;
	}
	
	/**
	 * Repeats full passes until one finds no clash, appending a counter that is never reset. For
	 * example, with rows "Site" and "Site1": the first pass turns "Site" into "Site1", and a later
	 * check turns it into "Site2". The comparison uses the option's worksheet name, not the
	 * displayed label.
	 */
	private String getNonUsedWorksheetName(String name)
	{
		String res = name;
		int increment = 1;
		boolean doContinue = true;
		while(doContinue)
		{
			doContinue = false;
			for(int i = 0; i < getTable().getRowCount(); i++)
			{
				if(((PanelWorksheet)getTable().getTableModel().getChildValueAt(i)).getPanelOptions().getWorksheetName().equals(res))
				{
					res = name + increment++;
					doContinue = true;
				}
			}
		}
		return res;
	}

	protected void manageDelete() {
		int selectedCount = getTable().getSelectedRows().length;
		// Ask for confirmation only if one of the selected worksheets has rows
		while(selectedCount > 0)
		{
			PanelWorksheet panel = (PanelWorksheet)getTable().getTableModel().getChildValueAt(getTable().getSelectedRows()[selectedCount - 1]);
			if(TableModelWrapperUtils.getActualTableModel(panel.getPanelTable().getTable().getModel()).getRowCount() > 0)
			{
				String message = "Voulez-vous vraiment supprimer la feuille sélectionnée ?";
				// The message is singular only when exactly one row is selected.
				if(getTable().getSelectedRows().length != 1)
				{
					message = "Voulez-vous vraiment supprimer les feuilles sélectionnées ?";
				}
				if (JOptionPane.showConfirmDialog(this, 
						message, "Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION)
				{
					return;
				}
				break;
			}
			selectedCount--;
		}
		
		selectedCount = getTable().getSelectedRows().length;
		// Removes from the highest selected index down, so removing a row does not shift the
		// indices of the selected rows still to be processed.
		while(selectedCount > 0)
		{
			PanelWorksheet panel = (PanelWorksheet)getTable().getTableModel().getChildValueAt(getTable().getSelectedRows()[selectedCount - 1]);

			panel.getPanelTable().clear();
			// Only attribute worksheets release their attribute type from the shared list.
			if(!panel.isObjectType())
			{
				usedAttriubuteList.remove(panel.getMappingAttributeType());
			}
			
			getTable().getTableModel().remove(getTable().getSelectedRows()[selectedCount - 1]);
			selectedCount--;
		}
		
	}
	
	/**
	 * Matches by identity; -1 means the panel is no longer a row.
	 */
	private int getIndexFromPanel(PanelWorksheet panel) {
		for(int i = 0; i < getTable().getTableModel().getRowCount(); i++)
		{
			if(getTable().getTableModel().getChildValueAt(i) == panel)
			{
				return i;
			}
		}
		return -1;
	}

	public void manageAddTable(MappingAttributeType tableAttribute) {
		// Table-attribute worksheets are named after the attribute type, and their label gets the
		// type name in parentheses, the same format manageWorksheetNameChanged rebuilds.
		String worksheetName = getNonUsedWorksheetName(tableAttribute.getAttributeType().getName());
		PanelWorksheet panelWS = new PanelWorksheet(tableAttribute);
		panelWS.getPanelOptions().setWorksheetName(worksheetName);
		panelWS.setUsedAttributeList(new MappingAttributeTypeList());
		panelWS.addObserver(this);
		getTable().getTableModel().addNewRow(panelWS, new Object[]{worksheetName + " (" + tableAttribute.getAttributeType().getName() + ")"}
		);
		getTable().expandRow(getTable().getRowCount() - 1);
	}

	/* (non-Javadoc)
	 * @see net.torlatix.supervision.mapping.excel.interfaces.IMappingWorksheetObserver#manageWorksheetNameChanged(java.lang.String, net.torlatix.supervision.mapping.excel.graphics.PanelWorksheet)
	 */
	public void manageWorksheetNameChanged(String name, PanelWorksheet panel) {
		int index = getIndexFromPanel(panel);
		if(index != -1)
		{
			// An empty name is shown as a placeholder label in the table only; the worksheet's own
			// name is not changed.
			if(name.equals(""))
			{
				name = "[Nouvelle feuille de travail]";
			}
			if(!panel.isObjectType())
			{
				name += " (" + panel.getAttributeType().getName() + ")";
			}
			// Column 0 holds the worksheet label.
			getTable().getTableModel().setValueAt(name, index, 0);
		}
	}

	/* (non-Javadoc)
	 * @see net.torlatix.supervision.mapping.excel.interfaces.IMappingWorksheetObserver#isColumnUsedAsFatherId(java.lang.String)
	 */
	public boolean isColumnUsedAsFatherId(String col) {
		// Without a column observer, no column counts as a father id.
		if(columnObserver != null)
		{
			return columnObserver.isColumnUsedAsFatherId(col);
		}
		return false;
	}

	
}
