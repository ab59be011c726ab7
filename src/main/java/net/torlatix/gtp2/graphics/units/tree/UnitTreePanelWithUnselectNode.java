/*
 * Unit tree variant that places an UNSELECT entry, labelled in italics, above the categories. Each
 * loadUnits call rebuilds the tree as the parent does, then inserts that entry as ROOT's first
 * child and reloads the tree again.
 */
package net.torlatix.gtp2.graphics.units.tree;

import java.util.HashMap;

import javax.swing.Icon;

import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.shared.ImgResources;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class UnitTreePanelWithUnselectNode extends UnitTreePanel {
  
  private static final long serialVersionUID = 4489263717400590480L;

  public UnitTreePanelWithUnselectNode(IGTPWorkspace workspace) {
    super(workspace);
  }
  
  @Override
  protected void initGUI() {
    super.initGUI();
    // Replaces the parent's icon map with one that also maps UNSELECT to an empty icon.
    HashMap<String, Icon> mapIcons = new HashMap<String, Icon>();
    mapIcons.put("ROOT", ImgResources.getImageIcon(ImgResources.I_ROOT_USER_COMPANY));
    mapIcons.put("GTP_ATT_UNIT_CATEGORY", ImgResources.getImageIcon(ImgResources.F_MY_DOCS));
    mapIcons.put("GTP_ATT_UNIT", ImgResources.getImageIcon(ImgResources.I_DOCUMENT));
    mapIcons.put("UNSELECT", ImgResources.getImageIcon(ImgResources.I_ICON_EMPTY));
    setRendererMap(mapIcons);
  }
  
  protected void createUnselectNode() {
    Document doc = getDocument();
    if (doc != null) {
      Node root = getDocument().getFirstChild();
      Node unselectNode = doc.createElement("UNSELECT");
      ((Element)unselectNode).setAttribute("name","<html><i>Aucune Sélection</i></html>");
      // Inserted before the first child, after the categories were added, so it shows first under
      // the root.
      root.insertBefore(unselectNode, root.getFirstChild());
    }
  }

  @Override
  public void loadUnits(IGTPWorkspace workspace) {
    super.loadUnits(workspace);
    createUnselectNode();
    // A second reload is needed because the parent's reload ran before this element existed.
    reloadFromNode(null);
  }



  
  

}
