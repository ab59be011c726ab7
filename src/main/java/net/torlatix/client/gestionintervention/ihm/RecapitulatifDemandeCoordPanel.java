/*
 * Shows the intervention requests addressed to the current coordinator in a read-only sortable
 * table, with a search field below it and Modify and Delete buttons underneath. The constructor
 * builds the widgets, loads every request from InterventionsDataManager into demandeList and fills
 * the table from it. Filtering and deletion rebuild the table model from a list of the same
 * DemandeIntervention instances, and shownList records which list the current model came from. Row
 * lookups therefore go from the selected view row, through SortableTableModel.getRowTrueIndex,
 * into shownList. A right-click opens a popup whose actions come back through actionPerformed, and
 * Modify swaps the whole table view for a DemandeInterventionPanel.
 */
package net.torlatix.client.gestionintervention.ihm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.torlatix.client.datamanager.InterventionsDataManager;
import net.torlatix.client.gestionintervention.composants.ErrorDlg;
import net.torlatix.client.gestionintervention.composants.InfoDlg;
import net.torlatix.client.gestionintervention.composants.table.coloredcell.ColoredWithPrevCellRenderer;
import net.torlatix.client.ged.utils.tableSort.SortButtonRenderer;
import net.torlatix.client.gestionintervention.ihm.popupmenu.InterventionPopupMenuItem;
import net.torlatix.client.gestionintervention.ihm.popupmenu.NewDTPopupMenu;
import net.torlatix.client.gestionintervention.metier.CoordinateurCourant;
import net.torlatix.client.gestionintervention.metier.StatutsDemandeManager;
import net.torlatix.client.gestionintervention.objets.DemandeIntervention;
import net.torlatix.client.gestionintervention.objets.LieuIntervention;
import net.torlatix.client.gestionintervention.objets.StatutDemande;
import net.torlatix.client.gestionintervention.objets.Utilisateur;
import net.torlatix.component.sortabletablemodel.SortableTableModel;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.factory.Factory;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.system.A3DSystemConstants;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Affichage de la liste des demandes d'intervention adressées au coordinateur
 * 
 */
public class RecapitulatifDemandeCoordPanel extends JPanel implements ActionListener {

    /**
     * <code>serialVersionUID</code>
     */
    private static final long serialVersionUID = -3339228096164329139L;
    
    private JScrollPane tableScrollPane;
    private JTable demandesTable;
    private JTextField searchTxt;
    private JPanel centerPane;
    private JPanel southPane;
    private JButton modBtn;
    private JButton delBtn;
    /**
     * Holds the whole table view (banner, table, search field, buttons); modBtn_actionPerformed
     * removes it and reuses the field for the edit panel.
     */
    private JPanel contentPane;
    private JLabel banniereLbl;
    private JPanel blankPane1;
    private JPanel blankPane2;
    
    /**
     * Full set of requests loaded from the server; filtered lists are built from it by reference,
     * and a successful deletion removes the request from it.
     */
    private final LinkedList<DemandeIntervention> demandeList = new LinkedList<DemandeIntervention>();
    
    // Liste actuellement affichée dans la table (filtrée ou non)
    private LinkedList<DemandeIntervention> shownList = demandeList;
    
    
    /**
     * Order matters: initGUI must create demandesTable before fillTable sets its model, and
     * retrieveDemandes must fill demandeList first or the table starts empty.
     */
    public RecapitulatifDemandeCoordPanel() {
        super();
        initGUI();
        retrieveDemandes();
        fillTable(demandeList);
    }

