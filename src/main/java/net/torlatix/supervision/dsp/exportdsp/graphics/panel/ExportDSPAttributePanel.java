/*
 * Shows the workspace's attribute types as a checkable tree grouped by category, and records which
 * attribute types are checked in a per-category map. Checking an attribute node can check further
 * nodes. For an attribute with type code 17, its parent enumeration's nodes are checked. For an
 * array attribute, its column attributes' nodes are checked. A non-primary panel skips the array
 * step and reports each change to its observers. As an observer itself, a primary panel checks the
 * matching attribute node when another panel reports that attribute as checked. initData creates
 * the tree and the map, and loadCompo then fills the tree from the workspace categories.
 */
package net.torlatix.supervision.dsp.exportdsp.graphics.panel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPAttributeTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPCategoryNode;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.supervision.dsp.DSPUtils;
import net.torlatix.supervision.dsp.exportdsp.ExportDSPMainPanel;
import net.torlatix.supervision.dsp.exportdsp.graphics.tree.ExportDSPAttributeTypeTree;
import net.torlatix.supervision.dsp.exportdsp.interfaces.IExportDSPTreeObserver;

public class ExportDSPAttributePanel extends ExportDSPTreePanel implements IExportDSPTreeObserver{

  private static final long serialVersionUID = 884428639943715287L;

  /**
   * Maps each category to its checked attribute types, with no duplicates in a list.
   * addObjectToList drops a category once its list becomes empty, so that method never leaves an
   * empty list behind.
   */
  protected Map<IGTPAttributeTypeCategory, List<IGTPAttributeType>> selectedObjectList;

  public ExportDSPAttributePanel(IGTPWorkspace workspace, boolean isPrimary) {
    super(workspace, isPrimary);
  }

  public ExportDSPAttributePanel(IGTPWorkspace workspace) {
    this(workspace,true);
  }

  @Override
  protected void initData() {
    tree = new ExportDSPAttributeTypeTree();
    selectedObjectList = new HashMap<IGTPAttributeTypeCategory, List<IGTPAttributeType>>();
    objectClass = IGTPAttributeTypeNode.class;
  }

  /**
   * Builds a map from every workspace category to that category's own attribute list. A category
   * with no attributes still gets a key.
   */
  protected Map<IGTPAttributeTypeCategory, List<IGTPAttributeType>> getCompo(){
    Map<IGTPAttributeTypeCategory, List<IGTPAttributeType>> res = new HashMap<IGTPAttributeTypeCategory, List<IGTPAttributeType>>();
    for(IGTPAttributeTypeCategory category : workspace.getLstAttributeTypeCategory()){
      res.put(category, category.getLstAttributeType());
    }

    return res;
  }

  @Override
  protected void addObjectToList(A3DXMLTreeNode node, boolean add) {
    // Nodes that carry no attribute type, such as category nodes, are ignored here.
    IGTPAttributeType attType = (IGTPAttributeType)DSPUtils.getObjectFromNode(node,IGTPAttributeTypeNode.class);
    if (attType == null) {
      return;
    }

    // The category comes from the parent node, so an attribute type that sits under two categories
    // is recorded separately under each one.
    IGTPAttributeTypeCategory catAtt = (IGTPAttributeTypeCategory)DSPUtils.getObjectFromNode((A3DXMLTreeNode) node.getParent(), IGTPCategoryNode.class);

    // Adding never stores the same attribute twice in a category. Removing an attribute that was
    // never added leaves the map unchanged, apart from the empty-list cleanup.
    if (add){
      if (selectedObjectList.containsKey(catAtt)){
        if(!selectedObjectList.get(catAtt).contains(attType)){
          selectedObjectList.get(catAtt).add(attType);
        }
      }
      else{
        List<IGTPAttributeType> list = new ArrayList<IGTPAttributeType>();
        list.add(attType);
        selectedObjectList.put(catAtt, list);
      }
    }
    else{
      if (selectedObjectList.containsKey(catAtt)){
        if (selectedObjectList.get(catAtt).contains(attType)){
          selectedObjectList.get(catAtt).remove(attType);
        }
        if (selectedObjectList.get(catAtt).size() == 0){
          selectedObjectList.remove(catAtt);
        }
      }
    }
  }

  /**
   * Returns the field itself, so changes made by the caller also change this panel's selection.
   */
  public Map<IGTPAttributeTypeCategory, List<IGTPAttributeType>> getSelectedObjects(){
    return selectedObjectList;
  }

  /**
   * Restores a selection: for each category it takes the category's first tree node and checks
   * each child whose attribute type appears in that category's list. A null map does nothing.
   */
  public void checkNodes(Map<IGTPAttributeTypeCategory, List<IGTPAttributeType>> map){
    if (map == null){
      return;
    }

    for(Map.Entry<IGTPAttributeTypeCategory, List<IGTPAttributeType>> entry : map.entrySet()){
      A3DXMLTreeNode node = getFirstNodeFromObject(entry.getKey());
      for (int j = 0; j < node.getChildCount(); j++){
        A3DXMLTreeNode childNode = (A3DXMLTreeNode) node.getChildAt(j);
        if (entry.getValue().contains(DSPUtils.getObjectFromNode(childNode,IGTPAttributeTypeNode.class))){
          childNode.setChecked(true);
        }
      }

      // The parent state is refreshed once per category, after all of its children have been set,
      // starting from the first child.
      checkFatherFromNode((A3DXMLTreeNode)node.getFirstChild());
    }
  }

  @Override
  public void loadCompo(){
    ((ExportDSPAttributeTypeTree)tree).loadCompo(getCompo(),true);
  }

