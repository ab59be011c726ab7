/*
 * Shows attribute-type categories and their attribute types as a Swing tree built over the
 * workspace's XML document. Right-click menus depend on the kind of node clicked, and the chosen
 * action is passed to the registered observers rather than carried out here. The panel registers
 * itself as its own drag-and-drop listener in initGUI. Dropping an attribute-type node onto
 * another category asks the user whether to link it or move it, then updates the model and the
 * tree. Adding a type to a category re-sorts that category's XML children, reloads that subtree
 * and selects the new entry.
 */
package net.torlatix.gtp2.graphics.attributestype;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dxmltree.A3DXMLTreePanel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.event.A3DDragAnDropEvent;
import net.torlatix.gtp2.graphics.attributestype.interfaces.IAttributeTypeTreePanelObserver;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.cic.dialog.GenericCopyMoveDialog;
import net.torlatix.gtp2.graphics.objectstype.attributetypepanel.AttributeTypePanel;
import net.torlatix.gtp2.graphics.shared.GTPUtils;
import net.torlatix.gtp2.graphics.views.popupfactory.popupitems.A3DGtpMenuItem;
import net.torlatix.gtp2.interfaces.nodes.IGTPAttributeTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPCategoryNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPObjGTPCoreNode;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.gtpcategory.GTPAttributeTypeCategoryNode;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.domutils.A3DAttributeNodeComparator;
import net.torlatix.shared.domutils.A3DDOMUtil;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * AttributeTypeTreePanel
 */
public class AttributeTypeTreePanel extends AttributeTypePanel implements A3DDragAnDropEvent {

	private static final long serialVersionUID = -6848852159388211719L;

	/* Popup menu items */
	public static final String ADD_CAT = "net.torlatix.gtp2.graphics.attributestype.AttributeTypePanel.AddCategory";
	/**
	 * These strings are the identifiers handed to createItemForPopup when a popup entry is built.
	 */
	public static final String DELETE_CAT = "net.torlatix.gtp2.graphics.attributestype.AttributeTypePanel.DeleteCategory";
	public static final String RENAME_CAT = "net.torlatix.gtp2.graphics.attributestype.AttributeTypePanel.RenameCategory";

	public static final String UP_ATT_TYPE = "net.torlatix.gtp2.graphics.attributestype.AttributeTypePanel.MonterAttributType";
	public static final String DOWN_ATT_TYPE = "net.torlatix.gtp2.graphics.attributestype.AttributeTypePanel.DescendreAttributType";
	public static final String COPY_ATT_TYPE = "net.torlatix.gtp2.graphics.attributestype.AttributeTypePanel.CopierAttributType";
	public static final String CUT_ATT_TYPE = "net.torlatix.gtp2.graphics.attributestype.AttributeTypePanel.CouperAttributType";
	public static final String PASTE_ATT_TYPE = "net.torlatix.gtp2.graphics.attributestype.AttributeTypePanel.CollerAttributType";
	public static final String DELETE_ATT_TYPE = "net.torlatix.gtp2.graphics.attributestype.AttributeTypePanel.DeleteAttributType";
	public static final String ADD_ATT_TYPE = "net.torlatix.gtp2.graphics.attributestype.AttributeTypePanel.AddAttributeType";

	/* Strings dialog */
	public static final String DND_LINK_OR_MOVE = "Voulez-vous lier ou d\u00e9placer l'attribut type";

	/**
	 * Prompt prefix used when removing the type from its current category is not allowed, so only
	 * linking is offered. onObjectDropped appends the type and target category names to it.
	 */
	public static final String DND_JUST_LINK = "Voulez-vous lier l'attribut type";

	/**
	 * Null until the first addObserver call, so every notifying method checks for null before
	 * looping. addObserver keeps entries unique, and observers are notified in the order they were
	 * registered.
	 */
	protected List<IAttributeTypeTreePanelObserver> lstObserver;

