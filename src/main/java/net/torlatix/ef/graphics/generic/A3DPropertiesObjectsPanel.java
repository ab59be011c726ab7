/*
 * Shows, as a Swing tree, a GTP object together with the objects it is linked to, and lets the
 * user open, link, create, unlink and delete those objects. buildPropertiesObjectsTree walks a
 * GTPPropertiesObjects configuration tree in step with the object's relations and builds a DOM
 * document from it. In that configuration, object-type nodes and relation-type-group nodes
 * alternate, and the panel renders the document as tree nodes. Selection, double-click and
 * popup-menu events are turned into calls on the owning A3DObjectPropertiesObjectsPanel, which
 * also supplies the data model. Menu actions first edit the DOM directly, then reload the affected
 * subtree, and only then notify the container. buildPropertiesObjectsTree must run before any menu
 * is used, because it sets the shared document and gmaoObject.
 */
package net.torlatix.ef.graphics.generic;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dxmltree.A3DXMLTreePanel;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeDoubleClick;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEventAdapter;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreePopUp;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.relationstype.dialog.LinkObjectTypeToCICDialog;
import net.torlatix.gtp2.graphics.views.popupfactory.popupitems.A3DGtpMenuItem;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationTypeGroup;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.rightmanager.RightManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Acts as its own popup listener: the A3DXMLTreePopUp callback builds a context menu for the
 * selected node when the menu is requested.
 */
public class A3DPropertiesObjectsPanel extends A3DXMLTreePanel implements A3DXMLTreePopUp {
	private static final long serialVersionUID = 3543709955028591265L;

	/**
	 * Owner panel. It receives every selection, open, link, unlink, delete and create
	 * notification, and it provides the data model and the GMAO object that is compared against in
	 * the menus.
	 */
	private final A3DObjectPropertiesObjectsPanel containerPanel;

	private A3DXMLTreeDoubleClick a3DXMLTreeDoubleClick;

	private A3DXMLTreeEventAdapter a3dXMLTreeEventAdapter;

	/**
	 * True only while buildPropertiesObjectsTree expands the new tree. During that time
	 * manageTreeNodeSelected drops the selection events that expansion fires, so the container is
	 * not notified for nodes the user never chose.
	 */
	private boolean isWhileExpandingTree;

	/**
	 * For each displayed container object, maps each relation type to the contained objects added
	 * under it during the last build. It is cleared at the start of every build and is filled only
	 * on the container side (OT nodes that are not content).
	 */
	private Map<IGTPObject, Map<IGTPRelationType, List<IGTPObject>>> objectByRelType;

	/**
	 * View map passed to RightManager in every right check. It is created empty on first use, so
	 * those checks never receive null.
	 */
	protected Map< IGTPViewType, List< IGTPView > > currentViewMap;

	/**
	 * GMAO counterpart of the root object of the last build. manageExistingAction uses it to avoid
	 * linking an object to itself.
	 */
	private GMAOObject gmaoObject;

	/**
	 * Order matters: the state flags are reset before the renderer and listeners are installed.
	 */
	public A3DPropertiesObjectsPanel( A3DObjectPropertiesObjectsPanel iContainer ) {
		containerPanel = iContainer;
		initData();
		initGui();
		initEvent();
	}

	private void initData() {
		gmaoObject = null;
		isWhileExpandingTree = false;
	}

	private void initGui() {
		setRendererMap( PropertiesObjectsA3dXmlNode.getIconMap() );
	}

	/**
	 * Registers the selection adapter, this panel as popup handler, and the double-click handler.
	 * Each adapter is created lazily once per panel, so registering twice would add the same
	 * instance.
	 */
	private void initEvent() {
		addMyA3DXMLTreeEvent( getA3DXMLTreeEventAdapter() );
		addMyA3DXMLTreePopUp( this );
		addMyA3DXMLTreeDoubleClick( getA3DXMLTreeDoubleClick() );
	}

	private A3DXMLTreeDoubleClick getA3DXMLTreeDoubleClick() {
		if ( a3DXMLTreeDoubleClick == null ) {
			a3DXMLTreeDoubleClick = new A3DXMLTreeDoubleClick() {

				@Override
				public void onTreeNodeDoubleClicked( Object selectedItem , TreePath currentPath ) {
					manageDblClick( selectedItem );
				}

			};
		}
		return a3DXMLTreeDoubleClick;
	}

	private A3DXMLTreeEventAdapter getA3DXMLTreeEventAdapter() {
		if ( a3dXMLTreeEventAdapter == null ) {
			a3dXMLTreeEventAdapter = new A3DXMLTreeEventAdapter() {

				@Override
				public void onTreeNodeSelected( Object selectedItem , TreePath currentPath ) {
					manageTreeNodeSelected( selectedItem , currentPath );
				}

			};
		}
		return a3dXMLTreeEventAdapter;
	}

	public GMAOObject getGMAOObject() {
		return gmaoObject;
	}

	/**
	 * Created lazily so that right checks always get a map, even if setCurrentViewMap was never
	 * called.
	 */
	public Map< IGTPViewType , List< IGTPView > > getCurrentViewMap() {
		if ( currentViewMap == null ) {
			currentViewMap = new HashMap<>();
		}
		return currentViewMap;
	}

	private void setGMAOObject( GMAOObject gmaoObject ) {
		this.gmaoObject = gmaoObject;
	}

	public void setCurrentViewMap( Map< IGTPViewType , List< IGTPView > > currentViewMap ) {
		this.currentViewMap = currentViewMap;
	}

	/**
	 * Forwards only selections of object nodes. Nodes without user data, relation-group nodes, and
	 * selections fired during expansion stop here. The user data's matched object is assumed to be
	 * a PropertiesObjectsA3dXmlNode.
	 */
	private void manageTreeNodeSelected( Object selectedItem , TreePath currentPath ) {
		if ( ( ( A3DXMLTreeNode ) selectedItem ).getUserData() == null ) {
			return;
		}
		if ( isWhileExpandingTree ) {
			return;
		}
		IObjGTPCore objGTPCore = ( ( PropertiesObjectsA3dXmlNode ) ( ( A3DXMLTreeNode ) selectedItem )
				.getUserData().getMatchedObject() ).getContentObject();
		if ( objGTPCore instanceof IGTPObject ) {
			containerPanel.manageNodeSelected( ( IGTPObject ) objGTPCore );
		}
	}

	/**
	 * Opens the double-clicked object through the container. The linked flag is true when the
	 * selected node's configuration offers the unlink action or has no usable action at all. Group
	 * nodes have no object and are ignored.
	 */
	private void manageDblClick( Object selectedItem ) {
		if ( selectedItem != null ) {
			if ( selectedItem instanceof A3DXMLTreeNode ) {
				A3DXMLTreeNode node = (A3DXMLTreeNode) selectedItem;
				IGTPObject object = getContentObject( node );
				if ( object != null ) {
					containerPanel.manageOpenObject( object , ( isLinkedOTNode() || isEmptyAction() ) );
				}
			}
		}
	}
	
	/**
	 * Unwraps tree node → user data → PropertiesObjectsA3dXmlNode → content. Returns null for a
	 * null node, missing user data, or content that is not an IGTPObject (for example a
	 * relation-type group).
	 */
	private IGTPObject getContentObject( A3DXMLTreeNode node ) {
		if ( node != null && node.getUserData() != null ) {
			ObjGenericItemObsCont obsCont = node.getUserData();
			if ( obsCont.getContentObject() instanceof PropertiesObjectsA3dXmlNode ) {
				PropertiesObjectsA3dXmlNode nimp = ( PropertiesObjectsA3dXmlNode ) obsCont.getContentObject();
				if ( nimp.getContentObject() instanceof IGTPObject ) {
					return ( IGTPObject ) nimp.getContentObject();
				}
			}
		}
		return null;
	}

