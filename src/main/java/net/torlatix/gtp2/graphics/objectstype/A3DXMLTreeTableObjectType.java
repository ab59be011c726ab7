/*
 * Tree-table panel for an XML document of object types. Construction passes a rendering
 * configuration to the superclass, clears the border and turns on sorting with automatic
 * re-sorting, and can then load a document. The root label depends on the user's authorised
 * actions. Node icons come from a map built on first request.
 */
package net.torlatix.gtp2.graphics.objectstype;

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

/**
 * Object Type or types displayer.
 * 
 */
public class A3DXMLTreeTableObjectType extends A3DXMLTreeTablePanel {

	/** UID */
	private static final long serialVersionUID = 2826246023752221676L;

	/**
	 * Constructor with rendering configuration.
	 * 
	 */
	public A3DXMLTreeTableObjectType(A3DXMLTreeTableRenderingConfiguration renderingConfig) {
		super(renderingConfig);
		// Init Gui
		initGui();
	}

	/**
	 * Constructor to set according to Document.
	 * 
	 * @param basedDoc
	 *            : the document which has to be displayed
	 */
	public A3DXMLTreeTableObjectType(A3DXMLTreeTableRenderingConfiguration renderingConfig, Document basedDoc) {
		// Delegating to the other constructor makes initGui run before the document is set.
		this(renderingConfig);
		setDocument(basedDoc);
	}

	/**
	 * Initializes Widget and layout
	 */
	private void initGui() {
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		getTreeTable().setSortingEnabled(true);
		// With auto-resort on, the table sorts again when its data changes and keeps the chosen
		// sort.
		getTreeTable().setAutoResort(true);
	}

	/** {@inheritDoc} for specific action rights display */
	@Override
	protected String getRootBaliseName() {
		IA3DBdcAdviser bdcadv = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();
		// If a group of actions is found for "GTP_OBJ_TEMPLATE" among the user's authorised
		// actions, the root label ends with the check-all-now-and-later text; otherwise it ends
		// with the check-all-now text.
		ObjAction grp = bdcadv.extractGroupOfActions(bdcadv.getListOfAuthorisedActionsWithFilter("GTP_OBJ_TEMPLATE"),
				"GTP_OBJ_TEMPLATE");
		return Resources.getString("net.torlatix.gtp2.graphics.objectstype.objecttypepanel.rootNode")
				+ (grp != null ? Resources.getString("net.torlatix.component.a3dxmltree.checkAllNowAndLater")
						: Resources.getString("net.torlatix.component.a3dxmltree.checkAllNow"));
	}

	/** {@inheritDoc} */
	@Override
	protected Map<String, Icon> getMapIcons() {

		// mapIcons is an inherited field. It is filled once, and later calls return the same map.
		if (mapIcons == null) {
			mapIcons = new HashMap<String, Icon>();
			// Add specific icons for GTP Objects.
			mapIcons.put("ROOT", ImgResources.getImageIcon(ImgResources.I_ROOT_OBJECT_TYPE_16x16));
			// getClass() is the runtime class, so a subclass in another package resolves a
			// relative resource path against its own package.
			mapIcons.put("properties", new ImageIcon(getClass().getResource(ImgResources.F_VIEW_16x16)));
			mapIcons.put("GTP_OBJ_TEMPLATE", ImgResources.getImageIcon(ImgResources.I_OBJ_TYPE_16x16));
		}

		return mapIcons;
	}
}