  @Override
  protected void checkNode(A3DXMLTreeNode node, int state){
    // The base class applies the check first. What follows only applies to nodes that carry an
    // attribute type.
    super.checkNode(node, state);

    IGTPAttributeType att = (IGTPAttributeType)DSPUtils.getObjectFromNode(node,objectClass);
    if (att == null) {return;}

    IGTPAttributeTypeCategory  catAtt = (IGTPAttributeTypeCategory)DSPUtils.getObjectFromNode((A3DXMLTreeNode) node.getParent(), IGTPCategoryNode.class);

    //Traitement du filtrage pour les énum parentes
    if (att.getTypeAsInt() == 17  && state == CHECKED){
      // The main panel's skipConfirmMessage flag is passed as forceCheck. When it is true, a
      // parent found in several categories is checked everywhere without asking.
      checkParentEnum(att, ExportDSPMainPanel.skipConfirmMessage);
    }


    //Appel de la méthode pour le comparateur
    if (!IS_PRIMARY){
      // allChecked stays true only when every top-level node is fully CHECKED. With three
      // categories, one of them partly checked, it becomes false. With no top-level nodes it stays
      // true.
      boolean allChecked = true;
      for(int i=0; i<tree.getA3DXMLTreeModel().getA3DRootTreeNode().getChildCount(); i++){
        if (((A3DXMLTreeNode) tree.getA3DXMLTreeModel().getA3DRootTreeNode().getChildAt(i)).getCheckedValue() != CHECKED){
          allChecked = false;
          break;
        }
      }
      for(IExportDSPTreeObserver obs : getObserverList()){
        obs.manageAttributeChecked(null, catAtt, att, state == CHECKED, allChecked);
      }
      // Comparator panels return here, so they never cascade to array columns.
      return;
    }

    //Traitement des array
    if (att.isArray() && state == CHECKED){
      // Each column node goes back through checkNode, so a column that is itself an enumeration
      // with type code 17 also pulls in its parent.
      for (IGTPAttributeType col : att.getConstraint().getLstColumn()){
        for (A3DXMLTreeNode attNode : getNodesFromObject(col)){
          checkNode(attNode, CHECKED);
        }
      }
    }
  }

  /****************************************************************************
   * Méthode permettant de cocher les nodes des enums parentes d'une énum déjà cochée
   */
  public void checkParentEnum(IGTPAttributeType enumAttributeType, boolean forceCheck){
    // If no node is found, an error dialog is shown. If exactly one is found, it is checked. If
    // several are found, they are checked only when forceCheck is true or the user answers yes.
    // Checking a parent goes through checkNode, so a parent that is itself a type 17 enumeration
    // triggers the same step one level up.
    List<A3DXMLTreeNode> nodes = getNodesFromObject( enumAttributeType.getConstraint().getParentAttributeType());

    if (nodes.size() == 0){
      JOptionPane.showMessageDialog(this,
          "L'énumération ["+enumAttributeType.getConstraint().getParentAttributeType().getName()+
          "] parent de l'énumération filtrée ["+enumAttributeType.getName()+"] n'a pas été trouvée dans la liste des attributs types.",
          "Enumération mère non trouvée",JOptionPane.ERROR_MESSAGE);
    }
    else if (nodes.size() == 1){
      checkNode(nodes.get(0),CHECKED);
    }
    else if (nodes.size() > 1){
      boolean checkAllParents = forceCheck ? true : JOptionPane.showConfirmDialog(this,
          "L'énumération ["+enumAttributeType.getConstraint().getParentAttributeType().getName()+
          "] parent de l'énumération filtrée ["+enumAttributeType.getName()+
          "] existe dans plusieurs catégories différentes. Voulez-vous les cocher dans toutes les catégories possibles ?",
          "Plusieurs catégories possibles",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION;
      if(checkAllParents){
        for(A3DXMLTreeNode parentNode : nodes){
          checkNode(parentNode,CHECKED);
        }
      }

    }
  }

  /**
   * Returns true as soon as any node of the parent enumeration is fully CHECKED. Returns false
   * when the parent is absent from the tree.
   */
  public boolean isFilteredEnumerationParentChecked(IGTPAttributeType enumAttributeType){
    //On regarde si une des enums parentes a déjà été cochée.
    for(A3DXMLTreeNode node : getNodesFromObject(enumAttributeType.getConstraint().getParentAttributeType())){
      if (node.getCheckedValue() == CHECKED){
        return true;
      }
    }

    return false;
  }

  /****************************************************************************************
   * Implémentation de la méthode d'interface IExportDSPTreeObserver
   * @see net.torlatix.supervision.dsp.exportdsp.interfaces.IExportDSPTreeObserver#manageObjectChecked(IGTPObjectType, boolean, boolean)
   */
  @Override
  public void manageObjectChecked(IGTPObjectType obj, boolean isChecked, boolean allChecked){
    //Nothing
  }

  /**
   * Reacts only to checks: an unchecked attribute leaves this panel unchanged. The attribute node
   * is looked up under the first node of the given category.
   */
  @Override
  public void manageAttributeChecked(IGTPObjectType object, IGTPAttributeTypeCategory category, IGTPAttributeType attribute, boolean isChecked, boolean allChecked){
    //On ne sélectionne pas les attributs type sur les comparateurs
    if (!IS_PRIMARY){
      return;
    }

    //Si un attribut est coché, on coche le noeud correspondant dans sa catégorie
    if (isChecked){
      checkNode(getFirstNodeFromObject(attribute,getFirstNodeFromObject(category),false), CHECKED);
    }
  }

  @Override
  public void manageViewChecked(IGTPView view, boolean isChecked, boolean allChecked){
    //Nothing
  }

  @Override
  public void manageViewTypeChecked(IGTPViewType view, boolean isChecked){
    //Nothing.
  }

  @Override
  public void manageEReportChecked(IGTPEReport report, boolean isChecked) {
    // Nothing
  }
}
