/*
 * Shows a node's request attributes in a table and lets the user delete them through a right-click
 * popup. setData stores the node and the shared data, then installs a freshly built
 * AtributeResultTableModel. The mouse listener reads the same object and allData fields, so
 * setData must have been called before a deletion can work. A deletion removes each selected
 * attribute from the request, drops its alias from allData and rebuilds the table through setData.
 * It then notifies the registered EventObjectModify listener once.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import net.torlatix.gtp.editors.editorrequete.dataType.AllData;
import net.torlatix.gtp.editors.editorrequete.dataType.AttributeAlias;
import net.torlatix.gtp.editors.editorrequete.dataType.TreeNodeObject;
import net.torlatix.gtp.editors.editorrequete.dataType.XmlRequest.XMLRequestAtrribute;
import net.torlatix.gtp.editors.editorrequete.event.EventObjectModify;
import net.torlatix.gtp.editors.editorrequete.visualComponant.JImageIconList;
import net.torlatix.shared.ImgResources;

/**

 * classe de la jpanel de resultat
 *
 *
 */
public class JResultPannel extends JPanel {

    private static final long serialVersionUID = -4525601436541926821L;
    /**
     * Replaced by a new instance on each setData call, never updated in place.
     */
    protected AtributeResultTableModel atributeResultTableModel;
    protected JScrollPane scrollPane;
    protected JTable attributeTable;
    protected JImageIconList iconList;
    /**
     * Node whose request attributes are listed; table row i is read as getTabAttribute()[i], so
     * the rows must keep the array's order.
     */
    protected TreeNodeObject object = null;
    protected AllData allData = null;
    /**
     * Single listener slot; a later addModifyEvents call replaces the earlier listener.
     */
    protected EventObjectModify modifyEvents = null;

    public void addModifyEvents(EventObjectModify modifyEvents) {
        this.modifyEvents = modifyEvents;
    }

    public JResultPannel(final JImageIconList iconList) {
        this.iconList = iconList;
        setLayout(new BorderLayout());
        scrollPane = new JScrollPane();
        attributeTable = new JTable();
        scrollPane.setViewportView(attributeTable);
        add(scrollPane, BorderLayout.CENTER);
        final JImageIconList fIconList = iconList;
        attributeTable.setRowHeight(22);

        /**
         * evenement souris sur la table
         */
        // permet de gerer les clicks droits sur la table,
        // fait l'affichage des messages de gestion des attributs
        attributeTable.addMouseListener(new MouseListener() {

            public void mouseReleased(java.awt.event.MouseEvent mouseEvent) {
            }

            public void mousePressed(java.awt.event.MouseEvent mouseEvent) {
                // Only the right button (BUTTON3) opens the menu; other buttons are left to
                // JTable's own selection handling.
                if (mouseEvent.getButton() == MouseEvent.BUTTON3) {
                    if (object != null) {
                        // rowAtPoint returns -1 below the last row, so a right-click on empty
                        // space keeps the current selection.
                        if (attributeTable.rowAtPoint(mouseEvent.getPoint()) != -1
                                && !attributeTable.isRowSelected(attributeTable.rowAtPoint(mouseEvent.getPoint()))) {
                            // A right-click on a row outside the current selection replaces that
                            // selection, so the popup acts on the clicked row only.
                            attributeTable.setRowSelectionInterval(attributeTable.rowAtPoint(mouseEvent.getPoint()), attributeTable.rowAtPoint(mouseEvent.getPoint()));
                        }
                    }
                    JPopupMenu popupMenu = new JPopupMenu();
                    JMenuItem itemSuppress = null;
                    // The menu depends on the selection count: several rows give a plural delete
                    // entry, and one row names the attribute by its alias. Zero rows leave
                    // itemSuppress null, so no menu appears.
                    if (attributeTable.getSelectedRowCount() > 1) {
                        itemSuppress = new JMenuItem("<html>Supprimer les attributs sélectionnés", fIconList.getImageIcon(ImgResources.F_DELETE));
                    } else if (attributeTable.getSelectedRowCount() == 1) {
                        XMLRequestAtrribute currentAttr = object.getAttachedRequestObject().getTabAttribute()[attributeTable.getSelectedRow()];
                        String attributeAlias = currentAttr.getAlias();
                        itemSuppress = new JMenuItem("<html>Supprimer <i>'" + attributeAlias + "'</i>", fIconList.getImageIcon(ImgResources.F_DELETE));
                    }
                    if (itemSuppress != null) {
                        popupMenu.add(itemSuppress);
                        popupMenu.show(mouseEvent.getComponent(), mouseEvent.getX(), mouseEvent.getY());
                        itemSuppress.addActionListener(new ActionListener() {

                            public void actionPerformed(ActionEvent e) {
                                int[] attributesSelected = attributeTable.getSelectedRows();
                                // Attributes are gathered by their selected index before any
                                // removal, because each removal and each rebuilt model could shift
                                // which attribute an index points to.
                                List<XMLRequestAtrribute> toDel = new ArrayList<XMLRequestAtrribute>();
                                for (int i=0;i<attributesSelected.length;i++) {
                                    XMLRequestAtrribute currentAttr = object.getAttachedRequestObject().getTabAttribute()[attributesSelected[i]];
                                    toDel.add(currentAttr);
                                }
                                for (int i=0;i<toDel.size();i++){
                                    XMLRequestAtrribute currentAttr = toDel.get(i);
                                    currentAttr.removeObject();
                                    // The model is rebuilt after each removal so the table follows
                                    // the request as it shrinks; deleting three rows rebuilds it
                                    // three times.
                                    setData(object, allData);
                                    // The alias is wrapped in a new AttributeAlias with an empty
                                    // second field and zero, so whether this removes anything
                                    // depends on how AttributeAlias defines equality.
                                    allData.getTabAlias().remove(new AttributeAlias(currentAttr.getAlias(),"",0));
                                }
                                toDel = null;
                                // Notified once per menu action, after all selected attributes are
                                // gone, and only if a listener was registered.
                                if (modifyEvents != null) {
                                    modifyEvents.onAttributeRemoved();
                                }
                            }
                        });
                    }

                }
            }

            public void mouseExited(java.awt.event.MouseEvent mouseEvent) {
            }

            public void mouseEntered(java.awt.event.MouseEvent mouseEvent) {
            }

            public void mouseClicked(java.awt.event.MouseEvent mouseEvent) {
            }
        });

    }

    /**
     * Setter
     * @param TreeNodeObject object
     * @param AllData allData
     * @return void
     */
    public void setData(TreeNodeObject object, AllData allData) {
        // A new model is built on each call rather than reusing the old one, and setModel makes
        // the table redraw from it.
        this.allData = allData;
        this.object = object;
        this.atributeResultTableModel = new AtributeResultTableModel(this.iconList);
        this.atributeResultTableModel.setObject(object);
        this.attributeTable.setModel(atributeResultTableModel);
    }
}
