/*
 * Shows the workspace classification view as a checkable tree whose checks spread up and down the
 * hierarchy. It turns the checked nodes into two quick-search results. The constructor builds the
 * UI, and building the UI lazily creates the tree panel, which in turn lazily fetches the
 * classification view. getSelectedObjects and isPathValid both walk the checked state of that
 * tree. getSelectedObjects collects the selected ids, and isPathValid tells whether a given path
 * of ids ends at a checked node.
 */
package net.torlatix.supervision.dsp.exportdsp.graphics.panel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.treeview.CICViewTreePanel;
import net.torlatix.gtp2.graphics.cic.treeview.CICViewTreePanelMI;
import net.torlatix.gtp2.graphics.cic.treeview.graphicalnodes.GraphicalNodes;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.rights.bdc.layers.A3DBDCLayerAdviserFactory;
import net.torlatix.gtp2.rights.bdc.layers.interfaces.IA3DBdcGtpAdviser;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.tree.A3DGMAOGenericTreePanel;
import net.torlatix.supervision.dsp.DSPUtils;

public class ExportDSPClassificationPanel extends ExportDSPGenericPanel {

  private static final long serialVersionUID = -6985348361909750771L;

  /**
   * Created on the first getClassifChoicePanel call, which initUI makes during construction. Later
   * methods read it without a null check.
   */
  private CICViewTreePanelMI classifChoicePanel;

  protected IGTPView classificationView;

  /**
   * Constructeur
   * @param workspace l'espace de travail courant
   */
  public ExportDSPClassificationPanel(IGTPWorkspace workspace) {
    super(workspace);

    initUI();
  }

  /**
   * Méthode permettant de construire l'IHM du panel
   */
  protected void initUI(){
    this.setLayout(new BorderLayout());

    this.add(getNorthPanel(),BorderLayout.NORTH);
    this.add(getClassifChoicePanel(),BorderLayout.CENTER);
  }

  /**
   * Fonction qui initialise le panel qui porte l'ensemble de l'hiérarchie
   *
   * @return le panel affiché
   */
  private CICViewTreePanel getClassifChoicePanel() {
    if (classifChoicePanel == null) {
      classifChoicePanel = new CICViewTreePanelMI(workspace, A3DGMAOGenericTreePanel.CheckingMode.PROPAGATE, true) {

        private static final long serialVersionUID = -2957520712314624762L;

        @Override
        protected void checkNode(A3DXMLTreeNode node, boolean selected, boolean propagate){
          // Nodes without user data, and graphical nodes, only change their own check box. Other
          // nodes propagate when propagation is requested and the mode is PROPAGATE or
          // PROPAGATE_UP_UNCHECK.
          if (node.getUserData() != null && !node.getUserData().getMatchedClass().equals(GraphicalNodes.class)) {

            // les 2 conditions initialisées seulement si besoin
            if (propagate && ((getCheckingMode() == A3DGMAOGenericTreePanel.CheckingMode.PROPAGATE)
                || (getCheckingMode() == A3DGMAOGenericTreePanel.CheckingMode.PROPAGATE_UP_UNCHECK))) {
              Map<String, String> conditions = new HashMap<String, String>();

              String otId = node.getElement().getAttribute("OBJECT_TYPE");
              String oId = node.getElement().getAttribute("id");
              conditions.put("OBJECT_TYPE", otId);
              conditions.put("id", oId);

              // The node is set before propagating, so both directions start from its new state.
              // State 1 means checked and 0 means unchecked.
              node.setChecked(selected);
              propagateSelectionDown(node, (selected ? 1 : 0));
              propagateSelectionUp(node, (selected ? 1 : 0));

              conditions.clear();
            }else{
              node.setChecked(selected);
            }

          }else{
            node.setChecked(selected);
          }
        }
      };
      // The view is loaded into the tree before the popup menu is removed.
      classifChoicePanel.loadView(getClassificationView());
      classifChoicePanel.setEnabled(true);
      classifChoicePanel.removeMyA3DXMLTreePopUp();
    }
    return classifChoicePanel;
  }

  /**
   * Fonction qui renvoi la vue de classification de l'espace de travail
   * @return la Vue
   */
  protected IGTPView getClassificationView() {
    // The view is fetched once and then cached. With a null workspace this returns null. Before
    // fetching, the adviser's view list is cleared and its context is set to the view type with
    // code "2".
    if (classificationView == null && workspace != null) {

      IA3DBdcGtpAdviser a3dKnowledgeAdviser = A3DBDCLayerAdviserFactory.getBdcGtpAdviser();
      a3dKnowledgeAdviser.setLstViews(null);

      IGTPViewType viewType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DViewType(workspace.getId(), "2");
      a3dKnowledgeAdviser.updateCurrentContext((ObjAction) viewType);

      classificationView =  GMAODataManager.getMIDataManager().getCICClassificationView(workspace);
    }

    return classificationView;
  }