	/**
	 * Rebuilds the whole document from scratch for gtpObject, starting at the configuration root.
	 * The result comes from the top-level recursive call only. It is true just when the root
	 * object matches the root configuration node and that node has no sons. A matching root with
	 * relation sons, or a non-matching root, gives false.
	 */
	public boolean buildPropertiesObjectsTree( IGTPObject gtpObject , GTPPropertiesObjects gtpPropertiesObjects , boolean refreshRel ) {
		document = buildDocument();
		getObjectByRelType().clear();
		boolean hideTreeProp = buildPropertiesObjectsTreeRecursive( document.getDocumentElement() , gtpObject , gtpPropertiesObjects.getRootNode() , refreshRel );
		setDocument( document );
		// The flag brackets the expansion so that selection events fired while expanding are
		// ignored by manageTreeNodeSelected.
		isWhileExpandingTree = true;
		expandFromNodeToLeaf( null );
		isWhileExpandingTree = false;
		// Resolved after the tree is built. The menus and manageExistingAction read it later
		// through getGMAOObject.
		setGMAOObject( GMAODataManager.getDataManager().getGMAOObject( gtpObject ) );
		// An object still in creation gets a disabled tree panel, so no selection or menu actions
		// can be used on it.
		if ( gtpObject.isInCreation() ) {
			setIA3DTreePanelEnabled( false );
		}
		return hideTreeProp;
	}

	/**
	 * Nothing is shown without a selection or when no menu item applies. The menu is shown on this
	 * panel at the given position; parentComp is not used.
	 */
	@Override
	public void onPopUpMenuBecomingVisible( Component parentComp , int posx , int posy ) {
		A3DXMLTreeNode selectedTreeNode = getSelectedNode();

		if ( selectedTreeNode == null ) {
			return;
		}

		JPopupMenu popUpMenu = buildPopUpMenu( selectedTreeNode );
		if ( popUpMenu != null ) {
			popUpMenu.show( this , posx , posy );
		}
	}

	/**
	 * Creates an empty standalone XML 1.0 document with one root element named by getRootBalise,
	 * plus a name attribute when getRootBaliseName is non-null. Any exception is logged and the
	 * method returns null.
	 */
	@Override
	public Document buildDocument() {

		Document iDocument = null;

		try {

			iDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();

			iDocument.setXmlVersion( "1.0" );

			iDocument.setXmlStandalone( true );

			Element rootNode = iDocument.createElement( getRootBalise() );
			if ( getRootBaliseName() != null ) {
				rootNode.setAttribute( "name" , getRootBaliseName() );
			}
			iDocument.appendChild( rootNode );
			return iDocument;

		} catch ( Exception e ) {
			logger.error( e );
			return null;
		}

	}

	/**
	 * Resets the tree to the bare root element and expands it. objectByRelType and gmaoObject are
	 * left untouched.
	 */
	protected void reInitGui() {

		document = buildDocument();
		setDocument( document );
		expandFromNodeToLeaf( null );

	}
	
	/**
	 * Lazily created. buildPropertiesObjectsTree clears it before each build, so its contents
	 * describe only the last tree built.
	 */
	public Map<IGTPObject, Map<IGTPRelationType,List<IGTPObject>>> getObjectByRelType() {
		if(objectByRelType==null){
			objectByRelType = new HashMap<IGTPObject, Map<IGTPRelationType,List<IGTPObject>>>();
		}
		return objectByRelType;
	}
	

	/**
	 * If the configuration OT node matches the object's type, adds the object node carrying that
	 * configuration. Then, for each RT son it adds a group node, and for each OT grandson it
	 * resolves the relation type through the data model and recurses into the related objects. An
	 * object that does not match is added as a leaf with no configuration, so it offers no
	 * actions. Only the matched-but-childless case returns true; nested calls ignore the result.
	 */
	private boolean buildPropertiesObjectsTreeRecursive( Node parentNode , IGTPObject gtpObject , GTPPropertiesObjectsNode gtpPropertiesObjectsNode , boolean refreshRel ) {
		if ( checkGtpObjectEquivGtpPropertiesNode( gtpObject , gtpPropertiesObjectsNode ) ) {
			Node gtpObjectNode = addGTPOpbjectNode( gtpObject , parentNode , gtpPropertiesObjectsNode );
			GTPPropertiesObjectsNodeRT rtNode = null;
			// A matching object whose configuration has no relation sons ends the branch here. For
			// the root call this gives the true result of buildPropertiesObjectsTree.
			if ( !A3DUtils.listNotNullOrEmpty( gtpPropertiesObjectsNode.getSonList() ) ) {
				return true;
			}
			for ( GTPPropertiesObjectsNode curRTNode : gtpPropertiesObjectsNode.getSonList() ) {
				rtNode = ( GTPPropertiesObjectsNodeRT ) curRTNode;
				IGTPRelationTypeGroup relTypeGroup = rtNode.getObject();
				Node gtpRelationTypeNode = addGTPRelationTypegroup( relTypeGroup , gtpObjectNode , rtNode );
				GTPPropertiesObjectsNodeOT otNode = null;
				boolean isDesc = rtNode.isDesc();
				// Remembers, per contained object type, the relation types already expanded under
				// this group. Example: two configuration sons both of type A that resolve to
				// relation R. The first records A→[R] and adds A's objects; the second finds R
				// already listed and is skipped, so objects are not added twice.
				Map<IGTPObjectType,List<IGTPRelationType>> relTbyOt = new HashMap<IGTPObjectType, List<IGTPRelationType>>();
				for ( GTPPropertiesObjectsNode curOTNode : curRTNode.getSonList() ) {
					otNode = ( GTPPropertiesObjectsNodeOT ) curOTNode;
					// The current configuration node is an OT node here, because
					// checkGtpObjectEquivGtpPropertiesNode already cast it. Its type is the
					// container side of the lookup.
					IGTPObjectType containerOT = ( ( GTPPropertiesObjectsNodeOT ) gtpPropertiesObjectsNode ).getObject();
					IGTPObjectType containedOT = otNode.getObject();
					// The relation type depends on the group, its direction and both object types.
					// A null result means no relation exists for this pair, and the son is
					// skipped.
					IGTPRelationType retType = containerPanel.getDataModel().getGTPRelationType( relTypeGroup , isDesc , containerOT , containedOT );
					if ( retType != null && (!relTbyOt.containsKey( containedOT ) ||
												retType != null && !relTbyOt.get( containedOT ).contains( retType ) ) ) {
						if ( !relTbyOt.containsKey( containedOT ) ) {
							relTbyOt.put( containedOT , new ArrayList< IGTPRelationType >() );
						}
						if ( !relTbyOt.get( containedOT ).contains( retType ) ) {
							relTbyOt.get( containedOT ).add( retType );
						}
						// Container side: the displayed object holds the relation, so its contents
						// are listed. In the else branch the object is the content, and the
						// containers of its content relations are listed instead.
						if ( !otNode.isContent() ) {
							IGTPRelation gtpRel = gtpObject.getContainerRelation( retType );
							// When refreshRel is set, the relation's content map is put back into
							// its first-load state before getContentMap reads it.
							if ( refreshRel && gtpRel != null ) {
								gtpRel.changeContentMapStateToFirstLoad();
							}
							Map<String,IGTPObject> relContent = null;
							if ( gtpRel != null && A3DUtils.mapNotNullOrEmpty( relContent = gtpRel.getContentMap() ) ) {
								for ( IGTPObject curContent : relContent.values() ) {
									// A relation's content map is not restricted to one type. Only
									// contents whose object type id equals this configuration
									// son's type id are placed under it.
									if ( ( curContent.getTheObjectType().getId().equals( containedOT.getId() ) ) ) {
										if ( !getObjectByRelType().containsKey( gtpObject ) ) {
											getObjectByRelType().put( gtpObject , new HashMap< IGTPRelationType, List< IGTPObject >>() );
										}
										if ( !getObjectByRelType().get( gtpObject ).containsKey( retType ) ) {
											getObjectByRelType().get( gtpObject ).put( retType , new ArrayList< IGTPObject >() );
										}
										// The contained object is recorded before the recursion,
										// so objectByRelType also holds objects whose own subtree
										// is built later.
										getObjectByRelType().get( gtpObject ).get( retType ).add( curContent );
										buildPropertiesObjectsTreeRecursive( gtpRelationTypeNode , curContent , curOTNode , refreshRel );
									}
								}
							}
						}
						else {
							// Each content relation is followed to its container, which becomes
							// the child shown under the group node.
							Map<String,IGTPRelation> relMap = gtpObject.getContentRelationMap( retType );
							for ( IGTPRelation gtpRel : relMap.values() ) {
								buildPropertiesObjectsTreeRecursive( gtpRelationTypeNode , gtpRel.getContainer() , curOTNode , refreshRel );
							}
						}
					}
				}
			}
		}
		else {
			// Non-matching object: shown, but with no configuration node and no children.
			addGTPOpbjectNode( gtpObject , parentNode , null );
		}
		return false;
	}

