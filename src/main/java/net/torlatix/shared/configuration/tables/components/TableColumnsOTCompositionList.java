/*
 * Shows an object type's attribute types grouped under their categories in a tree and turns picked
 * nodes into table columns. loadAttributeType builds the tree document and tags each attribute
 * node with a uniqueid of the form categoryId_attributeId. getSelectedItems and getAllItems pass
 * nodes to addNodeToSelectedList, which creates one CustomAttributeTableColumn per attribute. When
 * remove is set, it also records that same uniqueid through removeNode. updateHiddenNodes then
 * applies the recorded ids as block lists on the tree and also blocks categories left without
 * children, so the picked items leave the tree.
 */
package net.torlatix.shared.configuration.tables.components;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.objectstype.objecttypecompositionpanel.ObjectTypeAttributeTypePanel;
import net.torlatix.gtp2.interfaces.nodes.IGTPAttributeTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPCategoryNode;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.GTPAttributeTypeNode;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.gtpcategory.GTPAttributeTypeCategoryNode;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.configuration.tables.components.columns.CustomAttributeTableColumn;
import net.torlatix.shared.configuration.tables.components.columns.CustomGenericTableColumn;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TableColumnsOTCompositionList extends ObjectTypeAttributeTypePanel
{
	private static final long serialVersionUID = -7465603588574665796L;
	/**
	 * Ids of removed attribute nodes in the categoryId_attributeId form, accumulated across calls.
	 */
	protected List<String> hiddenNodes;
	/**
	 * The part after # matches the uniqueid attribute written by loadAttributeType.
	 */
	protected final String CST_ATTRIBUTE_UNIQUE_ID = "GTP_ATT_TEMPLATE#uniqueid";
	protected final String CST_ATTRIBUTE_CATEGORY_ID = "GTP_ATT_TEMPLATE_CATEGORY#id";

	public TableColumnsOTCompositionList(IGTPObjectType objType)
	{
		super();
		// sélection multiple discontinue
		setSelectionMode( 4 );
		loadAttributeType(objType);
	}

	public List<CustomGenericTableColumn> getSelectedItems( boolean remove )
	{
		List<CustomGenericTableColumn> res = new ArrayList<CustomGenericTableColumn>();
		// The first selected row is saved before any node is hidden, so selection can be restored
		// at the same position afterwards; it is -1 when nothing is selected.
		int index = getJXMLTree().getSelectionRows() != null && getJXMLTree().getSelectionRows().length> 0 ? getJXMLTree().getSelectionRows()[0]: -1;
		for( A3DXMLTreeNode node : getSelectedNodes() )
		{
			addNodeToSelectedList( res, node, remove );
		}
		if( remove )
		{
			updateHiddenNodes();
		}
		// Hiding nodes shrinks the tree, so the saved row is clamped to the last one, e.g. row 5
		// with 5 rows left becomes row 4.
		if( index>=getJXMLTree().getRowCount() )
		{
			index = getJXMLTree().getRowCount()-1;
		}
		if( remove )
		{
			getJXMLTree().setSelectionPath( getJXMLTree().getPathForRow( index ) );
		}
		return res;
	}

	public List<CustomGenericTableColumn> getAllItems( boolean remove )
	{
		List<CustomGenericTableColumn> res = new ArrayList<CustomGenericTableColumn>();
		A3DXMLTreeNode root = getA3DXMLTreeModel().getA3DRootTreeNode();
		// Only the root's direct children are visited; addNodeToSelectedList expands a category
		// child into its attribute columns.
		for( int i=0; i<root.getChildCount(); i++ )
		{
			A3DXMLTreeNode node = (A3DXMLTreeNode) root.getChildAt(i);
			addNodeToSelectedList( res, node, remove );
		}
		if( remove )
		{
			updateHiddenNodes();
		}				
		return res;
	}

	/**
	 * An attribute node yields one column paired with its parent's category and is skipped if that
	 * parent is missing or holds no category. A category node yields one column for each attribute
	 * child. Nodes without user data, or holding anything else, add nothing. With remove set, each
	 * added column's uniqueid is recorded through removeNode.
	 */
	public void addNodeToSelectedList( List<CustomGenericTableColumn> list, A3DXMLTreeNode node, boolean remove )
	{
		ObjGenericItemObsCont userData = node.getUserData();
		if( userData != null )
		{
			Object o = userData.getContentObject();
			if( o instanceof IGTPAttributeType )
			{
				A3DXMLTreeNode parent = (A3DXMLTreeNode)node.getParent();
				if( parent == null ) return;
				ObjGenericItemObsCont catUserData = parent.getUserData();
				if( catUserData == null ) return;
				Object catObject = catUserData.getContentObject();
				if( catObject == null || !(catObject instanceof IGTPAttributeTypeCategory) )
					return;
				list.add( new CustomAttributeTableColumn( (IGTPAttributeTypeCategory)catObject, (IGTPAttributeType)o ) );
				if( remove )
					removeNode( ((IGTPAttributeTypeCategory)catObject).getId()+"_"+((IGTPAttributeType)o).getId() );
			}
			else if( o instanceof IGTPAttributeTypeCategory )
			{
				for( int i=0; i<node.getChildCount(); i++ )
				{
					A3DXMLTreeNode child = (A3DXMLTreeNode) node.getChildAt(i);
					ObjGenericItemObsCont childUserData = child.getUserData();
					if( childUserData != null )
					{
						Object childO = childUserData.getContentObject();
						if( childO instanceof IGTPAttributeType )
						{		
							list.add( new CustomAttributeTableColumn( (IGTPAttributeTypeCategory)o, (IGTPAttributeType)childO ) );
							if( remove )
								removeNode( ((IGTPAttributeTypeCategory)o).getId()+"_"+((IGTPAttributeType)childO).getId() );
						}
					}
				}
			}
		}
	}

	/**
	 * Only records the id; the tree changes when updateHiddenNodes runs.
	 */
	public void removeNode( String id )
	{	
		getHiddenNodes().add(id); 
	}

	public void updateHiddenNodes()
	{
		// Each block list is deleted before it is added again, so it is replaced rather than
		// extended.
		delBlockNodeNameAttributesCollection( CST_ATTRIBUTE_UNIQUE_ID );
		addBlockNodeNameAttributesCollection( CST_ATTRIBUTE_UNIQUE_ID, getHiddenNodes() );
		// The category block is first set to an empty list. The root's children are then scanned,
		// and every category node with no children is collected and blocked instead.
		delBlockNodeNameAttributesCollection( CST_ATTRIBUTE_CATEGORY_ID );
		addBlockNodeNameAttributesCollection( CST_ATTRIBUTE_CATEGORY_ID, new ArrayList<String>() );
		A3DXMLTreeNode root = getA3DXMLTreeModel().getA3DRootTreeNode();
		List<String> hiddenCat = new ArrayList<String>();
		for( int i=0; i<root.getChildCount(); i++ )
		{
			A3DXMLTreeNode node = (A3DXMLTreeNode) root.getChildAt(i);
			if( node.getChildCount() == 0 )
			{
				ObjGenericItemObsCont userData = node.getUserData();
				if( userData != null )
				{
					Object o = userData.getContentObject();
					if( o instanceof IGTPAttributeTypeCategory )
					{
						hiddenCat.add( ((IGTPAttributeTypeCategory)o).getId() );
					}
				}
			}
		}
		delBlockNodeNameAttributesCollection( CST_ATTRIBUTE_CATEGORY_ID );
		addBlockNodeNameAttributesCollection( CST_ATTRIBUTE_CATEGORY_ID, hiddenCat );
		expandFromNodeToLeaf(getA3DXMLTreeModel().getA3DRootTreeNode());
	}

	public List<String> getHiddenNodes()
	{
		if( hiddenNodes == null )
		{
			hiddenNodes = new ArrayList<String>();
		}
		return hiddenNodes;
	}
		
	@Override
	protected void initGUI()
	{
		super.initGUI();
		// The tree is placed directly in the panel in place of the base scroll pane.
		remove( getBaseScrollPane() );
		add( getJXMLTree(), A3DUtils.createGridBagConstraint(	0, 1, 2, 0, 0, 
				0, 1, 
				1.0, 1.0));
	}

	@Override
	public void loadAttributeType(IGTPObjectType obj,
			Map<String, List<IGTPAttributeType>> mapAttributeType)
	{
		objectType = obj;
		Document doc = buildDocument();
		// The previous tree content and the forbidden attribute types are cleared before the
		// rebuild.
		clean();
		getForbiddenAttributeType().clear();
		forbiddenAT = null;
		
		if (mapAttributeType != null)
		{
			IGTPCategoryNode cat = null;
			IGTPAttributeTypeCategory category = null;
			IGTPAttributeTypeNode tmp = null;
			Element elt = null;
			for (Map.Entry<String, List<IGTPAttributeType>> currentCat : mapAttributeType.entrySet())
			{
				cat = GTPAttributeTypeCategoryNode.createAttributeTypeCategoryNode();
				// Each map key is a category id resolved through the data manager, and the
				// category's node is attached under the document's first child.
				category = GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeTypeCategory(currentCat.getKey());
				cat.setCategory(category);
				cat.getRootNode(doc, doc.getFirstChild());
				for (IGTPAttributeType att : currentCat.getValue())
				{
					switch (att.getTypeAsInt())
					{
					// Attribute types whose type code is 14, 15 or 16 get no node.
					case 14:
					case 15:
					case 16:
						break;
					default:
						tmp = (GTPAttributeTypeNode) cat.addSon((ObjGTPCore) att);
						tmp.getRootNode(doc, cat.getRootNode(doc));
						elt = tmp.getRootNode(doc);
						// Uses the same categoryId_attributeId form that removeNode records, so
						// the block list matches these nodes.
						elt.setAttribute("uniqueid", category.getId()+"_"+att.getId() );
						if(isForbiddenAttributeType((att)))
						{
							elt.setAttribute("forbidden", "0");
						}
						break;
					}
				}
			}
		}
		setDocument(doc);
		getJXMLTree().expandAllTree();
	}

}
