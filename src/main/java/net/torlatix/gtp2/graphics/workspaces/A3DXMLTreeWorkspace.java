/*
 * A borderless plain-tree workspace panel that expands paths when they are selected and draws
 * nodes with an icon map keyed ROOT, properties and GTP_WORKSPACE. The root label is resource text
 * plus a suffix chosen by whether the knowledge adviser yields a GTP_WORKSPACE action group. The
 * map is built lazily, and setDefaultRendererMap reinstalls it after another renderer map has been
 * set.
 */
package net.torlatix.gtp2.graphics.workspaces;

import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.component.a3dxmltree.A3DXMLTreePanel;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Document;

public class A3DXMLTreeWorkspace extends A3DXMLTreePanel {

    /** serialVersionUID */
    private static final long serialVersionUID = -6706944397021040098L;

    /**
     * Cache for getMapIcons; it stays null until the first call.
     */
    protected Map<String, Icon> mapIcons = null;

    /**
     * Create the tree.
     */
    public A3DXMLTreeWorkspace() {
        super();
        initGui();
    }

    /**
     * Create the tree.
     * 
     * @param basedDoc
     */
    public A3DXMLTreeWorkspace(Document basedDoc) {
        super();
        // initGui runs before setDocument, so the renderer map and path expansion are already set
        // when the document is given.
        initGui();
        setDocument(basedDoc);
    }

    private void initGui() {
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // This runs from the constructor, so a subclass override of getMapIcons runs before that
        // subclass's own fields are initialised.
        setRendererMap(getMapIcons());
        getJXMLTree().setExpandsSelectedPaths(true);
    }

    /**
     * To set the default map setting.
     */
    public void setDefaultRendererMap() {
        // After the first build, this passes the same cached map instance each time.
        setRendererMap(getMapIcons());
    }

    /**
     * @see net.torlatix.component.a3dxmltree.A3DXMLTreePanel#getRootBaliseName()
     */
    @Override
    protected String getRootBaliseName() {
        IA3DBdcAdviser bdcadv = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();
        // A null group selects the check-all-now suffix; any group selects
        // check-all-now-and-later.
        ObjAction grp = bdcadv.extractGroupOfActions(bdcadv.getListOfAuthorisedActionsWithFilter("GTP_WORKSPACE"), "GTP_WORKSPACE");
        return Resources.getString("net.torlatix.gtp2.graphics.workspaces.A3DXMLTreeWorkspace") + (grp != null ? Resources.getString("net.torlatix.component.a3dxmltree.checkAllNowAndLater") : Resources.getString("net.torlatix.component.a3dxmltree.checkAllNow"));
    }

    /**
     * Builds the icon map once and returns it.
     */
    protected Map<String, Icon> getMapIcons() {
        if (mapIcons == null) {
            mapIcons = new HashMap<String, Icon>();
            mapIcons.put("ROOT", ImgResources.getImageIcon(ImgResources.I_ROOT_OBJECT_TYPE_16x16));
            mapIcons.put("properties", new ImageIcon(getClass().getResource(ImgResources.F_VIEW_16x16)));
            mapIcons.put("GTP_WORKSPACE", ImgResources.getImageIcon(ImgResources.I_WORK_SPACE_16x16));
        }
        return mapIcons;
    }

}
