/*
 * Shows a modal list of the projects the connected user can open and lets them narrow it by text.
 * At construction the GUI is built, then initComboProjet asks GedDataManager for the user's
 * projects as XML, turns each row into a Projet and passes the resulting model to setModel, which
 * also copies every entry into the projects vector. The search and refresh buttons run recherche,
 * which rebuilds the list from that vector rather than from the displayed model. The bottom button
 * only hides the dialog; callers read the choice from jList1 after setVisible returns.
 */
package net.torlatix.client.admin.share;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;

import nanoxml.XMLElement;

import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.client.gtp.utils.objectsUtils.Projet;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Utf8ResourceBundle;

public class DialogProject extends javax.swing.JDialog {

    private static final long serialVersionUID = -63730910687559125L;

    private static ResourceBundle bundle = Utf8ResourceBundle.getBundle("net.torlatix.utils.Lang");

    /**
     * Prefixes every key with the VisualProjet section of the shared language bundle; an absent
     * key makes ResourceBundle.getString throw MissingResourceException.
     */
    private static String getResource(String resource) {
        return bundle.getString("net.torlatix.client.ged.VisualProjet.VisualProjet." + resource);
    }

    /*
     * Tous les projets
     */
    Vector<Object> projects = new Vector<Object>();

    /**
     * Field initializers run after super(frame) and before the constructor body, so the user id is
     * already set when initGUI loads the projects; it is read once here and not read again.
     */
    int idPersConnect = DeskTopFrame.deskTopManager.getA3DUserId();
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JPanel jPanel1;
    private JTextField jTextField1;
    /**
     * Public so the caller can read getSelectedValue once the modal dialog is hidden; its model is
     * replaced on each search, while projects keeps the full set.
     */
    public JList jList1;
    public boolean isAdmin;
    private JScrollPane jScrollPane1;

    public DialogProject(JFrame frame) {
        super(frame);
        initGUI();
        // Modal, so setVisible(true) blocks the caller until jButton2 or the window close hides
        // the dialog.
        setModal(true);
        
        setTitle(getResource("newJDialog.setTitle") + " : ");
        // Must follow initGUI, which fixes the 422x327 size that the centring is computed from.
        centerWindow();
    }

    public void initGUI() {
        try {
            preInitGUI();

            jScrollPane1 = new JScrollPane();
            jList1 = new JList();
            jPanel1 = new JPanel();
            jTextField1 = new JTextField();
            jButton1 = new JButton();
            jButton2 = new JButton();
            jButton3 = new JButton();
            
            BorderLayout thisLayout = new BorderLayout();
            getContentPane().setLayout(thisLayout);
            thisLayout.setHgap(0);
            thisLayout.setVgap(0);
            this.setResizable(false);
            this.setSize(new java.awt.Dimension(422, 327));
            getContentPane().add(jScrollPane1, "Center");
            {
                jButton1.setIcon(ImgResources.getImageIcon(ImgResources.F_REFRESH));
                jButton1.setToolTipText(bundle.getString("net.torlatix.client.ged.DepotDoc.DepotDoc.reloadTreeProjetButton.tooltipText"));
                jButton1.setPreferredSize(new java.awt.Dimension(20, 20));
                jButton1.setMaximumSize(new java.awt.Dimension(20, 20));
                jButton1.setMinimumSize(new java.awt.Dimension(20, 20));
                jButton1.setFocusPainted(false);
                jButton1.setCursor(new java.awt.Cursor(Cursor.HAND_CURSOR));
            }
            {
                jButton3.setIcon(new ImageIcon(getClass().getResource("/icons/loopProject16x16.png")));
                jButton3.setPreferredSize(new java.awt.Dimension(20, 20));
                jButton3.setMaximumSize(new java.awt.Dimension(20, 20));
                jButton3.setMinimumSize(new java.awt.Dimension(20, 20));
                jButton3.setToolTipText(bundle.getString("net.torlatix.client.ged.DepotDoc.DepotDoc.validRechProjetButton.tooltipText"));
                jButton3.setCursor(new java.awt.Cursor(Cursor.HAND_CURSOR));
                jButton3.setFocusPainted(false);
            }
            
            jScrollPane1.add(jList1);
            jScrollPane1.setViewportView(jList1);
           
            GridBagLayout jPanel1Layout = new GridBagLayout();
            jPanel1.setLayout(jPanel1Layout);
            getContentPane().add(jPanel1, "North");
            
            jTextField1.setText("");
            // Column 0 has weight 1.0 and fills both ways, so the text field takes all spare width
            // while the two buttons keep their 20x20 size.
            jPanel1.add(jTextField1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
            jButton1.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Clearing the text first makes recherche match every project, since indexOf
                    // of an empty string returns 0; this brings back the full list.
                    jTextField1.setText("");
                    recherche();
                }
            });
            