	/**
	 * A null configuration node never matches. A3D object types compare by A3D id, all others by
	 * plain id. The configuration node must be a GTPPropertiesObjectsNodeOT, because the cast is
	 * unconditional.
	 */
	private boolean checkGtpObjectEquivGtpPropertiesNode( IGTPObject gtpObject , GTPPropertiesObjectsNode gtpPropertiesObjectsNode ) {
		if ( gtpPropertiesObjectsNode == null ) {
			return false;
		}
		boolean checkOk = false;
		IGTPObjectType objectType = ( ( GTPPropertiesObjectsNodeOT ) gtpPropertiesObjectsNode ).getObject();
		if ( objectType != null ) {
			if ( objectType.isA3DObject() ) {
				checkOk = objectType.getA3DId().equals( gtpObject.getTheObjectType().getA3DId() );
			}
			else {
				checkOk = gtpObject.getTheObjectType().getId().equals( objectType.getId() );
			}
		}
		return checkOk;
	}

	/**
	 * Wraps the object in a PropertiesObjectsA3dXmlNode that remembers its configuration node
	 * (null for leaves). The two-argument getRootNode call is made with parentNode for its effect,
	 * and the one-argument call supplies the returned element. A null object yields null.
	 */
	private Node addGTPOpbjectNode( IGTPObject gtpObject , Node parentNode , GTPPropertiesObjectsNode gtpPropertiesObjectsNode ) {
		Node builtNode = null;
		if ( gtpObject != null ) {
			PropertiesObjectsA3dXmlNode a3dXmlNode = new PropertiesObjectsA3dXmlNode();
			a3dXmlNode.setContentObject( gtpObject );
			a3dXmlNode.setPropertiesObjectNode( gtpPropertiesObjectsNode );
			a3dXmlNode.getRootNode( document , parentNode );
			builtNode = a3dXmlNode.getRootNode( document );
		}
		return builtNode;
	}

	/**
	 * Same pattern for a relation-group node. It also copies the configured direction, so
	 * rtPropertiesObjectsNode must be non-null whenever the group is.
	 */
	private Node addGTPRelationTypegroup( IGTPRelationTypeGroup gtpRelationTypeGroup , Node parentNode , GTPPropertiesObjectsNodeRT rtPropertiesObjectsNode ) {
		Node builtNode = null;
		if ( gtpRelationTypeGroup != null ) {
			PropertiesObjectsA3dXmlNode a3dXmlNode = new PropertiesObjectsA3dXmlNode();
			a3dXmlNode.setContentObject( gtpRelationTypeGroup );
			a3dXmlNode.setPropertiesObjectNode( rtPropertiesObjectsNode );
			a3dXmlNode.setIsDesc( rtPropertiesObjectsNode.isDesc() );
			a3dXmlNode.getRootNode( document , parentNode );
			builtNode = a3dXmlNode.getRootNode( document );
		}
		return builtNode;
	}

	/**
	 * Items are added in a fixed order: Open, then link/create actions, then delete/unlink
	 * actions. An empty menu becomes null so that nothing is shown.
	 */
	private JPopupMenu buildPopUpMenu( A3DXMLTreeNode selectedTreeNode ) {

		JPopupMenu popUpMenu = new JPopupMenu();

		JMenuItem openItem = buildOpenMenuItem( selectedTreeNode );

		if ( openItem != null ) {
			popUpMenu.add( openItem );
		}
		buildPopUpMenuPropertiesObjects( popUpMenu , selectedTreeNode );
		buildPopUpMenuDeleteOrUnlinkObject( popUpMenu , selectedTreeNode );

		if ( popUpMenu.getComponentCount() == 0 ) {
			popUpMenu = null;
		}
		return popUpMenu;
	}

	/**
	 * On an object node whose configuration holds an object type, adds one submenu per relation
	 * son. On a group node, adds the group's actions directly. parentObject is the object itself,
	 * or for a group node its parent object.
	 */
	private void buildPopUpMenuPropertiesObjects( JPopupMenu popUpMenu , A3DXMLTreeNode selectedTreeNode ) {
		ObjGenericItemObsCont objCont = selectedTreeNode.getUserData();
		if ( objCont == null ) {
			return;
		}
		IGTPObject parentObject = getGTPObjectFromSelectedNode( selectedTreeNode );
		GTPPropertiesObjectsNode propertiesObjectsNode = null;
		Object cont = null;
		if ( ( cont = objCont.getContentObject() ) != null && cont instanceof PropertiesObjectsA3dXmlNode ) {
			PropertiesObjectsA3dXmlNode n = ( PropertiesObjectsA3dXmlNode ) cont;
			propertiesObjectsNode = n.getGTPPropertiesObjectsNode();
		}
		if ( propertiesObjectsNode != null ) {
			if ( propertiesObjectsNode.getObject() instanceof IGTPObjectType ) {
				for ( GTPPropertiesObjectsNode node : propertiesObjectsNode.getSonList() ) {
					JMenu rtMenu = buildMenu( parentObject , ( GTPPropertiesObjectsNodeRT ) node );
					if ( rtMenu != null ) {
						popUpMenu.add( rtMenu );
					}
				}
			}
			else if ( propertiesObjectsNode.getObject() instanceof IGTPRelationTypeGroup ) {
				GTPPropertiesObjectsNodeRT rtNode = ( GTPPropertiesObjectsNodeRT ) propertiesObjectsNode;
				String[] actions = rtNode.getActions();
				for ( int i = 0 ; i < actions.length ; i++ ) {
					A3DGtpMenuItem actionMenuItem = buildPropertiesObjectsMenuItem( actions[i] , parentObject , rtNode );
					if ( actionMenuItem != null ) {
						popUpMenu.add( actionMenuItem );
					}

				}
			}
		}
	}

