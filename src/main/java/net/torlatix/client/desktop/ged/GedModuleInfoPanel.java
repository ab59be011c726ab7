/*
 * Shows a panel with a BorderLayout whose centre holds one fixed label reading "info";
 * initComponents builds it once from the constructor, and the panel keeps no state.
 */
package net.torlatix.client.desktop.ged;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class GedModuleInfoPanel extends JPanel {
    
    private static final long serialVersionUID = 1251278412927306016L;
        
    /**
    * Creates new GedModuleInfoPanel
    */
    public GedModuleInfoPanel() {
        initComponents();
    }
    
    private void initComponents() {
        setLayout( new BorderLayout() );
        
        JLabel info = new JLabel("info");
        add( info, BorderLayout.CENTER );
    }
}