  /**
   * Returns null when no id is selected. Otherwise it returns two searches over the same
   * comma-joined ids, such as "a,b". The first is limited to object types 14, 13, 12 and 11, given
   * as a comma-separated id list. The second is limited to type 13 alone.
   */
  public IGTPQuickSearchManager[] getSelectedObjects(){
    List<String> idList = new ArrayList<String>();
    getSelectedNodesRecurs(classifChoicePanel.getA3DXMLTreeModel().getA3DRootTreeNode(),idList);
    if (idList.size() == 0) {
      return null;
    }

    IGTPQuickSearchManager[] res = new IGTPQuickSearchManager[2];

    String objIds = dataManager.getA3DObjectType(workspace.getId(),"14").getId()+","+dataManager.getA3DObjectType(workspace.getId(),"13").getId()+","+dataManager.getA3DObjectType(workspace.getId(),"12").getId()+","+dataManager.getA3DObjectType(workspace.getId(),"11").getId();
    res[0] = dataManager.executeQuickSearch(workspace.getId(),dataManager.getA3DViewType(workspace.getId(), "2").getId(), A3DUtils.join(idList, ","), objIds,null,"0");
    res[1] = dataManager.executeQuickSearch(workspace.getId(),dataManager.getA3DViewType(workspace.getId(), "2").getId(), A3DUtils.join(idList, ","), dataManager.getA3DObjectType(workspace.getId(),"13").getId() ,null,"0");

    return res;
  }

  /**
   * For a checked node: an IObjGTPCore adds its id and stops there. A non-CIC GMAOObject adds its
   * object id and stops. A CIC GMAOObject, or any other object, is expanded and its children are
   * visited. A null object is not expanded, but its children are still visited. A fully checked
   * plain branch therefore contributes only its top id.
   */
  private void getSelectedNodesRecurs(A3DXMLTreeNode node,List<String> idList){
    boolean goToNextLevel = false;

    //Pour le node courant
    if(node.getCheckedValue() == CHECKED){
      Object obj = DSPUtils.getObjectFromNode(node);
      if (obj instanceof IObjGTPCore) {
        idList.add(((IObjGTPCore)obj).getId());
      }
      else if(obj instanceof GMAOObject){
        if (((GMAOObject)obj).isCIC()){
          goToNextLevel = true;
          classifChoicePanel.expandNodeAndChilds(node);
        }
        else{
          idList.add(((GMAOObject)obj).getObjectId());
        }
      }
      else{
        goToNextLevel = true;
        if (obj != null){
          classifChoicePanel.expandNodeAndChilds(node);
        }
      }
    }

    //On fait l'appel pour les enfants si on est dans le cas particulier ou si on a une sélection indeterminée
    if(node.getCheckedValue() == 2 || goToNextLevel){
      for (int i = 0; i < node.getChildCount(); i++){
        getSelectedNodesRecurs((A3DXMLTreeNode) node.getChildAt(i),idList);
      }
    }
  }

  /**
   * Each top-level node gets its own copy of the list, because checkPathValidity consumes ids as
   * it matches them. An empty list yields false.
   */
  public boolean isPathValid(List<String> nodeList){
    A3DXMLTreeNode node = classifChoicePanel.getA3DXMLTreeModel().getA3DRootTreeNode();
    for(int i=0; i<node.getChildCount(); i++){
      if(checkPathValidity((A3DXMLTreeNode)node.getChildAt(i), new ArrayList<String>(nodeList))){
        return true;
      }
    }

    return false;
  }

  /**
   * The node must match the first id in the list. If the node is fully checked, the remaining ids
   * are ignored and the result is true. If it is in state 2, the search continues into its
   * children with the shortened list. A node holding neither object type has the id "", so it
   * matches only an empty id.
   */
  private boolean checkPathValidity(A3DXMLTreeNode node, List<String> nodeList){
    if(nodeList.size() > 0){
      String nodeId = nodeList.get(0);
      String id = "";
      Object obj = DSPUtils.getObjectFromNode(node);
      if (obj instanceof IGTPObject) {
        id = ((IGTPObject)obj).getId();
      }
      else if(obj instanceof GMAOObject){
        id = ((GMAOObject)obj).getObjectId();
      }

      if(id.equals(nodeId)){
        nodeList.remove(0);
        if(node.getCheckedValue() == CHECKED){
          return true;
        }
        if(node.getCheckedValue() == 2){
          for(int i=0; i<node.getChildCount(); i++){
            if(checkPathValidity((A3DXMLTreeNode)node.getChildAt(i), nodeList)){
              return true;
            }
          }
        }
      }
    }

    return false;
  }

  /**
   * After checking or unchecking from the root, the row selection is cleared and the panel is
   * repainted so the new states show.
   */
  @Override
  public void checkAll(boolean state){
    if (state){
      classifChoicePanel.checkTreeNodes(classifChoicePanel.getA3DXMLTreeModel().getA3DRootTreeNode());
    }
    else{
      classifChoicePanel.unCheckTreeNodes(classifChoicePanel.getA3DXMLTreeModel().getA3DRootTreeNode());
    }

    classifChoicePanel.getJXMLTree().setSelectionInterval(-1,-1);
    classifChoicePanel.repaintPanel();
  }

  @Override
  public void checkA3DObjects(boolean onlyA3D) {
    //do nothing
  }
}
