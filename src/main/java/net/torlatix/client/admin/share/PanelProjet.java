/*
 * Lays out a tree with a hidden root inside a scroll pane and a single delete button beside it,
 * and exposes the tree through getJTree1. Nodes of type OPERATION_TYPE get a gray chip icon and
 * REP nodes a yellow one. The panel itself loads no data; the tree's content comes from whoever
 * fills it through getJTree1.
 */
package net.torlatix.client.admin.share;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.torlatix.component.tree.A3DDefaultTreeCellRenderer;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.ImgResources;

public class PanelProjet extends javax.swing.JPanel {


    private static final long serialVersionUID = -63730910687559125L;

    /**
     * Set after initComponents in both constructors, so the layout code cannot rely on it; the
     * no-argument form takes the connected desktop user's id.
     */
    int numUser;
    /**
     * Creates new form PanelProjet
     */
    public PanelProjet() {
        initComponents();
        numUser = DeskTopFrame.deskTopManager.getA3DUserId();
    }

    public PanelProjet(int userId) {
        initComponents();
        numUser = userId;
    }

    public void initComponents() {

        setLayout(new GridBagLayout());

        jTree1.setRootVisible(false);
        // The cast requires A3DTree's renderer to be an A3DDefaultTreeCellRenderer, otherwise a
        // ClassCastException is thrown from the constructor.
        A3DDefaultTreeCellRenderer renderer = (A3DDefaultTreeCellRenderer) jTree1.getCellRenderer();
        renderer.setIconForType("OPERATION_TYPE", new ImageIcon(getClass().getResource(ImgResources.I_GRAY_CHIP)));
        renderer.setIconForType("REP", new ImageIcon(getClass().getResource(ImgResources.I_YELLOW_CHIP)));

        jScrollPane1.setPreferredSize(new java.awt.Dimension(400, 300));
        jScrollPane1.setViewportView(jTree1);
        GridBagConstraints gridBagConstraints;

        gridBagConstraints = new GridBagConstraints();

        // The tree spans seven rows of column 0 and takes all spare width and height, while the
        // button panel in column 1 keeps its preferred size.
        gridBagConstraints.gridheight = 7;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;

        add(jScrollPane1, gridBagConstraints);

        // Replaces the button made by the field initializer; only this instance is placed in
        // panelLeftButton.
        jButton10 = new JButton();
        jButton10.setPreferredSize(new java.awt.Dimension(35, 35));
        jButton10.setMinimumSize(new java.awt.Dimension(35, 35));
        jButton10.setMaximumSize(new java.awt.Dimension(35, 35));
        jButton10.setFocusPainted(false);

        jButton10.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
            }
        });


        jButton10.setToolTipText("Supprimer");
        // "suptype" is what getActionCommand reports on an ActionEvent from this button.
        jButton10.setActionCommand("suptype");
        jButton10.setIcon(ImgResources.getImageIcon(ImgResources.F_DELETE));


        gridBagConstraints = new GridBagConstraints();

        panelLeftButton.add(jButton10, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 10, 0, 10);

        add(panelLeftButton, gridBagConstraints);
    }

    /**
     * Instance initializers run before any constructor body, wherever they appear in the class, so
     * these components exist when initComponents uses them.
     */
    private A3DTree jTree1 = new A3DTree();
    private JButton jButton10 = new JButton();
    private JPanel panelLeftButton = new JPanel();
    private JScrollPane jScrollPane1 = new JScrollPane();


    /**
     * getter de l'arbre
     * @return l'arbre
     */
    public A3DTree getJTree1() {
        return jTree1;
    }


    
}
