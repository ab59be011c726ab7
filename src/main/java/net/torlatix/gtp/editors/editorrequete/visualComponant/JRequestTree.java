/*
 * Shows a search request as a Swing tree under a single root, with object-type nodes and
 * relation-link nodes taking turns down each branch, and keeps the request's AllData up to date as
 * object nodes are added. createFromXML rebuilds the tree from an XMLRequestDocument through
 * recurseObject and CreateUserCondition. Along the way it collects objects, attributes and
 * conditions that no longer match the workspace model into error lists, which it shows in a
 * dialog. Right-clicks open dialogs that add a root object type, related object types or a mass
 * selection; addListObjectTypeToParentAndSon and addObjectTypeToNode handle the mass case without
 * repeating a link. Selections, additions and removals go to the registered EventRequestTree,
 * which must be set before any object is added from a dialog.
 */
package net.torlatix.gtp.editors.editorrequete.visualComponant;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.dr.objects.setting.DecisionnelReportingConfiguration;
import net.torlatix.gtp.editors.editorrequete.dataType.AllData;
import net.torlatix.gtp.editors.editorrequete.dataType.Attribute;
import net.torlatix.gtp.editors.editorrequete.dataType.AttributeAlias;
import net.torlatix.gtp.editors.editorrequete.dataType.ErrorConditionRequete;
import net.torlatix.gtp.editors.editorrequete.dataType.ErrorModifiedModelStructure;
import net.torlatix.gtp.editors.editorrequete.dataType.ErrorObjectRequete;
import net.torlatix.gtp.editors.editorrequete.dataType.LinkObject;
import net.torlatix.gtp.editors.editorrequete.dataType.ObjectTypeForRequest;
import net.torlatix.gtp.editors.editorrequete.dataType.TabAttribute;
import net.torlatix.gtp.editors.editorrequete.dataType.TreeNodeLinkObject;
import net.torlatix.gtp.editors.editorrequete.dataType.TreeNodeObject;
import net.torlatix.gtp.editors.editorrequete.dataType.UserConditionData;
import net.torlatix.gtp.editors.editorrequete.dataType.XmlRequest.XMLRequestAtrribute;
import net.torlatix.gtp.editors.editorrequete.dataType.XmlRequest.XMLRequestCondition;
import net.torlatix.gtp.editors.editorrequete.dataType.XmlRequest.XMLRequestDocument;
import net.torlatix.gtp.editors.editorrequete.dataType.XmlRequest.XMLRequestLink;
import net.torlatix.gtp.editors.editorrequete.dataType.XmlRequest.XMLRequestObject;
import net.torlatix.gtp.editors.editorrequete.dataType.XmlRequest.XMLRequestUserCondition;
import net.torlatix.gtp.editors.editorrequete.event.EventPopupSelectedItem;
import net.torlatix.gtp.editors.editorrequete.event.EventRequestTree;
import net.torlatix.gtp.editors.editorrequete.visualComponant.ObjectTypeDialog.ObjectSelectionPopUp;
import net.torlatix.gtp.editors.editorrequete.visualComponant.ObjectTypeDialog.ObjetTypeSelectionDialog;
import net.torlatix.gtp.editors.editorrequete.visualComponant.subComponant.RequestErrorList;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.relationstype.dialog.LinkObjectTypeToCICDialog;
import net.torlatix.gtp2.graphics.views.dialog.LinkObjectTypeToCICInViewTypeDialog;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class JRequestTree extends JPanel
{
	private static final Logger logger = Logger.getLogger(JRequestTree.class);
	private static final long serialVersionUID = 9128021720393455143L;
	protected int nbMaxElemInBaseMenu = 25;
	private EventRequestTree eventRequestTree = null;
	private AllData allData = new AllData();
	JImageIconList iconList;
	protected JTree requestTree;
	protected DefaultTreeModel treeModel;
	/**
	 * Filled by recurseObject with attributes whose category and id no longer resolve; shown by
	 * createFromXML and read by correctXmlFromList.
	 */
	protected java.util.List<ErrorModifiedModelStructure> attributeErrorList = new ArrayList<ErrorModifiedModelStructure>();
	/**
	 * Holds condition and user-condition entries that no longer resolve, built with a trailing
	 * flag of 0 or 1 respectively.
	 */
	protected java.util.List<ErrorConditionRequete> conditionErrorList = new ArrayList<ErrorConditionRequete>();
	/**
	 * Holds ids of object types that no longer exist in the current workspace, found while loading
	 * links or objects.
	 */
	protected java.util.List<ErrorObjectRequete> objectErrorList = new ArrayList<ErrorObjectRequete>();
	protected ObjetTypeSelectionDialog objetTypeSelectionDialog;
	/**
	 * Object types placed in the tree. The key is the type id when loaded from XML, the dialog's
	 * map key when picked in a dialog, and the type name when added by addObjectTypeToNode.
	 */
	protected Map<String, IGTPObjectType> objectsInQuery;
	/**
	 * Ids of object types that keep their default energy flag; any type whose id is missing here
	 * gets setEnergy(false) wherever a request object is built.
	 */
	protected Map<String, IGTPObjectType> objectsWithEnergies;
	
	public JRequestTree(JImageIconList iconList)
	{
		super();
		this.setLayout(new BorderLayout());
		this.iconList = iconList;
		// The tree must exist before the renderer and the selection listener are attached, because
		// both methods dereference requestTree.
		createBaseTree();
		createTreeRenderer();
		createClickEventManager();
		this.objectsInQuery = new HashMap<String, IGTPObjectType>();
		this.objectsWithEnergies = new HashMap<String, IGTPObjectType>();
		// The configuration of the current workspace decides which types carry energy. Without a
		// configuration, or without that map, the empty map from the line above stays, so every
		// type gets setEnergy(false).
		DecisionnelReportingConfiguration config = GMAODataManager.getDRDataManager().getDecisionnelReportingConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
		if(config!=null && config.getObjectTypeWithConso()!=null)
		{
			// Uses the map returned by the configuration as is, in place of the empty one.
			this.objectsWithEnergies = config.getObjectTypeWithConso();
		}
	}
	
	protected void createClickEventManager()
	{
		requestTree.addTreeSelectionListener(new TreeSelectionListener()
		{
			@Override
			public void valueChanged(TreeSelectionEvent e)
			{
				// Selection mode is single, so the last selected path component is the one
				// selected node, or null after the selection is cleared.
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) requestTree.getLastSelectedPathComponent();
				if(node != null)
				{
					if(node.getUserObject() instanceof TreeNodeObject)
					{
						TreeNodeObject nodeObject = (TreeNodeObject) node.getUserObject();
						if(eventRequestTree != null)
						{
							eventRequestTree.onObjectSelected(nodeObject);
						}
					}
					else if(node.getUserObject() instanceof TreeNodeLinkObject)
					{
						TreeNodeLinkObject linkObject = (TreeNodeLinkObject) node.getUserObject();
						// Expects a link node's parent to be an object node and its first child to
						// be the target object node, which is how every path in this class builds
						// a link.
						TreeNodeObject parent = (TreeNodeObject) ((DefaultMutableTreeNode) node.getParent()).getUserObject();
						TreeNodeObject child = (TreeNodeObject) ((DefaultMutableTreeNode) node.getChildAt(0)).getUserObject();
						if(eventRequestTree != null)
						{
							eventRequestTree.onLinkSelected(parent, linkObject, child);
						}
					}
					else
					{
						// The root holds a plain String, so selecting it counts as an unselect for
						// the listener.
						if(eventRequestTree != null)
						{
							eventRequestTree.onUnselect();
						}
					}
				}
				else
				{
					if(eventRequestTree != null)
					{
						eventRequestTree.onUnselect();
					}
				}
			}
		});
	}
	
	public void createBaseTree()
	{
		// The root's user object is a String, which the renderer and the listeners treat as
		// neither object nor link.
		DefaultMutableTreeNode rootElem = new DefaultMutableTreeNode("Mon espace de recherche");
		treeModel = new DefaultTreeModel(rootElem);
		requestTree = new JTree(treeModel);
		requestTree.setAutoscrolls(true);
		requestTree.setEditable(false);
		requestTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		
		MouseListener ml = new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				// Only the right button opens menus or dialogs; left clicks are handled by the
				// selection listener.
				if(e.getButton() == e.BUTTON3)
				{
					int selRow = requestTree.getRowForLocation(e.getX(), e.getY());
					// getRowForLocation returns -1 when the click falls outside every row, and
					// such clicks are ignored.
					if(selRow != -1)
					{
						TreePath treepath = requestTree.getPathForRow(selRow);
						DefaultMutableTreeNode treenode = (DefaultMutableTreeNode) treepath.getLastPathComponent();
						if(treenode.isRoot())
						{
							// The root-object dialog opens only while the root is empty, so a
							// loaded or started request cannot get a second batch of roots this
							// way.
							if(!(treenode.getChildCount() > 0))
							{
								SelectObjectDialog(treenode);
							}
						}
						else
						{
							// Right-clicks on link nodes do nothing; only object nodes get the
							// relation popup.
							if(treenode.getUserObject() instanceof TreeNodeObject)
							{
								selectObjectRelation(treenode, e.getX(), e.getY());
							}
						}
					}
				}
			}
		};
		requestTree.addMouseListener(ml);
		
		JScrollPane scrollPane = new JScrollPane();
		requestTree.setAutoscrolls(true);
		scrollPane.setViewportView(requestTree);
		this.add(scrollPane, BorderLayout.CENTER);
	}
	
	public void createTreeRenderer()
	{
		requestTree.setCellRenderer(new RequestTreeRenderer());
	}
	
	private class RequestTreeRenderer extends DefaultTreeCellRenderer
	{
		private static final long serialVersionUID = 1L;
		
		public RequestTreeRenderer()
		{
		}
		
		/**
		 * The super call sets the text and colours from the node's toString, and this override
		 * then swaps only the icon, chosen by the kind of user object.
		 */
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			if(value instanceof DefaultMutableTreeNode)
			{
				DefaultMutableTreeNode treeIco = (DefaultMutableTreeNode) value;
				if(treeIco.getUserObject() instanceof TreeNodeObject)
				{
					TreeNodeObject a3dObject = (TreeNodeObject) treeIco.getUserObject();
					// The icon file name is the type's icon name with "_type.png" appended.
					setIcon(iconList.getImageIcon(a3dObject.getObjectType().getIcone() + "_type.png"));
				}
				else if(treeIco.getUserObject() instanceof TreeNodeLinkObject)
				{
					TreeNodeLinkObject a3dLink = (TreeNodeLinkObject) treeIco.getUserObject();
					// A link with direction true, a container-to-content link, shows the down
					// arrow; false shows the up arrow.
					if(a3dLink.isLinkDirection() == true)
					{
						setIcon(iconList.getImageIcon(ImgResources.I_REL_DOWN_16x16));
					}
					else
					{
						setIcon(iconList.getImageIcon(ImgResources.I_REL_UP_16x16));
					}
				}
				else
				{
					// Reached for the root, whose user object is a String.
					setIcon(iconList.getImageIcon(ImgResources.I_REQUEST_ROOT));
				}
			}
			return this;
		}
	}
	
	public AllData getAllData()
	{
		return allData;
	}
	
	public void setAllData(AllData allData)
	{
		this.allData = allData;
	}
	
	public JImageIconList getIconList()
	{
		return iconList;
	}
	
	public void setIconList(JImageIconList iconList)
	{
		this.iconList = iconList;
	}
	
	public EventRequestTree getEventRequestTree()
	{
		return eventRequestTree;
	}
	
	/**
	 * Holds a single listener; a second call replaces the first.
	 */
	public void addEventRequestTree(EventRequestTree eventRequestTree)
	{
		this.eventRequestTree = eventRequestTree;
	}
	
	/**
	 * Loads one XMLRequestObject and its subtree under parent. If the object type is known, it
	 * adds an object node, a link node for each resolvable link with the recursive target beneath
	 * it, aliases for resolvable attributes, and error entries for everything that fails to
	 * resolve. An unknown object type adds no node and no subtree, only an ErrorObjectRequete.
	 */
	protected void recurseObject(DefaultMutableTreeNode parent, XMLRequestObject object)
	{
		Integer idObj = object.getIdObject();
		// Type ids in the workspace are strings, so the numeric XML id is converted before the
		// lookup.
		IGTPObjectType obj = DeskTopFrame.getCurrentWorkspace().getObjectType(String.valueOf(idObj));
		if(obj != null)
		{
			// The request object is registered in allData before its node is created, so the data
			// exists even if later links fail.
			this.objectsInQuery.put(obj.getId(), obj);
			ObjectTypeForRequest requestObj = new ObjectTypeForRequest();
			requestObj.setIcone(obj.getIcon());
			requestObj.setId(Integer.parseInt(obj.getId()));
			requestObj.setName(obj.getName());
			requestObj.setIGTPObjectType(obj);
			if(!this.objectsWithEnergies.containsKey(obj.getId()))
			{
				requestObj.setEnergy(false);
			}
			allData.getObjects().addObjectTypeForRequest(requestObj);
			TreeNodeObject newTreeNodeObject = new TreeNodeObject(requestObj);
			DefaultMutableTreeNode newTreeNode = new DefaultMutableTreeNode();
			newTreeNode.setUserObject(newTreeNodeObject);
			newTreeNodeObject.setAttachedRequestObject(object);
			treeModel.insertNodeInto(newTreeNode, parent, parent.getChildCount());
			// scrollPathToVisible also expands the ancestors, so a loaded request opens fully
			// expanded.
			requestTree.scrollPathToVisible(new TreePath(newTreeNode.getPath()));
			
			/******** Recurse SubLinks ********/
			XMLRequestLink[] tabSubLink = object.getTabLink();
			for(int iTabLink = 0; iTabLink != tabSubLink.length; iTabLink++)
			{
				//State of link
				boolean direction = tabSubLink[iTabLink].getDirection();
				Integer idSource = tabSubLink[iTabLink].getSourceIdObject();
				Integer idTarget = tabSubLink[iTabLink].getTargetIdObject();
				Integer idRelation = tabSubLink[iTabLink].getRelationId();
				
				//Start build link
				IGTPRelationType rel = DeskTopFrame.getCurrentWorkspace().getRelationType(String.valueOf(idRelation));
				IGTPObjectType source = DeskTopFrame.getCurrentWorkspace().getObjectType(String.valueOf(idSource));
				IGTPObjectType target = DeskTopFrame.getCurrentWorkspace().getObjectType(String.valueOf(idTarget));
				// A link is built only when the relation and both end types resolve; the target
				// subtree is then loaded under the new link node.
				if(rel != null && source != null && target != null)
				{
					String relationName = rel.getName();
					String sourceIcon = source.getIcon();
					String sourceName = source.getName();
					String targetIcon = target.getIcon();
					String targetName = target.getName();
					LinkObject currentLink = new LinkObject();
					currentLink.setRelationId(idRelation);
					currentLink.setRelationName(relationName);
					currentLink.setSourceObjIco(sourceIcon);
					currentLink.setSourceObjId(idSource);
					currentLink.setSourceObjName(sourceName);
					currentLink.setTargetObjIco(targetIcon);
					currentLink.setTargetObjId(idTarget);
					currentLink.setTargetObjName(targetName);
					TreeNodeLinkObject newLinkObject = new TreeNodeLinkObject(currentLink);
					// Keeps a reference to the XML link element on the node, next to the display
					// data built above.
					newLinkObject.setAttachedLink(tabSubLink[iTabLink]);
					newLinkObject.setLinkDirection(direction);
					DefaultMutableTreeNode newTreeLinkNode = new DefaultMutableTreeNode();
					newTreeLinkNode.setUserObject(newLinkObject);
					treeModel.insertNodeInto(newTreeLinkNode, newTreeNode, newTreeNode.getChildCount());
					requestTree.scrollPathToVisible(new TreePath(newTreeLinkNode.getPath()));
					//Recurse
					recurseObject(newTreeLinkNode, tabSubLink[iTabLink].getObjet());
				}
				else
				{
					// Records the missing end types; a missing relation with both types present
					// records no error.
					if(target == null)
					{
						ErrorObjectRequete errorObject = new ErrorObjectRequete(idTarget);
						objectErrorList.add(errorObject);
					}
					if(source == null)
					{
						ErrorObjectRequete errorObject = new ErrorObjectRequete(idSource);
						objectErrorList.add(errorObject);
					}
				}
			}
			/****** End Recurse link *******/
			
			/******* Recurse tabAttribute *******/
			XMLRequestAtrribute[] tabAttribute = object.getTabAttribute();
			if(tabAttribute.length > 0)
			{
				//Get list of attribute for the current object.
				TabAttribute objectAttributes = newTreeNodeObject.getObjectType().getTabAttribute();
				for(int iAttr = 0; iAttr != tabAttribute.length; iAttr++)
				{
					//Get Parameters
					String aliasName = tabAttribute[iAttr].getAlias();
					Integer idAttribute = tabAttribute[iAttr].getIdAttribute();
					Integer idCategory = tabAttribute[iAttr].getIdCategory();
					//Verifies that the attribute exists.
					Attribute currentAttr = null;
					// A positive category means an ordinary attribute of the object type. Zero or
					// a negative value means a consumption attribute, looked up globally by id and
					// wrapped in a synthetic Attribute under the "Consommations" category with -1
					// in its third slot.
					if(idCategory > 0)
					{
						currentAttr = objectAttributes.getAttribute(idCategory, idAttribute);
					}
					else
					{
						// A missing attribute type leaves currentAttr null, as in the condition
						// branch below.
						IGTPAttributeType att = GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeType(String.valueOf(idAttribute));
						String unit = null;
						if(att != null && att.getUnit() != null)
						{
							unit = att.getUnit().getName();
						}
						
						currentAttr = att == null ? null : new Attribute(idCategory, "Consommations", -1, null, Integer.parseInt(att.getId()), att.getName(), unit, null, att.getType(), null);
					}
					if(currentAttr != null)
					{
						// Only attributes that resolve become aliases, typed by the attribute's
						// field type.
						allData.getTabAlias().add(new AttributeAlias(aliasName, currentAttr.getFieldType(), 1));
					}
					else
					{
						// Keeps the alias, object id and name, category and attribute id so the
						// error dialog can say what no longer matches.
						ErrorModifiedModelStructure structureChange = new ErrorModifiedModelStructure(aliasName, object.getIdObject(),
						        newTreeNodeObject.getObjectType().getName(), idCategory, idAttribute);
						attributeErrorList.add(structureChange);
					}
				}
			}
			/****** End recurse tabAttribute ******/
			
			/****** Recurse Condition ******/
			XMLRequestCondition[] tabCondition = object.getCondition();
			// Plain conditions are only checked against the model here; nothing is added to
			// allData for them.
			if(tabCondition.length > 0)
			{
				//Get list of condition for the current object.
				TabAttribute objectAttributes = newTreeNodeObject.getObjectType().getTabAttribute();
				for(int iCond = 0; iCond < tabCondition.length; iCond++)
				{
					//Get Parameters
					Integer idAttribute = tabCondition[iCond].getIdAttribute();
					Integer idCategory = tabCondition[iCond].getIdCategory();
					String ope = tabCondition[iCond].getOperator();
					String val = tabCondition[iCond].getSearchStringValue();
					//Verifies that the condition exists.
					Attribute currentAttr = null;
					if(idCategory > 0)
					{
						currentAttr = objectAttributes.getAttribute(idCategory, idAttribute);
					}
					else
					{
						IGTPAttributeType att = GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeType(String.valueOf(idAttribute));
						String unit = null;
						if(att != null && att.getUnit() != null)
						{
							unit = att.getUnit().getName();
						}
						if(att != null)
						{
							currentAttr = new Attribute(idCategory, "Consommations", -1, null, Integer.parseInt(att.getId()), att.getName(), unit, null, att.getType(),
							        null);
						}
					}
					if(currentAttr == null)
					{
						// The trailing 0 marks a plain condition; the user-condition branch below
						// passes 1 and no search value.
						ErrorConditionRequete structureChange = new ErrorConditionRequete(ope, val, object.getIdObject(),
						        newTreeNodeObject.getObjectType().getName(), idCategory, idAttribute, 0);
						conditionErrorList.add(structureChange);
					}
				}
			}
			/****** End recurse condition ******/
			
			/****** Recurse UserCondition ******/
			XMLRequestUserCondition[] tabUserCondition = object.getUserCondition();
			if(tabUserCondition.length > 0)
			{
				//Get list of user condition for the current object.
				TabAttribute objectAttributes = newTreeNodeObject.getObjectType().getTabAttribute();
				for(int iCond = 0; iCond < tabUserCondition.length; iCond++)
				{
					//Get Parameters
					Integer idAttribute = Integer.parseInt(tabUserCondition[iCond].getAttId());
					Integer idCategory = Integer.parseInt(tabUserCondition[iCond].getAttCategorieId());
					String ope = tabUserCondition[iCond].getOperator();
					//Verifies that the user condition exists.
					Attribute currentAttr = null;
					if(idCategory > 0)
					{
						currentAttr = objectAttributes.getAttribute(idCategory, idAttribute);
					}
					else
					{
						IGTPAttributeType att = GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeType(String.valueOf(idAttribute));
						String unit = null;
						if(att != null && att.getUnit() != null)
						{
							unit = att.getUnit().getName();
						}
						currentAttr = att == null ? null : new Attribute(idCategory, "Consommations", -1, null, Integer.parseInt(att.getId()), att.getName(), unit, null, att.getType(),
						        null);
					}
					if(currentAttr == null)
					{
						ErrorConditionRequete structureChange = new ErrorConditionRequete(ope, null, object.getIdObject(), newTreeNodeObject.getObjectType().getName(),
						        idCategory, idAttribute, 1);
						conditionErrorList.add(structureChange);
					}
				}
			}
			/****** End recurse UserCondition ******/
		}
		else
		{
			// The object's own links, attributes and conditions are not visited when its type is
			// missing.
			ErrorObjectRequete errorObject = new ErrorObjectRequete(idObj);
			objectErrorList.add(errorObject);
		}
	}
	
	/**
	 * Rebuilds the tree from document and returns true only when no attribute or object errors
	 * were found. Otherwise it shows RequestErrorList with all three lists and returns false;
	 * condition errors alone do not cause a false result.
	 */
	public boolean createFromXML(XMLRequestDocument document)
	{
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) treeModel.getRoot();
		// Only these two lists are cleared before loading; conditionErrorList is passed to the
		// dialog as it stands.
		attributeErrorList.clear();
		objectErrorList.clear();
		// Only the tree nodes are removed; allData and objectsInQuery keep what was added before.
		resetTree();
		recurseObject(rootNode, document.getRootObject());
		// Runs after the tree is built and scans the whole document on its own, so user conditions
		// are added even for objects whose branch failed to load, as long as their type still
		// resolves.
		CreateUserCondition(document);
		// Condition errors are shown only when one of these two lists is non-empty.
		if(attributeErrorList.size() > 0 || objectErrorList.size() > 0)
		{
			RequestErrorList errorList = new RequestErrorList(attributeErrorList, objectErrorList, conditionErrorList);
			errorList.setVisible(true);
			return false;
		}
		return true;
	}
	
	/**
	 * Removes from the document's DOM every attribute element whose attId and attIdCategory match
	 * an entry of attributeErrorList. The expression is not scoped to an object, so matching
	 * attributes under any object are removed.
	 */
	protected void correctXmlFromList(XMLRequestDocument document)
	{
		XPathFactory factory = XPathFactory.newInstance();
		XPath xpath = factory.newXPath();
		Iterator<ErrorModifiedModelStructure> iError = attributeErrorList.iterator();
		while(iError.hasNext())
		{
			ErrorModifiedModelStructure error = iError.next();
			System.out.println("---zed---//attribute[@attId='" + error.getIdAttribute() + "' and @attIdCategory='" + error.getIdCategory() + "']");
			try
			{
				// The ids are put between double quotes so they compare as strings against the
				// attribute values.
				NodeList listNode = (NodeList) xpath.evaluate(
				        "//attribute[@attId=" + "\"" + error.getIdAttribute() + "\"" + " and @attIdCategory=" + "\"" + error.getIdCategory() + "\"" + "]", document.getDocument(),
				        XPathConstants.NODESET);
				System.out.println("---zed---" + listNode.getLength());
				for(int iNode = 0; iNode != listNode.getLength(); iNode++)
				{
					Node nodeToRemove = listNode.item(iNode);
					Node parentNode = nodeToRemove.getParentNode();
					parentNode.removeChild(nodeToRemove);
				}
			}
			catch(XPathExpressionException e)
			{
				// An expression error skips only the current entry; the loop moves on to the next.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Finds every userCondition element, resolves the objId of its parent element to an object
	 * type, and adds a UserConditionData for each attribute that resolves. Unknown types are
	 * skipped with no error, and an attribute that does not resolve is also skipped here;
	 * recurseObject records that case.
	 */
	protected void CreateUserCondition(XMLRequestDocument document)
	{
		XPathFactory xPathFactory = XPathFactory.newInstance();
		XPath xPath = xPathFactory.newXPath();
		NodeList nodeList;
		try
		{
			nodeList = (NodeList) xPath.evaluate("//userCondition", document.getDocument(), XPathConstants.NODESET);
			for(int iNode = 0; iNode != nodeList.getLength(); iNode++)
			{
				Element currentUserCondition = (Element) nodeList.item(iNode);
				// The parent element of each userCondition must carry the objId attribute of its
				// object.
				String idPere = ((Element) currentUserCondition.getParentNode()).getAttribute("objId");
				IGTPObjectType obj = DeskTopFrame.getCurrentWorkspace().getObjectType(String.valueOf(idPere));
				if(obj == null)
				{
					continue;
				}
				ObjectTypeForRequest requestObj = new ObjectTypeForRequest();
				requestObj.setIcone(obj.getIcon());
				requestObj.setId(Integer.parseInt(obj.getId()));
				requestObj.setName(obj.getName());
				requestObj.setIGTPObjectType(obj);
				if(!this.objectsWithEnergies.containsKey(obj.getId()))
				{
					requestObj.setEnergy(false);
				}
				Attribute currentAttribute = null;
				// Chooses the lookup by the energy flag, whereas recurseObject chooses by the sign
				// of the category. A type listed in objectsWithEnergies therefore always uses the
				// global attribute lookup here.
				if(!requestObj.isEnergy())
				{
					// Integer.valueOf throws NumberFormatException for missing or non-numeric ids;
					// only XPathExpressionException is caught below.
					currentAttribute = requestObj.getTabAttribute().getAttribute(Integer.valueOf(currentUserCondition.getAttribute("attIdCategory")),
					        Integer.valueOf(currentUserCondition.getAttribute("attId")));
				}
				else
				{
					IGTPAttributeType att = GTPDataFactory.getGTPDataFactory().getDataManager().getAttributeType(currentUserCondition.getAttribute("attId"));
					String unit = null;
					if(att != null && att.getUnit() != null)
					{
						unit = att.getUnit().getName();
					}
					
					currentAttribute = att == null ? null : new Attribute(Integer.valueOf(currentUserCondition.getAttribute("attIdCategory")), "Consommations", -1, null,
					        Integer.parseInt(att.getId()), att.getName(), unit, null, att.getType(), null);
				}
				if(currentAttribute != null)
				{
					// Stores the question, the enabled operator and the condition id from the
					// element together with the resolved attribute and its field type.
					allData.getUserConditionTable().addCondition(
					        new UserConditionData(currentAttribute.getFieldType(), currentUserCondition.getAttribute("question"),
					                currentUserCondition.getAttribute("enabledOperator"), currentAttribute, currentUserCondition.getAttribute("idCondition")));
				}
			}
		}
		catch(XPathExpressionException e)
		{
			logger.error(e);
		}
	}
	
	/**
	 * removeAllChildren bypasses the model's events, so reload is needed for the JTree to drop the
	 * removed rows.
	 */
	public void resetTree()
	{
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) treeModel.getRoot();
		rootNode.removeAllChildren();
		treeModel.reload();
	}
	
	/**
	 * Opens the object-type selection dialog titled as a new root object and appends one object
	 * node per chosen type under parentNode, registering each in allData and objectsInQuery. Each
	 * one is reported to the listener with null parent and link, which marks a root object.
	 */
	public void SelectObjectDialog(DefaultMutableTreeNode parentNode)
	{
		ObjetTypeSelectionDialog dialog = new ObjetTypeSelectionDialog(OCUtils.getJFrame(this), "Nouvel objet racine", true, DeskTopFrame.getCurrentWorkspace().getId(),
		        new HashMap<String, IGTPObjectType>(), true);
		dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
		dialog.setVisible(true);
		// The selection is read as soon as setVisible returns; an empty map adds nothing but still
		// expands the parent.
		Map<String, IGTPObjectType> selectedObjects = dialog.getListObjects();
		Object[] keys = selectedObjects.keySet().toArray();
		DefaultMutableTreeNode finalParentNode = parentNode;
		for(int i = 0; i < keys.length; i++)
		{
			IGTPObjectType object = selectedObjects.get(keys[i]);
			DefaultMutableTreeNode nodeElement = new DefaultMutableTreeNode();
			ObjectTypeForRequest objTypeForRequest = new ObjectTypeForRequest();
			objTypeForRequest.setIcone(object.getIcon());
			objTypeForRequest.setId(Integer.parseInt(object.getId()));
			objTypeForRequest.setName(object.getName());
			objTypeForRequest.setIGTPObjectType(object);
			if(!this.objectsWithEnergies.containsKey(object.getId()))
			{
				objTypeForRequest.setEnergy(false);
			}
			allData.getObjects().addObjectTypeForRequest(objTypeForRequest);
			nodeElement.setUserObject(new TreeNodeObject(objTypeForRequest));
			treeModel.insertNodeInto(nodeElement, finalParentNode, finalParentNode.getChildCount());
			this.objectsInQuery.put(keys[i].toString(), object);
			// Requires a listener registered through addEventRequestTree; there is no null check
			// here.
			this.eventRequestTree.onAddObject(null, null, (TreeNodeObject) nodeElement.getUserObject());
		}
		TreePath path = new TreePath(finalParentNode.getPath());
		requestTree.expandPath(path);
		requestTree.invalidate();
	}
	
	/**
	 * Adds object types linked to parentNode's type through rels. When sens is true the candidates
	 * are the content types of each relation; when false they are each relation's container. Each
	 * chosen type gets a new link node and an object node beneath it.
	 */
	public void SelectObjectRelationDialog(DefaultMutableTreeNode parentNode, List<IGTPRelationType> rels, boolean sens)
	{
		Map<IGTPObjectType, IGTPRelationType> mappingRels = new HashMap<IGTPObjectType, IGTPRelationType>();
		List<IGTPObjectType> existingObjectsInNode = new ArrayList<IGTPObjectType>();
		// Check if an object already inside the node
		if(parentNode.getChildCount() > 0)
		{
			// Gathers the types already placed under parentNode through links whose relation id
			// matches any of rels, so they can be treated apart from the other candidates.
			for(int i = 0; i < parentNode.getChildCount(); i++)
			{
				if(((DefaultMutableTreeNode) parentNode.getChildAt(i)).getUserObject() instanceof TreeNodeLinkObject)
				{
					DefaultMutableTreeNode link = ((DefaultMutableTreeNode) parentNode.getChildAt(i));
					for(int r = 0; r < rels.size(); r++)
					{
						IGTPRelationType rel = rels.get(r);
						// The stored relation id is an Integer and is compared by equals with the
						// parsed relation id, which autoboxes to Integer.
						if(((TreeNodeLinkObject) link.getUserObject()).getLink().getRelationId().equals(Integer.parseInt(rel.getId())))
						{
							for(int j = 0; j < link.getChildCount(); j++)
							{
								if(((DefaultMutableTreeNode) link.getChildAt(j)).getUserObject() instanceof TreeNodeObject)
								{
									TreeNodeObject node = (TreeNodeObject) ((DefaultMutableTreeNode) link.getChildAt(j)).getUserObject();
									existingObjectsInNode.add(node.getObjectType().getIGTPObjectType());
								}
							}
						}
					}
				}
			}
		}
		/******** FIN *********/
		// Filter
		List<IGTPObjectType> listObjType = new ArrayList<IGTPObjectType>();
		if(sens)
		{
			for(int r = 0; r < rels.size(); r++)
			{
				Object[] keys = rels.get(r).getContentMap().keySet().toArray();
				for(int i = 0; i < keys.length; i++)
				{
					listObjType.add(rels.get(r).getContentMap().get(keys[i]));
					// A type reachable through several relations maps to the last relation seen,
					// and that one is used when the type is picked.
					mappingRels.put(rels.get(r).getContentMap().get(keys[i]), rels.get(r));
				}
			}
		}
		else
		{
			for(int r = 0; r < rels.size(); r++)
			{
				listObjType.add(rels.get(r).getContainer());
				mappingRels.put(rels.get(r).getContainer(), rels.get(r));
			}
		}
		/********* FIN **********/
		Map<String, IGTPObjectType> newListFiltered = new HashMap<String, IGTPObjectType>();
		
		// The dialog receives every workspace type that is not a candidate, plus the candidates
		// already linked under this node.
		List<IGTPObjectType> listObj = new ArrayList<IGTPObjectType>(DeskTopFrame.getCurrentWorkspace().getLstObjectType());
		for(IGTPObjectType igtpObjectType : listObj)
		{
			if(!listObjType.contains(igtpObjectType))
			{
				newListFiltered.put(igtpObjectType.getId(), igtpObjectType);
			}
			else if(existingObjectsInNode.contains(igtpObjectType))
				newListFiltered.put(igtpObjectType.getId(), igtpObjectType);
		}
		LinkObjectTypeToCICDialog dialog = new LinkObjectTypeToCICDialog(OCUtils.getJFrame(this), "Lien vers un objet existant", true, DeskTopFrame.getCurrentWorkspace()
		        .getId(), newListFiltered, false);
		dialog.selectAllCICEnable(false);
		dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
		dialog.setVisible(true);
		Map<String, IGTPObjectType> selectedObjects = dialog.getListObjects();
		Object[] keys = selectedObjects.keySet().toArray();
		DefaultMutableTreeNode finalParentNode = parentNode;
		for(int i = 0; i < keys.length; i++)
		{
			IGTPObjectType object = selectedObjects.get(keys[i]);
			// Expects each picked type to be one of the candidates; for any other type rel is null
			// and the next line throws.
			IGTPRelationType rel = mappingRels.get(object);
			LinkObject obj = new LinkObject();
			obj.setRelationId(Integer.valueOf(rel.getId()));
			obj.setRelationName(rel.getName());
			obj.setSourceObjIco(rel.getContainer().getIcon());
			obj.setSourceObjId(Integer.valueOf(rel.getContainer().getId()));
			obj.setSourceObjName(rel.getContainer().getName());
			// When sens is true the picked type is the target. Otherwise the target is the clicked
			// node's own type, while the source is always the relation's container.
			if(sens)
			{
				obj.setTargetObjIco(object.getIcon());
				obj.setTargetObjId(Integer.valueOf(object.getId()));
				obj.setTargetObjName(object.getName());
			}
			else
			{
				TreeNodeObject nodeObject = (TreeNodeObject) parentNode.getUserObject();
				obj.setTargetObjIco(nodeObject.getObjectType().getIcone());
				obj.setTargetObjId(nodeObject.getObjectType().getId());
				obj.setTargetObjName(nodeObject.getObjectType().getName());
			}
			TreeNodeLinkObject newLink = new TreeNodeLinkObject(obj);
			newLink.setLinkDirection(sens);
			DefaultMutableTreeNode linkNode = new DefaultMutableTreeNode();
			linkNode.setUserObject(newLink);
			treeModel.insertNodeInto(linkNode, finalParentNode, finalParentNode.getChildCount());
			DefaultMutableTreeNode nodeElement = new DefaultMutableTreeNode();
			ObjectTypeForRequest objTypeForRequest = new ObjectTypeForRequest();
			objTypeForRequest.setIcone(object.getIcon());
			objTypeForRequest.setId(Integer.parseInt(object.getId()));
			objTypeForRequest.setName(object.getName());
			objTypeForRequest.setIGTPObjectType(object);
			if(!this.objectsWithEnergies.containsKey(object.getId()))
			{
				objTypeForRequest.setEnergy(false);
			}
			// This object node is not registered in allData, unlike the root and mass-add paths.
			nodeElement.setUserObject(new TreeNodeObject(objTypeForRequest));
			nodeElement.setAllowsChildren(true);
			treeModel.insertNodeInto(nodeElement, linkNode, linkNode.getChildCount());
			// Keyed by the dialog's map key for the picked type.
			this.objectsInQuery.put(keys[i].toString(), object);
			// The listener gets the clicked parent object, the new link and the new child object,
			// in that order.
			this.eventRequestTree.onAddObject((TreeNodeObject) finalParentNode.getUserObject(), newLink, (TreeNodeObject) nodeElement.getUserObject());
			requestTree.scrollPathToVisible(new TreePath(nodeElement.getPath()));
			requestTree.validate();
		}
	}
	
	public void selectObjectRelation(DefaultMutableTreeNode parentNode, int x, int y)
	{
		// Copied into a final local so the anonymous handler below can capture it.
		final DefaultMutableTreeNode fParentNode = parentNode;
		List<TreeNodeLinkObject> childLinks = new ArrayList<TreeNodeLinkObject>();
		for(int iChild = 0; iChild != fParentNode.getChildCount(); iChild++)
		{
			DefaultMutableTreeNode child = ((DefaultMutableTreeNode) fParentNode.getChildAt(iChild));
			if(child.getUserObject() instanceof TreeNodeLinkObject)
			{
				childLinks.add((TreeNodeLinkObject) child.getUserObject());
			}
		}
		IGTPObjectType objectType = null;
		// The popup's actions are built from the clicked node's object type and refer back to the
		// node itself.
		objectType = ((TreeNodeObject)parentNode.getUserObject()).getObjectType().getIGTPObjectType();
		ObjectSelectionPopUp popup = new ObjectSelectionPopUp(iconList);
		popup.createPopupActions(objectType,parentNode);
		EventPopupSelectedItem eventpopupSelectedItem = new EventPopupSelectedItem()
		{
			@Override
			public void onLinkSelected(TreeNodeObject parent, TreeNodeLinkObject link, TreeNodeObject child)
			{
				System.out.println("selected");				
			}
			
			@Override
			public void onRemoveObject()
			{
				// An object node's parent is either a link node or the root.
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) fParentNode.getParent();
				if(parentNode.getUserObject() instanceof TreeNodeLinkObject)
				{
					eventRequestTree.onRemoveObject((TreeNodeLinkObject) parentNode.getUserObject());
					// Removing the link node removes the object node and its whole subtree with
					// it.
					treeModel.removeNodeFromParent(parentNode);
				}
				else
				{
					if(fParentNode.getUserObject() instanceof TreeNodeLinkObject)
					{
						eventRequestTree.onRemoveObject((TreeNodeLinkObject) fParentNode.getUserObject());
						treeModel.removeNodeFromParent(fParentNode);
					}
					else
					{
						// An object directly under the root is reported as a root removal and
						// detached alone.
						eventRequestTree.onRemoveRootObject((TreeNodeObject) fParentNode.getUserObject());
						treeModel.removeNodeFromParent(fParentNode);
					}
				}				
			}
			
			@Override
			public void onAddObject(DefaultMutableTreeNode parentNode, java.util.List<IGTPRelationType> rels, boolean sens)
			{
				SelectObjectRelationDialog(parentNode, rels, sens);				
			}

			@Override
			public void onAddMultiple(DefaultMutableTreeNode parentNode)
			{								
				SelectObjectMultipleDialog(parentNode);
			}
		};
		popup.setEventPopupSelectedItem(eventpopupSelectedItem);
		// The popup is placed at the click's coordinates, given relative to this panel.
		popup.show(this, x, y);
	}
	
	/**
	 * Opens the mass-add dialog and, once the user confirms the shared warning, adds the chosen
	 * types around parentNode in the direction the dialog reports. The mass, recursion and
	 * add-to-current options pick how far the additions spread.
	 */
	public void SelectObjectMultipleDialog(DefaultMutableTreeNode parentNode)
	{
		String title = "Ajout en masse dans la requête";
		LinkObjectTypeToCICInViewTypeDialog dialog = new LinkObjectTypeToCICInViewTypeDialog(OCUtils.getJFrame(this), title, true, DeskTopFrame.getCurrentWorkspace()
		        .getId(), new HashMap<String, IGTPObjectType>(), false);
		dialog.setLocationRelativeTo(DeskTopFrame.getInstance());
		dialog.setVisible(true);
		Map<String, IGTPObjectType> listObjTypeToAdd = dialog.getListObjects();
		
		// The && stops at an empty selection, so the warning is shown only when something was
		// picked.
		if(listObjTypeToAdd.size() > 0
		        && A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), "Avertissement", Resources.getString("Message_avertissement_commun")))
		{
			boolean isRelationTypeWayDesc = dialog.isRelationTypeWayDesc();
			Object selectedObject = parentNode;
			// With mass adding on, the walk starts at the clicked node with withSonsActivated true
			// and spreads to the object nodes already under it.
			if(dialog.isOptionAddMassActivated())
			{
				TreeNodeObject node = (TreeNodeObject)parentNode.getUserObject();
				List<IGTPObjectType> listObjectTypeAdded = new ArrayList<IGTPObjectType>();
				addListObjectTypeToParentAndSon(node.getObjectType().getIGTPObjectType(), (DefaultMutableTreeNode) selectedObject, listObjTypeToAdd,
				        isRelationTypeWayDesc, dialog.isOptionApplyRecursionActivated(), dialog.isOptionAddMassActivated(), listObjectTypeAdded);
			}
			// The second pass runs when add-to-current is checked or when none of the three
			// options is. With mass and add-to-current both checked, both passes run;
			// addObjectTypeToNode then finds the links made by the first pass and adds no copies.
			if(dialog.isOptionAddToCurrentNodeActivated()
			        || (!dialog.isOptionAddToCurrentNodeActivated() && !dialog.isOptionAddMassActivated() && !dialog.isOptionApplyRecursionActivated()))
			{
				if(selectedObject != null && selectedObject instanceof DefaultMutableTreeNode && listObjTypeToAdd.size() > 0)
				{
					TreeNodeObject node = (TreeNodeObject)parentNode.getUserObject();
					List<IGTPObjectType> listObjectTypeAdded = new ArrayList<IGTPObjectType>();
					addListObjectTypeToParentAndSon(node.getObjectType().getIGTPObjectType(), (DefaultMutableTreeNode) selectedObject, listObjTypeToAdd,
					        isRelationTypeWayDesc, dialog.isOptionApplyRecursionActivated(), dialog.isOptionAddMassActivated(), listObjectTypeAdded);
					// The path has a single component, the clicked node.
					requestTree.scrollPathToVisible(new TreePath(selectedObject));
					requestTree.validate();
				}
			}
		}
	}
	
	/**
	 * Adds the chosen types related to selectedObject's type as link and object pairs under it,
	 * then may descend. Descending into a new or found node happens with recursion on, and into
	 * already present nodes without it, while withSonsActivated also descends into object
	 * grandchildren. Each branch gets its own copy of the visited list, so a cycle stops only
	 * along the current path.
	 */
	private void addListObjectTypeToParentAndSon(IGTPObjectType rootObject, DefaultMutableTreeNode selectedObject, Map<String, IGTPObjectType> listObjTypeToAdd,
	        boolean isRelationTypeWayDesc, boolean recursion, boolean withSonsActivated, List<IGTPObjectType> listObjTypeAdded)
	{
		if(selectedObject != null)
		{
			TreeNodeObject treeNode = (TreeNodeObject) selectedObject.getUserObject();
			// Descending mode follows relations whose container is this node's type and adds their
			// content types; ascending mode follows relations that contain this type and adds
			// their container.
			if(isRelationTypeWayDesc)
			{
				Map<String, IGTPRelationType> relations = treeNode.getObjectType().getIGTPObjectType().getContainerRelationTypeMap();
				if(relations != null)
				{
					Object[] keys = relations.keySet().toArray();
					for(int i = 0; i < keys.length; i++)
					{
						IGTPRelationType rel = relations.get(keys[i]);
						if(rel.getContentMap() != null)
						{
							Map<String, IGTPObjectType> objects = rel.getContentMap();
							Object[] keys2 = objects.keySet().toArray();
							for(int j = 0; j < keys2.length; j++)
							{
								IGTPObjectType obj = objects.get(keys2[j]);
								// containsValue checks the picked types themselves, not their map
								// keys.
								if(listObjTypeToAdd.containsValue(obj))
								{
									// Checked before adding because addObjectTypeToNode creates
									// the link when it is absent, after which the check would
									// always be true.
									boolean isExisting = isExistingChild(selectedObject, obj, rel, isRelationTypeWayDesc);
									DefaultMutableTreeNode node = addObjectTypeToNode(selectedObject, obj, rel, isRelationTypeWayDesc);
									if(recursion)
									{
										// Example: the root type A contains B, and B is contained
										// by A. Recursing into B adds A's node under B but stops
										// there, since A is rootObject. B itself is not revisited
										// on that path because it is now in the visited list.
										if(obj != rootObject && !listObjTypeAdded.contains(obj))
										{
											// A copy, so siblings at this level do not see each
											// other's visits.
											List<IGTPObjectType> addeds = new ArrayList<IGTPObjectType>(listObjTypeAdded);
											addeds.add(obj);
											addListObjectTypeToParentAndSon(rootObject, node, listObjTypeToAdd, isRelationTypeWayDesc, recursion, withSonsActivated,
											        addeds);
										}
									}
									else
									{
										// Without recursion, only branches that already existed
										// are descended, so types are spread into an existing
										// subtree without growing new depth.
										if(isExisting)
										{
											List<IGTPObjectType> addeds = new ArrayList<IGTPObjectType>(listObjTypeAdded);
											addeds.add(obj);
											addListObjectTypeToParentAndSon(rootObject, node, listObjTypeToAdd, isRelationTypeWayDesc, recursion, withSonsActivated,
											        addeds);
										}
									}
									if(node != null)
									{
										requestTree.scrollPathToVisible(new TreePath(node.getPath()));
										requestTree.validate();
									}
								}
							}
						}
					}
				}
			}
			else
			{
				Map<String, IGTPRelationType> relations = treeNode.getObjectType().getIGTPObjectType().getContentRelationTypeMap();
				if(relations != null)
				{
					Object[] keys = relations.keySet().toArray();
					for(int i = 0; i < keys.length; i++)
					{
						IGTPRelationType rel = relations.get(keys[i]);
						// In ascending mode each relation has one container, which is the
						// candidate type.
						IGTPObjectType obj = rel.getContainer();
						if(listObjTypeToAdd.containsValue(obj))
						{
							DefaultMutableTreeNode node = addObjectTypeToNode(selectedObject, obj, rel, isRelationTypeWayDesc);
							// Unlike descending mode, ascending mode without recursion descends
							// nowhere, and it scrolls only when recursion is on.
							if(recursion)
							{
								if(obj != rootObject && !listObjTypeAdded.contains(obj))
								{
									List<IGTPObjectType> addeds = new ArrayList<IGTPObjectType>(listObjTypeAdded);
									addeds.add(obj);
									addListObjectTypeToParentAndSon(rootObject, node, listObjTypeToAdd, isRelationTypeWayDesc, recursion, withSonsActivated, addeds);
								}
								requestTree.scrollPathToVisible(new TreePath(node.getPath()));
								requestTree.validate();
							}
						}
					}
				}
			}
			// Walks each link child's object nodes, including any just added, and descends into
			// types not yet visited on this path and different from this node's type.
			if(withSonsActivated)
			{
				for(int iChild = 0; iChild != selectedObject.getChildCount(); iChild++)
				{
					DefaultMutableTreeNode child = ((DefaultMutableTreeNode) selectedObject.getChildAt(iChild));
					for(int j = 0; j < child.getChildCount(); j++)
					{
						DefaultMutableTreeNode child2 = ((DefaultMutableTreeNode) child.getChildAt(j));
						if((child2.getUserObject() instanceof TreeNodeObject)
						        && !listObjTypeAdded.contains(((TreeNodeObject) child2.getUserObject()).getObjectType().getIGTPObjectType()) && !treeNode
						        .getObjectType().getIGTPObjectType().equals(((TreeNodeObject) child2.getUserObject()).getObjectType().getIGTPObjectType()))
						{
							List<IGTPObjectType> addeds = new ArrayList<IGTPObjectType>(listObjTypeAdded);
							addeds.add(((TreeNodeObject) child2.getUserObject()).getObjectType().getIGTPObjectType());
							addListObjectTypeToParentAndSon(rootObject, child2, listObjTypeToAdd, isRelationTypeWayDesc, recursion, withSonsActivated, addeds);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Appends a link of relation rel and direction sens with a node for object beneath it, unless
	 * the same relation name and direction already hold that type. Returns the new object node, or
	 * the existing one when the link already exists.
	 */
	private DefaultMutableTreeNode addObjectTypeToNode(DefaultMutableTreeNode parentNode, IGTPObjectType object, IGTPRelationType rel, boolean sens)
	{
		DefaultMutableTreeNode result = null;
		final DefaultMutableTreeNode finalParentNode = parentNode;
		List<TreeNodeLinkObject> childLinks = new ArrayList<TreeNodeLinkObject>();
		// Index of the existing children by direction key "true"/"false", then relation name, then
		// the object types under those links.
		Map<String, Map<String, List<IGTPObjectType>>> objectsInChilds = new HashMap<String, Map<String, List<IGTPObjectType>>>();
		for(int iChild = 0; iChild != parentNode.getChildCount(); iChild++)
		{
			DefaultMutableTreeNode child = ((DefaultMutableTreeNode) parentNode.getChildAt(iChild));
			if(child.getUserObject() instanceof TreeNodeLinkObject)
			{
				childLinks.add((TreeNodeLinkObject) child.getUserObject());
				LinkObject link = ((TreeNodeLinkObject) child.getUserObject()).getLink();
				String senss = "true";
				if(!((TreeNodeLinkObject) child.getUserObject()).isLinkDirection())
					senss = "false";
				if(!objectsInChilds.containsKey(senss))
				{
					objectsInChilds.put(senss, new HashMap<String, List<IGTPObjectType>>());
				}
				if(!objectsInChilds.get(senss).containsKey(link.getRelationName()))
				{
					objectsInChilds.get(senss).put(link.getRelationName(), new ArrayList<IGTPObjectType>());
				}
				for(int j = 0; j < child.getChildCount(); j++)
				{
					DefaultMutableTreeNode child2 = ((DefaultMutableTreeNode) child.getChildAt(j));
					if(child2.getUserObject() instanceof TreeNodeObject)
					{
						TreeNodeObject obj = (TreeNodeObject) child2.getUserObject();
						objectsInChilds.get(senss).get(link.getRelationName()).add(obj.getObjectType().getIGTPObjectType());
						// The returned match looks only at the relation name and the type, so with
						// both directions present it is whichever link comes first.
						if(link.getRelationName().contentEquals(rel.getName()) && obj.getObjectType().getIGTPObjectType().equals(object))
						{
							if(result == null)
							{
								result = child2;
							}
							else
							{
								// Only the first match is kept; a later one is reported on
								// standard output and ignored.
								System.out.println("result is not null");
							}
						}
					}
				}
			}
		}
		boolean isOk = true;
		String s = "false";
		if(sens)
			s = "true";
		// A link counts as a duplicate when the same direction, the same relation name and the
		// same type are already present; relation ids are not compared.
		if(objectsInChilds.containsKey(s) && objectsInChilds.get(s).containsKey(rel.getName()) && objectsInChilds.get(s).get(rel.getName()).contains(object))
		{
			isOk = false;
		}
		if(isOk)
		{
			// Source is always the relation's container and target always the added type, whatever
			// the direction.
			LinkObject obj = new LinkObject();
			obj.setRelationId(Integer.valueOf(rel.getId()));
			obj.setRelationName(rel.getName());
			obj.setSourceObjIco(rel.getContainer().getIcon());
			obj.setSourceObjId(Integer.valueOf(rel.getContainer().getId()));
			obj.setSourceObjName(rel.getContainer().getName());
			obj.setTargetObjIco(object.getIcon());
			obj.setTargetObjId(Integer.valueOf(object.getId()));
			obj.setTargetObjName(object.getName());
			TreeNodeLinkObject newLink = new TreeNodeLinkObject(obj);
			newLink.setLinkDirection(sens);
			DefaultMutableTreeNode linkNode = new DefaultMutableTreeNode();
			linkNode.setUserObject(newLink);
			treeModel.insertNodeInto(linkNode, finalParentNode, finalParentNode.getChildCount());
			DefaultMutableTreeNode nodeElement = new DefaultMutableTreeNode();
			ObjectTypeForRequest objTypeForRequest = new ObjectTypeForRequest();
			objTypeForRequest.setIcone(object.getIcon());
			objTypeForRequest.setId(Integer.parseInt(object.getId()));
			objTypeForRequest.setName(object.getName());
			objTypeForRequest.setIGTPObjectType(object);
			if(!this.objectsWithEnergies.containsKey(object.getId()))
			{
				objTypeForRequest.setEnergy(false);
			}
			allData.getObjects().addObjectTypeForRequest(objTypeForRequest);
			nodeElement.setUserObject(new TreeNodeObject(objTypeForRequest));
			nodeElement.setAllowsChildren(true);
			treeModel.insertNodeInto(nodeElement, linkNode, linkNode.getChildCount());
			// Keyed by the type name here, not by its id.
			this.objectsInQuery.put(object.getName(), object);
			this.eventRequestTree.onAddObject((TreeNodeObject) finalParentNode.getUserObject(), newLink, (TreeNodeObject) nodeElement.getUserObject());
			return nodeElement;
		}
		else
		{
			// Not null in practice: the duplicate found above also matched on name and type, so
			// result was set.
			return result;
		}
	}
	
	/**
	 * Builds the same direction and relation-name index as addObjectTypeToNode and returns true
	 * when object already sits under a link of that relation name and direction. This is the case
	 * in which addObjectTypeToNode adds nothing.
	 */
	public boolean isExistingChild(DefaultMutableTreeNode parentNode, IGTPObjectType object, IGTPRelationType rel, boolean sens)
	{
		List<TreeNodeLinkObject> childLinks = new ArrayList<TreeNodeLinkObject>();
		Map<String, Map<String, List<IGTPObjectType>>> objectsInChilds = new HashMap<String, Map<String, List<IGTPObjectType>>>();
		for(int iChild = 0; iChild != parentNode.getChildCount(); iChild++)
		{
			DefaultMutableTreeNode child = ((DefaultMutableTreeNode) parentNode.getChildAt(iChild));
			if(child.getUserObject() instanceof TreeNodeLinkObject)
			{
				childLinks.add((TreeNodeLinkObject) child.getUserObject());
				LinkObject link = ((TreeNodeLinkObject) child.getUserObject()).getLink();
				String senss = "true";
				if(!((TreeNodeLinkObject) child.getUserObject()).isLinkDirection())
					senss = "false";
				if(!objectsInChilds.containsKey(senss))
				{
					objectsInChilds.put(senss, new HashMap<String, List<IGTPObjectType>>());
				}
				if(!objectsInChilds.get(senss).containsKey(link.getRelationName()))
				{
					objectsInChilds.get(senss).put(link.getRelationName(), new ArrayList<IGTPObjectType>());
				}
				for(int j = 0; j < child.getChildCount(); j++)
				{
					DefaultMutableTreeNode child2 = ((DefaultMutableTreeNode) child.getChildAt(j));
					if(child2.getUserObject() instanceof TreeNodeObject)
					{
						TreeNodeObject obj = (TreeNodeObject) child2.getUserObject();
						objectsInChilds.get(senss).get(link.getRelationName()).add(obj.getObjectType().getIGTPObjectType());
					}
				}
			}
		}
		boolean isOk = false;
		String s = "false";
		if(sens)
			s = "true";
		if(objectsInChilds.containsKey(s) && objectsInChilds.get(s).containsKey(rel.getName()) && objectsInChilds.get(s).get(rel.getName()).contains(object))
		{
			isOk = true;
		}
		return isOk;
	}
}
