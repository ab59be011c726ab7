/*
 * Builds a checkbox tree of the quick-search paths found for a set of spatial objects, with one
 * branch per configured view. The constructor makes the tree non-editable and single-selection,
 * then attaches the caller's editor and event adapters. initPerimeters checks the incoming objects
 * against the stored collection. When they differ, it wipes the tree and document, runs one quick
 * search per view type from the cached workspace configuration, adds each view's accepted paths,
 * installs a checkbox renderer and reloads. initPerimeters never stores the objects itself, so
 * while setLstSpatial has not been called, every call reloads.
 */
package net.torlatix.no.graphics.syncmanager.wizardpages.shared.perimeters;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.tree.TreeSelectionModel;

import net.torlatix.component.a3dmultistatescheckbox.objects.A3DSimpleCheckbox;
import net.torlatix.component.a3dxmltree.A3DXMLTreePanel;
import net.torlatix.component.a3dxmltree.datamanager.A3DXMLTreeGenericDataManager;
import net.torlatix.component.a3dxmltree.editor.A3DXMLTreeGenericEditor;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorAdapter;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEventAdapter;
import net.torlatix.component.a3dxmltree.renderer.tree.A3DXMLTreeGenericRenderer;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.no.objects.setting.NomadeConfiguration;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Element;

/**
 * This class is a perimeter panel aims to display the perimeters obtains from
 * selected instances
 */
public class A3DGtpPerimetersTree extends A3DXMLTreePanel {

  private static final long   serialVersionUID = -1400760711277144330L;
  private IGTPViewType        viewType;
  /**
   * Set only through setLstSpatial and read by initPerimeters to decide whether a reload is
   * needed.
   */
  private Collection<IGTPObject> lstSpatial;
  private NomadeConfiguration config;

  /**
   * Constructs and initializes the view and the model observations
   */
  public A3DGtpPerimetersTree(A3DXMLTreeEventAdapter filesTreeEventAdapter, A3DXMLTreeEditorAdapter filesTreeEditorAdapter) {
    initTreeEditor(filesTreeEventAdapter, filesTreeEditorAdapter);
  }

  /**
   * Initializes the files tree : editor, event adapator, ...
   */
  protected void initTreeEditor(A3DXMLTreeEventAdapter filesTreeEventAdapter, A3DXMLTreeEditorAdapter filesTreeEditorAdapter) {
    setTransversalFilter(true);
    getJXMLTree().setEditable(false);
    getJXMLTree().updateUI();
    getJXMLTree().getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    // The generic editor is given the tree and the caller's editor adapter.
    getJXMLTree().setCellEditor(new A3DXMLTreeGenericEditor(getJXMLTree(), filesTreeEditorAdapter));
    addMyA3DXMLTreeEvent(filesTreeEventAdapter);
  }

  /**
   * Initializes the renderer
   */
  protected void initRenderer(Map<String, IGTPObject> lstSpatial, Collection<String> blockedIds) {
    // Copying the keys keeps the caller's map unchanged when blocked IDs are removed; for example,
    // keys {A,B,C} with blocked {B} leave {A,C} as the IDs given to the renderer.
    Collection<String> fIds = new HashSet<String>(lstSpatial.keySet());
    if (A3DUtils.collectionNotNullOrEmpty(blockedIds)) {
      fIds.removeAll(blockedIds);
    }
    // The renderer is built from the tree's UUID, the attribute name "id", the remaining IDs and
    // the shared generic data manager.
    A3DXMLTreeGenericRenderer chkRenderer = new A3DXMLTreeGenericRenderer(getUUID(), "id", fIds,
        A3DXMLTreeGenericDataManager.getDataManager());
    chkRenderer.setTypeOfSwingObject(A3DSimpleCheckbox.class);
    setJtreeRenderer(chkRenderer);
  }

  /**
   * Loads the perimeters of the given spatial objects when they differ from the current ones
   */
  public void initPerimeters(Map<String, IGTPObject> lstSpatial, Collection<String> blockedIds) {
    boolean needLoad = false;

    if (getLstSpatial() == null) {
      needLoad = true;
    }
    else {
      // Has the list changed ?
      needLoad = ((lstSpatial.size() != getLstSpatial().size())
          || ((lstSpatial.size() == getLstSpatial().size()) && (!getLstSpatial().containsAll(lstSpatial.values()))));
    }

    if (needLoad) {
      // Selection is cleared and opened nodes are unchecked before the tree and document are
      // wiped.
      getA3DXMLTree().clearA3dXmlTreeNodeSelection();

      // unselect old objects
      uncheckOpenedTreeNodes();

      /**
       * clear the tree
       * Firstly, delete the old perimeters
       */
      clearTreeFromRoot();
      cleanDocument();

      Map<IGTPViewType, List<IGTPView>> configViewMap = getNOConfiguration().getSpatialViewMap();

      for (Entry<IGTPViewType, List<IGTPView>> cEntry : configViewMap.entrySet()) {

        // The search runs in the current workspace for this view type, with the spatial object
        // keys joined by commas.
        IGTPQuickSearchManager manager = GTPDataFactory.getGTPDataFactory().getDataManager().executeQuickSearch(
            DeskTopFrame.getCurrentWorkspace().getId(), cEntry.getKey().getId(), "", "", A3DUtils.join(lstSpatial.keySet(), ","),
            "1");

        // A view type whose search finds no path adds nothing to the document.
        if (manager.hasPath()) {
          List<IGTPQuickSearchPath> validList;
          Element cViewElt = null;
          for (IGTPView cView : cEntry.getValue()) {
            // Each view keeps only the paths it accepts, and a view with none gets no element.
            validList = cView.getValidPathList(manager.getPathList());
            if (A3DUtils.collectionNotNullOrEmpty(validList)) {
              // The view element is created under the document's first child and then fetched, so
              // that each path's hierarchy is built inside it.
              cView.getRootNode(getDocument(), getDocument().getFirstChild());
              cViewElt = cView.getRootNode(getDocument());
              for (IGTPQuickSearchPath cPath : validList) {
                cPath.buildHierarchicalRootNodeWithoutOT(cViewElt);
              }
            }
          }
        }
      }

      // The renderer is rebuilt only on reload, so a call that changes only blockedIds has no
      // effect on the tree.
      initRenderer(lstSpatial, blockedIds);
      // Setting the panel's own document again refreshes the tree with the new content.
      setDocument(getDocument());
    }

  }

  /**
   * We get the root balise name
   */
  @Override
  protected String getRootBaliseName() {
    return Resources.getString("net.torlatix.no.graphics.syncmanager.pages.gtpfiles.objWithFiles");
  }

  /**
   * @return the viewType
   */
  public IGTPViewType getViewType() {
    return viewType;
  }

  /**
   * @return the lstSpatial
   */
  public Collection<IGTPObject> getLstSpatial() {
    return lstSpatial;
  }

  /**
   * @param viewType the viewType to set
   */
  public void setViewType(IGTPViewType viewType) {
    this.viewType = viewType;
  }

  /**
   * @param lstSpatial the lstSpatial to set
   */
  public void setLstSpatial(Collection<IGTPObject> lstSpatial) {
    this.lstSpatial = lstSpatial;
  }

  /**
   * @return the config
   */
  protected NomadeConfiguration getNOConfiguration() {
    if (config == null) {
      // The configuration is loaded for the workspace that is current on the first call and then
      // reused, even if the workspace changes later.
      config = GMAODataManager.getNODataManager().getNomadeConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
    }
    return config;
  }
}
