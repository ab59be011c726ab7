/*
 * Swing panel for managing access rights on the folder and document tree of a project, spread over
 * three tabs: rights by folder, rights by person, and editing the tree from template projects. The
 * project chosen in the header drives everything. reloadProject loads the first project tree for
 * the current user and feeds its root to the second and fourth trees; the contact tree and the
 * per-person tree are then reloaded for the focused folder and the chosen contact. The three
 * editable project trees mirror each other's edits, moves and search text through property-change
 * listeners, and contVerif holds the person whose rights the second tab shows. initGUI builds
 * every child component, so it must run before any other method here touches them.
 */
package net.torlatix.client.admin.right;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import nanoxml.XMLElement;

import net.torlatix.client.admin.GEDRightUtils;
import net.torlatix.client.admin.right.popup.IRightPopupEvent;
import net.torlatix.client.admin.right.popup.RightPopup;
import net.torlatix.client.admin.share.choiceproject.PanelChoiceProject;
import net.torlatix.client.admin.share.panelprojettype.PanelProjetType;
import net.torlatix.client.admin.share.treecontact.TreeContact;
import net.torlatix.client.admin.share.treeprojet.EventTreeProjet;
import net.torlatix.client.admin.share.treeprojet.TreeProjet;
import net.torlatix.client.data.Contact;
import net.torlatix.client.data.OperationType;
import net.torlatix.client.data.Projet;
import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.client.ged.GEDTreeUtils;
import net.torlatix.client.gtp.utils.objectsUtils.Document;
import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTreeNode;
import net.torlatix.component.tree.event.NodeCheckedEvent;
import net.torlatix.component.tree.event.NodeCheckedListener;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.utils.Node;

/**
 * A host container listens for two property names: FIN, fired from the finish button, and
 * NOPROJECT, fired when the user administers no project.
 */
