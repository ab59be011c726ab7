package net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.hierarchicaltable;

import com.jidesoft.grid.BooleanCheckBoxCellRenderer;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * Table of the styles: a check box and the style name; each style row expands to show its own
 * condition table.
 */
public class A3DEngineColorHierarchicalTable extends HierarchicalTable {

	private static final long serialVersionUID = 2951340458106003517L;

	/**
	 * Constructor.
	 */
	public A3DEngineColorHierarchicalTable() {
		super();
		// Column 1, the style name, carries the expand control; column 0 stays the checkbox.
		setHierarchicalColumn(1);
		// Several style rows may be expanded at the same time.
		setSingleExpansion(false);
		setComponentFactory(new HierarchicalTableComponentFactory() {
			public Component createChildComponent(HierarchicalTable table, Object value, int row) {
				// The model hands the style's condition table, null when the style has none.
				return value instanceof Component ? new JScrollPane((Component) value) : null;
			}

			// Nothing is released on collapse. The condition table stays with its style row and is
			// wrapped in a new scroll pane on the next expansion.
			public void destroyChildComponent(HierarchicalTable table, Component component, int row) {
			}
		});
	}

	/**
	 * Init the custom renderers.
	 */
	public void initRenderers() {
		CellRendererManager.initDefaultRenderer();
		if (getColumnModel().getColumnCount() > 0) {
			getColumnModel().getColumn(0).setCellRenderer(new BooleanCheckBoxCellRenderer());
			getColumnModel().getColumn(0).setPreferredWidth(20);
			getColumnModel().getColumn(0).setWidth(20);
			getColumnModel().getColumn(0).setMaxWidth(20);
		}
	}
}