	/**
	 * Object nodes sit under a group node, which sits under the object that contains them. The
	 * grandparent is therefore the containing object, and a node with no grandparent (directly
	 * under the tree root) gets no delete or unlink item. Only object nodes with configured
	 * actions produce items.
	 */
	private void buildPopUpMenuDeleteOrUnlinkObject( JPopupMenu popUpMenu , A3DXMLTreeNode selectedTreeNode ) {
		GTPPropertiesObjectsNodeOT propertiesObjectsNode;
		A3DXMLTreeNode parentTreeNode = ( A3DXMLTreeNode ) selectedTreeNode.getParent().getParent();
		if ( parentTreeNode == null ) {
			return;
		}
		PropertiesObjectsA3dXmlNode propnode = ( PropertiesObjectsA3dXmlNode ) selectedTreeNode.getUserData().getMatchedObject();
		Object object = propnode.getContentObject();
		if ( object instanceof IGTPObject ) {
			propertiesObjectsNode = ( GTPPropertiesObjectsNodeOT ) propnode.getGTPPropertiesObjectsNode();
			if ( propertiesObjectsNode == null ) {
				propertiesObjectsNode = ( GTPPropertiesObjectsNodeOT ) ( ( PropertiesObjectsA3dXmlNode ) selectedTreeNode.getUserData().getMatchedObject() ).getGTPPropertiesObjectsNode();
			}
			String[] actions = propertiesObjectsNode != null ? propertiesObjectsNode.getActions() : null;
			if ( actions != null ) {
				for ( int i = 0 ; i < actions.length ; i++ ) {
					A3DGtpMenuItem actionMenuItem = buildDeleteOrUnlinksMenuItem( actions[i] , selectedTreeNode );
					if ( actionMenuItem != null ) {
						popUpMenu.add( actionMenuItem );
					}

				}
			}
		}
	}

	/**
	 * Converts a tree path into the key used to find configuration nodes. Index 0 (the document
	 * root) is skipped, and objects are replaced by their object type. Example: [root, objA,
	 * groupG, objB] → [type(objA), G, type(objB)].
	 */
	private List< IObjGTPCore > transformPath( TreeNode[] treeNodePath ) {
		List< IObjGTPCore > gtpObjCorePath = new ArrayList<>();
		Object object;
		for ( int i = 1 ; i < treeNodePath.length ; i++ ) {
			object = ( ( PropertiesObjectsA3dXmlNode ) ( ( A3DXMLTreeNode ) treeNodePath[i] ).getUserData().getMatchedObject() ).getContentObject();
			if ( object instanceof IGTPObject ) {
				object = ( ( IGTPObject ) object ).getTheObjectType();
			}
			gtpObjCorePath.add( ( IObjGTPCore ) object );
		}
		return gtpObjCorePath;
	}

	/**
	 * A group node resolves to its parent object and an object node resolves to itself. Any other
	 * content would fail the final cast.
	 */
	private IGTPObject getGTPObjectFromSelectedNode( A3DXMLTreeNode selectedTreeNode ) {
		Object object = ( ( PropertiesObjectsA3dXmlNode ) selectedTreeNode.getUserData().getMatchedObject() ).getContentObject();
		if ( object instanceof IGTPRelationTypeGroup ) {
			object = ( ( PropertiesObjectsA3dXmlNode ) ( ( A3DXMLTreeNode ) selectedTreeNode.getParent() ).getUserData().getMatchedObject() ).getContentObject();
		}
		return ( IGTPObject ) object;
	}

	/**
	 * Submenu labelled with the relation node's name attribute, with a down icon for descending
	 * relations and an up icon otherwise. It is dropped (null) when none of its actions yields an
	 * item.
	 */
	private JMenu buildMenu( IGTPObject parentObject , GTPPropertiesObjectsNodeRT rtNode ) {
		JMenu rtMenu = new JMenu( rtNode.getAttNameValue() );
		rtMenu.setIcon( ImgResources.getImageIcon( rtNode.isDesc() ? ImgResources.I_REL_DOWN_16x16 : ImgResources.I_REL_UP_16x16 ) );
		JMenuItem actionMenu;
		String[] actions = rtNode.getActions();
		for ( int i = 0 ; i < actions.length ; i++ ) {
			actionMenu = buildPropertiesObjectsMenuItem( actions[i] , parentObject , rtNode );
			if ( actionMenu != null ) {
				rtMenu.add( actionMenu );
			}
		}
		if ( rtMenu.getMenuComponentCount() == 0 ) {
			return null;
		}
		return rtMenu;
	}
	
	/**
	 * Looks among the selected object's direct children for the group node with the same id, and
	 * returns that group's objects keyed by type. If there is no such group or no real child,
	 * returns an empty map.
	 */
	private Map<IGTPObjectType,List<IGTPObject>> getGroupChildObjectMap( A3DXMLTreeNode selectedNode , IGTPRelationTypeGroup group ) {
		if ( !selectedNode.hasNoRealChild() ) {
			for ( int i = 0 ; i < selectedNode.getChildCount() ; i++ ) {
				A3DXMLTreeNode curRtNode = ( A3DXMLTreeNode ) selectedNode.getChildAt( i );
				Object o = ( ( PropertiesObjectsA3dXmlNode ) curRtNode.getUserData().getMatchedObject() ).getContentObject();
				if ( o instanceof IGTPRelationTypeGroup && ( ( IGTPRelationTypeGroup ) o ).getId().equals( group.getId() ) ) {
					return getChildObjectMap( curRtNode , false );
				}
			}
		}
		return new HashMap<IGTPObjectType,List<IGTPObject>>();
	}

	/**
	 * True when the node wraps an IGTPObject, which means an object node rather than a group node.
	 */
	private boolean isPropNodeOT(PropertiesObjectsA3dXmlNode poaxm){
		return poaxm != null && poaxm.getContentObject()!=null && 
			   poaxm.getContentObject() instanceof IGTPObject;
	}
	
	/**
	 * Collects the objects already shown under a node, keyed by object type and without
	 * duplicates. For an object node it descends two levels (groups, then their objects), so it
	 * covers every group. For a group node it reads only its direct children.
	 */
	private Map<IGTPObjectType,List<IGTPObject>> getChildObjectMap(A3DXMLTreeNode selectedNode,boolean isOTPropNode){
		Map<IGTPObjectType,List<IGTPObject>> res = new HashMap<IGTPObjectType,List<IGTPObject>>();
		A3DXMLTreeNode curRtNode =null;
		A3DXMLTreeNode curOtNode =null;
		IGTPObject obj=null;
		if(isOTPropNode){
			if(!selectedNode.hasNoRealChild()){
				for(int i=0; i<selectedNode.getChildCount(); i++){
					curRtNode = (A3DXMLTreeNode) selectedNode.getChildAt(i);
					if(!curRtNode.hasNoRealChild()){
						for(int j=0; j<curRtNode.getChildCount(); j++){
							curOtNode = (A3DXMLTreeNode)curRtNode.getChildAt(j);
							obj = getContentObject( curOtNode );
							if(!res.containsKey( obj.getTheObjectType() )){
								res.put( obj.getTheObjectType() , new ArrayList<IGTPObject>() );
							}
							if(!res.get( obj.getTheObjectType() ).contains( obj )){
								res.get( obj.getTheObjectType() ).add( obj );
							}
						}
					}
				}
			}
		}
		else{
			if(!selectedNode.hasNoRealChild()){
				for(int j=0; j<selectedNode.getChildCount(); j++){
					curOtNode = (A3DXMLTreeNode)selectedNode.getChildAt(j);
					obj = getContentObject( curOtNode );
					if(!res.containsKey( obj.getTheObjectType() )){
						res.put( obj.getTheObjectType() , new ArrayList<IGTPObject>() );
					}
					if(!res.get( obj.getTheObjectType() ).contains( obj )){
						res.get( obj.getTheObjectType() ).add( obj );
					}
				}
			}
		}
		
		return res;
	}
	
