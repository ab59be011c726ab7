/*
 * Shows an XML document as a tree whose nodes get icons keyed by node name. Both constructors run
 * initGui() first, which installs the icon map and the selection behaviour. They then set the
 * document, either one built by buildDocument() or the one passed in. The icon map is created
 * lazily in getMapIcons() and cached in mapIcons for later calls, including
 * setDefaultRendererMap().
 */
package net.torlatix.gtp2.graphics;

import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;

import net.torlatix.component.a3dxmltree.A3DXMLTreePanel;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Document;

public class A3DXMLTreeView extends A3DXMLTreePanel {
  private static final long serialVersionUID = -4077167554033055100L;
  /**
   * Stays null until the first getMapIcons() call, which happens during construction through
   * initGui().
   */
  protected Map<String, Icon> mapIcons = null;

  public A3DXMLTreeView() {
    initGui();
    setDocument(buildDocument());
  }

  public A3DXMLTreeView(final Document basedDoc) {
    initGui();
    setDocument(basedDoc);
  }

  /** Initialise l'interface graphique. */
  private void initGui() {
    setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    // The renderer map is installed before setDocument() runs in either constructor, so icons
    // apply to the first document shown.
    setRendererMap(getMapIcons());
    // When the selection changes, the parents of the selected path are expanded so that the path
    // is visible.
    getJXMLTree().setExpandsSelectedPaths(true);

  }

  /** {@inheritDoc} */
  @Override
  protected String getRootBaliseName() {
    return Resources.getString("net.torlatix.gtp2.graphics.A3DXMLTreeView");
  }

  protected Map<String, Icon> getMapIcons() {
    if (mapIcons == null) {
      mapIcons = new HashMap<>();
      mapIcons.put("ROOT", ImgResources.getImageIcon(ImgResources.I_ROOT_USER_COMPANY));
      mapIcons.put("properties", ImgResources.getImageIcon(ImgResources.I_INFORMATION_16x16));
      mapIcons.put("GTP_ATT_TEMPLATE", ImgResources.getImageIcon(ImgResources.I_VIEW_CHOICE_16x16));
      mapIcons.put("GTP_VIEW_TEMPLATE", ImgResources.getImageIcon(ImgResources.I_VIEW_TYPE_16x16));
      mapIcons.put("GTP_VIEW", ImgResources.getImageIcon(ImgResources.I_VIEW_16x16));
      mapIcons.put("VIEW_TYPE_NODE_LINK", ImgResources.getImageIcon(ImgResources.I_LINK_OBJECT_16x16));
      mapIcons.put("GTP_REL_GROUP_TEMPLATE", ImgResources.getImageIcon(ImgResources.I_REL_DOWN_16x16));
      mapIcons.put("GTP_REL_TEMPLATE_ASC", ImgResources.getImageIcon(ImgResources.I_REL_UP_16x16));
      mapIcons.put("GTP_REL_TEMPLATE_DESC", ImgResources.getImageIcon(ImgResources.I_REL_DOWN_16x16));
      mapIcons.put("GTP_OBJ_TEMPLATE", ImgResources.getImageIcon(ImgResources.I_OBJECT_TYPE));
    }
    return mapIcons;

  }

  public void setDefaultRendererMap() {
    setRendererMap(getMapIcons());
  }

}
