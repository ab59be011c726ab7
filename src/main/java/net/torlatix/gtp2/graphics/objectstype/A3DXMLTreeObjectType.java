package net.torlatix.gtp2.graphics.objectstype;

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

/**
 * Object Type or types displayer.
 * 
 */
public class A3DXMLTreeObjectType extends A3DXMLTreePanel {

	/** UID */
	private static final long serialVersionUID = -6706944397021040098L;

	/** Map that defines GTP icons on each node */
	protected Map<String, Icon> mapIcons = null;

	/**
	 * The icon map is built by initGui, so the map must be ready before the document is set in the
	 * other constructor.
	 */
	public A3DXMLTreeObjectType() {
		super();
		initGui();
	}

	public A3DXMLTreeObjectType(Document basedDoc) {
		super();
		initGui();
		setDocument(basedDoc);
	}

	private void initGui() {
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// Gives the icons map to the renderer
		setRendererMap(getMapIcons());
		// Sets auto expand for selected paths
		getJXMLTree().setExpandsSelectedPaths(true);
	}

	/**
	 * Resets the renderer map to the default icons map.
	 */
	public void setDefaultRendererMap() {
		setRendererMap(getMapIcons());
	}

	/** {@inheritDoc} for specific action rights display */
	@Override
	protected String getRootBaliseName() {
		// The root label depends on the user's authorised actions: the "now and later" wording is
		// used only when a group of template actions is found, else "now".
		IA3DBdcAdviser bdcadv = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();
		ObjAction grp = bdcadv.extractGroupOfActions(bdcadv.getListOfAuthorisedActionsWithFilter("GTP_OBJ_TEMPLATE"),
				"GTP_OBJ_TEMPLATE");
		return Resources.getString("net.torlatix.gtp2.graphics.objectstype.objecttypepanel.rootNode")
				+ (grp != null ? Resources.getString("net.torlatix.component.a3dxmltree.checkAllNowAndLater")
						: Resources.getString("net.torlatix.component.a3dxmltree.checkAllNow"));
	}

	/**
	 * Accesseur de la variable d'instance mapIcons
	 * 
	 * @return mapIcons
	 */
	protected Map<String, Icon> getMapIcons() {

		// Built lazily on first use from initGui; keys are node names matched by the renderer, and
		// later calls return the same map.
		if (mapIcons == null) {
			mapIcons = new HashMap<String, Icon>();
			// Add specific icons for GTP Objects.
			mapIcons.put("ROOT", ImgResources.getImageIcon(ImgResources.I_ROOT_OBJECT_TYPE_16x16));
			// Loaded through the class resources instead of ImgResources, so the path is resolved
			// relative to this class.
			mapIcons.put("properties", new ImageIcon(getClass().getResource(ImgResources.F_VIEW_16x16)));
			mapIcons.put("GTP_OBJ_TEMPLATE", ImgResources.getImageIcon(ImgResources.I_OBJ_TYPE_16x16));
		}

		return mapIcons;
	}
}
