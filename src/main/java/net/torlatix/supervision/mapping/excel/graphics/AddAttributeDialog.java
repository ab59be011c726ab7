package net.torlatix.supervision.mapping.excel.graphics;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.tree.TreeSelectionModel;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.a3dmultistatescheckbox.objects.A3DHalfSelectionCheckbox;
import net.torlatix.component.a3dxmltree.A3DXMLTree;
import net.torlatix.component.a3dxmltree.A3DXMLTreePanel;
import net.torlatix.component.a3dxmltree.datamanager.A3DXMLTreeGenericDataManager;
import net.torlatix.component.a3dxmltree.editor.A3DXMLTreeGenericEditor;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorAdapter;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.a3dxmltree.renderer.tree.A3DXMLTreeGenericRenderer;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.nodes.IGTPAttributeTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPCategoryNode;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.supervision.mapping.excel.MappingExcelMainPanel;
import net.torlatix.supervision.mapping.excel.components.MappingAttributeTypeList;

import org.w3c.dom.NodeList;

/**
 * This class provides a dialog to add one or several attributes.
 */
public class AddAttributeDialog extends JDialog
{
	/** Serial version UID */
	private static final long serialVersionUID						= -1814398935545826754L;


	/** Attribute type tree panel */
	private MappingAttributeTreePanel attributePanel;

	private A3DXMLTreeEditorAdapter myObjectTypeTreeEditorAdapter	= null;
	protected A3DXMLTreeNode lastObjectTypeSelected					= null;

	protected MappingAttributeTypeList selectedObjectList				= new MappingAttributeTypeList();

	/** Buttons panel */
	protected A3DValidationButtonsPanel validationButtons;
	protected Map<String,List<IGTPAttributeType>> mapCompo			= null;

	/**
	 * Use to find out if the parameter of the dialog is an object type or an attribute type
	 */
	protected IGTPObjectType objectType;

	
	protected static final int CHECKED								= Integer.valueOf("1");
	protected static final int UNCHECKED							= Integer.valueOf("0");
	protected static final int PARTIALY_CHECKED						= 2;
	
	/**
	 * Constructor of an object type.
	 * 
	 * @param owner: owner of the dialog
	 */
	public AddAttributeDialog(JFrame owner, IGTPObjectType obj,MappingAttributeTypeList alreadyUsedAtt) {
		super(owner);

		objectType=obj;
		
		// The composition map is filled in place, so the internal id category is added to the map
		// returned by the object type before filtering copies it.
		mapCompo							= obj.getComposition();
		
		
		if(MappingExcelMainPanel.isDisplayInternalId())
		{
			List<IGTPAttributeType> tmpList=new ArrayList<IGTPAttributeType>();
			tmpList.add(MappingExcelMainPanel.getInternalId().getAttributeType());
			mapCompo.put(MappingExcelMainPanel.getInternalId().getCategory().getName(),tmpList);
		}
		
		// Filtering must run before initUI and initData, because the tree is loaded from mapCompo
		// as it stands after this call.
		removeAlreadyUsedAttributeType(alreadyUsedAtt);
		initUI();
		initData();
		initEvent();
	}
	
	/**
	 * Constructor of an attribute type.
	 * 
	 * @param owner: owner of the dialog
	 */
	public AddAttributeDialog(JFrame owner, IGTPAttributeType att,MappingAttributeTypeList alreadyUsedAtt) {
		super(owner);
		objectType=null;
		mapCompo							= new LinkedHashMap<String,List<IGTPAttributeType>>();
		mapCompo.put(att.getName(),new ArrayList<IGTPAttributeType>(att.getNewAttributeValue().getLstColumn().values() ));
		
		removeAlreadyUsedAttributeType(alreadyUsedAtt);
		initUI();
		initData();
		initEvent();
	}
	
	/**
	 * Method to remove already parameter attribute type.
	 * 
	 * @param alreadyUsedAtt: used attribute type list.
	 */
	private void removeAlreadyUsedAttributeType(MappingAttributeTypeList alreadyUsedAtt)
	{
		LinkedHashMap<String, List<IGTPAttributeType>> tmpMap=new LinkedHashMap<String, List<IGTPAttributeType>>();
		List<IGTPAttributeType> list;
		// Going through category.
		for(Map.Entry<String, List<IGTPAttributeType>> currentCat:mapCompo.entrySet())
		{
			list=new ArrayList<IGTPAttributeType>();
			// Going through attribute type.
			for(IGTPAttributeType att:currentCat.getValue())
			{
				
				// The internal id attribute type is compared by identity and looked up in the used
				// list through its wrapper, not through the attribute type itself.
				if(att==MappingExcelMainPanel.getInternalId().getAttributeType())
				{
					if(!alreadyUsedAtt.contains(MappingExcelMainPanel.getInternalId()))
						list.add(att);
				}
					
				else
				{
					if(!alreadyUsedAtt.contains(att))
						list.add(att);
				}
			}
			// Categories left with no attribute types are dropped, so the tree never shows an
			// empty category node.
			if(list.size()>0)
				tmpMap.put(currentCat.getKey(), list);
		}
		// The filtered copy replaces the map, so the object type's own composition is not trimmed
		// further.
		mapCompo=tmpMap;
	}

