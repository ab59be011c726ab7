/*
 * Displays the file attributes chosen for one object as a two-column tree table (file and type)
 * with a tooltip strip below it. The constructor lays out the lazily created tree table and then
 * registers the caller's tree listener on it. initData rebuilds the table's shared DOM document:
 * it empties the object's element, adds one node per attribute, sorts, reloads the view and
 * expands it. clean empties the same document. The panel also acts as the table's column data
 * source: getColumnObject supplies a file-or-URL label for column 1 and the tree node for every
 * other column.
 */
package net.torlatix.no.graphics.syncmanager.wizardpages.shared.fileschoices;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.a3dactionbuttonpanel.A3DActionsButtonsPanel;
import net.torlatix.component.a3dactionbuttonpanel.event.A3DActionButtonsAdapterEvent;
import net.torlatix.component.a3dxmltree.A3DXMLTreeTablePanel;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEvent;
import net.torlatix.component.a3dxmltree.interfaces.IA3DXMLTreeColumnData;
import net.torlatix.component.a3dxmltree.model.row.A3DXMLTreeExpandableRow;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.a3dxmltree.renderer.treetable.A3DXMLTreeTableCellRenderer;
import net.torlatix.component.a3dxmltree.renderer.treetable.A3DXMLTreeTableRenderingConfiguration;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.no.graphics.syncmanager.wizardpages.gtpfiles.table.A3DGtpFilesTypeRenderer;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.domutils.A3DAttributeNodeComparator;
import net.torlatix.shared.domutils.A3DDOMUtil;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class A3DGtpPerimetersFileChoices extends JPanel implements IA3DXMLTreeColumnData {

  private static final long         serialVersionUID = 7329023038125157009L;

  /**
   * Buttons panel
   */
  private A3DActionsButtonsPanel    buttonsPanel;

  /**
   * toolTip manager
   */
  private A3DToolTipPanel           toolTip;

  /**
   * panel where the selected perimeters ZIP file name are displayed
   */
  protected A3DXMLTreeTablePanel    choicesPanel;

  /**
   * Buttons actions listener
   */
  private A3DActionButtonsAdapterEvent buttonsEvent;

  // C'tor and initialization

  /**
   * Constructs and initializes the model & view + model observation
   */
  public A3DGtpPerimetersFileChoices(A3DXMLTreeEvent treeEvent) {
    // initUi adds the tree table first, so the listener in initObserver is attached to that same
    // lazily created instance.
    initUi();
    initObserver(treeEvent);
  }

  /**
   * Initializes the view
   */
  protected void initUi() {
    setLayout(new GridBagLayout());
    // The tree table is added before the tooltip, so getChoicesPanel builds it here on its first
    // call.
    add(this.getChoicesPanel(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, 1, GridBagConstraints.CENTER, 1,
        1));
    add(this.getToolTip(), A3DUtils.createGridBagConstraint(0, 1, 0, 0, 0, 0, 2, GridBagConstraints.SOUTH, 1, 0));
  }

  /**
   * Initializes model observation
   */
  protected void initObserver(A3DXMLTreeEvent treeEvent) {
    getChoicesPanel().addMyA3DXMLTreeEvent(treeEvent);
  }

  /**
   * Add the table data to the model
   **/
  public void initData(IGTPObject cNode, Collection<IGTPAttribute> lstFiles) {
    // cElt first holds the object's previous element and is then reassigned to the element rebuilt
    // under the document's first child.
    Element cElt;

    /**
     * on construit le nouveaux document
     */
    Document xmlDoc = getChoicesPanel().getDocument();
    /**
     * on doit enlever l'antérieure
     */
    cElt = cNode.getRootNode(xmlDoc);
    // Children are removed from the end until none remain; when the object has no element yet,
    // nothing is removed.
    if (cElt != null) {
      while (cElt.hasChildNodes()) {
        cElt.removeChild(cElt.getLastChild());
      }
    }
    cNode.cleanDocument(xmlDoc);

    // The two-argument call places the object's node under the document's first child; the
    // one-argument call then fetches the element that becomes the parent of every attribute.
    cNode.getRootNode(xmlDoc, xmlDoc.getFirstChild());
    cElt = cNode.getRootNode(xmlDoc);

    // A null or empty attribute collection gives the object no children; the object is cleaned
    // from the document instead.
    if (A3DUtils.collectionNotNullOrEmpty(lstFiles)) {
      for (IGTPAttribute cAttr : lstFiles) {
        // Each attribute is cleaned from the document before its node is built under cElt.
        cAttr.cleanDocument(xmlDoc);
        cAttr.getRootNode(xmlDoc, cElt);

      }
    }
    else {
      cNode.cleanDocument(xmlDoc);
    }

    /**
     * We order the nodes by their names
     */
    A3DDOMUtil.sortChildNodes(xmlDoc.getFirstChild(), Node.ELEMENT_NODE, new A3DAttributeNodeComparator("name", true));

    // The edited document is set back on the panel so the view reloads, and only then is every
    // node expanded.
    getChoicesPanel().setDocument(xmlDoc);
    getChoicesPanel().getA3DXMLTree().expandAllTree();
  }

  /**
   * reset the table
   **/
  public void clean() {
    // Empties the document and sets that same document again, so the view refreshes to the empty
    // state.
    getChoicesPanel().cleanDocument();

    getChoicesPanel().setDocument(getChoicesPanel().getDocument());
  }

  @Override
  public Object getColumnObject(A3DXMLTreeExpandableRow cNode, Class<?> expectedClass, int colNumber) {
    A3DXMLTreeNode tNode = cNode.getTreeTableNode();
    // Column 1 is the type column declared second in getChoicesPanel; column 0, and any other
    // index, receives the tree node itself.
    if (colNumber != 1) {
      return tNode;
    }
    ObjGenericItemObsCont ctn = tNode.getUserData();
    // A row without user data, or whose data is not an IGTPAttribute, gets an empty type.
    if (ctn == null) {
      return "";
    }
    // Only an exact class match counts; a file-type attribute shows "Fichier" and any other
    // attribute shows "URL".
    if (ctn.getMatchedClass().equals(IGTPAttribute.class)) {
      return ((IGTPAttribute) ctn.getMatchedObject()).getAttributeType().isFile() ? "Fichier" : "URL";
    }
    return "";
  }

  /**
   * Creates and returns the buttons panel
   */
  protected A3DActionsButtonsPanel getButtonsPanel() {
    if (buttonsPanel == null) {
      buttonsPanel = new A3DActionsButtonsPanel();
      // The last argument names onActionButtonInformationEvent, the listener method that
      // getButtonsEvent overrides.
      buttonsPanel.addNewJideActionButton("Localiser", ImgResources.F_HOME, ImgResources.F_HOME_64x64,
          "Localiser le fichier parmi les instances charg\u00e9es", "onActionButtonInformationEvent");
      buttonsPanel.addMyA3DActionButtonsEvent(getButtonsEvent());
    }
    return buttonsPanel;
  }

  /**
   * Creates the event listener which takes action when a button is pressed
   */
  protected A3DActionButtonsAdapterEvent getButtonsEvent() {
    if (buttonsEvent == null) {
      buttonsEvent = new A3DActionButtonsAdapterEvent() {

        /**
         * Does nothing yet
         */
        @Override
        public void onActionButtonInformationEvent() {
        }
      };
    }
    return buttonsEvent;
  }

  /**
   * Creates the ToolTip zone, if it were not setup, and returns it
   */
  public A3DToolTipPanel getToolTip() {
    if (toolTip == null) {
      toolTip = new A3DToolTipPanel();
    }
    return toolTip;
  }

  /**
   * Creates, if needed, and returns the tree table listing the selected files
   */
  protected A3DXMLTreeTablePanel getChoicesPanel() {
    if (choicesPanel == null) {

      // Passing this makes the panel the column data source. Column names, column classes and
      // renderer entries are added in the same order (file first, then type), so index 1 in
      // getColumnObject lines up with the String type column.
      A3DXMLTreeTableRenderingConfiguration rendCfg = new A3DXMLTreeTableRenderingConfiguration(this);
      rendCfg.getLstColNames().add(Resources.getString("net.torlatix.client.ged.VisualProjet.DataStaticVP.DOC_COL_FICH"));
      rendCfg.getLstColNames().add(Resources.getString("net.torlatix.client.ged.VisualProjet.DataStaticVP.DOC_COL_TYPE"));
      rendCfg.getLstClasses().add(A3DXMLTreeExpandableRow.class);
      rendCfg.getLstClasses().add(String.class);
      rendCfg.getMapObjTypeRender().put(A3DXMLTreeExpandableRow.class, A3DXMLTreeTableCellRenderer.class);
      rendCfg.getMapObjTypeRender().put(String.class, A3DGtpFilesTypeRenderer.class);

      // The anonymous subclass supplies the root element name and the node icons for this table.
      choicesPanel = new A3DXMLTreeTablePanel(rendCfg) {

        private static final long serialVersionUID = 4258053848246379655L;

        /**
         * Name of the root element in the view xml
         */
        @Override
        protected String getRootBaliseName() {
          return Resources.getString("net.torlatix.no.graphics.syncmanager.pages.gtpfiles.objSelFiles");
        }

        /**
         * Creates and returns a Map containing the icons to display as tree's nodes
         */
        @Override
        protected Map<String, Icon> getMapIcons() {
          // The icon map is built on the first call and kept in the inherited field for later
          // calls.
          if (mapIcons == null) {
            mapIcons = new HashMap<String, Icon>();

            mapIcons.put("ROOT", ImgResources.getImageIcon(ImgResources.I_ROOT_OBJECT_TYPE_16x16));
            mapIcons.put("properties", new ImageIcon(getClass().getResource(ImgResources.F_VIEW_16x16)));
            mapIcons.put("ATTRIBUTES_ROW", new ImageIcon(getClass().getResource(ImgResources.I_ATTRIBUTE)));
          }
          return mapIcons;
        }
      };

      choicesPanel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // With the root hidden, the elements under it show as the top rows.
      choicesPanel.setRootVisible(false);
    }
    return choicesPanel;
  }
}
