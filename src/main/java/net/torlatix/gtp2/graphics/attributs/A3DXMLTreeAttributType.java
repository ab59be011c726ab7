/*
 * An XML tree panel for attribute templates. It removes the border, installs an icon map keyed by
 * node name, and builds the root label from resources. The label suffix depends on whether the
 * current user has an authorised group of GTP_ATT_TEMPLATE actions. Both constructors install the
 * icons before any document is set.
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
import net.torlatix.component.a3dxmltree.A3DXMLTreePanel;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Document;

public class A3DXMLTreeAttributType extends A3DXMLTreePanel{
	
	private static final long serialVersionUID = -6706944397021040098L;
	
	/**
	 * Cached icon map. It stays null until getMapIcons first builds it.
	 */
	protected Map<String,Icon> mapIcons=null;

	public A3DXMLTreeAttributType() {
		super();
		initGui();
	}

	public A3DXMLTreeAttributType(Document basedDoc) {
		super();
		initGui();
		setDocument(basedDoc);
		
	}
	
	private void initGui(){
		this.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		setRendererMap(getMapIcons());
		getJXMLTree().setExpandsSelectedPaths(true);
	}
	
	/**
	 * Puts the cached icon map back in place, for example after another renderer map has replaced
	 * it.
	 */
	public void setDefaultRendererMap(){
		setRendererMap(getMapIcons());
	}
	
	@Override
	protected String getRootBaliseName() {
		IA3DBdcAdviser bdcadv = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();
		// A non-null group selects the "checkAllNowAndLater" suffix; a null group selects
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
	 * Built once and then reused. Only node names ROOT, properties and GTP_ATT_TEMPLATE have
	 * icons; other names have no entry.
	 */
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
