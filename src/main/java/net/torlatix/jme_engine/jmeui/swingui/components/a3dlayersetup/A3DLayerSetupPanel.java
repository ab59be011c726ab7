/*
 * Lays out a filterable layer table. A quick filter field and a select-all check box share the top
 * row, and the table's scroll pane fills the row below. The table is created once through its lazy
 * getter. The filter field and the scroll pane both wrap that same instance, so any model swapped
 * in through changeLayerModel is shown through the filter.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3dlayersetup;

import com.jidesoft.grid.QuickTableFilterField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.torlatix.jme_engine.jmeui.swingui.components.a3dlayersetup.datamodel.A3DLayerSetupDataModel;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.lang.Resources;

/**
 * @brief a panel which contains a layer setup table and its ui
 */
public class A3DLayerSetupPanel extends JPanel {

	private static final long serialVersionUID = 5080508684525565393L;
	private JScrollPane tableScrollPane;
	private QuickTableFilterField quickTableFilterField;
	private JCheckBox toggleAllStates;
	private A3DLayerSetupTable layerTable;
	
	/**
	 * Constructor
	 */
	public A3DLayerSetupPanel() {
		super(new GridBagLayout());
		
		// Horizontal weights of 0.6 and 0.4 split any extra width between the filter field and the
		// check box at roughly three to two.
		add(getQuickTableFilterField(),A3DUtils.createGridBagConstraint(0, 0,
				0, // top
				0, // left
				0, // bottom
				0, // right
				GridBagConstraints.HORIZONTAL,
				GridBagConstraints.EAST,
				0.6, 
				0.0));
		add(getToggleAllStates(),A3DUtils.createGridBagConstraint(1, 0,
				0, // top
				0, // left
				0, // bottom
				0, // right
				GridBagConstraints.HORIZONTAL,
				GridBagConstraints.EAST,
				0.4, 
				0.0));
		// The scroll pane spans both columns of row one and takes all extra height (weighty 1.0),
		// so the table grows with the panel. The top inset of 2 separates it from the filter row.
		add(getTableScrollPane(),
				A3DUtils.createGridBagConstraint(
						0, 
						1,
						2, // top
						0, // left
						0, // bottom
						0, // right
						GridBagConstraints.BOTH,
						GridBagConstraints.NORTH,
						1.0, 
						1.0,
						2,
						1));
	}
	
	/* SETTERS / GETTERS*/
	/**
	 * Changes layer model
	 * @param dataModel
	 */
	public void changeLayerModel(A3DLayerSetupDataModel dataModel) {
		// Order matters here. The filter field must hold the raw model first, and only then is the
		// table pointed at the filter's display model, so typed filter text narrows the rows
		// shown.
		getQuickTableFilterField().setTableModel(dataModel);
		getLayerTable().setModel(getQuickTableFilterField().getDisplayTableModel());
		// Column renderers live on TableColumn objects, which JTable rebuilds by default when its
		// model changes, so they are installed again after each swap.
		getLayerTable().initRenderers();
	}
	
	/**
	 * @return Returns the layerTable
	 */
	public A3DLayerSetupTable getLayerTable() {
		if (layerTable == null) {
			layerTable = new A3DLayerSetupTable();
		}
		return layerTable;
	}
	
	/**
	 * @return the toggle button
	 */
	public JCheckBox getToggleAllStates() {
		if (toggleAllStates == null) {
			toggleAllStates = new JCheckBox(Resources.getString("net.torlatix.jme_engine.jmeui.swingui.components.a3denginedatasourcemanager.selectAll"));
		}
		return toggleAllStates;
	}
	
	/**
	 * @return the tableScrollPane
	 */
	private JScrollPane getTableScrollPane() {
		if (tableScrollPane == null) {
			tableScrollPane = new JScrollPane(getLayerTable());
		}
		return tableScrollPane;
	}
	
	/** 
	 * @return the qick filter field
	 */
	public QuickTableFilterField getQuickTableFilterField() {
		if( quickTableFilterField == null) {
			quickTableFilterField = new QuickTableFilterField();
			// Binding the table here means that whichever getter is called first creates and links
			// both objects.
			quickTableFilterField.setTable(getLayerTable());
		}
		return quickTableFilterField;
	}

	/* (non-Javadoc)
	 * @see java.awt.Component#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// Enabling is forwarded to each of the three child components.
		getQuickTableFilterField().setEnabled(enabled);
		getToggleAllStates().setEnabled(enabled);
		getLayerTable().setEnabled(enabled);
	}
	
}
