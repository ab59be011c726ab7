package net.torlatix.client.ged.VisualProjet;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Observer;
import java.util.TreeMap;
import java.util.Vector;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableColumnModel;
import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.client.ged.VisualProjet.utilsTables.AttributiveCellRenderer;
import net.torlatix.client.ged.VisualProjet.utilsTables.CellIconeRenderer;
import net.torlatix.client.ged.VisualProjet.utilsTables.TableToolTipVP;
import net.torlatix.client.ged.utils.mulitWeathHeader.ColumnGroup;
import net.torlatix.client.ged.utils.objectsUtils.Projet;
import net.torlatix.client.ged.utils.tableSort.SortableTableModel;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;

/*
 * VisualProjet panel. Builds the document, intervenant, project document
 * and workflow tables, wires their mouse handling and cursors, and the popup
 * menus shown on right click.
 */
public class VisualProjet extends JPanel implements Observer, TreeSelectionListener
{
    JMenuItem menuItemVis;
    JMenuItem menuItemVers;
    JMenuItem menuItemArbo;
    JMenuItem menuItemDownload;
    JMenuItem menuItemSuppAvecVersion;
    JMenuItem menuItemSuppSansVersion;

    JMenuItem menuItemCoAuteurs;

    SortableTableModel docsRepTableModel;
    TreeMap<Object, Object> lstDocsPrRep;

    MouseListener tableRepDocMouseListener;

    NewJDialog dialog;

    /**
     * les tables associ?es
     */
    SortableTableModel docsTableModel;
    MouseListener tableDocsMouseListener;

    SortableTableModel intervsTableModel;
    SortableTableModel WFTableModel;
    MouseListener WFMouseListener;
    /**
     * le doc s?lectionn?
     */
    DocAff docAVisualiser;

    public TableToolTipVP docsRepTable;
    public TableToolTipVP docsTable;
    private TableToolTipVP intervsTable;
    private TableToolTipVP WFTable;

    private Cursor cursorHand;
    private Cursor cursorDefault;

    //------------------------------------------------------------
    //--------------------- INIT DES COMPOSANTS ------------------
    //------------------------------------------------------------

    /**
     * m?thode qui initialise les composants rel. aux documents associ?s
     * au repertoire et au projet
     */
    private void initComponentsDoc()
    {
        //table
        docsTable = new TableToolTipVP(2);
        // Auto resize is off so that the capped icon columns keep their width and the wide text
        // columns scroll horizontally.
        docsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // The rows are 23 pixels high to fit the large button icons drawn in the action columns.
        docsTable.setRowHeight(23);

        //modele data
        docsTableModel = new SortableTableModel
            (
                new Object[][]{}, new String[]
                {
                   DataStaticVP.DOC_COL_VISUALISER,
                   DataStaticVP.DOC_COL_VISUALISER_VERSIONS,
                   DataStaticVP.DOC_COL_VISUALISER_ARBO,
                   DataStaticVP.DOC_COL_DOWNLOAD,
                   DataStaticVP.DOC_COL_SUPPRIMER,
                   DataStaticVP.DOC_COL_TITRE,
                   DataStaticVP.DOC_COL_FICH,
                   DataStaticVP.DOC_COL_TYPE,
                   DataStaticVP.DOC_COL_AUTEUR,
                   DataStaticVP.DOC_COL_DEPOSANT,
                   DataStaticVP.DOC_COL_VERSION,
                   DataStaticVP.DOC_COL_LENGTH,
                   DataStaticVP.DOC_COL_CREATION,
                   DataStaticVP.DOC_COL_COMMENT
                }
            );

        docsTable.setModel(docsTableModel);
        docsTable.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        // The sizes are computed first, then the icon columns are capped, so the caps override the
        // automatic widths.
        docsTable.autoSizeAll();
        // The action columns are capped at about an icon's width so that a cell stays a button
        // target. The arbo column gets two pixels more.
        docsTable.getColumn(DataStaticVP.DOC_COL_VISUALISER).setMaxWidth(20);
        docsTable.getColumn(DataStaticVP.DOC_COL_VISUALISER_VERSIONS).setMaxWidth(20);
        docsTable.getColumn(DataStaticVP.DOC_COL_VISUALISER_ARBO).setMaxWidth(22);
        docsTable.getColumn(DataStaticVP.DOC_COL_DOWNLOAD).setMaxWidth(20);
        docsTable.getColumn(DataStaticVP.DOC_COL_SUPPRIMER).setMaxWidth(20);

        // Les GridLines
        docsTable.setShowVerticalLines(true);
        docsTable.setShowHorizontalLines(true);

        
        //test multi weath
        TableColumnModel cm = docsTable.getColumnModel();

        // The first five columns are the icon action columns, which are gathered under one header
        // group.
        ColumnGroup cgrp = new ColumnGroup(getResource("cgrp"));

        cgrp.add(cm.getColumn(0));
        cgrp.add(cm.getColumn(0));
        cgrp.add(cm.getColumn(2));
        cgrp.add(cm.getColumn(3));
        cgrp.add(cm.getColumn(4));

        //fin test multi weath
    }

