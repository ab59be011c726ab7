/*
 * Tree-table panel for an XML query document, built from a rendering configuration, with a root
 * label that depends on the user's rights. The document constructor chains to the configuration
 * constructor, so the border is set before the document. getMapIcons fills the inherited mapIcons
 * field with icons for the root, properties and query nodes.
 */
package net.torlatix.gtp2.graphics.reporting;

import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.component.a3dxmltree.A3DXMLTreeTablePanel;
import net.torlatix.component.a3dxmltree.renderer.treetable.A3DXMLTreeTableRenderingConfiguration;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Document;

public class A3DXMLTreeTableRequete extends A3DXMLTreeTablePanel {

	/** use serialVersionUID */
	private static final long serialVersionUID = 7310035977526552872L;

	/**
	 * Basic constructor
	 */
	public A3DXMLTreeTableRequete(A3DXMLTreeTableRenderingConfiguration renderingConfig) {
		super(renderingConfig);
		initGui();
	}

	/**
	 * Constructor with default DOM
	 */
	public A3DXMLTreeTableRequete(A3DXMLTreeTableRenderingConfiguration renderingConfig, Document basedDoc) {
		// Chains to the other constructor so initGui runs before setDocument.
		this(renderingConfig);
		setDocument(basedDoc);
	}

	/** Initialize Gui */
	private void initGui() {
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
	}

	/**
	 * Get the rootBaliseName
	 * 
	 * @return the rootBaliseName
	 */
	protected String getRootBaliseName() {
		IA3DBdcAdviser bdcadv = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();
		// The query key is used as both filter and group name. A null grp, meaning no matching
		// authorised group, gives the check-all-now suffix; otherwise the root label gets the
		// check-all-now-and-later suffix.
		ObjAction grp = bdcadv.extractGroupOfActions(bdcadv.getListOfAuthorisedActionsWithFilter("GTP_REQUETE_V2"), "GTP_REQUETE_V2");
		return Resources.getString("net.torlatix.gtp2.graphics.reporting.A3DXMLTreeRequete")
				+ ((grp != null) ? Resources.getString("net.torlatix.component.a3dxmltree.checkAllNowAndLater") : Resources
						.getString("net.torlatix.component.a3dxmltree.checkAllNow"));
	}

	protected Map<String, Icon> getMapIcons() {
		// The map is filled only while mapIcons is null, then returned unchanged on later calls.
		if (mapIcons == null) {
			mapIcons = new HashMap<String, Icon>();
			mapIcons.put("ROOT", ImgResources.getImageIcon(ImgResources.I_ROOT_USER_COMPANY));
			mapIcons.put("properties", ImgResources.getImageIcon(ImgResources.I_INFORMATION_16x16));
			mapIcons.put("GTP_REQUETE_V2", ImgResources.getImageIcon(ImgResources.I_VIEW_TYPE_16x16));

		}
		return mapIcons;
	}
}
