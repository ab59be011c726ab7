/*
 * Adds a context menu to the unit tree and turns each menu choice into a call on every registered
 * observer. On a popup request the node under the pointer is resolved, its matched core object is
 * read, and the entries offered depend on whether it is the root, a category or a unit. Each
 * entry's listener calls one of the protected manage methods. Those methods only forward the root
 * request, or the category or unit held by the clicked node, to the observers. Observers must be
 * registered through addObserver before any menu choice has an effect.
 */
package net.torlatix.gtp2.graphics.units.tree;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreePopUp;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.gtp2.graphics.views.popupfactory.popupitems.A3DGtpMenuItem;
import net.torlatix.gtp2.interfaces.nodes.IGTPCategoryNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPObjGTPCoreNode;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPUnit;
import net.torlatix.gtp2.interfaces.objects.category.IGTPUnitCategory;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.GTPUnitNode;
import net.torlatix.shared.ImgResources;

public class UnitTreeModulePanel extends UnitTreePanel implements A3DXMLTreePopUp {
  
  private static final long serialVersionUID = -7807385931979969698L;

  /**
   * Identifiers handed to createItemForPopup, one per menu entry.
   */
  public static final String ADD_CAT  = "net.torlatix.gtp2.graphics.attributestype.AttributeTypePanel.AddCategory";
  public static final String DELETE_CAT  = "net.torlatix.gtp2.graphics.attributestype.AttributeTypePanel.DeleteCategory";
  public static final String RENAME_CAT  = "net.torlatix.gtp2.graphics.attributestype.AttributeTypePanel.RenameCategory";
  public static final String UNIT_TREE_ADD_UNIT  = "net.torlatix.gtp2.graphics.units.UnitTreeModulePanel.AddUnit";
  public static final String UNIT_TREE_DELETE_UNIT  = "net.torlatix.gtp2.graphics.units.UnitTreeModulePanel.DeleteUnit";
  
  public static final String ROOT_NODE_NAME = "Les unités";
  
  /**
   * Stays null until the first addObserver call, so every reader checks for null first; it never
   * holds null or a duplicate entry.
   */
  protected List<IUnitTreeModulePanelObserver> lstObserver;
  
  public UnitTreeModulePanel(IGTPWorkspace workspace) {
    super(workspace);
    // Hands this panel, as A3DXMLTreePopUp, to the tree so that onPopUpMenuBecomingVisible below
    // can build the menu.
    addMyA3DXMLTreePopUp(this);
  }
  
  /**
   * Renvoi le nom de la balise racine
   */
  @Override
  protected String getRootBaliseName() {
    return ROOT_NODE_NAME;
  }
  
  /**
   * Like the other manage methods, this does nothing while no observer is registered; the category
   * and unit variants also skip a null argument.
   */
  protected void manageAddUnitCategory() {
    if (lstObserver != null) {
      for (IUnitTreeModulePanelObserver obs : lstObserver) {
        obs.addUnitCategory();
      }
    }
  }
  
  protected void manageEditUnitCategory(IGTPUnitCategory cat) {
    if (lstObserver != null && cat != null) {
      for (IUnitTreeModulePanelObserver obs : lstObserver) {
        obs.editUnitCategory(cat);
      }
    }
  }
  
  protected void manageDeleteUnitCategory(IGTPUnitCategory cat) {
    if (lstObserver != null && cat != null) {
      for (IUnitTreeModulePanelObserver obs : lstObserver) {
        obs.deleteUnitCategory(cat);
      }
    }
  }
  
  protected void manageAddUnit() {
    if (lstObserver != null) {
      for (IUnitTreeModulePanelObserver obs : lstObserver) {
        obs.addUnit();
      }
    }
  }
  
  protected void manageDeleteUnit(IGTPUnit unit) {
    if (lstObserver != null && unit != null) {
      for (IUnitTreeModulePanelObserver obs : lstObserver) {
        obs.deleteUnit(unit);
      }
    }
  }
  
  /**
   * Ignores null and any observer already in the list by equals, so each observer is notified once
   * per event.
   */
  public void addObserver(IUnitTreeModulePanelObserver obs) {
    if (obs != null) {
      if (lstObserver == null) {
        lstObserver = new ArrayList<IUnitTreeModulePanelObserver>();
      }
      if (!lstObserver.contains(obs)) {
        lstObserver.add(obs);
      }
    }
  }
  
