/*
 * Tree panel that shows an XML query document, with an icon per node name and a root label that
 * depends on the user's rights. initGui sets the border, the icon map and path expansion before
 * any document is set. setDefaultRendererMap later reapplies the same cached map.
 */
package net.torlatix.gtp2.graphics.reporting;

import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.component.a3dxmltree.A3DXMLTreePanel;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Document;

public class A3DXMLTreeRequete extends A3DXMLTreePanel {

	/** use serialVersionUID */
	private static final long serialVersionUID = 4357824215444451136L;

	protected Map<String, Icon> mapIcons = null;

	/**
	 * Basic constructor
	 */
	public A3DXMLTreeRequete() {
		super();
		initGui();
	}

	/**
	 * Constructor with default DOM
	 */
	public A3DXMLTreeRequete(Document basedDoc) {
		super();
		initGui();
		// Called after initGui so the icon map and the expansion setting are already in place when
		// the document loads.
		setDocument(basedDoc);
	}

	/** Initialize Gui */
	private void initGui() {
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		setRendererMap(getMapIcons());
		getJXMLTree().setExpandsSelectedPaths(true);
	}

	public void setDefaultRendererMap() {
		setRendererMap(getMapIcons());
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
		// The map is filled once and then cached, so every setRendererMap call passes the same
		// instance.
		if (mapIcons == null) {
			mapIcons = new HashMap<String, Icon>();
			mapIcons.put("ROOT", ImgResources.getImageIcon(ImgResources.I_ROOT_USER_COMPANY));
			mapIcons.put("properties", ImgResources.getImageIcon(ImgResources.I_INFORMATION_16x16));
			mapIcons.put("GTP_REQUETE_V2", ImgResources.getImageIcon(ImgResources.I_VIEW_TYPE_16x16));

		}
		return mapIcons;
	}

}