	/**
	 * Method to initialize dialog UI.
	 */
	private void initUI() 
	{
		setTitle("Ajouter un ou plusieurs attributs types");
		setSize(320, 480);
		setLocationRelativeTo(null);
				
		validationButtons = new A3DValidationButtonsPanel();

		// set layout
		setLayout(new BorderLayout());
		
		add(validationButtons, BorderLayout.SOUTH);

		attributePanel = new MappingAttributeTreePanel();
		setTreePanelCheckable(attributePanel ,getObjectTypeTreeEditorAdapter());
		attributePanel.setSelectionMode(TreeSelectionModel.CONTIGUOUS_TREE_SELECTION);
		add(attributePanel, BorderLayout.CENTER);
	}

	/**
	 * Method to initialize tree data.
	 */
	private void initData() 
	{
		IA3DBdcAdviser bdcAdviser = A3DKnowledgeUserDataFactory.getAdviserCenter().getDefaultAdviser();
		// The adviser context is changed only for loading the tree and is restored from this point
		// afterwards.
		UUID cUUID = bdcAdviser.createRestorationPoint();
		bdcAdviser.updateCurrentContext((ObjAction) DeskTopFrame.getCurrentWorkspace());
		bdcAdviser.updateCurrentContext((ObjAction) objectType);

		attributePanel.loadAttributeType(mapCompo,objectType);
		bdcAdviser.restoreContext(cUUID);
	}

