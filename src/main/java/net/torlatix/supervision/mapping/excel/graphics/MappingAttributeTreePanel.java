package net.torlatix.supervision.mapping.excel.graphics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.tree.TreeSelectionModel;

import net.torlatix.component.a3dxmltree.A3DXMLTreePanel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.nodes.IGTPAttributeTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPCategoryNode;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpcategory.GTPAttributeTypeCategory;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.GTPAttributeTypeNode;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.gtpcategory.GTPAttributeTypeCategoryNode;
import net.torlatix.shared.ImgResources;
import net.torlatix.supervision.mapping.excel.MappingExcelMainPanel;

import org.w3c.dom.Document;

/**
 * Tree panel displaying attribute type categories and their attribute types.
 */
public class MappingAttributeTreePanel extends A3DXMLTreePanel 
{
	private static final long serialVersionUID            = 1L;

    private Map<String, Icon> mapIcons                    = null;

	/**
	 * This function is used to initialize the GUI
	 * Change the basic xmltreepanel with :
	 * - renderer map update
	 * - MULTIPLE TREE SELECTION
	 */
	@Override
	protected void initGUI() 
	{
		super.initGUI();
		
		// The tree is created read-only; setTreePanelCheckable in the dialog turns editing back on
		// for checkboxes.
		getJXMLTree().setEditable(false);
		setRendererMap(getMapIcons());
		// The dialog later sets contiguous selection on this panel, overriding this mode.
		setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
	}

	/**
	 * This method is used to reset the default values of the rendering map,
	 * i.e. the default images for root, category and attribute type nodes
	 */
	public void setDefaultRendererMap() {
		setRendererMap(getMapIcons());
	}

	/**
	 * This methods initializes the correct images displayed on each node
	 * 
	 * @return a HashMap Node Name/Icon understandable by the JTreeRenderer
	 * contains all the icons used in the component.
	 */
	private Map<String, Icon> getMapIcons() 
	{
		// Icons are built once and shared by initGUI and setDefaultRendererMap.
		if (mapIcons == null) 
		{
			mapIcons = new HashMap<String, Icon>();
			// The keys must match the node names in the XML document, such as GTP_ATT_TEMPLATE
			// used when reading checked sons.
			mapIcons.put("ROOT",ImgResources.getImageIcon(ImgResources.I_ROOT_USER_COMPANY));
			mapIcons.put("GTP_ATT_TEMPLATE_CATEGORY",ImgResources.getImageIcon(ImgResources.F_MY_DOCS));
			mapIcons.put("GTP_ATT_TEMPLATE",ImgResources.getImageIcon(ImgResources.I_VIEW_CHOICE_16x16));
		}
		return mapIcons;
	}
	
	/**
	 * It loads a tree with a map of categories and attributes' type.
	 * @param mapAttributeType: map to display
	 * @param objectType: object type owning the attribute types, or null
	 */
	public void loadAttributeType(Map<String,List<IGTPAttributeType>> mapAttributeType,IGTPObjectType objectType)
	{
		Document doc = buildDocument();
		// The document is rebuilt on each load, so earlier categories and check states are lost.
		cleanDocument();
		
		IGTPCategoryNode cat=null;
		IGTPAttributeTypeCategory category=null;
		IGTPAttributeTypeNode tmp=null;

		if(mapAttributeType != null)
		{
		  for(Map.Entry<String,List<IGTPAttributeType>> currentCat : mapAttributeType.entrySet())
		   {
			   cat = GTPAttributeTypeCategoryNode.createAttributeTypeCategoryNode();

			   // This happens when category is  the excel internal Id.
			   if(currentCat.getKey().equals("internalId"))
				   category=MappingExcelMainPanel.getInternalId().getCategory();
			   else
			   {
				   if(objectType!=null)
					   category=GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeTypeCategory(currentCat.getKey());
				   // Without an object type, a plain category is built from the key.
				   else
				   {
					   category=new GTPAttributeTypeCategory();
					   category.setName(currentCat.getKey());
				   }
			   }
			   // Create category node.
			   cat.setCategory(category);
			   cat.getRootNode(doc,doc.getFirstChild());
			   // Create All attribute type nodes
			   for(IGTPAttributeType att:currentCat.getValue())
			   {
				   tmp=(GTPAttributeTypeNode) cat.addSon((ObjGTPCore)att);
				   // When loading an object type, we indicates relationship between object and attributes.
				   if(objectType!=null)
				   {
					   // The visible icon is cleared first so that each load reflects the object
					   // type's current visibility.
					   tmp.removeVisibleAttributeTypeIcon();
					   if(objectType.isVisibleAttributeType(currentCat.getKey(),att))
						   tmp.addVisibleAttributeTypeIcon();
					   else if(att.isNecessary())
						   tmp.addNecessaryAttributeTypeIcon();
					   
					   if(objectType.getCalculConstraint(category, att)!=null)
						   tmp.addConstraintCalculIcon();
					   if(objectType.getQueryConstraint(category, att)!=null)
						   tmp.addCompoQueryIcon();
					   if(objectType.getReportConstraint(category, att)!=null)
						   tmp.addCompoEtatIcon();
					   if(objectType.getSequence(category, att)!=null)
						   tmp.addAutoSequenceIcon();
				   }
				   
				   
				   
				   // The attribute node is attached under the category node's XML element, built
				   // once earlier for the document root.
				   tmp.getRootNode(doc,cat.getRootNode(doc));
			   }
		   }
		}
		setDocument(doc);
		// The tree is fully expanded after each load and reload so all attribute types stay in
		// view.
		getJXMLTree().expandAllTree();
	}
	
	/**
	 * @see net.torlatix.component.a3dxmltree.A3DXMLTreePanel#reloadFromNode(net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode)
	 */
	@Override
	public void reloadFromNode(A3DXMLTreeNode objToRefreshFrom)
	{
		super.reloadFromNode(objToRefreshFrom);
		getJXMLTree().expandAllTree();
	}
}
