/*
 * Swing tree panel that shows the workspace's unit categories and their units as an XML DOM.
 * initGUI creates a ROOT element, fills it from the workspace with one category element per
 * category holding its units, and reloads the tree from the DOM. Later calls add a category or
 * unit to the DOM, or drop a unit flagged new, then reload and reselect. The element names ROOT,
 * GTP_ATT_UNIT_CATEGORY and GTP_ATT_UNIT key both the icons and the node lookups.
 */
package net.torlatix.gtp2.graphics.units.tree;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.tree.TreeSelectionModel;

import net.torlatix.component.a3dxmltree.A3DXMLTree;
import net.torlatix.component.a3dxmltree.A3DXMLTreePanel;
import net.torlatix.gtp2.interfaces.nodes.IGTPCategoryNode;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPUnit;
import net.torlatix.gtp2.interfaces.objects.category.IGTPUnitCategory;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.GTPUnitNode;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.gtpcategory.GTPAttributeTypeCategoryNode;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.gtpcategory.GTPUnitCategoryNode;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.domutils.A3DAttributeNodeComparator;
import net.torlatix.shared.domutils.A3DDOMUtil;
import net.torlatix.shared.lang.Resources;

import org.apache.xerces.jaxp.DocumentBuilderFactoryImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class UnitTreePanel extends A3DXMLTreePanel {
  
  private static final long serialVersionUID = 4489263717400590480L;
  
  /**
   * Assigned before initGUI runs in the constructor, because initGUI loads the units from it.
   */
  private final IGTPWorkspace workspace;

  public UnitTreePanel(IGTPWorkspace workspace) {
    this.workspace = workspace;
    initGUI();
  }

  @Override
  protected void initGUI() {
    super.initGUI();
    // One node at a time, so the getSelectedObject calls in addNewUnit and removeNewUnit see a
    // single node.
    setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    // Icons are looked up by XML element name.
    HashMap<String, Icon> mapIcons = new HashMap<String, Icon>();
    mapIcons.put("ROOT", ImgResources.getImageIcon(ImgResources.I_ROOT_USER_COMPANY));
    mapIcons.put("GTP_ATT_UNIT_CATEGORY", ImgResources.getImageIcon(ImgResources.F_MY_DOCS));

    mapIcons.put("GTP_ATT_UNIT", ImgResources.getImageIcon(ImgResources.I_DOCUMENT));
    setRendererMap(mapIcons);
    ((A3DXMLTree)getA3DXMLTree()).setToggleClickCount(2);
    // The root must exist before loadUnits, which attaches each category under the document's
    // first child.
    createRootNode();
    loadUnits(workspace);
    setRootVisible(true);
  }

  /**
   * Builds a document only if none is set, with a single ROOT element whose name comes from the
   * resource bundle; on a parser error no document is set.
   */
  protected void createRootNode() {
    Document doc = getDocument();
    if (doc == null) {
      try {
        doc = DocumentBuilderFactoryImpl.newInstance().newDocumentBuilder().newDocument();
        Node root = doc.createElement("ROOT");
        ((Element)root).setAttribute("name",Resources.getString("net.torlatix.gtp2.graphics.units.UnitTreePanel.NoeudRacine"));
        doc.appendChild(root);
        setDocument(doc);
      } catch (Exception e) {

      }
    }
  }


  
  /**
   * Rebuilds the DOM from the given workspace: it clears the document, then for each category
   * creates a category node, adds its units as sons, attaches its element under ROOT and sorts
   * that element's child elements by their name attribute. A null workspace leaves the tree
   * untouched; an empty or null map still reloads the tree.
   */
  public void loadUnits(IGTPWorkspace workspace) {
    if (workspace != null) {
      cleanDocument();
      Map<String, IGTPUnitCategory> mapUnitsCat = workspace.getMapUnitCategory();
      if (A3DUtils.mapNotNullOrEmpty(mapUnitsCat)) {
        IGTPCategoryNode cat = null;
        for (Map.Entry<String, IGTPUnitCategory> currentEntry : mapUnitsCat.entrySet()) {
          IGTPUnitCategory unitCat = currentEntry.getValue();
          cat = GTPUnitCategoryNode.createUnitCategoryNode();
          cat.setCategory(unitCat);
          for (IGTPUnit unit : unitCat.getLstUnit()) {
            cat.addSon((ObjGTPCore)unit);
          }
          // The two-argument call places the category element under ROOT; the next line fetches
          // that element again to sort its children.
          cat.getRootNode(getDocument(), getDocument().getFirstChild());
          A3DDOMUtil.sortChildNodes(cat.getRootNode(getDocument()), Node.ELEMENT_NODE, new A3DAttributeNodeComparator("name", true));
        }
      }
      reloadFromNode(null);
    }
  }
  
  /**
   * Appends the category's element under ROOT, reloads the tree, then opens the new category found
   * by its id; the method always returns true.
   */
  public boolean addNewCategory(IGTPUnitCategory cat) {
    IGTPCategoryNode catNode = GTPAttributeTypeCategoryNode.createUnitCategoryNode();
    catNode.setCategory(cat);
    catNode.getRootNode(getDocument(), getDocument().getFirstChild());
    reloadFromNode(null);
    findOpenedTypeNode("GTP_ATT_UNIT_CATEGORY", "id", catNode.getContenu().getId());
    return true;
  }
  
  /**
   * Returns false, and changes nothing, when no node is selected, when the selection is not a
   * GTPUnitCategoryNode, or when it has no XML element.
   */
  public boolean addNewUnit(IGTPUnit unit) {
    boolean res = false;
    Object o = this.getSelectedObject();
    if (o != null) {
      if (o instanceof GTPUnitCategoryNode) {
        IGTPCategoryNode nodeCat = (IGTPCategoryNode)o;
        if (nodeCat.getRootNode(getDocument()) != null) {
          GTPUnitNode unitNode = (GTPUnitNode)nodeCat.addSon((ObjGTPCore)unit);
          unitNode.getRootNode(getDocument(), nodeCat.getRootNode(getDocument())); //Todo; voir si ce type de fonction ne peut être directement géré dans addson ??
          //Sauvegarde le noeud xml créer
          Element nElt = unitNode.getRootNode(getDocument());
          // Only the selected category's subtree is reloaded, so the new unit shows under it.
          reloadFromSelectedNode();
          
          // Selects the tree node rebuilt from the element saved above, so the new unit ends up
          // selected.
          selectTreeNodeFromXmlNode(nElt);
          res = true;
        }
      }
    }
    return res;
  }
  
  /**
   * Removes the selected unit only if it is flagged new; any other selection, or a unit not
   * flagged new, is left as it is.
   */
  public void removeNewUnit() {
    Object o = this.getSelectedObject();
    if (o != null) {
      if (o instanceof GTPUnitNode) {
        GTPUnitNode node = (GTPUnitNode)o;
        IGTPUnit unit = (IGTPUnit)node.getContenu();
        if (unit.isNew()) {
          node.clean();
          reloadFromNode(null);
        }
      }
    }
  }
  
  
  
}
