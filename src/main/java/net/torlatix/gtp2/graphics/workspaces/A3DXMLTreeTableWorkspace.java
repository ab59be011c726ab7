/*
 * A borderless tree-table panel for workspaces, with sorting switched on and re-applied after each
 * edit. Its root label is resource text plus a suffix chosen by whether the knowledge adviser
 * yields a GTP_WORKSPACE action group. Its icon map ties the ROOT, properties and GTP_WORKSPACE
 * keys to fixed 16x16 images.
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
import net.torlatix.component.a3dxmltree.A3DXMLTreeTablePanel;
import net.torlatix.component.a3dxmltree.renderer.treetable.A3DXMLTreeTableRenderingConfiguration;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Document;

public class A3DXMLTreeTableWorkspace extends A3DXMLTreeTablePanel {

    /** serialVersionUID */
    private static final long serialVersionUID = -6706944397021040098L;

    /**
     * Create the tree table.
     * 
     * @param renderingConfig
     */
    public A3DXMLTreeTableWorkspace(final A3DXMLTreeTableRenderingConfiguration renderingConfig) {
        super(renderingConfig);
        initGui();
    }

    /**
     * Create the tree.
     * 
     * @param basedDoc
     */
    public A3DXMLTreeTableWorkspace(final A3DXMLTreeTableRenderingConfiguration renderingConfig, final Document basedDoc) {
        // Chains to the one-argument constructor, so initGui has already run when the document is
        // set.
        this(renderingConfig);
        setDocument(basedDoc);
    }

    private void initGui() {
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        getTreeTable().setSortingEnabled(true);
        getTreeTable().setAutoResort(true); // reapplique le tri à chaque fois qu'un élément est modifié
    }

    /**
     * @see net.torlatix.component.a3dxmltree.A3DXMLTreePanel#getRootBaliseName()
     */
    @Override
    protected String getRootBaliseName() {
        // Filters the authorised actions on GTP_WORKSPACE and extracts the group of that name: a
        // non-null group picks the check-all-now-and-later suffix, and null picks the
        // check-all-now one. The base text uses the same resource key as the tree-only workspace.
        IA3DBdcAdviser bdcadv = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();
        ObjAction grp = bdcadv.extractGroupOfActions(bdcadv.getListOfAuthorisedActionsWithFilter("GTP_WORKSPACE"), "GTP_WORKSPACE");
        return Resources.getString("net.torlatix.gtp2.graphics.workspaces.A3DXMLTreeWorkspace") + (grp != null ? Resources.getString("net.torlatix.component.a3dxmltree.checkAllNowAndLater") : Resources.getString("net.torlatix.component.a3dxmltree.checkAllNow"));
    }

    /**
     * @see net.torlatix.component.a3dxmltree.A3DXMLTreePanel#getMapIcons()
     */
    @Override
    protected Map<String, Icon> getMapIcons() {
        // Built on the first call and returned as is afterwards, so every caller gets the same
        // map, and entries a caller adds remain for later calls.
        if (mapIcons == null) {
            mapIcons = new HashMap<String, Icon>();
            mapIcons.put("ROOT", ImgResources.getImageIcon(ImgResources.I_ROOT_OBJECT_TYPE_16x16));
            mapIcons.put("properties", new ImageIcon(getClass().getResource(ImgResources.F_VIEW_16x16)));
            mapIcons.put("GTP_WORKSPACE", ImgResources.getImageIcon(ImgResources.I_WORK_SPACE_16x16));
        }
        return mapIcons;
    }

}
