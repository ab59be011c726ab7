/*
 * Shows a view as a Swing XML tree. The constructor hides template-related nodes, allows
 * discontiguous selection and installs a new DOM document that holds only a root element. The
 * popup menu offers the view-object item only for view nodes whose content is an IGTPObject; that
 * item opens the object dialog for the last selected node.
 */
package net.torlatix.ef.graphics.reporting.tree;

import javax.swing.JPopupMenu;
import javax.swing.tree.TreeSelectionModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.gtp2.graphics.shared.A3DGenericViewTreePanel;
import net.torlatix.gtp2.graphics.shared.GTPUtils;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class A3DViewsTreePanel extends A3DGenericViewTreePanel
{
	
	private static final long serialVersionUID = -475699377949735030L;

	public A3DViewsTreePanel()
	{
		super();
		
		setTransversalFilter( true );
		
		addNodeToHide( "GTP_OBJ_TEMPLATE" );
		addNodeToHide( "GTP_REL_GROUP_TEMPLATE." );
		addNodeToHide( "GTP_REL_TEMPLATE_DESC" );
		addNodeToHide( "GTP_REL_TEMPLATE_ASC" );
		
		setSelectionMode( TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION );
		
		// If parser setup fails, buildNewDocument logs the error and returns null, and that null
		// is what setDocument receives.
		Document doc = buildNewDocument();
		setDocument( doc );
	}
	
	private Document buildNewDocument()
	{
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();

			// Create an empty document
			Document document = builder.newDocument();
			document.setXmlVersion( "1.0" );
			document.setXmlStandalone( true );

			// Create the root element
			Element rootNode = document.createElement( getRootBalise() );

			// The root tag comes from getRootBalise; the name attribute is added only when a root
			// name exists.
			if ( getRootBaliseName() != null )
				rootNode.setAttribute( "name", getRootBaliseName() );

			document.appendChild( rootNode );

			return document;
		}
		catch ( Exception e )
		{
			logger.error( e );
			return null;
		}
	}
	
	/**
	 * Opens the object dialog for the selected view object node
	 */
	@Override
	protected void manageViewObjectItemClic()
	{
		A3DXMLTreeNode selectedNode = (A3DXMLTreeNode) getJXMLTree().getLastSelectedPathComponent();

		if ( selectedNode != null )
		{
			ObjGenericItemObsCont ctn = selectedNode.getUserData();

			// User data matching anything other than a view node is ignored, so the click does
			// nothing.
			if ( ctn.getMatchedObject() instanceof IGTPViewNode )
			{
				IGTPViewNode node = (IGTPViewNode) ctn.getMatchedObject();
				if ( node.isObjectViewNode() )
					GTPUtils.openObjectDialog( (IGTPObject) node.getContenu(), false );
			}
		}
	}
	
	@Override
	protected JPopupMenu getPopupMenu( A3DXMLTreeNode selectedNode, Object selected )
	{
		JPopupMenu menu = new JPopupMenu();

		// The instanceof test already rejects null; for any other selection the returned menu is
		// empty.
		if ( selected != null && selected instanceof IGTPViewNode && ( (IGTPViewNode) selected ).getContenu() instanceof IGTPObject )
			addViewObjectItem( menu );
			
		return menu;
	}
	
	@Override
	public void loadView( IGTPView newView, boolean expand )
	{
		// The caller's expand flag is never used: the superclass always loads without expanding,
		// and the branch below decides expansion.
		super.loadView( newView, false );
		
		// A root with one child (or none) expands fully; a root with three children collapses.
		if (getDocument().getFirstChild().getChildNodes().getLength() > 1)
			getJXMLTree().collapseAllTree();
		else
			getJXMLTree().expandAllTree();
	}
}
