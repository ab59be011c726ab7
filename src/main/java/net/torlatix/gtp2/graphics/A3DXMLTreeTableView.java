/*
 * Shows an XML document as a sortable tree table whose rows get icons keyed by node name. The
 * constructor configures the table first and then loads the document from buildDocument(). The
 * icon map is built once, on demand, by getMapIcons(). The constructor does not pass that map to
 * the renderer, so it only takes effect once setDefaultRendererMap() is called.
 */
package net.torlatix.gtp2.graphics;

import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;

import net.torlatix.component.a3dxmltree.A3DXMLTreeTablePanel;
import net.torlatix.component.a3dxmltree.renderer.treetable.A3DXMLTreeTableRenderingConfiguration;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

public class A3DXMLTreeTableView extends A3DXMLTreeTablePanel {
  private static final long serialVersionUID = 6606346079692244064L;

  /**
   * The border and sorting options are set before the document is installed, so the table is
   * configured before its first document arrives.
   */
  public A3DXMLTreeTableView(final A3DXMLTreeTableRenderingConfiguration renderingConfig) {
    super(renderingConfig);
    initGui();
    setDocument(buildDocument());
  }

  /** Initialise l'interface graphique. */
  private void initGui() {
    setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    getTreeTable().setSortingEnabled(true);
    getTreeTable().setAutoResort(true);
  }

  /** {@inheritDoc} */
  @Override
  protected String getRootBaliseName() {
    // Uses the same resource key as A3DXMLTreeView, so both views get the same root label.
    return Resources.getString("net.torlatix.gtp2.graphics.A3DXMLTreeView");
  }

  /** {@inheritDoc} */
  @Override
  protected Map<String, Icon> getMapIcons() {
    // Built on the first call and reused after that. GTP_REL_GROUP_TEMPLATE and
    // GTP_REL_TEMPLATE_DESC share the I_REL_DOWN_16x16 icon.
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