	/**
	 * @param iworkspace
	 */
	public AttributeTypeTreePanel(IGTPWorkspace iworkspace) {
		super( iworkspace );

	}

	@Override
	protected void initGUI() {
		super.initGUI();
		// Makes the root clickable. Any clicked node whose user data is null gets the root popup
		// from showPopup.
		this.getJXMLTree().setRootVisible( true );
		// Registers this panel for drag-and-drop callbacks, so onObjectDragged and onObjectDropped
		// below receive the events. The next line makes the tree both a drag source and a drop
		// target.
		this.addMyA3DDragAnDropEvent( this );
		this.addComponentSrcTarget( this.getJXMLTree() );
	}

	public void updateSelectedCategory() {
		// Passes the current selection to nodeNameChanged, for use after the selected category's
		// data has changed.
		this.nodeNameChanged( this.getSelectedNode() );
	}

	/**
	 * @param workspace
	 */
	protected void setWorkspace(IGTPWorkspace workspace) {
		// Replaces the inherited workspace reference and nothing else; the tree is not reloaded
		// here.
		this.workspace = workspace;
	}

	/**
	 * @param cat
	 * @return
	 */
	public IGTPCategoryNode addNewCategory(IGTPAttributeTypeCategory cat) {
		// Only wraps the category in a fresh node. The node is not attached to the document or the
		// tree here, so the caller must do that.
		IGTPCategoryNode catNode = GTPAttributeTypeCategoryNode.createAttributeTypeCategoryNode();
		catNode.setCategory( cat );
		return catNode;
	}

	/**
	 * @param catNode
	 * @param att
	 * @return
	 */
	public boolean addNewAttributeType(IGTPCategoryNode catNode,
			IGTPAttributeType att,
			boolean paste) {

		// Returns false and changes nothing unless both arguments are non-null, the category node
		// has content, and it is a GTPAttributeTypeCategoryNode.
		if( ( catNode != null ) && ( att != null ) && ( catNode.getContenu() != null )
				&& ( catNode instanceof GTPAttributeTypeCategoryNode ) ) {

			catNode.addSon( ( ObjGTPCore ) att );

			catNode.getRootNode( getDocument(), getDocument().getFirstChild() );
			Element cCatNode = catNode.getRootNode( getDocument() );
			// The category's element children are sorted by their name attribute, so the new type
			// takes its sorted place instead of landing last.
			A3DDOMUtil.sortChildNodes( cCatNode, Node.ELEMENT_NODE, new A3DAttributeNodeComparator( "name", true ) );

			// Fetches the tree node already created for that element under this panel's UUID. Only
			// that subtree is reloaded and then expanded, so the new child is visible.
			A3DXMLTreeNode catTreeNode = A3DXMLTreeNode.getUniqueCreatedTreeNode( getUUID(), cCatNode );
			reloadFromNode( catTreeNode );
			getJXMLTree().expandPath( new TreePath( catTreeNode.getPath() ) );

			List<IGTPObjGTPCoreNode> allAttSons = catNode.getLstObjSon();
			// Selects the first son whose content equals att, then stops. If none matches, the
			// selection is left as it was and the method still returns true.
			NextNode: for( IGTPObjGTPCoreNode cNode : allAttSons ) {
				if( cNode.getContenu().equals( att ) ) {
					selectTreeNodeFromXmlNode( cNode.getRootNode( getDocument() ) );
					break NextNode;
				}
			}
			return true;
		}
		return false;
	}

	public void removeNewAttributeType() {
		// Acts only when an attribute-type node is selected and its type reports isNew(); in every
		// other case the call does nothing.
		Object o = this.getSelectedObject();
		if( ( o != null ) && ( o instanceof IGTPAttributeTypeNode ) ) {
			IGTPAttributeTypeNode node = ( IGTPAttributeTypeNode ) o;
			IGTPAttributeType att = ( IGTPAttributeType ) node.getContenu();
			if( att.isNew() ) {
				// The parent element is read before clean(), so its name and id can reselect the
				// category after the whole tree is reloaded from the root.
				Element parentXml = ( Element ) ( node.getRootNode( this.getDocument() ).getParentNode() );
				node.clean();
				reloadFromNode( null );
				this.findNode( parentXml.getNodeName(), "id", parentXml.getAttribute( "id" ) );
			}
		}
	}