            jButton3.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    recherche();
                }
            });
            
            jPanel1.add(jButton3, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            // Empty grid columns have no width, so column 20 lands right after the search button,
            // pushed 100 pixels further right by the left inset.
            jPanel1.add(jButton1, new GridBagConstraints(20, 0, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 100, 0, 0), 0, 0));
            {
                jButton2.setText(getResource("jButton2"));
                jButton2.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent e) {
                        // Hiding rather than disposing keeps the dialog and its current selection,
                        // so the caller can still read jList1 afterwards.
                        setVisible(false);
                    }
                });
                getContentPane().add(jButton2, "South");
            }
            
            // Runs after every component exists, so setModel can fill jList1 and projects.
            initComboProjet();
            postInitGUI();
        } catch (Exception e) {
        }
    }

    public void preInitGUI() {
    }

    public void postInitGUI() {
    }

    /**
     * Adds to projects without clearing it, so a second call keeps the earlier entries alongside
     * the new ones and recherche then searches both.
     */
    public void setModel(ListModel model) {
        jList1.setModel(model);
        for (int i = 0; i < model.getSize(); i++) {
            projects.add(model.getElementAt(i));
        }
    }
    
    public void recherche() {
        
        // Filters the full projects vector, not the model currently shown, so narrowing and
        // widening a search both start from the same base. Each element is cast to Projet, so
        // setModel must only be given Projet entries.
        DefaultListModel tmp = new DefaultListModel();
        for(int i = 0; i < projects.size(); i ++) {
            // Case-insensitive substring test on getLibCourt: typing "ab" keeps a project whose
            // short label is "Labo", because "LABO" contains "AB".
            if(((Projet) projects.get(i)).getLibCourt().toUpperCase().indexOf(jTextField1.getText().toUpperCase()) != -1)
                tmp.addElement( projects.get(i));
        }
        
        jList1.setModel(tmp);
        // With no match nothing is selected, so getSelectedValue returns null to the caller.
        if(tmp.getSize() != 0)
            jList1.setSelectedIndex(0);
    }

    public final void centerWindow() {
        Dimension s_size = getToolkit().getScreenSize();
        Dimension w_size = this.getSize();
        // Example: on a 1920x1080 screen the 422x327 dialog gets x = (1920 - 422) / 2 = 749 and y
        // = (1080 - 327) / 2 = 376.
        int x = (s_size.width - w_size.width) / 2;
        int y = (s_size.height - w_size.height) / 2;
        positionWindow(this, x, y);
    }

    /**
     * @brief positionne la fenetre passee en parametre a l'emplacement souhaite
     * <br>a condition qu'il ne sorte pas de la zone de l'ecran
     */
    private final void positionWindow(Window w, int x, int y) {
        Dimension s_size = w.getToolkit().getScreenSize();
        Dimension w_size = w.getSize();

        // xe and ye are how far the right and bottom edges would pass the screen; x = 1600 with
        // width 422 on a 1920-wide screen gives xe = 102, moving x to 1498. Only these two edges
        // are checked, so a negative x or y is kept as is.
        int xe = x + w_size.width - s_size.width;
        int ye = y + w_size.height - s_size.height;

        if (xe > 0) x -= xe;
        if (ye > 0) y -= ye;

        w.setLocation(x, y);
    }
    private void initComboProjet() {
        XMLElement resXMLElem;
        Projet project;
        Enumeration enumeration;
        Enumeration enum2;
        XMLElement row;
        DefaultListModel listModel = new DefaultListModel();

        
        try {
            // A failure of this call or of walking its result is printed and leaves listModel with
            // the rows already added, possibly none; setModel below still runs with it.
            resXMLElem = GedDataManager.recupprojet(idPersConnect);
           
            
           // recuperation des tables
            enumeration = resXMLElem.enumerateChildren();
            if (enumeration.hasMoreElements()) {
                while (enumeration.hasMoreElements()) {
                    row = (XMLElement)enumeration.nextElement();
                    enum2 = row.enumerateChildren();
                    
                    // A row with fewer than four children, or a non-numeric id, throws; that row
                    // is skipped and the loop goes on with the next one.
                    try {
                    // Rows without children are skipped; otherwise the first four children are
                    // read by position, not by tag name, as numeric id, two text values and
                    // numeric admin id.
                    if (enum2.hasMoreElements()) {
                    	project = new Projet(Integer.parseInt(((XMLElement)enum2.nextElement()).getContent()),
                    						 ((XMLElement)enum2.nextElement()).getContent(),
                                             ((XMLElement)enum2.nextElement()).getContent());
                    	project.setIdAdmin(Integer.parseInt(((XMLElement)enum2.nextElement()).getContent()));
                    	listModel.addElement(project);
                        project = null;
                    }
                    } catch (Exception rowException) {
                        rowException.printStackTrace();
                    }
                    row = null;
                    enum2 = null;
                }
            }
            resXMLElem = null;
            enumeration = null;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        
        setModel(listModel);
        repaint();    
    }


}
