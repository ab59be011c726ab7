/*
 * Handles drops onto a tree, acting only when the drop lands on a node whose type is "REP". If the
 * transferred list starts with the string "TREEPROJECT", the user picks copy, move or cancel and
 * then a rights mode. Each dragged node is then sent to GedDataManager.copyNode or moveNode,
 * unless the target already holds a child with the same value and type. Otherwise each dragged
 * node whose value is not already under the target is cloned into the tree and saved recursively
 * through addNode. The static idOpe is set from the root node's id before any server call reads
 * it, and "MODIF2" is fired after either batch.
 */
package net.torlatix.client.admin.right;

import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

import nanoxml.XMLElement;

import net.torlatix.client.admin.share.panelprojettype.PanelProjetType;
import net.torlatix.client.datamanager.GedDataManager;
import net.torlatix.component.A3DTransferable;
import net.torlatix.component.tree.A3DDefaultTreeDropListener;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.utils.Node;

public class DNDTreeDropListener extends A3DDefaultTreeDropListener {

  /**
   * Shared by every instance; drop sets it to the root node's id as text before addNode or the
   * copy and move calls use it.
   */
  public static String idOpe;

  public DNDTreeDropListener(A3DTree tree) {
    super(tree);
  }

  /**
   * Saves node under parent id j at position rang and stores the id read from the reply (content
   * of the first child of the first child of the returned element) in the node's Node. It then
   * recurses, so each child is saved under that new id with its index as rank. Example: a node
   * saved as 42 with two children sends them with parent 42 and ranks 0 and 1. idOpe must already
   * be set.
   */
  private void addNode(A3DDefaultTreeNode node, int j, int rang) {
    XMLElement xml = GedDataManager.addNode(idOpe, "" + j, node.toString(), "" + rang, "" + PanelProjetType.numUser);

    ((Node) node.getUserObject()).setId(Integer.parseInt(((XMLElement) ((XMLElement) xml.enumerateChildren().nextElement()).enumerateChildren().nextElement()).getContent()));
    for (int i = 0; i < node.getChildCount(); i++) {
      addNode((A3DDefaultTreeNode) node.getChildAt(i), ((Node) node.getUserObject()).getId(), i);
    }
  }

  /**
   * Empty, so entering the tree with a drag runs no code here.
   */
  @Override
  public void dragEnter(DropTargetDragEvent dtde) {
  }