	/**
	 * NEW requires right codes 1 and 7 on the type, and DELETE_OBJECT requires code 2. Any other
	 * action, or an empty one, is refused.
	 */
	private boolean checkRight(IGTPObjectType ot,String action){
		if ( A3DStringUtils.stringNotNullOrEmpty( action ) ) {
			if ( GTPPropertiesObjectsNode.ACTION_CODE_NEW.equals( action ) ) {
				return checkRight( ot , 1 )
						&& checkRight( ot , 7 );
				
			}
			else if ( GTPPropertiesObjectsNode.ACTION_CODE_DELETE_OBJECT.equals( action ) ) {
				return checkRight( ot , 2 );
			}
		}
		return false;
	}
	
	/**
	 * A3D types are checked by their A3D id, all others by plain id. The flag tells RightManager
	 * which one was sent. The current workspace and view map scope the check.
	 */
	private boolean checkRight(IGTPObjectType ot,int right){
		boolean a3d = A3DStringUtils.stringNotNullOrEmpty(ot.getA3DId());
		return RightManager.getInstance()
				.getObjectRightAction( DeskTopFrame.getCurrentWorkspace().getId() ,
									   a3d?ot.getA3DId():ot.getId() ,
									   null ,right 
									   , getCurrentViewMap() 
									   , a3d );
	}

	/**
	 * Chooses the object types an action can target under this relation node, filtered by
	 * cardinality and then by action (rights for NEW, an existing relation type for EXISTING).
	 * Returns null when nothing remains. For an object-node selection, childMap covers all its
	 * groups; for a group-node selection, it covers only that group.
	 */
	private A3DGtpMenuItem buildPropertiesObjectsMenuItem( String action , IGTPObject parentObject ,GTPPropertiesObjectsNodeRT rtNode ) {
		if(!A3DStringUtils.stringNotNullOrEmpty( action ) ){
			return null;
		}
		A3DXMLTreeNode selectedNode = getSelectedNode();
		PropertiesObjectsA3dXmlNode selectedObj = (PropertiesObjectsA3dXmlNode)getSelectedObject();
		
		Map<IGTPObjectType,List< IGTPObject >> childMap = getChildObjectMap( selectedNode, isPropNodeOT( selectedObj ) );
		List<IGTPObjectType> objectTypeLst = new ArrayList<IGTPObjectType>();
		IGTPObjectType curOt=null;
		boolean s=false,limit=false;
		// A single cardinality on the group makes it one object only: as soon as anything is
		// already linked in that group under the selection no item is offered; otherwise every
		// son type is offered.
		if(A3DStringUtils.stringNotNullOrEmpty( rtNode.getCardinality() ) && 
				(rtNode.getCardinality().equals( GTPPropertiesObjectsNode.CARDINALITY_ZERO_SINGLE ) 
			|| rtNode.getCardinality().equals( GTPPropertiesObjectsNode.CARDINALITY_ONE_SINGLE ))){
			s=true;
			// For an object node only this group's children count; for a group node the group's
			// own children are already in childMap.
			if(!( isPropNodeOT( selectedObj ) ? getGroupChildObjectMap( selectedNode , rtNode.getObject() ) : childMap ).isEmpty()){
				return null;
			}
			for(GTPPropertiesObjectsNode otNode : rtNode.getSonList()){
				curOt = ( ( GTPPropertiesObjectsNodeOT ) otNode ).getObject();
				if(curOt!=null){
					objectTypeLst.add( curOt );
				}
			}
		}
		else{
			// Without group-level cardinality, each son type is checked on its own. A
			// single-cardinality type that already has a child is left out, and any single son
			// sets s. Example: sons A (single, one linked) and B (multiple) give the list [B] with
			// single = true.
			String card = null;
			for(GTPPropertiesObjectsNode otNode : rtNode.getSonList()){
				limit=false;
				curOt = ( ( GTPPropertiesObjectsNodeOT ) otNode ).getObject();
				card = ( ( GTPPropertiesObjectsNodeOT ) otNode ).getCardinality();
				if(card.equals( GTPPropertiesObjectsNode.CARDINALITY_ZERO_SINGLE ) 
						|| card.equals( GTPPropertiesObjectsNode.CARDINALITY_ONE_SINGLE )){
					s=true;
					if(childMap.containsKey( curOt ) && !childMap.get( curOt ).isEmpty()){
						limit=true;
					}
				}
				if(curOt!=null && !limit){
					objectTypeLst.add( curOt );
				}
			}
		}
		
		final boolean single = s;
		final List<String> otl = new ArrayList<String>();
		
		// Reached when every type was filtered out or none is configured. An explanatory dialog is
		// shown while the menu is still being built, and no item is created.
		if(!A3DUtils.listNotNullOrEmpty( objectTypeLst )){
			A3DOptionPane.showMessageDialogPersonalizeSize( OCUtils.getJFrame( this ) , "Vous n'avez pas accès aux objets types à associer. \nVérifiez les élements suivant : \n - le paramétrage du module (fichier de synchronisation)\n - les droits d'accès aux objets types \n - les droits sur la relations type \"Compte (Périmètre)\"" , new Dimension( 400 , 165 ) );
			return null;
		}
		// NEW keeps only types for which the user has the creation rights. EXISTING keeps types
		// for which the group defines a relation type in the configured direction. Any other
		// action leaves otl empty, so no item is made.
		if ( GTPPropertiesObjectsNode.ACTION_CODE_NEW.equals( action ) ) {
			for(IGTPObjectType ot : objectTypeLst){
				if(checkRight( ot, action )){
					otl.add( ot.getId() );
				}
			}
		}
		else if ( GTPPropertiesObjectsNode.ACTION_CODE_EXISTING.equals( action ) ) {
			IGTPRelationTypeGroup rtGroup = rtNode.getObject();
			IGTPRelationType curRT = null;
			IGTPObjectType father = null;
			IGTPObjectType child = null;
			for ( IGTPObjectType ot : objectTypeLst ) {
				// In a descending relation the parent object is the father and the candidate type
				// is the child; otherwise the roles are swapped.
				father = rtNode.isDesc()?parentObject.getTheObjectType():ot;
				child  = rtNode.isDesc()?ot:parentObject.getTheObjectType();  
				curRT = rtGroup.getRelationType( father , child );
				if ( curRT != null ) {
					otl.add( ot.getId() );
				}
			}
		}
		if(!A3DUtils.listNotNullOrEmpty( otl ) ){
			return null;
		}
		return createItem( action , parentObject , rtNode , single , otl );
	}
	
	/**
	 * Builds a labelled, iconed item. The listener captures single and the list of target type
	 * ids, and managePopUpMenuAction later recovers the action code from the event's action
	 * command. The leaf is read back by the handler: a relation node for NEW/EXISTING, a tree node
	 * for unlink/delete.
	 */
	private A3DGtpMenuItem createItem(final String action,IGTPObject parent, Object leaf,final boolean single,final List<String> objTempLst){
		A3DGtpMenuItem res = new A3DGtpMenuItem( GTPPropertiesObjectsNode.getActionLabel( action ) );
		res.setIcon( GTPPropertiesObjectsNode.getActionIcon( action ) );
		res.setParentObject( parent );
		res.setLeafObject( leaf );
		res.addActionListener( new ActionListener() {

			@Override
			public void actionPerformed( ActionEvent e ) {
				managePopUpMenuAction( e , single , objTempLst );
			}	
			
		});
		return res;
	}
	