	/**
	 * @param id
	 */
	public void selectCategory(String id) {
		// Selects the category whose GTP_ATT_TEMPLATE_CATEGORY element has the given id attribute.
		this.findNode( "GTP_ATT_TEMPLATE_CATEGORY", "id", id );
	}

	/**
	 * @param nx
	 * @param ny
	 * @return
	 */
	protected IGTPAttributeTypeCategory getCategoryNode(int nx, int ny) {
		// Turns a pixel position into a tree node. Returns that node's category only when its user
		// data holds a category node, and null otherwise.
		A3DXMLTreeNode node = getA3dXmlTreeNodeFromPath( this.getJXMLTree().getPathForLocation( nx, ny ) );
		ObjGenericItemObsCont container = node.getUserData();
		if( ( container != null ) && ( container.getMatchedClass().equals( IGTPCategoryNode.class ) ) ) {
			return ( ( IGTPAttributeTypeCategory ) ( ( ( IGTPCategoryNode ) ( container.getMatchedObject() ) )
					.getContenu() ) );
		}
		return null;
	}

	/**
	 * @param parentComp
	 * @param nx
	 * @param ny
	 * @param node
	 */
	@Override
	protected void showPopup(Component parentComp, int nx, int ny, A3DXMLTreeNode node) {
		IGTPAttributeTypeCategory cat;
		IGTPAttributeType att;

		JPopupMenu popup = new JPopupMenu();

		ObjGenericItemObsCont container = ( ( node.getUserData() ) );

		// Chooses the menu by the node's matched class: a category node, an attribute-type node,
		// or no user data (the root menu). Any other class leaves the popup empty.
		if( container != null ) {
			if( container.getMatchedClass().equals( IGTPCategoryNode.class ) ) {
				cat = ( IGTPAttributeTypeCategory ) ( ( ( IGTPCategoryNode ) ( container.getMatchedObject() ) )
						.getContenu() );
				initializesCategoryNodePopup( popup, cat );
			} else
				if( container.getMatchedClass().equals( IGTPAttributeTypeNode.class ) ) {
					A3DXMLTreeNode parent = ( A3DXMLTreeNode ) ( node.getParent() );
					IGTPAttributeTypeCategory category = null;
					// The parent category is read from the tree parent. Without a parent it stays
					// null.
					if( parent != null ) {
						ObjGenericItemObsCont objParent = ( parent.getUserData() );
						IGTPCategoryNode catNode = ( ( IGTPCategoryNode ) ( objParent.getMatchedObject() ) );
						category = ( ( IGTPAttributeTypeCategory ) ( catNode.getContenu() ) );
					}
					att = ( ( IGTPAttributeType ) ( ( ( IGTPAttributeTypeNode ) ( container.getMatchedObject() ) )
							.getContenu() ) );
					initializesAttributeTypeNodePopup( popup, category, att, node );
				}
		} else {
			initializesRootNodePopup( popup );
		}
		// The menu is shown only if some item was added, so clicking a node of an unhandled kind
		// shows nothing.
		if( popup.getComponentCount() > 0 ) {
			popup.show( parentComp, nx, ny );
		}

	}

