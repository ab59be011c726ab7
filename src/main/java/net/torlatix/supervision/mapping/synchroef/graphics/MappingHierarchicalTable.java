package net.torlatix.supervision.mapping.synchroef.graphics;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.grid.HierarchicalTableComponentFactory;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grid.TreeLikeHierarchicalPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import net.torlatix.shared.graphics.utils.A3DTreeTableUtils;
import net.torlatix.supervision.mapping.synchroef.components.MappingHierarchicalTableModel;

public class MappingHierarchicalTable extends HierarchicalTable {
	private static final long serialVersionUID = -3831528084223034731L;

	/** Model de la table. */
    private MappingHierarchicalTableModel model;
    
    /**
     * Constructeur de l'objet.
     */
    public MappingHierarchicalTable() {
    	CellStyle cellStyle = new CellStyle();
		// The focused cell gets a blue outline with RGB values 115, 164, 209.
		cellStyle.setBorder(BorderFactory.createLineBorder(new Color(115, 164, 209)));
		setFocusCellStyle(cellStyle);
		setSelectionBackground(A3DTreeTableUtils.getSelectionBackground());
		// The table has no header; it shows a single unnamed column.
		setTableHeader(null);
        
        // Initialisation de la table
        initData();
    }
    
    /**
     * Permet d'initialiser les données de la hierarchical.
     */
    private void initData() {	
        // Creation de la hierarchical
        setComponentFactory(new HierarchicalTableComponentFactory() {
            @Override
            public void destroyChildComponent(HierarchicalTable table, Component component, int row) {
            	manageDestroyChildComponent();
            }

            @Override
            public Component createChildComponent(HierarchicalTable table, Object value, int row) {
            	return manageCreateChildComponent(value, row);
            }
        });
        
        // Mets à jour le model
        setModel(new SortableTableModel(getTableModel()));
    }
    
    /**
     * Crée le composant enfant affiché lors de l'expansion d'une ligne.
     * @param value : JPanel à afficher sous la ligne
     * @param row : Row de la ligne expansée
     */
    protected java.awt.Component manageCreateChildComponent(Object value, int row) {
    	// Only JPanel values get an expansion component. Any other value, including null, returns
    	// null, so that row shows no child panel.
    	if(value != null && value instanceof JPanel) {
    		JPanel panel = new JPanel();
			panel.setLayout(new BorderLayout());
			panel.add((JPanel) value, BorderLayout.CENTER);
			// The 8-pixel top and bottom margins separate the nested panel from the rows around
			// it.
			panel.setBorder(new EmptyBorder(8, 0, 8, 0));
			return new TreeLikeHierarchicalPanel(panel);
    	}
    	return null;
    }
    
    /**
     * Appelé à la suppression du composant enfant d'une expansion.
     */
    protected void manageDestroyChildComponent() {
		
    }
    
    /**
     * Permet de ressortir le model courant de la hierarchical
     * @return MappingHierarchicalTableModel -> model du mapping
     */
    public MappingHierarchicalTableModel getTableModel() {
        if (this.model == null) {
            this.model = new MappingHierarchicalTableModel();
            // The model is created lazily with one empty-named column, so the first call from
            // initData already has a column to display.
            this.model.addColumn("");
        }
        return this.model;
    }
}