	/**
	 * Method to initialize event.
	 */
	private void initEvent() 
	{
		validationButtons.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {
			/** @see {@link A3DValidationPanelEvent#onCancelButtonEvent()} */
			@Override
			public void onCancelButtonEvent() {
				manageCancel();
			}

			/** @see {@link A3DValidationPanelEvent#onOkButtonEvent()} */
			@Override
			public void onOkButtonEvent() {
				manageOk();
			}
		});
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				manageWindowClosing();
			}
		});
	}

	/**
	 * Method executed when the user clicks on the OK button
	 */
	protected void manageOk() 
	{
		// The selection list is kept on OK so that getListObjects returns the checked attribute
		// types after the dialog closes.
		dispose();
	}
	
	/** Method executed when the user clicks on the Cancel button */
	protected void manageCancel() 
	{
		selectedObjectList.clear();
		dispose();
	}

	/**
	 * Method executed when the user closes the dialog
	 */
	protected void manageWindowClosing() 
	{
		// Closing the window only empties the selection, so a caller reading getListObjects after
		// a close gets an empty list.
		selectedObjectList.clear();
	}

	/**
	 * Method called to retrieve the user choice
	 * 
	 * @return the chosen list of object type/attribute type. A list is returned since there
	 * is no single choice
	 */
	public MappingAttributeTypeList getListObjects() 
	{
		return selectedObjectList;
	}


	/**
	 * Return the object type tree editor.
	 * 
	 * @return an tree editor.
	 */
	protected A3DXMLTreeEditorAdapter getObjectTypeTreeEditorAdapter() 
	{
		if (myObjectTypeTreeEditorAdapter == null) 
		{
			myObjectTypeTreeEditorAdapter = new A3DXMLTreeEditorAdapter() 
			{
				@Override
				public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, int state) 
				{
					
					// The root only expands; checking it selects nothing.
					if (!currentNode.isRoot())
					{
						ObjGenericItemObsCont objGeneric = currentNode.getUserData();
						// For a category, state%2 maps a partial state of 2 to unchecked, so a
						// click on a half-checked category clears all its children.
						if(objGeneric!=null && objGeneric.getMatchedClass().equals(IGTPCategoryNode.class))
						{
							// Expand node without loading
							attributePanel.expandWithoutLoadingFromNodeToLeaf(currentNode, true);
	
							// Checked current node
							currentNode.setCheckedValue(state%2);
					
							// Selection handling - Select all or deselect all
							if(state==CHECKED || state%2==UNCHECKED)
							{
								selectAllNodeFromCategory(currentNode, state%2);
							}
							
						}
						if(objGeneric!=null && objGeneric.getMatchedClass().equals(IGTPAttributeTypeNode.class))
						{
							// Checked attribute type
							if(state==CHECKED || state%2==UNCHECKED)
							{
								// The node is checked before the father is recomputed, because the
								// father's state is read from the children's "checked" attributes.
								checkObjectTypeNode(currentNode, state%2);
								lastObjectTypeSelected=currentNode;
								// Checked father if necessary
								checkFatherFromNode(currentNode);
							}
						}
					} 
					else 
					{
						attributePanel.expandWithoutLoadingFromNodeToLeaf(currentNode, true);
						
					}
					attributePanel.repaintPanel();
					// The returned value is the node's stored state, which may differ from the
					// requested state after the modulo.
					return currentNode.getCheckedValue();
				}
			};
		}
		return myObjectTypeTreeEditorAdapter;
	}
	
	/**
	 * Applies the given state to every child of a category node that is visible
	 * in the filtered tree.
	 */
	private void selectAllNodeFromCategory(A3DXMLTreeNode currentNode,int state)
	{
		A3DXMLTreeNode currentSon=null;
		for(int i=0;i<currentNode.getChildCount();i++)
		{
			currentSon=(A3DXMLTreeNode) currentNode.getChildAt(i);
			// Children hidden by the quick filter are skipped, so a category click changes only
			// the visible attribute types.
			if(attributePanel.getQuickFilteredField().getDisplayTreeModel().getIndexOfChild(currentNode, currentSon)!=-1)
				checkObjectTypeNode(currentSon,state);
		}
	}

	/**
	 * This method sets a tree checkable, using the given adapter to handle
	 * checkbox state changes.
	 * 
	 * @param treePane: tree panel to make checkable.
	 * @param adapter: editor adapter called when a checkbox changes.
	 */
	protected void setTreePanelCheckable(A3DXMLTreePanel treePane,A3DXMLTreeEditorAdapter adapter) {
		treePane.setTransversalFilter(true);

		A3DXMLTree xmlTree = treePane.getJXMLTree();

		xmlTree.setEditable(true);
		xmlTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

		A3DXMLTreeGenericRenderer chkRenderer = new A3DXMLTreeGenericRenderer(treePane.getUUID(), true,
				A3DXMLTreeGenericDataManager.getDataManager());
		chkRenderer.setTypeOfSwingObject(A3DHalfSelectionCheckbox.class);

		// our editor
		xmlTree.setCellEditor(new A3DXMLTreeGenericEditor(xmlTree, adapter));
		treePane.setJtreeRenderer(chkRenderer);
	}

	
	/**
	 * Method to check an object type node.
	 * 
	 * @param node
	 *            the node to handle
	 */
	private void checkObjectTypeNode(A3DXMLTreeNode node,int state) {
		if (node != null) {
			node.setCheckedValue(state);
			IGTPAttributeType attType = getAttributeTypeFromNode(node);
			IGTPAttributeTypeCategory cat = getAttributeTypeCategoryFromNode(node);
			if (attType != null) {
				// A state of 2 leaves the selection list unchanged; only checked and unchecked add
				// or remove.
				if (state==CHECKED) {
					selectedObjectList.add(cat,attType);
					
				}
				if (state==UNCHECKED)  {
					selectedObjectList.remove(cat, attType);
				}
			}
		
			
		}
	}
	
	/**
	 * Method to check father node.
	 * 
	 * @param node
	 *            node to handle
	 */
	private void checkFatherFromNode(A3DXMLTreeNode node)
	{
		if (node != null && node.getParent() != null)
		{
			A3DXMLTreeNode father = (A3DXMLTreeNode) node.getParent();
		
			// Sons carrying checked="0" are the unchecked ones.
			NodeList lstUncheckedSons=A3DXMLUtils.getAllMatchingElementsByAttributeFromParentNode(father.getXMLNode(), "checked", "0", "GTP_ATT_TEMPLATE");
			
			// No unchecked son means every son is checked, so the father is fully checked.
			if(lstUncheckedSons==null)
				father.setCheckedValue(CHECKED);
			else
			{
				// When every son is unchecked the father is unchecked; any mix gives the partial
				// state 2.
				if(lstUncheckedSons.getLength()==father.getChildCount())
					father.setCheckedValue(UNCHECKED);
				else
					father.setCheckedValue(PARTIALY_CHECKED);	
			}
		}
	}

	/**
	 * This returns an attribute type from its node
	 * 
	 * @param node
	 *            the node
	 * @return the attribute type associated to this node. Null if it is not
	 *         valid
	 */
	public IGTPAttributeType getAttributeTypeFromNode(A3DXMLTreeNode node) {
		if (node != null) {
			ObjGenericItemObsCont objGeneric = node
					.getUserData();
			if (objGeneric != null
					&& objGeneric.getMatchedClass().equals(
							IGTPAttributeTypeNode.class)) {
				return (IGTPAttributeType) objGeneric.getContentObject();
			}
		}
		return null;
	}
	
	/**
	 * Return the attribute type category form the attribute type node.
	 * @param node
	 * 				the attribute type node.
	 * @return the attribute type category object.
	 */
	public IGTPAttributeTypeCategory getAttributeTypeCategoryFromNode(A3DXMLTreeNode node)
	{
		if(node!=null)
		{
			// The category comes from the parent node, so a node without a parent would throw
			// here.
			ObjGenericItemObsCont objGeneric = ((A3DXMLTreeNode)node.getParent()).getUserData();
			if (objGeneric != null
					&& objGeneric.getMatchedClass().equals(
							IGTPCategoryNode.class)) {
				return (IGTPAttributeTypeCategory) objGeneric.getContentObject();
			}
		}
		return null;
	}
	
	/**
	 * Return if parameter to the constructor is an object or an attribute type
	 * @return
	 * 				Return true if this is an object type.
	 */
	protected boolean isObjectType()
	{
		return objectType!=null;
	}



	
	
}