    /**
     * mm chose que la m?thode pr?c?dente
     */
    private void initComponentsDoc2()
    {
        //pour LE CURSEUR
        MouseMotionListener mml = new MouseMotionListener()
        {
            public void mouseDragged(MouseEvent e){}

            public void mouseMoved(MouseEvent e)
            {
                Point p = e.getPoint ();
                int ligne = docsTable.rowAtPoint(p);
                
                int col = docsTable.columnAtPoint(p);
                
                // Check the position is valid
                
                if(ligne != -1 && col != -1 && docsTableModel.getRowCount() >= ligne)
                {
                    // Column 5 is read for the row under the mouse to learn whether the row holds
                    // a document and which rights and version it has.
                    Object o = docsTableModel.getValueAt(ligne, 5);
            
                    if(o != null)
                    {
                        //1- cellule visualiser
                        if(col == 0)
                        {
                            docsTable.setCursor(cursorHand);
                        }

                        //2- cellule visualiser versions
                        else if(col == 1)
                        {
                            // A version of " " means the document has no versions, so the versions
                            // cell shows the default cursor and is not clickable.
                            if(!((DocAff)o).getVersionDoc().equals(" "))
                            {
                                docsTable.setCursor(cursorHand);
                            }
                            else
                            {
                                docsTable.setCursor(cursorDefault);
                            }
                        }
                        //3- cellule visualiser arbo
                        else if(col == 2)
                        {
                            docsTable.setCursor(cursorHand);
                        }
                        //4- cellule download
                        else if(col == 3)
                        {
                            docsTable.setCursor(cursorHand);
                        }

                        //5- cellule suppr
                        else if(col == 4)
                        {
                            // Only a document with right "W" may be deleted, so only then does the
                            // delete cell show the hand cursor.
                            if(((DocAff)o).getDroitDoc().equals("W"))
                            {
                                docsTable.setCursor(cursorHand);
                            }
                            else
                            {
                                docsTable.setCursor(cursorDefault);
                            }
                        }
                        //7- les autres dans le tableau
                        else
                        {
                            docsTable.setCursor(cursorDefault);
                        }
                    }
                }
            }
        };

        // This listener only changes the cursor and does not handle clicks. Clicks are handled by
        // tableDocsMouseListener below.
        docsTable.addMouseMotionListener(mml);
        
        //pour la gestion des clicks dans le tableau
        tableDocsMouseListener = new MouseListener()
        {
            public void mouseClicked(MouseEvent e)
            {
                Point p = e.getPoint();
                int ligne = docsTable.rowAtPoint(p);
                int col = docsTable.columnAtPoint(p);
                
                if(ligne != -1 && col != -1 && docsTableModel.getRowCount() >= ligne)
                {
                    // The view row is mapped through getActualRowAt because the model can be
                    // sorted. Column 5 of the model holds the DocAff object that backs the row.
                    Object o = docsTableModel.getValueAt(docsTable.getActualRowAt(ligne), 5);

                    if(o != null)
                    {
                        docAVisualiser = (DocAff) o;

                        //cellule visualiser
                        if(col == 0)
                        {
                            visualiserDoc(docAVisualiser, docsTable, false, false);
                        }

                        //cellule visualiser version
                        if(col == 1 && !docAVisualiser.getVersionDoc().equals(" "))
                        {
                            visualiserVersions();
                        }

                        //cellule visualiser arbo
                        if(col == 2)
                        {
                            visualiserArbo(docsTable);
                        }

                        //cellule download
                        if(col == 3)
                        {
                            recupFich(docAVisualiser, docsTable);
                        }

                        //cellule supprimer
                        if(col == 4)
                        {
                            //si droit W (= droit de supprimer le doc)
                            if(docAVisualiser.getDroitDoc().equals("W"))
                            {
                                //si le doc n'a pas de versions
                                if(docAVisualiser.getVersionDoc().equals(" ") ||
                                        docAVisualiser.getVersionDoc().equals("1"))
                                {
                                    suppFich(false);
                                }
                                else
                                {
                                    suppFich(true);
                                }
                            }
                        }
                    }
                    else
                    {
                        docAVisualiser = null;
                    }
                }
                else
                {
                    docAVisualiser = null;
                }

                // Right Click
                if(e.getButton() == MouseEvent.BUTTON3 && docAVisualiser != null)
                {
                    //popup
                    JPopupMenu popup = new JPopupMenu(getResource("popupDoc"));
                    popup.add(menuItemVis);

                    // The versions entry is offered only when the document has versions, matching
                    // the cursor rule for column 1.
                    if(!docAVisualiser.getVersionDoc().equals(" "))
                    {
                        popup.add(menuItemVers);
                    }

                    popup.add(menuItemArbo);
                    popup.add(menuItemDownload);

                    //si droit W (= droit de supprimer le doc)
                    if(docAVisualiser.getDroitDoc().equals("W"))
                    {
                        //si le doc a des versions
                        if(!docAVisualiser.getVersionDoc().equals(" "))
                        {
                            popup.add(menuItemSuppAvecVersion);
                        }
                        //sinon
                        else
                        {
                            popup.add(menuItemSuppSansVersion);
                        }
                    }

                    // The co-authors entry is always offered, whatever rights the user holds.
                    popup.add(menuItemCoAuteurs);

                    popup.show(docsTable, e.getX(), e.getY());
                }
            }

            public void mouseEntered(MouseEvent e){}
            public void mouseExited(MouseEvent e){}
            public void mousePressed(MouseEvent e){}
            public void mouseReleased(MouseEvent e){}
        };

        docsTable.addMouseListener(tableDocsMouseListener);

        //grosse ic?ne dans le tableau
        docsTable.getColumn(DataStaticVP.DOC_COL_VISUALISER)
        .setCellRenderer(new CellIconeRenderer("button"));

        docsTable.getColumn(DataStaticVP.DOC_COL_VISUALISER_VERSIONS)
        .setCellRenderer(new CellIconeRenderer("button"));

        docsTable.getColumn(DataStaticVP.DOC_COL_VISUALISER_ARBO)
        .setCellRenderer(new CellIconeRenderer("button"));

        docsTable.getColumn(DataStaticVP.DOC_COL_DOWNLOAD)
        .setCellRenderer(new CellIconeRenderer("button"));

        docsTable.getColumn(DataStaticVP.DOC_COL_SUPPRIMER)
        .setCellRenderer(new CellIconeRenderer("button"));

        //les petits icones des nouveaux docs
        docsTable.getColumn(DataStaticVP.DOC_COL_TYPE)
        .setCellRenderer(new CellIconeRenderer("label"));
    }

