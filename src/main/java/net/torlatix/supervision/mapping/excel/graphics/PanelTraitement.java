/*
 * Displays one object type's mapping: a collapsible "Options" header holding a PanelOptions, with
 * a PanelHierarchicalTableWorksheet below it whose model rows hold PanelWorksheet children. It
 * acts as the column observer for both parts. getPanelOptions registers it, and the table receives
 * it at construction. Every column query loops over the table model's rows and casts each child
 * value to PanelWorksheet. The query is answered from that worksheet's PanelTable, or from the
 * options' father-id fields.
 */
package net.torlatix.supervision.mapping.excel.graphics;

import com.jidesoft.pane.CollapsiblePane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.List;

import javax.swing.JPanel;

import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.supervision.mapping.excel.interfaces.IMappingColumnObserver;

public class PanelTraitement extends JPanel implements IMappingColumnObserver {

	private static final long serialVersionUID = 1334671037858321835L;
	
	private PanelOptions panelOptions;
	private PanelHierarchicalTableWorksheet panelHierarchicalTable;
	private IGTPObjectType objectType;
	
	private boolean isRoot;
	
	/**
	 * Create the panel.
	 */
	public PanelTraitement(IGTPObjectType obj,boolean isRoot) {
		super();
		objectType = obj;
		this.isRoot = isRoot;
		// objectType and isRoot must be assigned before this call, because the lazy getters read
		// them to build the children.
		initUI(obj);
	}
	
	private void initUI(IGTPObjectType obj) {
		setLayout(new BorderLayout());
		
		CollapsiblePane collapsiblePane = new CollapsiblePane();
		collapsiblePane.setLayout(new BorderLayout());
		collapsiblePane.setTitle("Options");
		collapsiblePane.setBackground(new Color(165,194,229));
		collapsiblePane.add(getPanelOptions(),BorderLayout.CENTER);
		add(collapsiblePane, BorderLayout.NORTH);
		
		add(getPanelHierarchicalTable(), BorderLayout.CENTER);
	}
	
	/**
	 * Get panel options (the options are the title part on the panel, so inside the collapsible pane)
	 * @return
	 */
	public PanelOptions getPanelOptions() {
		if(panelOptions==null)
		{
			panelOptions = new PanelOptions(isRoot,new Color(219,236,255));//white-blue
			// Registers this panel as the observer of the father PanelIds, so that edits there
			// reach isColumnUsed and updateValidity below.
			panelOptions.setColumnObserver(this);
		}
		return panelOptions;
	}
	
	/**
	 * Get hierarchical table PanelWorksheet
	 * @return
	 */
	public PanelHierarchicalTableWorksheet getPanelHierarchicalTable() {
		if(panelHierarchicalTable==null)
		{
			panelHierarchicalTable = new PanelHierarchicalTableWorksheet(objectType,this);
		}
		return panelHierarchicalTable;
	}
	
	
	/**
	 * Return ObjectType associated to this PanelTraitement
	 * @return
	 */
	public IGTPObjectType getObjectType() {
		return objectType;
	}
	
	public void setFatherList(List<IGTPObjectType> fatherList) {
		getPanelOptions().setFatherList(fatherList);
	}

	/**
	 * Returns the name of the first worksheet, in row order, whose PanelTable reports itself
	 * invalid. It returns null when all worksheets are valid or when there are none.
	 */
	public String checkValidity() {
		for(int i = 0;i<getPanelHierarchicalTable().getTable().getTableModel().getRowCount();i++)
		{//Parcourir les différents PanelWorksheet
			PanelWorksheet panelWS = ((PanelWorksheet) getPanelHierarchicalTable().getTable().getTableModel().getChildValueAt(i));
			if(!panelWS.getPanelTable().checkValidity())
			{//PanelWorksheet controlé comme invalide
				return panelWS.getPanelOptions().getWorksheetName();
			}
		}
		return null;
	}

	@Override
	public boolean isColumnUsedAsFatherId(String column) {
		return getPanelOptions().isColumnUsedAsFatherId(column);
	}

	@Override
	public void updateValidity() {
		// Clearing first and then marking for each worksheet's column list leaves orange only on
		// father columns that some worksheet still uses. Each worksheet table is then repainted to
		// show its own validity state.
		getPanelOptions().clearBackgroundColor();
		for(int i = 0;i<getPanelHierarchicalTable().getTable().getTableModel().getRowCount();i++)
		{//Parcourir les différents PanelWorksheet
			getPanelOptions().updateValidity(((PanelWorksheet) getPanelHierarchicalTable().getTable().getTableModel().getChildValueAt(i)).getPanelTable().getColumnList());
			((PanelWorksheet) getPanelHierarchicalTable().getTable().getTableModel().getChildValueAt(i)).getPanelTable().getTable().repaint();
		}
	}

	@Override
	public boolean isColumnUsed(String column) {
		// True as soon as any worksheet table has at least one row for the given column value. It
		// is false when the table has no rows.
		for(int i = 0;i<getPanelHierarchicalTable().getTable().getTableModel().getRowCount();i++)
		{//Parcourir les différents PanelWorksheet
			if(((PanelWorksheet) getPanelHierarchicalTable().getTable().getTableModel().getChildValueAt(i)).getPanelTable().getTableRowsFromColumnValue(column).size()>0)
			{
				return true;
			}
		}
		return false;
	}

}