	/**
	 * @param workingPopUp
	 */
	protected void initializesRootNodePopup(JPopupMenu workingPopUp) {
		// The root menu has a single entry, which asks the observers to add a category.
		A3DGtpMenuItem addCat = createItemForPopup( ADD_CAT, null, ImgResources.F_ADD_16x16 );

		addCat.addActionListener( new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				manageAddCategoryByPopup();
			}
		} );

		workingPopUp.insert( addCat, 0 );

	}

	/**
	 * @param workingPopUp
	 * @param cat
	 */
	protected void initializesCategoryNodePopup(JPopupMenu workingPopUp, final IGTPAttributeTypeCategory cat) {
		A3DGtpMenuItem renameCat = createItemForPopup( RENAME_CAT, null, ImgResources.F_RENAME_16x16 );
		renameCat.addActionListener( new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				manageRenameCategoryByPopup( cat );
			}
		} );
		workingPopUp.insert( renameCat, 0 );

		A3DGtpMenuItem addAttType = createItemForPopup( ADD_ATT_TYPE, null, ImgResources.F_ADD_16x16 );

		addAttType.addActionListener( new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				manageAddAttributeType();

			}

		} );

		// Deleting a category is offered only when its attribute-type list is null or empty.
		if( !A3DUtils.listNotNullOrEmpty( cat.getLstAttributeType() ) ) {
			/*
			 * Si les attributs type sont vides, proposer de supprimer la categorie
			 */
			A3DGtpMenuItem deleteCat = createItemForPopup( DELETE_CAT, null, ImgResources.F_DELETE_16x16 );

			deleteCat.addActionListener( new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					manageDeleteCategoryByPopup( cat );
				}
			} );
			workingPopUp.insert( deleteCat, 0 );
		}

		// Every insert goes to index 0, so earlier items move down. The final order is Add
		// attribute type, then Delete category (when offered), then Rename.
		workingPopUp.insert( addAttType, 0 );

	}

	/**
	 * @param workingPopUp
	 * @param att
	 */
	protected void initializesAttributeTypeNodePopup(JPopupMenu workingPopUp, final IGTPAttributeTypeCategory cat,
			final IGTPAttributeType att, final A3DXMLTreeNode node) {
		// The parent is captured now so that, after a successful delete, the selection can move to
		// the category that held the type.
		final A3DXMLTreeNode parentNode = ( A3DXMLTreeNode ) ( node.getParent() );

		A3DGtpMenuItem deleteAtt = createItemForPopup( DELETE_ATT_TYPE, null, ImgResources.F_DELETE_16x16 );

		deleteAtt.addActionListener( new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				manageDeleteAttributeType( att, parentNode );
			}

		} );

		workingPopUp.insert( deleteAtt, 0 );

	}

	protected void manageAddCategoryByPopup() {
		// Each observer is asked in turn; with no observers registered, the menu action does
		// nothing.
		if( lstObserver != null ) {
			for( IAttributeTypeTreePanelObserver obs : lstObserver ) {
				obs.addCategory();
			}
		}
	}

	protected void manageAddAttributeType() {
		if( lstObserver != null ) {
			for( IAttributeTypeTreePanelObserver obs : lstObserver ) {
				obs.addAttributeType();
			}
		}
	}

	/**
	 * @param cat
	 */
	protected void manageRenameCategoryByPopup(IGTPAttributeTypeCategory cat) {
		if( lstObserver != null ) {
			for( IAttributeTypeTreePanelObserver obs : lstObserver ) {
				obs.renameCategory( cat );
			}
		}
	}

	/**
	 * @param att
	 * @param parentNode
	 */
	protected void manageDeleteAttributeType(IGTPAttributeType att, A3DXMLTreeNode parentNode) {
		if( lstObserver != null ) {
			for( IAttributeTypeTreePanelObserver obs : lstObserver ) {
				// Each observer that reports a successful delete causes the parent category to be
				// selected and expanded. Two successes simply repeat the same selection.
				if( obs.deleteAttributeType( att ) ) {
					TreePath treePath = new TreePath( parentNode.getPath() );
					this.getJXMLTree().setSelectionPath( treePath );
					this.getJXMLTree().expandPath( treePath );
				}
			}
		}

	}

	/**
	 * @param cat
	 */
	protected void manageDeleteCategoryByPopup(IGTPAttributeTypeCategory cat) {
		if( lstObserver != null ) {
			for( IAttributeTypeTreePanelObserver obs : lstObserver ) {
				obs.deleteCategory( cat );
			}
		}

	}

	public void addObserver(IAttributeTypeTreePanelObserver obs) {

		// Null is ignored, and an observer already in the list (by equals) is not added twice.
		if( obs != null ) {
			if( lstObserver == null ) {
				lstObserver = new ArrayList<IAttributeTypeTreePanelObserver>();
			}
			if( !lstObserver.contains( obs ) ) {
				lstObserver.add( obs );
			}
		}
	}

	public void removeObserver(IAttributeTypeTreePanelObserver obs) {
		// Does nothing if the list was never created or does not hold the observer.
		if( ( lstObserver != null ) && ( lstObserver.contains( obs ) ) ) {
			lstObserver.remove( obs );
		}
	}

	@Override
	public void onObjGTPCoreNodeChange(IGTPObjGTPCoreNode node) {

	}

	@Override
	public boolean onObjectDragged(Object draggedObject) {
		boolean res = false;

		if( draggedObject != null ) {
			if( draggedObject instanceof A3DXMLTreeNode ) {
				ObjGenericItemObsCont object = ( ( ( ( A3DXMLTreeNode ) draggedObject )
						.getUserData() ) );
				if( ( object != null ) && object.getMatchedClass().equals( IGTPAttributeTypeNode.class ) ) {
					IGTPAttributeTypeNode node = ( ( IGTPAttributeTypeNode ) ( object.getMatchedObject() ) );
					IGTPAttributeType attributeType = ( ( IGTPAttributeType ) ( node.getContenu() ) );
					res = true;
				}
			}
		}
		return res;
	}

	@Override
	public boolean onObjectDropped(Object sourceComponent, String category, final Object draggedObject,
			Object dropTarget) {

		A3DXMLTreePanel treepanel = ( A3DXMLTreePanel ) sourceComponent;

		A3DXMLTreeNode dropNode = ( A3DXMLTreeNode ) dropTarget;

		// When no drop target is supplied, the source panel's selected node is used instead.
		if( dropNode == null ) {

			dropNode = treepanel.getSelectedNode();

		}
		IGTPAttributeTypeCategory attributeTypeCategory = null;
		IGTPAttributeType attributeType = null;
		IGTPAttributeTypeCategory actualCategory = null;
		IGTPCategoryNode categoryNode = null;

		if( ( draggedObject != null ) && ( dropNode != null ) ) {

			if( draggedObject instanceof A3DXMLTreeNode ) {
				ObjGenericItemObsCont objectCat = ( ( ( dropNode ).getUserData() ) );

				// The target category is either the drop node itself or, when dropping on an
				// attribute type, that node's parent category.
				if( objectCat != null ) {
					if( objectCat.getMatchedClass().equals( IGTPCategoryNode.class ) ) {
						categoryNode = ( ( IGTPCategoryNode ) ( objectCat.getMatchedObject() ) );
						attributeTypeCategory = ( ( IGTPAttributeTypeCategory ) ( categoryNode.getContenu() ) );
					}
					if( objectCat.getMatchedClass().equals( IGTPAttributeTypeNode.class ) ) {
						A3DXMLTreeNode parent = ( A3DXMLTreeNode ) ( dropNode.getParent() );
						if( ( parent != null ) && ( parent.getUserData() != null ) ) {
							ObjGenericItemObsCont objParent = ( parent.getUserData() );
							categoryNode = ( ( IGTPCategoryNode ) ( objParent.getMatchedObject() ) );
							attributeTypeCategory = ( ( IGTPAttributeTypeCategory ) ( categoryNode.getContenu() ) );
						}
					}

				}

				A3DXMLTreeNode draggedObjectNode = ( A3DXMLTreeNode ) draggedObject;

				ObjGenericItemObsCont object;

				object = ( ( ( ( A3DXMLTreeNode ) draggedObject ).getUserData() ) );

				if( object != null ) {
					if( object.getMatchedClass().equals( IGTPAttributeTypeNode.class ) ) {
						IGTPAttributeTypeNode node = ( ( IGTPAttributeTypeNode ) ( object.getMatchedObject() ) );
						attributeType = ( ( IGTPAttributeType ) ( node.getContenu() ) );

						// The current category of the dragged type is taken from its tree parent.
						A3DXMLTreeNode parent = ( A3DXMLTreeNode ) ( draggedObjectNode.getParent() );
						if( ( parent != null ) && ( parent.getUserData() != null ) ) {
							ObjGenericItemObsCont objParent = ( parent.getUserData() );
							IGTPCategoryNode catNode = ( ( IGTPCategoryNode ) ( objParent.getMatchedObject() ) );
							actualCategory = ( ( IGTPAttributeTypeCategory ) ( catNode.getContenu() ) );
						}

					}
				}

				// All three values must be resolved. Otherwise nothing happens and the method
				// returns false without any message.
				if( ( attributeTypeCategory != null ) && ( attributeType != null ) && ( actualCategory != null ) ) {
					// A type already in the target category is not added again; the user is told
					// so instead.
					if( !attributeTypeCategory.contains( attributeType ) ) {

						Map<String, Collection<String>> isDel = actualCategory.isAttributeTypeDeletable( attributeType );

						// Moving is allowed when the current category reports no reasons against
						// removal, or when GTPUtils.canDeleteObjectNotLinked accepts the reasons
						// it does report.
						boolean isMovable = ( !A3DUtils.mapNotNullOrEmpty( isDel ) || GTPUtils.canDeleteObjectNotLinked(
								isDel, -43 ) );

						int choice;

						String msg = ( isMovable ? DND_LINK_OR_MOVE : DND_JUST_LINK ) + " <b>"
								+ attributeType.getName() + "</b>\n dans la cat\u00e9gorie <b>"
								+ attributeTypeCategory.getName() + "</b>" + " ?";

						/*
						 * fait-on un link or move
						 */
						choice = GenericCopyMoveDialog.showGenericCopyMoveDialog( "D\u00e9placement d'attribut type", msg,
								isMovable );

						boolean addToCategoryNode = false;

						// Choosing copy adds the type to the target category while it stays in its
						// current one, so it belongs to both.
						if( choice == GenericCopyMoveDialog.GENERIC_DIALOG_COPY_CHOICE ) {
							if( attributeTypeCategory.addNewObj( ( ObjGTPCore ) attributeType ) ) {
								addToCategoryNode = true;
							}
						} else
							if( choice == GenericCopyMoveDialog.GENERIC_DIALOG_MOVE_CHOICE ) {

								Map<String, Collection<String>> lstReasons = null;
								// A move adds the type to the target first and then removes it
								// from the old category. If removal returns reasons, they are
								// shown to the user, and the type remains in both categories.
								if( attributeTypeCategory.addNewObj( ( ObjGTPCore ) attributeType ) ) {

									addToCategoryNode = true;

									if( A3DUtils.mapNotNullOrEmpty( lstReasons = actualCategory
											.deleteAttributeType( attributeType ) ) ) {

										GenericObjectErrorActionReasonDialog
												.showGenericObjectErrorActionReasonDialog( OCUtils.getJFrame( this ),
														lstReasons, "Suppression impossible", "L'attribut type "
																+ attributeType.getName() + " n'est pas supprimable :" );

									}

								}

							}
						// The tree is updated only when the model add succeeded, and the result of
						// that update is returned. Cancelling or a failed add returns false.
						if( addToCategoryNode ) {
							return this.addNewAttributeType( categoryNode, attributeType, true );
						}
					} else {
						A3DOptionPane.showMessageDialog( OCUtils.getJFrame( this ), "La cat\u00e9gorie "
								+ attributeTypeCategory.getName() + " poss\u00e8de d\u00e9j\u00e0 l'attribut type "
								+ attributeType.getName() + "." );
					}
				}
			}
		}

		// Every path that does not add the type to the tree ends here with false.
		return false;
	}

}
