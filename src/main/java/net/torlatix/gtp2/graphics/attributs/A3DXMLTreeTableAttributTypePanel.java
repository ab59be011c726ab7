/*
 * The tree-table counterpart of the attribute-template tree. It shows an XML document in a
 * borderless, sortable tree table and builds its root label the same way as the tree panel,
 * choosing the suffix by whether the user has an authorised GTP_ATT_TEMPLATE action group. The
 * icon map is built lazily into the inherited mapIcons field and cached.
 */
package net.torlatix.gtp2.graphics.attributs;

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

public class A3DXMLTreeTableAttributTypePanel extends A3DXMLTreeTablePanel{
	
	private static final long serialVersionUID = 1517634549537858441L;

	public A3DXMLTreeTableAttributTypePanel(A3DXMLTreeTableRenderingConfiguration renderingConfig) {
		super(renderingConfig);
		initGui();
	}

	public A3DXMLTreeTableAttributTypePanel(A3DXMLTreeTableRenderingConfiguration renderingConfig, Document basedDoc) {
		// Chains to the configuration constructor so that border and sorting setup are done before
		// setDocument loads data.
		this(renderingConfig);
		setDocument(basedDoc);
		
	}
	
	private void initGui(){
		this.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		// Sorting is turned on, and the table is asked to re-sort by itself after changes so rows
		// stay in order without a manual re-sort.
		getTreeTable().setSortingEnabled(true);
		getTreeTable().setAutoResort(true);
	}
	
	@Override
	protected String getRootBaliseName() {
		IA3DBdcAdviser bdcadv = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();
		// A non-null group gives the "checkAllNowAndLater" suffix; otherwise the suffix is
		// "checkAllNow".
		ObjAction grp = bdcadv.extractGroupOfActions(
				bdcadv.getListOfAuthorisedActionsWithFilter("GTP_ATT_TEMPLATE")
				,"GTP_ATT_TEMPLATE");
		return Resources.getString("net.torlatix.gtp2.graphics.attributs.A3DXMLTreeAttributType")
		+ ((grp!=null)?
				Resources.getString("net.torlatix.component.a3dxmltree.checkAllNowAndLater") 
				:
				Resources.getString("net.torlatix.component.a3dxmltree.checkAllNow"));
	}

	/**
	 * Builds the same three icons as the tree panel, once, into the mapIcons field inherited from
	 * the base class, and returns the cached map on later calls.
	 */
	@Override
	protected Map<String, Icon> getMapIcons(){
		if(mapIcons==null){
			mapIcons = new HashMap<String, Icon>();
			mapIcons.put("ROOT", ImgResources.getImageIcon(ImgResources.I_ROOT_OBJECT_TYPE_16x16));
			mapIcons.put("properties", new ImageIcon(getClass().getResource(ImgResources.F_VIEW_16x16)));
			mapIcons.put("GTP_ATT_TEMPLATE",  new ImageIcon(getClass().getResource(ImgResources.I_ATT_TYPE_16x16)));
		}
		return mapIcons;
	}
}
