/*
 * Builds a display-only update panel with GridBagLayout. Four opaque, tinted labels with icons
 * form a two-column grid, followed by a ten-row table whose columns cover download, update,
 * information and date, and a progress bar at the bottom. Everything is created in the
 * constructor. No listeners are attached and the private fields are never read afterwards, so the
 * panel only shows this layout.
 */
package net.torlatix.client.desktop;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class MiseAJour extends JPanel{
    
	private static final long serialVersionUID = 182683766618067982L;
	
    private JProgressBar jProgressBar1;
    private JLabel jlDLMaj;
    private JLabel jlInfoMaj;
    private JLabel jlInstalledMaj;
    private JLabel jlSearchMaj;
    
    public MiseAJour(){
        super();
        initComponents();
    }
    
    private void initComponents() {
        jlSearchMaj = new JLabel();
        jlInfoMaj = new JLabel();
        jlDLMaj = new JLabel();
        jlInstalledMaj = new JLabel();
        jProgressBar1 = new JProgressBar();
        
        setLayout(new GridBagLayout());
        
        setBackground(new Color(255,255,255));
        jlSearchMaj.setBackground(new Color(246,220,172));
        // Each icon is loaded from the classpath. getResource returns null for a missing file, and
        // the ImageIcon constructor then fails, so all four images under /images must be packaged
        // for construction to succeed.
        jlSearchMaj.setIcon(new ImageIcon(getClass().getResource("/images/search.png")));
        jlSearchMaj.setText("Rechercher les mises à jour");
        jlSearchMaj.setOpaque(true);
        // The grid row is set for each component rather than taken from the order of the add
        // calls. The labels go in rows 0 and 1, the table in row 2 and the progress bar in row 3,
        // so the table appears above the bar even though the bar is added first.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 30;
        gridBagConstraints.insets = new Insets(10, 10, 10, 0);
        add(jlSearchMaj, gridBagConstraints);
        
        jlInfoMaj.setBackground(new Color(246,220,172));
        jlInfoMaj.setIcon(new ImageIcon(getClass().getResource("/images/blocnote.png")));
        jlInfoMaj.setText("Lire les infos");
        jlInfoMaj.setOpaque(true);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        // Only the right-hand labels fill horizontally and stretch to the column width. The ipadx
        // value adds that many pixels to a label's minimum width, here 137 against 30 for its
        // neighbour on the left.
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 137;
        gridBagConstraints.insets = new Insets(10, 5, 10, 10);
        add(jlInfoMaj, gridBagConstraints);
        
        jlDLMaj.setBackground(new Color(246,220,172));
        jlDLMaj.setIcon(new ImageIcon(getClass().getResource("/images/dl.png")));
        jlDLMaj.setText("Télécharger les mises à jour");
        jlDLMaj.setOpaque(true);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 28;
        gridBagConstraints.insets = new Insets(0, 10, 10, 0);
        add(jlDLMaj, gridBagConstraints);
        
        jlInstalledMaj.setBackground(new Color(246,220,172));
        jlInstalledMaj.setIcon(new ImageIcon(getClass().getResource("/images/searchlocal.png")));
        jlInstalledMaj.setText("Voir tous les composants installés");
        jlInstalledMaj.setOpaque(true);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 34;
        gridBagConstraints.insets = new Insets(0, 5, 10, 10);
        add(jlInstalledMaj, gridBagConstraints);
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        // gridwidth 2 makes the progress bar span both label columns. The table's scroll pane
        // below does the same.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 262;
        gridBagConstraints.insets = new Insets(0, 10, 10, 10);
        add(jProgressBar1, gridBagConstraints);
        
        String[] headerStr = {"Télécharger", "Mise à jour", "Information", "Date"};
        // Starts with 10 empty rows under the four headers, so every cell initially holds null.
        DefaultTableModel dm = new DefaultTableModel(headerStr, 10);
        
        JTable table = new A3DJTable(dm);
        
        JCheckBox jcb0 = new JCheckBox();
		jcb0.setOpaque(false);
		
		JCheckBox jcb1 = new JCheckBox();
		jcb1.setOpaque(false);

		JCheckBox jcb3 = new JCheckBox();
		jcb3.setOpaque(false);
		
        // Cells whose class is JComponent are drawn and edited as live components by these two
        // handlers.
        table.setDefaultRenderer(JComponent.class,new JComponentCellRenderer());
		table.setDefaultEditor(JComponent.class,new JComponentCellEditor());
        
        JScrollPane jScrollPane1 = new JScrollPane(table);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // ipady adds 137 pixels to the scroll pane's minimum height, which keeps several table
        // rows visible.
        gridBagConstraints.ipady = 137;
        gridBagConstraints.insets = new Insets(0, 10, 10, 10);
        add(jScrollPane1, gridBagConstraints);
        setBackground(Color.WHITE);
    }
}