	/**
	 * Variant for node-level actions: no parent object, not single, and no type list.
	 */
	private A3DGtpMenuItem createItem(final String action,Object leaf){
		return createItem( action , null , leaf , false , null );
	}
	
	/**
	 * DELETE_OBJECT is offered only when the right check with code 2 on the object's type A3D id
	 * passes. The item returned is the one from createItem, whose leaf is the selected tree node
	 * that the unlink and delete handlers read back.
	 */
	private A3DGtpMenuItem buildDeleteOrUnlinksMenuItem( String action , A3DXMLTreeNode selectedTreeNode ) {
		if(!A3DStringUtils.stringNotNullOrEmpty( action ) ){
			return null;
		}
		IGTPObject obj = getGTPObjectFromSelectedNode( selectedTreeNode );
		
		if ( GTPPropertiesObjectsNode.ACTION_CODE_DELETE_OBJECT.equals( action ) 
				&& !RightManager.getInstance().getObjectRight( obj.getTheObjectType().getA3DId() , 
															   null 
															   , 2 
															   , getCurrentViewMap() ) ) {
			return null;
		}
		final A3DGtpMenuItem actionMenuItem = new A3DGtpMenuItem( GTPPropertiesObjectsNode.getActionLabel( action ) );
		actionMenuItem.setIcon( GTPPropertiesObjectsNode.getActionIcon( action ) );
		actionMenuItem.setLeafObject( selectedTreeNode );
		actionMenuItem.addActionListener( new ActionListener() {

			@Override
			public void actionPerformed( ActionEvent e ) {
				managePopUpMenuAction( e , false , null );
			}
		} );
		return createItem( action, selectedTreeNode );
	}
	