    private void initGUI() {
        {
            setLayout(new BorderLayout());            
            contentPane = new JPanel();
            this.add(contentPane, BorderLayout.CENTER);
            contentPane.setBackground(Color.WHITE);            
            contentPane.setLayout(new BorderLayout());
            contentPane.setPreferredSize(new Dimension(400, 600));            
            
            banniereLbl = new JLabel(new ImageIcon(getClass().getResource(ImgResources.demandeEnvoyeeHeaderImg)));
            contentPane.add(banniereLbl, BorderLayout.NORTH);            
            
            // The two blank white panes pad the table by 100 pixels on each side.
            blankPane1 = new JPanel();
            blankPane2 = new JPanel();
            contentPane.add(blankPane1, BorderLayout.EAST);
            contentPane.add(blankPane2, BorderLayout.WEST);
            blankPane1.setPreferredSize(new Dimension(100, 50));
            blankPane1.setBackground(Color.WHITE);
            blankPane2.setPreferredSize(new Dimension(100, 50));
            blankPane2.setBackground(Color.WHITE);
            
            centerPane = new JPanel();
            contentPane.add(centerPane, BorderLayout.CENTER);
            centerPane.setBackground(Color.WHITE);
            centerPane.setLayout(new BorderLayout());
            tableScrollPane = new JScrollPane();
            centerPane.add(tableScrollPane, BorderLayout.CENTER);
            tableScrollPane.setPreferredSize(new Dimension(380, 580));
            demandesTable = new JTable();
            tableScrollPane.setViewportView(demandesTable);
            // The viewport colour fills the area below the last row, so an empty or short list
            // still shows a tinted background.
            tableScrollPane.getViewport().setBackground(new Color(255, 255, 190));
            demandesTable.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    demandesTable_mouseClicked(e);
                }
            });
            // The gray foreground marks the placeholder text; searchTxt_focusGained tests that
            // colour, not the text, to decide whether to clear the field.
            searchTxt = new JTextField();
            centerPane.add(searchTxt, BorderLayout.SOUTH);
            searchTxt.setForeground(Color.GRAY);
            searchTxt.setText("Saisissez le début du libellé de la demande recherchée pour activer le filtre.");
            searchTxt.addFocusListener(new FocusListener() {
                @Override
                public void focusGained(FocusEvent arg0) {
                    searchTxt_focusGained(arg0);
                }
                @Override
                public void focusLost(FocusEvent arg0) {
                    searchTxt_focusLost(arg0);
                }
            });
            searchTxt.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent arg0) {
                    searchTxt_keyReleased(arg0);
                }
            });
            
            southPane = new JPanel();
            contentPane.add(southPane, BorderLayout.SOUTH);
            southPane.setBackground(Color.WHITE);
            southPane.setPreferredSize(new Dimension(500, 30));
            modBtn = new JButton("Modifier", new ImageIcon(getClass().getResource(ImgResources.editImg)));
            southPane.add(modBtn);
            modBtn.setPreferredSize(new Dimension(110, 25));
            // Both buttons start disabled and are enabled in demandesTable_mouseClicked once a row
            // is selected; their handlers still check the selection themselves.
            modBtn.setEnabled(false);
            modBtn.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    modBtn_actionPerformed(e);
                }
            });
            delBtn = new JButton("Supprimer", new ImageIcon(getClass().getResource(ImgResources.supprimerImg)));
            southPane.add(delBtn);
            delBtn.setPreferredSize(new Dimension(110, 25));
            delBtn.setEnabled(false);
            delBtn.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    delBtn_actionPerformed(e);
                }
            });
        }
    }
    
    /**
     * Rebuilds demandeList from the coordinator's request list; it walks from the first node
     * through all its following siblings rather than by index. ID_DEMANDE, ID_STATUT_DMD and
     * USER_NUM_ID go through Integer.parseInt with no catch, so a non-numeric value stops loading
     * with a NumberFormatException.
     */
    private void retrieveDemandes() {
        demandeList.clear();
        NodeList nodeList = InterventionsDataManager.getListeDemandeCoordinateur(CoordinateurCourant.getInstance().getIdCoordinateur());
        if (nodeList != null && nodeList.getLength() > 0) {
            for (Node current = nodeList.item(0); current != null; current = current.getNextSibling()) {
                DemandeIntervention demande = new DemandeIntervention();
                demande.setIdDemandeIntervention(Integer.parseInt(A3DXMLUtils.tryToGetValue(current, "ID_DEMANDE")));
                demande.setLibelle(A3DXMLUtils.tryToGetValue(current, "LIBELLE_DEMANDE"));
                // Reparses the server timestamp with seconds and reformats it without them, so a
                // value in dd/MM/yyyy HH:mm:ss becomes dd/MM/yyyy HH:mm; if parsing fails the date
                // is left unset and loading goes on.
                try {
                    SimpleDateFormat formatDateHeure = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    Date maDateHeure = formatDateHeure.parse(A3DXMLUtils.tryToGetValue(current, "DATE_DEMANDE"));
                    SimpleDateFormat newFormatDateHeure = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                    demande.setDateDemandeIntervention(newFormatDateHeure.format(maDateHeure));
                } catch (Exception e) {}
                demande.getMyDomaine().setLibelle(A3DXMLUtils.tryToGetValue(current, "LIBELLE_DOMAINE"));
                demande.getMyLieuIntervention().setNameObject(A3DXMLUtils.tryToGetValue(current, "OBJ_NAME"));
                demande.getMyNiveauBlocage().setCode(A3DXMLUtils.tryToGetValue(current, "CODE_BLOCAGE"));
                demande.getMyDangerosite().setCode(A3DXMLUtils.tryToGetValue(current, "CODE_DANGER"));
                demande.getMyUrgence().setCode(A3DXMLUtils.tryToGetValue(current, "CODE_URGENCE"));
                demande.getMyStatutDemande().setIdStatutDemande(Integer.parseInt(A3DXMLUtils.tryToGetValue(current, "ID_STATUT_DMD")));
                demande.getMyStatutDemande().setLibelle(A3DXMLUtils.tryToGetValue(current, "LIBELLE_STATUT_DMD"));
                demande.setModifiedByCoord(true);
                
                // The requester is built from the same node as the request, so each row carries
                // its own Utilisateur instance.
                Utilisateur utilisateurDemandeur = new Utilisateur();
                utilisateurDemandeur.setIdUtilisateur(Integer.parseInt(A3DXMLUtils.tryToGetValue(current, "USER_NUM_ID")));
                utilisateurDemandeur.setCivilite(A3DXMLUtils.tryToGetValue(current, "USER_CIVILITY"));
                utilisateurDemandeur.setNom(A3DXMLUtils.tryToGetValue(current, "USER_NAME"));
                utilisateurDemandeur.setPrenom(A3DXMLUtils.tryToGetValue(current, "USER_FIRSTNAME"));
                demande.setMyDemandeur(utilisateurDemandeur);
                demandeList.add(demande);
            }
        }
    }
    
    /**
     * Builds a fresh 10-column model from the given list; columns 0 and 5 hold empty strings,
     * column 1 the id, columns 7 to 9 the blocking, danger and urgency codes. Any exception, such
     * as a date that will not parse, aborts the whole refill and leaves the previous model and
     * shownList in place.
     */
    private void fillTable(LinkedList<DemandeIntervention> list) {
        try {
            String[] col = {"","", "Libellé", "Date", "Lieu", "", "Statut","","",""};
            int nbLigne = list.size();
            Object[][] data = new Object[nbLigne][];
            for (int i = 0; i < nbLigne; i++) {
                DemandeIntervention demande = list.get(i);
                data[i] = new Object[10];
                data[i][0] = "";
                data[i][1] = demande.getIdDemandeIntervention();
                data[i][2] = demande.getLibelle();
                // The date string is parsed back into a Date so that column 3, declared as
                // Date.class below, holds real dates rather than text.
                SimpleDateFormat formatDateHeure = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                Date maDateHeure = formatDateHeure.parse(demande.getDateDemandeIntervention());
                data[i][3] = maDateHeure;
                data[i][4] = demande.getMyLieuIntervention().getNameObject();
                data[i][5] = "";
                data[i][6] = demande.getMyStatutDemande().getLibelle();
                data[i][7] = demande.getMyNiveauBlocage().getCode();
                data[i][8] = demande.getMyDangerosite().getCode();
                data[i][9] = demande.getMyUrgence().getCode();
            }
            // getColumnClass tells JTable the type of each column; column 0 falls to the default
            // and is reported as Object.
            SortableTableModel model = new SortableTableModel(data, col) {
                private static final long serialVersionUID = 1933588888013805112L;

                @Override
                public Class<?> getColumnClass(int col) {
                    switch (col) {
                    case 1:     // IdDemande
                        return Integer.class;
                    case 2:     // Libelle
                        return String.class;
                    case 3:     // Date/Heure
                        return Date.class;
                    case 4:     // Lieu
                        return String.class;
                    case 5:
                        return String.class;
                    case 6:     // Statut
                        return String.class;
                    case 7:
                        return String.class;
                    case 8:
                        return String.class;
                    case 9: 
                        return String.class;
                    default:
                        return Object.class;
                    }
                }
                
                // No cell is editable, which keeps the table read-only.
                @Override
                public boolean isCellEditable(int iRowIndex, int iColumnIndex) {
                    return false;
                }
            };
            demandesTable.setModel(model);
            // shownList is set only after the new model is installed, so it always matches the
            // rows the table currently holds.
            shownList = list;
            initHeaders();
        } catch (Exception e) {}
    }
    
    /**
     * Runs after every fillTable because installing a new model makes JTable rebuild its columns,
     * dropping the header renderers, widths and cell renderers set here before. n must equal the
     * 10 column names given in fillTable.
     */
    private void initHeaders() {
        SortButtonRenderer renderer = new SortButtonRenderer();
        TableColumnModel model = demandesTable.getColumnModel();
        int n = 10;
        for (int i = 0; i < n; i++) {
            model.getColumn(i).setHeaderRenderer(renderer);
        }
        JTableHeader header = demandesTable.getTableHeader();
        // Removes any HeaderListener added by an earlier refill; otherwise each refill would add
        // another listener and one header click would sort several times.
        for (MouseListener l : header.getMouseListeners())
            if (l instanceof HeaderListener)
                header.removeMouseListener(l);
        header.addMouseListener(new HeaderListener(header, renderer));
        TableColumn tc = demandesTable.getColumnModel().getColumn(1);
        // A preferred width of 0 is raised to the column's minimum width by TableColumn, so the id
        // column is narrowed but stays visible.
        tc.setPreferredWidth(0);
        tc.setCellRenderer(new DefaultTableCellRenderer());
        tc = demandesTable.getColumnModel().getColumn(2);
        tc.setPreferredWidth(150);
        tc.setCellRenderer(new DefaultTableCellRenderer());
        tc = demandesTable.getColumnModel().getColumn(3);
        tc.setPreferredWidth(100);
        tc.setCellRenderer(new DefaultTableCellRenderer());
        tc = demandesTable.getColumnModel().getColumn(4);
        tc.setPreferredWidth(170);
        tc.setCellRenderer(new DefaultTableCellRenderer());
        tc = demandesTable.getColumnModel().getColumn(5);
        tc.setPreferredWidth(30);
        tc.setCellRenderer(new DefaultTableCellRenderer());
        tc = demandesTable.getColumnModel().getColumn(6);
        tc.setPreferredWidth(175);
        tc.setCellRenderer(new DefaultTableCellRenderer());
        tc = demandesTable.getColumnModel().getColumn(7);
        tc.setPreferredWidth(30);
        tc.setCellRenderer(new DefaultTableCellRenderer());
        tc = demandesTable.getColumnModel().getColumn(8);
        tc.setPreferredWidth(30);
        tc.setCellRenderer(new DefaultTableCellRenderer());
        tc = demandesTable.getColumnModel().getColumn(9);
        tc.setPreferredWidth(30);
        tc.setCellRenderer(new DefaultTableCellRenderer());
        // Column 0 is the empty cell; its DefaultTableCellRenderer is replaced below by a renderer
        // that colours the cell from the row's status label in column 6.
        tc = demandesTable.getColumnModel().getColumn(0);
        tc.setPreferredWidth(5);
        tc.setCellRenderer(new DefaultTableCellRenderer());
        ColoredWithPrevCellRenderer renderer1 = new ColoredWithPrevCellRenderer();
        renderer1.setColumnToWatch(6);
        // colors and etats are parallel arrays: index i pairs the colour of the i-th status with
        // its label, in the order StatutsDemandeManager lists them.
        int size = StatutsDemandeManager.getInstance().getStatutDemandeList().size();
        Color[] colors = new Color[size];
        String[] etats= new String[size];
        for(int i = 0; i < size ; i++){
            colors[i] = StatutsDemandeManager.getInstance().getStatutDemandeList().get(i).getCouleur();
            etats[i] = StatutsDemandeManager.getInstance().getStatutDemandeList().get(i).getLibelle();
        }
        renderer1.setCellColorForObject(colors, etats);
        tc.setCellRenderer(renderer1);
        // With auto-resize off the preferred widths are used as given: 15 + 15 + 150 + 100 + 170 +
        // 30 + 175 + 30 + 30 + 30 = 745 pixels once the first two widths are raised to the
        // 15-pixel minimum, wider than the 380-pixel scroll pane, so a horizontal scrollbar
        // appears.
        demandesTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }
    
    public String getTitre(){
        return "Récapitulatif des demandes adressés au coordinateur";
    }
    
    /**
     * Keeps every request whose label contains the filter anywhere, ignoring case, and rebuilds
     * the table from that list. For example, "pomp" matches both "Panne pompe" and "POMPE HS". An
     * empty filter matches every label, since indexOf of an empty string is 0, and shows the full
     * list again.
     */
    private void filtrer(String filtre) {
        LinkedList<DemandeIntervention> list = new LinkedList<DemandeIntervention>();
        for (int i = 0; i < demandeList.size(); i++) {
            int res = demandeList.get(i).getLibelle().toUpperCase().indexOf(filtre.toUpperCase());
            if(res != -1) {
                list.add(demandeList.get(i));
            }
        }
        fillTable(list);
    }
    
    /**
     * Only the first focus after the placeholder is shown clears the field; text the user typed
     * stays.
     */
    private void searchTxt_focusGained(FocusEvent evt) {
        if (searchTxt.getForeground() == Color.GRAY) {
            searchTxt.setForeground(Color.BLACK);
            searchTxt.setText("");
        }
    }
    
    /**
     * Restores the placeholder only when the field is empty; the table is not refiltered here, so
     * it keeps the rows of the last keystroke.
     */
    private void searchTxt_focusLost(FocusEvent evt) {
        if (searchTxt.getText().length() == 0) {
            searchTxt.setForeground(Color.GRAY);
            searchTxt.setText("Saissiez le début du libellé de la demande recherchée pour activer le filtre.");
        }
    }
    
    /**
     * Every key release, including arrows and Shift, rebuilds the model, which resets any sort
     * order and the row selection.
     */
    private void searchTxt_keyReleased(KeyEvent evt) {
        filtrer(searchTxt.getText());
    }
    
    /**
     * A right-click does not change a JTable selection by itself, so the row under the cursor is
     * selected first and the popup then acts on that request.
     */
    private void demandesTable_mouseClicked(MouseEvent evt) {
        if(evt.getButton() == MouseEvent.BUTTON3) {
            Point p = evt.getPoint();
            int rowNumber = demandesTable.rowAtPoint(p);

            ListSelectionModel model = demandesTable.getSelectionModel();
            model.setSelectionInterval(rowNumber, rowNumber);

            // shownList is the list the table was last filled from, filtered or not, so the
            // model's true row index points at the clicked demande.
            DemandeIntervention selDemande = shownList.get(((SortableTableModel)demandesTable.getModel()).getRowTrueIndex(demandesTable.getSelectedRow()));
            // The popup receives this panel; actionPerformed casts each event source to
            // InterventionPopupMenuItem, so only such items may send events to this panel.
            NewDTPopupMenu popup = new NewDTPopupMenu(selDemande, this);
            // The click point is relative to the table; it is shifted by centerPane's position and
            // 10 pixels down to place the popup near the cursor within this panel.
            popup.show(this, centerPane.getX() + evt.getX(), centerPane.getY() + evt.getY() + 10);
        }
        // Buttons 1 and 3 are the left and right mouse buttons; either one, with a row selected,
        // enables Modify and Delete.
        if (evt.getButton() == 1 || evt.getButton() == 3) {
            if (demandesTable.getSelectedRow() != -1) {
                modBtn.setEnabled(true);
                delBtn.setEnabled(true);                
            }
        }        
        if (evt.getButton() == 3) {            
        }
    }
    
    /**
     * Dispatches the popup item's action; actions not listed in the switch do nothing.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        InterventionPopupMenuItem source = (InterventionPopupMenuItem)e.getSource();
       
        switch (source.getItemAction()) {
        
        case NEW_DEMANDE_TRAVAUX: {
            // Loading the full details comes first because only getDemandeInformations fills the
            // location's idObject; retrieveDemandes sets only its name.
            DemandeIntervention demande = getDemandeInformations((DemandeIntervention)source.getObj());
            LieuIntervention lieuIntervention = demande.getMyLieuIntervention();
            IGTPDataManager manager = GTPDataFactory.getGTPDataFactory().getDataManager();
            manager.getObject(lieuIntervention.getIdObject());
        } break;
        
        case PARTIR_EN_VISITE :
            {
                // The info dialog is shown around reading the properties file and hidden once the
                // server address has been updated or left as it was.
                final InfoDlg infoDlg = new InfoDlg(DeskTopFrame.getThiss(), "Chargement des données sur l'outil nomade.");
                infoDlg.pack();
                infoDlg.setVisible(true);
                // Reads server.properties from the user directory; if the file is missing or
                // NOMADE is empty, the facade's server address is left unchanged. Read errors are
                // printed and ignored.
                File f = new File(A3DSystemConstants.USRDIR + "server.properties");
                Properties prop = new Properties();
                if (f.exists())
                {
                    try {
                        prop.load(new FileInputStream(f));
                        if (A3DStringUtils.stringNotNullOrEmpty(prop.getProperty("NOMADE")))
                        {
                            String nomadeUrl = prop.getProperty("NOMADE");
                            Factory.getFacadeFactory().setServerAdress(nomadeUrl);
                        }
                    } catch (FileNotFoundException e1) {
                        e1.printStackTrace();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }         
                infoDlg.setVisible(false);
                
            }
        
        }
    }

    /**
     * @param demande Structure DemandeIntervention
     * @return Structure DemandeIntervention complete
     */
    private DemandeIntervention getDemandeInformations(DemandeIntervention demande) {
        // Fills in the detail fields on the same instance it is given and returns it, reading only
        // the first node of the reply. Each id group (delay, blocking, urgency, danger, domain,
        // nature, status, location) is set only when its id string is non-empty, so a blank id
        // leaves that sub-object as retrieveDemandes loaded it.
        NodeList nodeList = InterventionsDataManager.getInfosOneDemande(demande.getIdDemandeIntervention());
        // current is computed up front, but it is only read after the check below has ruled out a
        // null or empty reply.
        Node current = nodeList != null ? nodeList.item(0) : null;
        if (nodeList != null && nodeList.getLength() > 0) {
            demande.setCommentaire(A3DXMLUtils.tryToGetValue(current, "COMMENTAIRE_DEMANDE"));
            String idDelai = A3DXMLUtils.tryToGetValue(current, "ID_DELAI");
            if (idDelai.length() > 0) {
                demande.getMyDelais().setIdDelais(Integer.parseInt(idDelai));
                demande.getMyDelais().setLibelle(A3DXMLUtils.tryToGetValue(current, "LIBELLE_DELAI"));
            }
            String idBlocage = A3DXMLUtils.tryToGetValue(current, "ID_BLOCAGE");
            if (idBlocage.length() > 0) {
                demande.getMyNiveauBlocage().setIdNiveauBlocage(Integer.parseInt(idBlocage));
                demande.getMyNiveauBlocage().setLibelle(A3DXMLUtils.tryToGetValue(current, "LIBELLE_BLOCAGE"));
            }
            String idUrgence = A3DXMLUtils.tryToGetValue(current, "ID_URGENCE");
            if (idUrgence.length() > 0) {
                demande.getMyUrgence().setIdUrgence(Integer.parseInt(idUrgence));
                demande.getMyUrgence().setLibelle(A3DXMLUtils.tryToGetValue(current, "LIBELLE_URGENCE"));
            }
            String idDanger = A3DXMLUtils.tryToGetValue(current, "ID_DANGER");
            if (idDanger.length() > 0) {
                demande.getMyDangerosite().setIdDangerosite(Integer.parseInt(idDanger));
                demande.getMyDangerosite().setLibelle(A3DXMLUtils.tryToGetValue(current, "LIBELLE_DANGER"));
            }
            String idDomaine = A3DXMLUtils.tryToGetValue(current, "ID_DOMAINE");
            if (idDomaine.length() > 0) {
                demande.getMyDomaine().setIdDomaine(Integer.parseInt(idDomaine));
                demande.getMyDomaine().setLibelle(A3DXMLUtils.tryToGetValue(current, "LIBELLE_DOMAINE"));
            }
            String idNature = A3DXMLUtils.tryToGetValue(current, "ID_NATURE");
            if (idNature.length() > 0) {
                demande.getMyNatureDemande().setIdNatureDemande(Integer.parseInt(idNature));
                demande.getMyNatureDemande().setLibelle(A3DXMLUtils.tryToGetValue(current, "LIBELLE_NATURE"));
            }
            String idStatut = A3DXMLUtils.tryToGetValue(current, "ID_STATUT_DMD");
            if (idStatut.length() > 0) {
                demande.getMyStatutDemande().setIdStatutDemande(Integer.parseInt(idStatut));
                demande.getMyStatutDemande().setLibelle(A3DXMLUtils.tryToGetValue(current, "LIBELLE_STATUT_DMD"));
            }
            String idLieu = A3DXMLUtils.tryToGetValue(current, "ID_LIEU");
            if (idLieu.length() > 0) {                                            
                demande.getMyLieuIntervention().setIdLieuIntervention(Integer.parseInt(idLieu));
                demande.getMyLieuIntervention().setIdObject(A3DXMLUtils.tryToGetValue(current, "OBJ_NUM_ID"));
                demande.getMyLieuIntervention().setNameObject(A3DXMLUtils.tryToGetValue(current, "OBJ_NAME"));
            }
        } else  {
            // When no detail is returned, the error is shown and the request is still returned
            // with only its list-level fields, so callers carry on with that partial data.
            ErrorDlg errorDlg = new ErrorDlg(DeskTopFrame.getThiss(), "Impossible de récupérer les informations concernant cette demande d'intervention.\nRéessayer plus tard ou bien contacter l'administrateur du système.");
            errorDlg.pack();
            errorDlg.setVisible(true);
        }
        return demande;
    }
    
    /**
     * Replaces the table view with an edit panel for the selected request, after loading its full
     * details.
     */
    private void modBtn_actionPerformed(ActionEvent e) {
        if (demandesTable.getSelectedRow() != -1) {   
            // The view row is mapped through the model's true index into shownList, which works
            // whether the table is sorted, filtered or both.
            DemandeIntervention selectedDemande = getDemandeInformations(shownList.get(((SortableTableModel)demandesTable.getModel()).getRowTrueIndex(demandesTable.getSelectedRow())));
            remove(contentPane);
            contentPane = new DemandeInterventionPanel(selectedDemande);
            this.add(contentPane, BorderLayout.CENTER);
            // updateUI reinstalls the look-and-feel delegate, which also revalidates and repaints
            // the panel so the swapped-in content appears.
            this.updateUI();
        }
    }

    /**
     * After confirmation, queries the mail contacts for the request and deletes it only if that
     * query returns a list; a null contact reply shows error 0x01 and nothing is deleted.
     */
    private void delBtn_actionPerformed(ActionEvent e) {
        if (demandesTable.getSelectedRow() != -1) {
            int res = JOptionPane.showConfirmDialog(this, "Etes vous sûr de vouloir supprimer cette demande définitivement?", "Suppression d'une demande", JOptionPane.YES_NO_OPTION);
            if (res == JOptionPane.YES_OPTION) {
                // The same true-index mapping into shownList as for modification applies here.
                DemandeIntervention selectedDemande = shownList.get(((SortableTableModel)demandesTable.getModel()).getRowTrueIndex(demandesTable.getSelectedRow()));
                 // Recherche mail coordinateurs du domaine demande
                ArrayList<Utilisateur> listeCoordinateurDomaine = new ArrayList<Utilisateur>();
                NodeList maListe = InterventionsDataManager.getListeMailContact(selectedDemande.getIdDemandeIntervention());
                if (maListe != null) {                    
                    // Walks the contact nodes as siblings of the first one, the same way
                    // retrieveDemandes reads its list.
                    for (Node current = maListe.item(0); current != null; current = current.getNextSibling()) {
                        Utilisateur myCoordinateur = new Utilisateur();
                        myCoordinateur.setMail(A3DXMLUtils.tryToGetValue(current, "USER_MAIL"));
                        myCoordinateur.setNom(A3DXMLUtils.tryToGetValue(current, "USER_NAME"));
                        myCoordinateur.setPrenom(A3DXMLUtils.tryToGetValue(current, "USER_FIRSTNAME"));
                        listeCoordinateurDomaine.add(myCoordinateur);
                    }
                     
                    // Deletion counts as successful only when the server reports NB_RESULTAT equal
                    // to 1; a null reply ends the handler with no message.
                    NodeList nodeList = InterventionsDataManager.delDemande(selectedDemande.getIdDemandeIntervention());
                    if (nodeList != null) {
                        int reqResult = Integer.parseInt(A3DXMLUtils.tryToGetValue(nodeList.item(0), "NB_RESULTAT"));
                        if (reqResult == 1) {
                            // MAJ liste
                            demandeList.remove(selectedDemande);
                            selectedDemande = null;
                            fillTable(demandeList);
                        }
                        else {
                            JOptionPane.showMessageDialog(this, "Une erreur est survenue lors de la suppression de la demande. (Erreur 0x02)\nRéessayez plus tard ou contacter l'administrateur du système.", "Erreur", JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
                else {
                    JOptionPane.showMessageDialog(this, "Une erreur est survenue lors de la suppression de la demande. (Erreur 0x01)\nRéessayez plus tard ou contacter l'administrateur du système.", "Erreur", JOptionPane.ERROR_MESSAGE);
                }
            }    
        }        
    }
    
    /**
     * Sorts the model when a header is pressed and updates the sort-button look of the clicked
     * column.
     */
    private class HeaderListener extends MouseAdapter {
        JTableHeader      header;
        SortButtonRenderer renderer;
        
        HeaderListener(JTableHeader header,
                SortButtonRenderer renderer) {
            this.header      = header;
            this.renderer    = renderer;
        }

        /**
         * The renderer tracks the view column index, while sortByColumn needs the model index from
         * convertColumnIndexToModel; the two differ only if columns have been moved. Direction
         * comes from the renderer's state for that column after setSelectedColumn: state 1 sorts
         * ascending, any other state sorts descending.
         */
        public void mousePressed(MouseEvent e) {
            int col = header.columnAtPoint(e.getPoint());
            int sortCol = header.getTable().convertColumnIndexToModel(col);
            renderer.setPressedColumn(col);
            renderer.setSelectedColumn(col);
            header.repaint();

            // Any edit in progress is stopped before sorting so it is not applied to a row that
            // has moved.
            if (header.getTable().isEditing()) {
                header.getTable().getCellEditor().stopCellEditing();
            }

            boolean isAscent;
            if (1 == renderer.getState(col)) {
                isAscent = true;
            } else {
                isAscent = false;
            }

            ((SortableTableModel)header.getTable().getModel()).sortByColumn(sortCol, isAscent);
        }

        /**
         * Clears the pressed look on release; the sort itself was already done on press.
         */
        public void mouseReleased(MouseEvent e) {
            header.columnAtPoint(e.getPoint());
            renderer.setPressedColumn(-1);
            header.repaint();
        }
    }

}