    /**
     * init des composants rel. aux intervenants
     */
    private void initComponentsInterv()
    {
        //table
        intervsTable = new TableToolTipVP(0);
        // The intervenant table has no listener, so it only shows data. Each resize is passed to
        // the next column.
        intervsTable.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);

        //modele data
        intervsTableModel = new SortableTableModel
            (
                new Object[][]{}, new String[]
                {
                    DataStaticVP.INTERV_COL_SOCIETE,
                    DataStaticVP.INTERV_COL_CIV,
                    DataStaticVP.INTERV_COL_NOM,
                    DataStaticVP.INTERV_COL_PRENOM,
                    DataStaticVP.INTERV_COL_ADRESSE,
                    DataStaticVP.INTERV_COL_CP,
                    DataStaticVP.INTERV_COL_VILLE,
                    DataStaticVP.INTERV_COL_TEL,
                    DataStaticVP.INTERV_COL_CELULAR,
                    DataStaticVP.INTERV_COL_FAX,
                    DataStaticVP.INTERV_COL_EMAIL
                }
            );
        intervsTable.setModel(intervsTableModel);

        //pas de listener

        //pour selectionner une seule ligne
        intervsTable.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);

        //ajustement des colonnes
        intervsTable.getColumn(DataStaticVP.INTERV_COL_CIV).setPreferredWidth(50);
        intervsTable.getColumn(DataStaticVP.INTERV_COL_CP).setPreferredWidth(65);

        // Les GridLines
        intervsTable.setShowVerticalLines(true);
        intervsTable.setShowHorizontalLines(true);

        //AutoSizing
        intervsTable.autoSizeAll();
    }