public class Right
  extends JPanel
{
  private static final long serialVersionUID = -63730910687559125L;

  private JPanel jPanel1;

  private JButton jButton4;

  private JPanel jPanel5;

  private JPanel jPanel4;
  private JButton jButton10;
  private JPanel jPanel15;
  private JButton jButton7;
  private JTextField jTextField1;
  private JPanel jPanel11;
  private JPanel jPanel8;
  /**
   * Template-project tree on the left of the third tab; its focused node is the source that
   * transfertDFromPTToP copies.
   */
  private PanelProjetType panelProjetType1;
  /**
   * Project tree of the third tab and destination of template copies; it starts on treeProjet1's
   * root node and is kept in step through MODIF, MODIF2, SEARCH and move events.
   */
  private TreeProjet treeProjet4;
  private JPanel jPanel10;
  private JPanel jPanel9;
  private JPanel jPanel12;
  private JButton jButton11;
  private JButton jButton12;
  private JButton jButton13;
  /**
   * Project tree of the second tab; its selected nodes are the targets of jButton1, jButton3 and
   * jButton4, and right-clicking it opens the check-parents and check-children popup.
   */
  private TreeProjet treeProjet2;
  private JPanel jPanel7;
  /**
   * Shows the folders and documents open to contVerif; it is reloaded with loadTreeOperationUser
   * after every rights change made in the second tab.
   */
  private TreeProjet treeProjet3;
  private JPanel jPanel6;
  private JButton jButton1;
  private JButton jButton3;
  private JPanel jPanel3;
  /**
   * Project picker; its getIdOpe value is passed as the operation id to every GedDataManager call
   * and tree reload.
   */
  private PanelChoiceProject panelChoiceProject1;

  /**
   * Contacts and their rights on the folder focused in treeProjet1; its intervenant dialog also
   * serves as the person picker of the second tab.
   */
  private TreeContact treeContact1;

  /**
   * Project tree of the first tab; its focused node decides which rights treeContact1 shows, and
   * its root is the source the other project trees are rebuilt from.
   */
  private TreeProjet treeProjet1;

  private JPanel jPanel2;
  /**
   * CardLayout legend in the header, switched between the cardDroit and cardVerif cards by the tab
   * change listener.
   */
  private JPanel helpPanelPrincipal;
  private JTabbedPane jTabbedPane1;
  private JPanel panelTerminer;

  private JButton terminerButton;
  private JButton jButtonAide;

  /**
   * Copies the focused template folder, or every child of a focused operation type, under the
   * focused folder of treeProjet4.
   */
  private JButton transfertDFromPTToP;
  /**
   * Id of the user, sent as a string to the server calls and child panels; it stays 0 when the
   * no-argument constructor is used.
   */
  private int numUser;

  private Contact contVerif = null; // le contact que l'on regarde pour vérifier ses droits

  /**
   * Static, so every instance shares it. Every assignment in this class sets it to true. After the
   * first explicit rights load, reloadProject stops loading the contact tree for the first node.
   */
  private static boolean loadRight = false;

  /**
   * Displays this JPanel inside a new JFrame.
   */
  public static void main(String[] args)
  {
    // Builds the panel for user number 2. Its constructor runs initGUI at once, so the server is
    // contacted before the frame is shown.
    JFrame frame = new JFrame();
    frame.getContentPane().add(new Right(2));
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.pack();
    frame.setVisible(true);
  }

  /**
   * Leaves numUser at 0, so initGUI loads the project admin data for user 0.
   */
  public Right()
  {
    super();
    initGUI();
  }

  /**
   * Stores the user before initGUI, because initGUI reads numUser for every server call and child
   * panel.
   */
  public Right(int userNumber)
  {
    super();
    numUser = userNumber;
    initGUI();
  }

  /**
   * Builds nothing. The boolean is ignored, and every child component stays null until init is
   * called. Use this constructor when a NOPROJECT listener must be attached first, because initGUI
   * fires that event at once for a user with no project.
   */
  public Right(int userNumber, boolean val)
  {
    super();
    numUser = userNumber;
  }

  /**
   * Runs initGUI. It is meant for panels made with the two-argument constructor, the only
   * constructor that does not already call it.
   */
  public void init()
  {
    initGUI();
  }

  /**
   * Builds the whole panel only when the server returns at least one project for the user;
   * otherwise it shows a message and fires NOPROJECT. treeProjet1 is created before treeProjet2
   * and treeProjet4 because both take its root. The header legend is created last, which the tab
   * listener guards against.
   */
  private void initGUI()
  {
    // The user id becomes a string by concatenation, as in every server call here. A child count
    // of zero leads to the no-project message in the else branch.
    XMLElement xml = GedDataManager.loadProjectAdmin("" + numUser);

    if (xml.countChildren() > 0)
    {
      try
      {
        BorderLayout thisLayout = new BorderLayout();
        this.setLayout(thisLayout);
        // 703 by 522 is the size a packed frame, like the one in main, opens at.
        this.setPreferredSize(new Dimension(703, 522));
        {
          jTabbedPane1 = new JTabbedPane();
          this.add(jTabbedPane1, BorderLayout.CENTER);
          // Keeps the header legend in step with the tab. The first tab shows the rights legend
          // card; the other two show the folder and document legend card.
          jTabbedPane1.addChangeListener(new ChangeListener()
          {
            public void stateChanged(ChangeEvent evt)
            {
              // This listener is registered before any tab exists. Adding the first tab selects it
              // and fires this event while helpPanelPrincipal is still null, because that panel is
              // only created near the end of the header block.
              if (helpPanelPrincipal == null) return;

              if (jTabbedPane1.getSelectedIndex() == 0)
              {
                ((CardLayout)helpPanelPrincipal.getLayout()).show(helpPanelPrincipal, "cardDroit");
              }
              else
              {
                ((CardLayout)helpPanelPrincipal.getLayout()).show(helpPanelPrincipal, "cardVerif");
              }
            }
          });
          {
            jPanel2 = new JPanel();
            // Tab index 0. The change listener above and the VIEW listener below address tabs by
            // index, so reordering the addTab calls changes which tab they act on.
            jTabbedPane1.addTab("Droit par répertoire", null, jPanel2, null);
            GridBagLayout jPanel2Layout = new GridBagLayout();
            // Columns 0 and 2 hold the two trees and share the spare width equally. Column 1 holds
            // the button strip with no weight, so it stays at its natural width.
            jPanel2Layout.columnWeights = new double[] { 0.1, 0.0, 0.1 };
            jPanel2Layout.columnWidths = new int[] { 7, 7, 7 };
            jPanel2Layout.rowWeights = new double[] { 0.1 };
            jPanel2Layout.rowHeights = new int[] { 7 };
            jPanel2.setLayout(jPanel2Layout);
            {
              // Built with mode 0, like treeProjet2 and treeProjet4; treeProjet3 uses mode 1.
              treeProjet1 = new TreeProjet(0);
              // Selecting a folder or document in the project tree shows in treeContact1 who holds
              // rights on it.
              treeProjet1.getTree().addTreeSelectionListener(new TreeSelectionListener()
              {

                public void valueChanged(TreeSelectionEvent evt)
                {
                  // Only the focused node is used, not the whole selection, so with several nodes
                  // selected just the focused one drives the contact tree.
                  A3DDefaultTreeNode node = (A3DDefaultTreeNode)treeProjet1.getTree().getFocusedNode();

                  if (node != null)
                  {
                    // Only nodes carrying a Node user object have an id to load rights for; a
                    // focused node of another kind leaves the buttons as they were.
                    if (node.getUserObject() instanceof Node)
                    {
                      // Setting the flag before loading makes every later reloadProject skip its
                      // own first-node load.
                      loadRight = true;

                      loadRight(node);
                      jButton11.setEnabled(true);
                    }

                  }
                  else
                  {
                    // With nothing focused, add, delete and invert have no folder to act on, so
                    // all three are turned off.
                    jButton11.setEnabled(false);
                    jButton12.setEnabled(false);
                    jButton13.setEnabled(false);
                  }

                  treeProjet1.setButtonsVisible();
                }
              });

              // The right inset of 10 pixels separates the tree from the button column.
              jPanel2.add(treeProjet1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 10), 0, 0));
              treeProjet1.setSize(200, 200);
              // MODIF from treeProjet1 rebuilds treeProjet2 and treeProjet4 from its root. Here
              // null user and operation ids are passed, whereas reloadProject passes both.
              treeProjet1.getTree().addPropertyChangeListener("MODIF", new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt)
                {
                  treeProjet2.reloadDatas((A3DDefaultTreeNode)treeProjet1.getTree().getRootNode(), null, null);

                  treeProjet4.reloadDatas((A3DDefaultTreeNode)treeProjet1.getTree().getRootNode(), null, null);

                  // Shows the second tab's person again after the trees were rebuilt.
                  if (contVerif != null)
                  {
                    jTextField1.setText(contVerif.toString());
                  }
                }
              });

              // Copies the search filter typed here into the other two project trees, so all three
              // show the same filter.
              treeProjet1.addPropertyChangeListener("SEARCH", new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt)
                {
                  treeProjet2.setSearchText(treeProjet1.getSearchText());
                  treeProjet4.setSearchText(treeProjet1.getSearchText());
                }
              });

              // MODIF2 asks for a full reload from the server while keeping the view. The expanded
              // and selected paths are read from this tree before reloadProject replaces its
              // nodes, then replayed on all three project trees.
              treeProjet1.getTree().addPropertyChangeListener("MODIF2", new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt)
                {
                  // avant tout reload on vire les filtres
                  treeProjet1.setSearchText("");
                  treeProjet2.setSearchText("");
                  treeProjet4.setSearchText("");

                  // Both lists are filled in place by createPathLists from treeProjet1, the tree
                  // that fired the event.
                  List<TreePath> expandedPathList = new ArrayList<TreePath>();
                  List<TreePath> selectedPathList = new ArrayList<TreePath>();

                  GEDTreeUtils.createPathLists(treeProjet1.getTree(), expandedPathList, selectedPathList);

                  reloadProject();

                  GEDTreeUtils.expandPath(expandedPathList, treeProjet1.getTree());
                  GEDTreeUtils.selectPath(selectedPathList, treeProjet1.getTree());

                  GEDTreeUtils.expandPath(expandedPathList, treeProjet2.getTree());
                  GEDTreeUtils.selectPath(selectedPathList, treeProjet2.getTree());

                  GEDTreeUtils.expandPath(expandedPathList, treeProjet4.getTree());
                  GEDTreeUtils.selectPath(selectedPathList, treeProjet4.getTree());
                }
              });

              // A node moved in treeProjet1 is moved to the same index in the other two trees,
              // where it is found by its Node id.
              treeProjet1.setEventTreeProjet(new EventTreeProjet() {

                @Override
                public void onMoveNode(A3DDefaultTreeNode node, int newIndex)
                {
                  // Finds the node in treeProjet2 that has the same Node id, searching from its
                  // displayed root.
                  A3DDefaultTreeNode n = treeProjet2.getTree().searchNode(((Node)node.getUserObject()).getId(),
                    (A3DDefaultTreeNode)treeProjet2.getTree().getRootNode());
                  treeProjet2.getTree().moveNode(n, newIndex);
                  // The move is applied twice: moveNode on the displayed tree, then
                  // searchAndMoveNode with a clone on the tree's default root node, so both
                  // structures end with the node at newIndex.
                  treeProjet2.searchAndMoveNode(treeProjet2.getDefaultTreeNodeRoot(), node.cloneWithUserObject(), newIndex,
                    false);
                  // refreshWithoutExpand redraws the moved node without changing which folders are
                  // open.
                  treeProjet2.getTree().refreshWithoutExpand();

                  n = treeProjet4.getTree().searchNode(((Node)node.getUserObject()).getId(),
                    (A3DDefaultTreeNode)treeProjet4.getTree().getRootNode());
                  treeProjet4.getTree().moveNode(n, newIndex);
                  treeProjet4.searchAndMoveNode(treeProjet4.getDefaultTreeNodeRoot(), node.cloneWithUserObject(), newIndex,
                    false);
                  treeProjet4.getTree().refreshWithoutExpand();

                  if (contVerif != null)
                  {
                    jTextField1.setText(contVerif.toString());
                  }
                }
              });

            }
            {
              jPanel12 = new JPanel();
              // setRows(4) overrides the 3 passed to the constructor. With a column count of 0 the
              // three buttons fill three of four rows in one column, and the last row stays empty.
              GridLayout jPanel12Layout = new GridLayout(3, 0);
              jPanel12Layout.setRows(4);

              jPanel12Layout.setVgap(10);
              jPanel12.setLayout(jPanel12Layout);
              jPanel2.add(jPanel12, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
              {
                // Add button: grants rights on every node selected in treeProjet1 to the contacts
                // picked in the intervenant dialog.
                jButton11 = new JButton();
                jPanel12.add(jButton11);
                jButton11.setIcon(ImgResources.getImageIcon(ImgResources.F_ADD));
                jButton11.setToolTipText("Ajouter un droit à un nouvel intervenant");
                jButton11.setPreferredSize(new java.awt.Dimension(26, 26));
                jButton11.setMinimumSize(new java.awt.Dimension(26, 26));
                jButton11.setMaximumSize(new java.awt.Dimension(26, 26));
                jButton11.setSize(26, 26);
                jButton11.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                // Starts enabled, unlike the delete and invert buttons. It is switched off only
                // when treeProjet1 loses its focused node.
                jButton11.setEnabled(true);
                jButton11.addActionListener(new ActionListener() {

                  public void actionPerformed(ActionEvent e)
                  {
                    // ajout d'un droit à un intervenant

                    treeContact1.getDialogSelIntervenant().setOk(false);
                    // The ok flag was cleared just before, so isOk below reflects only this
                    // opening. The dialog is opened with true here; jButton7 opens it with false
                    // and then reads a single contact.
                    treeContact1.getDialogSelIntervenant().setVisible(true, true);
                    if (treeContact1.getDialogSelIntervenant().isOk())
                    {
                      // The id list goes unchanged into setRight as the contact argument, so one
                      // call covers every picked contact for a given node.
                      StringBuffer sb = treeContact1.getDialogSelIntervenant().getInterv(); // on récupére l'id des intervenants
                      // sélectionnés avec une virgule de séparation
                      XMLElement xmlResult;
                      // Every node selected in treeProjet1 receives the rights, not just the
                      // focused one.
                      ArrayList<?> list = treeProjet1.getTree().getSelectedNodes();

                      Iterator<?> iter = list.iterator();
                      while (iter.hasNext())
                      {
                        A3DDefaultTreeNode a3dNode = (A3DDefaultTreeNode)iter.next();
                        Node element = (Node)a3dNode.getUserObject();

                        // result starts at 0, the value of OK_OPTION. A document therefore skips
                        // the question and is handled as confirmed, with child left at 0.
                        int result = 0, child = 0;
                        // Folders and other non-document nodes ask whether to apply the change to
                        // the whole subtree. Yes sets child to 2; No keeps child at 0, so only
                        // this node changes.
                        if (!a3dNode.getType().equals("DOC"))
                        {
                          result = JOptionPane.showConfirmDialog(DeskTopFrame.getThiss(),
                            "Appliquer ces changements à toute l'arborescence ?");
                          if (result == JOptionPane.OK_OPTION) child = 2;
                        }

                        // 2 is CANCEL_OPTION. Cancelling or closing the subtree question skips
                        // only this node, and the loop goes on with the next selected node.
                        // Example: a folder answered No gives result 1 and child 0, so rights are
                        // set on that folder alone.
                        if (result != JOptionPane.CLOSED_OPTION && result != 2)
                        {
                          // send the mail
                          boolean r = treeContact1.getDialogSelIntervenant().getR();
                          // r, read from the dialog, means read-only when true and read-write when
                          // false. Contacts that GEDRightUtils reports as already holding that
                          // right, judged against treeContact1's tree, are left out of the mail
                          // list unless the change goes to the whole subtree.
                          List<Contact> contacts = new ArrayList<Contact>();
                          for (Contact c : treeContact1.getDialogSelIntervenant().getContacts())
                          {
                            if (!GEDRightUtils.isRightAlreadyGiven(c, r,
                              (A3DDefaultTreeNode)treeContact1.getTree().getRootNode())
                              || child == 2)
                              contacts.add(c);
                          }

                          // The filtered list only decides the mail question and the warning;
                          // setRight below runs for this node either way.
                          if (A3DUtils.listNotNullOrEmpty(contacts))
                          {
                            boolean sendMail;
                            // This question is asked once per selected node. Cancel or close
                            // returns from the whole handler, so this node's setRight call, any
                            // later nodes and the reload at the end are all skipped.
                            switch (JOptionPane.showConfirmDialog(
                              DeskTopFrame.getThiss(),
                              "Voulez-vous envoyer un mail aux nouveaux intervenants pour les prévenir de leurs nouveaux droits ?",
                              "Envoi de mail", JOptionPane.YES_NO_CANCEL_OPTION))
                            {
                            case JOptionPane.NO_OPTION:
                              sendMail = false;
                              break;
                            case JOptionPane.YES_OPTION:
                              sendMail = true;
                              break;
                            default:
                              return;
                            }

                            // One mail per kept contact, naming this node and the kind of right.
                            if (sendMail)
                              for (Contact c : contacts)
                                GEDRightUtils.sendRightMail(c, a3dNode, r);
                          }
                          else
                          {
                            // Shown when every picked contact already had the right; the setRight
                            // call below still runs.
                            JOptionPane.showMessageDialog(DeskTopFrame.getThiss(), "Aucun changement de droit n'a été effectué.",
                              "Pas de changement", JOptionPane.WARNING_MESSAGE);
                          }

                          xmlResult = null;
                          // R means read-only and RW read-write; child is sent as the string 0 or
                          // 2.
                          if (r)
                          {

                            xmlResult = GedDataManager.setRight("" + panelChoiceProject1.getIdOpe(), "" + element.getId(), "" + sb.toString(), "R", ""
                              + child);
                          }
                          else
                          {
                            xmlResult = GedDataManager.setRight("" + panelChoiceProject1.getIdOpe(), "" + element.getId(), "" + sb.toString(), "RW", ""
                              + child);
                          }

                          if (xmlResult != null)
                          {
                            // The server reply is only printed to standard output.
                            System.out.println(xmlResult);
                          }
                        }
                      }
                      // Reloads treeContact1 for the focused folder so the new rights show at
                      // once.
                      A3DDefaultTreeNode node = (A3DDefaultTreeNode)treeProjet1.getTree().getFocusedNode();
                      if (node != null)
                      {
                        if (node.getUserObject() instanceof Node)
                        {
                          loadRight = true;
                          loadRight(node);
                        }
                      }
                      // Also refreshes the second tab's tree when a person is chosen there, since
                      // that person may be one of the contacts just changed.
                      if (contVerif != null)
                      {
                        treeProjet3.loadTreeOperationUser("" + panelChoiceProject1.getIdOpe(), contVerif.getIdContact() + "");
                      }
                    }
                  }
                });
              }
              {
                jButton12 = new JButton();
                jPanel12.add(jButton12);
                jButton12.setIcon(ImgResources.getImageIcon(ImgResources.F_DELETE));
                jButton12.setToolTipText("Supprimer les droits des intervenants cochés");
                jButton12.setPreferredSize(new java.awt.Dimension(26, 26));
                jButton12.setMinimumSize(new java.awt.Dimension(26, 26));
                jButton12.setMaximumSize(new java.awt.Dimension(26, 26));
                jButton12.setSize(26, 26);
                jButton12.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                // Delete and invert start disabled. The contact-tree listeners below enable them
                // once a project node is selected and a contact is checked or focused.
                jButton12.setEnabled(false);
                jButton12.addActionListener(new ActionListener() {
                  public void actionPerformed(ActionEvent e)
                  {
                    // The removal of rights for the checked contacts happens inside treeContact1.
                    treeContact1.deleteRight();
                  }
                });
              }
              {
                jButton13 = new JButton();
                jPanel12.add(jButton13);
                jButton13.setIcon(ImgResources.getImageIcon(ImgResources.F_REVERSE_RIGHT));
                jButton13.setToolTipText("Inverser les droits des intervenants cochés");
                jButton13.setPreferredSize(new java.awt.Dimension(26, 26));
                jButton13.setMinimumSize(new java.awt.Dimension(26, 26));
                jButton13.setMaximumSize(new java.awt.Dimension(26, 26));
                jButton13.setSize(26, 26);
                jButton13.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                jButton13.setEnabled(false);
                jButton13.addActionListener(new ActionListener() {

                  public void actionPerformed(ActionEvent e)
                  {
                    // Swaps read and read-write for the checked contacts; the work is done inside
                    // treeContact1.
                    treeContact1.switchRigths();
                  }
                });
              }
            }
            {
              // Mode 1 with the user id. The intervenant dialog of this instance is reused by the
              // add button and by the person picker of the second tab.
              treeContact1 = new TreeContact(numUser, 1);

              jPanel2.add(treeContact1, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 10, 0, 0), 0, 0));

              treeContact1.setSize(200, 200);
              // MODIF from the contact tree refreshes the second tab's view of contVerif, whose
              // rights may just have changed.
              treeContact1.addPropertyChangeListener("MODIF", new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt)
                {
                  if (contVerif != null)
                  {
                    jTextField1.setText(contVerif.toString());
                    treeProjet3.loadTreeOperationUser("" + panelChoiceProject1.getIdOpe(), contVerif.getIdContact() + "");
                  }
                }
              });
              // VIEW carries a Contact as its new value and switches to the second tab to show
              // that person's rights. A null value clears contVerif and leaves the tab, field and
              // tree as they were.
              treeContact1.addPropertyChangeListener("VIEW", new PropertyChangeListener() {

                @Override
                public void propertyChange(PropertyChangeEvent evt)
                {
                  contVerif = (Contact)evt.getNewValue();

                  if (contVerif != null)
                  {
                    jTextField1.setText(contVerif.toString());
                    treeProjet3.loadTreeOperationUser("" + panelChoiceProject1.getIdOpe(), contVerif.getIdContact() + "");
                    // Index 1 is the rights-by-person tab, which depends on the addTab order
                    // above.
                    jTabbedPane1.setSelectedIndex(1);
                  }
                }
              });
              // Delete and invert need both a selected node in treeProjet1 and at least one
              // selected node in treeContact1; if either is missing, both are turned off.
              treeContact1.addPropertyChangeListener("CHECKALL", new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt)
                {
                  if (treeProjet1.getTree().getSelectedNodes().size() > 0)
                  {
                    if (treeContact1.getTree().getSelectedNodes().size() > 0)
                    {
                      jButton12.setEnabled(true);
                      jButton13.setEnabled(true);
                    }
                    else
                    {

                      jButton12.setEnabled(false);
                      jButton13.setEnabled(false);
                    }
                  }
                  else
                  {
                    jButton12.setEnabled(false);
                    jButton13.setEnabled(false);
                  }
                }
              });

              // Checking or unchecking a contact recomputes the delete and invert buttons and
              // passes the new state on to its document children.
              treeContact1.getTree().addNodeCheckedListener(new NodeCheckedListener() {
                @Override
                public void nodeChecked(NodeCheckedEvent e)
                {
                  if (treeProjet1.getTree().getSelectedNodes().size() > 0)
                  {
                    // Checking a node enables the buttons at once. After an uncheck they stay
                    // enabled while any other contact is still selected. Example: two contacts
                    // checked and one unchecked leaves a size of 1, so both buttons stay on.
                    if (e.getCheckedNode().isSelected())
                    {
                      jButton12.setEnabled(true);
                      jButton13.setEnabled(true);
                    }
                    else if (treeContact1.getTree().getSelectedNodes().size() > 0)
                    {
                      jButton12.setEnabled(true);
                      jButton13.setEnabled(true);
                    }
                    else
                    {

                      jButton12.setEnabled(false);
                      jButton13.setEnabled(false);
                    }
                  }
                  else
                  {
                    jButton12.setEnabled(false);
                    jButton13.setEnabled(false);
                  }

                  // Only direct children whose user object is a Document follow the new state, one
                  // level deep; children of other kinds keep their own state.
                  A3DDefaultTreeNode node = (A3DDefaultTreeNode)e.getCheckedNode();

                  Enumeration<?> enumeration = node.children();
                  while (enumeration.hasMoreElements())
                  {
                    A3DDefaultTreeNode child = (A3DDefaultTreeNode)enumeration.nextElement();
                    if (child.getUserObject() instanceof Document) child.setSelected(node.isSelected());
                  }

                  // Repaints so the children set above show their new state.
                  treeContact1.setButtonsVisible();
                  treeContact1.getTree().repaint();
                }
              });

              // Focusing a contact enables delete and invert only when a project node is also
              // focused and the contact is a Node whose type is neither ADM nor CRE. ADM and CRE
              // contacts turn both buttons off. A focused contact of another kind leaves the
              // buttons unchanged.
              treeContact1.getTree().addTreeSelectionListener(new TreeSelectionListener()
              {
                public void valueChanged(TreeSelectionEvent evt)
                {
                  A3DDefaultTreeNode node = (A3DDefaultTreeNode)treeProjet1.getTree().getFocusedNode();
                  A3DDefaultTreeNode node2 = (A3DDefaultTreeNode)treeContact1.getTree().getFocusedNode();

                  if ((node != null) && (node2 != null))
                  {
                    if (node2.getUserObject() instanceof Node)
                    {
                      if (!node2.getType().equals("ADM")
                        && !node2.getType().equals("CRE"))
                      {
                        jButton12.setEnabled(true);
                        jButton13.setEnabled(true);
                      }
                      else
                      {
                        jButton12.setEnabled(false);
                        jButton13.setEnabled(false);
                      }
                    }
                  }
                  else
                  {
                    jButton12.setEnabled(false);
                    jButton13.setEnabled(false);
                  }
                }
              });
            }
          }
          {
            // Tab index 1, laid out like the first tab: treeProjet2 on the left, buttons in the
            // middle, and the chosen person's rights on the right.
            jPanel4 = new JPanel();
            GridBagLayout jPanel4Layout = new GridBagLayout();
            jPanel4Layout.columnWeights = new double[] { 0.1, 0.0, 0.1 };
            jPanel4Layout.columnWidths = new int[] { 7, 7, 7 };
            jPanel4Layout.rowWeights = new double[] { 0.1 };
            jPanel4Layout.rowHeights = new int[] { 7 };
            jPanel4.setLayout(jPanel4Layout);
            jTabbedPane1.addTab("Droit par personne", null, jPanel4, null);

            {
              jPanel5 = new JPanel();

              // As in the first tab, setRows(4) replaces the 3, so the three buttons sit in four
              // rows with one row left empty.
              GridLayout jPanel5Layout = new GridLayout(3, 0);
              jPanel5Layout.setRows(4);

              jPanel5Layout.setVgap(10);
              jPanel5.setLayout(jPanel5Layout);
              jPanel4.add(jPanel5, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
              {
                // Grants read-write on every node selected in treeProjet2 to contVerif, on those
                // nodes only, with a child argument of 0.
                jButton4 = new JButton();
                jPanel5.add(jButton4);
                jButton4.setIcon(ImgResources.getImageIcon(ImgResources.F_RIGHT_TRANSFER));
                jButton4.setToolTipText("Ajouter en écriture");
                jButton4.setPreferredSize(new java.awt.Dimension(26, 26));
                jButton4.setMinimumSize(new java.awt.Dimension(26, 26));
                jButton4.setMaximumSize(new java.awt.Dimension(26, 26));
                jButton4.setSize(26, 26);
                jButton4.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                jButton4.setEnabled(false);
                jButton4.addActionListener(new ActionListener()
                {// ajout à droite
                  public void actionPerformed(ActionEvent evt)
                  {
                    // There is nothing to grant without a chosen person. manageSetButtonEnabled
                    // also checks contVerif before enabling this button.
                    if (contVerif == null)
                    {
                      return;
                    }

                    // Asked before any change is made here, so cancelling or closing the question
                    // leaves all rights as they were.
                    boolean sendMail;
                    // send the mail
                    switch (JOptionPane.showConfirmDialog(
                      DeskTopFrame.getThiss(),
                      "Voulez-vous envoyer un mail aux nouveaux intervenants pour les prévenir de leurs nouveaux droits ?",
                      "Envoi de mail", JOptionPane.YES_NO_CANCEL_OPTION))
                    {
                    case JOptionPane.NO_OPTION:
                      sendMail = false;
                      break;
                    case JOptionPane.YES_OPTION:
                      sendMail = true;
                      break;
                    default:
                      return;
                    }

                    ArrayList<?> list = treeProjet2.getTree().getSelectedNodes();
                    treeProjet2.repaint();

                    List<A3DDefaultTreeNode> a3dNodeList = new ArrayList<A3DDefaultTreeNode>();

                    Iterator<?> iter = list.iterator();
                    while (iter.hasNext())
                    {
                      A3DDefaultTreeNode a3dNode = (A3DDefaultTreeNode)iter.next();
                      Node element = (Node)a3dNode.getUserObject();
                      // Nodes where treeProjet3 shows contVerif already holding the right are left
                      // out of the mail list only; setRight still runs for every selected node.
                      // false stands for the read-write kind; the read button passes true.
                      if (!GEDRightUtils.isRightAlreadyGiven(a3dNode, false,
                        (A3DDefaultTreeNode)treeProjet3.getTree().getRootNode()))
                        a3dNodeList.add(a3dNode);
                      // A child argument of 0 limits the grant to the node itself, without its
                      // subtree.
                      GedDataManager.setRight("" + panelChoiceProject1.getIdOpe(), "" + element.getId(), "" + contVerif.getIdContact(), "RW", "0");
                    }

                    // One mail lists all newly granted nodes, unlike the first tab's add button,
                    // which sends one mail per contact and node.
                    if (A3DUtils.listNotNullOrEmpty(a3dNodeList))
                    {
                      if (sendMail)
                        GEDRightUtils.sendRightMail(contVerif, a3dNodeList, false);
                    }
                    else
                    {
                      // Shown when contVerif already held this right on every selected node.
                      JOptionPane.showMessageDialog(DeskTopFrame.getThiss(), "Aucun changement de droit n'a été effectué.", "Pas de changement",
                        JOptionPane.WARNING_MESSAGE);
                    }

                    // Reloads the person's tree, then treeContact1 for the folder focused in
                    // treeProjet1, so both tabs show the new rights.
                    treeProjet3.loadTreeOperationUser("" + panelChoiceProject1.getIdOpe(), contVerif.getIdContact() + "");
                    A3DDefaultTreeNode node = (A3DDefaultTreeNode)treeProjet1.getTree().getFocusedNode();
                    if (node != null)
                    {
                      if (node.getUserObject() instanceof Node)
                      {
                        loadRight = true;
                        loadRight(node);
                      }

                    }
                    list.clear();
                    list = null;
                  }
                });
              }
              {
                // Same as jButton4, but grants read-only (R) and checks existing rights with true.
                jButton3 = new JButton();
                jPanel5.add(jButton3);
                jButton3.setIcon(ImgResources.getImageIcon(ImgResources.F_READ_TRANSFER));
                jButton3.setPreferredSize(new java.awt.Dimension(26, 26));
                jButton3.setMinimumSize(new java.awt.Dimension(26, 26));
                jButton3.setMaximumSize(new java.awt.Dimension(26, 26));
                jButton3.setToolTipText("Ajouter en lecture uniquement");
                jButton3.setSize(26, 26);
                jButton3.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                jButton3.setEnabled(false);
                jButton3.addActionListener(new ActionListener()
                {// ajout à droite
                  public void actionPerformed(ActionEvent evt)
                  {
                    if (contVerif == null) return;

                    boolean sendMail;
                    // send the mail
                    switch (JOptionPane.showConfirmDialog(
                      DeskTopFrame.getThiss(),
                      "Voulez-vous envoyer un mail aux nouveaux intervenants pour les prévenir de leurs nouveaux droits ?",
                      "Envoi de mail", JOptionPane.YES_NO_CANCEL_OPTION))
                    {
                    case JOptionPane.NO_OPTION:
                      sendMail = false;
                      break;
                    case JOptionPane.YES_OPTION:
                      sendMail = true;
                      break;
                    default:
                      return;
                    }

                    ArrayList<?> list = treeProjet2.getTree().getSelectedNodes();
                    treeProjet2.repaint();

                    List<A3DDefaultTreeNode> a3dNodeList = new ArrayList<A3DDefaultTreeNode>();

                    Iterator<?> iter = list.iterator();
                    while (iter.hasNext())
                    {
                      A3DDefaultTreeNode a3dNode = (A3DDefaultTreeNode)iter.next();
                      Node element = (Node)a3dNode.getUserObject();
                      // true asks about the read-only kind, the counterpart of false in the write
                      // button.
                      if (!GEDRightUtils.isRightAlreadyGiven(a3dNode, true,
                        (A3DDefaultTreeNode)treeProjet3.getTree().getRootNode()))
                        a3dNodeList.add(a3dNode);
                      GedDataManager.setRight("" + panelChoiceProject1.getIdOpe(), "" + element.getId(), "" + contVerif.getIdContact(), "R", "0");
                    }

                    if (A3DUtils.listNotNullOrEmpty(a3dNodeList))
                    {
                      if (sendMail)
                        GEDRightUtils.sendRightMail(contVerif, a3dNodeList, true);
                    }
                    else
                    {
                      JOptionPane.showMessageDialog(DeskTopFrame.getThiss(), "Aucun changement de droit n'a été effectué.", "Pas de changement",
                        JOptionPane.WARNING_MESSAGE);
                    }

                    treeProjet3.loadTreeOperationUser("" + panelChoiceProject1.getIdOpe(), contVerif.getIdContact() + "");
                    A3DDefaultTreeNode node = (A3DDefaultTreeNode)treeProjet1.getTree().getFocusedNode();
                    if (node != null)
                    {
                      if (node.getUserObject() instanceof Node)
                      {
                        loadRight = true;
                        loadRight(node);
                      }

                    }
                    list.clear();
                    list = null;
                  }
                });
              }
              {
                // Removes every right contVerif holds on the nodes selected in treeProjet2, after
                // one confirmation.
                jButton1 = new JButton();
                jPanel5.add(jButton1);
                jButton1.setIcon(ImgResources.getImageIcon(ImgResources.F_DELETE));
                jButton1.setPreferredSize(new java.awt.Dimension(26, 26));
                jButton1.setMinimumSize(new java.awt.Dimension(26, 26));
                jButton1.setMaximumSize(new java.awt.Dimension(26, 26));
                jButton1.setToolTipText("Supprimer");
                jButton1.setSize(26, 26);
                jButton1.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                jButton1.setEnabled(false);
                jButton1.addActionListener(new ActionListener()
                {
                  public void actionPerformed(ActionEvent evt)
                  {
                    ArrayList<?> list = treeProjet2.getTree().getSelectedNodes();
                    treeProjet2.repaint();

                    // With nothing selected the click does nothing, not even the question.
                    if (list.size() > 0)
                    {
                      // The dialog has a null parent, so Swing centres it on the screen instead of
                      // over the desktop frame used by the other dialogs.
                      int n = JOptionPane
                        .showConfirmDialog(
                          null,
                          "Souhaitez vous réellement enlever les droits sur les dossiers et documents sélectionnés pour cet utilisateur?",
                          "Confirmation de la suppression", JOptionPane.OK_CANCEL_OPTION);
                      if (n == JOptionPane.OK_OPTION)
                      {
                        for (int i = 0; i < list.size(); i++)
                        {
                          A3DDefaultTreeNode node = (A3DDefaultTreeNode)list.get(i);
                          // Only nodes with a Node user object carry an id to remove; other nodes
                          // in the selection are skipped.
                          if (node.getUserObject() instanceof Node)
                          {
                            GedDataManager.removeUserRightToNode("" + panelChoiceProject1.getIdOpe(), "" + ((Node)node.getUserObject()).getId(), ""
                              + contVerif.getIdContact());
                          }
                        }
                        // Both reloads run only after a confirmed removal.
                        treeProjet3.loadTreeOperationUser("" + panelChoiceProject1.getIdOpe(), contVerif.getIdContact() + "");
                        A3DDefaultTreeNode node = (A3DDefaultTreeNode)treeProjet1.getTree().getFocusedNode();
                        if (node != null)
                        {
                          if (node.getUserObject() instanceof Node)
                          {
                            loadRight = true;
                            loadRight(node);
                          }
                        }
                      }
                    }
                  }
                });
              }
            }
            {
              // Right column of the second tab: the chosen person's name and picker sit above
              // treeProjet3.
              jPanel6 = new JPanel();
              BorderLayout jPanel6Layout = new BorderLayout();
              jPanel6.setLayout(jPanel6Layout);
              jPanel4.add(jPanel6, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,
                10, 0, 0), 0, 0));
              jPanel6.setPreferredSize(new java.awt.Dimension(200, 200));
              // Mode 1, with type checking off and both drag-and-drop listeners set to null,
              // unlike the other three project trees.
              treeProjet3 = new TreeProjet(1);
              treeProjet3.setVerifType(false);
              treeProjet3.getTree().setDragAndDropListener(null);
              treeProjet3.getTree().setDropListener(null);
              treeProjet3.getTree().addTreeSelectionListener(new TreeSelectionListener()
              {

                public void valueChanged(TreeSelectionEvent evt)
                {
                  treeProjet3.setButtonsVisible();
                }
              });

              jPanel6.add(treeProjet3, BorderLayout.CENTER);
            }
            {
              jPanel7 = new JPanel();
              FlowLayout jPanel7Layout = new FlowLayout();
              jPanel7Layout.setAlignment(FlowLayout.LEFT);
              jPanel7.setLayout(jPanel7Layout);
              jPanel6.add(jPanel7, BorderLayout.NORTH);
              {
                // Not editable. It shows contVerif's toString, set by the picker, by VIEW and by
                // the refresh listeners, and reloadProject empties it.
                jTextField1 = new JTextField();
                jPanel7.add(jTextField1);
                jTextField1.setEditable(false);
                jTextField1.setPreferredSize(new java.awt.Dimension(145, 23));
              }
              {
                // Picks the person whose rights the second tab shows.
                jButton7 = new JButton();
                jPanel7.add(jButton7);
                jButton7.setPreferredSize(new java.awt.Dimension(26, 26));
                jButton7.setMinimumSize(new java.awt.Dimension(26, 26));
                jButton7.setMaximumSize(new java.awt.Dimension(26, 26));
                jButton7.setSize(26, 26);
                jButton7.setText("...");
                jButton7.addActionListener(new ActionListener()
                {
                  public void actionPerformed(ActionEvent evt)
                  {
                    Contact tmpContact;
                    // The dialog is opened with false; getSelectInterv then yields one contact,
                    // and the check below also handles null.
                    treeContact1.getDialogSelIntervenant().setVisible(true, false);
                    tmpContact = treeContact1.getDialogSelIntervenant().getSelectInterv();
                    // A cancelled dialog or an empty pick leaves contVerif and the view unchanged.
                    if (treeContact1.getDialogSelIntervenant().isOk() && (tmpContact != null))
                    {
                      contVerif = tmpContact;
                      jTextField1.setText(contVerif.toString());
                      treeProjet3.loadTreeOperationUser("" + panelChoiceProject1.getIdOpe(), contVerif.getIdContact() + "");
                      // Grant and delete are unlocked only for a contact of type USR, and only
                      // when treeProjet2 already has a selection.
                      if (contVerif.getType().equals("USR") && (treeProjet2.getTree().getSelectedNodes().size() > 0))
                      {
                        jButton1.setEnabled(true);
                        jButton3.setEnabled(true);
                        jButton4.setEnabled(true);
                      }
                      else
                      {
                        jButton1.setEnabled(false);
                        jButton3.setEnabled(false);
                        jButton4.setEnabled(false);
                      }
                    }
                  }
                });
              }
            }
            {
              // Left column of the second tab, holding treeProjet2.
              jPanel8 = new JPanel();
              BorderLayout jPanel8Layout = new BorderLayout();
              jPanel8.setPreferredSize(new java.awt.Dimension(200, 200));
              jPanel8.setLayout(jPanel8Layout);
              jPanel4.add(jPanel8, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,
                0, 0, 10), 0, 0));
              treeProjet2 = new TreeProjet(0);
              // Receives treeProjet1's root node object itself, so at construction both trees
              // display the same nodes. reloadProject and loadProjectDef later reload it through
              // reloadDatas.
              treeProjet2.getTree().setRootNode(treeProjet1.getTree().getRootNode());
              treeProjet2.setIdUser("" + numUser);
              treeProjet2.getTree().setSelectionMode(4);

              jPanel8.add(treeProjet2, BorderLayout.CENTER);
            }
            {
              // A spacer 35 pixels high above treeProjet2.
              jPanel9 = new JPanel();
              jPanel8.add(jPanel9, BorderLayout.NORTH);
              jPanel9.setPreferredSize(new java.awt.Dimension(249, 35));
            }

            // Edits in treeProjet2 rebuild treeProjet1 and treeProjet4 from its root and expand
            // them fully, then refresh the person view.
            treeProjet2.getTree().addPropertyChangeListener("MODIF", new PropertyChangeListener() {
              public void propertyChange(PropertyChangeEvent evt)
              {
                treeProjet1.reloadDatas((A3DDefaultTreeNode)treeProjet2.getTree().getRootNode(), null, null);

                treeProjet1.getTree().expandAll();
                treeProjet4.reloadDatas((A3DDefaultTreeNode)treeProjet2.getTree().getRootNode(), null, null);

                treeProjet4.getTree().expandAll();
                if (contVerif != null)
                {
                  jTextField1.setText(contVerif.toString());
                  treeProjet3.loadTreeOperationUser("" + panelChoiceProject1.getIdOpe(), contVerif.getIdContact() + "");
                }
              }
            });
            
            // Same search mirroring as the first tree, with treeProjet2 as the source.
            treeProjet2.addPropertyChangeListener("SEARCH", new PropertyChangeListener() {
              @Override
              public void propertyChange(PropertyChangeEvent evt)
              {
                treeProjet1.setSearchText(treeProjet2.getSearchText());
                treeProjet4.setSearchText(treeProjet2.getSearchText());
              }
            });

            // Same reload-and-restore as treeProjet1's MODIF2 listener, but the open and selected
            // paths come from treeProjet2.
            treeProjet2.getTree().addPropertyChangeListener("MODIF2", new PropertyChangeListener() {
              public void propertyChange(PropertyChangeEvent evt)
              {
                // avant tout reload on vire les filtres
                treeProjet1.setSearchText("");
                treeProjet2.setSearchText("");
                treeProjet4.setSearchText("");

                List<TreePath> expandedPathList = new ArrayList<TreePath>();
                List<TreePath> selectedPathList = new ArrayList<TreePath>();

                GEDTreeUtils.createPathLists(treeProjet2.getTree(), expandedPathList, selectedPathList);

                reloadProject();

                GEDTreeUtils.expandPath(expandedPathList, treeProjet1.getTree());
                GEDTreeUtils.selectPath(selectedPathList, treeProjet1.getTree());

                GEDTreeUtils.expandPath(expandedPathList, treeProjet2.getTree());
                GEDTreeUtils.selectPath(selectedPathList, treeProjet2.getTree());

                GEDTreeUtils.expandPath(expandedPathList, treeProjet4.getTree());
                GEDTreeUtils.selectPath(selectedPathList, treeProjet4.getTree());
              }
            });

            // Mirrors a move made in treeProjet2 into treeProjet1 and treeProjet4, using the same
            // two-step move as the first tree's handler.
            treeProjet2.setEventTreeProjet(new EventTreeProjet() {

              @Override
              public void onMoveNode(A3DDefaultTreeNode node, int newIndex)
              {
                A3DDefaultTreeNode n = treeProjet1.getTree().searchNode(((Node)node.getUserObject()).getId(),
                  (A3DDefaultTreeNode)treeProjet1.getTree().getRootNode());
                treeProjet1.getTree().moveNode(n, newIndex);
                treeProjet1.searchAndMoveNode(treeProjet1.getDefaultTreeNodeRoot(), node.cloneWithUserObject(), newIndex, false);
                treeProjet1.getTree().refreshWithoutExpand();

                n = treeProjet4.getTree().searchNode(((Node)node.getUserObject()).getId(),
                  (A3DDefaultTreeNode)treeProjet4.getTree().getRootNode());
                treeProjet4.getTree().moveNode(n, newIndex);
                treeProjet4.searchAndMoveNode(treeProjet4.getDefaultTreeNodeRoot(), node.cloneWithUserObject(), newIndex, false);
                treeProjet4.getTree().refreshWithoutExpand();

                if (contVerif != null)
                {
                  jTextField1.setText(contVerif.toString());
                }
              }
            });

            // Checking a node expands it so its children can be checked too; unchecking leaves it
            // expanded. The grant and delete buttons are then re-evaluated.
            treeProjet2.getTree().addNodeCheckedListener(new NodeCheckedListener() {

              @Override
              public void nodeChecked(NodeCheckedEvent e)
              {
                A3DDefaultTreeNode node = (A3DDefaultTreeNode)e.getCheckedNode();
                if (node.isSelected())
                  treeProjet2.getTree().expandPath(new TreePath(node.getPath()));
                treeProjet2.setButtonsVisible();
                treeProjet2.repaint();
                manageSetButtonEnabled();
              }
            });

            // Selection here refreshes treeProjet1's buttons; this tree's own buttons are
            // refreshed by the check listener above.
            treeProjet2.getTree().addTreeSelectionListener(new TreeSelectionListener() {
              @Override
              public void valueChanged(TreeSelectionEvent evt)
              {
                treeProjet1.setButtonsVisible();
              }
            });
            // Only clicks are handled; manageTreeProjet2MouseClicked reacts to the right button
            // alone.
            treeProjet2.getTree().addMouseListener(new MouseAdapter()
            {
              public void mouseClicked(final MouseEvent e)
              {
                manageTreeProjet2MouseClicked(e);
              }
            });
          }
          {
            // Tab index 2, for editing the tree: template projects on the left, the copy button in
            // the middle and treeProjet4 on the right.
            jPanel10 = new JPanel();
            jTabbedPane1.addTab("Modification de l'arborescence", null, jPanel10, null);
            GridBagLayout jPanel10Layout = new GridBagLayout();
            jPanel10Layout.rowWeights = new double[] { 0.1 };
            jPanel10Layout.rowHeights = new int[] { 7 };
            jPanel10Layout.columnWeights = new double[] { 0.1, 0.0, 0.1 };
            jPanel10Layout.columnWidths = new int[] { 7, 7, 7 };
            jPanel10.setLayout(jPanel10Layout);
            {
              treeProjet4 = new TreeProjet(0);

              // Starts on treeProjet1's root, like treeProjet2, and gets a DNDTreeDropListener on
              // its own tree for drops.
              treeProjet4.getTree().setRootNode(treeProjet1.getTree().getRootNode());
              treeProjet4.setIdUser("" + numUser);
              treeProjet4.getTree().setDropListener(new DNDTreeDropListener(treeProjet4.getTree()));
              jPanel10.add(treeProjet4, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 10, 0, 0), 0, 0));
              treeProjet4.setPreferredSize(new java.awt.Dimension(200, 200));
            }
            // Edits in treeProjet4 rebuild and fully expand treeProjet2 and treeProjet1, then
            // refresh the person view.
            treeProjet4.getTree().addPropertyChangeListener("MODIF", new PropertyChangeListener() {
              public void propertyChange(PropertyChangeEvent evt)
              {
                treeProjet2.reloadDatas((A3DDefaultTreeNode)treeProjet4.getTree().getRootNode(), null, null);
                treeProjet2.getTree().expandAll();
                treeProjet1.reloadDatas((A3DDefaultTreeNode)treeProjet4.getTree().getRootNode(), null, null);
                treeProjet1.getTree().expandAll();
                if (contVerif != null)
                {
                  jTextField1.setText(contVerif.toString());
                  treeProjet3.loadTreeOperationUser("" + panelChoiceProject1.getIdOpe(), contVerif.getIdContact() + "");
                }

              }
            });

            // Same search mirroring again, with treeProjet4 as the source.
            treeProjet4.addPropertyChangeListener("SEARCH", new PropertyChangeListener() {
              @Override
              public void propertyChange(PropertyChangeEvent evt)
              {
                treeProjet2.setSearchText(treeProjet4.getSearchText());
                treeProjet1.setSearchText(treeProjet4.getSearchText());
              }
            });

            // Same reload-and-restore as the other MODIF2 listeners, with the paths taken from
            // treeProjet4.
            treeProjet4.getTree().addPropertyChangeListener("MODIF2", new PropertyChangeListener() {
              public void propertyChange(PropertyChangeEvent evt)
              {
                // avant tout reload on vire les filtres
                treeProjet1.setSearchText("");
                treeProjet2.setSearchText("");
                treeProjet4.setSearchText("");

                List<TreePath> expandedPathList = new ArrayList<TreePath>();
                List<TreePath> selectedPathList = new ArrayList<TreePath>();

                GEDTreeUtils.createPathLists(treeProjet4.getTree(), expandedPathList, selectedPathList);

                reloadProject();

                GEDTreeUtils.expandPath(expandedPathList, treeProjet1.getTree());
                GEDTreeUtils.selectPath(selectedPathList, treeProjet1.getTree());

                GEDTreeUtils.expandPath(expandedPathList, treeProjet2.getTree());
                GEDTreeUtils.selectPath(selectedPathList, treeProjet2.getTree());

                GEDTreeUtils.expandPath(expandedPathList, treeProjet4.getTree());
                GEDTreeUtils.selectPath(selectedPathList, treeProjet4.getTree());
              }
            });

            // Mirrors a move made here into treeProjet1 and treeProjet2.
            treeProjet4.setEventTreeProjet(new EventTreeProjet() {

              @Override
              public void onMoveNode(A3DDefaultTreeNode node, int newIndex)
              {
                A3DDefaultTreeNode n = treeProjet1.getTree().searchNode(((Node)node.getUserObject()).getId(),
                  (A3DDefaultTreeNode)treeProjet1.getTree().getRootNode());
                treeProjet1.getTree().moveNode(n, newIndex);
                treeProjet1.searchAndMoveNode(treeProjet1.getDefaultTreeNodeRoot(), node.cloneWithUserObject(), newIndex, false);
                treeProjet1.getTree().refreshWithoutExpand();

                n = treeProjet2.getTree().searchNode(((Node)node.getUserObject()).getId(),
                  (A3DDefaultTreeNode)treeProjet2.getTree().getRootNode());
                treeProjet2.getTree().moveNode(n, newIndex);
                treeProjet2.searchAndMoveNode(treeProjet2.getDefaultTreeNodeRoot(), node.cloneWithUserObject(), newIndex, false);
                treeProjet2.getTree().refreshWithoutExpand();

                if (contVerif != null)
                {
                  jTextField1.setText(contVerif.toString());
                }
              }
            });

            treeProjet4.getTree().addTreeSelectionListener(new TreeSelectionListener()
            {
              public void valueChanged(TreeSelectionEvent evt)
              {
                treeProjet4.setButtonsVisible();
              }
            });

            {
              // Template projects of the current user, the copy source for the transfer button.
              panelProjetType1 = new PanelProjetType(numUser);

              panelProjetType1.setPreferredSize(new java.awt.Dimension(200, 200));
              jPanel10.add(panelProjetType1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 10), 0, 0));
            }
            {
              jPanel11 = new JPanel();
              transfertDFromPTToP = new JButton();
              transfertDFromPTToP.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

              jPanel11.add(transfertDFromPTToP);
              // Loaded with getClass().getResource rather than ImgResources.getImageIcon. If the
              // resource is not found, the null URL makes the ImageIcon constructor throw;
              // initGUI's catch then prints it and the rest of the panel is not built.
              transfertDFromPTToP.setIcon(new ImageIcon(getClass().getResource(ImgResources.F_UPLOAD)));
              transfertDFromPTToP.setToolTipText("Transférer ce dossier ainsi que son contenu dans le dossier de destination");
              transfertDFromPTToP.setMaximumSize(new Dimension(26, 26));
              transfertDFromPTToP.setMinimumSize(new Dimension(26, 26));
              transfertDFromPTToP.setPreferredSize(new Dimension(26, 26));
              transfertDFromPTToP.setSize(26, 26);
              transfertDFromPTToP.setEnabled(true);
              // Copies from the template tree into the project. A template node and a destination
              // folder in treeProjet4 must both be focused, or a message explains which one is
              // missing.
              transfertDFromPTToP.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e)
                {

                  if (panelProjetType1.getA3DTree1().getFocusedNode() == null)
                  {
                    A3DOptionPane.showMessageDialog(
                      null,
                      "Vous n'avez pas choisi de dossier d'un projet type à copier dans l'arborescence du projet.");
                    return;
                  }

                  if (treeProjet4.getTree().getFocusedNode() == null)
                  {
                    A3DOptionPane.showMessageDialog(null,
                      "Vous n'avez pas choisi de dossier de destination dans l'arborescence du projet.");
                    return;
                  }

                  // On récupère le dossier de destination (celui sélectionné dans l'arbo de droite)
                  A3DDefaultTreeNode n = (A3DDefaultTreeNode)treeProjet4.getTree().getFocusedNode();

                  // On récupére le dossier que l'on veut ajouter (celui sélectionné dans l'arbo de gauche)
                  A3DTreeNode ndd = panelProjetType1.getA3DTree1().getFocusedNode();

                  // A REP node is copied as one folder with its content. Any other type except
                  // OPERATION_TYPE copies nothing and only the refocus at the end runs.
                  // containsNode is asked with the folder's toString, and a match blocks the copy
                  // with a message.
                  if (ndd.getType().equals("REP"))
                  {
                    if (n.containsNode(ndd.toString()))
                    {
                      JOptionPane.showMessageDialog(null,
                        "<html><body>Impossible de copier le dossier, <br>un autre dossier est nommé de la même manière"
                          + " dans le dossier de destination.</body></html>", "Erreur lors de la copie du dossier " + ndd.toString(),
                        JOptionPane.INFORMATION_MESSAGE);
                    }
                    else
                    {
                      try
                      {
                        // addNode receives the destination's Node id and its current child count
                        // as index, so the copy goes after the existing children; a deep clone is
                        // then added to the displayed tree. Example: a destination with 3 children
                        // gets index 3. A failure in either call is only printed.
                        treeProjet4.addNode((A3DDefaultTreeNode)ndd, ((Node)n.getUserObject()).getId(), n.getChildCount());
                        treeProjet4.getTree().addNode(n, ((A3DDefaultTreeNode)ndd).cloneDeep());
                      }
                      catch (Exception e1)
                      {
                        e1.printStackTrace();
                      }
                    }
                  }
                  else if (ndd.getType().equals("OPERATION_TYPE"))
                  {
                    // An operation type that is not loaded yet is expanded deeply first, so its
                    // children exist before they are enumerated.
                    if (!((OperationType)ndd.getUserObject()).isLoaded())
                    {
                      panelProjetType1.getA3DTree1().expandDeep(ndd);
                    }

                    // Each child is copied on its own. A child whose name clashes is reported and
                    // skipped, and the others still go through.
                    Enumeration<?> enumeration = ndd.children();
                    while (enumeration.hasMoreElements())
                    {
                      A3DDefaultTreeNode child = (A3DDefaultTreeNode)enumeration.nextElement();

                      if (!n.containsNode(child.toString()))
                      {
                        treeProjet4.addNode(child, ((Node)n.getUserObject()).getId(), n.getChildCount());
                        treeProjet4.getTree().addNode(n, child.cloneDeep());
                      }
                      else
                      {
                        JOptionPane.showMessageDialog(null,
                          "<html><body>Impossible de copier le dossier, <br>un autre dossier est nommé de la même manière"
                            + " dans le dossier de destination.</body></html>", "Erreur lors de la copie du dossier " + child.toString(),
                          JOptionPane.INFORMATION_MESSAGE);
                      }

                    }

                  }
                  // force la sélection du noeud courant
                  treeProjet4.getTree().setFocusedNode(n);
                }
              });

            }
            {
              // Three rows for one button. The column has no weight and fill NONE, so the strip
              // keeps its preferred size.
              GridLayout jPanel11Layout = new GridLayout(3, 1);
              jPanel11Layout.setRows(3);
              jPanel11Layout.setVgap(10);
              jPanel11.setLayout(jPanel11Layout);
              jPanel10.add(jPanel11, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0,
                0, 0, 0), 0, 0));
            }
          }
        }
        {
          // Header band across the top: the project picker on the left and the legend on the
          // right.
          jPanel1 = new JPanel();
          this.add(jPanel1, BorderLayout.NORTH);
          BorderLayout jPanel1Layout = new BorderLayout();
          jPanel1.setPreferredSize(new java.awt.Dimension(450, 90));
          jPanel1.setSize(450, 100);
          jPanel1.setMinimumSize(new java.awt.Dimension(10, 100));
          jPanel1.setLayout(jPanel1Layout);
          {
            jPanel3 = new JPanel();
            BorderLayout jPanel3Layout = new BorderLayout();
            jPanel3.setLayout(jPanel3Layout);
            jPanel1.add(jPanel3, BorderLayout.CENTER);
            {
              panelChoiceProject1 = new PanelChoiceProject(numUser);
              panelChoiceProject1.setType(0);
              jPanel3.add(panelChoiceProject1, BorderLayout.WEST);
              // PROJECT_CHANGE reloads everything through reloadProject(false), which also resets
              // the chosen person.
              panelChoiceProject1.addPropertyChangeListener("PROJECT_CHANGE", new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt)
                {
                  reloadProject(false); //on ne conserve pas les nodes expanded
                }
              });
            }
          }

          // First legend card: the title in the left cell and the four right icons stacked in the
          // right cell.
          JPanel helpPanel = new JPanel(new GridLayout(0, 2));
          JPanel iconPanel = new JPanel(new GridLayout(4, 0));

          Font f = new Font("Times new roman", Font.BOLD, 12);

          JLabel helptitre = new JLabel("<html><body><u>Droits :</u></body></html>", JLabel.LEFT);
          helpPanel.add(helptitre);
          helptitre.setForeground(Color.BLACK);
          helptitre.setFont(f);

          f = new Font("Times new roman", Font.ITALIC, 12);
          JLabel help1 = new JLabel("Administrateur", ImgResources.getImageIcon(ImgResources.I_ALL_RIGHT), JLabel.LEFT);
          iconPanel.add(help1);
          help1.setForeground(Color.BLUE);
          help1.setFont(f);

          f = new Font("Times new roman",Font.BOLD, 12);
          JLabel help2 = new JLabel("Intervenant en Lecture Ecriture",ImgResources.getImageIcon(ImgResources.I_WRITING_RIGHT), JLabel.LEFT);
          iconPanel.add(help2);
          help2.setForeground(Color.BLUE);
          help2.setFont(f);

          JLabel help3 = new JLabel("Intervenant en Lecture seule", ImgResources.getImageIcon(ImgResources.I_READING_RIGHT), JLabel.LEFT);
          iconPanel.add(help3);
          help3.setForeground(Color.RED);
          help3.setFont(f);

          JLabel help4 = new JLabel("Intervenant du projet", ImgResources.getImageIcon(ImgResources.I_NEUTRAL_RIGHT), JLabel.LEFT);
          iconPanel.add(help4);
          help4.setForeground(Color.GRAY);
          help4.setFont(f);

          helpPanel.add(iconPanel);

          // Second legend card, filled row by row in a 4 by 2 grid: folder entries in the left
          // column, document entries in the right, and the last cell stays empty.
          JPanel helpPanel2 = new JPanel(new GridLayout(4, 2));
          f = new Font("Times new roman", Font.BOLD, 12);

          JLabel helptitre2 = new JLabel("<html><body><u>Répertoires :</u></body></html>", JLabel.LEFT);
          helpPanel2.add(helptitre2);
          helptitre2.setForeground(Color.BLACK);
          helptitre2.setFont(f);

          JLabel helptitre2b = new JLabel("<html><body><u>Documents :</u></body></html>", JLabel.LEFT);
          helpPanel2.add(helptitre2b);
          helptitre2b.setForeground(Color.BLACK);
          helptitre2b.setFont(f);

          f = new Font("Times new roman", Font.PLAIN, 12);
          JLabel help12 = new JLabel("Projet", ImgResources.getImageIcon(ImgResources.I_PROJECT), JLabel.LEFT);
          helpPanel2.add(help12);
          help12.setForeground(Color.BLACK);
          help12.setFont(f);

          f = new Font("Times new roman", Font.PLAIN, 12);
          JLabel help22b = new JLabel("Lecture Ecriture", JLabel.LEFT);
          helpPanel2.add(help22b);
          help22b.setForeground(Color.BLACK);
          help22b.setFont(f);

          f = new Font("Times new roman", Font.PLAIN, 12);
          JLabel help22 = new JLabel("Lecture Ecriture  ", ImgResources.getImageIcon(ImgResources.I_WRITING_RIGHT), JLabel.LEFT);
          helpPanel2.add(help22);
          help22.setForeground(Color.BLACK);
          help22.setFont(f);

          f = new Font("Times new roman", Font.PLAIN, 12);
          JLabel help32b = new JLabel("Lecture seule", JLabel.LEFT);
          helpPanel2.add(help32b);
          help32b.setForeground(Color.RED);
          help32b.setFont(f);

          f = new Font("Times new roman", Font.PLAIN, 12);
          JLabel help32 = new JLabel("Lecture seule", ImgResources.getImageIcon(ImgResources.I_READING_RIGHT), JLabel.LEFT);
          helpPanel2.add(help32);
          help32.setForeground(Color.BLACK);
          help32.setFont(f);

          // Created last in the header, which is why the tab listener checks it for null.
          helpPanelPrincipal = new JPanel();
          helpPanelPrincipal.setLayout(new CardLayout());
          helpPanelPrincipal.add(helpPanel, "cardDroit");
          helpPanelPrincipal.add(helpPanel2, "cardVerif");
          jPanel1.add(helpPanelPrincipal, BorderLayout.EAST);
        }

        {
          panelTerminer = new JPanel();
          FlowLayout panelTerminerLayout = new FlowLayout();
          panelTerminerLayout.setAlignment(FlowLayout.RIGHT);
          panelTerminer.setLayout(panelTerminerLayout);
          this.add(panelTerminer, BorderLayout.SOUTH);
          {
            terminerButton = new JButton();
            terminerButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            panelTerminer.add(terminerButton);
            terminerButton.setText("Terminer");
            terminerButton.addActionListener(new ActionListener() {

              @Override
              public void actionPerformed(ActionEvent e)
              {
                // Fires FIN for the host. The old value true and new value false differ, so
                // listeners always receive the event.
                firePropertyChange("FIN", true, false);
              }
            });
          }

          // Help button that opens the page on rights and tree management.
          jButtonAide = Active3DRoboHelp
            .createButton("modules/gestion_documentaire/gestion_de_projets/gestion_des_droits_et_arborescence_2014_15.htm");
          jButtonAide.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
          panelTerminer.add(jButtonAide);
        }
      }
      catch (Exception e)
      {
        // A failure while building is only printed; components created before it stay in place.
        e.printStackTrace();
      }
    }
    else
    {
      // Shown when the server lists no project for the user; the panel then stays empty.
      JOptionPane
        .showMessageDialog(
          null,
          "<HTML>Vous n'êtes administrateur ou créateur d'aucun projet.<BR> Vous n'avez donc pas accès à cette fonctionnalité.</HTML>",
          "Droits d'accès non accordés", JOptionPane.INFORMATION_MESSAGE);
      // Fired from inside initGUI. With the one-argument or no-argument constructor no listener
      // can be attached yet; a panel built with the two-argument constructor and a listener added
      // before init does receive it.
      firePropertyChange("NOPROJECT", true, false);
    }
  }

  /**
   * Grant and delete in the second tab need both a selected node in treeProjet2 and a chosen
   * person; if either is missing, all three buttons are turned off.
   */
  protected void manageSetButtonEnabled()
  {
    if (treeProjet2.getTree().getSelectedNodes().size() > 0 && contVerif != null)
    {
      jButton1.setEnabled(true);
      jButton3.setEnabled(true);
      jButton4.setEnabled(true);
    }
    else
    {
      jButton1.setEnabled(false);
      jButton3.setEnabled(false);
      jButton4.setEnabled(false);
    }
  }

  /**
   * A right-click on a row of treeProjet2 opens a popup to check or uncheck all ancestors or all
   * descendants of that row. A click off any row, where getRowForLocation returns -1, does
   * nothing.
   */
  protected void manageTreeProjet2MouseClicked(MouseEvent e)
  {
    if (e.getButton() == MouseEvent.BUTTON3)
    {
      int x = e.getX();
      int y = e.getY();

      int selRow = treeProjet2.getTree().getRowForLocation(x, y);
      if (selRow != -1)
      {
        TreePath treepath = treeProjet2.getTree().getPathForRow(selRow);
        // Declared final so the popup's listener can use it; the actions apply to the
        // right-clicked row, not to the current selection.
        final A3DDefaultTreeNode treenode = (A3DDefaultTreeNode)treepath.getLastPathComponent();
        // hasParents and hasChildren are passed to createPopupActions to shape the menu for this
        // row.
        boolean hasParents = !isNodeRoot(treenode);
        boolean hasChildren = treenode.getChildCount() > 0;

        RightPopup popup = new RightPopup(new JImageIconList());
        popup.createPopupActions(hasParents, hasChildren);
        popup.setEventPopupSelectedItem(new IRightPopupEvent()
        {
          @Override
          public void onUncheckParents()
          {
            manageCheckParents(treenode, false);
            treeProjet2.repaint();
            manageSetButtonEnabled();
          }

          @Override
          public void onUncheckChildren()
          {
            manageCheckChildren(treenode, false);
            treeProjet2.repaint();
            manageSetButtonEnabled();
          }

          @Override
          public void onCheckParents()
          {
            manageCheckParents(treenode, true);
            treeProjet2.repaint();
            manageSetButtonEnabled();
          }

          @Override
          public void onCheckChildren()
          {
            manageCheckChildren(treenode, true);
            treeProjet2.repaint();
            manageSetButtonEnabled();
          }
        });
        popup.show(treeProjet2.getTree(), x, y);
      }
    }
  }

  /**
   * A node counts as root when it has no parent or its parent has type NOTYPE, so a top-level
   * folder directly under a NOTYPE root gets hasParents false.
   */
  private boolean isNodeRoot(A3DDefaultTreeNode treenode)
  {
    A3DDefaultTreeNode parent = (A3DDefaultTreeNode)treenode.getParent();
    if (parent == null)
    {
      return true;
    }
    else if (parent.getType().equals("NOTYPE"))
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * Walks up from treenode, setting each ancestor, and stops at the top or before a NOTYPE node;
   * treenode itself is untouched. Example: Root(NOTYPE) > A > B > C; checking the parents of C
   * sets B and A and leaves Root alone.
   */
  protected void manageCheckParents(A3DDefaultTreeNode treenode, boolean checked)
  {
    A3DDefaultTreeNode parent = (A3DDefaultTreeNode)treenode.getParent();
    if (parent != null && !parent.getType().equals("NOTYPE"))
    {
      parent.setSelected(checked);
      manageCheckParents(parent, checked);
    }
  }

  /**
   * Depth-first over every descendant, each node set before its own children; treenode itself
   * keeps its state. For a leaf the loop does nothing.
   */
  protected void manageCheckChildren(A3DDefaultTreeNode treenode, boolean checked)
  {
    for (int i = 0; i < treenode.getChildCount(); i++)
    {
      A3DDefaultTreeNode child = (A3DDefaultTreeNode)treenode.getChildAt(i);
      child.setSelected(checked);
      manageCheckChildren(child, checked);
    }
  }

  /**
   * Every contact-tree reload goes through here with the project id from panelChoiceProject1, so
   * that id must already be set.
   */
  protected void loadRight(A3DDefaultTreeNode node)
  {
    treeContact1.loadRight(node, panelChoiceProject1.getIdOpe());
  }

  /**
   * Keeps open folders; this is the form the MODIF2 listeners use.
   */
  public void reloadProject()
  {
    reloadProject(true);
  }

  /**
   * Reloads treeProjet1 for the current project and user, rebuilds treeProjet2 and treeProjet4
   * from its root with both ids, and opens them two levels deep. The person view is then reset:
   * contVerif is null, grant and delete are off, treeProjet3 is emptied and the name field is
   * blanked.
   */
  public void reloadProject(boolean keepExpandedNodes)
  {
    treeProjet1.loadTreeOperationUser("" + panelChoiceProject1.getIdOpe(), "" + numUser, keepExpandedNodes);
    // The first child is focused only when the project tree has one; an empty project leaves the
    // focus and the contact tree unchanged.
    if (treeProjet1.getTree().getRootNode().getChildCount() != 0)
    {
      // on sélectionne la premiere node du tree
      treeProjet1.getTree().setFocusedNode((A3DDefaultTreeNode)treeProjet1.getTree().getRootNode().getChildAt(0));

      // refresh du tree contact et sélection du premier noeud
      if (!loadRight) loadRight((A3DDefaultTreeNode)treeProjet1.getTree().getFocusedNode());
    }
    // Given treeProjet1's root object directly, whereas loadProjectDef passes deep clones.
    treeProjet2.reloadDatas((A3DDefaultTreeNode)treeProjet1.getTree().getRootNode(), "" + numUser, panelChoiceProject1.getIdOpe()
      + "");
    treeProjet2.getTree().expandToLevel(treeProjet2.getTree().getRootNode(), 2);

    treeProjet4.reloadDatas((A3DDefaultTreeNode)treeProjet1.getTree().getRootNode(), "" + numUser, panelChoiceProject1.getIdOpe()
      + "");
    treeProjet4.getTree().expandToLevel(treeProjet4.getTree().getRootNode(), 2);
    contVerif = null;
    jButton1.setEnabled(false);
    jButton3.setEnabled(false);
    jButton4.setEnabled(false);
    // treeProjet3 is cleared by removing its root; the guard covers a tree that has no root yet.
    if (treeProjet3.getTree().getRootNode() != null) treeProjet3.getTree().removeNode((A3DDefaultTreeNode)treeProjet3.getTree().getRootNode());
    jTextField1.setText("");
  }

  /**
   * Opens project idOpe under the given name when it is among the projects panelChoiceProject1
   * offers; otherwise it reloads the current project instead.
   */
  public void loadProjectDef(int idOpe, String name)
  {
    Vector<?> v = this.panelChoiceProject1.getProjectVec();
    boolean trouve = false;

    // Linear scan of the project vector; any match sets trouve.
    for (int i = 0; i < v.size(); i++)
    {
      if (((Projet)v.get(i)).getIdProj() == idOpe) trouve = true;
    }
    if (!trouve)
    {
      reloadProject();
      return;
    }

    // Unlike reloadProject, this expects the loaded tree to have at least one child and focuses
    // the first one without checking.
    treeProjet1.loadTreeOperationUser("" + idOpe, "" + numUser);
    // on sélectionne la premiere node du tree
    treeProjet1.getTree().setFocusedNode((A3DDefaultTreeNode)treeProjet1.getTree().getRootNode().getChildAt(0));
    // The id is set before loadRight below, because loadRight reads it back from
    // panelChoiceProject1.
    panelChoiceProject1.setIdOpe(idOpe);
    panelChoiceProject1.setOpeName(name);
    // refresh du tree contact et sélection du premier noeud
    loadRight = true;
    loadRight((A3DDefaultTreeNode)treeProjet1.getTree().getFocusedNode());
    // Deep clones give treeProjet2 and treeProjet4 node objects separate from treeProjet1's.
    treeProjet2.reloadDatas(((A3DDefaultTreeNode)treeProjet1.getTree().getRootNode()).cloneDeep(), "" + numUser, idOpe + "");
    treeProjet2.getTree().expandToLevel(treeProjet2.getTree().getRootNode(), 2);
    treeProjet4.reloadDatas(((A3DDefaultTreeNode)treeProjet1.getTree().getRootNode()).cloneDeep(), "" + numUser, idOpe + "");
    treeProjet4.getTree().expandToLevel(treeProjet4.getTree().getRootNode(), 2);
    // Same reset of the person view as in reloadProject.
    contVerif = null;
    jButton1.setEnabled(false);
    jButton3.setEnabled(false);
    jButton4.setEnabled(false);
    if (treeProjet3.getTree().getRootNode() != null) treeProjet3.getTree().removeNode((A3DDefaultTreeNode)treeProjet3.getTree().getRootNode());
    jTextField1.setText("");
  }

  /**
   * Id of the project currently chosen in the header picker.
   */
  public int getIdProject()
  {
    return this.panelChoiceProject1.getIdOpe();
  }

  /**
   * Name of the project currently chosen in the header picker.
   */
  public String getNameProject()
  {
    return this.panelChoiceProject1.getNameProject();
  }
}