  /**
   * Does nothing when the list was never created or does not hold obs.
   */
  public void removeObserver(IUnitTreeModulePanelObserver obs) {
    if (lstObserver != null) {
      if (lstObserver.contains(obs)) {
        lstObserver.remove(obs);
      }
    }
  }
  
  /**
   * Returns the object matched to the node's user data, cast to IGTPObjGTPCoreNode, or null when
   * the node, its user data or the matched object is missing.
   */
  protected IGTPObjGTPCoreNode getCoreNode(A3DXMLTreeNode node) {
    IGTPObjGTPCoreNode res = null;
    if ( node != null && node.getUserData() != null) {
      ObjGenericItemObsCont obj = node.getUserData();
      if (obj.getMatchedObject() != null) {
        res = (IGTPObjGTPCoreNode)obj.getMatchedObject();
      }
    }
    return res;
  }
  
  /**
   * The root offers add category; a category node offers add unit, delete and rename; a
   * GTPUnitNode offers delete; any other node gets no entry.
   */
  protected void showPopup(Component parentComp, int posx, int posy, A3DXMLTreeNode node) {
    JPopupMenu popup = new JPopupMenu();
    // Final so that the anonymous listeners can capture it; they read getContenu only when an
    // entry is chosen, not when the menu is built.
    final IGTPObjGTPCoreNode coreNode = getCoreNode(node);
    // No item is added when no node is found at the click position.
    if (node != null && node.isRoot()) {
      A3DGtpMenuItem addCat = createItemForPopup(ADD_CAT, null, ImgResources.F_ADD_16x16);
      addCat.addActionListener( new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          manageAddUnitCategory();
        }
      });
      popup.insert(addCat,0);
    } else if (coreNode != null) {
      if (coreNode instanceof IGTPCategoryNode) {
        A3DGtpMenuItem addUnit = createItemForPopup(UNIT_TREE_ADD_UNIT, null, ImgResources.F_ADD_16x16);
        addUnit.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            manageAddUnit();
          }
        });
        A3DGtpMenuItem deleteCat = createItemForPopup(DELETE_CAT, null, ImgResources.F_DELETE_16x16);
        deleteCat.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // The content of a category node is cast to IGTPUnitCategory before it reaches the
            // observers.
            manageDeleteUnitCategory((IGTPUnitCategory)coreNode.getContenu());
          }
        });
        A3DGtpMenuItem renameCat = createItemForPopup(RENAME_CAT, null, ImgResources.F_RENAME_16x16);
        renameCat.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            manageEditUnitCategory((IGTPUnitCategory)coreNode.getContenu());
          }
        });
        // Every insert goes to index 0, so the last one inserted ends on top: the menu reads add
        // unit, delete, rename.
        popup.insert(renameCat, 0);
        popup.insert(deleteCat, 0);
        popup.insert(addUnit, 0);
      } else if (coreNode instanceof GTPUnitNode) {
        A3DGtpMenuItem deleteUnit = createItemForPopup(UNIT_TREE_DELETE_UNIT, null, ImgResources.F_DELETE_16x16);
        deleteUnit.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            manageDeleteUnit((IGTPUnit)coreNode.getContenu());
          }
        });
        popup.insert(deleteUnit, 0);
      }
    }
    // An empty menu is not shown, for example after a click on a node that is neither the root, a
    // category nor a unit.
    if (popup.getComponentCount() > 0) {
      popup.show(parentComp, posx, posy);
    }
  }
  
  /**
   * Looks for the opened GTP_ATT_UNIT element whose id attribute equals the unit's id; unit must
   * not be null.
   */
  public void updateSelectedObject(IGTPUnit unit) {
    findOpenedTypeNodeWithoutCleaning("GTP_ATT_UNIT", "id", unit.getId());
  }

  
  //--------------------------------------------------------
  // implements A3DXMLTreePopUp
  
  @Override
  public void onPopUpMenuBecomingVisible(Component parentComp, int posx, int posy) {
    // The click point serves twice, first to hit-test the tree path at that location and then as
    // the menu position.
    A3DXMLTreeNode node = getA3dXmlTreeNodeFromPath(getJXMLTree().getPathForLocation(posx, posy));
    showPopup(parentComp, posx, posy, node);
  }

}
