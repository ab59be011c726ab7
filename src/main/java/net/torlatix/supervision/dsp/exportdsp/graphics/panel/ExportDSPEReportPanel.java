/*
 * Shows the workspace's reports as a checkable tree grouped by report group. Checked reports are
 * read from the inherited selection list. Checking or unchecking a report node notifies every
 * observer. As an observer, the panel checks the report bound to an attribute when another panel
 * reports that attribute, using the object's report constraint to find it.
 */
package net.torlatix.supervision.dsp.exportdsp.graphics.panel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPReportConstraint;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReportGroup;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.gtpreportgroup.GTPEReportGroup;
import net.torlatix.shared.A3DUtils;
import net.torlatix.supervision.dsp.DSPUtils;
import net.torlatix.supervision.dsp.exportdsp.graphics.tree.ExportDSPEReportTree;
import net.torlatix.supervision.dsp.exportdsp.interfaces.IExportDSPTreeObserver;
import net.torlatix.supervision.dsp.exportdsp.interfaces.IGTPEReportNode;

public class ExportDSPEReportPanel extends ExportDSPTreePanel implements IExportDSPTreeObserver {

  private static final long serialVersionUID = -6985348361909750771L;

  /**
   * Constructeur
   * @param workspace l'espace de travail courant
   */
  public ExportDSPEReportPanel(IGTPWorkspace workspace, boolean isPrimary) {
    super(workspace, isPrimary);
  }

  public ExportDSPEReportPanel(IGTPWorkspace workspace){
    this(workspace, true);
  }

  /**
   * Retourne les états de l'espace de travail, regroupés par groupe d'états
   *
   * @return l'arbre de la composition
   */
  protected Map<IGTPEReportGroup, List<IGTPEReport>> getCompo(){
    Map<IGTPEReportGroup, List<IGTPEReport>> res = new HashMap<IGTPEReportGroup, List<IGTPEReport>>();

    // Groups whose report list is null are skipped. Groups with an empty list are still added.
    for(IGTPEReportGroup group: workspace.getLstEReportGroup()){
      if (group.getLstEReport() != null){
        res.put(group, group.getLstEReport());
      }
    }

    // Reports without a group go under a synthetic group named "[Autres états]". A new group
    // object is created on each call, so keys from two calls never match.
    if (A3DUtils.listNotNullOrEmpty(workspace.getLstEReportWithoutGroup())){
      GTPEReportGroup noGroup = new GTPEReportGroup();
      noGroup.setName("[Autres états]");
      res.put(noGroup,workspace.getLstEReportWithoutGroup());
    }

    return res;
  }

  /**
   * Copies the inherited selection into a new list, casting each entry to a report.
   */
  public List<IGTPEReport> getSelectedObjects(){
    List<IGTPEReport> res = new ArrayList<IGTPEReport>();

    for (Object obj : listObjectSelected){
      res.add((IGTPEReport)obj);
    }

    return res;
  }

  @Override
  protected void initData(){
    tree = new ExportDSPEReportTree();
    objectClass = IGTPEReportNode.class;
  }

  @Override
  public void loadCompo(){
    ((ExportDSPEReportTree)tree).loadCompo(getCompo(),true);
  }

  /**
   * Coche le noeud puis notifie les observateurs de la sélection de l'état associé
   */
  @Override
  protected void checkNode(A3DXMLTreeNode node, int state){
    super.checkNode(node, state);

    IGTPEReport report = (IGTPEReport)DSPUtils.getObjectFromNode(node,objectClass);
    if (report == null) return;

    // Observers are told about both checks and unchecks. isChecked is true only for CHECKED.
    for(IExportDSPTreeObserver obs : getObserverList()){
      obs.manageEReportChecked(report, state == CHECKED);
    }
  }

  /****************************************************************************************
   * Implémentation de la méthode d'interface IExportDSPTreeObserver
   * @see net.torlatix.supervision.dsp.exportdsp.interfaces.IExportDSPTreeObserver#manageObjectChecked(IGTPObjectType, boolean, boolean)
   */
  @Override
  public void manageObjectChecked(IGTPObjectType obj, boolean isChecked, boolean allChecked){
    //Nothing
  }

  @Override
  public void manageAttributeChecked(IGTPObjectType object, IGTPAttributeTypeCategory category, IGTPAttributeType attribute, boolean isChecked, boolean allChecked) {
    // The constraint ties the object, category and attribute to a report id. When there is no
    // constraint, nothing happens. Otherwise the first node of that report is checked, and this
    // check also fires the observer loop above. The isChecked and allChecked arguments are not
    // read here.
    IGTPReportConstraint constraint = object.getReportConstraint(category, attribute);

    if(constraint != null){
      checkNode(getFirstNodeFromObject(dataManager.getEReport(constraint.getEtatId())), CHECKED);
    }
  }

  @Override
  public void manageViewChecked(IGTPView view, boolean isChecked, boolean allChecked){
    //Nothing.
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
