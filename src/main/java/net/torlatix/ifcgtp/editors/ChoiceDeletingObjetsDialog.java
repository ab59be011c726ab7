/*
 * Modal dialog that lists objects in a tree grouped by type name, lets the user select some of
 * them and then deletes or archives each selected object in the current workspace's data model.
 * The caller builds it, fills the tree with initTree, then shows it; setVisible(true) blocks
 * because the dialog is modal. When it returns, the caller reads getRemovedObjects,
 * countRemovedObjects and getActionPerformed. The Supprimer and Archiver buttons both go through
 * yesButtonActionPerformed, which records every processed object before the dialog hides, while
 * Non hides it without touching anything. clear resets the recorded objects between uses.
 */
package net.torlatix.ifcgtp.editors;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.torlatix.IfcViewerFrame;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.component.tree.A3DTree;
import net.torlatix.component.tree.A3DTreeNode;
import net.torlatix.gtp.model.Objet;
import net.torlatix.gtp.model.Patrimoine;

public class ChoiceDeletingObjetsDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    private JPanel jContentPane = null;
    private JPanel validationPanel = null;
    private JPanel choicePanel = null;
    private JLabel label = null;
    private JScrollPane jScrollPane = null;
    private A3DTree tree = null;
    private JPanel buttonPanel = null;
    private JButton noButton = null;
    private JButton deleteButton = null;
    private JButton archiveButton = null;
    private JLabel confirmLabel = null;
    /**
     * Set by yesButtonActionPerformed for each processed object, so it keeps the value from the
     * last selected object handled: true after a delete, false after an archive. If no selected
     * node holds an Objet, it keeps its previous value.
     */
    private boolean actionPerformed = false;

    /**
     * The objects archived or deleted, grouped by type name ({gid, name} per object)
     */
    private Map<String, List<String[]>> removedObjects;
    /**
     * Counts the entries across all lists in removedObjects. Example: two objects of type A and
     * one of type B give 3.
     */
    private int countRemovedObjects;

    /**
     * This is the default constructor
     */
    public ChoiceDeletingObjetsDialog(Frame owner) {
        super(owner);
        initialize();
    }

    /**
     * Appends a {gid, name} pair to the list for the object's type name, creating that list the
     * first time the type is seen. Example: removing o1 and o2 of type A gives {"A": [[gid1,
     * name1], [gid2, name2]]}. Only objects whose type is non-null reach the tree, so the type
     * name can always be read here.
     */
    private void addRemovedObjects(Objet o) {
        if (removedObjects == null) {
            removedObjects = new HashMap<String, List<String[]>>();
            // The counter is reset only when the map is first created; afterwards only clear
            // resets it.
            countRemovedObjects = 0;
        }
        String type = o.getObjetType().getName();
        List<String[]> objects = null;
        if (removedObjects.containsKey(type)) {
            objects = removedObjects.get(type);
        } else {
            objects = new ArrayList<String[]>();
            removedObjects.put(type, objects);
        }
        String[] oRem = new String[2];
        oRem[0] = o.getGid();
        oRem[1] = o.getName();
        objects.add(oRem);
        countRemovedObjects++;
    }

    /**
     * Empties the map but keeps it, so getRemovedObjects returns an empty map after this rather
     * than null; actionPerformed is not touched.
     */
    public void clear() {
        if (removedObjects != null) {
            removedObjects.clear();
        }
        countRemovedObjects = 0;
    }

    /**
     *
     * @return the number of objects deleted or archived
     */
    public int countRemovedObjects() {
        return countRemovedObjects;
    }

    /**
     * This method initializes buttonPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getButtonPanel() {
        if (buttonPanel == null) {
            GridBagConstraints archiveConstraints = new GridBagConstraints();
            archiveConstraints.insets = new Insets(5, 5, 5, 5);
            GridBagConstraints deleteConstraints = new GridBagConstraints();
            deleteConstraints.insets = new Insets(5, 5, 5, 5);
            GridBagConstraints noConstraints = new GridBagConstraints();
            noConstraints.insets = new Insets(5, 5, 5, 5);

            buttonPanel = new JPanel();
            buttonPanel.setLayout(new GridBagLayout());
            buttonPanel.add(getArchiveButton(), archiveConstraints);
            buttonPanel.add(getDeleteButton(), deleteConstraints);
            buttonPanel.add(getNoButton(), noConstraints);
        }
        return buttonPanel;
    }

    /**
     * This method initializes choicePanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getChoicePanel() {
        if (choicePanel == null) {
            choicePanel = new JPanel();
            choicePanel.setLayout(new BorderLayout());
            choicePanel.add(getJScrollPane(), BorderLayout.CENTER);
        }
        return choicePanel;
    }

    /**
     * This method initializes jContentPane
     *
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane() {
        if (jContentPane == null) {
            label = new JLabel();
            // The header states that the listed objects are not present in the data source.
            label.setText("   Les objets suivants n'existent pas dans la source de données :");
            label.setPreferredSize(new Dimension(290, 25));
            BorderLayout borderLayout = new BorderLayout();
            borderLayout.setHgap(0);
            borderLayout.setVgap(0);
            jContentPane = new JPanel();
            jContentPane.setLayout(borderLayout);
            jContentPane.add(getValidationPanel(), BorderLayout.SOUTH);
            jContentPane.add(getChoicePanel(), BorderLayout.CENTER);
            jContentPane.add(label, BorderLayout.NORTH);
        }
        return jContentPane;
    }

    /**
     * This method initializes jScrollPane
     *
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getJScrollPane() {
        if (jScrollPane == null) {
            jScrollPane = new JScrollPane();
            jScrollPane.setViewportView(getTree());
        }
        return jScrollPane;
    }

    /**
     * This method initializes noButton
     *
     * @return javax.swing.JButton
     */
    private JButton getNoButton() {
        if (noButton == null) {
            noButton = new JButton();
            noButton.setName("Non");
            noButton.setText("Non");
            noButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Hides without recording, deleting or archiving anything, so the caller sees
                    // the recorded objects and flag unchanged.
                    ChoiceDeletingObjetsDialog.this.setVisible(false);
                }
            });
        }
        return noButton;
    }

    /**
     * Returns null until the first object has been deleted or archived, because the map is created
     * lazily.
     */
    public Map<String, List<String[]>> getRemovedObjects() {
        return removedObjects;
    }

    /**
     * This method initializes tree
     *
     * @return net.torlatix.component.tree.A3DTree
     */
    private A3DTree getTree() {
        if (tree == null) {
            tree = new A3DTree();
            tree.setRootVisible(false);
            tree.setSelectionMode(2);
        }
        return tree;
    }

    /**
     * This method initializes validationPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getValidationPanel() {
        if (validationPanel == null) {
            confirmLabel = new JLabel();
            confirmLabel.setText("   Quelle action souhaitez-vous réaliser ?");
            validationPanel = new JPanel();
            validationPanel.setLayout(new BorderLayout());
            validationPanel.add(getButtonPanel(), BorderLayout.EAST);
            validationPanel.add(confirmLabel, BorderLayout.CENTER);
        }
        return validationPanel;
    }

    /**
     * This method initializes deleteButton
     *
     * @return javax.swing.JButton
     */
    private JButton getDeleteButton() {
        if (deleteButton == null) {
            deleteButton = new JButton();
            deleteButton.setName("");
            deleteButton.setText("Supprimer");
            deleteButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Deletion runs before the dialog hides, so by the time the modal
                    // setVisible(true) returns to the caller, the results are already recorded.
                    yesButtonActionPerformed(true);
                    ChoiceDeletingObjetsDialog.this.setVisible(false);
                }
            });
        }
        return deleteButton;
    }

    /**
     * This method initializes archiveButton
     *
     * @return javax.swing.JButton
     */
    private JButton getArchiveButton() {
        if (archiveButton == null) {
            archiveButton = new JButton();
            archiveButton.setName("");
            archiveButton.setText("Archiver");
            archiveButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    yesButtonActionPerformed(false);
                    ChoiceDeletingObjetsDialog.this.setVisible(false);
                }
            });
        }
        return archiveButton;
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        this.setSize(500, 300);
        int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
        int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
        // Centres the dialog on the screen. Example: on a 1920x1080 screen with the 500x300 size,
        // x = 960 - 250 = 710 and y = 540 - 150 = 390.
        int x = screenWidth / 2 - this.getSize().width / 2;
        int y = screenHeight / 2 - this.getSize().height / 2;
        this.setLocation(new Point(x, y));

        this.setTitle("Objets à archiver ou suprimer");
        this.setModal(true);
        this.setContentPane(getJContentPane());
    }

    /**
     * Rebuilds the tree from scratch, so each call discards the previous content. Objects are
     * first bucketed by type name, then one node is added per type with one child per object. The
     * root is hidden, so the type nodes appear at the top level.
     */
    public void initTree(List<Objet> lDelObj) {
        A3DDefaultTreeNode root = new A3DDefaultTreeNode("root");
        tree.setRootNode(root);

        // On trie les objets par types
        Map<String, List<Objet>> objByType = new HashMap<String, List<Objet>>();
        for (int i = 0; i < lDelObj.size(); i++) {
            Objet o = lDelObj.get(i);
            // Objects without a type are dropped here and never shown, so they cannot be selected
            // for deletion or archiving.
            if (o.getObjetType() != null) {
                String type = o.getObjetType().getName();
                List<Objet> objects = null;
                if (objByType.containsKey(type)) {
                    objects = objByType.get(type);
                } else {
                    objects = new ArrayList<Objet>();
                    objByType.put(type, objects);
                }
                objects.add(o);
            }
        }

        // HashMap iteration gives no fixed order, so the order of type nodes can vary between
        // calls; objects within a type keep the order of lDelObj.
        Iterator<?> it = objByType.entrySet().iterator();
        A3DDefaultTreeNode nType, nObj;
        while (it.hasNext()) {
            Map.Entry<?, ?> e = (Map.Entry<?, ?>) it.next();
            String type = (String) e.getKey();

            nType = new A3DDefaultTreeNode(type);
            root.add(nType);

            List<Objet> objects = (List<Objet>) e.getValue();
            for (int i = 0; i < objects.size(); i++) {
                Objet o = objects.get(i);
                nObj = new A3DDefaultTreeNode(o);
                nType.add(nObj);
            }
        }
        // Expands every node so all objects are visible for selection without opening each type.
        tree.expandAll();
    }

    /**
     *
     * @return True if the selected objects were deleted rather than archived
     */
    public boolean getActionPerformed() {
        // Only meaningful after Supprimer or Archiver processed at least one object; see the field
        // for how the value is set.
        return actionPerformed;
    }

    /**
     * Type nodes carry a String as user object and are skipped by the instanceof test. Selecting a
     * type node therefore does not include its children; each object must be selected itself.
     */
    private void yesButtonActionPerformed(boolean delete) {
        List<A3DTreeNode> selectedNodes = tree.getSelectedNodes();
        for (int i = 0; i < selectedNodes.size(); i++) {
            A3DTreeNode n = selectedNodes.get(i);
            Object obj = n.getUserObject();
            if (obj instanceof Objet) {
                Objet o = (Objet) obj;
                addRemovedObjects(o);
                if (delete){
                    // The workspace is looked up by the string form of IfcViewerFrame.workspaceId.
                    // The object is recorded before it is removed, so its gid and name are
                    // captured first.
                    Patrimoine.getWorkspace("" + IfcViewerFrame.workspaceId).getDataModel().removeObjet(o);
                    actionPerformed = true;
                }
                else{
                    // Archiving goes through changeObjetStatut on the same data model instead of
                    // removing the object.
                    Patrimoine.getWorkspace("" + IfcViewerFrame.workspaceId).getDataModel().changeObjetStatut(o);
                    actionPerformed = false;
                }
            }
        }
    }
}