	/**
	 * True when the current selection's configuration lists the unlink (DELETE_PROPERTY) action.
	 * It reads the tree's current selection rather than a node argument.
	 */
	private boolean isLinkedOTNode(){
		PropertiesObjectsA3dXmlNode sel = (PropertiesObjectsA3dXmlNode) getSelectedObject();
		GTPPropertiesObjectsNode no = sel.getGTPPropertiesObjectsNode();
		if(no !=null && no.getActions()!=null){
			for( String act : no.getActions() ){
				if(act.equals( GTPPropertiesObjectsNode.ACTION_CODE_DELETE_PROPERTY )){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * True when the selection has no configuration node, no actions, or only null/empty action
	 * strings. An action of "" therefore counts as no action.
	 */
	private boolean isEmptyAction(){
		PropertiesObjectsA3dXmlNode sel = (PropertiesObjectsA3dXmlNode) getSelectedObject();
		GTPPropertiesObjectsNode no = sel.getGTPPropertiesObjectsNode();
		if(no == null){
			return true;
		}
		if(no.getActions()==null || no.getActions().length == 0){
			return true;
		}
		else{
			for( String act : no.getActions() ){
				if( A3DStringUtils.stringNotNullOrEmpty( act ) ){
					return false;
				}
			}
			return true;
		}
	}
	
	/**
	 * Open is offered for object nodes only, and not for the object the container is showing
	 * (matched by GMAO object id). The linked flag is computed when the menu is built and is
	 * captured for the click.
	 */
	private A3DGtpMenuItem buildOpenMenuItem( A3DXMLTreeNode selectedTreeNode ){
	

		if ( selectedTreeNode != null ) {
			final IGTPObject object = getContentObject( selectedTreeNode );
			final boolean linked = ( isLinkedOTNode() || isEmptyAction() );
			if ( object != null && !( object.getId().equals( containerPanel.getGMAOObject().getObjectId() ) ) ) {
				final A3DGtpMenuItem res = new A3DGtpMenuItem( "Ouvrir" );
				res.setIcon( ImgResources.getImageIcon( ImgResources.F_OPEN_OBJECT_FORM ) );
				res.setLeafObject( selectedTreeNode );
				res.addActionListener( new ActionListener() {

					@Override
					public void actionPerformed( ActionEvent e ) {
						containerPanel.manageOpenObject( object , linked );
					}
				} );
				return res;
			}
		}
		return null;
	}

	/**
	 * Dispatches on the action code. Codes not listed here do nothing.
	 */
	private void managePopUpMenuAction( ActionEvent e , boolean single , List<String> lstOtId ) {
		String actionCode = GTPPropertiesObjectsNodeRT.getActionCode( e.getActionCommand() );
		A3DGtpMenuItem item = ( A3DGtpMenuItem ) e.getSource();
		if ( GTPPropertiesObjectsNode.ACTION_CODE_DELETE_PROPERTY.equals( actionCode ) ) {
			manageUnlinkAction( item );
		}
		else if ( GTPPropertiesObjectsNode.ACTION_CODE_DELETE_OBJECT.equals( actionCode ) ) {
			manageDeleteObjectAction( item );
		}
		else if ( GTPPropertiesObjectsNode.ACTION_CODE_NEW.equals( actionCode ) ) {
			manageNewAction( item,lstOtId );
		}
		else if ( GTPPropertiesObjectsNode.ACTION_CODE_EXISTING.equals( actionCode ) ) {
			manageExistingAction( item , single , lstOtId );
		}
	}

	/**
	 * The grandparent of the selected node is the container object. After confirmation, the
	 * relation type is taken from the group's configuration found by path. When the selected
	 * object is on the content side it is the father in the lookup. The DOM element is removed and
	 * the group subtree reloaded before the container is told to unlink.
	 */
	private void manageUnlinkAction( A3DGtpMenuItem item ) {
		A3DXMLTreeNode selectedTreeNode = ( A3DXMLTreeNode ) item.getLeafObject();
		A3DXMLTreeNode parentTreeNode = ( A3DXMLTreeNode ) selectedTreeNode.getParent().getParent();
		IGTPObject parent = getGTPObjectFromSelectedNode( parentTreeNode );
		IGTPObject contained = getGTPObjectFromSelectedNode( selectedTreeNode );
		if ( A3DOptionPane.showConfirmDialog( OCUtils.getJFrame( this ) , "Déliement" , "Êtes-vous sûr de vouloir délier l'objet " + contained.getName() + " ?" ) ) {
			GTPPropertiesObjectsNodeOT parentPropNode = ( GTPPropertiesObjectsNodeOT ) getGTPPropertiesObjectsNode( selectedTreeNode );
			GTPPropertiesObjectsNodeRT propertiesRTNode = ( GTPPropertiesObjectsNodeRT ) getGTPPropertiesObjectsNode( ( A3DXMLTreeNode ) selectedTreeNode.getParent() );
			IGTPRelationTypeGroup relTypeGroup = propertiesRTNode.getObject();
			IGTPRelationType relType = null;
			if ( parentPropNode.isContent() ) {
				relType = relTypeGroup.getRelationType( contained.getTheObjectType() , parent.getTheObjectType() );
			}
			else {
				relType = relTypeGroup.getRelationType( parent.getTheObjectType() , contained.getTheObjectType() );
			}
			selectedTreeNode.getXMLNode().getParentNode().removeChild( selectedTreeNode.getXMLNode() );
			reloadFromNode( ( A3DXMLTreeNode ) selectedTreeNode.getParent() );
			containerPanel.manageUnlinkObject( parent , relType , contained );
		}
	}

	/**
	 * Deletability is asked of the GMAO object when one exists, otherwise of the GTP object. A
	 * non-empty reason map shows the reasons and stops. The confirmed path mirrors
	 * manageUnlinkAction, but it ends with a delete notification.
	 */
	private void manageDeleteObjectAction( A3DGtpMenuItem item ) {
		A3DXMLTreeNode selectedTreeNode = ( A3DXMLTreeNode ) item.getLeafObject();
		IGTPObject object = getGTPObjectFromSelectedNode( selectedTreeNode );
		A3DXMLTreeNode parentTreeNode = ( A3DXMLTreeNode ) selectedTreeNode.getParent().getParent();
		IGTPObject parent = getGTPObjectFromSelectedNode( parentTreeNode );
		GMAOObject gmaoObj = GMAODataManager.getDataManager().getGMAOObject( object );
		Map<String,Collection< String >> err = gmaoObj != null ? gmaoObj.isDeletable() : object.isDeletable();
		if ( A3DUtils.mapNotNullOrEmpty( err ) ) {
			GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog( OCUtils.getJFrame( this ) , err , "Suppression impossible" , "L'objet " + object.getVisibleAttributeDiplayableValue() + " n'est pas supprimable." );
		}
		else if ( A3DOptionPane.showConfirmDialog( OCUtils.getJFrame( this ) , "Suppression" , "Êtes-vous sûr de vouloir supprimer l'objet " + object.getVisibleAttributeDiplayableValue() + " ?" ) ) {
			GTPPropertiesObjectsNodeOT parentPropNode = ( GTPPropertiesObjectsNodeOT ) getGTPPropertiesObjectsNode( selectedTreeNode );
			GTPPropertiesObjectsNodeRT propertiesRTNode = ( GTPPropertiesObjectsNodeRT ) getGTPPropertiesObjectsNode( ( A3DXMLTreeNode ) selectedTreeNode.getParent() );
			IGTPRelationTypeGroup relTypeGroup = propertiesRTNode.getObject();
			IGTPRelationType relType = null;
			if ( parentPropNode.isContent() ) {
				relType = relTypeGroup.getRelationType( object.getTheObjectType() , parent.getTheObjectType() );
			}
			else {
				relType = relTypeGroup.getRelationType( parent.getTheObjectType() , object.getTheObjectType() );
			}
			selectedTreeNode.getXMLNode().getParentNode().removeChild( selectedTreeNode.getXMLNode() );
			reloadFromNode( ( A3DXMLTreeNode ) selectedTreeNode.getParent() );
			containerPanel.manageDeleteObject( parent , relType , object );
		}
	}

	/**
	 * Removes the currently selected node's XML element and reloads the whole tree (null start),
	 * without notifying the container.
	 */
	public void manageDeleteXmlNode( A3DXMLTreeNode node ) {
		A3DXMLTreeNode selectedNode = getSelectedNode();
		selectedNode.getXMLNode().getParentNode().removeChild( selectedNode.getXMLNode() );
		reloadFromNode( null );
	}

	/**
	 * With an object node selected, first makes sure the group node exists, creating it only when
	 * the object has no real child. It then targets the child group with the same id; if none is
	 * found, new nodes go under the selected object node itself. The selection dialog's result is
	 * read after setVisible returns.
	 */
	private void manageExistingAction( A3DGtpMenuItem item , boolean single , List<String> lstOtId ) {
		boolean isOTPropNode;
		GTPPropertiesObjectsNodeRT rtNode = ( GTPPropertiesObjectsNodeRT ) item.getLeafObject();
		IGTPRelationTypeGroup relTypeGroup = rtNode.getObject();
		A3DXMLTreeNode selectedNode = getSelectedNode();
		PropertiesObjectsA3dXmlNode propObj = (PropertiesObjectsA3dXmlNode) getSelectedObject();
		isOTPropNode = isPropNodeOT( propObj );
		A3DXMLTreeNode parentNode = selectedNode;
		if ( isOTPropNode ) {
			if ( selectedNode.getChildCount() == 0 || selectedNode.hasNoRealChild() ) {
				addGTPRelationTypegroup( relTypeGroup , selectedNode.getXMLNode() , rtNode );
				reloadFromSelectedNode();
				getJXMLTree().setSelectionPath( new TreePath( selectedNode.getPath() ) );
			}
			A3DXMLTreeNode curNode =null;
			for(int i=0; i< selectedNode.getChildCount(); i++){
				curNode = ( A3DXMLTreeNode ) selectedNode.getChildAt( i );
				ObjGenericItemObsCont obsCont = curNode
						.getUserData();
				PropertiesObjectsA3dXmlNode xmln = null;
				if ( obsCont.getContentObject() instanceof PropertiesObjectsA3dXmlNode ) {
					xmln = ( PropertiesObjectsA3dXmlNode ) obsCont
							.getContentObject();
					Object objo = xmln.getGTPPropertiesObjectsNode()
							.getObject();
					if ( ( objo instanceof IGTPRelationTypeGroup )
							&& ( ( IGTPRelationTypeGroup ) objo ).getId()
									.equals( relTypeGroup.getId() ) ) {
						parentNode=curNode;
						break;
					}
				}
			}
			
			
		}
		final IGTPObject container = ( IGTPObject ) item.getParentObject();
		IGTPRelationTypeGroup rtGroup = rtNode.getObject();
		IGTPRelationType rt = null;
		IGTPObjectType curOt =null;
		// For each son type, the first configuration node wins. The relation type is looked up in
		// the configured direction and stored only when both type and relation type are non-null.
		Map<IGTPObjectType , GTPPropertiesObjectsNodeOT > nodeByOt = new HashMap<IGTPObjectType , GTPPropertiesObjectsNodeOT >();
		Map<IGTPObjectType , IGTPRelationType>  relTByObjT = new HashMap<IGTPObjectType , IGTPRelationType>();
		for(GTPPropertiesObjectsNode otNode : rtNode.getSonList()){
			curOt = ( ( GTPPropertiesObjectsNodeOT ) otNode ).getObject();
			if( !nodeByOt.containsKey( curOt ) ){
				nodeByOt.put( curOt , ( GTPPropertiesObjectsNodeOT ) otNode );
			}
			if( !rtNode.isDesc() ){
				rt = rtGroup.getRelationType( curOt , container.getTheObjectType() );
			}
			else{
				rt = rtGroup.getRelationType( container.getTheObjectType() , curOt );
			}
			if(curOt!=null && rt!=null){
				relTByObjT.put( curOt, rt );
			}
			
		}
		
		A3DObjectSelectionTreeViewDialog existingDialog = new A3DObjectSelectionTreeViewDialog( containerPanel , OCUtils.getJFrame( this ) , "Sélectionner objets" , lstOtId , single );
		existingDialog.setLocationRelativeTo( OCUtils.getJFrame( this ) );
		existingDialog.setVisible( true );
		List< IGTPObject > lstObjToLink = existingDialog.getSelectedObjectLst();
		if ( A3DUtils.listNotNullOrEmpty( lstObjToLink = existingDialog.getSelectedObjectLst() ) ) {
			PropertiesObjectsA3dXmlNode a3dXmlNode=null; 
			// Objects already shown under the selection are skipped. For an object node this
			// covers every group, so an object B already linked in another group is not added
			// here.
			Map<IGTPObjectType,List<IGTPObject>> mapAlreadyLink = getChildObjectMap( selectedNode , isPropNodeOT( propObj )) ;
			for ( IGTPObject obj : lstObjToLink ) {
				// The panel's own GMAO object is never linked to itself. Each accepted object gets
				// a new XML node under parentNode and one link notification; the tree is reloaded
				// once after the loop.
				if ( !this.getGMAOObject().getObjectId().equals( obj.getId() ) &&
						(!mapAlreadyLink.containsKey( obj.getTheObjectType()) ||
								( mapAlreadyLink.containsKey( obj.getTheObjectType() ) && !mapAlreadyLink.get( obj.getTheObjectType()).contains( obj ) ) ) ) {
					a3dXmlNode = new PropertiesObjectsA3dXmlNode();
					a3dXmlNode.setContentObject( obj );
					a3dXmlNode.setPropertiesObjectNode( nodeByOt.get( obj.getTheObjectType() ) );
					a3dXmlNode.getRootNode( document , parentNode.getXMLNode());
					a3dXmlNode.getRootNode( document );
					containerPanel.manageLinkObject( container , relTByObjT.get( obj.getTheObjectType() ) , obj );
				}
			}
			reloadFromSelectedNode();
		}
	}

	/**
	 * When an object node is selected, makes sure the matching group node exists and retargets
	 * selectedNode to it. When a group node is selected, getContentObject returns null and the new
	 * node goes directly under that group. The type dialog receives the workspace types that are
	 * not selectable, and the method continues only when exactly one type is chosen.
	 */
	private void manageNewAction( A3DGtpMenuItem item ,  List<String> lstOtId) {
		GTPPropertiesObjectsNodeRT rtNode = ( GTPPropertiesObjectsNodeRT ) item.getLeafObject();
		IGTPRelationTypeGroup relTypeGroup = rtNode.getObject();
		A3DXMLTreeNode selectedNode = getSelectedNode();
		IGTPObject objPa = getContentObject( selectedNode);
		if(objPa!=null){
			if ( selectedNode.getChildCount() == 0 || selectedNode.hasNoRealChild() ) {
				addGTPRelationTypegroup( relTypeGroup , selectedNode.getXMLNode() , rtNode );
				reloadFromSelectedNode();
				getJXMLTree().setSelectionPath( new TreePath( selectedNode.getPath() ) );
			}
			A3DXMLTreeNode curNode =null;
			for(int i=0; i< selectedNode.getChildCount(); i++){
				curNode = ( A3DXMLTreeNode ) selectedNode.getChildAt( i );
				ObjGenericItemObsCont obsCont = curNode
						.getUserData();
				PropertiesObjectsA3dXmlNode xmln = null;
				if ( obsCont.getContentObject() instanceof PropertiesObjectsA3dXmlNode ) {
					xmln = ( PropertiesObjectsA3dXmlNode ) obsCont
							.getContentObject();
					Object objo = xmln.getGTPPropertiesObjectsNode()
							.getObject();
					if ( ( objo instanceof IGTPRelationTypeGroup )
							&& ( ( IGTPRelationTypeGroup ) objo ).getId()
									.equals( relTypeGroup.getId() ) ) {
						selectedNode=curNode;
						break;
					}
				}
			} 
		}
		final IGTPObject parent = ( IGTPObject ) item.getParentObject();
		Map<String , IGTPObjectType> selectableOtMap = new HashMap<String, IGTPObjectType>();
		for(String otId : lstOtId){
			selectableOtMap.put( otId , GTPDataFactory.getGTPDataFactory().getDataManager().getObjectType( otId ) );
		}
		IGTPRelationType relType = null;
		Map<String , IGTPObjectType> maskedOtMap = getMaskedOT(selectableOtMap);
		LinkObjectTypeToCICDialog selectionObjTypeDialog = new LinkObjectTypeToCICDialog( OCUtils.getJFrame( this ) , 
											"Sélection du type d'objet" , 
											true , 
											DeskTopFrame.getCurrentWorkspace().getId() , 
											maskedOtMap , true );
		selectionObjTypeDialog.setLocationRelativeTo( OCUtils.getJFrame( this ) );
		selectionObjTypeDialog.setVisible( true );
		if ( selectionObjTypeDialog.getListObjects().size() == 1 ) {
			final IGTPObjectType selectedOt = selectionObjTypeDialog.getListObjects().values().iterator().next();
			// Descending: the parent object is the father of the new type; otherwise the new type
			// is the father.
			if ( rtNode.isDesc() ) {
				relType = relTypeGroup.getRelationType( parent.getTheObjectType() , selectedOt );
			}
			else {
				relType = relTypeGroup.getRelationType( selectedOt , parent.getTheObjectType() );
			}

			IGTPObjectType curOt =null;
			GTPPropertiesObjectsNode nodeOT = null;
			for(GTPPropertiesObjectsNode otNode : rtNode.getSonList()){
				curOt = ( ( GTPPropertiesObjectsNodeOT ) otNode ).getObject();
				if( curOt.getId().equals( selectedOt.getId() ) ){
					nodeOT = otNode;
					break;
				}
			}
			// Creation happens only when the chosen type has a configuration son and a relation
			// type exists. The new object is created already linked (with parent or with son),
			// shown, and selected before the container is notified.
			if ( nodeOT != null && selectedNode!=null && relType != null) {
				IGTPObject newObj = null;
				String userId = DeskTopFrame.getDeskTopManager().getUserId();
				if ( rtNode.isDesc() ) {
					newObj = GTPDataFactory.getGTPDataFactory().getDataManager().createObjectWithParent( userId , selectedOt.getId() , relType.getId() , parent.getId() );
				}
				else {
					newObj = GTPDataFactory.getGTPDataFactory().getDataManager().createObjectWithSon( userId , selectedOt.getId() , relType.getId() , parent.getId() );
				}
				PropertiesObjectsA3dXmlNode a3dXmlNode = new PropertiesObjectsA3dXmlNode();
				a3dXmlNode.setContentObject( newObj );
				a3dXmlNode.setPropertiesObjectNode( nodeOT );
				a3dXmlNode.getRootNode( document , selectedNode.getXMLNode() );
				Element builtNode = a3dXmlNode.getRootNode( document );
				reloadFromSelectedNode();
				selectTreeNodeFromXmlNode( builtNode );

				containerPanel.manageAddNewObject( parent , relType , newObj );
			}
		}

	}
	
	/**
	 * Clears the selection and repaints, then reselects the previously selected path so that the
	 * node is shown with fresh content.
	 */
	public void refreshTree(){
		A3DXMLTreeNode n = getSelectedNode();
		getA3DXMLTree().clearA3dXmlTreeNodeSelection();
		repaintPanel();
		if(n!=null){
			getJXMLTree().setSelectionPath( new TreePath( n.getPath() ) );
		}
		
	}

	/**
	 * Returns the workspace object types absent from visibleOT, keyed by id. Example: workspace
	 * types A, B, C with visible {A} give {B, C}.
	 */
	private Map< String, IGTPObjectType > getMaskedOT( Map<String,IGTPObjectType> visibleOT ) {
		Map<String,IGTPObjectType> res = new HashMap<String,IGTPObjectType>();
		List< IGTPObjectType > otList = DeskTopFrame.getCurrentWorkspace().getLstObjectType();
		for(IGTPObjectType ot : otList){
			if(visibleOT.get( ot.getId() ) == null){
				res.put( ot.getId() , ot );
			}
		}
		return res;
	}

	/**
	 * Finds the configuration node for a tree node from its path of types and groups (see
	 * transformPath), independently of the configuration stored on the XML node itself.
	 */
	private GTPPropertiesObjectsNode getGTPPropertiesObjectsNode( A3DXMLTreeNode treeNode ) {
		TreeNode[] treeNodePath = treeNode.getPath();
		List< IObjGTPCore > gtpObjCorePath = transformPath( treeNodePath );
		return containerPanel.getDataModel().getGTPPropertiesObject().getNodeFromPath( gtpObjCorePath );
	}
	
}