//------------------------------------------------------------
//---------------------- DOCS ASS PROJET ---------------------
//------------------------------------------------------------

    /**
     * m?thode qui initialise les composants rel. aux documents associ?s
     * au projet
     */
    private void initComponentsProjet()
    {
        //table
        docsRepTable = new TableToolTipVP(1);
        docsRepTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // This uses the same row height and icon width caps as the documents table so that the two
        // tables look alike.
        docsRepTable.setRowHeight(23);

        //modele data
        docsRepTableModel = new SortableTableModel
            (
                new Object[][]{}, new String[]
                {
                    DataStaticVP.PROJ_DOC_COL_VISUALISER,
                    DataStaticVP.PROJ_DOC_COL_VISUALISER_VERSIONS,
                    DataStaticVP.PROJ_DOC_COL_DOWNLOAD,
                    DataStaticVP.PROJ_DOC_COL_SUPPRIMER,
                    DataStaticVP.PROJ_DOC_COL_TITRE,
                    DataStaticVP.PROJ_DOC_COL_FICH,
                    DataStaticVP.PROJ_DOC_COL_AUTEUR,
                    DataStaticVP.PROJ_DOC_COL_VERSION,
                    DataStaticVP.PROJ_DOC_COL_LENGTH,
                    DataStaticVP.PROJ_DOC_COL_CREATION,
                    DataStaticVP.PROJ_DOC_COL_COMMENT
                }
            );

        docsRepTable.setModel(docsRepTableModel);

        //pour selectionner une seule ligne
        docsRepTable.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);

        //ajustement des colonnes
        docsRepTable.getColumn(DataStaticVP.PROJ_DOC_COL_VISUALISER)
                    .setMaxWidth(20);

        docsRepTable.getColumn(DataStaticVP.PROJ_DOC_COL_VISUALISER_VERSIONS)
                    .setMaxWidth(20);

        docsRepTable.getColumn(DataStaticVP.PROJ_DOC_COL_DOWNLOAD)
                    .setMaxWidth(20);

        docsRepTable.getColumn(DataStaticVP.PROJ_DOC_COL_SUPPRIMER)
                    .setMaxWidth(20);


        // Les GridLines
        docsRepTable.setShowVerticalLines(true);
        docsRepTable.setShowHorizontalLines(true);

        //grosse ic?ne dans le tableau
        docsRepTable.getColumn(DataStaticVP.PROJ_DOC_COL_VISUALISER)
        .setCellRenderer(new CellIconeRenderer("button"));

        docsRepTable.getColumn(DataStaticVP.PROJ_DOC_COL_VISUALISER_VERSIONS)
        .setCellRenderer(new CellIconeRenderer("button"));

        docsRepTable.getColumn(DataStaticVP.PROJ_DOC_COL_DOWNLOAD)
        .setCellRenderer(new CellIconeRenderer("button"));

        docsRepTable.getColumn(DataStaticVP.PROJ_DOC_COL_SUPPRIMER)
        .setCellRenderer(new CellIconeRenderer("button"));

        //AutoSizing
        docsRepTable.autoSizeAll();
        docsRepTable.repaint();

        //creation de la liste de docs associ?s
        //d?j? pr?sents dans le projet
        lstDocsPrRep = new TreeMap<>();
    }

    //mm chose que la m?thode pr?c?dente
    private void initComponentsProjet2()
    {
        //pour LE CURSEUR
        MouseMotionListener mml = new MouseMotionListener()
        {
            public void mouseDragged(MouseEvent e){}

            public void mouseMoved(MouseEvent e)
            {
                Point p = e.getPoint ();
                int ligne = docsRepTable.rowAtPoint(p);
                int col = docsRepTable.columnAtPoint(p);

                // Check the position is valid
                
                if(ligne != -1 && col != -1 && docsRepTableModel.getRowCount() >= ligne)
                {
                    // In this table the DocAff object sits in column 4, because there is no
                    // tree-view column. The action columns shift down by one compared with
                    // docsTable.
                    Object o = docsRepTableModel.getValueAt(ligne, 4);

                    if(o != null)
                    {
                        //1- cellule visualiser
                        if(col == 0)
                        {
                            docsRepTable.setCursor(cursorHand);
                        }

                        //2- cellule visualiser versions
                        else if(col == 1)
                        {
                            if(!((DocAff)o).getVersionDoc().equals(" "))
                            {
                                docsRepTable.setCursor(cursorHand);
                            }
                            else
                            {
                                docsRepTable.setCursor(cursorDefault);
                            }
                        }

                        //3- cellule download
                        else if(col == 2)
                        {
                            docsRepTable.setCursor(cursorHand);
                        }

                        //4- cellule suppr
                        else if(col == 3)
                        {
                            if(((DocAff)o).getDroitDoc().equals("W"))
                            {
                                docsRepTable.setCursor(cursorHand);
                            }
                            else
                            {
                                docsRepTable.setCursor(cursorDefault);
                            }
                        }

                        //7- les autres dans le tableau
                        else
                        {
                            docsRepTable.setCursor(cursorDefault);
                        }
                    }
                }
            }
        };

        // This listener only changes the cursor. The clicks are handled by
        // tableRepDocMouseListener.
        docsRepTable.addMouseMotionListener(mml);
        
        //pour la gestion des clicks dans le tableau
        tableRepDocMouseListener = new MouseListener()
        {
            public void mouseClicked(MouseEvent e)
            {
                Point p = e.getPoint();
                int ligne = docsRepTable.rowAtPoint(p);
                int col = docsRepTable.columnAtPoint(p);
                
                if(ligne != -1 && col != -1 && docsRepTableModel.getRowCount() >= ligne)
                {
                    // The view row is mapped to the model row so that sorting does not make a
                    // click act on another document.
                    Object o = docsRepTableModel.getValueAt(docsRepTable.getActualRowAt(ligne), 4);

                    if(o != null)
                    {
                        // The document is remembered in the field so that the popup menu items act
                        // on the row last clicked.
                        docAVisualiser = (DocAff) o;

                        //cellule visualiser
                        if(col == 0)
                        {
                            visualiserDoc(docAVisualiser, docsRepTable, false, false);
                        }

                        //cellule visualiser version
                        if(col == 1 && !docAVisualiser.getVersionDoc().equals(" "))
                        {
                            visualiserVersions();
                        }

                        //cellule download
                        if(col == 2)
                        {
                            recupFich(docAVisualiser, docsRepTable);
                        }

                        //cellule supprimer
                        if(col == 3)
                        {
                            //si droit W (= droit de supprimer le doc)
                            if(docAVisualiser.getDroitDoc().equals("W"))
                            {
                                //si le doc n'a pas de versions
                                if(docAVisualiser.getVersionDoc().equals(" ") ||
                                        docAVisualiser.getVersionDoc().equals("1"))
                                {
                                    suppFich(false);
                                }
                                else
                                {
                                    suppFich(true);
                                }
                            }
                        }
                    }
                    else
                    {
                        docAVisualiser = null;
                    }
                }
                else
                {
                    docAVisualiser = null;
                }

                // Right Click
                if(e.getButton() == MouseEvent.BUTTON3 && docAVisualiser != null)
                {
                    //popup
                    JPopupMenu popup = new JPopupMenu(getResource("popupDoc"));
                    popup.add(menuItemVis);

                    if(!docAVisualiser.getVersionDoc().equals(" "))
                    {
                        popup.add(menuItemVers);
                    }

                    // This popup has no tree-view entry because this table has no such column.
                    popup.add(menuItemDownload);

                    //si droit W (= droit de supprimer le doc)
                    if(docAVisualiser.getDroitDoc().equals("W"))
                    {
                        //si le doc a des versions
                        if(!docAVisualiser.getVersionDoc().equals(" "))
                        {
                            popup.add(menuItemSuppAvecVersion);
                        }
                        //sinon
                        else
                        {
                            popup.add(menuItemSuppSansVersion);
                        }
                    }

                    popup.add(menuItemCoAuteurs);

                    popup.show(docsRepTable, e.getX(), e.getY());
                }
            }

            public void mouseEntered(MouseEvent e){}
            public void mouseExited(MouseEvent e){}
            public void mousePressed(MouseEvent e){}
            public void mouseReleased(MouseEvent e){}
        };

        docsRepTable.addMouseListener(tableRepDocMouseListener);
    }


    /**
     * m?thode qui initialise les composants rel. au Workflow
     */
    private void initComponentsWF()
    {
        //table
        WFTable = new TableToolTipVP(5);
        WFTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        //pour selectionner une seule ligne
        WFTable.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);

        // Les GridLines
        WFTable.setShowVerticalLines(true);
        WFTable.setShowHorizontalLines(true);

        //changement de couleur des cellules
        WFTable.setDefaultRenderer(Object.class, new AttributiveCellRenderer());

        //modele data
        WFTableModel = new SortableTableModel(new Vector(), new Vector());
        WFTable.setModel(WFTableModel);

        //diff?rents listeners

        //le changement de couleurs
        WFMouseListener = new MouseListener()
        {
            public void mouseClicked(MouseEvent e)
            {
                Point p = e.getPoint();
                int ligne = WFTable.rowAtPoint(p);
                int col = WFTable.columnAtPoint(p);
                
                if(ligne != -1 && col != -1 && WFTableModel.getRowCount() >= ligne)
                {
                    // Unlike the document tables, this table reads the cell under the mouse by its
                    // view position, with no mapping through getActualRowAt.
                    Object o = WFTableModel.getValueAt(ligne, col);

                    // Only Integer cells are state cells. Other cells, such as the phase label in
                    // column 0, ignore clicks.
                    if(o != null && o instanceof Integer)
                    {
                        // Each branch tests o, the value read before any setValueAt, so a click
                        // moves the cell one step only: 1 becomes 2, 2 becomes 3, 3 becomes 1.
                        // Integers outside 1 to 3 are left as they are.
                        if(((Integer)o).intValue() == 1)
                        {
                            WFTableModel.setValueAt(new Integer(2), ligne, col);
                        }
                        if(((Integer)o).intValue() == 2)
                        {
                            WFTableModel.setValueAt(new Integer(3), ligne, col);

                            //envoi du mail
                            String phase = WFTableModel.getValueAt(ligne,0).toString();
                            // The selected value is cast to Projet, so the list in the dialog is
                            // expected to hold Projet entries.
                            String projet = ((Projet)dialog.jList1.getSelectedValue()).getLibCourt();

                            GedDataManager.envoiMail("workflow@mail.example", VisualProjet.getResource("sujetMailPhase"), 
                                                            VisualProjet.getResource("corpsMailPhase1")
                                                            + " " + phase + " " + VisualProjet.getResource("corpsMailPhase2") 
                                                            + " " + projet 
                                                            + " " + VisualProjet.getResource("corpsMailPhase3") 
                                                            + " " + DeskTopFrame.deskTopManager.getUserFirstname() 
                                                            + " " + DeskTopFrame.deskTopManager.getUserName() + "\n"
                                                            + VisualProjet.getResource("corpsMailPhase4"));

                        }
                        if(((Integer)o).intValue() == 3)
                        {
                            WFTableModel.setValueAt(new Integer(1), ligne, col);
                        }
                    }
                }
            }

            public void mouseEntered(MouseEvent e){}
            public void mouseExited(MouseEvent e){}
            public void mousePressed(MouseEvent e){}
            public void mouseReleased(MouseEvent e){}
        };
        // Only clicks are handled on the workflow table, and there is no cursor listener.
        WFTable.addMouseListener(WFMouseListener);
    }
}