  @Override
  public void drop(DropTargetDropEvent dtde) {
    // The drop is accepted as a copy before the target is checked, and every path ends with
    // dropComplete(true), even when the location hits no node or a non-"REP" node.
    dtde.acceptDrop(DnDConstants.ACTION_COPY);
    Object o = null;
    Point p = dtde.getLocation();
    TreePath path = tree.getPathForLocation(p.x, p.y);
    if (path != null) {
      A3DDefaultTreeNode n = (A3DDefaultTreeNode) path.getLastPathComponent();
      if (n != null && n.getType().contentEquals("REP")) {
        idOpe = ((Node) tree.getRootNode().getUserObject()).getId() + "";
        ArrayList<?> l = A3DTransferable.getObjects(dtde.getTransferable());

        if (l.get(0) != null) {
          if (l.get(0) instanceof String) {
            // A string first element other than "TREEPROJECT" ends the drop with no change.
            if (!l.get(0).toString().equals("TREEPROJECT")) {
              dtde.dropComplete(true);
              return;
            }
            Object[] options = null;
            options = new Object[]{"Copier", "Déplacer", "Annuler"};
            int choice = JOptionPane.showOptionDialog(DeskTopFrame.getThiss(), "Quelle action souhaitez-vous effectuer?", "Action sur la sélection", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[2]);

            // Index 2 is Annuler and -1 means the dialog was closed; 0 copies and 1 moves,
            // matching YES_OPTION and NO_OPTION below.
            if (choice != 2 && choice != -1) {

              String choiceString = "";
              String errorString = "";
              String errorTitle = "";
              if (choice == 0) {
                choiceString = "Cliquez sur OUI si vous voulez que les droits du dossier copié soient gardés, " + "sur NON si vous voulez que le dossier copié prenne les droits du dossier de destination.";
                errorString = "<html><body>Impossible de copier ce dossier, <br>" + "un autre dossier est nommé de la même manière dans le dossier de destination.</body></html>";
                errorTitle = "Erreur lors de la copie de l'élément ";
              } else {
                choiceString = "Cliquez sur OUI si vous voulez que les droits du dossier coupé soient gardés, " + "sur NON si vous voulez que le dossier coupé prenne les droits du dossier de destination.";
                errorString = "<html><body>Impossible de couper ce dossier, <br>" + "un autre dossier est nommé de la même manière dans le dossier de destination.</body></html>";
                errorTitle = "Erreur lors du déplacement de l'élément ";
              }

              // YES passes rights mode "1" (keep the folder's rights), NO passes "2" (take the
              // destination's rights); CANCEL makes no server call for any node but MODIF2 still
              // fires.
              int choiceRight = JOptionPane.showConfirmDialog(null, choiceString, "Choix d'affectation de droits", JOptionPane.YES_NO_CANCEL_OPTION);

              // Starts at 1 because element 0 is the marker string.
              for (int i = 1; i < l.size(); i++) {
                o = l.get(i);
                A3DDefaultTreeNode no = ((A3DDefaultTreeNode) o).cloneDeep();

                boolean trouve = false;
                // Verification si nom existe deja
                Enumeration<?> childs = n.children();
                A3DDefaultTreeNode tmp;
                while (childs.hasMoreElements()) {
                  tmp = (A3DDefaultTreeNode) childs.nextElement();
                  // A clash needs both the same value and the same type as an existing child of
                  // the target.
                  if (((Node) no.getUserObject()).getValue().equals(((Node) tmp.getUserObject()).getValue()) && ((Node) tmp.getUserObject()).getType() == ((Node) no.getUserObject()).getType()) {
                    trouve = true;
                  }
                }

                if (!trouve) {
                  if (choice == JOptionPane.YES_OPTION) {
                    if (choiceRight == JOptionPane.YES_OPTION) {
                      GedDataManager.copyNode(idOpe, ((Node) no.getUserObject()).getId() + "", ((Node) n.getUserObject()).getId() + "", "0", "1");
                    } else if (choiceRight == JOptionPane.NO_OPTION) {
                      GedDataManager.copyNode(idOpe, ((Node) no.getUserObject()).getId() + "", ((Node) n.getUserObject()).getId() + "", "0", "2");
                    }
                  } else if (choice == JOptionPane.NO_OPTION) {
                    // Moving is refused when the target lies inside the dragged node, as
                    // isNodeChildOfNode reports.
                    if (tree.isNodeChildOfNode(n, (A3DDefaultTreeNode) o)) {
                      JOptionPane.showMessageDialog(null, "Le dossier de destination est un fils du dossier à déplacer.\n" + "Opération impossible.", "Opération impossible", JOptionPane.ERROR_MESSAGE);
                    } else {
                      if (choiceRight == JOptionPane.YES_OPTION) {
                        GedDataManager.moveNode(idOpe, ((Node) no.getUserObject()).getId() + "", ((Node) n.getUserObject()).getId() + "", "0", "1");
                      } else if (choiceRight == JOptionPane.NO_OPTION) {
                        GedDataManager.moveNode(idOpe, ((Node) no.getUserObject()).getId() + "", ((Node) n.getUserObject()).getId() + "", "0", "2");
                      }
                    }
                  }
                } else {
                  JOptionPane.showMessageDialog(null, errorString, errorTitle + ((Node) n.getUserObject()).getValue(), JOptionPane.INFORMATION_MESSAGE);
                }
              }
              tree.firePropertyChange("MODIF2", true, false);
            }

          } // S'il ne s'agit pas d'une copie de l'arbre complet
          else {
            for (int i = 0; i < l.size(); i++) {
              o = l.get(i);

              // Verification si nom existe deja 
              if (!n.containsNode(((Node) ((A3DDefaultTreeNode) o).getUserObject()).getValue())) {

                A3DDefaultTreeNode no = ((A3DDefaultTreeNode) o).cloneDeep();
                tree.addNode(n, no);

                if (n.getUserObject() instanceof Node) {
                  // Rank is the index of the clone just appended: a target with 3 children now has
                  // 4, so rank 3.
                  addNode((A3DDefaultTreeNode) o, ((Node) n.getUserObject()).getId(), n.getChildCount() - 1);
                } else {
                  // A target whose user object is not a Node uses parent id 1.
                  addNode((A3DDefaultTreeNode) o, 1, n.getChildCount() - 1);
                }
              } else {
                JOptionPane.showMessageDialog(null, "<html><body>Impossible de copier le dossier, <br>" + "un autre dossier est nommé de la même manière dans le dossier de destination.</body></html>",
                        "Erreur lors de la copie du dossier " + ((Node) ((A3DDefaultTreeNode) o).getUserObject()).getValue(), JOptionPane.INFORMATION_MESSAGE);

              }

            }
            tree.firePropertyChange("MODIF2", true, false);
          }
        }
      }

    }
    dtde.dropComplete(true);
  }
}
